package net.sourceforge.raltetro.ui;

import javax.swing.JLabel;

/**
 * A label that also keeps the real text of a field whose shown text may be masked.
 */
public class JValuableLabel extends JLabel {

	private String value;

	/**
	 * Sets the shown text and makes it the value too; call setValue afterwards to keep a different
	 * real text behind a masked one.
	 */
	@Override
	public void setText(String text) {
		super.setText(text);
		value = text;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
