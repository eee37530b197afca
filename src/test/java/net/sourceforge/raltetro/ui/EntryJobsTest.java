/*
 * Drives the entry jobs of a freshly started program. Each test builds a tree through the
 * controller, works the menu items, edit tabs and find dialog, and then checks the tree, the tab
 * and row counts, and whether Save, Undo and Redo are enabled. applyTitle is the one way these
 * tests finish an edit tab.
 */
package net.sourceforge.raltetro.ui;

import static net.sourceforge.raltetro.ui.Gui.edt;
import static net.sourceforge.raltetro.ui.Gui.res;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.sourceforge.raltetro.model.LoginEntry;

/**
 * The entry jobs of the main window, through the real controller and SDMFrame.
 */
class EntryJobsTest {
	Gui gui;

	@BeforeEach
	void start() {
		// A new Gui is started for each test, so no entries, tabs or undo history carry over from
		// one test to the next.
		gui = Gui.startNew("secret");
	}

	@AfterEach
	void close() {
		gui.close();
	}

	MenuManager menu() {
		return gui.frame.menuManager;
	}

	LoginEntry root() {
		return gui.sdm.getRootEntry();
	}

	LoginEntry add(LoginEntry parent, String title) {
		LoginEntry e = new LoginEntry(title);
		// A null parent puts the entry under the root, as cutCopyPasteAndDelete shows when it
		// finds B among the root's titles.
		edt(() -> gui.sdm.addEntry(parent, e));
		return e;
	}

	List<String> titles(LoginEntry parent) {
		List<String> titles = new ArrayList<>();
		parent.getEntries().forEach(e -> titles.add(e.getTitle()));
		return titles;
	}

	/** Types a title into the open edit tab and presses Apply. */
	void applyTitle(String title) {
		// The edit tab opened last is the selected one, so this gets the panel of the entry just
		// opened; its title text field is then looked up by name.
		EditEntryPanel panel = edt(() -> (EditEntryPanel) gui.frame.tabPanel.getSelectedComponent());
		edt(() -> {
			Gui.<JTextField>field(panel, "title").setText(title);
			panel.applyButton.doClick();
		});
	}

	@Test
	void newEntryJoinsTheTreeWhenItsTabIsApplied() {
		assertFalse(menu().saveMenuItem.isEnabled());
		edt(() -> gui.sdm.addNewEntry(false));
		// Two tabs are open: the one present from the start plus the new entry's edit tab, which
		// closes again on Apply.
		assertEquals(2, edt(() -> gui.frame.tabPanel.getTabCount()));
		assertTrue(root().getEntries().isEmpty(), "not in the tree before Apply");

		applyTitle("Bank");

		assertEquals(List.of("Bank"), titles(root()));
		assertEquals(1, edt(() -> gui.frame.tabPanel.getTabCount()));
		assertEquals(2, edt(() -> gui.frame.table.getRowCount()), "the root and the new entry");
		assertTrue(menu().saveMenuItem.isEnabled());
		assertTrue(menu().undoMenuItem.isEnabled());
		assertFalse(menu().redoMenuItem.isEnabled());
	}

	@Test
	void addNewEntryGoesBesideOrUnderTheSelectedEntry() {
		LoginEntry web = add(null, "Web");
		LoginEntry mail = add(web, "Mail");
		edt(() -> gui.sdm.selectEntry(mail));
		// With true the new entry becomes a sibling of the selected Mail and is placed after it
		// under Web; with false, below, it becomes Mail's child.
		edt(() -> gui.sdm.addNewEntry(true));
		applyTitle("Beside");
		assertEquals(List.of("Mail", "Beside"), titles(web));

		edt(() -> gui.sdm.selectEntry(mail));
		edt(() -> gui.sdm.addNewEntry(false));
		applyTitle("Under");
		assertEquals(List.of("Under"), titles(mail));
	}

	@Test
	void emptyTitleIsRefused() {
		edt(() -> gui.sdm.addNewEntry(false));
		// Apply with an empty title adds nothing and keeps the tab open, and the same tab then
		// accepts a real title.
		applyTitle("");
		assertTrue(root().getEntries().isEmpty());
		assertEquals(2, edt(() -> gui.frame.tabPanel.getTabCount()), "the tab stays open");
		applyTitle("Bank");
		assertEquals(List.of("Bank"), titles(root()));
	}

	@Test
	void cancelOfANewEntryAndUndoLeaveAnEntryOfTheTreeSelected() {
		LoginEntry web = add(null, "Web");
		edt(() -> gui.sdm.selectEntry(web));
		edt(() -> gui.sdm.addNewEntry(false));
		EditEntryPanel panel = edt(() -> (EditEntryPanel) gui.frame.tabPanel.getSelectedComponent());
		// The cancelled new entry must not become the selection, otherwise the next new entry
		// would be placed under it instead of under Web.
		edt(() -> panel.cancelButton.doClick());
		edt(() -> gui.sdm.addNewEntry(false));
		applyTitle("Mail");
		assertEquals(List.of("Mail"), titles(web), "added under the parent, not the given-up entry");

		// Undo removes Mail, and the next new entry still goes under Web, the parent of the undone
		// entry.
		edt(() -> menu().undoMenuItem.doClick());
		edt(() -> gui.sdm.addNewEntry(false));
		applyTitle("Shop");
		assertEquals(List.of("Shop"), titles(web), "added under the undone entry's parent");
	}

	@Test
	void editAndCancelCloseTheTab() {
		LoginEntry web = add(null, "Web");
		edt(() -> gui.sdm.editExistingEntry(web));
		EditEntryPanel panel = edt(() -> (EditEntryPanel) gui.frame.tabPanel.getSelectedComponent());
		edt(() -> panel.cancelButton.doClick());
		assertEquals(1, edt(() -> gui.frame.tabPanel.getTabCount()));

		edt(() -> gui.sdm.editExistingEntry(web));
		applyTitle("Shop");
		assertEquals("Shop", web.getTitle());
		assertEquals(List.of("Shop"), titles(root()));
		assertEquals(1, edt(() -> gui.frame.tabPanel.getTabCount()));
	}

	@Test
	void cutCopyPasteAndDelete() {
		LoginEntry a = add(null, "A");
		// 86400000 ms is one day, so the creation date is one day after the epoch; the copy can
		// only match it by keeping the original's date.
		a.setDateCreated(new Date(86400000L));
		add(a, "A1");
		LoginEntry b = add(null, "B");

		edt(() -> gui.sdm.selectEntry(a));
		edt(() -> menu().copyMenuItem.doClick());
		edt(() -> gui.sdm.selectEntry(b));
		edt(() -> menu().pasteMenuItem.doClick());
		// Two pastes of one copy give B two distinct children, each holding its own copy of A1.
		edt(() -> menu().pasteMenuItem.doClick());
		assertEquals(List.of("A", "A"), titles(b));
		LoginEntry copy = b.getEntries().iterator().next();
		assertNotSame(a, copy);
		assertNotSame(copy, ((List<LoginEntry>) b.getEntries()).get(1), "each paste is a fresh copy");
		assertEquals(List.of("A1"), titles(copy));
		assertEquals(b, copy.getParentEntry());
		assertEquals(a.getDateCreated(), copy.getDateCreated(), "the copy keeps the creation date");

		edt(() -> gui.sdm.selectEntry(a));
		edt(() -> menu().cutMenuItem.doClick());
		assertEquals(List.of("B"), titles(root()));

		edt(() -> gui.sdm.selectEntry(b));
		// Deleting B takes the pasted copies with it; the paste that follows still inserts A,
		// which the cut left to paste.
		edt(() -> menu().deleteMenuItem.doClick());
		assertTrue(root().getEntries().isEmpty());
		edt(() -> menu().pasteMenuItem.doClick());
		assertEquals(List.of("A"), titles(root()), "with nothing selected, paste goes under the root");
	}

	@Test
	void undoAndRedoFollowTheChangesAndTheMenu() {
		LoginEntry web = add(null, "Web");
		edt(() -> gui.sdm.editExistingEntry(web));
		applyTitle("Shop");

		// The first undo reverts the title change and the second removes the entry, after which
		// Undo is disabled in both the menu and the toolbar.
		edt(() -> menu().undoMenuItem.doClick());
		assertEquals("Web", web.getTitle());
		assertTrue(menu().redoMenuItem.isEnabled());
		edt(() -> menu().undoMenuItem.doClick());
		assertTrue(root().getEntries().isEmpty());
		assertFalse(menu().undoMenuItem.isEnabled());
		// Gui.field finds undoButton by that name, so this check depends on the field's name in
		// ToolbarManager.
		assertFalse(Gui.<javax.swing.JButton>field(gui.frame.toolbarManager, "undoButton").isEnabled());

		// Two redos add the entry back and reapply the new title, leaving nothing more to redo.
		edt(() -> menu().redoMenuItem.doClick());
		edt(() -> menu().redoMenuItem.doClick());
		assertEquals(List.of("Shop"), titles(root()));
		assertFalse(menu().redoMenuItem.isEnabled());
		assertTrue(menu().undoMenuItem.isEnabled());
	}

	@Test
	void searchShowsJustItsResultsInTheTable() {
		add(null, "Bank one");
		add(null, "Shop");
		add(null, "Bank two");
		menu().searchMenuItem.doClick();
		javax.swing.JDialog find = Gui.dialog(res.getString("Find_Entries"));
		JTextField typed = edt(() -> (JTextField) Gui.<javax.swing.JComboBox<?>>field(find, "comboBoxFindText")
				.getEditor().getEditorComponent());
		edt(() -> {
			typed.setText("Bank");
			// postActionEvent fires the field's action listeners, as pressing Enter would.
			typed.postActionEvent();
		});
		// Only the two Bank entries are rows now, unlike the unfiltered table, which also lists
		// the root.
		assertEquals(2, edt(() -> gui.frame.table.getRowCount()));
		assertEquals("Bank one", edt(() -> gui.frame.dynamicTree.getSelectedNode().getUserObject().toString()),
				"new text and Enter show the first match");
		Gui.click(find, res.getString("Find_Next"));
		assertEquals("Bank two", edt(() -> gui.frame.dynamicTree.getSelectedNode().getUserObject().toString()));
	}
}
