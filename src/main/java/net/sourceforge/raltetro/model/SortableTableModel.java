/*
 * Adds per-column sortability checks and sorting to the Swing table model.
 */
package net.sourceforge.raltetro.model;

import javax.swing.table.TableModel;

public interface SortableTableModel extends TableModel {

    boolean isSortable(int column);

    void sortColumn(int column, int sortType);

}
