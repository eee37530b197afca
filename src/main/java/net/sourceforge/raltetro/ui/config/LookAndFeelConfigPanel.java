/*
 * Provides the preferences page for the Swing look and feel class name. A text field holds the
 * class to use, and a combo box lists earlier names that the Update button copies into the field.
 * The stored settings are loaded in init, which must run before the widgets are built. They are
 * written back through the controller only when Apply finds the field changed, and Cancel reverts
 * the field to the stored name.
 */
package net.sourceforge.raltetro.ui.config;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.resources.ResourceFactory;

public class LookAndFeelConfigPanel extends JPanel implements PrefPlugin {

	static ResourceBundle res = ResourceFactory.getBundle();
	private SDMController sdm;
	/**
	 * Settings fetched from the controller in init: the current class name and the history of
	 * earlier names. It stays null until init runs.
	 */
	LookAndFeelProperties props;

	JLabel lookAndFeelLabel;
	JTextField lookAndFeelField;
	JComboBox oldLooksSelection;
	JButton updateLookButton;

	public void init(SDMController sdm) {
		this.sdm = sdm;
		// Passes a fresh LookAndFeelProperties to the controller and casts the result back, so the
		// returned object must be of that type.
		props = (LookAndFeelProperties) SDMController.getConfiguration(new LookAndFeelProperties());
		initComponents();
	}

	protected void initComponents() {
		setLayout(new GridLayout(0, 1));

		JPanel lookAndFeelPanel = new JPanel();

		lookAndFeelLabel = new JLabel(res.getString("LookAndFeel_Class"));
		lookAndFeelField = new JTextField(props.getLookAndFeel());
		lookAndFeelPanel.add(lookAndFeelLabel);
		lookAndFeelPanel.add(lookAndFeelField);

		JPanel oldLooksPanel = new JPanel();

		// The Vector constructor copies the history, so names that setProps adds later do not
		// appear in this combo box.
		oldLooksSelection = new JComboBox(new Vector(props.getOtherLookAndFeels()));
		updateLookButton = new JButton(res.getString("Update"));
		// Copy the selected previously used look and feel into the text field
		updateLookButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				lookAndFeelField.setText((String) oldLooksSelection.getSelectedItem());
			}
		});
		oldLooksPanel.add(oldLooksSelection);
		oldLooksPanel.add(updateLookButton);

		add(lookAndFeelPanel);
		add(oldLooksPanel);
	}

	private void setProps() {
		Collection otherLookAndFeels = props.getOtherLookAndFeels();
		// Adds the field's name to the history only when it is absent, so applying the same name
		// twice leaves one entry. The history is updated before the new name is stored and the
		// whole object is saved.
		if (!otherLookAndFeels.contains(lookAndFeelField.getText())) {
			otherLookAndFeels.add(lookAndFeelField.getText());
		}
		props.setLookAndFeel(lookAndFeelField.getText());
		sdm.setConfiguration(props);
	}

	/* (non-Javadoc)
	 * @see net.sourceforge.raltetro.ui.config.PrefPlugin#getTitle()
	 */
	public String getTitle() {
		return res.getString("Appearance");
	}

	/* (non-Javadoc)
	 * @see net.sourceforge.raltetro.ui.config.PrefPlugin#getContentPane()
	 */
	public Container getContentPane() {
		return this;
	}

	/* (non-Javadoc)
	 * @see net.sourceforge.raltetro.ui.config.PrefPlugin#applyChanges()
	 */
	public void applyChanges() {
		// Comparing with the stored name means an unchanged field neither saves nor shows the
		// restart notice.
		if (!props.getLookAndFeel().equals(lookAndFeelField.getText())) {
			setProps();
			JOptionPane
					.showMessageDialog(
							this,
							res
									.getString("appearance_requires_restart"),
							res.getString("Appearance_Changed"),
							JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/* (non-Javadoc)
	 * @see net.sourceforge.raltetro.ui.config.PrefPlugin#cancelChanges()
	 */
	public void cancelChanges() {
		lookAndFeelField.setText(props.getLookAndFeel());
	}

	/* (non-Javadoc)
	 * @see net.sourceforge.raltetro.ui.config.PrefPlugin#refreshView()
	 */
	public void refreshView() {
	}
}
