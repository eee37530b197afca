/*
 * Preference page that edits the saved print settings: number of copies, a hide-password flag and
 * page orientation. init stores the controller, loads the stored PrintConfigPanelProperties and
 * only then builds the widgets, which are filled from those properties. When the dialog applies
 * changes, the NumberVerifier checks the copies field. If it passes, all three widget values are
 * written into the properties object, which goes back to the controller. If it fails, the field is
 * reset to the saved count.
 */
package net.sourceforge.raltetro.ui.config;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.print.attribute.standard.OrientationRequested;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.resources.ResourceFactory;

/**
 * Preference panel for the print options: number of copies,
 * hiding passwords and page orientation.
 */
public class PrintConfigPanel extends JPanel implements PrefPlugin {

  static ResourceBundle res = ResourceFactory.getBundle();
  /**
   * Validates the copies field, and also supplies the parsed count that setProps stores.
   */
  private NumberVerifier inputVerifier = new NumberVerifier();
  private SDMController sdm;
  /**
   * Shared by initComponents, which reads it to fill the widgets, and setProps, which writes the
   * edited values into it.
   */
  PrintConfigPanelProperties props;

  private JPanel panelPrint;
  private JPanel textOptionsPanel;

  private JTextField txtNumCopies;
  private JLabel messageLabel;

  private JCheckBox checkBoxHidePassword;

  private JPanel orientationPanel;
  
  private ButtonGroup groupOrientation;  
  private JRadioButton radioUsePortrait;
  private JRadioButton radioUseLandscape;

  public PrintConfigPanel() {
    super();
  }

  @Override
  public void init(SDMController sdm) {
    this.sdm = sdm;

    // A fresh PrintConfigPanelProperties holding the defaults (one copy, password not hidden,
    // portrait) is passed to the controller and the result is cast back. This must happen before
    // initComponents, which dereferences props.
    props = (PrintConfigPanelProperties) SDMController.getConfiguration(
        new PrintConfigPanelProperties());
        initComponents();
  }

  public void initComponents() {

    panelPrint = new JPanel();
    messageLabel = new JLabel();
    txtNumCopies = new JTextField();
    checkBoxHidePassword = new JCheckBox();
    textOptionsPanel = new JPanel();    
    orientationPanel = new JPanel();
    groupOrientation = new ButtonGroup();
    radioUsePortrait = new JRadioButton();    
    radioUseLandscape = new JRadioButton();
    

    // Grouping the two radio buttons makes selecting one deselect the other.
    groupOrientation.add(radioUsePortrait);
    groupOrientation.add(radioUseLandscape);
    
    this.setLayout(new GridBagLayout());

    panelPrint.setBorder(new EtchedBorder());
    messageLabel.setText(res.getString("Number_Copy"));

    panelPrint.add(messageLabel);
    txtNumCopies.setEditable(true);
    txtNumCopies.setText(""+props.getNumberCopy());
    txtNumCopies.setColumns(8);
    panelPrint.add(txtNumCopies);

    // No grid position is set, so GridBagLayout's relative defaults place panelPrint in the first
    // cell, above the options panel at row 1.
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.ipadx = 2;
    gridBagConstraints3.ipady = 2;
    gridBagConstraints3.anchor = GridBagConstraints.NORTH;
    gridBagConstraints3.insets = new Insets(2, 0, 2, 0);
    this.add(panelPrint, gridBagConstraints3);
    // GridLayout(2,0) means two rows with as many columns as needed; the checkbox is currently its
    // only child.
    textOptionsPanel.setLayout(new GridLayout(2,0));
    textOptionsPanel.setBorder(new TitledBorder(res.getString("Options")));
    checkBoxHidePassword.setText(res.getString("HidePwd"));
    checkBoxHidePassword.setSelected(props.isHidePassword());
    textOptionsPanel.add(checkBoxHidePassword);
    this.checkBoxHidePassword.setEnabled(true);

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 2;
    gridBagConstraints.ipady = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.insets = new Insets(2, 0, 2, 0);
    this.add(textOptionsPanel, gridBagConstraints);
    
    orientationPanel.setLayout(new GridLayout(2,0));
    orientationPanel.setBorder(new TitledBorder(res.getString("Orientation")));
    
    radioUsePortrait.setText(res.getString("Portrait"));
    orientationPanel.add(radioUsePortrait);
    // If the stored orientation is neither portrait nor landscape, neither button starts selected,
    // and setProps will then store LANDSCAPE because the portrait button is unselected.
    if(props.getOrientationRequested()==OrientationRequested.PORTRAIT) radioUsePortrait.setSelected(true);
    
    radioUseLandscape.setText(res.getString("Landscape"));
    orientationPanel.add(radioUseLandscape);
    if(props.getOrientationRequested()==OrientationRequested.LANDSCAPE) radioUseLandscape.setSelected(true);

    orientationPanel.setVisible(true);

    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 3;
    // Rows 3 to 8 follow the options panel's rows 1 and 2; BOTH fill lets the orientation box
    // stretch in both directions.
    gridBagConstraints2.gridheight = 6;
    gridBagConstraints2.fill = GridBagConstraints.BOTH;
    gridBagConstraints2.ipady = 4;
    gridBagConstraints2.anchor = GridBagConstraints.NORTH;
    gridBagConstraints2.insets = new Insets(2, 0, 2, 0);
    this.add(orientationPanel, gridBagConstraints2);
    
}

  /**
   * Runs on apply. An accepted entry such as "3" makes setProps store 3 copies. A rejected one
   * such as "abc" puts the last saved count back and selects all of it so the user can retype,
   * leaving every other property unchanged.
   */
  private void okButtonActionPerformed() {
    if (inputVerifier.verify(txtNumCopies)) {
      setProps();
    } else {
      txtNumCopies.setText(""+props.getNumberCopy());
      txtNumCopies.select(0,txtNumCopies.getText().length());
    }
  }

  /**
   * Set properties.
   */
  private void setProps() {
    // The count comes from the verifier, not the field text, so this depends on verify having just
    // accepted the field.
    props.setNumberCopy(inputVerifier.getValue());
    props.setHidePassword(checkBoxHidePassword.isSelected());
    if(radioUsePortrait.isSelected())
    	props.setOrientationRequested(OrientationRequested.PORTRAIT);
    else
    	props.setOrientationRequested(OrientationRequested.LANDSCAPE);
    	
    // Hands the changed object to the controller; the same instance stays in props for later
    // applies.
    sdm.setConfiguration(props);
  }

  @Override
  public String getTitle() {
    return res.getString("Print");
  }

  @Override
  public Container getContentPane() {
    return this;
  }

  @Override
  public void applyChanges() {
    okButtonActionPerformed();
  }

  /**
   * There is nothing to undo, since props only change in applyChanges; the widgets keep any
   * unapplied edits.
   */
  @Override
  public void cancelChanges() {
  }

  @Override
  public void refreshView() {
  }
}
