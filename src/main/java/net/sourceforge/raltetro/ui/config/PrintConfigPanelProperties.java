package net.sourceforge.raltetro.ui.config;

import java.io.Serializable;

import javax.print.attribute.standard.OrientationRequested;

/**
 * Anchor class for preference dialog
 */
public class PrintConfigPanelProperties implements Serializable {
  private static final long serialVersionUID = 2629000070811213937L;
  /**
   * Defaults: one copy, passwords shown, portrait; used until a stored configuration replaces
   * them.
   */
  private int numCopies = 1;
  private boolean hidePassword = false;
  private OrientationRequested orientationRequested = OrientationRequested.PORTRAIT; 

  /**
   * Returns the number of copies.
   * @return int
   */
  public int getNumberCopy() {
    return numCopies;
  }
  /**
   * Returns the hide password in print dialog.
   * @return boolean
   */
  public boolean isHidePassword() {
    return hidePassword;
  }

  /**
   * Sets the numberCopy.
   * @param numCopies The numCopies to set
   */
  public void setNumberCopy(int numCopies) {
    // No range check: zero or negative counts are kept as given.
    this.numCopies = numCopies;
  }
  /**
   * Sets the hidePassword.
   * @param hidePassword The hidePassword to set
   */
  public void setHidePassword(boolean hidePassword) {
    this.hidePassword = hidePassword;
  }  
  
  public OrientationRequested getOrientationRequested(){
	  
	  return orientationRequested;
  }
  
  public void setOrientationRequested (OrientationRequested orientationRequested){
	  
	  // null is accepted; the print panel then selects neither orientation button.
	  this.orientationRequested=orientationRequested;
  }
}
