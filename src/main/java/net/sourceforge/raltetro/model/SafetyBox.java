/*
 * Holds the serializable data of the store: a tree of login entries under a root entry, plus
 * sorted sets of category names and email addresses. It reports changes to three separate groups
 * of observers. Mutators change the data first and then notify the matching group. Entry observers
 * receive a LoginEntryEvent, while category and email observers receive the current sorted value
 * collection. The observer holders are transient, so only the data goes through serialization.
 */
package net.sourceforge.raltetro.model;

import java.io.Serializable;
import java.util.Collection;
import java.util.Observer;
import java.util.TreeMap;

public class SafetyBox implements Serializable {

  private static final long serialVersionUID = -2884334833478430496L;
  protected int modelVersion = 1;
  protected transient ObservableModel entryListeners = new ObservableModel();
  protected transient ObservableModel categoryListeners = new ObservableModel();
  protected transient ObservableModel emailListeners = new ObservableModel();
  protected LoginEntry rootEntry = new LoginEntry("data");
  /**
   * Keys and values are the same string, so the map acts as a set sorted by natural String order.
   * Adding a duplicate keeps one copy, and a null name makes put throw NullPointerException.
   */
  protected TreeMap<String, String> categories = new TreeMap<>();
  protected TreeMap<String, String> emails = new TreeMap<>();

  /**
   * Takes the data of updatedModel by reference, not by copy, and keeps this box's own observers.
   * Afterwards both boxes share the same root and maps. Each observer group is told once.
   */
  public void reload(SafetyBox updatedModel) {
    rootEntry = updatedModel.getRootEntry();
    categories = updatedModel.getCategoryTreeMap();
    emails = updatedModel.getEmailTreeMap();
    notifyEntryListeners(new LoginEntryEvent(this, rootEntry, LoginEntryEvent.RELOADED));
    notifyCategoryListeners();
    notifyEmailListeners();
  }

  public void clear() {
    clearRoot();
    categories = new TreeMap<>();
    emails = new TreeMap<>();
    notifyCategoryListeners();
    notifyEmailListeners();
  }

  protected void clearRoot() {
    rootEntry = new LoginEntry("data");
    notifyEntryListeners(new LoginEntryEvent(this, rootEntry, LoginEntryEvent.RELOADED));
  }

  /**
   * clear() runs first, so categories and emails are emptied too. Entry observers then get two
   * RELOADED events: one for the blank root and one for rootEntry.
   */
  public void setRootEntry(LoginEntry rootEntry) {
    clear();
    this.rootEntry = rootEntry;
    notifyEntryListeners(new LoginEntryEvent(this, this.rootEntry, LoginEntryEvent.RELOADED));
  }

  public void addEntry(LoginEntry newEntry) {
    addEntry(null, newEntry);
  }

  /**
   * A null parent means the root. Both the child list and the back link are set before observers
   * run.
   */
  public void addEntry(LoginEntry parent, LoginEntry newEntry) {
    if (parent == null)
      parent = rootEntry;
    parent.addEntry(newEntry);
    newEntry.setParentEntry(parent);
    notifyEntryListeners(new LoginEntryEvent(this, newEntry, rootEntry, LoginEntryEvent.ADDED));
  }

  /**
   * An entry without a parent is taken to be the root. Deleting it replaces the whole tree with a
   * blank root and sends RELOADED instead of DELETED.
   */
  public void deleteEntry(LoginEntry entry) {
    LoginEntry parentEntry = entry.getParentEntry();
    if (parentEntry != null) {
      parentEntry.removeEntry(entry);
      notifyEntryListeners(new LoginEntryEvent(this, entry, rootEntry, LoginEntryEvent.DELETED));
    } else
      clearRoot();
  }

  public void updateEntry(LoginEntry oldEntry, LoginEntry newEntry)
      throws CloneNotSupportedException {
    // The snapshot is taken before any field is overwritten, so the event carries both the before
    // and after states. oldEntry is changed in place and keeps its identity, its parent, its
    // children and any field not copied below.
    LoginEntry clonedOldEntry = (LoginEntry) oldEntry.clone();
    clonedOldEntry.setParentEntry(oldEntry.getParentEntry());

    oldEntry.setTypeCode(newEntry.getTypeCode());
    oldEntry.setTitle(newEntry.getTitle());
    oldEntry.setCategory(newEntry.getCategory());
    oldEntry.setType(newEntry.getType());
    oldEntry.setUsername(newEntry.getUsername());
    oldEntry.setPassword(newEntry.getPassword());
    oldEntry.setEmail(newEntry.getEmail());
    oldEntry.setURL(newEntry.getURL());
    oldEntry.setNotes(newEntry.getNotes());
    oldEntry.setOther(newEntry.getOther());
    oldEntry.setDateExpires(newEntry.getDateExpires());
    oldEntry.setCategoryExpires(newEntry.getCategoryExpires());

    notifyEntryListeners(
        new LoginEntryEvent(this, oldEntry, clonedOldEntry, rootEntry, LoginEntryEvent.UPDATED));

  }

  public LoginEntry getRootEntry() {
    return rootEntry;
  }

  public void addEntryListener(Observer newObserver) {
    entryListeners.addObserver(newObserver);
  }

  private void notifyEntryListeners(Object o) {
    entryListeners.setChanged();
    entryListeners.notifyObservers(o);
  }

  public void addCategory(String newCategory) {
    categories.put(newCategory, newCategory);
    notifyCategoryListeners();
  }

  public void deleteCategory(String category) {
    categories.remove(category);
    notifyCategoryListeners();
  }

  /**
   * Each addCategory call notifies on its own. Three names therefore give four notifications: one
   * per name and a final one, which also covers an empty collection.
   */
  public void setCategories(Collection<String> newCategories) {
    categories.clear();
    for (String cat : newCategories) {
      addCategory(cat);
    }

    notifyCategoryListeners();
  }

  public void updateCategory(String oldCategory, String newCategory) {
    categories.remove(oldCategory);
    categories.put(newCategory, newCategory);
    notifyCategoryListeners();
  }

  public Collection<String> getCategories() {
    return categories.values();
  }

  public void addCategoryListener(Observer newObserver) {
    categoryListeners.addObserver(newObserver);
  }

  private void notifyCategoryListeners() {
    categoryListeners.setChanged();
    categoryListeners.notifyObservers(getCategories());
  }

  private TreeMap<String, String> getCategoryTreeMap() {
    return categories;
  }

  public void addEmail(String newEmail) {
    emails.put(newEmail, newEmail);
    notifyEmailListeners();
  }

  public void deleteEmail(String email) {
    emails.remove(email);
    notifyEmailListeners();
  }

  public void updateEmail(String oldEmail, String newEmail) {
    emails.remove(oldEmail);
    emails.put(newEmail, newEmail);
    notifyEmailListeners();
  }

  public void setEmails(Collection<String> newEmails) {
    emails.clear();
    for (String email : newEmails) {
      addEmail(email);
    }

    notifyEmailListeners();
  }

  public Collection<String> getEmails() {
    return emails.values();
  }

  public void addEmailListener(Observer newObserver) {
    emailListeners.addObserver(newObserver);
  }

  private void notifyEmailListeners() {
    emailListeners.setChanged();
    emailListeners.notifyObservers(getEmails());
  }

  private TreeMap<String, String> getEmailTreeMap() {
    return emails;
  }

}
