/*
 * Computes the top-left point that centres a size inside a rectangle, and moves a component there.
 */
package net.sourceforge.raltetro.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public final class WindowPosition {

	private WindowPosition() {
	}

	public static Point centreWithin(Rectangle r, Dimension d) {
		Point p = new Point();
		// r at (100,50) sized 800x600 with d 300x200 gives (350,250).
		p.x = r.x + ((r.width - d.width) >> 1);
		p.y = r.y + ((r.height - d.height) >> 1);
		return p;
	}

	public static void centreWithin(Component parent, Component c) {
		c.setLocation(centreWithin(parent.getBounds(), c.getSize()));
	}
}
