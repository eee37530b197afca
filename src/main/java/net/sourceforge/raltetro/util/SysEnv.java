/*
 * Captures Java, locale, operating-system and user settings from the system properties once, in a
 * static initializer, and serves them through static getters without refreshing them. It also
 * derives a minor Java version number for the version checks and can apply one font to all Swing
 * defaults.
 */
package net.sourceforge.raltetro.util;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.UIManager;

public final class SysEnv {
	private static String javaVersionReal;

	private static int javaVersionInt;

	private static String javaCompiler;

	private static final String SDM_HOME = ".sdm";

	public static String userHome;

	public static String userDir;

	private static String locale;

	private static String country;

	private static String language;

	private static String fileEncoding;

	private static String osName;

	private static String osVersion;

	private static String userName;

	static {
		Properties props = System.getProperties();
		javaCompiler = props.getProperty("java.compiler");
		javaVersionReal = props.getProperty("java.version");
		// userHome is the .sdm subdirectory of the home directory with a trailing separator, e.g.
		// /home/u/.sdm/ on Unix-like systems.
		userHome = props.getProperty("user.home")
				+ props.getProperty("file.separator") + SDM_HOME
				+ props.getProperty("file.separator");
		userDir = props.getProperty("user.dir");
		locale = (Locale.getDefault()).toString();
		country = System.getProperty("user.country");
		language = System.getProperty("user.language");
		fileEncoding = System.getProperty("file.encoding");
		osName = System.getProperty("os.name");
		osVersion = System.getProperty("os.version");
		userName = System.getProperty("user.name");
		// The second dot-separated token becomes javaVersionInt: "1.5.0_22" gives 5 and "11.0.2"
		// gives 0, while "17" has no second token and leaves it at 0.
		StringTokenizer tk = new StringTokenizer(javaVersionReal, ".");
		if (tk.hasMoreTokens()) {
			tk.nextToken();
			if (tk.hasMoreTokens()) {
				javaVersionInt = Integer.parseInt(tk.nextToken());
			}
		}

	}

	private SysEnv() {
	}

	public static boolean isJavaVersion1_3() {
		if (javaVersionInt == 3) {
			return true;
		}
		return false;
	}

	public static boolean isGreaterThanJavaVersion1_3() {
		if (javaVersionInt > 3) {
			return true;
		}
		return false;
	}

	public static boolean isGreaterThanJavaVersion1_5() {
		if (javaVersionInt > 5) {
			return true;
		}
		return false;
	}

	public static String getJavaCompiler() {
		return javaCompiler;
	}

	public static String getJavaVersion() {
		return javaVersionReal;
	}

	/**
	 * Replaces every UIManager default whose current value is a Font, so components created
	 * afterwards use f.
	 */
	public static void setGlobalFont(Font f) {
		java.util.Enumeration keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			if (UIManager.get(key) instanceof Font) {
				UIManager.put(key, f);
			}
		}
	}

	/**
	 * @return Returns the locale.
	 */
	public static String getLocale() {
		return locale;
	}

	/**
	 * @return Returns the country.
	 */
	public static String getCountry() {
		return country;
	}

	/**
	 * @return Returns the language.
	 */
	public static String getLanguage() {
		return language;
	}

	/**
	 * @return Returns the fileEncoding.
	 */
	public static String getFileEncoding() {
		return fileEncoding;
	}

	/**
	 * @return Returns the osName.
	 */
	public static String getOsName() {
		return osName;
	}

	/**
	 * @return Returns the osVersion.
	 */
	public static String getOsVersion() {
		return osVersion;
	}

	/**
	 * @return Returns the userName.
	 */
	public static String getUserName() {
		return userName;
	}
}
