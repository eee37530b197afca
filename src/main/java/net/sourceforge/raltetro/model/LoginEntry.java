/*
 * A node in a tree of login records: each entry carries text fields, dates and a vector of child
 * entries, with a back link to its parent. Each constructor stamps the creation date through init,
 * and the full constructor then replaces it with the given value. The last-modified date is
 * stamped only by setTitle. clone copies the whole subtree, and titles give the natural order, so
 * a null title sorts like an empty one.
 */
package net.sourceforge.raltetro.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

public class LoginEntry implements Serializable, Cloneable, Comparable<LoginEntry> {

	/**
	 * Key the table model passes to its TypeManager to pick the display rules for this entry; may
	 * be null.
	 */
	protected Integer typeCode;
	protected String title;
	protected String category;
	protected String type;
	protected String email;
	protected String username;
	protected String password;
	protected String siteURL;
	protected String notes;
	protected String other;
	protected Date dateCreated;
	protected Date dateLastModified;
	protected Date dateExpires;
	protected int categoryExpires;
	protected String iconURL;
	/**
	 * Children in insertion order; addEntry and removeEntry change it directly, and getEntries
	 * returns this same vector, not a copy.
	 */
	protected Vector<LoginEntry> entries;
	/**
	 * Not set by addEntry; callers link the child to its parent themselves, as clone does.
	 */
	protected LoginEntry parentEntry;

	private static final long serialVersionUID = -21993197525751761L;

	public LoginEntry() {
		entries = new Vector<LoginEntry>(1);
		init();
	}
	
	public LoginEntry( Integer typeCode, String title, String category,
	 String type, String email, String username, String password,
	 String siteURL, String notes, String other, Date dateCreated,
	 Date dateLastModified, Date dateExpires, int categoryExpires,
	 String iconURL, Vector<LoginEntry> entries )
	{
		// init() runs before the fields are assigned, so the dateCreated passed in is kept.
		init();
		this.typeCode = typeCode;
		this.title = title;
		this.category = category;
		this.type = type;
		this.email = email;
		this.username = username;
		this.password = password;
		this.siteURL = siteURL;
		this.notes = notes;
		this.other = other;
		this.dateCreated = dateCreated;
		this.dateLastModified = dateLastModified;
		this.dateExpires = dateExpires;
		this.categoryExpires = categoryExpires;
		this.iconURL = iconURL;
		// The vector passed in is stored as given, so the caller and this entry share it.
		this.entries = entries;
	}

	public LoginEntry(String title) {
		// Title is set before init, which touches only dateCreated, so the order here does not
		// matter.
		this.title = title;
		entries = new Vector<LoginEntry>(1);
		init();
	}

	/**
	 * Remove code duplication between constructors.
	 */
	private final void init() {
		created();
	}

	public void addEntry(LoginEntry entry) {
		entries.add(entry);
	}

	public void removeEntry(LoginEntry entry) {
		// Removes the first element equal to the argument; LoginEntry does not override equals, so
		// that means the same instance. The removed child's parentEntry is left as it was.
		entries.remove(entry);
	}

	public Collection<LoginEntry> getEntries() {
		return entries;
	}

	public void setEntries(Vector<LoginEntry> entries) {
		this.entries = entries;
	}

	protected final void created() {
		dateCreated = Calendar.getInstance().getTime();
	}

	protected void modified() {
		dateLastModified = Calendar.getInstance().getTime();
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setTitle(String title) {
		this.title = title;
		// The only setter that stamps dateLastModified; changing username, password or other
		// fields leaves the date unchanged.
		modified();
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setURL(String url) {
		this.siteURL = url;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getCategory() {
		return category;
	}

	public String getEmail() {
		return email;
	}

	public String getTitle() {
		// Null becomes "" here, so compareTo and other callers never see null; toString below
		// returns the raw field instead.
		if (title == null)
			return "";
		return title;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getURL() {
		return siteURL;
	}

	public String getNotes() {
		return notes;
	}

	public String getOther() {
		return other;
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public Date getDateLastModified() {
		return dateLastModified;
	}

	/**
	 * Only for restoring an imported entry; the constructors and setters keep the dates otherwise.
	 */
	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public void setDateLastModified(Date dateLastModified) {
		this.dateLastModified = dateLastModified;
	}

	@Override
	public String toString() {
		return title;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the dateExpires
	 */
	public Date getDateExpires() {
		return dateExpires;
	}

	/**
	 * @param dateExpires
	 *            the dateExpires to set
	 */
	public void setDateExpires(Date dateExpires) {
		this.dateExpires = dateExpires;
	}

	/**
	 * @return the categoryExpires
	 */
	public int getCategoryExpires() {
		return categoryExpires;
	}

	/**
	 * @param categoryExpires
	 *            the categoryExpires to set
	 */
	public void setCategoryExpires(int categoryExpires) {
		this.categoryExpires = categoryExpires;
	}

	public void setParentEntry(LoginEntry parentEntry) {
		this.parentEntry = parentEntry;
	}

	public LoginEntry getParentEntry() {
		return parentEntry;
	}

	/**
	 * @return the iconURL
	 */
	public String getIconURL() {
		return iconURL;
	}

	/**
	 * @param iconURL the iconURL to set
	 */
	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public Integer getTypeCode() {
	    return typeCode;
	}
	
	public void setTypeCode( Integer typeCode ) {
	    this.typeCode = typeCode;
    }
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		Date newCreated, newModified, newExpires;

		// because Date objects aren't immutable, we have to clone them too
		newCreated = dateCreated == null ? null : (Date) dateCreated.clone();
		newModified = dateLastModified == null ? null : (Date) dateLastModified
				.clone();
		newExpires = dateExpires == null ? null : (Date) dateExpires.clone();

		// Builds the copy through the full constructor with an empty vector sized to the child
		// count; the Strings are shared because they are immutable, and parentEntry is not copied,
		// so the top-level copy has no parent.
		LoginEntry newentry = new LoginEntry( typeCode, title, category, type,
		 email, username, password, siteURL, notes, other, newCreated,
		 newModified, newExpires, categoryExpires, iconURL,
		 new Vector<LoginEntry>(entries.size()) );

		// Each child is cloned with its own subtree, added to the copy and pointed back at it, so
		// the two trees share no entries or Dates. Example: A with child B gives A' with child B'
		// whose parent is A'.
		for (LoginEntry le : getEntries()) {
			LoginEntry newle = (LoginEntry) le.clone();
			newentry.addEntry(newle);
			newle.setParentEntry(newentry);
		}

		return newentry;
	}

	public String logToString() {
		// Shows the password as "****" when it is set and as null otherwise; typeCode, the
		// children and the parent are left out.
		return "[title=" + title + ", category=" + category + ", type="
				+ type + ", email=" + email + ", username=" + username
				+ ", password=" + (password == null ? null : "****") + ", siteURL=" + siteURL
				+ ", notes=" + notes + ", other=" + other + ", dateCreated="
				+ dateCreated + ", dateLastModified=" + dateLastModified
				+ ", dateExpires=" + dateExpires + ", categoryExpires="
				+ categoryExpires + ", iconURL=" + iconURL + "]";
	}

	@Override
	public int compareTo(LoginEntry le) {
		// Uses getTitle, so a null title compares as "", which sorts before "Bank". The order is
		// case-sensitive String order, so "Zoo" sorts before "apple".
		return this.getTitle().compareTo(le.getTitle());
	}
}
