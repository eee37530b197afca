/*
 * Exercises the File menu on real files: new, open, save, save as, passphrase change, XML and CSV
 * export and import, and exit. Each job runs through the dialogs its menu item opens, and the
 * key-store ciphers also get direct round trips. Menu clicks that open dialogs are queued with
 * Gui.later, so the test thread can answer the file chooser, the Save question and the passphrase
 * prompt in order. Every Gui a test starts is closed after that test.
 */
package net.sourceforge.raltetro.ui;

import static net.sourceforge.raltetro.ui.Gui.answer;
import static net.sourceforge.raltetro.ui.Gui.chooseFile;
import static net.sourceforge.raltetro.ui.Gui.edt;
import static net.sourceforge.raltetro.ui.Gui.later;
import static net.sourceforge.raltetro.ui.Gui.passphrase;
import static net.sourceforge.raltetro.ui.Gui.res;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;
import org.junit.jupiter.params.provider.ValueSource;

import net.sourceforge.raltetro.model.LoginEntry;
import net.sourceforge.raltetro.util.EncryptionAlgorithms;
import net.sourceforge.raltetro.util.BlowfishwPbE;
import net.sourceforge.raltetro.util.RC4;
import net.sourceforge.raltetro.util.SecureFileAccess;
import net.sourceforge.raltetro.util.SysEnv;

/**
 * The File menu's jobs, through the real controller, SDMFrame and their dialogs.
 */
class FileJobsTest {
	/**
	 * JUnit removes the files written here after each test.
	 */
	@TempDir
	Path dir;

	List<Gui> guis = new ArrayList<>();

	@AfterEach
	void close() {
		guis.forEach(Gui::close);
	}

	Gui startNew() {
		Gui gui = Gui.startNew("secret");
		guis.add(gui);
		return gui;
	}

	/** The program started again: it opens the last file with the passphrase. */
	Gui restart(String passphrase) {
		Gui gui = new Gui();
		guis.add(gui);
		gui.start(res.getString("Open"), passphrase);
		return gui;
	}

	static LoginEntry entry(String title) {
		LoginEntry e = new LoginEntry(title);
		// Each entry gets a password, so a round trip can check that a secret field survives.
		e.setPassword("pw of " + title);
		return e;
	}

	static List<String> titles(LoginEntry parent) {
		List<String> titles = new ArrayList<>();
		parent.getEntries().forEach(e -> titles.add(e.getTitle()));
		return titles;
	}

	static List<String> fields(LoginEntry e) {
		// The order is fixed, so two entries can be compared field by field as lists.
		return List.of(e.getTitle(), e.getCategory(), e.getUsername(), e.getPassword(), e.getEmail(),
				e.getURL(), e.getNotes(), e.getOther(), e.getType());
	}

	void add(Gui gui, LoginEntry parent, LoginEntry e) {
		edt(() -> gui.sdm.addEntry(parent, e));
	}

	/** File > Open of the file with the passphrase. */
	void open(Gui gui, File file, String pass, EncryptionAlgorithms algorithm) {
		// The click is queued with later rather than run with edt because it opens a modal file
		// chooser; the test thread must stay free to pick the file and answer the passphrase
		// prompt.
		later(() -> gui.frame.menuManager.openMenuItem.doClick());
		chooseFile(file);
		passphrase(res.getString("Open"), pass, algorithm);
	}

	/** File > New at the file with the passphrase, giving up unsaved changes. */
	void newFile(Gui gui, File file, String pass, EncryptionAlgorithms algorithm) {
		// Read before the click: an enabled Save means there are unsaved changes, and only then
		// does New first ask whether to save them.
		boolean unsaved = gui.frame.menuManager.saveMenuItem.isEnabled();
		later(() -> gui.frame.menuManager.newMenuItem.doClick());
		if (unsaved) {
			answer(res.getString("Save"), "no");
		}
		chooseFile(file);
		passphrase(res.getString("New"), pass, algorithm);
		// The file is written after the passphrase is given, so the test waits for it to exist
		// before going on.
		Gui.waitFor(() -> file.exists());
	}

	@Test
	void startOpensTheLastFileWithItsPassphrase() {
		Gui first = startNew();
		add(first, null, entry("Bank"));
		edt(() -> first.frame.menuManager.saveMenuItem.doClick());
		first.close();

		// The first Gui saved Bank and was closed, so the restart must read Bank back from the
		// last file with the same passphrase.
		Gui again = restart("secret");
		assertEquals(List.of("Bank"), titles(again.sdm.getRootEntry()));
		assertTrue(edt(() -> again.frame.isShowing()));
	}

	@ParameterizedTest
	@EnumSource(EncryptionAlgorithms.class)
	void eachAlgorithmSavesAndOpensWithItsPassphraseOnly(EncryptionAlgorithms algorithm) {
		Gui gui = startNew();
		File file = dir.resolve("box.sdm").toFile();
		newFile(gui, file, "pass " + algorithm, algorithm);
		add(gui, null, entry("Mail"));
		assertTrue(gui.frame.menuManager.saveMenuItem.isEnabled());
		edt(() -> gui.frame.menuManager.saveMenuItem.doClick());
		assertFalse(gui.frame.menuManager.saveMenuItem.isEnabled());
		// Deleting the only entry and saving leaves an empty tree in the file. The unsaved entry
		// added next is selected, so the reopen can be seen to drop it.
		edt(() -> gui.sdm.deleteEntry(gui.sdm.getRootEntry().getEntries().iterator().next()));
		edt(() -> gui.frame.menuManager.saveMenuItem.doClick());
		LoginEntry unsaved = entry("Unsaved");
		add(gui, null, unsaved);
		edt(() -> gui.sdm.selectEntry(unsaved));

		later(() -> gui.frame.menuManager.openMenuItem.doClick());
		answer(res.getString("Save"), "no");
		chooseFile(file);
		// A wrong passphrase brings up an Error dialog, after which the Open passphrase prompt
		// returns and accepts the right one.
		passphrase(res.getString("Open"), "wrong", algorithm);
		answer(res.getString("Error"), "ok");
		passphrase(res.getString("Open"), "pass " + algorithm, algorithm);
		Gui.waitFor(() -> !Gui.isShowing(res.getString("Open")));
		// An empty tree shows that the saved file was read rather than the unsaved state kept, and
		// a null selectedLoginEntry shows that the old entry was let go.
		assertTrue(gui.sdm.getRootEntry().getEntries().isEmpty());
		assertNull(Gui.field(gui.frame.loginEntryPanel, "selectedLoginEntry"), "nothing of the old file selected");
	}

	@ParameterizedTest
	@ValueSource(classes = { RC4.class, BlowfishwPbE.class })
	void keyStoreCiphersReadBackWhatTheyWriteWithTheRightPassphrasesOnly(Class<? extends SecureFileAccess> type)
			throws Exception {
		// These ciphers take a key store and a key passphrase as well as the file passphrase, and
		// are driven directly rather than through the menu.
		Path file = dir.resolve("box");
		LoginEntry bank = entry("Bank");
		keyed(type, "file pass").WriteFile(bank, file.toString());
		byte[] first = Files.readAllBytes(file);
		keyed(type, "file pass").WriteFile(bank, file.toString());
		assertFalse(Arrays.equals(first, Files.readAllBytes(file)), "the same data is written anew, not repeated");
		assertEquals("pw of Bank", ((LoginEntry) keyed(type, "file pass").ReadFile(file.toString())).getPassword());
		// Only the file passphrase differs here; the key store and key passphrase are the same
		// ones that wrote the file.
		assertThrows(UnrecoverableKeyException.class, () -> keyed(type, "wrong").ReadFile(file.toString()));
	}

	SecureFileAccess keyed(Class<? extends SecureFileAccess> type, String filePassphrase) throws Exception {
		// A fresh instance is built through the no-argument constructor each time, so only the key
		// store on disk links a write to a later read.
		SecureFileAccess access = type.getDeclaredConstructor().newInstance();
		access.setKeyStore(dir.resolve("keys").toString());
		access.setKeyPassPhrase("key pass");
		access.setFilePassPhrase(filePassphrase);
		return access;
	}

	@ParameterizedTest
	@ValueSource(classes = { RC4.class, BlowfishwPbE.class })
	void withNoKeyStoreNamedTheDefaultOneKeepsTheKeyOfEveryFile(Class<? extends SecureFileAccess> type)
			throws Exception {
		// With no key store set, the default is a file in the working directory named after the
		// class, such as SDM.RC4.keystore. It is deleted before and after the test so no key
		// outlives it.
		File keys = new File("SDM." + type.getSimpleName() + ".keystore");
		keys.delete();
		try {
			SecureFileAccess access = keyed(type, "file pass");
			access.setKeyStore(null);
			access.WriteFile(entry("A"), dir.resolve("a").toString());
			access.WriteFile(entry("B"), dir.resolve("b").toString());
			// After the key passphrase changes, file a, written before the change, must still read
			// with the new key passphrase.
			assertTrue(access.ChangeKeyPassPhrase("key pass", "new key pass", null));
			access.setKeyPassPhrase("new key pass");
			assertEquals("pw of A", ((LoginEntry) access.ReadFile(dir.resolve("a").toString())).getPassword());
		} finally {
			keys.delete();
		}
	}

	@Test
	void newAsksToSaveChangesFirstAndEmptiesTheTree() {
		Gui gui = startNew();
		LoginEntry kept = entry("Kept");
		add(gui, null, kept);
		edt(() -> gui.sdm.selectEntry(kept));
		File file = dir.resolve("new.sdm").toFile();
		later(() -> gui.frame.menuManager.newMenuItem.doClick());
		// Yes saves the file being left, before the chooser for the new file appears.
		answer(res.getString("Save"), "yes");
		chooseFile(file);
		passphrase(res.getString("New"), "other", null);
		Gui.waitFor(() -> file.exists());
		assertTrue(gui.sdm.getRootEntry().getEntries().isEmpty());
		assertNull(Gui.field(gui.frame.loginEntryPanel, "selectedLoginEntry"), "nothing of the old file selected");
		// The type label of the entry view is cleared along with the selection.
		assertEquals("", edt(() -> Gui.<JLabel>field(gui.frame.loginEntryPanel, "viewType").getText()));

		// The last file name now points at new.sdm, so it is set back to the file in the user's
		// home directory, which the restart must find holding Kept.
		Gui.settings().setSecureDataFilename(SysEnv.userHome + "sdm.sdm");
		Gui again = restart("secret");
		assertEquals(List.of("Kept"), titles(again.sdm.getRootEntry()), "Yes saved the old file");
	}

	@Test
	void saveAsAndRenameWriteWithTheNewNameAndPassphrase() {
		Gui gui = startNew();
		add(gui, null, entry("Shop"));
		File copy = dir.resolve("copy.sdm").toFile();
		later(() -> gui.frame.menuManager.saveAsMenuItem.doClick());
		chooseFile(copy);
		Gui.waitFor(() -> copy.exists());
		// The Rename prompt gives the copy a new passphrase, which the restart must then use to
		// open it.
		later(() -> gui.frame.menuManager.changePwdMenuItem.doClick());
		passphrase(res.getString("Rename"), "renamed", null);
		Gui.waitFor(() -> !Gui.isShowing(res.getString("Rename")));

		Gui again = restart("renamed");
		assertEquals(List.of("Shop"), titles(again.sdm.getRootEntry()));
		assertEquals(copy.getPath(), Gui.settings().getSecureDataFilename());
	}

	/** Exports with the one menu item, begins a new file, and imports with the other. */
	void exportIntoANewFileAndImport(Gui gui, Function<MenuManager, JMenuItem> export,
			Function<MenuManager, JMenuItem> importItem) {
		File exported = dir.resolve("exported").toFile();
		later(() -> export.apply(gui.frame.menuManager).doClick());
		chooseFile(exported);
		// The export must be complete before New replaces the tree, so the test waits until the
		// exported file has content.
		Gui.waitFor(() -> exported.length() > 0);
		// The fresh file starts with an empty tree, so whatever it holds afterwards came from the
		// import.
		newFile(gui, dir.resolve("fresh.sdm").toFile(), "fresh", null);
		later(() -> importItem.apply(gui.frame.menuManager).doClick());
		chooseFile(exported);
	}

	@Test
	void exportThenImportAsXmlGivesBackTheTree() {
		Gui gui = startNew();
		LoginEntry web = entry("Web");
		// 86400000 ms times 20000 is 20000 days after the epoch, a fixed date the import can only
		// match by reading it back from the file.
		web.setDateExpires(new Date(86400000L * 20000));
		add(gui, null, web);
		// A title with a comma and quotes checks that special characters survive the XML round
		// trip.
		add(gui, web, entry("Mail, \"work\""));
		exportIntoANewFileAndImport(gui, menu -> menu.exportAsXmlMenuItem, menu -> menu.importAsXmlMenuItem);
		// The test waits for the imported entries to appear before reading them.
		Gui.waitFor(() -> !gui.sdm.getRootEntry().getEntries().isEmpty());

		LoginEntry imported = gui.sdm.getRootEntry().getEntries().iterator().next();
		assertEquals("Web", imported.getTitle());
		assertEquals("pw of Web", imported.getPassword());
		assertEquals(web.getDateExpires(), imported.getDateExpires());
		assertEquals(web.getDateCreated(), imported.getDateCreated());
		assertEquals(List.of("Mail, \"work\""), titles(imported));
		assertEquals(imported, imported.getEntries().iterator().next().getParentEntry());
	}

	@Test
	void exportThenImportAsCsvKeepsEveryFieldAndReportsItsSummary() {
		Gui gui = startNew();
		// These fields hold the separator, quotes and a line break. CSVWriter quotes such fields
		// and doubles the inner quotes, so the notes go out as "say ""hi"", then go". CSVReader
		// must read the quoted two-line other field back as a single field.
		LoginEntry e = entry("Mail, \"work\"");
		e.setCategory("Home");
		e.setUsername("me");
		e.setEmail("me@example.org");
		e.setURL("https://example.org/a,b");
		e.setNotes("say \"hi\", then go");
		e.setOther("line one\nline two");
		add(gui, null, e);
		exportIntoANewFileAndImport(gui, menu -> menu.exportAsCsvMenuItem, menu -> menu.importAsCsvMenuItem);
		JDialog summary = Gui.dialog(res.getString("Import"));
		// The summary message is read before OK closes the dialog.
		String message = edt(() -> Gui.find(summary, JOptionPane.class, p -> true).getMessage().toString());
		answer(res.getString("Import"), "ok");
		assertTrue(message.contains(res.getString("Total_Imported")));

		LoginEntry imported = gui.sdm.getRootEntry().getEntries().iterator().next();
		assertEquals(fields(e), fields(imported));
	}

	@Test
	void csvRowsEndingInASeparatorAreImported() throws Exception {
		Gui gui = startNew();
		// The data row has three fields, the last one empty, against a two-column header; the
		// import must still take Mail.
		File csv = Files.writeString(dir.resolve("trailing.csv"), "TITLE,PASSWORD\nMail,pw,\n").toFile();
		later(() -> gui.frame.menuManager.importAsCsvMenuItem.doClick());
		chooseFile(csv);
		answer(res.getString("Import"), "ok");
		assertEquals(List.of("Mail"), titles(gui.sdm.getRootEntry()));
	}

	@Test
	void importErrorsAreShown() throws Exception {
		Gui gui = startNew();
		File bad = Files.writeString(dir.resolve("bad.xml"), "not xml").toFile();
		later(() -> gui.frame.menuManager.importAsXmlMenuItem.doClick());
		chooseFile(bad);
		// Unparsable XML brings up an Error dialog and leaves the tree untouched.
		answer(res.getString("Error"), "ok");
		assertTrue(gui.sdm.getRootEntry().getEntries().isEmpty());
	}

	@Test
	void exitWithUnsavedChangesCanBeCancelled() {
		Gui gui = startNew();
		add(gui, null, entry("Unsaved"));
		later(() -> gui.frame.menuManager.exitMenuItem.doClick());
		// Cancel at the Save question stops the exit: the window stays open and the changes remain
		// unsaved.
		answer(res.getString("Save"), "cancel");
		assertTrue(edt(() -> gui.frame.isShowing()));
		assertTrue(gui.frame.menuManager.saveMenuItem.isEnabled());
	}
}
