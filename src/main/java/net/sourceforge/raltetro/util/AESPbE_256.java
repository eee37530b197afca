package net.sourceforge.raltetro.util;

/**
 * AESPbE with a 256-bit key.
 */
public class AESPbE_256 extends AESPbE {
	public AESPbE_256() {
		super(256);
	}
}
