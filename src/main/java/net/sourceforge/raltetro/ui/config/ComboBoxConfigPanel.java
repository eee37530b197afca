package net.sourceforge.raltetro.ui.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import net.sourceforge.raltetro.model.ObserverComboBoxModel;
import net.sourceforge.raltetro.resources.ResourceFactory;

/**
 * Panel to display category related configurations. This kind of
 * configuration has an editable combo box and two buttons to modify
 * the entries in the combo box.
 * Needed for both category and editor configuration panels.
 */

public class ComboBoxConfigPanel
    extends JPanel {

  // Resource bundle for i18n
  private static ResourceBundle res = ResourceFactory.getBundle();

  // Set up all the components

  protected JLabel labelEntry;

  protected JComboBox<String> comboBoxEntry;
  /**
   * Backs comboBoxEntry; adding or removing through the combo box also changes this model, and
   * subclasses read it directly.
   */
  protected ObserverComboBoxModel comboBoxModel;

  protected JTextField textEntry;

  protected JButton buttonAdd;
  protected JButton buttonDelete;

  /**
   * Need this to be able to map a press of the ENTER key (keycode = 10) to triggering
   * the buttonAddItemActionPerformed () action.
   */
  protected KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
      0);

  /**
   * Sets up the panel with labels from the resource bundle.
   */
  public ComboBoxConfigPanel() {
    // The label starts empty; subclasses set its text later, as CategoryConfigPanel does in init.
    initComponents("",
                   res.getString("btnAdd"),
                   res.getString("btnDelete"));
  }

  /**
   * Sets up the panel with configurable labels.
   *
   * @param label      small label at top of combo box
   * @param addLabel   label on 'add' button
   * @param deleteLabel label on 'delete' button
   */
  public ComboBoxConfigPanel(String label, String addLabel,
                             String deleteLabel) {
    // Unlike the default constructor, the button labels come from the caller rather than the
    // resource bundle.
    initComponents(label, addLabel,
                   deleteLabel);
  }

  /**
   * Initialize components for this panel.
   *
   * @param label  label to appear by combo box
   * @param addLabel label on add button
   * @param deleteLabel label on delete button
   */
  private final void initComponents(String label, String addLabel,
                                    String deleteLabel) {

    // Set up all the components
    comboBoxModel = new ObserverComboBoxModel();
    comboBoxEntry = new JComboBox<String> (comboBoxModel);
    labelEntry = new JLabel(label);
    textEntry = new JTextField(12);
    buttonAdd = new JButton(addLabel);
    buttonDelete = new JButton(deleteLabel);
    setupConfigPanel(this, labelEntry, comboBoxEntry, textEntry,
                     buttonAdd, buttonDelete);

    // Both the Add button and Enter call buttonAddItemActionPerformed. An entry already in the
    // model, by exact match, is not added again, and the text field is cleared either way. Only
    // null text is rejected, so an empty string can be added once.
    buttonAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonAddItemActionPerformed();
      }
    });
    buttonDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonDeleteItemActionPerformed();
      }
    });

    // Enter in the text field adds the item like the Add button. enterKeyStroke is already set
    // here because field initializers run before the constructor body. The binding works only
    // while the text field has focus.
    textEntry.getInputMap().put(enterKeyStroke, "actionEnter");
    textEntry.getActionMap().put("actionEnter", new AbstractAction() {
      public void actionPerformed(ActionEvent event) {
        buttonAddItemActionPerformed();
      }
    });
  }

  /**
   * Adds new item.
   */

  public final void buttonAddItemActionPerformed() {
    // get entry of text field and save (if category is not already there)
    if (textEntry.getText() != null) {
      // if this item is not already in the list then add it and select it
      if (comboBoxModel.getIndexOf(textEntry.getText()) < 0) {
        // this also adds as item of the model
        comboBoxEntry.addItem(textEntry.getText());

        // this fires ItemEvents !
        comboBoxEntry.setSelectedItem(textEntry.getText());
      }
      // empty the text field
      textEntry.setText("");
    }
  }

  /**
   * Deletes item from combo box.
   */
  public final void buttonDeleteItemActionPerformed() {

    // delete
    int index = comboBoxEntry.getSelectedIndex();
    // getSelectedIndex returns -1 when nothing is selected; delete then does nothing.
    if (index != -1) {
      comboBoxEntry.removeItemAt(index); // this also removes the item from the model
      // After removal the selection moves to the first remaining item, or is cleared when the list
      // is empty.
      if (comboBoxEntry.getItemCount() == 0) {
        comboBoxEntry.setSelectedIndex(-1);
      }
      else {
        comboBoxEntry.setSelectedIndex(0);
      }
    }
  }

  public JButton getAddButton() {
    return buttonAdd;
  }

  public JButton getDeleteButton() {
    return buttonDelete;
  }

  public String getText() {
    return textEntry.getText();
  }

  public Object getSelectedItem() {
    return comboBoxEntry.getSelectedItem();
  }

  /**
   * Grid: column 1 holds label, combo box and text field in rows 0 to 2; column 2 puts Delete
   * beside the combo box and Add beside the text field. Any earlier layout on the panel is
   * replaced.
   */
  private final void setupConfigPanel(JPanel rightSide, JLabel labelIdentifier,
                                      JComboBox<String> comboBox,
                                      JTextField jtextEntry, JButton addButton,
                                      JButton deleteButton) {

    rightSide.setLayout(new GridBagLayout());

    //
    // First line of the right side panel
    //
    GridBagConstraints gridBagConstraints;

    // the identifier
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    rightSide.add(labelIdentifier, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    rightSide.add(comboBox, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    rightSide.add(jtextEntry, gridBagConstraints);

    // delete button
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    rightSide.add(deleteButton, gridBagConstraints);

    // add button
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 2;
    rightSide.add(addButton, gridBagConstraints);

    // Add padding around the right side panel.
    rightSide.setBorder(new EmptyBorder(10, 10, 10, 10));
  }

}
