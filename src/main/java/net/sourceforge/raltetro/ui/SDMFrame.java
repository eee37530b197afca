package net.sourceforge.raltetro.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.images.ImageLoader;
import net.sourceforge.raltetro.model.LoginEntry;
import net.sourceforge.raltetro.model.LoginEntryEvent;
import net.sourceforge.raltetro.model.LoginEntryTableModel;
import net.sourceforge.raltetro.model.LoginEntryTreeModel;
import net.sourceforge.raltetro.model.SelectedDataSetObservable;
import net.sourceforge.raltetro.model.SelectedEntryObservable;
import net.sourceforge.raltetro.model.TableSorter;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.ui.config.SDMFrameProperties;
import net.sourceforge.raltetro.ui.config.TableProperties;
import net.sourceforge.raltetro.ui.toolbar.ToolbarManager;
import net.sourceforge.raltetro.util.Log;
import net.sourceforge.raltetro.util.SysEnv;

/**
 * Main window: a tree and entry tabs stacked on the left, the entry table on the right. It
 * observes the controller so the tree, the table and the tabs all follow the one selected entry.
 */
public class SDMFrame extends SDMFrameInterface {
    private static final long serialVersionUID = 1L;
    private static ResourceBundle res = ResourceFactory.getBundle();
    
    //Data items:
    public DynamicTree dynamicTree;
    private JTree tree;
    protected TableSorter sorter;
    protected JTable table;
    protected LoginEntryTableModel tableModel;
    
    /**
     * True only while the tab listener calls selectEntry(). Meanwhile update() skips switching
     * tabs, so the tab the user just clicked is not replaced by another one.
     */
    private boolean tabPanelIgnoreEvent = false;
    
    //Keep track of what Panel is attached to what tab
    //when the tab is closed, remove elements.
    protected HashMap<LoginEntry, EditEntryPanel> entryTrackingInTab = new HashMap<LoginEntry, EditEntryPanel>();

    /**
     * The order matters: init() creates tree and table, setupKeyMappings() needs the tree, and
     * config() needs dynamicTree, table and the saved properties.
     */
    public SDMFrame(SDMController sdm) {
        super();

        this.sdm = sdm;

        init();
        setupKeyMappings();
        config();
        
        Log.out("Table getRowCount() =" + table.getRowCount());
        Log.out("Table getTreeModel() =" + tree.getModel().getRoot());
        Log.out("Table getLeadSelectionPath() =" + tree.getLeadSelectionPath());

        //just info
        Log.out("Layout with Tree " + this.getClass().getName());

        addWindowListener(this);
        addWindowFocusListener(this);
        addWindowStateListener(this);
        
    }
    
    /**
     * Builds the widgets and registers this frame and both models with the controller.
     * initEventHandling() runs last because its listeners use tabPanel, table and dynamicTree.
     */
    private final void init() {
    
        //create the tree =========================
        LoginEntryTreeModel treeModel = new LoginEntryTreeModel();
        tree = new JTree(treeModel);
        treeModel.setAsksAllowsChildren(false);
        tree.setRootVisible(true);
        tree.setEditable(false);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);// == collapsable/expandable tree
        tree.putClientProperty("JTree.lineStyle", "Angled");
    
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        renderer.setLeafIcon(ImageLoader.getLeafTreeIcon());
        tree.setCellRenderer(renderer);

        dynamicTree = new DynamicTree(tree);

        tableModel = new LoginEntryTableModel(sdm);

        // The JTable sees the sorter, not tableModel, so table.getModel() returns the sorter and
        // row indices are view rows.
        sorter = new TableSorter(tableModel);
        table = new JTable(sorter);
        sorter.setTableHeader(table.getTableHeader());

        // Columns keep the widths restored by reorderTable(); a wide table scrolls sideways
        // instead of squeezing its columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        //create the tab panel of all Edit Entry JPanels
        //and add the Info JPanel to the 0 (first) position
        tabPanel = new JTabbedPane();
        loginEntryPanel = new ViewEntryPanel(sdm);
        tabPanel.addTab(res.getString("Entry"), loginEntryPanel.getInfoEditPanel());

        //Create a panel that uses BorderLayout for the status bar
        JPanel topPanel = new JPanel(new BorderLayout());
        statusMessage = new JLabel(res.getString("Ready"));
        menuManager = new MenuManager(this, sdm);
        toolbarManager = new ToolbarManager(sdm);
        systemTray = new SystemTrayManager(sdm);

        //Add status bar to topPanel
        
        topPanel.add(statusMessage, BorderLayout.SOUTH);

        //create VerticalSplitPanel for tree and tab panel
        JSplitPane splitVer = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitVer.setTopComponent(dynamicTree);
        splitVer.setBottomComponent(tabPanel);
        splitVer.setOneTouchExpandable(true);
        // Weight 1.0 gives all extra height to the tree; the tab panel keeps its size.
        splitVer.setResizeWeight(1.0);

        //place the tree / tab split beside the table scroll pane
        JSplitPane mainPane = new JSplitPane();
        mainPane.setTopComponent(splitVer);
        mainPane.setBottomComponent(new JScrollPane(table));

        mainPane.setOneTouchExpandable(true);
        // Weight 0.0 gives all extra width to the table on the right.
        mainPane.setResizeWeight(0.0);

        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(mainPane, BorderLayout.CENTER);
        contentPane.add(topPanel, BorderLayout.SOUTH);

        setJMenuBar(menuManager.getMenuBar());
        contentPane.add(toolbarManager.getToolBar(), BorderLayout.NORTH);

        //add observers, so the modelled domain
        //notifies the GUI that something has changed.
        sdm.addEntryListener(treeModel);
        sdm.addSelectedEntryListener(treeModel);
        sdm.addSelectedDataSetListener(treeModel);
        sdm.addHidePasswordListener(treeModel);

        sdm.addEntryListener(tableModel);
        sdm.addSelectedDataSetListener(tableModel);
        sdm.addSelectedEntryListener(tableModel);
        sdm.addHidePasswordListener(tableModel);
        sdm.addUseTypesListener(tableModel);

        //update all information when the selected id changes
        sdm.addSelectedEntryListener(this);
        sdm.addSelectedDataSetListener(this);
        sdm.addEntryListener(this);

        initEventHandling();
    }

    /**
     * Register the listeners.
     * Example once, one TreeModelLister event
     * and both the tree and tree selection sections
     * of the user interface are updated.
     *
     */
    protected final void initEventHandling() {
		
        //Listen when the selection changes in the tree
        // this will have an indirect affect on
        //the table selection, but they are not linked directly
        dynamicTree.addTreeSelectionListener(new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                    // Identity check: re-selecting the already selected entry would echo back
                    // through update() with no effect.
                    if ((dynamicTree.getSelectedNode() != null)
                        && ((LoginEntry) dynamicTree.getSelectedNode().getUserObject() != selectedLoginEntry)) {
                        //Update the current selection in the mediator class
                        sdm.selectEntry(dynamicTree.getSelectedNode().getUserObject());
                    }
                }
            });

        //listen for a change in the tree's data model.
        //and handles new or existing records appropriately
        dynamicTree.addTreeModelListener(new TreeModelListener() {
                public void treeNodesChanged(TreeModelEvent e) {
                    // Keeps a changed node visible and selected, so edits made elsewhere show up
                    // in the tree.
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) getNode(e);
                    dynamicTree.scrollPathToVisible(node);
                    dynamicTree.setSelectionPath(node);
                }

                public void treeNodesInserted(TreeModelEvent e) {
                    //Used when a user adds a new record
                    //and when a delete causes another entry to become
                    //the selected entry.
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) getNode(e);
                    dynamicTree.scrollPathToVisible(node);
                }

                public void treeNodesRemoved(TreeModelEvent e) {
                }

                public void treeStructureChanged(TreeModelEvent evt) {
                }

                // Returns the first affected child. The parent is kept when the event carries no
                // child indices, as after deleting the last entry.
                private DefaultMutableTreeNode getNode(TreeModelEvent evt) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) evt.getTreePath().getLastPathComponent();
                    try {
                        //this will throw nullpointer exception when the last entry is deleted
                        node =
                            (DefaultMutableTreeNode) node.getChildAt(evt.getChildIndices()[0]);
                    } catch (NullPointerException e) {
                        //keep the parent node
                    }
					
                    return node;
                }
            });

        //When the table's selected row changes
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    //return immediately if this is a repeat event
                    if (e.getValueIsAdjusting()) {
                        return;
                    }

                    //get the selection model
                    ListSelectionModel lsm = (ListSelectionModel) e.getSource();

                    //if its empty handle
                    if (lsm.isSelectionEmpty()) {
                        Log.out(getClass().getName(), "No rows are selected");
                    } else { //not empty, so update
                        int selectedRow = lsm.getMinSelectionIndex();
                            
                        //get the entry from the table model
                        Object value =
                            table.getModel().getValueAt(selectedRow, -1);
                            
                        //avoid an infinite loop, so return early if the entry hasnt changed
                        if (((LoginEntry) value == selectedLoginEntry)) {
                            return;
                        }

                        //don't let EntryListener catch this event (above)
                        sdm.removeSelectedEntryListener(tableModel);

                        //select the new entry in the Model
                        sdm.selectEntry(value);

                        //stop EntryListeners from ignoring future events
                        sdm.addSelectedEntryListener(tableModel);
                    }//else
                }//valueChanged
            }); //end table.getSelectionModel().addListSelectionListener(

        //listen for activity in the tabpanel
        tabPanel.addChangeListener(new ChangeListener() {
                        
                public void stateChanged(ChangeEvent evt) {
                    Component comp = tabPanel.getSelectedComponent();
                    if (comp instanceof EditEntryPanel) {
						
                        Log.out("TabPanel - change listener evt=" + evt);
                        Log.out(getClass().getName() + ": tabPanel.addChangeListener - selectEntry() ***");
                        // Set before and cleared after selectEntry(), so update() reads true while
                        // the selection is handled.
                        tabPanelIgnoreEvent = true;
                        Log.out("addChangeListener() tabPanelIgnoreEvent=" + tabPanelIgnoreEvent);
						
                        //select the entry for the Panel that just became active in the tabbed pane.
                        sdm.selectEntry(((EditEntryPanel) comp).getOriginalEntry());
						
                        tabPanelIgnoreEvent = false;
                    }
                }
                    
            });
		
        //listen for activity on tree
        PopupListener popupListener = new PopupListener();
        tree.addMouseListener(popupListener);

        //listen for activity on table
        table.addMouseListener(popupListener);

    }


    /* Main interface API */
    public void update(Observable obj, Object arg) {
        // Both selection observables take this path; the entry is read through
        // SelectedEntryObservable.
        if ((obj instanceof SelectedEntryObservable) || (obj instanceof SelectedDataSetObservable)) {

            selectedLoginEntry = ((SelectedEntryObservable) obj).getEntry();//set it to the new value
            
            if (! tabPanelIgnoreEvent) {
                // Entries with an open edit tab bring that tab forward; all others show the view
                // tab at index 0.
                EditEntryPanel entryPanel   = entryTrackingInTab.get(selectedLoginEntry);	
                if (entryPanel != null) {
                    tabPanel.setSelectedComponent(entryPanel);
                } else {//this is the view tab.
                    tabPanel.setSelectedIndex(0);
                }
                Component comp = tabPanel.getSelectedComponent();
                comp.invalidate();
                comp.validate();
                comp.repaint();
            }
            
            /*
             * this walks through each row in the table
             * & compares the current entry with the Selected entry.
             * If it finds a match, it sets the Selection Interval to that row.
             */
            for (int index = 0; index < table.getRowCount(); index++) { 
                // Rows are matched by identity. If no row holds the entry, the previous table
                // selection stays.
                if (selectedLoginEntry == table.getModel().getValueAt(index, -1)) {
                    table.setRowSelectionAllowed(true);
                    table.setRowSelectionInterval(index,index);
                }//if
            } //for

        } else if (arg instanceof LoginEntryEvent) {

            LoginEntryEvent eevt = (LoginEntryEvent) arg;
            //close editEntry Window if the Entry / Dataset in it has been deleted.
            if (eevt.isDeleted()) {
                Log.out("found object that needs deleting ... checking panel.");
                closeEditEntry(eevt.getChangedEntry());
            }
            //reset the tabPanel to only have the viewpanel.
            if (eevt.isReloaded()) {
                //need to remove from the 0 position.
                int tabCount = tabPanel.getTabCount();
                // Each removal shifts the later tabs down, so index 1 is removed tabCount-1 times.
                // With 4 tabs, 3 removals leave only the view tab.
                for (int current = 1; current < tabCount; current++) {
                    Log.out("tab count total=" + tabPanel.getTabCount() + "  current=" + current);
                    tabPanel.remove(1);
                }
                // The tabs are gone, so the entry-to-panel map is cleared to match.
                entryTrackingInTab.clear();
            }
        }

        invalidate();
        validate();
        repaint();
    }

    private final void config() {
        // Defaults come from new instances; the controller fills in stored values.
        properties = (SDMFrameProperties) SDMController.getConfiguration(new SDMFrameProperties());
        tableProperties = (TableProperties) SDMController.getConfiguration(new TableProperties());
        
        dynamicTree.setPreferredSize(properties.getTreeDimension());
        table.setPreferredScrollableViewportSize(properties.getViewportDimension());

        setBounds(properties.getFrameBounds());
        
        reorderTable();
    }

    
    /**
     * Columns with no stored position (pos < 0) keep their default width and place. moveColumn
     * changes the view order during the loop, so later indices refer to the order after earlier
     * moves; a column moved right pulls the next one into its index, which is looked at again.
     */
    private void reorderTable() {
        for (int i = 0; i < table.getColumnCount(); i++) {
            String name = table.getColumnName(i);
            int pos = tableProperties.getColumnPosition(name);
            if (pos >= 0) {
                table.getColumnModel().getColumn(i).setWidth(tableProperties.getColumnWidth(name));
                table.getColumnModel().getColumn(i).setPreferredWidth(tableProperties.getColumnWidth(name));
                table.moveColumn(i, pos);
                if (pos > i) i--;
            }
        }
        table.doLayout();
    }
    
    /**
     * Bound only on the tree's ActionMap, so these keys apply while the tree has focus. They
     * replace the tree's own cut/copy/paste actions. Clone failures are only logged.
     */
    private final void setupKeyMappings() {
        ActionMap actionMap = tree.getActionMap();
        actionMap.put("cut", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        sdm.cutData();
                    } catch (CloneNotSupportedException ex) {
                        Log.out(ex.getMessage());
                    }
                }
            });

        actionMap.put("copy", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        sdm.copyData();
                    } catch (CloneNotSupportedException ex) {
                        Log.out(ex.getMessage());
                    }
                }
            });

        actionMap.put("paste", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        sdm.pasteData();
                    } catch (CloneNotSupportedException ex) {
                        Log.out(ex.getMessage());
                    }
                }
            });
    }


    /**
     * Store the frame and table properties in the configuration.
     */
    protected void updateConfig() {
        // Bounds and column layout are copied into the property objects before they are handed to
        // the controller.
        properties.setFrameBounds(this.getBounds());
        sdm.setConfiguration(properties);
        updateTableProperties();
        sdm.setConfiguration(tableProperties);
    }
    
    public void setStatusMessage(String messageID) {
        statusMessage.setText(messageID);
    }
    
    public void editNewEntry(LoginEntry currentLoginEntry) {
        createEditEntry(currentLoginEntry, true);
    }

    public void editExistingEntry(LoginEntry currentLoginEntry) {

        // At most one tab per entry: an existing panel is brought forward instead of opening a
        // second one.
        EditEntryPanel panel = entryTrackingInTab.get(currentLoginEntry);	

        if (panel != null) {
            tabPanel.setSelectedComponent(panel);
        } else {//create panel
            createEditEntry(currentLoginEntry, false);
        }
    }

    //create the panel that holds the current entry
    //create new tab with that value 
    protected void createEditEntry(LoginEntry currentLoginEntry, boolean isNew) {

        EditEntryPanel currentPanel = 
            new EditEntryPanel(sdm,  currentLoginEntry, isNew);
        
        tabPanel.addTab(currentLoginEntry.getTitle(), currentPanel);

        //use this to track what tab holds what entry
        entryTrackingInTab.put(currentLoginEntry, currentPanel);

        //switch the tabs
        tabPanel.setSelectedComponent(currentPanel);
    }//create


    //remove the panel that holds the current entry
    //remove new tab with that value 
    protected void closeEditEntry(LoginEntry currentLoginEntry) {
        //get the list of subentries and iterate over them
        //calling closeEditEntry() on each one.
        Collection entries = currentLoginEntry.getEntries();

        if (entries != null) {
            for (Iterator it = entries.iterator(); it.hasNext(); ) {
                closeEditEntry((LoginEntry) it.next());
            }
        }

        if (entryTrackingInTab.get(currentLoginEntry) != null)
            closeEditEntryPanel(entryTrackingInTab.get(currentLoginEntry));
    }

    @Override
    public void closeEditEntryPanel(EditEntryPanel panel) {
        if (panel == null)
            return;

        tabPanel.remove(panel);
        entryTrackingInTab.remove(panel.getOriginalEntry());

        //switch back to the first panel
        tabPanel.setSelectedIndex(0);
    }//remove

    //store the current column widths and positions
    //in the table properties
    protected void updateTableProperties() {
        for (int i = 0; i < table.getColumnCount(); i++) {
            String name = table.getColumnName(i);
            TableColumn col = table.getColumn(name);
            int width = col.getWidth();
            tableProperties.setColumnProperty(name, width, i);
        }//for
        Log.out(getClass().getName() + ": tableProperties.getColumn == " + tableProperties.getColumnWidth("Title"));
    } //updateCol


	
    /* WINDOW LISTENER */

    /**
     * Invoked when a window has been closed.
     *
     * @param e a <code>WindowEvent</code> value
     */
    @Override
    public void windowClosed(WindowEvent e) {
    }

    /**
     * Invoked the first time a window is made visible.
     *
     * @param e a <code>WindowEvent</code> value
     */
    @Override
    public void windowOpened(WindowEvent e) {

    }

    /**
     * Invoked when a window is iconified.
     *
     * @param e a <code>WindowEvent</code> value
     */
    @Override
    public void windowIconified(WindowEvent e) {
        // Minimising the window locks the application.
        Log.out("WindowListener method called: windowIconified.");
        sdm.lockApp();
    }


    /**
     * Invoked when a window is de-iconified.
     *
     * @param e a <code>WindowEvent</code> value
     */
    @Override
    public void windowDeiconified(WindowEvent e) {
        Log.out("WindowListener method called: windowDeiconified.");

        //only unlock here when the system tray is in use
        if (this.isSystemTraySupported()) {
            Log.out("Frame status " + this.getState());
            if (this.getState() == Frame.ICONIFIED)
                sdm.unlockApp();
        }
        requestFocus();
    }


    /**
     * Invoked when a window is activated.
     *
     * @param e a <code>WindowEvent</code> value
     */
    @Override
    public void windowActivated(WindowEvent e) {
    }

    /**
     * Invoked when a window is de-activated.
     *
     * @param e a <code>WindowEvent</code> value
     */
    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
    }

    @Override
    public void windowStateChanged(WindowEvent e) {
    }
	

    //Save the configuration and close the application.
    @Override
    public void windowClosing(WindowEvent e) {
        // Saved first, because closeApplication() may end the program.
        updateConfig();
        sdm.closeApplication();
    }


    @Override
    public boolean isSystemTraySupported() {
        //the system tray needs a Java version greater than 1.5
        if (! SysEnv.isGreaterThanJavaVersion1_5())
            return Boolean.FALSE;

        //otherwise handle the other cases
        return sdm.getEnableSystemTray();
    } //isSystemTraySupported
    
    
    @Override
    public void menuUndoAllowed(boolean state) {
        menuManager.undoAllowed(state);
    }

    @Override
    public void menuRedoAllowed(boolean state) {
        menuManager.redoAllowed(state);
    }

    @Override
    public void toolbarUndoAllowed(boolean state) {
        toolbarManager.undoAllowed(state);
    }

    @Override
    public void toolbarRedoAllowed(boolean state) {
        toolbarManager.redoAllowed(state);
    }
    
    @Override
    public void menuSaveStateAllowed(boolean state) {
        menuManager.saveStateAllowed(state);
    }
    
    @Override
    public void toolbarSaveStateAllowed(boolean state) {
        toolbarManager.saveStateAllowed(state);
    }

}// SDMFrame
