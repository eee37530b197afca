package net.sourceforge.raltetro.util;

import java.io.Serializable;

/**
 * Saved layout of one table column: its width and its view position.
 */
public class ColumnProperty implements Serializable {
	private static final long serialVersionUID = 6017356207725312454L;

	public String name;
	public int width;
	public int position;

	public ColumnProperty(String name, int width, int position) {
		this.name = name;
		this.width = width;
		this.position = position;
	}
}
