/*
 * Builds a main window with the entry table on top of a vertical split and a tabbed pane below,
 * where tab 0 shows the selected entry and edit panels open as further tabs. init builds the
 * table, view panel, menus, toolbar and tray and registers the table model and the frame with the
 * controller; config then restores bounds and column widths and order. Selection runs both ways: a
 * table row or an edit tab picked by the user is sent to the controller, and update answers by
 * showing the matching tab and row. tabPanelIgnoreEvent is set while a tab switch is being sent so
 * update does not switch tabs in return. Deleted entries close their tabs, a reload closes every
 * edit tab, and closing the window saves the layout.
 */
package net.sourceforge.raltetro.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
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

public class SDMFrameNoTree extends SDMFrameInterface {

   	
	private static final long serialVersionUID = 1L;
	private static ResourceBundle res = ResourceFactory.getBundle();
	
    protected TableSorter sorter;
    protected LoginEntryTableModel tableModel;

    /**
     * True only while the tab change listener sends a selection to the controller; update then
     * leaves the tabs alone but still selects the table row.
     */
    private boolean tabPanelIgnoreEvent = false;
    /**
     * Maps each entry to its open edit tab so the tab can be found on selection, reused for
     * editing, or closed on delete.
     */
    protected HashMap<LoginEntry, EditEntryPanel> entryTrackingInTab = new HashMap<LoginEntry, EditEntryPanel>();

	/** Creates a new instance of SDMFrameNoTree */
    public SDMFrameNoTree(SDMController sdm) {
        // sdm must be set before init, which passes it to the table model, view panel and managers
        // and registers listeners on it.
        this.sdm = sdm;
        init();
        setupKeyMappings();
        config();
        Log.out("Table getRowCount() ="+table.getRowCount());
        Log.out("Layout No Tree  "+getClass().getName());

        addWindowListener(this);
		addWindowFocusListener(this);
        addWindowStateListener(this);
    }

    private final void init() {

        tableModel = new LoginEntryTableModel(sdm);

        sorter = new TableSorter(tableModel);

        // Rows are read through table.getModel(), the sorter, so view row indexes map to the right
        // entries after sorting.
        table = new JTable(sorter);
        sorter.setTableHeader(table.getTableHeader());
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabPanel = new JTabbedPane();
        loginEntryPanel = new ViewEntryPanel(sdm);

        // Tab 0 holds the view panel; the reload code and closeEditEntryPanel rely on it staying
        // at index 0.
        tabPanel.addTab(res.getString("Entry"), loginEntryPanel.getInfoEditPanel());

        JPanel statusPanel = new JPanel(new BorderLayout());
        statusMessage = new JLabel(res.getString("Ready"));

        menuManager = new MenuManager(this, sdm);
        toolbarManager = new ToolbarManager(sdm);
        systemTray = new SystemTrayManager(sdm);

        statusPanel.add(statusMessage, BorderLayout.SOUTH);

   
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

        splitPane.setTopComponent(new JScrollPane(table));
        splitPane.setBottomComponent(tabPanel);
        splitPane.setOneTouchExpandable(true);
        // A resize weight of 0 gives all extra height on resizing to the tab panel at the bottom,
        // not the table.
        splitPane.setResizeWeight(0.0);

        contentPane = (JPanel)getContentPane();

        contentPane.setLayout(new BorderLayout());
        contentPane.add(splitPane, BorderLayout.CENTER);
        contentPane.add(statusPanel, BorderLayout.SOUTH);
        
        // This layout uses the full menu bar.
        setJMenuBar(menuManager.getMenuBar());
        contentPane.add(toolbarManager.getToolBar(), BorderLayout.NORTH);

        sdm.addEntryListener(tableModel);
        sdm.addSelectedDataSetListener(tableModel);
        sdm.addSelectedEntryListener(tableModel);
        sdm.addHidePasswordListener(tableModel);
        sdm.addUseTypesListener(tableModel);

        sdm.addSelectedEntryListener(this);
        sdm.addSelectedDataSetListener(this);
        sdm.addEntryListener(this);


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
            if (!lsm.isSelectionEmpty()) {
                int selectedRow = lsm.getMinSelectionIndex();
                Object selectedObject = table.getModel().getValueAt(selectedRow, -1);
                // Ignores the echo of a row selection made by update for the entry already
                // selected.
                if (((LoginEntry)selectedObject) == selectedLoginEntry) {
                	return;
                }
                // The table model is not notified of a selection the table itself made.
                sdm.removeSelectedEntryListener(tableModel);
                sdm.selectEntry(selectedObject);
                sdm.addSelectedEntryListener(tableModel);
            }
           }
        });

        tabPanel.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent evt)
            {
                Component selTab = tabPanel.getSelectedComponent();
                // Only edit tabs send a selection; switching to tab 0 sends nothing.
                if (selTab instanceof EditEntryPanel) {
                    Log.out("TabPanel - change listener evt="+evt);
                    Log.out(getClass().getName()+": tabPanel.addChangeListener - selectEntry() ***");
                    // The flag is set around selectEntry so the update call it causes keeps the
                    // tab the user just chose.
                    tabPanelIgnoreEvent = true;
                    Log.out("addChangeListener() tabPanelIgnoreEvent="+tabPanelIgnoreEvent);
                    sdm.selectEntry(((EditEntryPanel)selTab).getOriginalEntry());
                    tabPanelIgnoreEvent = false;
                }
            }
        });

        PopupListener popupListener = new PopupListener();
        table.addMouseListener(popupListener);
    }

    public void update(Observable obs, Object changedObj) {
	    if ((obs instanceof SelectedEntryObservable) || (obs instanceof SelectedDataSetObservable)) {
            selectedLoginEntry = ((SelectedEntryObservable)obs).getEntry();
            // Skipped while a tab switch is being sent, since that tab is already the one shown.
            if (!tabPanelIgnoreEvent) {
                EditEntryPanel edit = entryTrackingInTab.get(selectedLoginEntry);

                // An entry with an open edit tab brings that tab forward; any other entry shows
                // tab 0.
                if (edit != null) {
                    tabPanel.setSelectedComponent(edit);
                } else {
                    tabPanel.setSelectedIndex(0);
			    }
                tabPanel.getSelectedComponent().invalidate();
                tabPanel.getSelectedComponent().validate();
                tabPanel.getSelectedComponent().repaint();
            }

            // Search the model for the selected entry and find the
		    // corresponding row in the table. We can't use
		    // table.getSelectedRow() because the order of the table may have been
		    // changed by the user via sorting.
		    for (int i=0; i < table.getRowCount() ; i++) {
		        // Rows are matched by identity; an entry in no row leaves the current selection as
		        // it is.
		        if (selectedLoginEntry == table.getModel().getValueAt(i, -1)) {
		            table.setRowSelectionAllowed(true);
		            table.setRowSelectionInterval(i, i);
		        }
		    }
	    } else if (changedObj instanceof LoginEntryEvent) {
        	LoginEntryEvent evt = (LoginEntryEvent) changedObj;
        	if (evt.isDeleted()) {
        		Log.out("found object that needs deleting ... checking panel.");
        		// Closes the tab of the deleted entry and those of all its child entries.
        		closeEditEntry(evt.getChangedEntry());
        	}
        	if (evt.isReloaded()) {
            	// The count is read once because every removal shrinks the pane; with 4 tabs,
            	// remove(1) runs 3 times and only tab 0 remains.
            	int totalTabs = tabPanel.getTabCount();
            	for (int i = 1 ; i < totalTabs; i++) {
                    Log.out("tab count total="+tabPanel.getTabCount()+"  current="+i);
            	    tabPanel.remove(1);
            	}
            	// All edit tabs are gone, so every mapping is dropped too.
            	entryTrackingInTab.clear();
        	}
        }
        invalidate();
    	validate();
    	repaint();
    }

    private final void config() {
        properties = (SDMFrameProperties)sdm.getConfiguration(new SDMFrameProperties());
        tableProperties = (TableProperties)sdm.getConfiguration(new TableProperties());

		table.setPreferredScrollableViewportSize(properties.getViewportDimension());
        this.setBounds(properties.getFrameBounds());
        reorderTable();
    }

   /**
    * With saved positions Title=2 and Name=0 and view order Title, Name, User: Title at 0 moves to
    * 2, giving Name, User, Title; i drops back to 0, Name is moved to 0 where it already is, then
    * User is looked at.
    */
   private void reorderTable() {
       for (int i = 0; i < table.getColumnCount(); i++) {
           String name = table.getColumnName(i);
           int pos = tableProperties.getColumnPosition(name);
           if (pos >= 0) {
               table.getColumnModel().getColumn(i).setWidth(tableProperties.getColumnWidth(name));
               table.getColumnModel().getColumn(i).setPreferredWidth(tableProperties.getColumnWidth(name));
               table.moveColumn(i, pos);
               // A column moved right pulls the next one into index i, which is looked at again.
               if (pos > i) i--;
           }
       }
       Log.out(getClass().getName() + ": reorder table - tableProperties.getColumn == " + tableProperties.getColumnWidth("Title"));
       table.doLayout();
   }

    private final void setupKeyMappings() {

    }

    protected void updateConfig() {
        // Called from windowClosing to store bounds and column layout as the window closes.
        properties.setFrameBounds(this.getBounds());
        sdm.setConfiguration(properties);

        updateTableProperties();
		sdm.setConfiguration(tableProperties);
    }


    protected void updateTableProperties() {
        // Each column's width is stored with its view index i, which reorderTable reads back as
        // its position.
        for (int i = 0; i < table.getColumnCount(); i++) {
            String name = table.getColumnName(i);
            tableProperties.setColumnProperty(name, table.getColumn(name).getWidth(), i);
        }
        Log.out(getClass().getName() + ": tableProperties.getColumn == " + tableProperties.getColumnWidth("Title"));
    }


	public void editNewEntry(LoginEntry sel) {
	    // Always adds a new tab; no check is made for a tab already open for this entry.
	    createEditEntry(sel, true);
	}

    public void editExistingEntry(LoginEntry sel) {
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
		// Selecting the new tab fires the change listener, which selects this entry in the
		// controller.
		tabPanel.setSelectedComponent(entryPanel);
    }


    /**
     * Children are closed before the entry itself, so deleting a group closes tabs for all nested
     * entries; a null child collection ends the recursion.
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
    	// The mapping is dropped under the entry the panel reports as original, the key
    	// createEditEntry used.
    	entryTrackingInTab.remove(panel.getOriginalEntry());
		// Tab 0 is not an edit panel, so the change listener sends no selection for this switch.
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
        // Layout is saved before the controller closes the application.
        updateConfig();
        sdm.closeApplication();
    }

	public boolean isSystemTraySupported() {
        // The tray needs a Java runtime newer than 1.5 and must be enabled in the controller's
        // settings.
        if (!SysEnv.isGreaterThanJavaVersion1_5())
            return Boolean.FALSE;

		return sdm.getEnableSystemTray();
	}

    /**
     * Menu and toolbar track undo, redo and save states separately, so callers update each one.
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
