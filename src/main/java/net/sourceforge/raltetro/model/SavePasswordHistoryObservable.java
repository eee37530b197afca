/*
 * Holds the flag for saving password history and notifies observers, with no argument, every time
 * it is set, even to the same value.
 */
package net.sourceforge.raltetro.model;

import java.util.Observable;

public class SavePasswordHistoryObservable extends Observable {
  boolean isPasswordHistorySaving = false;
  
  public void setSavePasswordHistory(boolean historySaving){
    isPasswordHistorySaving = historySaving;
    super.setChanged();
    notifyObservers();
  }
  
  public boolean isPasswordHistorySaving(){
    return isPasswordHistorySaving;
  }
}
