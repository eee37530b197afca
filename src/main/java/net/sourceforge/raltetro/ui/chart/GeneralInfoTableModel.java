/*
 * Read-only two-column Swing table model that copies a vector of GeneralInfoElement name and value
 * pairs into a string grid once, at construction. All later row, column and cell queries read that
 * grid, and the two header labels come from the constructor arguments.
 */
package net.sourceforge.raltetro.ui.chart;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class GeneralInfoTableModel extends AbstractTableModel {

  String[][] data;
  /**
   * The two default labels are always overwritten by the constructor's first and second arguments.
   */
  String[] headers = new String[] {"Value", "Total"};

  public GeneralInfoTableModel(Vector<GeneralInfoElement> v, String first,
                               String second) {
    this.headers[0] = first;
    this.headers[1] = second;

    // One row per element: column 0 holds the name and column 1 the value as text. An empty vector
    // gives a table with zero rows.
    data = new String[v.size()][2];

    int r = 0, c = 0;
    for (int i = 0; i < v.size(); i++) {
      String str = v.elementAt(i).getName();
      data[r][c++] = str;
      data[r][c] = String.valueOf(v.elementAt(i).getValue());
      // Resetting c makes each row start at column 0. For example, element 2 fills data[2][0] with
      // its name and data[2][1] with its value.
      c = 0;
      r++;
    }
  }

  public int getColumnCount() {
    return headers.length;
  }

  public int getRowCount() {
    return data.length;
  }

  public String getColumnName(int column) {
    return headers[column];
  }

  public Class<? extends Serializable> getColumnClass(int columnIndex) {
    return (columnIndex == 0) ? String.class : Number.class;
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  public Object getValueAt(int row, int col) {
    return data[row][col];
  }

  /**
   * The value is cast to String, so any other type throws ClassCastException. Listeners are then
   * told that only this one row changed.
   */
  public void setValueAt(Object value, int row, int col) {
    data[row][col] = (String) value;

    // update the view:
    fireTableRowsUpdated(row, row);
  }
}
