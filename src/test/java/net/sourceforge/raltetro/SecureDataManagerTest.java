/*
 * Starts the program through main with Nimbus stored as the look and feel and no last file name,
 * then answers the New passphrase prompt. It checks that Nimbus is active and that the new
 * template file exists. The finally block puts Metal back, both in the configuration and in the
 * UIManager, so later tests in the same JVM do not run under Nimbus.
 */
package net.sourceforge.raltetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.junit.jupiter.api.Test;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.ui.Gui;
import net.sourceforge.raltetro.ui.SDMFrame;
import net.sourceforge.raltetro.ui.config.LookAndFeelProperties;
import net.sourceforge.raltetro.util.SysEnv;

class SecureDataManagerTest {

	@Test
	void mainAppliesTheStoredLookAndFeelAndBeginsANewFile() throws Exception {
		((LookAndFeelProperties) SDMController.getConfiguration(new LookAndFeelProperties()))
				.setLookAndFeel(NimbusLookAndFeel.class.getName());
		// With no last file name saved, the test expects the start to go down the new-file path,
		// which it answers further down with the New passphrase.
		Gui.settings().setSecureDataFilename("");
		SDMController.saveConfiguration();
		File file = new File(SysEnv.userHome + Gui.settings().getNewTemplateFilename());
		// The file is deleted first, so the isFile check below can pass only if this run wrote it.
		file.delete();
		try {
			// main runs on its own thread so the test thread stays free to answer its prompts. An
			// exception thrown there ends only that thread and does not by itself fail the test.
			new Thread(() -> {
				try {
					SecureDataManager.main(new String[0]);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}).start();
			Gui.passphrase(Gui.res.getString("New"), "first", null);
			Frame frame = Gui.window(SDMFrame.class);
			assertEquals(NimbusLookAndFeel.class, UIManager.getLookAndFeel().getClass());
			assertTrue(file.isFile(), "the new file is written in ~/.sdm");
			Gui.edt(() -> frame.dispose());
		} finally {
			((LookAndFeelProperties) SDMController.getConfiguration(new LookAndFeelProperties()))
					.setLookAndFeel(MetalLookAndFeel.class.getName());
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		}
	}
}
