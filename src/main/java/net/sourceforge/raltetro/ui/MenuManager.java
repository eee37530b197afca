/*
 * Builds the Swing menu bar and an edit popup menu, and wires each item either to a call on the
 * shared SDMController or to opening a dialog. Every item is created in a field initializer, with
 * its label looked up in the locale bundle. The constructor first creates the two reusable
 * dialogs, then fills the popup, and then creates the bar and fills its File, Edit, Tools and Help
 * menus. The accelerator keys are public constants shared by bar and popup items. After
 * construction, outside code enables undo, redo and save through three setters and fetches the bar
 * or the popup through the getters.
 */
package net.sourceforge.raltetro.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.model.StatisticModel;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.ui.config.PreferenceDialog;
import net.sourceforge.raltetro.util.BrowserControl;
import net.sourceforge.raltetro.util.Exporters;
import net.sourceforge.raltetro.util.Log;

/**
 * This class loads all menu items for the menu bar and the popup menu.
 *
 */
public class MenuManager {

	/** Contains all strings in chozen locale */
	static ResourceBundle res = ResourceFactory.getBundle();

	/** contains all menu items */
	private JMenuBar menuBar;
	
	/** Controller handling the menu actions */
	private final SDMController sdm;
	
	/** Parent frame */
	private SDMFrameInterface frame;

	// Sub dialogs
	/** contains all components of Preference dialog */
	private PreferenceDialog preferenceDialog;
	/** reference on findnext dialog */
	private FindNextDialog findNextDialog;

	/* ==== MENU BAR ITEMS ====================================================*/
	// "file" menu
	JMenu fileMenu = new JMenu(res.getString("File"));

	/**
	 * Labels are resolved when the instance is built, so each bundle key must exist;
	 * ResourceBundle.getString throws MissingResourceException for a missing key, which makes the
	 * constructor fail.
	 */
	JMenuItem newMenuItem = new JMenuItem(res.getString("New"));

	JMenuItem openMenuItem = new JMenuItem(res.getString("Open"));

	JMenuItem saveMenuItem = new JMenuItem(res.getString("Save"));

	JMenuItem saveAsMenuItem = new JMenuItem(res.getString("Save_As"));

	JMenuItem changePwdMenuItem = new JMenuItem(res
			.getString("Rename"));

	JMenu exportMenu = new JMenu(res.getString("Export"));

    /**
     * The export and import submenus use the same "as_XML" and "as_CSV" labels but need separate
     * item objects, because a Swing component can have only one parent container.
     */
    JMenuItem exportAsXmlMenuItem = new JMenuItem(res.getString("as_XML"));

    JMenuItem exportAsCsvMenuItem = new JMenuItem(res.getString("as_CSV"));

	JMenu importMenu = new JMenu(res.getString("Import"));

    JMenuItem importAsXmlMenuItem = new JMenuItem(res.getString("as_XML"));

    JMenuItem importAsCsvMenuItem = new JMenuItem(res.getString("as_CSV"));

	JMenuItem exitMenuItem = new JMenuItem(res.getString("Exit"));

	// "edit" menu
	JMenu editMenu = new JMenu(res.getString("Edit"));

	JMenuItem cutMenuItem = new JMenuItem(res.getString("Cut"));
	
	JMenuItem copyMenuItem = new JMenuItem(res.getString("Copy"));

	JMenuItem pasteMenuItem = new JMenuItem(res.getString("Paste"));

	JMenuItem deleteMenuItem = new JMenuItem(res.getString("Delete"));

	JLabel addMenuLabel = new JLabel(res.getString("Add_Entry"));

	JMenuItem addEntryMenuItem = new JMenuItem(res.getString("Add_Entry")
			+ ": " + res.getString("To_Parent_Node"));

	JMenuItem addEntryToSelectedMenuItem = new JMenuItem(res
			.getString("Add_Entry")
			+ ": " + res.getString("To_Selected_Node"));

	JMenuItem undoMenuItem = new JMenuItem(res.getString("Undo"));

	JMenuItem redoMenuItem = new JMenuItem(res.getString("Redo"));

	JMenuItem searchMenuItem = new JMenuItem(res.getString("Search"));

	// "Tools" menu
	JMenu toolsMenu = new JMenu(res.getString("Tools"));

	JMenuItem preferencesMenuItem = new JMenuItem(res
			.getString("Preferences"));
	
	JMenuItem createPassword = new JMenuItem(res.getString("CreatePwd"));

	/**
	 * The check box keeps its own selected state; the Tools menu code sets its start value and its
	 * listener reads it back.
	 */
	JCheckBoxMenuItem hidePassword = new JCheckBoxMenuItem(res
			.getString("HidePwd"));

	JMenuItem lockApp = new JMenuItem(res.getString("LockApp"));

	JMenuItem printCurrentPrintItem = new JMenuItem(res
			.getString("PrintCurrent"));

	JMenuItem printTableContent = new JMenuItem(res.getString("PrintTreeBranch"));

	JMenuItem statisticsMenuItem = new JMenuItem(res.getString("Statistics"));

	// "Help" menu
	JMenu helpMenu = new JMenu(res.getString("Help"));

	JMenuItem contentsMenuItem = new JMenuItem(res.getString("Contents"));

	JMenuItem aboutMenuItem = new JMenuItem(res.getString("About"));

	JMenuItem licenseMenuItem = new JMenuItem(res
			.getString("License_Agreement"));

	/* ==== POPUP MENU ITEMS ==================================================*/
	JPopupMenu editMenuPopup = new JPopupMenu(res.getString("Edit"));

	/**
	 * These popup items repeat the Edit menu's cut, copy, paste, delete and add entries as
	 * separate objects, because an item already placed in the menu bar cannot also sit in the
	 * popup.
	 */
	JMenuItem cutMenuItemPopup = new JMenuItem(res.getString("Cut"));
	
	JMenuItem copyMenuItemPopup = new JMenuItem(res.getString("Copy"));

	JMenuItem pasteMenuItemPopup = new JMenuItem(res.getString("Paste"));

	JMenuItem deleteMenuItemPopup = new JMenuItem(res.getString("Delete"));

	JMenuItem addEntryMenuItemPopup = new JMenuItem(res
			.getString("Add_Entry")
			+ ": " + res.getString("To_Parent_Node"));

	JMenuItem addEntryToSelectedMenuItemPopup = new JMenuItem(res
			.getString("Add_Entry")
			+ ": " + res.getString("To_Selected_Node"));

    /* ==== KEYSTROKES   =====================================================*/
    public static final KeyStroke newKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_N,
                                                            InputEvent.CTRL_MASK);
    /**
     * Each of these keystrokes uses the Ctrl modifier; the same constant is set on both the bar
     * item and the popup item where both carry an accelerator.
     */
    public static final KeyStroke openKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_O,
                                                            InputEvent.CTRL_MASK);
    public static final KeyStroke saveKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                            InputEvent.CTRL_MASK);
    public static final KeyStroke addKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_A,
                                                            InputEvent.CTRL_MASK);
    public static final KeyStroke cutKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_X,
                                                            InputEvent.CTRL_MASK);
    public static final KeyStroke copyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C,
                                                            InputEvent.CTRL_MASK);
    public static final KeyStroke pasteKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_V,
                                                            InputEvent.CTRL_MASK);
    /**
     * A modifier value of 0 binds the plain Delete key, with no Ctrl, Shift or Alt.
     */
    public static final KeyStroke deleteKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
    public static final KeyStroke searchKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F,
                                                            InputEvent.CTRL_MASK);
    public static final KeyStroke undoKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_Z,
                                                            InputEvent.CTRL_MASK);
    public static final KeyStroke redoKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_Y,
                                                            InputEvent.CTRL_MASK);
    public static final KeyStroke hidePwdKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_H,
                                                InputEvent.CTRL_MASK);
    public static final KeyStroke lockAppKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_L,
                                                InputEvent.CTRL_MASK);
    public static final KeyStroke createPwdKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_G,
                                                InputEvent.CTRL_MASK);
                                                            
    public MenuManager(SDMFrameInterface frame, SDMController sdm) {
		this.sdm = sdm;
		// The frame is kept as the owner for the dialogs that the Tools and Help items create on
		// each click.
		this.frame = frame;
		/* ==== REFERENCES TO SUB DIALOGS =========================================*/
         preferenceDialog = new PreferenceDialog(frame, false, sdm);
        // Both dialogs are created once, non-modal, and the same instance is shown again on every
        // Search or Preferences click. The other dialogs are built anew each time.
        findNextDialog = new FindNextDialog(frame, false, sdm);

		/* ==== POPUP MENU =======================================================*/
		initPopupMenu();

		/* ==== MENU BAR =========================================================*/
		menuBar = new JMenuBar();
		// menuBar must exist before this call, since initMenuBar adds the four menus to it.
		// initToolsMenu also calls sdm.setHidePassword during construction, so the controller must
		// already accept that call.
		initMenuBar();
	}
    
    // ============================ SETTING STATE OF UNDO / REDO ===============
    public void undoAllowed(boolean isRegistered) {
        // Only the menu bar has undo and redo items, so these setters leave the popup untouched.
        undoMenuItem.setEnabled(isRegistered);
    }
    
    public void redoAllowed(boolean isRegistered) {
        redoMenuItem.setEnabled(isRegistered);
    }
    
    public void saveStateAllowed(boolean allowed) {
    	// The Save item starts disabled in initFileMenu and stays that way until this is called
    	// with true.
    	saveMenuItem.setEnabled(allowed);
    }

	/**
	 * @return Returns the menu bar.
	 */
	public JMenuBar getMenuBar() {
		// The same bar object is returned every time, so any change made through getSimpleMenuBar
		// is visible here too.
		return menuBar;
	}
	/**
	 * @return Returns the menu bar with the edit menu disabled.
	 */
	public JMenuBar getSimpleMenuBar() {
		// This disables the Edit menu on the one shared bar. Nothing in this class enables it
		// again, so a later getMenuBar call also returns it disabled.
		editMenu.setEnabled(false);
		return menuBar;
	}

	/**
	 * @return Returns the popup menu.
	 */
	public JPopupMenu getPopupMenu() {
		// The popup is returned already filled; the caller decides where and when to show it.
		return editMenuPopup;
	}

	/**
	 * Initialize the popup menu and their events.
	 */
	private void initPopupMenu() {

		/* ==== EDIT MENU =============================================================*/
        cutMenuItemPopup.setAccelerator(cutKeyStroke);
		// Items are added in the order they appear in the popup, with separators grouping the
		// clipboard, delete and add actions.
		editMenuPopup.add(cutMenuItemPopup);
		cutMenuItemPopup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                // cutData, copyData and pasteData declare the checked CloneNotSupportedException.
                // The handler only logs its message, so a failed clipboard action shows nothing to
                // the user.
                try {
                    sdm.cutData();
                } catch (CloneNotSupportedException ex) {
                    Log.out(ex.getMessage());
                }
			}
		});
        copyMenuItemPopup.setAccelerator(copyKeyStroke);
		editMenuPopup.add(copyMenuItemPopup);
		copyMenuItemPopup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                try {
                    sdm.copyData();
                } catch (CloneNotSupportedException ex) {
                    Log.out(ex.getMessage());
                }
			}
		});
        pasteMenuItemPopup.setAccelerator(pasteKeyStroke);
		editMenuPopup.add(pasteMenuItemPopup);
		pasteMenuItemPopup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                try {
                    sdm.pasteData();
                } catch (CloneNotSupportedException ex) {
                    Log.out(ex.getMessage());
                }
			}
		});
		editMenuPopup.addSeparator();
		// Delete carries an accelerator in the popup, but the two add entries do not.
		deleteMenuItemPopup.setAccelerator(deleteKeyStroke);
		editMenuPopup.add(deleteMenuItemPopup);
		deleteMenuItemPopup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.deleteEntry();
			}
		});
		editMenuPopup.addSeparator();
		editMenuPopup.add(addEntryMenuItemPopup);
		addEntryMenuItemPopup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// true pairs with the item labelled To_Parent_Node and false with the one labelled
				// To_Selected_Node; the Edit menu items use the same mapping.
				sdm.addNewEntry(true);
			}
		});
		editMenuPopup.add(addEntryToSelectedMenuItemPopup);
		addEntryToSelectedMenuItemPopup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.addNewEntry(false);
			}
		});
	}

	/**
	 * Initialize the menu bar and their events.
	 */
	private void initMenuBar() {
		// Each menu is filled before being added. The add order below sets the left-to-right order
		// on the bar: File, Edit, Tools, Help.
		initFileMenu();
		initEditMenu();
		initToolsMenu();
		initHelpMenu();

		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(toolsMenu);
		menuBar.add(helpMenu);
	}

	/**
	 * Initialize the file menu and their events.
	 */
	private void initFileMenu() {
		// ==== FILE MENU =========================================================
        newMenuItem.setAccelerator(newKeyStroke);
		fileMenu.add(newMenuItem);
        newMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// New, Open and the other file actions only forward to the controller, which
				// carries out the work itself.
				sdm.openNewFile();
			}
		});

        openMenuItem.setAccelerator(openKeyStroke);
		fileMenu.add(openMenuItem);
		openMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                sdm.loadData();
			}
		});
		fileMenu.addSeparator();
        saveMenuItem.setAccelerator(saveKeyStroke);
		fileMenu.add(saveMenuItem);
		// Disabled at start, so Save can only be used after saveStateAllowed(true) enables it.
		saveMenuItem.setEnabled(false);
		saveMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                // false selects a plain save; Save As below passes true to the same method.
                sdm.saveData(false);
			}
		});
		fileMenu.add(saveAsMenuItem);
		saveAsMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                sdm.saveData(true);
			}
		});
		fileMenu.add(changePwdMenuItem);
		changePwdMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                sdm.changePwdData();
			}
		});
		fileMenu.addSeparator();
		// format codes: 1 = XML, 0 = CSV
		fileMenu.add(exportMenu);
		exportMenu.add(exportAsXmlMenuItem);
        exportAsXmlMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The export and import items share the Exporters format constants, so the same
				// value picks XML or CSV in both directions.
				sdm.exportModel(Exporters.XML_FORMAT);
			}
		});
		exportMenu.add(exportAsCsvMenuItem);
        exportAsCsvMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.exportModel(Exporters.CSV_FORMAT);
			}
		});
		fileMenu.add(importMenu);
		importMenu.add(importAsXmlMenuItem);
        importAsXmlMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.importModel(Exporters.XML_FORMAT);
			}
		});
		importMenu.add(importAsCsvMenuItem);
        importAsCsvMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.importModel(Exporters.CSV_FORMAT);
			}
		});
		fileMenu.addSeparator();
		fileMenu.add(exitMenuItem);
		exitMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Exit goes through the controller instead of ending the process here.
				sdm.closeApplication();
			}
		});

	}

	/**
	 * Initialize the edit menu and their events.
	 */
	private void initEditMenu() {
		// ==== EDIT MENU =========================================================
        cutMenuItem.setAccelerator(cutKeyStroke);
		editMenu.add(cutMenuItem);
		cutMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                try {
                    // This handler matches the popup's cut handler, including the log-only
                    // exception handling, so both entry points behave alike.
                    sdm.cutData();
                } catch (CloneNotSupportedException ex) {
                    Log.out(ex.getMessage());
                }
			}
		});
        copyMenuItem.setAccelerator(copyKeyStroke);
		editMenu.add(copyMenuItem);
		copyMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                try {
                    sdm.copyData();
                } catch (CloneNotSupportedException ex) {
                    Log.out(ex.getMessage());
                }
			}
		});
        pasteMenuItem.setAccelerator(pasteKeyStroke);
		editMenu.add(pasteMenuItem);
		pasteMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                try {
                    sdm.pasteData();
                } catch (CloneNotSupportedException ex) {
                    Log.out(ex.getMessage());
                }
			}
		});
		editMenu.addSeparator();
        deleteMenuItem.setAccelerator(deleteKeyStroke);
		editMenu.add(deleteMenuItem);
		deleteMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.deleteEntry();
			}
		});
		editMenu.addSeparator();
		editMenu.add(addEntryMenuItem);
        // Ctrl+A is set only on this bar item; its popup twin has no accelerator.
        addEntryMenuItem.setAccelerator(addKeyStroke);
		addEntryMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.addNewEntry(true);
			}
		});
		editMenu.add(addEntryToSelectedMenuItem);
		addEntryToSelectedMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.addNewEntry(false);
			}
		});
		editMenu.addSeparator();
		editMenu.add(undoMenuItem);
        // Undo and redo start enabled; undoAllowed and redoAllowed change that once the controller
        // reports its state.
        undoMenuItem.setAccelerator(undoKeyStroke);
		undoMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.undo();
			}
		});
		editMenu.add(redoMenuItem);
        redoMenuItem.setAccelerator(redoKeyStroke);
		redoMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.redo();
			}
		});
		searchMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    // The listener is registered before the item is added, which works the same way;
			    // it shows the single FindNextDialog built in the constructor.
			    findNextDialog.setVisible(true);
			}
		});
		editMenu.addSeparator();
        searchMenuItem.setAccelerator(searchKeyStroke);
		editMenu.add(searchMenuItem);

	}

	/**
	 * Initialize the tools menu and their events.
	 */
	private void initToolsMenu() {
		// ==== TOOLS MENU ==========================================================
		toolsMenu.add(preferencesMenuItem);
		preferencesMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Shows the same PreferenceDialog instance created in the constructor each time.
				preferenceDialog.setVisible(true);
			}
		});
		toolsMenu.addSeparator();
		toolsMenu.add(printCurrentPrintItem);
		printCurrentPrintItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                // Both print actions are carried out by the controller; the menu passes no
                // arguments.
                sdm.printEntry();
			}
		});
		toolsMenu.add(printTableContent);
		printTableContent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                sdm.printTableContent();
			}
		});
		toolsMenu.addSeparator();
// ====================== HIDE PASSWORD ========================================
        hidePassword.setSelected(true);
        sdm.setHidePassword(hidePassword.isSelected());
        
		toolsMenu.add(hidePassword);
        hidePassword.setAccelerator(hidePwdKeyStroke);
		hidePassword.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// JCheckBoxMenuItem flips its selection before firing the action, so isSelected()
				// here returns the new state.
				sdm.setHidePassword(hidePassword.isSelected());
			}
		});
		toolsMenu.add(lockApp);
        lockApp.setAccelerator(lockAppKeyStroke);
		lockApp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                        // Locking is left entirely to the controller.
                        sdm.lockApp();
			}
		});
	   toolsMenu.add(createPassword);
        createPassword.setAccelerator(createPwdKeyStroke);
	   createPassword.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
              // A new PasswordDialog is built on each click. Its constructor registers it as a
              // password generator listener, its dispose unregisters it, and its setVisible
              // schedules sdm.createPwd so the dialog's update call shows the fresh password.
              new PasswordDialog(frame, false, sdm).setVisible(true);
           }
	   });
		toolsMenu.addSeparator();
		toolsMenu.add(statisticsMenuItem);
		statisticsMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                // A new StatisticModel is built from the controller on each click, so the dialog
                // reflects the controller's state at that moment.
                new StatisticsDialog(frame,false,new StatisticModel(sdm)).setVisible(true);
			}
		});

	}

	/**
	 * Initialize the help menu and their events.
	 */
	private void initHelpMenu() {
		// ==== HELP MENU ===========================================================
		helpMenu.add(contentsMenuItem);
		contentsMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                // Passes a fixed address to BrowserControl.displayURL; this class does not check
                // whether a browser opened.
                BrowserControl.displayURL("http://sdm.example/user_guide.html");
			}
		});
		helpMenu.add(aboutMenuItem);
		aboutMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// About and License dialogs are non-modal and created new on each click, so
				// several copies can be open at once.
				new AboutDialog(frame, false).setVisible(true);
			}
		});
		helpMenu.add(licenseMenuItem);
		licenseMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// As with About, this builds a new non-modal dialog owned by the frame.
				new LicenseDialog(frame, false).setVisible(true);
			}
		});

	}
    
}
