package net.sourceforge.raltetro.util;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * AESPbE with the JCE's PBEWithMD5AndDES and a random 8-byte salt.
 */
public class DESwPbE extends AESPbE {
	private static final String ALGORITHM = "PBEWithMD5AndDES";

	public DESwPbE() {
		super(ALGORITHM, 64, 8);
	}

	/**
	 * The PBE key holds only the passphrase; the cipher mixes in the salt of its parameters, which
	 * the SealedObject keeps.
	 */
	@Override
	protected Key getKey(char[] passPhrase, byte[] salt) throws GeneralSecurityException {
		return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(passPhrase));
	}

	/**
	 * Parameters to encrypt with: the salt and the iteration count.
	 */
	@Override
	protected AlgorithmParameterSpec getParameterSpec(byte[] salt) {
		return new PBEParameterSpec(salt, ITERATIONS);
	}
}
