package net.sourceforge.raltetro.images;

import javax.swing.ImageIcon;

/**
 * Responsible for loading up and caching all icons.
 * Icons are declared here
 * to insure that they are not duplicated throughout
 * the application and are loaded only once.
 * This makes it easier when updating or adding new
 * icons as any changes only need to be modified once.
 */
public final class ImageLoader {

	// filenames to images
	private static final String APP_ICON = "keys.gif";
	/**
	 * Each file name is resolved by Class.getResource relative to this class's package, so the
	 * image must sit beside ImageLoader on the classpath.
	 */
	private static final String LOGO = "sdm_logo.gif";
	private static final String LEAF_ICON = "lock.gif";
	private static final String SPLASH_SCREEN = "splash.png";
	private static final String COPY_ICON = "copy.gif";
	private static final String FILE_NEW = "new-document-icon.png";
	private static final String FILE_OPEN = "open-file-icon.png";
	private static final String FILE_SAVE = "save-to-floppy-or-save-as-icon.png";
	private static final String ITEM_COPY = "copy-icon.png";
	private static final String ITEM_CUT = "Cut-icon.png";
	private static final String ITEM_PASTE = "paste-icon.png";
	private static final String ITEM_DELETE = "Close-2-icon.png";
	private static final String UNDO = "Undo-icon.png";
	private static final String REDO = "Redo-icon.png";
	private static final String PRINT_CURRENT = "printer-blue-icon.png";
	private static final String PRINT_TREE = "printer-orange-icon.png";

	// cache icons
	private static ImageIcon appIcon = new ImageIcon(
			ImageLoader.class.getResource(APP_ICON));
	/**
	 * Every icon is built once, during static initialization. Each getter hands out that same
	 * shared instance. If a file is missing, getResource returns null and the ImageIcon
	 * constructor fails, so the whole class fails to initialize.
	 */
	private static ImageIcon logo = new ImageIcon(
			ImageLoader.class.getResource(LOGO));
	private static ImageIcon leafTreeIcon = new ImageIcon(
			ImageLoader.class.getResource(LEAF_ICON));
	private static ImageIcon splashScreen = new ImageIcon(
			ImageLoader.class.getResource(SPLASH_SCREEN));
	/**
	 * This file name is written inline rather than as a constant, so renaming the image means
	 * changing it here.
	 */
	private static ImageIcon transparentIcon = new ImageIcon(
			ImageLoader.class.getResource("dot_clear.gif"));
	private static ImageIcon copyIcon = new ImageIcon(
			ImageLoader.class.getResource(COPY_ICON));
	private static ImageIcon fileNew = new ImageIcon(
			ImageLoader.class.getResource(FILE_NEW));
	private static ImageIcon fileOpen = new ImageIcon(
			ImageLoader.class.getResource(FILE_OPEN));
	private static ImageIcon fileSave = new ImageIcon(
			ImageLoader.class.getResource(FILE_SAVE));
	private static ImageIcon itemCopy = new ImageIcon(
			ImageLoader.class.getResource(ITEM_COPY));
	private static ImageIcon itemCut = new ImageIcon(
			ImageLoader.class.getResource(ITEM_CUT));
	private static ImageIcon itemPaste = new ImageIcon(
			ImageLoader.class.getResource(ITEM_PASTE));

	
	private static ImageIcon itemDelete = new ImageIcon(
			ImageLoader.class.getResource(ITEM_DELETE));
	
	private static ImageIcon undo = new ImageIcon(
			ImageLoader.class.getResource(UNDO));
	private static ImageIcon redo = new ImageIcon(
			ImageLoader.class.getResource(REDO));
	private static ImageIcon printCurrent = new ImageIcon(
			ImageLoader.class.getResource(PRINT_CURRENT));
	private static ImageIcon printTree = new ImageIcon(
			ImageLoader.class.getResource(PRINT_TREE));

	public static ImageIcon getAppImageIcon() {
		return appIcon;
	}

	public static ImageIcon getLogo() {
		return logo;
	}

	public static ImageIcon getLeafTreeIcon() {
		return leafTreeIcon;
	}

	public static ImageIcon getSplashScreen() {
		return splashScreen;
	}

	public static ImageIcon getTransparentIcon() {
		return transparentIcon;
	}

	public static ImageIcon getCopyIcon() {
		return copyIcon;
	}

	/**
	 * Private so the class is only ever used through its static getters.
	 */
	private ImageLoader() {
		// not used
	}

	/**
	 * @return the fileNew
	 */
	public static ImageIcon getFileNew() {
		return fileNew;
	}

	/**
	 * @return the fileOpen
	 */
	public static ImageIcon getFileOpen() {
		return fileOpen;
	}

	/**
	 * @return the fileSave
	 */
	public static ImageIcon getFileSave() {
		return fileSave;
	}

	/**
	 * @return the itemCopy
	 */
	public static ImageIcon getItemCopy() {
		return itemCopy;
	}

	/**
	 * @return the itemCut
	 */
	public static ImageIcon getItemCut() {
		return itemCut;
	}

	/**
	 * @return the itemPaste
	 */
	public static ImageIcon getItemPaste() {
		return itemPaste;
	}

	
	/**
	 * @return the itemDelete
	 */
	public static ImageIcon getItemDelete() {
		return itemDelete;
	}

	/**
	 * @return the undo
	 */
	public static ImageIcon getUndo() {
		return undo;
	}

	/**
	 * @return the redo
	 */
	public static ImageIcon getRedo() {
		return redo;
	}

	/**
	 * @return the printCurrent
	 */
	public static ImageIcon getPrintCurrent() {
		return printCurrent;
	}

	/**
	 * @return the printTree
	 */
	public static ImageIcon getPrintTreeBranch() {
		// Returns the icon loaded from PRINT_TREE, despite the different getter name.
		return printTree;
	}

}
