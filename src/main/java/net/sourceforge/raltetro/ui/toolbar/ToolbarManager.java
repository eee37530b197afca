package net.sourceforge.raltetro.ui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JToolBar;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.images.ImageLoader;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.util.Log;

/**
 * This class loads all buttons of the tool bar. Each button calls the controller as the matching
 * menu item of MenuManager does, and shows that item's text as its tooltip.
 *
 */
public class ToolbarManager {

	/** Contains all strings in chozen locale */
	static ResourceBundle res = ResourceFactory.getBundle();

	/** contains all buttons */
	private JToolBar toolBar = new JToolBar();

	/** Controller handling the button actions */
	private final SDMController sdm;

	/* ==== TOOL BAR BUTTONS ==================================================*/
	JButton newButton = new JButton(ImageLoader.getFileNew());

	JButton openButton = new JButton(ImageLoader.getFileOpen());

	JButton saveButton = new JButton(ImageLoader.getFileSave());

	JButton cutButton = new JButton(ImageLoader.getItemCut());

	JButton copyButton = new JButton(ImageLoader.getItemCopy());

	JButton pasteButton = new JButton(ImageLoader.getItemPaste());

	JButton deleteButton = new JButton(ImageLoader.getItemDelete());

	JButton undoButton = new JButton(ImageLoader.getUndo());

	JButton redoButton = new JButton(ImageLoader.getRedo());

	JButton printCurrentButton = new JButton(ImageLoader.getPrintCurrent());

	JButton printTreeBranchButton = new JButton(ImageLoader.getPrintTreeBranch());

	public ToolbarManager(SDMController sdm) {
		this.sdm = sdm;
		initToolBar();
	}

	// ============================ SETTING STATE OF UNDO / REDO / SAVE ========
	public void undoAllowed(boolean isRegistered) {
		undoButton.setEnabled(isRegistered);
	}

	public void redoAllowed(boolean isRegistered) {
		redoButton.setEnabled(isRegistered);
	}

	/**
	 * The only place in this class that can enable Save again after initToolBar disabled it.
	 */
	public void saveStateAllowed(boolean allowed) {
		saveButton.setEnabled(allowed);
	}

	/**
	 * @return Returns the tool bar.
	 */
	public JToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * Adds the button to the tool bar with the text of the bundle key as tooltip.
	 */
	private void addButton(JButton button, String key) {
		button.setToolTipText(res.getString(key));
		toolBar.add(button);
	}

	/**
	 * Initialize the buttons and their events, grouped as in the menus.
	 */
	private void initToolBar() {
		// ==== FILE ==============================================================
		addButton(newButton, "New");
		newButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.openNewFile();
			}
		});
		addButton(openButton, "Open");
		openButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.loadData();
			}
		});
		addButton(saveButton, "Save");
		// Save starts disabled, like the Save menu item, until saveStateAllowed(true) is called.
		saveButton.setEnabled(false);
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.saveData(false);
			}
		});
		toolBar.addSeparator();

		// ==== EDIT ==============================================================
		addButton(cutButton, "Cut");
		cutButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					sdm.cutData();
				} catch (CloneNotSupportedException ex) {
					// Only logged, as by the menu items.
					Log.out(ex.getMessage());
				}
			}
		});
		addButton(copyButton, "Copy");
		copyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					sdm.copyData();
				} catch (CloneNotSupportedException ex) {
					Log.out(ex.getMessage());
				}
			}
		});
		addButton(pasteButton, "Paste");
		pasteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					sdm.pasteData();
				} catch (CloneNotSupportedException ex) {
					Log.out(ex.getMessage());
				}
			}
		});
		addButton(deleteButton, "Delete");
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.deleteEntry();
			}
		});
		toolBar.addSeparator();
		addButton(undoButton, "Undo");
		undoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.undo();
			}
		});
		addButton(redoButton, "Redo");
		redoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.redo();
			}
		});
		toolBar.addSeparator();

		// ==== PRINT =============================================================
		addButton(printCurrentButton, "PrintCurrent");
		printCurrentButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.printEntry();
			}
		});
		addButton(printTreeBranchButton, "PrintTreeBranch");
		printTreeBranchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.printTableContent();
			}
		});
	}
}
