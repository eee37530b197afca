/*
 * Defines three int constants for sort order, where zero means no sorting.
 */
package net.sourceforge.raltetro.ui;

public interface SortTypes {
    public static final int NONE = 0;
    public static final int DESCENDING = 1;
    public static final int ASCENDING = 2;
}
