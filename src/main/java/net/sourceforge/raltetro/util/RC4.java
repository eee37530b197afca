/*
 * Stores a serializable object in a file encrypted with a stream cipher, and keeps each file's key
 * in a JCEKS keystore with the file name as its alias. Callers set the keystore path and both pass
 * phrases first. The keystore pass phrase opens the keystore, and the file pass phrase protects
 * each entry. WriteFile seals with a fresh key and saves it, ReadFile unseals with the stored key,
 * and ChangeKeyPassPhrase re-saves the keystore under a new pass phrase.
 */
package net.sourceforge.raltetro.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.ResourceBundle;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import net.sourceforge.raltetro.resources.ResourceFactory;

public class RC4 implements SecureFileAccess {

    static ResourceBundle res = ResourceFactory.getBundle();

    /**
     * The cipher and key generator name comes from the resource bundle; ReadFile also compares a
     * stored key's algorithm with it.
     */
    private String algorithm = res.getString("RC4");

    private byte[] salt = new byte[8];

    private int iterations = 20;

    private SecretKey key;

    private long fileLength;

    private File dataFile;

    private Cipher cipher;

    private Provider sunJce;

    private String filePasswd;

    private String keyPasswd;

    private String user;

    private String keyFile;

    /**
     * Used whenever keyFile is null or empty, resolved against the working directory.
     */
    private String defaultkeyFileName = "SDM.RC4.keystore";

    public boolean isAvailable() {
	return false;
    }

    public void setUser(String userIn) {
	user = userIn;
    }

    public void setKeyStore(String fileName) {
	keyFile = fileName;
    }

    public void setFilePassPhrase(String pass) {
	filePasswd = pass;
    }

    public void setKeyPassPhrase(String pass) {
	keyPasswd = pass;
    }

    /**
     * Reads the keystore with the old pass phrase and writes it back under the new one. Entry pass
     * phrases stay unchanged, and any failure, such as a wrong old pass phrase, is logged and
     * returned as false.
     */
    public boolean ChangeKeyPassPhrase(String oldPassPhrase, String newPassPhrase,
	    String keyStoreFile) {
	try {
	    FileInputStream fsKeysIn = null;
	    if (keyFile != null && keyFile.length() != 0) {
		fsKeysIn = new FileInputStream(keyFile);
	    } else if (new File(defaultkeyFileName).exists()) {
		fsKeysIn = new FileInputStream(defaultkeyFileName);
	    }
	    KeyStore keyStore = KeyStore.getInstance("JCEKS");
	    try {
		// With a null stream, load creates an empty keystore, so a missing default file yields an
		// empty saved keystore.
		keyStore.load(fsKeysIn, oldPassPhrase.toCharArray());
	    } finally {
		if (fsKeysIn != null)
		    fsKeysIn.close();
	    }

	    FileOutputStream fsKeysOut = null;
	    if (keyFile != null && keyFile.length() != 0)
		fsKeysOut = new FileOutputStream(keyFile);
	    else
		fsKeysOut = new FileOutputStream(defaultkeyFileName);

	    try {
		keyStore.store(fsKeysOut, newPassPhrase.toCharArray());
	    } finally {
		fsKeysOut.close();
	    }
	    return true;
	} catch (Exception e) {
	    Log.out(e);
	    return false;
	}
    }

    /**
     * Returns true on success; failures are logged and rethrown, and the data stream is closed
     * either way.
     */
    public boolean WriteFile(Serializable fileRecords, String fileName)
	    throws Exception {
	FileOutputStream fsOut = null;
	try {
	    FileInputStream fsKeysIn = null;
	    Log.out("keyFile " + keyFile);
	    // A keystore path that does not exist yet is allowed here, unlike in ReadFile, so the
	    // first write creates the keystore.
	    if (keyFile != null && keyFile.length() != 0) {
		try {
		    fsKeysIn = new FileInputStream(keyFile);
		    Log.out("Found KeyStore " + keyFile);
		} catch (FileNotFoundException fnfe) {
		    // no keystore yet; a new one is created below
		}
	    } else if (new File(defaultkeyFileName).exists()) {
		fsKeysIn = new FileInputStream(defaultkeyFileName);
	    }
	    KeyStore keyStore = KeyStore.getInstance("JCEKS");
	    Log.out("keyPasswd " + (keyPasswd == null ? "null" : "****"));
	    Log.out("fsKeysIn " + fsKeysIn);
	    try {
		// A null keyPasswd fails here, so setKeyPassPhrase must be called before writing.
		keyStore.load(fsKeysIn, keyPasswd.toCharArray());
	    } finally {
		if (fsKeysIn != null)
		    fsKeysIn.close();
	    }
	    try {
		// The stored key is not written with; getting it checks the file's pass phrase.
		keyStore.getKey(fileName, filePasswd.toCharArray());
	    } catch (KeyStoreException kse) {
		Log.out(kse);
		throw kse;
	    } catch (NoSuchAlgorithmException nsae) {
		Log.out(nsae);
		throw nsae;
	    } catch (UnrecoverableKeyException uke) {
		Log.out(uke);
		throw uke;
	    }

	    fsOut = new FileOutputStream(fileName);

	    cipher = Cipher.getInstance(algorithm);
	    // A new key at every write: RC4 takes no nonce, so the same key would repeat the
	    // keystream of the file's earlier version.
	    KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
	    SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "SUN");
	    // 128-bit keys are tried first; a provider rejecting that size gets 56 bits.
	    try {
		keyGen.init(128, secureRandom);
	    } catch (InvalidParameterException ex) {
		keyGen.init(56, secureRandom);
	    }
	    SecretKey generatedKey = keyGen.generateKey();
	    SecretKeySpec skeySpec = new SecretKeySpec(generatedKey.getEncoded(), algorithm);
	    cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
	    // SealedObject serializes fileRecords and encrypts the bytes; the sealed result is then
	    // serialized to the file.
	    SealedObject sealedObject = new SealedObject(fileRecords, cipher);
	    ObjectOutputStream outputStream = new ObjectOutputStream(fsOut);
	    outputStream.writeObject(sealedObject);
	    outputStream.flush();
	    Log.out("the key is new now update the keyStore " + generatedKey);
	    // Replaces any earlier entry for this file name, protected by the file pass phrase, so the
	    // next ReadFile finds this key.
	    keyStore.setKeyEntry(fileName, generatedKey, filePasswd
		    .toCharArray(), null);
	    FileOutputStream fsKeysOut = null;
	    if (keyFile != null && keyFile.length() != 0)
		fsKeysOut = new FileOutputStream(keyFile);
	    else
		fsKeysOut = new FileOutputStream(defaultkeyFileName);
	    // Saved after the data file, to the same path the keystore was read from.
	    try {
		keyStore.store(fsKeysOut, keyPasswd.toCharArray());
	    } finally {
		fsKeysOut.close();
	    }
	    return true;
	} catch (Exception e) {
	    Log.out("fileName=" + fileName);
	    Log.out("algorithm=" + algorithm);
	    Log.out(e);
	    throw e;
	} finally {
	    if (fsOut != null)
		fsOut.close();
	}
    }

    /**
     * Returns the object WriteFile sealed under this file name; errors are logged and rethrown.
     */
    public Serializable ReadFile(String fileName) throws Exception {
	Key secretKey = null;
	SecretKey generatedKey = null;
	FileInputStream fsIn = null;
	try {
	    FileInputStream fsKeysIn = null;
	    Log.out("keyFile " + keyFile);
	    if (keyFile != null && keyFile.length() != 0) {
		try {
		    fsKeysIn = new FileInputStream(keyFile);
		    Log.out("Found KeyStore " + keyFile);
		} catch (FileNotFoundException ex) {
		    Log.out(ex);
		    fsKeysIn = null;
		    throw new Exception("KeyStore file not found", ex);
		}
	    } else if (new File(defaultkeyFileName).exists()) {
		fsKeysIn = new FileInputStream(defaultkeyFileName);
	    }
	    KeyStore keyStore = KeyStore.getInstance("JCEKS");
	    try {
		Log.out("keyPasswd " + (keyPasswd == null ? "null" : "****"));
		Log.out("fsKeysIn " + fsKeysIn);
		keyStore.load(fsKeysIn, keyPasswd.toCharArray());
	    } catch (IOException ex) {
		// A wrong keystore pass phrase surfaces from load as an IOException.
		throw new Exception("KeyStore corrupt or bad keystore password"
			, ex);
	    } finally {
		if (fsKeysIn != null)
		    fsKeysIn.close();
	    }
	    try {
		secretKey = keyStore.getKey(fileName, filePasswd.toCharArray());
		// A stored key whose algorithm name differs from the configured one is ignored.
		if (secretKey != null
			&& secretKey.getAlgorithm().compareTo(algorithm) != 0)
		    secretKey = null;
	    } catch (KeyStoreException kse) {
		Log.out(kse);
		throw kse;
	    } catch (NoSuchAlgorithmException nsae) {
		Log.out(nsae);
		throw nsae;
	    } catch (UnrecoverableKeyException uke) {
		Log.out(uke);
		throw uke;
	    }
	    fsIn = new FileInputStream(fileName);
	    cipher = Cipher.getInstance(algorithm);
	    byte[] rawKey = null;
	    if (secretKey == null) {
		KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
		SecureRandom secureRandom = SecureRandom
			.getInstance("SHA1PRNG", "SUN");
		try {
		    keyGen.init(128, secureRandom);
		} catch (InvalidParameterException ex) {
		    keyGen.init(56, secureRandom);
		}
		generatedKey = keyGen.generateKey();
		rawKey = generatedKey.getEncoded();
	    } else {
		rawKey = secretKey.getEncoded();
	    }
	    SecretKeySpec skeySpec = new SecretKeySpec(rawKey, algorithm);
	    cipher.init(Cipher.DECRYPT_MODE, skeySpec);
	    ObjectInputStream inputStream = new ObjectInputStream(fsIn);
	    // The file must hold one serialized SealedObject; getObject decrypts and deserializes it.
	    SealedObject sealedObject = (SealedObject) inputStream.readObject();
	    Serializable fileRecords = (Serializable) sealedObject
		    .getObject(cipher);
	    return fileRecords;
	} catch (Exception e) {
	    Log.out("fileName=" + fileName);
	    Log.out("algorithm=" + algorithm);
	    Log.out(e);
	    throw e;
	} finally {
	    if (fsIn != null)
		fsIn.close();
	}
    }
}
