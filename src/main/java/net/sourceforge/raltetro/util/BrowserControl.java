package net.sourceforge.raltetro.util;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens web and mailto: addresses in the desktop's programs.
 */
public final class BrowserControl {

	private BrowserControl() {
	}

	/**
	 * Uses java.awt.Desktop where it can browse or mail; otherwise hands the address to
	 * xdg-open. Failures are only logged.
	 */
	public static void displayURL(String url) {
		try {
			boolean mail = url.startsWith("mailto:");
			Desktop.Action action = mail ? Desktop.Action.MAIL : Desktop.Action.BROWSE;
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action)) {
				if (mail)
					Desktop.getDesktop().mail(new URI(url));
				else
					Desktop.getDesktop().browse(new URI(url));
			} else {
				Runtime.getRuntime().exec(new String[] { "xdg-open", url });
			}
		} catch (Exception e) {
			Log.out(e);
		}
	}
}
