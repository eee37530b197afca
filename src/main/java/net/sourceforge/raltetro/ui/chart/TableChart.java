package net.sourceforge.raltetro.ui.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Bar chart of a table model: one bar per row, as high as the number in column 1, side by side
 * across the full width. The tooltip of a bar gives its row's name (column 0) and number.
 */
public class TableChart extends JComponent implements TableModelListener {

  private TableModel model;

  public TableChart(TableModel model) {
    this.model = model;
    model.addTableModelListener(this);
  }

  public void tableChanged(TableModelEvent e) {
    repaint();
  }

  /**
   * The models hold their numbers as text, so column 1 is read through its string form.
   */
  private double getNumber(int row) {
    return Double.parseDouble(String.valueOf(model.getValueAt(row, 1)));
  }

  protected void paintComponent(Graphics g) {
    int rows = model.getRowCount();
    double max = 0;
    for (int row = 0; row < rows; row++) {
      max = Math.max(max, getNumber(row));
    }
    for (int row = 0; row < rows; row++) {
      // Bar edges are computed from the row index, so the bars fill the width without gaps.
      int left = row * getWidth() / rows;
      int right = (row + 1) * getWidth() / rows;
      // All numbers zero makes 0 / 0.0, which casts to a height of 0.
      int height = (int) (getNumber(row) * getHeight() / max);
      g.setColor(Color.getHSBColor((float) row / rows, 0.6f, 0.9f));
      g.fillRect(left, getHeight() - height, right - left, height);
      g.setColor(Color.DARK_GRAY);
      g.drawRect(left, getHeight() - height, right - left - 1, height - 1);
    }
  }

  public String getToolTipText(MouseEvent e) {
    int rows = model.getRowCount();
    if (rows == 0) {
      return null;
    }
    // The bar under the mouse, by the same division of the width as in paintComponent.
    int row = e.getX() * rows / getWidth();
    return model.getValueAt(row, 0) + ": " + model.getValueAt(row, 1);
  }
}
