package net.sourceforge.raltetro.ui.config;

import java.awt.Container;
import java.util.ResourceBundle;
import java.util.Vector;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.model.ObserverComboBoxModel;
import net.sourceforge.raltetro.resources.ResourceFactory;

/**
 * Panel for the configuration of the e-mails.
 * 
 * 
 */

public class EmailConfigPanel extends ComboBoxConfigPanel implements PrefPlugin {

    static ResourceBundle res = ResourceFactory.getBundle();

    /**
     * <code>SDMController</code> for accessing base functions of the kit.
     */
    private SDMController sdm;

    /**
     * model to save the e-mail values
     */
    ObserverComboBoxModel emailModel;

    /**
     * Initializes All Components for the dialog
     */
    public void init(SDMController sdm) {
        this.sdm = sdm;
        // emailModel only mirrors the controller's e-mail list and is never edited here.
        // cancelChanges resets the editable model from it.
        emailModel = new ObserverComboBoxModel();
        sdm.addEmailListener(emailModel);
        sdm.addEmailListener(comboBoxModel);
        labelEntry.setText(res.getString("Email"));
    }

    /**
     * Gets the Title of the plugin view.
     */
    public String getTitle() {
        return res.getString("Email");
    }

    /**
     * Gets the Main Panel for this plugin.
     */
    public Container getContentPane() {
        return this;
    }

    /**
     * Applies the changes.
     */
    public void applyChanges() {
        Vector list = new Vector();
        for (int i = 0; i < comboBoxModel.getSize(); i++) {
            list.add(comboBoxModel.getElementAt(i));
        }
        // An empty list is never sent. Removing every e-mail and applying leaves the controller's
        // e-mails as they were.
        if (comboBoxModel.getSize() > 0)
            sdm.setEmails(list);
    }

    /**
     * Cancels the changes.
     */
    public void cancelChanges() {
        comboBoxModel.reset(emailModel);
    }

    /**
     * Nothing to refresh.
     */
    public void refreshView() {
    }

}
