package net.sourceforge.raltetro.model;

import java.util.Observable;

/**
 * Observable flag telling whether clicked links open in the browser.
 */
public class UseBrowserLauncherObservable extends Observable {
	/**
	 * Starts on, as UseBrowserProperties does.
	 */
	private boolean isUseBrowserLauncher = true;

	/**
	 * Notifies observers on every call, even when the value is unchanged.
	 */
	public void setUseBrowserLauncher(boolean useBrowserLauncher) {
		isUseBrowserLauncher = useBrowserLauncher;
		super.setChanged();
		notifyObservers();
	}

	public boolean isUseBrowserLauncher() {
		return isUseBrowserLauncher;
	}
}
