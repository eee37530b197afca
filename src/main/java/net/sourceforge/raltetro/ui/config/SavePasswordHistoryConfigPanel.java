/*
 * Preference page with one checkbox that mirrors the controller's save-password-history flag. init
 * must run before the page is used: it keeps the controller and builds the widgets, reading the
 * current flag into the checkbox. applyChanges writes the checkbox state back through the
 * controller.
 */
package net.sourceforge.raltetro.ui.config;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.resources.ResourceFactory;

/**
 * Preference panel to switch saving of the password history on or off.
 */
public class SavePasswordHistoryConfigPanel
    extends JPanel
    implements PrefPlugin {

  private static ResourceBundle res = ResourceFactory.getBundle();

  private SDMController sdm;

  private JPanel jPanel5;
  private JPanel actionPanel;
  private JCheckBox checkBoxSavePasswordHistory;

  @Override
  public void init(SDMController sdm) {
    this.sdm = sdm;
    initComponents();
  }

  /**
   * actionPanel wraps jPanel5, whose three-row grid stacks the two explanatory labels above the
   * checkbox in the order they are added.
   */
  private void initComponents() {
    actionPanel = new JPanel();
    jPanel5 = new JPanel();
    checkBoxSavePasswordHistory = new JCheckBox();

    actionPanel.setLayout(new GridLayout(2, 1));
    actionPanel.setBorder(new EtchedBorder());
    jPanel5.setLayout(new GridLayout(3, 0));
    actionPanel.add(jPanel5);

    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 0;
    gridBagConstraints7.gridy = 11;
    gridBagConstraints7.gridheight = 3;
    gridBagConstraints7.fill = GridBagConstraints.BOTH;
    gridBagConstraints7.ipadx = 2;
    gridBagConstraints7.ipady = 2;
    gridBagConstraints7.anchor = GridBagConstraints.NORTH;
    gridBagConstraints7.insets = new Insets(2, 0, 2, 0);
    // getContentPane returns this panel, so actionPanel is added directly to it.
    getContentPane().add(actionPanel, gridBagConstraints7);

    checkBoxSavePasswordHistory.setText(res.getString("SavePwdHist"));
    checkBoxSavePasswordHistory.setEnabled(true);
    // sdm must already be set by init, because the initial state is read from it here.
    checkBoxSavePasswordHistory.setSelected(sdm.isSavePasswordHistory());

    jPanel5.add(new JLabel(res.getString("SavePwdHistInfo")));
    jPanel5.add(new JLabel(res.getString("SavePwdHistInfo2")));
    jPanel5.add(checkBoxSavePasswordHistory);
  }

  @Override
  public String getTitle() {
    return res.getString("SavePwdHist");
  }

  @Override
  public Container getContentPane() {
    return this;
  }

  @Override
  public void applyChanges() {
    sdm.setSavePasswordHistory(checkBoxSavePasswordHistory.isSelected());
  }

  /**
   * The flag is only written in applyChanges, so cancelling leaves the controller untouched while
   * the checkbox keeps its unapplied state.
   */
  @Override
  public void cancelChanges() {
  }

  @Override
  public void refreshView() {
  }
}
