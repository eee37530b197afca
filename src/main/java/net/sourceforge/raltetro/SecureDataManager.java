package net.sourceforge.raltetro;

import javax.swing.UIManager;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.ui.SDMFrame;
import net.sourceforge.raltetro.ui.config.LookAndFeelProperties;
import net.sourceforge.raltetro.util.Log;

/**
 * Starts the program: loads the settings, applies the stored look and feel, builds the controller
 * and the main window, then opens the last data file or begins a new one.
 */
public class SecureDataManager {

	public static void main(String[] args) throws Exception {
		Log.init();
		SDMController.loadConfiguration();
		try {
			UIManager.setLookAndFeel(((LookAndFeelProperties) SDMController
					.getConfiguration(new LookAndFeelProperties())).getLookAndFeel());
		} catch (Exception e) {
			Log.out(e);
		}
		SDMController controller = new SDMController();
		SDMFrame frame = new SDMFrame(controller);
		controller.setFrame(frame);
		// Cancel at the first passphrase prompt ends the program.
		if (!controller.start()) {
			System.exit(0);
		}
		frame.setVisible(true);
	}
}
