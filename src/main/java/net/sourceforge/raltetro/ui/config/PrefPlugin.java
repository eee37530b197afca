/*
 * Contract for one preferences page: it is initialized with the controller, labeled by getTitle,
 * shown via getContentPane, and told to apply or cancel by the dialog.
 */
package net.sourceforge.raltetro.ui.config;

import java.awt.Container;

import net.sourceforge.raltetro.controller.SDMController;

public interface PrefPlugin {
	public abstract void init(SDMController sdm);
	public abstract String getTitle();
	public abstract Container getContentPane();
	public abstract void applyChanges();
	public abstract void cancelChanges();
	public abstract void refreshView();
}
