/*
 * Presents login entries as flat rows of a read-only Swing table. As an Observer it rebuilds its
 * row vector when a data set is selected, when an entry is selected or when a LoginEntryEvent
 * arrives, then fires a full data change. getValueAt turns each row's entry into twelve display
 * strings, passing text fields through the TypeManager and formatting dates. The root from the
 * last LoginEntryEvent is kept so that later selections rebuild the same tree.
 */
package net.sourceforge.raltetro.model;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.ui.TypeManager;
import net.sourceforge.raltetro.util.Log;

/**
 * The <code>TableModel</code> for the main view of program.
 * 
 * 
 */
public class LoginEntryTableModel extends AbstractTableModel implements
		Observer {

	/**
	 * Fetched once when the class is initialised; the column headings below are read from it at
	 * the same time and are not refreshed.
	 */
	private static ResourceBundle res = ResourceFactory.getBundle();

	/**
	 * Keeps track of what entry is being edited currently.
	 */
	LoginEntry selectedEntry = null;

	/**
	 * Index order must match cases 0 to 11 in getValueAt; the twelve headings also give
	 * getColumnCount.
	 */
	public static String[] columnHeadings = 
	{
        res.getString("Title"),
        res.getString("Category"),
        res.getString("Type"),
        res.getString("Username"),
        res.getString("Password"),
        res.getString("Email"),
        res.getString("URL"),
        res.getString("Notes"),
        res.getString("Other"),
        res.getString( "Date_Expires" ),
        res.getString( "Date_Created" ),
        res.getString("Date_Last_Modified")
    };

	/**
	 * A simple flat list of all the entries being displayed.
	 */
	Vector<LoginEntry> rows = new Vector<LoginEntry>();

	/**
	 * Used to format dates for the table display.
	 */
	private DateFormat dateFormat = DateFormat.getDateTimeInstance(
			DateFormat.MEDIUM, DateFormat.MEDIUM);

	private TypeManager typemgr;

	LoginEntry root = null;

	public LoginEntryTableModel(SDMController sdmc) {
		this.typemgr = sdmc.getTypeManager();
	}

	@Override
	public void update(Observable observableModel, Object arg) {

		// if new selected data set, load them into the table
		if (observableModel instanceof SelectedDataSetObservable) {
			SelectedDataSetObservable dataSetObservable = (SelectedDataSetObservable) observableModel;
			selectedEntry = dataSetObservable.getEntry();
			rows.clear();
			// The data set collection is copied as a flat list, without descending into children.
			buildTable(dataSetObservable.getDataSet());
			fireTableDataChanged();
		} else if (observableModel instanceof SelectedEntryObservable) {
			// reload all rows (typically in response to a tree node selection)
			rows.clear();
			// Rebuilds from the root stored by the last LoginEntryEvent, not from the selected
			// entry.
			buildTable(root);

			// refresh
			fireTableDataChanged();
		} else if (observableModel instanceof HidePasswordObservable) {
			// The rows stay the same; firing makes the table call getValueAt again, so the hidden
			// fields are recomputed.
			fireTableDataChanged(); // yah inefficient
		} else if (arg instanceof LoginEntryEvent) {
			LoginEntryEvent le = (LoginEntryEvent) arg;

			rows.clear();

			// Stored so that later SelectedEntryObservable updates can rebuild the same tree.
			root = le.getRootEntry();
			buildTable(root);

			fireTableDataChanged();
		}

	}

	/**
	 * Follows parent links upward: for C whose parent is B, whose parent is A, it returns A. An
	 * entry with no parent is its own root.
	 */
	protected LoginEntry findRoot(LoginEntry entry) {
		if (entry.getParentEntry() != null) {
			entry = findRoot(entry.getParentEntry());
		}

		return entry;
	}

	@Override
	public String getColumnName(int col) {
		return columnHeadings[col];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// The class comes from row 0, or is String with no rows. Dates are formatted into Strings,
		// so every column reports String.
		Object value = getRowCount() > 0 ? this.getValueAt(0, column) : null;
		if (value != null) {
			return value.getClass();
		}
		return new String().getClass();
	}

	@Override
	public int getColumnCount() {
		return columnHeadings.length;
	}

	@Override
	public synchronized int getRowCount() {
		// Synchronized like buildTable, so the count is not read while a rebuild holds the lock.
		return rows.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
		LoginEntry le = rows.elementAt(row);
		Type t;
		if (le.getType() == null) {
			// The entry is given the default type's name for good, not only for display.
			le.setType(TypeManager.getDefault().getType().getName());
		}
		// The Type is chosen by typeCode, not by the type name set above, and an unknown code
		// falls back to the default type.
		t = typemgr.get(le.getTypeCode());
		if (t == null)
			t = TypeManager.getDefault();

		switch (col) {
		// Not a table column; returns the entry itself for callers that need the object behind a
		// row.
		case -1:
			return le;
		case 0:
			return typemgr.hideField(t.getTitle(), le.getTitle());
		case 1:
			return typemgr.hideField(t.getCategory(), le.getCategory());
		case 2:
			return typemgr.hideField(t.getType(), le.getType());
		case 3:
			return typemgr.hideField(t.getUsername(), le.getUsername());
		case 4:
			return typemgr.hideField(t.getPassword(), le.getPassword());
		case 5:
			return typemgr.hideField(t.getEmail(), le.getEmail());
		case 6:
			return typemgr.hideField(t.getURL(), le.getURL());
		case 7:
			return typemgr.hideField(t.getNotes(), le.getNotes());
		case 8:
			return typemgr.hideField(t.getOther(), le.getOther());
		case 9:
			// Dates use the medium date-and-time format, and a missing date shows as an empty
			// string.
			Date dateExpires = le.getDateExpires();
			if (dateExpires != null) {
				return dateFormat.format(dateExpires);
			} else {
				return "";
			}
		case 10:
			Date dateCreated = le.getDateCreated();
			if (dateCreated != null) {
				return dateFormat.format(dateCreated);
			} else {
				return "";
			}
		case 11:
			Date dateLastModified = le.getDateLastModified();
			if (dateLastModified != null) {
				return dateFormat.format(dateLastModified);
			} else {
				return "";
			}
		}

		return null;
	}

	@Override
	public void setValueAt(Object v, int row, int col) {
		// Only logs; isCellEditable returns false, so no value is stored.
		Log.out("setValue " + v + " in row " + row + " column " + col);
	}

	/**
	 * Read only yet.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	private synchronized void buildTable(Collection<LoginEntry> entries) {
		for (Iterator<LoginEntry> it = entries.iterator(); it.hasNext();)
			rows.add(it.next());
	}

	private synchronized void buildTable(LoginEntry le) {
		// Depth-first preorder, with each entry placed before its subtree. Root R with children A
		// (which has child A1) and B gives the rows R, A, A1, B, so the root itself is row 0.
		rows.add(le);
		for (LoginEntry newLe : le.getEntries()) {
			buildTable(newLe);
		}
	}
}
