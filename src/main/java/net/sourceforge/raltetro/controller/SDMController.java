package net.sourceforge.raltetro.controller;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.util.Collection;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.WindowConstants;

import net.sourceforge.raltetro.model.AuthenticationInfo;
import net.sourceforge.raltetro.model.EncryptionAlgorithmComboBoxModel;
import net.sourceforge.raltetro.model.HidePasswordObservable;
import net.sourceforge.raltetro.model.LoginEntry;
import net.sourceforge.raltetro.model.PasswordGeneratorObservable;
import net.sourceforge.raltetro.model.SafetyBox;
import net.sourceforge.raltetro.model.SavePasswordHistoryObservable;
import net.sourceforge.raltetro.model.SelectedDataSetObservable;
import net.sourceforge.raltetro.model.SelectedEntryObservable;
import net.sourceforge.raltetro.model.Type;
import net.sourceforge.raltetro.model.UndoRedoManager;
import net.sourceforge.raltetro.model.UseBrowserLauncherObservable;
import net.sourceforge.raltetro.model.UseTypesObservable;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.ui.EditEntryPanel;
import net.sourceforge.raltetro.ui.SDMFrameInterface;
import net.sourceforge.raltetro.ui.TypeManager;
import net.sourceforge.raltetro.ui.config.SDMControllerProperties;
import net.sourceforge.raltetro.util.AppPreferences;
import net.sourceforge.raltetro.util.EncryptionAlgorithms;
import net.sourceforge.raltetro.util.Log;
import net.sourceforge.raltetro.util.SDMExporter;
import net.sourceforge.raltetro.util.SDMImporter;
import net.sourceforge.raltetro.util.SecureFileAccess;
import net.sourceforge.raltetro.util.SysEnv;

/**
 * Mediator between the views and the model: every menu item, button and handler of the main
 * window calls into this class, and the views follow the model through the observables it holds.
 */
public class SDMController implements Observer {

	static ResourceBundle res = ResourceFactory.getBundle();

	/** All settings, one object per class, kept in the user's .sdm folder. */
	private static AppPreferences preferences = new AppPreferences("settings", SysEnv.userHome);

	private SafetyBox box = new SafetyBox();

	private SelectedEntryObservable selectedEntryObservable = new SelectedEntryObservable();
	private SelectedDataSetObservable selectedDataSetObservable = new SelectedDataSetObservable();
	private HidePasswordObservable hidePasswordObservable = new HidePasswordObservable();
	private UseTypesObservable useTypesObservable = new UseTypesObservable();
	private PasswordGeneratorObservable passwordGeneratorObservable = new PasswordGeneratorObservable();
	private UseBrowserLauncherObservable useBrowserLauncherObservable = new UseBrowserLauncherObservable();
	private SavePasswordHistoryObservable savePasswordHistoryObservable = new SavePasswordHistoryObservable();

	private TypeManager typeManager = new TypeManager(null);
	private UndoRedoManager undoRedoManager = new UndoRedoManager(this);

	private String fileName;
	private AuthenticationInfo authInfo;
	private boolean changed = false;
	private SDMFrameInterface frame;
	/** The entry the user selected last, from the tree, the table or a search. */
	private LoginEntry selectedEntry;
	/** The entry kept by Copy and Cut. */
	private LoginEntry copiedEntry;
	private boolean enableSystemTray = true;

	public SDMController() {
		// Observable notifies the last added observer first, so this controller, added before the
		// undo manager, sees each change after the undo manager has recorded it.
		box.addEntryListener(this);
		box.addEntryListener(undoRedoManager);
		box.addCategoryListener(this);
		box.addEmailListener(this);
	}

	/* ==== SETTINGS ========================================================== */

	public static void loadConfiguration() {
		preferences.load();
	}

	public static void saveConfiguration() {
		preferences.save();
	}

	/**
	 * Returns the stored settings object of the class of the given one, or keeps and returns the
	 * given one when none is stored.
	 */
	public static Object getConfiguration(Object defaults) {
		return preferences.get(defaults);
	}

	public static void setConfiguration(Object configuration) {
		preferences.add(configuration);
	}

	private static SDMControllerProperties getControllerProperties() {
		return (SDMControllerProperties) getConfiguration(new SDMControllerProperties());
	}

	/* ==== START AND FILES =================================================== */

	/**
	 * Takes the main window; closing it goes through closeApplication.
	 */
	public void setFrame(SDMFrameInterface frame) {
		this.frame = frame;
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setChanged(false);
	}

	/**
	 * Opens the last file, or begins a new one in the user's .sdm folder when there is none.
	 * 
	 * @return false when the user cancels at the prompt
	 */
	public boolean start() {
		SDMControllerProperties props = getControllerProperties();
		if (new File(props.getSecureDataFilename()).isFile()) {
			return openFile(props.getSecureDataFilename());
		}
		return newFile(SysEnv.userHome + props.getNewTemplateFilename());
	}

	/** File > New */
	public void openNewFile() {
		if (askSaveChanges()) {
			String name = chooseFile(true);
			if (name != null) {
				newFile(name);
			}
		}
	}

	/** File > Open */
	public void loadData() {
		if (askSaveChanges()) {
			String name = chooseFile(false);
			if (name != null) {
				openFile(name);
			}
		}
	}

	/**
	 * File > Save and Save As.
	 * 
	 * @param saveAs true asks for a new file name first
	 */
	public void saveData(boolean saveAs) {
		if (saveAs) {
			String name = chooseFile(true);
			if (name == null) {
				return;
			}
			fileName = name;
		}
		writeFile();
	}

	/** File > Rename: writes the open file with a new passphrase. */
	public void changePwdData() {
		AuthenticationInfo newAuthInfo = askPassphrase(res.getString("Rename"), true);
		if (newAuthInfo != null) {
			authInfo = newAuthInfo;
			writeFile();
		}
	}

	private boolean newFile(String name) {
		AuthenticationInfo newAuthInfo = askPassphrase(res.getString("New"), true);
		if (newAuthInfo == null) {
			return false;
		}
		new File(name).getAbsoluteFile().getParentFile().mkdirs();
		fileName = name;
		authInfo = newAuthInfo;
		box.clear();
		selectedEntry = null;
		selectedEntryObservable.unselect();
		undoRedoManager.clear();
		return writeFile();
	}

	/**
	 * Asks the passphrase until the file opens with it or the user cancels.
	 */
	private boolean openFile(String name) {
		while (true) {
			AuthenticationInfo newAuthInfo = askPassphrase(res.getString("Open"), true);
			if (newAuthInfo == null) {
				return false;
			}
			try {
				box.reload((SafetyBox) getFileAccess(newAuthInfo).ReadFile(name));
				fileName = name;
				authInfo = newAuthInfo;
				getControllerProperties().setSecureDataFilename(name);
				selectedEntry = null;
				selectedEntryObservable.unselect();
				undoRedoManager.clear();
				setChanged(false);
				return true;
			} catch (Exception e) {
				Log.out(e);
				showError(res.getString("Wrong_Passphrase"));
			}
		}
	}

	private boolean writeFile() {
		try {
			getFileAccess(authInfo).WriteFile(box, fileName);
			getControllerProperties().setSecureDataFilename(fileName);
			setChanged(false);
			return true;
		} catch (Exception e) {
			showError(e.toString());
			return false;
		}
	}

	private SecureFileAccess getFileAccess(AuthenticationInfo info) {
		SecureFileAccess fileAccess = info.getEncryptionAlgorithmInstance();
		fileAccess.setFilePassPhrase(info.getPassphrase());
		return fileAccess;
	}

	/**
	 * Export and import; format 1 is XML, 0 is CSV.
	 */
	public void exportModel(int format) {
		String name = chooseFile(true);
		if (name != null) {
			try {
				SDMExporter.exportData(box, name, format);
			} catch (Exception e) {
				showError(e.toString());
			}
		}
	}

	public void importModel(int format) {
		String name = chooseFile(false);
		if (name != null) {
			try {
				String summary = SDMImporter.importData(box, name, format);
				if (summary.length() > 0) {
					JOptionPane.showMessageDialog(frame, summary, res.getString("Import"),
							JOptionPane.INFORMATION_MESSAGE);
				}
			} catch (Exception e) {
				showError(e.toString());
			}
		}
	}

	/**
	 * Ends the program once unsaved changes are saved or given up; Cancel keeps it running.
	 */
	public void closeApplication() {
		if (askSaveChanges()) {
			saveConfiguration();
			System.exit(0);
		}
	}

	/**
	 * @return false when the user cancels or the save fails
	 */
	private boolean askSaveChanges() {
		if (!changed) {
			return true;
		}
		int answer = JOptionPane.showConfirmDialog(frame, res.getString("Save_Changes"),
				res.getString("Save"), JOptionPane.YES_NO_CANCEL_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			return writeFile();
		}
		return answer == JOptionPane.NO_OPTION;
	}

	private String chooseFile(boolean save) {
		JFileChooser chooser = new JFileChooser(fileName == null ? null : new File(fileName).getParentFile());
		int answer = save ? chooser.showSaveDialog(frame) : chooser.showOpenDialog(frame);
		return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getPath() : null;
	}

	/**
	 * The passphrase prompt, with the algorithms to choose from when asked for.
	 * 
	 * @return null when the user cancels
	 */
	private AuthenticationInfo askPassphrase(String title, boolean withAlgorithm) {
		JPasswordField passphrase = new JPasswordField(20);
		JComboBox<Object> algorithm = new JComboBox<Object>(
				new EncryptionAlgorithmComboBoxModel(AuthenticationInfo.getAllEncryptionAlgorithm()));
		JPanel panel = new JPanel();
		panel.add(new JLabel(res.getString("Passphrase")));
		panel.add(passphrase);
		if (withAlgorithm) {
			panel.add(algorithm);
		}
		if (JOptionPane.showConfirmDialog(frame, panel, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
			return null;
		}
		AuthenticationInfo info = new AuthenticationInfo();
		info.setPassphrase(new String(passphrase.getPassword()));
		info.setEncryptionAlgorithm((EncryptionAlgorithms) algorithm.getSelectedItem());
		return info;
	}

	private void showError(String message) {
		JOptionPane.showMessageDialog(frame, message, res.getString("Error"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Every change of the entries, categories or e-mails marks the data unsaved.
	 */
	public void update(Observable o, Object arg) {
		setChanged(true);
	}

	private void setChanged(boolean changed) {
		this.changed = changed;
		if (frame != null) {
			frame.menuSaveStateAllowed(changed);
			frame.toolbarSaveStateAllowed(changed);
			frame.menuUndoAllowed(undoRedoManager.isUndoAvailable());
			frame.toolbarUndoAllowed(undoRedoManager.isUndoAvailable());
			frame.menuRedoAllowed(undoRedoManager.isRedoAvailable());
			frame.toolbarRedoAllowed(undoRedoManager.isRedoAvailable());
		}
	}

	/* ==== ENTRIES =========================================================== */

	/**
	 * A LoginEntry becomes the selected entry; anything else is ignored.
	 */
	public void selectEntry(Object entry) {
		if (entry instanceof LoginEntry) {
			selectedEntry = (LoginEntry) entry;
			selectedEntryObservable.setEntry(selectedEntry);
		}
	}

	/**
	 * Shows just the given entries, the given one selected.
	 */
	public void selectDataSet(LoginEntry entry, Collection<LoginEntry> dataSet) {
		selectedEntry = entry;
		selectedDataSetObservable.setDataSet(dataSet);
		selectedDataSetObservable.setEntry(entry);
		selectedDataSetObservable.notifyObservers(entry);
	}

	/**
	 * Opens an edit tab for a new entry; it joins the tree when the tab is applied.
	 * 
	 * @param toParent true adds beside the selected entry, false under it
	 */
	public void addNewEntry(boolean toParent) {
		LoginEntry parent = selectedEntry == null ? box.getRootEntry() : selectedEntry;
		if (toParent && parent.getParentEntry() != null) {
			parent = parent.getParentEntry();
		}
		LoginEntry entry = new LoginEntry(res.getString("New"));
		entry.setParentEntry(parent);
		frame.editNewEntry(entry);
	}

	public void editExistingEntry(LoginEntry entry) {
		frame.editExistingEntry(entry);
	}

	public void completeModifyEntry(EditEntryPanel panel) {
		LoginEntry entry = panel.getOriginalEntry();
		if (panel.isNewEntry()) {
			addEntry(entry.getParentEntry(), entry);
		}
		frame.closeEditEntryPanel(panel);
		selectEntry(entry);
	}

	/** A new entry's tab selected it; once it is given up, its parent is the selected one again. */
	public void cancelModifyEntry(EditEntryPanel panel) {
		frame.closeEditEntryPanel(panel);
		if (panel.isNewEntry()) {
			selectEntry(panel.getOriginalEntry().getParentEntry());
		}
	}

	public void addEntry(LoginEntry parent, LoginEntry entry) {
		box.addEntry(parent, entry);
	}

	public void updateEntry(LoginEntry oldEntry, LoginEntry newEntry) throws CloneNotSupportedException {
		box.updateEntry(oldEntry, newEntry);
	}

	/**
	 * Deletes the entry, also for Undo and Redo; when it is or holds the selected entry, its parent
	 * becomes the selected one.
	 */
	public void deleteEntry(LoginEntry entry) {
		box.deleteEntry(entry);
		for (LoginEntry e = selectedEntry; e != null; e = e.getParentEntry()) {
			if (e == entry) {
				selectedEntry = entry.getParentEntry();
				selectedEntryObservable.setEntry(selectedEntry);
				return;
			}
		}
	}

	/** Deletes the selected entry; its parent becomes the selected one. */
	public void deleteEntry() {
		if (selectedEntry != null) {
			deleteEntry(selectedEntry);
		}
	}

	public void copyData() throws CloneNotSupportedException {
		if (selectedEntry != null) {
			copiedEntry = (LoginEntry) selectedEntry.clone();
		}
	}

	public void cutData() throws CloneNotSupportedException {
		copyData();
		deleteEntry();
	}

	/** Adds a fresh copy of the kept entry under the selected one. */
	public void pasteData() throws CloneNotSupportedException {
		if (copiedEntry != null) {
			addEntry(selectedEntry, (LoginEntry) copiedEntry.clone());
		}
	}

	public void undo() {
		try {
			undoRedoManager.undo();
		} catch (CloneNotSupportedException e) {
			Log.out(e);
		}
	}

	public void redo() {
		try {
			undoRedoManager.redo();
		} catch (CloneNotSupportedException e) {
			Log.out(e);
		}
	}

	public LoginEntry getRootEntry() {
		return box.getRootEntry();
	}

	public Collection<String> getCategories() {
		return box.getCategories();
	}

	public void setCategories(Collection<String> categories) {
		box.setCategories(categories);
	}

	public Collection<String> getEmails() {
		return box.getEmails();
	}

	public void setEmails(Collection<String> emails) {
		box.setEmails(emails);
	}

	public TypeManager getTypeManager() {
		return typeManager;
	}

	/* ==== LISTENERS ========================================================= */

	public void addEntryListener(Observer observer) {
		box.addEntryListener(observer);
	}

	public void addCategoryListener(Observer observer) {
		box.addCategoryListener(observer);
	}

	public void addEmailListener(Observer observer) {
		box.addEmailListener(observer);
	}

	public void addSelectedEntryListener(Observer observer) {
		selectedEntryObservable.addObserver(observer);
	}

	public void removeSelectedEntryListener(Observer observer) {
		selectedEntryObservable.deleteObserver(observer);
	}

	public void addSelectedDataSetListener(Observer observer) {
		selectedDataSetObservable.addObserver(observer);
	}

	public void addHidePasswordListener(Observer observer) {
		hidePasswordObservable.addObserver(observer);
	}

	public void addUseTypesListener(Observer observer) {
		useTypesObservable.addObserver(observer);
	}

	public void addPasswordGeneratorListener(Observer observer) {
		passwordGeneratorObservable.addObserver(observer);
	}

	public void removePasswordGeneratorListener(Observer observer) {
		passwordGeneratorObservable.deleteObserver(observer);
	}

	public void addUseBrowserLauncher(Observer observer) {
		useBrowserLauncherObservable.addObserver(observer);
	}

	/* ==== TOOLS ============================================================= */

	public void setHidePassword(boolean hidePassword) {
		typeManager.setHideFields(hidePassword);
		hidePasswordObservable.setPasswordHidden(hidePassword);
	}

	public void setUseTypes(boolean useTypes, Type usedType, String groupTypes) {
		useTypesObservable.setUseTypes(useTypes, usedType, groupTypes);
	}

	public void setUseBrowserLauncher(boolean useBrowserLauncher) {
		useBrowserLauncherObservable.setUseBrowserLauncher(useBrowserLauncher);
	}

	public boolean isSavePasswordHistory() {
		return savePasswordHistoryObservable.isPasswordHistorySaving();
	}

	public void setSavePasswordHistory(boolean savePasswordHistory) {
		savePasswordHistoryObservable.setSavePasswordHistory(savePasswordHistory);
	}

	public void createPwd() {
		passwordGeneratorObservable.generate();
	}

	public void setPwd(String password) {
		passwordGeneratorObservable.setPwd(password);
	}

	public void copyToClipboard(String text) {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
	}

	public void printEntry() {
		frame.loginEntryPanel.printEntryField();
	}

	public void printTableContent() {
		frame.loginEntryPanel.printTableContent();
	}

	public void statusMessage(String message) {
		frame.setStatusMessage(message);
	}

	public boolean getEnableSystemTray() {
		return enableSystemTray;
	}

	public void setEnableSystemTray(Boolean enableSystemTray) {
		this.enableSystemTray = enableSystemTray;
	}

	/**
	 * Hides the main window; without a system tray to unlock from, the unlock prompt comes at
	 * once.
	 */
	public void lockApp() {
		frame.setVisible(false);
		if (!enableSystemTray) {
			unlockApp();
		}
	}

	/**
	 * Shows the main window again once the passphrase of the open file is given. Without a system
	 * tray the prompt comes back until it is.
	 */
	public void unlockApp() {
		while (true) {
			AuthenticationInfo given = askPassphrase(res.getString("UnLock"), false);
			if (given == null && enableSystemTray) {
				return;
			}
			if (given != null && given.equals(authInfo)) {
				frame.setVisible(true);
				frame.setState(Frame.NORMAL);
				return;
			}
			if (given != null) {
				showError(res.getString("Wrong_Passphrase"));
			}
		}
	}
}
