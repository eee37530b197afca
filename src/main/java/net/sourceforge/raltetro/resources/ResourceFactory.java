package net.sourceforge.raltetro.resources;

import java.util.ResourceBundle;

/**
 * Hands out the resource bundles that hold the program's texts and the mnemonics of its buttons.
 */
public class ResourceFactory {
	private static final String BUNDLE = "net.sourceforge.raltetro.resources.SDMResources";

	private static final String MNEMONIC_BUNDLE = "net.sourceforge.raltetro.resources.SDMMnemonics";

	public static ResourceBundle getBundle() {
		return ResourceBundle.getBundle(BUNDLE);
	}

	public static ResourceBundle getMnemonicBundle() {
		return ResourceBundle.getBundle(MNEMONIC_BUNDLE);
	}
}
