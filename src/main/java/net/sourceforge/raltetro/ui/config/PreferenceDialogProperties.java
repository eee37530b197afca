package net.sourceforge.raltetro.ui.config;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Anchor class for preference dialog
 */
public class PreferenceDialogProperties implements Serializable {
  private static final long serialVersionUID = 3278663692666368968L;
  /**
   * Default bounds: x 50, y 50, width 610, height 580, kept until a stored value replaces them.
   */
  Rectangle frameBounds = new Rectangle(50,50,610,580);

  /**
   * Returns the frameBounds.
   * @return Rectangle
   */
  public Rectangle getFrameBounds() {
    // Returns the stored Rectangle itself, so a caller changing it changes these properties.
    return frameBounds;
  }

  /**
   * Sets the frameBounds.
   * @param frameBounds The frameBounds to set
   */
  public void setFrameBounds(Rectangle frameBounds) {
    this.frameBounds = frameBounds;
  }

  /**
  * @see java.lang.Object#toString()
  */
  @Override
  public String toString() {
    return "PreferenceDialogProperties";
  }
}
