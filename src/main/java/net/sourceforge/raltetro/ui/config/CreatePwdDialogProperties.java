package net.sourceforge.raltetro.ui.config;

import java.io.Serializable;

/**
 * Holds the properties for creating passwords.
 */
public class CreatePwdDialogProperties implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored instances readable after compatible changes to the
	 * class. Changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 5430442355862248978L;
	
	/**
	 * Length of the created password
	 */
	int passwordLength = 8;
	
	/**
	 * If the password use special chars
	 */
	boolean useSpecialChar = false;
	
	/**
	 * If the password use numbers
	 */
	boolean useNumers = true;
	
	/**
	 * If the password use upper case letters
	 */
	boolean useLetterUppercase = true;
	
	/**
	 * If the password use lower case letters
	 */
	boolean useLetterLowercase = true;
	
	/**
	 * If the password starts with an upper case letter
	 */
	boolean forceFirstChar = false;
	
	
	/**
	 * @return the passwordLength
	 */
	public int getPasswordLength() {
		// A fresh instance carries the defaults: length 8, numbers and both letter cases on,
		// special chars off.
		return passwordLength;
	}
	
	/**
	 * @return the useLetterLowercase
	 */
	public boolean isUseLetterLowercase() {
		return useLetterLowercase;
	}
	
	/**
	 * @return the useNumers
	 */
	public boolean isUseNumers() {
		return useNumers;
	}
	
	/**
	 * @return the useSpecialChar
	 */
	public boolean isUseSpecialChar() {
		return useSpecialChar;
	}
	
	/**
	 * @return the useLetterUppercase
	 */
	public boolean isUseLetterUppercase() {
		return useLetterUppercase;
	}
	
	/**
	 * @return the forceFirstChar
	 */
	public boolean isForceFirstChar() {
		return forceFirstChar;
	}
	
	/**
	 * @param passwordLength the passwordLength to set
	 */
	public void setPasswordLength(int passwordLength) {
		// No range check is made here; any int is stored as given.
		this.passwordLength = passwordLength;
	}
	
	/**
	 * @param useLetterLowercase the useLetterLowercase to set
	 */
	public void setUseLetterLowercase(boolean useLetterLowercase) {
		// Lowercase and uppercase both true is shown as Mixed in the dialog. Both false means no
		// letters.
		this.useLetterLowercase = useLetterLowercase;
	}
	
	/**
	 * @param useNumers the useNumers to set
	 */
	public void setUseNumers(boolean useNumers) {
		this.useNumers = useNumers;
	}
	
	/**
	 * @param useSpecialChar the useSpecialChar to set
	 */
	public void setUseSpecialChar(boolean useSpecialChar) {
		this.useSpecialChar = useSpecialChar;
	}
	
	/**
	 * @param useLetterUppercase the useLetterUppercase to set
	 */
	public void setUseLetterUppercase(boolean useLetterUppercase) {
		this.useLetterUppercase = useLetterUppercase;
	}
	
	
}
