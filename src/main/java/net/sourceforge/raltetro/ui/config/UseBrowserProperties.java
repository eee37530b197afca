/*
 * Holds one serializable boolean setting, which is read and written through a getter and setter.
 */
package net.sourceforge.raltetro.ui.config;

import java.io.Serializable;

public class UseBrowserProperties implements Serializable {
  /**
   * Defaults to true until the setter changes it.
   */
  private boolean useBrowserLouncher = true;

  public UseBrowserProperties() {
  }

  public boolean getUseBrowserLouncher() {
    return this.useBrowserLouncher;
  }

  public void setUseBrowserLouncher(boolean useBrowserLouncher) {
    this.useBrowserLouncher = useBrowserLouncher;
  }
}
