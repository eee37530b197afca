/*
 * Declares what a file store needs: passphrases, a user and a key-store file for setup, writing
 * and reading one Serializable object, and an availability check.
 */
package net.sourceforge.raltetro.util;

import java.io.Serializable;

public interface SecureFileAccess {
	public void setFilePassPhrase(String pwd);

	public void setKeyPassPhrase(String pwd);

	public boolean ChangeKeyPassPhrase(String oldPassPhrase,
			String newPassPhrase, String keyStoreFile);

	public void setUser(String user);

	public void setKeyStore(String keyStoreFile);

	public boolean WriteFile(Serializable object, String fileName)
			throws Exception;

	public Serializable ReadFile(String fileName) throws Exception;

	public boolean isAvailable();
}
