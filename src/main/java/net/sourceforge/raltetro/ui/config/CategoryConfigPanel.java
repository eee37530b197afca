package net.sourceforge.raltetro.ui.config;

import java.awt.Container;
import java.util.ResourceBundle;
import java.util.Vector;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.model.ObserverComboBoxModel;
import net.sourceforge.raltetro.resources.ResourceFactory;

public class CategoryConfigPanel
    extends ComboBoxConfigPanel
    implements PrefPlugin {

  static ResourceBundle res = ResourceFactory.getBundle();
  private SDMController sdm;

  ObserverComboBoxModel categoryModel; // for restore in case of cancel

  /**
   * Receive reference to external component.
   *
   * @param controller the controller.
   */
  public void init(SDMController controller) {
    // Must run before applyChanges or cancelChanges; both use fields set here.
    sdm = controller;
    // categoryModel listens to the controller like comboBoxModel, but add and delete touch only
    // comboBoxModel, so it keeps the controller's categories for cancel.
    categoryModel = new ObserverComboBoxModel();
    sdm.addCategoryListener(categoryModel);
    sdm.addCategoryListener(comboBoxModel);
    labelEntry.setText(res.getString("lblEntryCategory"));
  }

  public String getTitle() {
    return res.getString("Category");
  }

  /**
   * Returns this class.
   *
   * @return Container
   */

  public Container getContentPane() {
    return this;
  }

  public void applyChanges() {
    // Update the model categories, if add or delete buttons were used.
    Vector<String> newCat = new Vector<String> ();
    for (int i = 0; i < this.comboBoxModel.getSize(); i++) {
      String category = (String)this.comboBoxModel.getElementAt(i);
      newCat.add(category);
    }
    // An empty list is never sent: deleting every category and applying leaves the controller's
    // categories as they were.
    if (this.comboBoxModel.getSize() > 0) {
      this.sdm.setCategories(newCat);
    }

  }

  public void cancelChanges() {
    // Reset category combo from cancel actions.
    comboBoxModel.reset(categoryModel);
  }

  public void refreshView() {
  }
}
