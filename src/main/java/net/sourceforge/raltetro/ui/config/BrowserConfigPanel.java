/*
 * Preferences page with one checkbox that decides whether the controller uses a browser launcher.
 * init must run first: it stores the controller, loads UseBrowserProperties through
 * SDMController.getConfiguration, and builds the components, pushing the stored setting to the
 * controller at once. applyChanges sends the checkbox state to the controller and saves it with
 * setConfiguration; cancelChanges puts the checkbox back to the loaded value. Before init, the
 * other methods that touch the checkbox, props or sdm throw NullPointerException, because those
 * fields are still null.
 */
package net.sourceforge.raltetro.ui.config;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.resources.ResourceFactory;

public class BrowserConfigPanel
    extends JPanel
    implements PrefPlugin {

  static ResourceBundle res = ResourceFactory.getBundle();
  private SDMController sdm;

  UseBrowserProperties props;

  /**
   * Builds nothing; all components are created in init.
   */
  public BrowserConfigPanel() {
  }

  /**
   * Receive reference to external component.
   *
   * @param controller the controller.
   */
  public void init(SDMController controller) {

    sdm = controller;
    // A fresh instance is passed to getConfiguration, and the cast expects a UseBrowserProperties
    // in return.
    props = (UseBrowserProperties)SDMController.getConfiguration(new
        UseBrowserProperties());
    initComponents();
  }

  /**
   * This method is called from init to
   * initialize the form.
   */
  private void initComponents() {
    actionPanel = new JPanel();
    jPanel5 = new JPanel();
    checkBoxOpenBrowser = new JCheckBox();
    // getContentPane returns this panel, so the layout is set on the panel itself.
    getContentPane().setLayout(new GridBagLayout());

    actionPanel.setLayout(new GridLayout(2, 1));
    actionPanel.setBorder(new EtchedBorder());

    // GridLayout(2, 0) means two rows with as many columns as needed, so the info label sits above
    // the checkbox.
    jPanel5.setLayout(new GridLayout(2, 0));
    actionPanel.add(jPanel5);
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 11;
    gridBagConstraints1.gridheight = 3;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.anchor = GridBagConstraints.NORTH;
    gridBagConstraints1.insets = new Insets(2, 0, 2, 0);
    getContentPane().add(actionPanel, gridBagConstraints1);

    checkBoxOpenBrowser.setText(res.getString("UseBrowserLouncher"));

    checkBoxOpenBrowser.setSelected(props.getUseBrowserLouncher());
    checkBoxOpenBrowser.setEnabled(true);
    // The controller takes the stored setting right away, so it is in effect even if the page is
    // never applied.
    sdm.setUseBrowserLauncher(checkBoxOpenBrowser.isSelected());
    jPanel5.add(new JLabel(res.getString("UseBrowserLouncherInfo")));
    jPanel5.add(checkBoxOpenBrowser);
  }

  /**
   * Setzt alle offenen Änderungen
   * an der Modellklasse.
   */
  private void setProps() {
    props.setUseBrowserLouncher(checkBoxOpenBrowser.isSelected());

    // Saves the updated properties through the controller, which makes the choice persist.
    sdm.setConfiguration(props);
  }

  public String getTitle() {
    return res.getString("BrowserOptions");
  }

  /**
   * Returns this class.
   *
   * @return Container
   */

  public Container getContentPane() {
    return this;
  }

  /**
   * The controller is updated first and the stored properties second, so both match the checkbox.
   */
  public void applyChanges() {
    sdm.setUseBrowserLauncher(checkBoxOpenBrowser.isSelected());
    setProps();
  }

  public void refreshView() {
  }

  public void cancelChanges() {
    // props changes only in setProps, so this brings back the last applied value, or the loaded
    // one if nothing was applied.
    checkBoxOpenBrowser.setSelected(props.getUseBrowserLouncher());
  }

  private javax.swing.JPanel jPanel5;
  private javax.swing.JPanel actionPanel;
  private javax.swing.JCheckBox checkBoxOpenBrowser;
}
