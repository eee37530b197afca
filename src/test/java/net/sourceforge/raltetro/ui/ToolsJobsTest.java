/*
 * Tests that drive the running program through Gui, the way a user would, covering the Tools and
 * Help menus, the toolbar, preferences, types, the entry table and the entry view. Before each
 * test a new file is started with passphrase "secret" and one login entry, Bank, is added at the
 * root. After each test the frame and any showing dialogs are closed. Settings come from the
 * static SDMController.getConfiguration and are changed in place, so several tests put them back
 * in finally blocks to keep the values that later tests read.
 */
package net.sourceforge.raltetro.ui;

import static net.sourceforge.raltetro.ui.Gui.answer;
import static net.sourceforge.raltetro.ui.Gui.click;
import static net.sourceforge.raltetro.ui.Gui.edt;
import static net.sourceforge.raltetro.ui.Gui.find;
import static net.sourceforge.raltetro.ui.Gui.later;
import static net.sourceforge.raltetro.ui.Gui.passphrase;
import static net.sourceforge.raltetro.ui.Gui.res;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.model.LoginEntry;
import net.sourceforge.raltetro.model.Type;
import net.sourceforge.raltetro.ui.config.CreatePwdDialogProperties;
import net.sourceforge.raltetro.ui.config.SDMFrameProperties;
import net.sourceforge.raltetro.ui.config.TypeConfigPanelProperties;
import net.sourceforge.raltetro.util.CreatePwd;
import net.sourceforge.raltetro.util.SysEnv;

/**
 * The Tools and Help menus' jobs, the settings, the types, the table and the entry view.
 */
class ToolsJobsTest {
	/**
	 * Rebuilt before each test, so no window or dialog carries over from one test to the next.
	 */
	Gui gui;
	/**
	 * The one entry every test starts with; assertions compare against its title "Bank", password
	 * "s3cr3t" and username "alice".
	 */
	LoginEntry bank;

	@BeforeEach
	void start() {
		// startNew blanks the last file name, so the first prompt creates a file; "secret" is the
		// passphrase the lock test types again.
		gui = Gui.startNew("secret");
		bank = new LoginEntry("Bank");
		bank.setPassword("s3cr3t");
		bank.setUsername("alice");
		// A null parent puts Bank directly under the root, as later tests show: after the password
		// history edit the root holds 2 entries, and after a delete it holds none.
		edt(() -> gui.sdm.addEntry(null, bank));
	}

	@AfterEach
	void close() {
		// Disposing the showing dialogs as well keeps a leftover dialog from matching a title
		// lookup in the next test.
		gui.close();
	}

	MenuManager menu() {
		return gui.frame.menuManager;
	}

	/**
	 * Reads the system clipboard as text; getData throws if the clipboard holds no string.
	 */
	String clipboard() throws Exception {
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	/**
	 * Reads through edt because the table model belongs to the event thread.
	 */
	Object tableCell(int row, int column) {
		return edt(() -> gui.frame.table.getValueAt(row, column));
	}

	@Test
	void lockHidesTheWindowUntilThePassphraseOfTheOpenFile() {
		// The unlock prompt is modal, so the click is queued with later; clicking through edt
		// would block the test thread until the dialog closed.
		later(() -> menu().lockApp.doClick());
		// A wrong passphrase first brings up an error message, and the frame stays hidden until
		// the right one is typed.
		passphrase(res.getString("UnLock"), "wrong", null);
		answer(res.getString("Error"), "ok");
		assertFalse(edt(() -> gui.frame.isShowing()));
		passphrase(res.getString("UnLock"), "secret", null);
		// The frame shows again only after the prompt has closed, so this polls instead of reading
		// once.
		assertTrue(Gui.waitFor(() -> gui.frame.isShowing()));
	}

	@Test
	void hidePasswordMasksThePasswordColumnAndTheView() {
		edt(() -> gui.sdm.selectEntry(bank));
		JLabel viewPassword = Gui.field(gui.frame.loginEntryPanel, "viewPassword");
		// Row 1, column 4 is expected to be Bank's password cell, masked by default, and
		// hidePassword shows the real value in both the table and the view.
		assertEquals(TypeManager.HIDE_FIELD, tableCell(1, 4));
		assertEquals(TypeManager.HIDE_FIELD, edt(() -> viewPassword.getText()));
		edt(() -> menu().hidePassword.doClick());
		assertEquals("s3cr3t", tableCell(1, 4));
		assertEquals("s3cr3t", edt(() -> viewPassword.getText()));
	}

	@Test
	void clickingAViewFieldCopiesItsRealValue() throws Exception {
		edt(() -> gui.sdm.selectEntry(bank));
		JLabel viewPassword = Gui.field(gui.frame.loginEntryPanel, "viewPassword");
		// MouseEvent arguments: source, id, time, no modifiers, x=1, y=1, click count 2, no popup;
		// this double click on the masked label copies the unmasked password.
		edt(() -> viewPassword.dispatchEvent(new MouseEvent(viewPassword, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 1, 1, 2, false)));
		assertEquals("s3cr3t", clipboard(), "the masked password copies the real one");
	}

	@Test
	void createPasswordGeneratesCopiesAndHandsItToTheEditTab() throws Exception {
		((CreatePwdDialogProperties) SDMController.getConfiguration(new CreatePwdDialogProperties()))
				.setPasswordLength(13);
		edt(() -> gui.sdm.editExistingEntry(bank));
		EditEntryPanel panel = edt(() -> (EditEntryPanel) gui.frame.tabPanel.getSelectedComponent());
		// The password dialog is modal, so the click is queued rather than run through edt.
		later(() -> menu().createPassword.doClick());
		JDialog dialog = Gui.dialog(res.getString("Password"));
		JTextField shown = find(dialog, JTextField.class, f -> true);
		// Polls until the field is filled, returning null while it is still empty so that waitFor
		// keeps trying.
		String created = Gui.waitFor(() -> shown.getText().isEmpty() ? null : shown.getText());
		assertEquals(13, created.length());

		click(dialog, res.getString("Copy"));
		assertEquals(created, clipboard());
		// OK passes the created password into the password field of the edit tab that was open.
		click(dialog, res.getString("OK"));
		assertEquals(created, edt(() -> Gui.<JTextField>field(panel, "password").getText()));
	}

	@Test
	void createdPasswordsDoNotFollowFromTheSeed() throws Exception {
		List<String> created = new java.util.ArrayList<>();
		// Each of the two runs sets CreatePwd's static state to the same values before create;
		// equal outputs would mean the result depends only on that state.
		for (int i = 0; i < 2; i++) {
			setStatic("ranPool", 7441392450524785545L);
			setStatic("ntmpl", 0);
			setStatic("consonantNext", true);
			created.add(new CreatePwd().create("aaaa", 16, true, true, true, true, false));
		}
		assertNotEquals(created.get(0), created.get(1), "the same seed from the same start");
	}

	/**
	 * Sets a private static field of CreatePwd by reflection, with null as the target because the
	 * field is static; a wrong name throws NoSuchFieldException.
	 */
	static void setStatic(String name, Object value) throws Exception {
		java.lang.reflect.Field f = CreatePwd.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	@Test
	void tickingLettersWithNoCaseChosenStoresBothCases() {
		CreatePwdDialogProperties props = (CreatePwdDialogProperties) SDMController
				.getConfiguration(new CreatePwdDialogProperties());
		// Both letter cases are turned off before a separate Gui is built, and the finally block
		// turns both back on.
		props.setUseLetterLowercase(false);
		props.setUseLetterUppercase(false);
		Gui noLetters = new Gui();
		try {
			later(() -> noLetters.frame.menuManager.preferencesMenuItem.doClick());
			JDialog prefs = Gui.dialog(res.getString("Configuration_Preferences"));
			JTree pages = find(prefs, JTree.class, t -> true);
			// Row 1 of the preferences tree is expected to be the page with the UseLetters box.
			edt(() -> pages.setSelectionRow(1));
			click(prefs, res.getString("UseLetters"));
			click(prefs, res.getString("Apply"));
			// Ticking letters and applying with neither case chosen must store both cases as true.
			assertTrue(props.isUseLetterLowercase() && props.isUseLetterUppercase());
		} finally {
			noLetters.close();
			props.setUseLetterLowercase(true);
			props.setUseLetterUppercase(true);
		}
	}

	@Test
	void passwordHistoryPreferenceKeepsTheOldPasswordAsAnEntry() {
		later(() -> menu().preferencesMenuItem.doClick());
		JDialog prefs = Gui.dialog(res.getString("Configuration_Preferences"));
		JTree pages = find(prefs, JTree.class, t -> true);
		// The last row of the tree is expected to be the page that holds the SavePwdHist box.
		edt(() -> pages.setSelectionRow(pages.getRowCount() - 1));
		click(prefs, res.getString("SavePwdHist"));
		click(prefs, res.getString("Apply"));
		assertTrue(gui.sdm.isSavePasswordHistory());
		assertEquals(res.getString("Updated_Preferences"), edt(() -> gui.frame.statusMessage.getText()));

		edt(() -> gui.sdm.editExistingEntry(bank));
		EditEntryPanel panel = edt(() -> (EditEntryPanel) gui.frame.tabPanel.getSelectedComponent());
		edt(() -> {
			Gui.<JTextField>field(panel, "password").setText("n3w");
			panel.applyButton.doClick();
		});
		// With history on, applying n3w leaves Bank with its old password and adds a second root
		// entry holding n3w at index 1, so the root has 2 entries.
		assertEquals(2, gui.sdm.getRootEntry().getEntries().size());
		assertEquals("s3cr3t", bank.getPassword(), "the edited entry keeps the old password");
		assertEquals("n3w", ((List<LoginEntry>) gui.sdm.getRootEntry().getEntries()).get(1).getPassword());
	}

	@Test
	void printCurrentAndTreeBranchGoToThePrintService() {
		// The test is skipped rather than failed when the machine has no print service.
		assumeTrue(PrinterJob.lookupPrintServices().length > 0, "no print service on this machine");
		edt(() -> gui.sdm.selectEntry(bank));
		for (javax.swing.JMenuItem item : List.of(menu().printCurrentPrintItem, menu().printTableContent)) {
			// The status is cleared first, so the poll below can tell this print's message from
			// the previous one.
			edt(() -> gui.frame.setStatusMessage(""));
			later(() -> item.doClick());
			click(Gui.dialog("Print"), "Print");
			assertEquals(res.getString("Print_OK"), Gui.waitFor(() -> {
				String status = gui.frame.statusMessage.getText();
				return status.isEmpty() ? null : status;
			}));
		}
	}

	@Test
	void statisticsCountTheEntries() {
		later(() -> menu().statisticsMenuItem.doClick());
		JDialog stats = Gui.window(StatisticsDialog.class);
		JTable general = find(stats, JTable.class, t -> true);
		assertEquals(res.getString("Total_Entries"), edt(() -> general.getValueAt(0, 0)));
		// Total entries is 2 because the root is counted along with Bank; row 3 counts usernames,
		// and only Bank has one.
		assertEquals("2", edt(() -> String.valueOf(general.getValueAt(0, 1))), "the root counts too");
		assertEquals(res.getString("Total_Username"), edt(() -> general.getValueAt(3, 0)));
		assertEquals("1", edt(() -> String.valueOf(general.getValueAt(3, 1))));

		click(stats, res.getString("Type"));
		String showChart = res.getString("Type") + " " + res.getString("Show_Chart");
		// The chart button's text joins the Type and Show_Chart strings with a space; it opens a
		// modal popup, so the click is queued.
		later(() -> find(stats, javax.swing.JButton.class, b -> showChart.equals(b.getText())).doClick());
		JDialog popup = Gui.dialog(res.getString("Type"));
		net.sourceforge.raltetro.ui.chart.TableChart chart = find(popup, net.sourceforge.raltetro.ui.chart.TableChart.class, c -> true);
		// Hovering at half the chart width and y=10 is expected to hit the bar for the general
		// type, whose tooltip reads "Type_General: 2".
		String tip = edt(() -> chart.getToolTipText(new MouseEvent(chart, MouseEvent.MOUSE_MOVED,
				System.currentTimeMillis(), 0, chart.getWidth() / 2, 10, 0, false)));
		assertEquals(res.getString("Type_General") + ": 2", tip);
	}

	@Test
	void helpShowsTheLicenseAndAbout() {
		later(() -> menu().licenseMenuItem.doClick());
		JDialog license = Gui.dialog(res.getString("frame.Title") + " - " + res.getString("License_Agreement"));
		// The license dialog's title joins the frame title and License_Agreement with " - ".
		assertTrue(edt(() -> find(license, JTextArea.class, t -> true).getText()).contains("warranty"));
		later(() -> menu().aboutMenuItem.doClick());
		JDialog about = Gui.window(AboutDialog.class);
		assertFalse(find(about, JLabel.class, l -> res.getString("frame.Title").equals(l.getText()), false).isEmpty());
	}

	@Test
	void settingsSurviveARestart() {
		// These bounds must come back in a new Gui after the settings have been saved and read
		// back.
		edt(() -> gui.frame.setBounds(new Rectangle(30, 40, 720, 610)));
		later(() -> gui.frame.dispatchEvent(new WindowEvent(gui.frame, WindowEvent.WINDOW_CLOSING)));
		// Closing the window asks about saving, and the prompt is answered with cancel.
		answer(res.getString("Save"), "cancel");
		SDMController.saveConfiguration();
		// A blank SDMFrameProperties replaces the one in memory, so the bounds checked below can
		// only come from the file that loadConfiguration reads.
		SDMController.setConfiguration(new SDMFrameProperties());
		SDMController.loadConfiguration();

		Gui again = new Gui();
		try {
			assertEquals(new Rectangle(30, 40, 720, 610), edt(() -> again.frame.getBounds()));
		} finally {
			again.close();
		}
	}

	@Test
	void settingsHoldingAClassThatNoSettingIsMadeOfAreNotRead() throws Exception {
		SDMController.saveConfiguration();
		// The current settings file is kept as bytes and written back in the finally block, then
		// reloaded.
		Path settings = Path.of(SysEnv.userHome + "settings.ser");
		byte[] kept = Files.readAllBytes(settings);
		SDMFrameProperties frame = new SDMFrameProperties();
		frame.setFrameBounds(new Rectangle(1, 2, 3, 4));
		java.util.HashMap<String, Object> data = new java.util.HashMap<>();
		data.put(SDMFrameProperties.class.getName(), frame);
		// Besides the frame settings, the map holds a java.io.File, and loading this file must not
		// apply the bounds 1, 2, 3, 4.
		data.put("file", new java.io.File("file"));
		try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(Files.newOutputStream(settings))) {
			out.writeObject(data);
		}
		try {
			SDMController.loadConfiguration();
			assertNotEquals(new Rectangle(1, 2, 3, 4),
					((SDMFrameProperties) SDMController.getConfiguration(new SDMFrameProperties())).getFrameBounds());
		} finally {
			Files.write(settings, kept);
			SDMController.loadConfiguration();
		}
	}

	@Test
	void typesChangeTheFieldsOfTheEditTabAndUserTypesAreAdded(@TempDir Path dir) throws Exception {
		// The user type list defines code 42 with the type name Mine, a title and a hidable
		// password.
		Files.writeString(dir.resolve("type-list-mapping.xml"), "<types><type code=\"42\">"
				+ "<title name=\"Title\"/><type name=\"Mine\"/><password name=\"Password\" hidable=\"true\"/>"
				+ "</type></types>");
		String userDir = SysEnv.userDir;
		// SysEnv.userDir points at the temporary folder only while this Gui is built, and is
		// restored at once so no other Gui reads the extra type.
		SysEnv.userDir = dir.toString();
		Gui withUserTypes;
		try {
			withUserTypes = new Gui();
		} finally {
			SysEnv.userDir = userDir;
		}
		TypeManager types = withUserTypes.sdm.getTypeManager();
		withUserTypes.close();
		assertEquals("Mine", types.get(42).getType().getName());
		// The user type is added next to the built-in types rather than replacing them, so at
		// least 3 types remain.
		assertTrue(types.size() >= 3, "the built-in types stay");

		edt(() -> gui.sdm.editExistingEntry(bank));
		EditEntryPanel panel = edt(() -> (EditEntryPanel) gui.frame.tabPanel.getSelectedComponent());
		JLabel labelOther = Gui.field(panel, "labelOther");
		javax.swing.JComboBox<?> typeBox = Gui.field(panel, "comboBoxType");
		assertTrue(edt(() -> labelOther.isVisible()));
		// Picks any type whose Other field is not visible; choosing it in the edit tab must hide
		// labelOther.
		Type hidingOther = gui.sdm.getTypeManager().values().stream()
				.filter(t -> !t.getOther().getVisible()).findFirst().get();
		edt(() -> typeBox.setSelectedItem(hidingOther));
		assertFalse(edt(() -> labelOther.isVisible()));
	}

	@Test
	void aNewEditTabStartsFromTheStoredTypeSettings() {
		TypeConfigPanelProperties props = (TypeConfigPanelProperties) SDMController
				.getConfiguration(new TypeConfigPanelProperties());
		TypeManager types = gui.sdm.getTypeManager();
		bank.setTypeCode(3);
		try {
			// With types turned off and code 2 chosen, a new entry gets type 2 and its type box is
			// disabled.
			props.setUseTypes(false);
			props.setUsedTypeCode(2);
			edt(() -> gui.sdm.selectEntry(bank));
			// Bank is selected first, so the applied new entry becomes Bank's first child.
			edt(() -> gui.sdm.addNewEntry(false));
			EditEntryPanel panel = edt(() -> (EditEntryPanel) gui.frame.tabPanel.getSelectedComponent());
			javax.swing.JComboBox<?> typeBox = Gui.field(panel, "comboBoxType");
			assertFalse(edt(() -> typeBox.isEnabled()));
			assertEquals(types.get(2), edt(() -> typeBox.getSelectedItem()));
			edt(() -> panel.applyButton.doClick());
			assertEquals(Integer.valueOf(2), ((List<LoginEntry>) bank.getEntries()).get(0).getTypeCode());

			// With types back on, editing Bank shows its own type 3 in an enabled box.
			props.setUseTypes(true);
			edt(() -> gui.sdm.editExistingEntry(bank));
			EditEntryPanel edit = edt(() -> (EditEntryPanel) gui.frame.tabPanel.getSelectedComponent());
			javax.swing.JComboBox<?> ownType = Gui.field(edit, "comboBoxType");
			assertTrue(edt(() -> ownType.isEnabled()));
			assertEquals(types.get(3), edt(() -> ownType.getSelectedItem()), "the entry's own type");
		} finally {
			// The shared type settings are reset to types on and no chosen code, whatever the
			// assertions did.
			props.setUseTypes(true);
			props.setUsedTypeCode(null);
		}
	}

	@Test
	void theViewShowsValuesBeforeASelectionAndAfterPreferencesApply() {
		JLabel viewTitle = Gui.field(gui.frame.loginEntryPanel, "viewTitle");
		// The title in the view stays empty until an entry is selected.
		assertEquals("", edt(() -> viewTitle.getText()));
		edt(() -> gui.sdm.selectEntry(bank));
		later(() -> menu().preferencesMenuItem.doClick());
		// Applying preferences with Bank selected must leave its title in the view.
		click(Gui.dialog(res.getString("Configuration_Preferences")), res.getString("Apply"));
		assertEquals("Bank", edt(() -> viewTitle.getText()));
	}

	@Test
	void clickingAColumnHeaderSortsAndASecondClickReverses() {
		LoginEntry alpha = new LoginEntry("Alpha");
		alpha.setCategory("b");
		LoginEntry zulu = new LoginEntry("Zulu");
		zulu.setCategory("a");
		edt(() -> gui.sdm.addEntry(null, alpha));
		edt(() -> gui.sdm.addEntry(null, new LoginEntry("Mid")));
		edt(() -> gui.sdm.addEntry(null, zulu));
		JTableHeader header = gui.frame.table.getTableHeader();
		// A single click 5 pixels inside the header of column 0 sorts by title.
		Runnable clickTitle = () -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, header.getHeaderRect(0).x + 5, 5, 1, false));
		edt(clickTitle);
		// Five rows: the root row titled "data", then Bank, Alpha, Mid and Zulu; ascending order
		// is expected to put Alpha first and lowercase "data" last.
		assertEquals("Alpha", tableCell(0, 0));
		assertEquals("data", tableCell(4, 0));
		edt(clickTitle);
		assertEquals("data", tableCell(0, 0));
		assertEquals("Alpha", tableCell(4, 0));

		edt(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, header.getHeaderRect(1).x + 5, 5, 1, false)));
		// Sorting by category puts the three rows that have none (root, Bank and Mid) first, then
		// Zulu's "a", then Alpha's "b".
		assertEquals(java.util.Arrays.asList(null, null, null, "a", "b"),
				List.of(0, 1, 2, 3, 4).stream().map(row -> tableCell(row, 1)).collect(java.util.stream.Collectors.toList()),
				"empty categories first, then in order");
	}

	@Test
	void onlyAnExpiredDateIsMarked() {
		LoginEntry expired = new LoginEntry("Old");
		// 86400000 ms is one day after the epoch, so this date is long past and the entry counts
		// as expired.
		expired.setDateExpires(new Date(86400000L));
		edt(() -> gui.sdm.addEntry(null, expired));
		JLabel viewDateExpires = Gui.field(gui.frame.loginEntryPanel, "viewDateExpires");
		edt(() -> gui.sdm.selectEntry(expired));
		assertTrue(edt(() -> viewDateExpires.isOpaque()));
		edt(() -> gui.sdm.selectEntry(bank));
		// Bank has no expiry date, so the label loses its opaque marking.
		assertFalse(edt(() -> viewDateExpires.isOpaque()), "no date, no mark");
	}

	@Test
	void toolbarButtonsDoWhatTheMenuDoes() {
		javax.swing.JButton save = Gui.field(gui.frame.toolbarManager, "saveButton");
		javax.swing.JButton delete = Gui.field(gui.frame.toolbarManager, "deleteButton");
		// Adding Bank left unsaved changes, so save starts enabled; saving turns off both the
		// button and the menu item.
		assertTrue(save.isEnabled());
		edt(() -> save.doClick());
		assertFalse(save.isEnabled());
		assertFalse(menu().saveMenuItem.isEnabled());
		edt(() -> gui.sdm.selectEntry(bank));
		edt(() -> delete.doClick());
		assertTrue(gui.sdm.getRootEntry().getEntries().isEmpty());
		// Deleting Bank, the selected entry, empties the root and makes the file need saving
		// again.
		assertTrue(save.isEnabled());
	}
}
