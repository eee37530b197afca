package net.sourceforge.raltetro.model;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import net.sourceforge.raltetro.ui.SortTypes;

/**
 * A SortFilterTableModel sorted by clicks on the table's column headers.
 */
public class TableSorter extends SortFilterTableModel {

	/**
	 * Model index of the column sorted last; -1 until the first click.
	 */
	private int sortedColumn = -1;
	private int sortType = SortTypes.ASCENDING;

	public TableSorter(TableModel model) {
		super(model);
	}

	/**
	 * A click on a column header sorts ascending by that column; another click on the same column
	 * reverses the order. mouseClicked is not sent after a drag, so moving or resizing a column
	 * does not sort.
	 */
	public void setTableHeader(final JTableHeader header) {
		header.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				TableColumnModel columnModel = header.getColumnModel();
				// The header gives a view position; columns may have been moved, so the model index
				// is what is sorted.
				int column = columnModel.getColumn(columnModel.getColumnIndexAtX(e.getX()))
						.getModelIndex();
				if (!isSortable(column))
					return;
				if (column == sortedColumn)
					sortType = (sortType == SortTypes.ASCENDING) ? SortTypes.DESCENDING : SortTypes.ASCENDING;
				else
					sortType = SortTypes.ASCENDING;
				sortedColumn = column;
				sortColumn(column, sortType);
			}
		});
	}
}
