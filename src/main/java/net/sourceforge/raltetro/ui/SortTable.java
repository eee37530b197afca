/*
 * A read-only JTable that sorts its model when a header is clicked. mouseReleased converts the
 * click to a model column and asks the SortableTableModel whether that column can be sorted.
 * Clicking the same column again flips the direction, and the column and direction are then passed
 * to sortColumn. The sorted view index and the direction are kept in fields exposed by getters. A
 * SelectedEntryObservable notification clears the sorted index and repaints the header.
 */
package net.sourceforge.raltetro.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import net.sourceforge.raltetro.model.SelectedEntryObservable;
import net.sourceforge.raltetro.model.SortableTableModel;

/** A factor to sort content in the table.
 */
public class SortTable extends JTable implements SortTypes, MouseListener, Observer {

    /**
     * A view index, not a model index; -1 means no column is marked as sorted.
     */
    protected int sortedColumnIndex = -1;

    /**
     * Starts at 0, so the first sort of a freshly clicked column passes 0 to the model; toggling
     * only ever produces 1 or 2.
     */
    protected int sortType = 0;

/**
     * 	Constructor.
     */
public SortTable() {
        super();
        // The header renderer and the click listener are installed once, so every instance reacts
        // to header clicks.
        initSortHeader();
}


    protected void initSortHeader() {
        getTableHeader().setDefaultRenderer(new SortHeaderRenderer());
        getTableHeader().addMouseListener(this);
    }


    public int getSortedColumnIndex(){
        return sortedColumnIndex;
    }

    public int getSortType(){
        return sortType;
    }

    /**
     * No cell can be edited, whatever the model says.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * Only the index is cleared; sortType keeps its last value, so the next sort reuses that
     * direction.
     */
    public void resetSortOrder(){
        this.sortedColumnIndex = -1;
    }

    public void update(Observable o, Object arg) {
        if (o instanceof SelectedEntryObservable) {
            this.resetSortOrder();
            getTableHeader().repaint();
        }
    }


    public void mouseReleased(MouseEvent e) {
        TableColumnModel columnModel = getColumnModel();
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        // Uses the model index because the user may have dragged the columns into a different view
        // order.
        int column = columnModel.getColumn(viewColumn).getModelIndex();

        SortableTableModel model = (SortableTableModel)getModel();

        if (model.isSortable(column)) {

            // clicking the already sorted column toggles the sort direction
            if (this.sortedColumnIndex == viewColumn) {
                // Repeated clicks on one column give 0 (first click), then 2, 1, 2, and so on,
                // since anything other than 2 becomes 2.
                this.sortType = (this.sortType == 2) ? 1 : 2;
            }
            this.sortedColumnIndex = viewColumn;

            model.sortColumn(column, this.sortType);
        }

    }

    public void mousePressed(MouseEvent e) {}
    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}




}
