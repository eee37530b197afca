package net.sourceforge.raltetro.ui.config;

import java.io.Serializable;

public class SDMControllerProperties implements Serializable {

  private static final long serialVersionUID = 4025272810351286358L;
  /**
   * Starts empty rather than null, so the getter returns null only if a setter passed one.
   */
  String secureDataFilename = "";
  /**
   * Default name offered for a new template file.
   */
  String newTemplateFilename = "sdm.sdm";

  /**
   * Returns the secureDataFilename.
   * @return String
   */
  public String getSecureDataFilename() {
    return secureDataFilename;
  }

  /**
   * Returns the newTemplateFilename.
   * @return String
   */
  public String getNewTemplateFilename() {
    return newTemplateFilename;
  }

  /**
   * Sets the secureDataFilename.
   * @param secureDataFilename The secureDataFilename to set
   */
  public void setSecureDataFilename(String secureDataFilename) {
    this.secureDataFilename = secureDataFilename;
  }

  /**
   * Sets the newTemplateFilename.
   * @param newTemplateFilename The newTemplateFilename to set
   */
  public void setNewTemplateFilename(String newTemplateFilename) {
    this.newTemplateFilename = newTemplateFilename;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "SDMControllerProperties";
  }
}
