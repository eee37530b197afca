package net.sourceforge.raltetro.model;

import java.util.Observable;

/**
 * Observable object that wraps an Entry. used to signal components when an
 * entry is selected by the user.
 */
public class SelectedEntryObservable extends Observable {

	LoginEntry selectedEntry;
	
	/**
	 * Constructor for SelectedEntryObservable.
	 */
	public SelectedEntryObservable() {
		super();
	}
	
	/**
	 * set which entry was selected and notify observers.
	 * @param entry
	 */
	public void setEntry(LoginEntry entry) {
		// setChanged must come first or notifyObservers sends nothing.
		super.setChanged();
		selectedEntry = entry;
		notifyObservers(selectedEntry);
	}

	public LoginEntry getEntry() {
		return selectedEntry;
	}

	/**
	 * Observers receive null as the selected entry.
	 */
	public void unselect() {
		setEntry(null);
	}
	
}
