package net.sourceforge.raltetro.model;

import java.util.EventObject;

/**
 * Tells entry listeners how the entry tree changed. The action codes are the ones SafetyBox
 * passes: 0 reload, 1 update, 2 add, 3 delete.
 */
public class LoginEntryEvent extends EventObject {

	static final int RELOADED = 0;
	static final int UPDATED = 1;
	static final int ADDED = 2;
	static final int DELETED = 3;

	private LoginEntry changedEntry;
	/**
	 * Copy of the entry taken before an update; null for the other actions.
	 */
	private LoginEntry oldEntry;
	private LoginEntry rootEntry;
	private int action;

	/**
	 * For a reload: the new root is also the changed entry.
	 */
	public LoginEntryEvent(Object source, LoginEntry root, int action) {
		this(source, root, null, root, action);
	}

	/**
	 * For an add or a delete.
	 */
	public LoginEntryEvent(Object source, LoginEntry changed, LoginEntry root, int action) {
		this(source, changed, null, root, action);
	}

	/**
	 * For an update: oldCopy holds the values the changed entry had before.
	 */
	public LoginEntryEvent(Object source, LoginEntry changed, LoginEntry oldCopy,
			LoginEntry root, int action) {
		super(source);
		this.changedEntry = changed;
		this.oldEntry = oldCopy;
		this.rootEntry = root;
		this.action = action;
	}

	public boolean isReloaded() {
		return action == RELOADED;
	}

	public boolean isUpdated() {
		return action == UPDATED;
	}

	public boolean isAdded() {
		return action == ADDED;
	}

	public boolean isDeleted() {
		return action == DELETED;
	}

	public LoginEntry getChangedEntry() {
		return changedEntry;
	}

	public LoginEntry getOldEntry() {
		return oldEntry;
	}

	public LoginEntry getRootEntry() {
		return rootEntry;
	}
}
