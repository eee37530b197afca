package net.sourceforge.raltetro.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SealedObject;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-based file access with AES/CBC and a 128-bit key derived from the file pass phrase by
 * PBKDF2. The file holds a header naming algorithm and key size, the random salt, and the
 * SealedObject, which carries the cipher parameters (the random IV). Subclasses pass another key
 * size or cipher.
 */
public class AESPbE implements SecureFileAccess {
	protected static final int ITERATIONS = 65536;

	private static final SecureRandom RANDOM = new SecureRandom();

	private final String algorithm;

	private final int keySize;

	private final int saltLength;

	private final String header;

	private String filePasswd;

	private String keyPasswd;

	private String user;

	private String keyFile;

	public AESPbE() {
		this(128);
	}

	protected AESPbE(int keySize) {
		this("AES/CBC/PKCS5Padding", keySize, 16);
	}

	protected AESPbE(String algorithm, int keySize, int saltLength) {
		this.algorithm = algorithm;
		this.keySize = keySize;
		this.saltLength = saltLength;
		this.header = algorithm + "/" + keySize;
	}

	/**
	 * True when the JCE has the cipher and allows its key size.
	 */
	public boolean isAvailable() {
		try {
			Cipher.getInstance(algorithm);
			return Cipher.getMaxAllowedKeyLength(algorithm) >= keySize;
		} catch (GeneralSecurityException e) {
			return false;
		}
	}

	/**
	 * Sets the passphrase the key of the file is derived from
	 *
	 * @params s, String
	 */
	public void setFilePassPhrase(String s) {
		filePasswd = s;
	}

	/**
	 * Only stored: a password-based file has no key store.
	 *
	 * @params s, String
	 */
	public void setKeyPassPhrase(String s) {
		keyPasswd = s;
	}

	/**
	 * Only stored: a password-based file has no key store.
	 *
	 * @params s, String
	 */
	public void setKeyStore(String s) {
		keyFile = s;
	}

	/**
	 * Only stored: a password-based file has no key store.
	 *
	 * @params s, String
	 */
	public void setUser(String s) {
		user = s;
	}

	/**
	 * Does nothing and returns false: there is no key store; the passphrase of a file is changed by
	 * writing the file again with the new one.
	 */
	public boolean ChangeKeyPassPhrase(String oldPassPhrase, String newPassPhrase, String keyStoreFile) {
		return false;
	}

	/**
	 * Write object to filename, encrypted under the file passphrase
	 *
	 * @params Serializable, String
	 */
	public boolean WriteFile(Serializable o, String fileName) throws Exception {
		try {
			byte[] salt = new byte[saltLength];
			RANDOM.nextBytes(salt);
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(filePasswd.toCharArray(), salt), getParameterSpec(salt));
			SealedObject sealedObject = new SealedObject(o, cipher);
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName))) {
				out.writeUTF(header);
				out.writeObject(salt);
				out.writeObject(sealedObject);
			}
			return true;
		} catch (Exception e) {
			Log.out("fileName=" + fileName);
			Log.out("algorithm=" + header);
			Log.out(e);
			throw e;
		}
	}

	/**
	 * Read the object from filename; throws when the passphrase is wrong or the file is not of this
	 * algorithm
	 *
	 * @params String
	 */
	public Serializable ReadFile(String fileName) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName))) {
			if (!header.equals(in.readUTF())) {
				throw new IOException("Not a file of " + header);
			}
			byte[] salt = (byte[]) in.readObject();
			SealedObject sealedObject = (SealedObject) in.readObject();
			return (Serializable) sealedObject.getObject(getKey(filePasswd.toCharArray(), salt));
		} catch (Exception e) {
			Log.out("fileName=" + fileName);
			Log.out("algorithm=" + header);
			Log.out(e);
			throw e;
		}
	}

	/**
	 * Derives the AES key from the passphrase and salt with PBKDF2.
	 */
	protected Key getKey(char[] passPhrase, byte[] salt) throws GeneralSecurityException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
		byte[] key = factory.generateSecret(new PBEKeySpec(passPhrase, salt, ITERATIONS, keySize)).getEncoded();
		return new SecretKeySpec(key, "AES");
	}

	/**
	 * Parameters to encrypt with: a random IV.
	 */
	protected AlgorithmParameterSpec getParameterSpec(byte[] salt) {
		byte[] iv = new byte[16];
		RANDOM.nextBytes(iv);
		return new IvParameterSpec(iv);
	}
}
