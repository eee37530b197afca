package net.sourceforge.raltetro.ui.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.UIManager;

/**
 * Look and feel class name chosen on the Appearance page, with the names used before.
 */
public class LookAndFeelProperties implements Serializable {
  private static final long serialVersionUID = -4180657355823473410L;
  /**
   * Null until a name is set.
   */
  String lookAndFeel;
  Collection<String> otherLookAndFeels = new ArrayList<String>();

  /**
   * Returns the stored class name, or the running look and feel's class name while none is
   * stored.
   */
  public String getLookAndFeel() {
    return lookAndFeel != null ? lookAndFeel : UIManager.getLookAndFeel().getClass().getName();
  }

  public void setLookAndFeel(String lookAndFeel) {
    this.lookAndFeel = lookAndFeel;
  }

  /**
   * Returns the live collection, not a copy; names added to it are saved with these properties.
   */
  public Collection<String> getOtherLookAndFeels() {
    return otherLookAndFeels;
  }
}
