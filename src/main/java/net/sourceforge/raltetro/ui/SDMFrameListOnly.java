/*
 * Builds a main window in which the entry table fills the first tab of a tabbed pane and each
 * edited entry opens as a further tab beside it. The constructor runs init, which builds the
 * sorted table, menus, toolbar and tray and registers both the table model and the frame with the
 * controller, then config, which restores frame bounds and column widths and order. A row picked
 * in the table is passed to the controller. Controller notifications come back through update,
 * which reselects the matching row or closes the edit tabs of a deleted entry. Closing the window
 * saves bounds and column layout before the application shuts down.
 */
package net.sourceforge.raltetro.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.model.LoginEntry;
import net.sourceforge.raltetro.model.LoginEntryEvent;
import net.sourceforge.raltetro.model.LoginEntryTableModel;
import net.sourceforge.raltetro.model.SelectedDataSetObservable;
import net.sourceforge.raltetro.model.SelectedEntryObservable;
import net.sourceforge.raltetro.model.TableSorter;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.ui.config.SDMFrameProperties;
import net.sourceforge.raltetro.ui.config.TableProperties;
import net.sourceforge.raltetro.ui.toolbar.ToolbarManager;
import net.sourceforge.raltetro.util.Log;
import net.sourceforge.raltetro.util.SysEnv;

public class SDMFrameListOnly extends SDMFrameInterface {

   	
	private static final long serialVersionUID = 1L;
	private static ResourceBundle res = ResourceFactory.getBundle();	
    protected TableSorter sorter;
    protected LoginEntryTableModel tableModel;
    /**
     * Maps each entry to its open edit tab; createEditEntry fills it and closeEditEntryPanel
     * empties it, so editExistingEntry can switch to an open tab instead of adding a second one.
     */
    protected HashMap<LoginEntry, EditEntryPanel> entryTrackingInTab = new HashMap<LoginEntry, EditEntryPanel>();

	/** Creates a new instance of SDMFrameListOnly */
    public SDMFrameListOnly(SDMController sdm) {        
        // sdm must be set before init, which hands it to the table model and the managers and
        // registers listeners on it.
        this.sdm = sdm;        
        init();
        setupKeyMappings();
        // config must follow init because it sizes and reorders the columns of the table that init
        // builds.
        config();
        Log.out("Table getRowCount() ="+table.getRowCount());
        Log.out("List Only Layout "+getClass().getName());

        addWindowListener(this);
		addWindowFocusListener(this);
        addWindowStateListener(this);
    }

    private final void init() {

        tableModel = new LoginEntryTableModel(sdm);

        // The table shows rows through the sorter, so a view row index is asked of
        // table.getModel() (the sorter) and never of tableModel directly; column -1 is how this
        // code reads the LoginEntry behind a row.
        sorter = new TableSorter(tableModel);
        
        table = new JTable(sorter);
        sorter.setTableHeader(table.getTableHeader());
        // Auto resize is off so the widths restored in reorderTable stay as saved instead of being
        // stretched to the viewport.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Single selection lets the listener in initEventHandling take the minimum selection index
        // as the one chosen row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JPanel statusPanel = new JPanel(new BorderLayout());
        statusMessage = new JLabel(res.getString("Ready"));

        menuManager = new MenuManager(this, sdm);
        toolbarManager = new ToolbarManager(sdm);
        systemTray = new SystemTrayManager(sdm);

        statusPanel.add(statusMessage, BorderLayout.SOUTH);

        contentPane = (JPanel)getContentPane();

        // The list is tab 0; edit tabs open beside it.
        tabPanel = new JTabbedPane();
        tabPanel.addTab(res.getString("Entry"), new JScrollPane(table));

        contentPane.setLayout(new BorderLayout());
        contentPane.add(tabPanel, BorderLayout.CENTER);
        contentPane.add(statusPanel, BorderLayout.SOUTH);
        
        setJMenuBar(menuManager.getSimpleMenuBar());        
        contentPane.add(toolbarManager.getToolBar(), BorderLayout.NORTH);

        // The table model refreshes itself on entry, data set, selection, password-hiding and type
        // changes; the frame below listens to only three of these.
        sdm.addEntryListener(tableModel);
        sdm.addSelectedDataSetListener(tableModel);
        sdm.addSelectedEntryListener(tableModel);
        sdm.addHidePasswordListener(tableModel);
        sdm.addUseTypesListener(tableModel);

        sdm.addSelectedEntryListener(this);
        sdm.addSelectedDataSetListener(this);
        sdm.addEntryListener(this);

        
        // Must run after the table exists, since it attaches listeners to the table's selection
        // model and mouse events.
        initEventHandling();
    }

    protected final void initEventHandling() {

        ListSelectionModel rowSM = table.getSelectionModel();

        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
            //Ignore extra messages.
            if (e.getValueIsAdjusting()) return;

            ListSelectionModel lsm =
                (ListSelectionModel)e.getSource();
            if (lsm.isSelectionEmpty()) {
                //no rows are selected
                Log.out(getClass().getName(), "No rows are selected");
            } else {
                int selectedRow = lsm.getMinSelectionIndex();
                Object selectedObject = table.getModel().getValueAt(selectedRow, -1);
                // update reselects rows with setRowSelectionInterval, which fires this listener
                // again; returning when the row already holds the selected entry stops that echo
                // from being sent back to the controller.
                if (((LoginEntry)selectedObject) == selectedLoginEntry) {
                	return;
                }

                // The table model is taken off the selected-entry observers while this selection
                // is sent and put back after, so it gets no notice of a selection the table itself
                // made.
                sdm.removeSelectedEntryListener(tableModel);
                sdm.selectEntry(selectedObject);
                sdm.addSelectedEntryListener(tableModel);
            }
           }
    }); 

        PopupListener popupListener = new PopupListener();
        table.addMouseListener(popupListener);
    }

    public void update(Observable obs, Object changedObj) {
        if ((obs instanceof SelectedEntryObservable) || (obs instanceof SelectedDataSetObservable)) {
        	// Both observable kinds are read as SelectedEntryObservable to get the entry now
        	// selected.
        	selectedLoginEntry = ((SelectedEntryObservable)obs).getEntry();

            // Search the model for the selected entry and find the
            // corresponding row in the table. We can't use 
            // table.getSelectedRow() because the order of the table may have been
            // changed by the user via sorting.
            for (int i=0; i < table.getRowCount() ; i++) {
            	// Rows are matched by identity; if the entry is in no row, nothing is selected
            	// here and the table's current selection stays.
            	if (selectedLoginEntry == table.getModel().getValueAt(i, -1)) {
            		table.setRowSelectionAllowed(true);
            		table.setRowSelectionInterval(i, i);
            	}
        	}
        } else if (changedObj instanceof LoginEntryEvent) {
        	LoginEntryEvent evt = (LoginEntryEvent) changedObj;
        	if (evt.isDeleted()) {
        		Log.out("found object that needs deleting ... checking panel.");
        		// Closes the tab of the deleted entry and, through closeEditEntry's recursion, the
        		// tabs of all its child entries.
        		closeEditEntry(evt.getChangedEntry());        		
        	}
        }

        invalidate();
        validate();
        repaint();
    }

    private final void config() {
        // getConfiguration is given a fresh instance of the wanted properties type and its result
        // is cast back to that type.
        properties = (SDMFrameProperties)sdm.getConfiguration(new SDMFrameProperties());
        tableProperties = (TableProperties)sdm.getConfiguration(new TableProperties());
        table.setPreferredScrollableViewportSize(properties.getViewportDimension());
        this.setBounds(properties.getFrameBounds());
        reorderTable();
    }

   /**
    * Columns whose name has no saved position (a negative value) keep their place and default
    * width; for the others the saved width is set on the column at view index i before it is
    * moved.
    */
   private void reorderTable() {
       for (int i = 0; i < table.getColumnCount(); i++) {
           String name = table.getColumnName(i);
           int pos = tableProperties.getColumnPosition(name);
           if (pos >= 0) {
               table.getColumnModel().getColumn(i).setWidth(tableProperties.getColumnWidth(name));
               table.getColumnModel().getColumn(i).setPreferredWidth(tableProperties.getColumnWidth(name));
               // The saved position is a view index written by updateTableProperties, so moving
               // the column restores the order from the last session. A column moved right pulls
               // the next one into index i, which is looked at again.
               table.moveColumn(i, pos);
               if (pos > i) i--;
           }
       }
       Log.out(getClass().getName() + ": reorder table - tableProperties.getColumn == " + tableProperties.getColumnWidth("Title"));
       table.doLayout();
   }

    private final void setupKeyMappings() {
    
    }

    /**
     * Called from windowClosing, so bounds and column layout are stored once, as the window
     * closes.
     */
    protected void updateConfig() {
        properties.setFrameBounds(this.getBounds());
        sdm.setConfiguration(properties);

        updateTableProperties();
		sdm.setConfiguration(tableProperties);
    }

    protected void updateTableProperties() {
        // Stores each column's width with its current view index i, the position reorderTable
        // moves it back to on the next start.
        for (int i = 0; i < table.getColumnCount(); i++) {
            String name = table.getColumnName(i);
            tableProperties.setColumnProperty(name, table.getColumn(name).getWidth(), i);
        }
        Log.out(getClass().getName() + ": tableProperties.getColumn == " + tableProperties.getColumnWidth("Title"));
    }

	/**
	 * Always opens a new tab without checking the map, so a second tab for the same entry would
	 * replace the first in entryTrackingInTab.
	 */
	public void editNewEntry(LoginEntry sel) {
        createEditEntry(sel, true);
	}

    public void editExistingEntry(LoginEntry sel) {
		// Reuses an open tab for this entry when there is one, so one entry gets at most one tab
		// through this path.
		EditEntryPanel panel = entryTrackingInTab.get(sel);
    	if (panel != null) {
    		tabPanel.setSelectedComponent(panel);
    	} else {
            createEditEntry(sel, false);
    	}
    }

    protected void createEditEntry(LoginEntry sel, boolean isNew) {
        EditEntryPanel entryPanel = new EditEntryPanel(sdm, sel, isNew);
        tabPanel.addTab(sel.getTitle(), entryPanel);
        entryTrackingInTab.put(sel, entryPanel);
		tabPanel.setSelectedComponent(entryPanel);
    }


    /**
     * Children are closed first, recursively, so deleting a group also closes the tabs of every
     * nested entry; a null child collection ends the recursion.
     */
    public void closeEditEntry(LoginEntry sel) {
        Collection<LoginEntry> children;
        children = sel.getEntries();
        if (children != null ) {
        	for (LoginEntry e: children) {
        		closeEditEntry(e);
        	}
        }

        if (entryTrackingInTab.get(sel) != null) {
        	closeEditEntryPanel(entryTrackingInTab.get(sel));
        }
    }


    public void closeEditEntryPanel(EditEntryPanel panel) {
        if (panel == null)
        	return;

    	tabPanel.remove(panel);
    	// The map entry is removed under the entry the panel reports as original, which is the key
    	// createEditEntry stored it with.
    	entryTrackingInTab.remove(panel.getOriginalEntry());
		// Returns to tab 0, the entry list.
		tabPanel.setSelectedIndex(0);
    }

    public void windowClosed(WindowEvent e) { }

	public void windowOpened(WindowEvent e) { }

	public void windowIconified(WindowEvent e) {
        Log.out("WindowListener method called: windowIconified.");
	    // Iconifying the window locks the application.
	    sdm.lockApp();
	}

	public void windowDeiconified(WindowEvent e) {
        Log.out("WindowListener method called: windowDeiconified.");
        if (isSystemTraySupported()) {
            Log.out("Frame status "+this.getState());
            // Unlocks only when the tray is in use and the frame still reports itself iconified.
            if(this.getState() == Frame.ICONIFIED) {
                sdm.unlockApp();
            }
        }
        this.requestFocus();
	}

	public void windowActivated(WindowEvent e) { }

	public void windowDeactivated(WindowEvent e) { }

	public void windowGainedFocus(WindowEvent e) { }

	public void windowLostFocus(WindowEvent e) { }

	public void windowStateChanged(WindowEvent e) { }

	public void windowClosing(WindowEvent e) {
        // Saves layout before the controller closes the application.
        updateConfig();
        sdm.closeApplication();
    }	

	public boolean isSystemTraySupported() {
        // The tray needs a Java runtime newer than 1.5 and must also be enabled in the
        // controller's settings.
        if (!SysEnv.isGreaterThanJavaVersion1_5())
            return Boolean.FALSE;
            
		return sdm.getEnableSystemTray();
	}
    
    /**
     * Menu and toolbar keep separate undo, redo and save states, so each needs its own call.
     */
    public void menuUndoAllowed(boolean allowed) {
    	menuManager.undoAllowed(allowed);
    }
    
    public void menuRedoAllowed(boolean allowed) {
    	menuManager.redoAllowed(allowed);
    }
    
    public void toolbarUndoAllowed(boolean allowed) {
    	toolbarManager.undoAllowed(allowed);
    }
    
    public void toolbarRedoAllowed(boolean allowed) {
    	toolbarManager.redoAllowed(allowed);
    }
    
    public void menuSaveStateAllowed(boolean saved) {
    	menuManager.saveStateAllowed(saved);
    }
    
    public void toolbarSaveStateAllowed(boolean saved) {
    	toolbarManager.saveStateAllowed(saved);
	}
}
