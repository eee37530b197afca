package net.sourceforge.raltetro.model;

import java.util.Observable;

/**
 * Observable flag telling whether hidable fields are masked.
 */
public class HidePasswordObservable extends Observable {
	/**
	 * Starts hidden, as the view panel and the Tools menu item do.
	 */
	private boolean isPasswordHidden = true;

	/**
	 * Notifies observers on every call, even when the value is unchanged.
	 */
	public void setPasswordHidden(boolean passwordHidden) {
		isPasswordHidden = passwordHidden;
		super.setChanged();
		notifyObservers();
	}

	public boolean isPasswordHidden() {
		return isPasswordHidden;
	}
}
