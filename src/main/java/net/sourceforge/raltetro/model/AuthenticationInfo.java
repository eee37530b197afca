/*
 * Holds login credentials, a passphrase and the chosen encryption algorithm, and lists the
 * algorithms whose implementations report themselves available. Either passphrase setter raises
 * the flag that hasPassphrase reports, and equality depends on the passphrase alone.
 */
package net.sourceforge.raltetro.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import net.sourceforge.raltetro.util.EncryptionAlgorithms;
import net.sourceforge.raltetro.util.SecureFileAccess;

public class AuthenticationInfo {
	String username;

	String password;

	String passphrase;

	EncryptionAlgorithms encryptionAlgorithm;

	/**
	 * Set to true by either passphrase setter and never reset in this class, even when the
	 * passphrase set is null.
	 */
	boolean hasPassphrase = false;

	public AuthenticationInfo() {
		super();
	}

	public void setPassphrase(String passphrase) {
		this.passphrase = passphrase;
		hasPassphrase = true;
	}

	public void setPassphrase(String one, String two) {
		// Joins the two parts in order; for example "ab" and "cd" give "abcd".
		this.passphrase = "" + one + two;
		hasPassphrase = true;
	}

	public String getPassphrase() {
		return this.passphrase;
	}

	public EncryptionAlgorithms getEncryptionAlgorithm() {
		return this.encryptionAlgorithm;
	}

	public void setEncryptionAlgorithm(EncryptionAlgorithms encryptionAlgorithm) {
		this.encryptionAlgorithm = encryptionAlgorithm;
	}

	public SecureFileAccess getEncryptionAlgorithmInstance() {
		// setEncryptionAlgorithm must have been called first; with no algorithm set there is no
		// enum value to ask for an instance.
		return encryptionAlgorithm.getInstance();
	}

	public boolean hasPassphrase() {
		return hasPassphrase;
	}

	/**
	 * Returns a list of encryption algorithms that are available.
	 */
	public static Collection<EncryptionAlgorithms> getAllEncryptionAlgorithm() {
		// Keeps enum declaration order; the result is empty when no algorithm reports itself
		// available.
		Collection<EncryptionAlgorithms> c = new ArrayList<EncryptionAlgorithms>();

		for (EncryptionAlgorithms ea : EncryptionAlgorithms.values()) {
			if (ea.getInstance().isAvailable()) {
				c.add(ea);
			}
		}

		return c;
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof AuthenticationInfo) {
			// Username, password and algorithm are ignored, and two objects whose passphrases are
			// both null are equal.
			return Objects.equals(((AuthenticationInfo) other).passphrase, passphrase);
		}
		return false;
	}
}
