package net.sourceforge.raltetro.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Collections;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import net.sourceforge.raltetro.ui.JValuableLabel;

/**
 * Makes read-only fields clickable: a click copies the field's value to the clipboard, and a
 * click on a web or e-mail address also opens it while the browser launcher is on.
 */
public final class LinkUtil {

	private static final Pattern WEB = Pattern.compile("(?i)(https?://|ftp://|www\\.)\\S+");
	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	/**
	 * Client property holding the foreground a component had before it was first highlighted.
	 */
	private static final String PLAIN_FOREGROUND = "LinkUtil.plainForeground";

	private static boolean useBrowserLauncher = true;

	private LinkUtil() {
	}

	public static void setUseBrowserLauncher(boolean use) {
		useBrowserLauncher = use;
	}

	/**
	 * A click copies the value to the system clipboard: for a JValuableLabel its value, so a
	 * masked field copies the real text; otherwise the shown text. If the shown text is an
	 * address and the browser launcher is on, the address is opened as well.
	 */
	public static void enableComponentClick(final JComponent c) {
		c.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				String text = getText(c);
				String value = (c instanceof JValuableLabel) ? ((JValuableLabel) c).getValue() : text;
				if (value != null) {
					StringSelection selection = new StringSelection(value);
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
				}
				String url = toURL(text);
				// A double click sends a second event with count 2; the address opens only once.
				if (useBrowserLauncher && url != null && e.getClickCount() == 1)
					BrowserControl.displayURL(url);
			}
		});
	}

	/**
	 * Shows the component as a link (blue, underlined, hand cursor) when text is a web or e-mail
	 * address, and plain otherwise.
	 */
	public static void highlightLink(JComponent c, String text) {
		boolean link = toURL(text) != null;
		if (c.getClientProperty(PLAIN_FOREGROUND) == null)
			c.putClientProperty(PLAIN_FOREGROUND, c.getForeground());
		c.setForeground(link ? Color.BLUE : (Color) c.getClientProperty(PLAIN_FOREGROUND));
		c.setFont(c.getFont().deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE,
				link ? TextAttribute.UNDERLINE_ON : -1)));
		c.setCursor(link ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);
	}

	private static String getText(JComponent c) {
		if (c instanceof JLabel)
			return ((JLabel) c).getText();
		if (c instanceof JTextComponent)
			return ((JTextComponent) c).getText();
		return null;
	}

	/**
	 * Returns the address to open for text, with http:// before a bare www. address and mailto:
	 * before an e-mail address, or null when text is neither.
	 */
	private static String toURL(String text) {
		if (text == null)
			return null;
		text = text.trim();
		if (WEB.matcher(text).matches())
			return text.regionMatches(true, 0, "www.", 0, 4) ? "http://" + text : text;
		if (EMAIL.matcher(text).matches())
			return "mailto:" + text;
		return null;
	}
}
