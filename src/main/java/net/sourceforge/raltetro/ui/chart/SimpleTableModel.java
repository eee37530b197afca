/*
 * Read-only two-column table model built from a Hashtable of string keys to integer counts. Each
 * key and its count, as text, become one row of a string grid filled once at construction. Row
 * order follows the Hashtable's key enumeration, which is unspecified.
 */
package net.sourceforge.raltetro.ui.chart;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.table.AbstractTableModel;

public class SimpleTableModel extends AbstractTableModel {

  String[][] data;
  String[] headers = new String[] {"Value", "Total"};

  public SimpleTableModel(Hashtable<String, Integer> h, String first, String second) {
    this.headers[0] = first;
    this.headers[1] = second;

    // Sized by h.size(), so an empty Hashtable yields a table with zero rows.
    data = new String[h.size()][2];

    int r = 0, c = 0;
    for (Enumeration<String> e = h.keys(); e.hasMoreElements(); ) {
      String str = e.nextElement();

      data[r][c++] = str;
      // A Hashtable holds no null values, so each count prints as its number; for example, a count
      // of 5 is stored as "5".
      data[r][c] = String.valueOf(h.get(str));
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
   * A non-String value throws ClassCastException here; otherwise only the changed row is reported
   * to listeners.
   */
  public void setValueAt(Object value, int row, int col) {
    data[row][col] = (String) value;

    // update the view:
    fireTableRowsUpdated(row, row);
  }
}
