/*
 * Computes one-shot statistics for a controller's entry tree. The constructor walks the whole tree
 * from the root twice: once for dates and expiry, once for counts. It stores the results in fields
 * that only the getters read afterwards. The count tables map each distinct type, category, email,
 * username and password to how many entries carry it. Nothing is recalculated later, so a new
 * instance is needed after the data changes.
 */
package net.sourceforge.raltetro.model;

import java.util.Date;
import java.util.Hashtable;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.util.Log;

public class StatisticModel {

	private int totEntries = 0;

	private int totEmail = 0;

	private int totCategory = 0;

	private int totPassword = 0;

	private int totUsername = 0;

	/**
	 * Entries whose expiry date lies before the moment they are visited.
	 */
	private int totExpired = 0;
	
	private int totDateExpiredSet = 0;

	/**
	 * The four date extremes start at the root's own dates, and dateStatistics then widens them.
	 */
	private Date olderDateCreated = null;

	private Date recentDateCreated = null;

	private Date olderDateModified = null;

	private Date recentDateModified = null;

	private Hashtable<String, Integer> category = new Hashtable<>();

	private Hashtable<String, Integer> email = new Hashtable<>();

	private Hashtable<String, Integer> username = new Hashtable<>();

	private Hashtable<String, Integer> password = new Hashtable<>();

	private Hashtable<String, Integer> type = new Hashtable<>();

	public StatisticModel(SDMController sdm) {
		olderDateCreated = sdm.getRootEntry().getDateCreated();
		recentDateCreated = sdm.getRootEntry().getDateCreated();
		olderDateModified = sdm.getRootEntry().getDateLastModified();
		recentDateModified = sdm.getRootEntry().getDateLastModified();

		Log.out("olderDateCreated " + olderDateCreated);
		Log.out("recentDateCreated " + recentDateCreated);
		Log.out("olderDateModified " + olderDateModified);
		Log.out("recentDateModified " + recentDateModified);

		// The root itself is visited by both walks, so its dates are compared against themselves
		// and its fields are counted.
		dateStatistics(sdm.getRootEntry());
		statistics(sdm.getRootEntry());
		
		// email and category totals come from the controller's lists,
		// password and username totals are the distinct values found
		totEmail = sdm.getEmails().size();
		totCategory = sdm.getCategories().size();
		// These must follow statistics(), since they are the sizes of the tables it fills.
		totPassword = password.size();
		totUsername = username.size();
	}

	/**
	 * Visits an entry and then each descendant depth first, so totEntries includes the root. A
	 * root with two children, one of which has one child, gives 4. For each of the five fields, a
	 * non-null value adds one to the count under that value, and a null value is logged and
	 * skipped. For example, passwords "a", "a" and "b" give {a=2, b=1}, and totPassword becomes 2,
	 * the number of distinct passwords.
	 */
	private synchronized void statistics(LoginEntry entry) {
		totEntries++;

		if (entry.getType() != null) {
			if (type.containsKey(entry.getType())) {
				int i = type.get(entry.getType()).intValue();
				type.put(entry.getType(), i + 1);
			} else
				type.put(entry.getType(), 1);
		} else
			Log.out("Type is null " + entry.getTitle());

		if (entry.getCategory() != null) {
			if (category.containsKey(entry.getCategory())) {
				int i = category.get(entry.getCategory()).intValue();
				category.put(entry.getCategory(), i + 1);
			} else
				category.put(entry.getCategory(), 1);
		} else
			Log.out("Category is null " + entry.getTitle());

		if (entry.getEmail() != null) {
			if (email.containsKey(entry.getEmail())) {
				int i = email.get(entry.getEmail()).intValue();
				email.put(entry.getEmail(), i + 1);
			} else
				email.put(entry.getEmail(), 1);
		} else
			Log.out("Email is null " + entry.getTitle());

		if (entry.getUsername() != null) {
			if (username.containsKey(entry.getUsername())) {
				int i = username.get(entry.getUsername()).intValue();
				username.put(entry.getUsername(), i + 1);
			} else
				username.put(entry.getUsername(), 1);
		} else
			Log.out("Username is null " + entry.getTitle());

		if (entry.getPassword() != null) {
			if (password.containsKey(entry.getPassword())) {
				int i = password.get(entry.getPassword()).intValue();
				password.put(entry.getPassword(), i + 1);
			} else
				password.put(entry.getPassword(), 1);
		} else
			Log.out("Password is null " + entry.getTitle());

		for (LoginEntry e : entry.getEntries()) {
			statistics(e);
		}
	}

	private synchronized void dateStatistics(LoginEntry entry) {
		// A null extreme is replaced by the current entry's date, which may itself be null. A
		// non-null extreme moves only when the entry's date is non-null and further out.
		if (olderDateCreated != null) {
			if (entry.getDateCreated() != null && entry.getDateCreated().before(olderDateCreated))
				olderDateCreated = entry.getDateCreated();
		} else
			olderDateCreated = entry.getDateCreated();

		if (recentDateCreated != null) {
			if (entry.getDateCreated() != null && entry.getDateCreated().after(recentDateCreated))
				recentDateCreated = entry.getDateCreated();
		} else
			recentDateCreated = entry.getDateCreated();

		if (olderDateModified != null) {
			if (entry.getDateLastModified() != null && entry.getDateLastModified().before(olderDateModified))
				olderDateModified = entry.getDateLastModified();
		} else
			olderDateModified = entry.getDateLastModified();

		if (recentDateModified != null) {
			if (recentDateModified != null && entry.getDateLastModified() != null
					&& entry.getDateLastModified().after(recentDateModified))
				recentDateModified = entry.getDateLastModified();
		} else
			recentDateModified = entry.getDateLastModified();

		// An expiry counts as passed when it is before the current time, read again for each
		// entry. Any entry with an expiry date also counts toward totDateExpiredSet.
		if (entry.getDateExpires() != null && entry.getDateExpires().before(new Date()))
			totExpired++;

		if (entry.getDateExpires() != null) {
			totDateExpiredSet++;
		}

		for (LoginEntry e : entry.getEntries()) {
			dateStatistics(e);
		}
	}

	/**
	 * @return the totEntries
	 */
	public int getTotEntries() {
		return totEntries;
	}

	/**
	 * @return the totEmail
	 */
	public int getTotEmail() {
		return totEmail;
	}

	/**
	 * @return the totCategory
	 */
	public int getTotCategory() {
		return totCategory;
	}

	/**
	 * @return the totExpired
	 */
	public int getTotExpired() {
		return totExpired;
	}

	public int getTotUsername() {
		return totUsername;
	}

	public int getTotPassword() {
		return totPassword;
	}
	
	public int getTotDateExpiredSet() {
		return totDateExpiredSet;
	}

	/**
	 * @return the olderDateCreated
	 */
	public Date getOlderDateCreated() {
		return olderDateCreated;
	}

	/**
	 * @return the recentDateCreated
	 */
	public Date getRecentDateCreated() {
		return recentDateCreated;
	}

	/**
	 * @return the olderDateModified
	 */
	public Date getOlderDateModified() {
		return olderDateModified;
	}

	/**
	 * @return the recentDateModified
	 */
	public Date getRecentDateModified() {
		return recentDateModified;
	}

	/**
	 * The returned tables are the live ones held by this object.
	 */
	public Hashtable<String, Integer> getCategory() {
		return category;
	}

	public Hashtable<String, Integer> getEmail() {
		return email;
	}

	public Hashtable<String, Integer> getPassword() {
		return password;
	}

	public Hashtable<String, Integer> getType() {
		return type;
	}
}
