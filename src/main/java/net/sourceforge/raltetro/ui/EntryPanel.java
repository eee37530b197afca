package net.sourceforge.raltetro.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.dnd.DragSource;
import java.text.DateFormat;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.model.Type;
import net.sourceforge.raltetro.model.TypeEntry;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.ui.config.TypeConfigPanelProperties;

/**
 * Shared base for entry panels. It observes model changes through update, and its constructor
 * applies the stored type settings to the controller.
 */
public abstract class EntryPanel extends JPanel implements Observer {

	private static final long serialVersionUID = 227090116876936249L;
	// resource
	protected static ResourceBundle res = ResourceFactory.getBundle();
	protected static ResourceBundle resM = ResourceFactory.getMnemonicBundle();

	// drag and drop
	protected static Cursor copyCursor = java.awt.dnd.DragSource.DefaultCopyDrop;
	protected Cursor rolloverCursor = Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR);

	// UI elements that needs to be passed between methods
	protected DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
	protected DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	protected JPanel panelInfo;
	protected JPanel panelButtons;
	protected SDMController sdm;
	protected JLabel labelTitle;
	protected JLabel labelUsername;
	protected JLabel labelCategory;
	protected JLabel labelType;
	protected TypeManager typeManager;
	protected JLabel labelEmail;
	protected JLabel labelPassword;
	protected JLabel labelSiteURL;
	protected JLabel labelNotes;
	protected JLabel labelOther;
	protected JLabel labelDateExpires;

	protected JLabel labelDateCreated;
	protected JLabel viewDateCreated;
	protected JLabel labelDateLastModified;
	protected JLabel viewDateLastModified;

	protected TypeConfigPanelProperties props;

	/**
	 * Constructor
	 */
	public EntryPanel(SDMController sdm) {
		this.sdm = sdm;
		this.typeManager = sdm.getTypeManager();
		props = (TypeConfigPanelProperties) SDMController.getConfiguration(new TypeConfigPanelProperties());	
		// Each new panel pushes the stored type settings to the controller, so every panel starts
		// from the saved configuration.
		sdm.setUseTypes(props.getUseTypes(),  typeManager.get(props.getUsedTypeCode()), props.getGroupTypes());
	}

	/**
	 * An helper for layout the different components.
	 */
	protected void addComponent(JPanel panel, Component component, int y, int x, int width) {
		GridBagConstraints constraint = new GridBagConstraints();
		constraint.gridx = x;
		constraint.gridy = y;
		constraint.gridwidth = width;
		constraint.insets = new Insets(1, 4, 1, 4);
		// first column is the label, anchor left
		// other columns hold the fields, anchored at line start
		// and filling the row horizontally.
		constraint.anchor = GridBagConstraints.WEST;
		constraint.fill = GridBagConstraints.HORIZONTAL;
		if (x != 0) {
			constraint.fill = GridBagConstraints.HORIZONTAL;
			constraint.weightx = 1.0;
			constraint.anchor = GridBagConstraints.LINE_START;
		}
		panel.add(component, constraint);
	}

	protected void changeTypeVisibleHelper(Type tType) {
		changeTypeNameVisible(labelTitle, tType.getTitle());
		changeTypeNameVisible(labelCategory, tType.getCategory());
		changeTypeNameVisible(labelUsername, tType.getUsername());
		changeTypeNameVisible(labelPassword, tType.getPassword());
		changeTypeNameVisible(labelEmail, tType.getEmail());
		changeTypeNameVisible(labelSiteURL, tType.getURL());
		changeTypeNameVisible(labelNotes, tType.getNotes());
		changeTypeNameVisible(labelOther, tType.getOther());
		changeTypeNameVisible(labelDateExpires, tType.getDateExpires());
	}

	/**
	 * Shows or hides a component according to the type entry; labels
	 * also get the entry's name as text.
	 */
	protected void changeTypeNameVisible(JComponent component, TypeEntry status) {
		// A missing type entry hides the component. Only the name labels are renamed, so fields and
		// the view's value labels keep their content.
		boolean visible = status == null ? false : status.getVisible();
		component.setVisible(visible);
		if (visible) {
			if (component instanceof JLabel && !(component instanceof JValuableLabel)) {
				((JLabel) component).setText(status.getName());
			}
		}

	}
}
