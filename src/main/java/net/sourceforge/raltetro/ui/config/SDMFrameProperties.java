package net.sourceforge.raltetro.ui.config;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.Serializable;

public class SDMFrameProperties implements Serializable {
  private static final long serialVersionUID = 5117998241886322532L;
  /**
   * Defaults: frame at (50,50) sized 650x680, tree 250x150, viewport 300x70.
   */
  Rectangle frameBounds = new Rectangle(50,50,650,680);
  Dimension treeDimension = new Dimension(250,150);
  Dimension viewportDimension = new Dimension(300,70);

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "SDMFrameProperties";
  }

  /**
   * Returns the frameBounds.
   * @return Rectangle
   */
  public Rectangle getFrameBounds() {
    // Returns the stored Rectangle itself; changing it changes the saved bounds.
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
   * Returns the treeDimension.
   * @return Dimension
   */
  public Dimension getTreeDimension() {
    return treeDimension;
  }

  /**
   * Returns the viewportDimension.
   * @return Dimension
   */
  public Dimension getViewportDimension() {
    return viewportDimension;
  }

  /**
   * Sets the treeDimension.
   * @param treeDimension The treeDimension to set
   */
  public void setTreeDimension(Dimension treeDimension) {
    this.treeDimension = treeDimension;
  }

  /**
   * Sets the viewportDimension.
   * @param viewportDimension The viewportDimension to set
   */
  public void setViewportDimension(Dimension viewportDimension) {
    this.viewportDimension= viewportDimension;
  }
}
