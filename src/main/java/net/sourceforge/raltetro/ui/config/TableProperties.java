/*
 * Stores per-column width and position keyed by column name so a table layout can be saved;
 * looking up an unknown name returns -1 instead of failing.
 */
package net.sourceforge.raltetro.ui.config;

import java.io.Serializable;
import java.util.HashMap;

import net.sourceforge.raltetro.util.ColumnProperty;

/*
 * Anchor class for preference dialog
 */
public class TableProperties implements Serializable {
	private static final long serialVersionUID = 3278663692666367853L;
	HashMap<String, ColumnProperty> columnProperties = new HashMap<String, ColumnProperty>();

	public boolean isEmpty() {
		return columnProperties.isEmpty();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "ColumnProperties";
	}

	public void setColumnProperty(String name, int width, int position) {
		// A second call with the same name replaces the earlier entry.
		columnProperties.put(name, new ColumnProperty(name, width, position));
	}

	public int getColumnWidth(String name) {
		ColumnProperty columnProperty = columnProperties
				.get(name);
		return columnProperty != null ? columnProperty.width : -1;
	}

	public int getColumnPosition(String name) {
		ColumnProperty columnProperty = columnProperties
				.get(name);
		return columnProperty != null ? columnProperty.position : -1;
	}

	/**
	 * Returns the map itself, so changes the caller makes alter this object too.
	 */
	public synchronized HashMap<String, ColumnProperty> getColumnProperties() {
		return columnProperties;
	}

	public synchronized void setColumnProperties(
			HashMap<String, ColumnProperty> columnProperties) {
		this.columnProperties = columnProperties;
	}
}
