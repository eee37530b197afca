package net.sourceforge.raltetro.model;

import java.util.Arrays;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import net.sourceforge.raltetro.ui.SortTypes;

/**
 * A view over another TableModel that reorders rows through an index array without touching the
 * underlying data.
 */
public class SortFilterTableModel extends AbstractTableModel implements SortableTableModel {

  // This is the table model, that we're sorting
  private TableModel model;
  // The column (of model) we last used to sort.
  private int sortColumn;
  // The sorted rows, one for each row of model
  private Row[] rows;
  // Sort type, DESC or ASC
  private int sortType;

public SortFilterTableModel(TableModel model) {
    // Create the sort model, using the given TableModel as model
    this.model = model;

    // Initialize sorted rows
    modelUpdated();

    // Listen to model changes
    model.addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent ev) {
        // Signal the changes to listeners
        modelUpdated();
      }
    });
  }

  // Return true for every column, we are sortable
  public boolean isSortable(int column) {
    return true;
  }

  // Sort the table
  public void sortColumn(int column, int sortType) {
    sortColumn = column;
    this.sortType = sortType;

    // Row.compareTo reads sortColumn and sortType, so both must be set before sorting.
    Arrays.sort(rows);
    fireTableDataChanged();
  }

@Override
  public Object getValueAt(int aRow, int aColumn) {
    // rows[aRow].index maps a view row to its row in the underlying model.
    return model.getValueAt(rows[aRow].index, aColumn);
  }

  @Override
  public boolean isCellEditable(int aRow, int aColumn) {
    return model.isCellEditable(rows[aRow].index, aColumn);
  }

  @Override
  public void setValueAt(Object aValue, int aRow, int aColumn) {
    model.setValueAt(aValue, rows[aRow].index, aColumn);
  }

  // Return the row count for this (sorted) model
  @Override
  public int getRowCount() {
    return model.getRowCount();
  }

  // The column count
  @Override
  public int getColumnCount() {
    return model.getColumnCount();
  }

  @Override
  public String getColumnName(int column) {
    return model.getColumnName(column);
  }

  @Override
  public Class<?> getColumnClass(int column) {
    return model.getColumnClass(column);
  }

  // Handler for underlying models changes, updates rows and signals event.
  private final void modelUpdated() {
    // Rebuilt in model order on every underlying change, so any earlier sort is dropped until
    // sortColumn is called again.
    rows = new Row[model.getRowCount()];

    for (int i = 0; i < rows.length; i++) {
      rows[i] = new Row();
      rows[i].index = i;
    }

    fireTableDataChanged();
  }

  /**
   * Compares rows by the value in the current sort column.
   */
  class Row implements Comparable<Object> {
    // Reference to "true" model row
    public int index;

    public int compareTo(Object obj) {
      // Reference other row
      Row other = (Row) obj;

      // Get compare values
      Object a = model.getValueAt(index, sortColumn);
      Object b = model.getValueAt(other.index, sortColumn);

      // Ascending: natural order of the values
      if (sortType == SortTypes.ASCENDING) {
        // A null value comes before any other; two nulls keep their model positions.
        if (a == null || b == null)
          return a == b ? index - other.index : (a == null ? -1 : 1);
        if (a instanceof Comparable)
          return ((Comparable) a).compareTo(b);
        // Values that are not Comparable are compared by their toString text.
        return a.toString().compareTo(b.toString());
      }

      // Any other sort type: reversed order
      if (a == null || b == null)
        return a == b ? other.index - index : (a == null ? 1 : -1);
      if (a instanceof Comparable)
        return ((Comparable) b).compareTo(a);
      return b.toString().compareTo(a.toString());
    }
  }
}
