/*
 * Maps each algorithm choice to a factory for SecureFileAccess objects. Each constant overrides
 * getInstance to build its matching implementation, and carries a description string passed to the
 * constructor.
 */
package net.sourceforge.raltetro.util;

public enum EncryptionAlgorithms {

	AESPbE("AES") {
		@Override
		public SecureFileAccess getInstance() {
			return new AESPbE();
		}
	}, AESPbE_256("AESPbE_256") {
		@Override
		public SecureFileAccess getInstance() {
			return new AESPbE_256();
		}
	}, DESwPbE("DESwPbE") {
		@Override
		public SecureFileAccess getInstance() {
			return new DESwPbE();
		}
	};

	private String description;

	EncryptionAlgorithms(final String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	/**
	 * Every constant overrides this, so each call returns a new object.
	 */
	public abstract SecureFileAccess getInstance();
}
