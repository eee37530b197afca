package net.sourceforge.raltetro.ui;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import net.sourceforge.raltetro.images.ImageLoader;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.util.WindowPosition;

/**
 * Dialog showing the logo above the program's title.
 */
public class AboutDialog extends ClosableJDialog {

	static ResourceBundle res = ResourceFactory.getBundle();

	public AboutDialog(SDMFrameInterface parent, boolean modal) {
		super(parent, modal);
		setTitle(res.getString("frame.Title") + " - " + res.getString("About"));
		setResizable(false);

		JLabel lblLogo = new JLabel(res.getString("frame.Title"), ImageLoader.getLogo(), JLabel.CENTER);
		lblLogo.setFont(FontManager.bigSansSerifFont);
		lblLogo.setHorizontalTextPosition(JLabel.CENTER);
		lblLogo.setVerticalTextPosition(JLabel.BOTTOM);
		lblLogo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(lblLogo, BorderLayout.CENTER);

		pack();
		// A new dialog is built for each click, so it is centred on the frame where it is now.
		WindowPosition.centreWithin(parent, this);
	}
}
