package net.sourceforge.raltetro.model;

import java.util.Observable;

/**
 * Makes setChanged() public so that other classes can call it.
 * 
 * 
 */
public class ObservableModel extends Observable {

	/**
	 * This is here to override java.util.Observable
	 */
	@Override
	public void setChanged() {
		// Widened to public so code outside an Observable subclass can mark it changed before
		// notifyObservers.
		super.setChanged();
	}

}
