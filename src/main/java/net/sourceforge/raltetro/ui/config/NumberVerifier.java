package net.sourceforge.raltetro.ui.config;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Accepts text fields holding a number between 1 and 9999.
 */
class NumberVerifier extends InputVerifier  {
	
	int val = 0;

	/**
	 * Accepts whole numbers from 1 to 9999. Text Integer.valueOf cannot parse, such as "12a", and
	 * empty text are rejected.
	 */
	public boolean verify(JComponent component) {
	    if (((JTextField) component).getText().length()>0) try {val = Integer.valueOf(((JTextField) component).getText()).intValue();} catch (Exception e) {return false;} else return false;
		return (val>0 && val<10000);
	}

	/* (non-Javadoc)
	 * @see javax.swing.InputVerifier#shouldYieldFocus(javax.swing.JComponent)
	 */
	public boolean shouldYieldFocus(JComponent c) {
		// Focus stays in the field until verify accepts its text.
		return verify(c);
	}
	
	public int getValue() {
		return val;
	}
}
