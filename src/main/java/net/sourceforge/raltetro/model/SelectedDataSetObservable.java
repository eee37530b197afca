/*
 * Adds a collection of entries to the selected-entry observable. Both setters mark it changed but
 * do not notify, so observers learn of the change only at a later notifyObservers call.
 */
package net.sourceforge.raltetro.model;

import java.util.Collection;

public class SelectedDataSetObservable extends SelectedEntryObservable {
  Collection<LoginEntry> dataSet;

  public SelectedDataSetObservable() {
    super();
  }

  public void setDataSet(Collection<LoginEntry> dataSet) {
    super.setChanged();
    this.dataSet = dataSet;
  }

  public Collection<LoginEntry> getDataSet() {
    return dataSet;
  }

  public void setEntry(LoginEntry entry) {
    super.setChanged();
    this.selectedEntry = entry;
  }
}
