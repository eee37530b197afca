package net.sourceforge.raltetro.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Dialog owned by one of the main frames, which hides and disposes itself when its window is
 * closed.
 */
public class ClosableJDialog extends JDialog {

	/** Frame owning this dialog */
	protected SDMFrameInterface parent;

	/**
	 * The frames are JFrames, so the parent is the dialog's owner as well.
	 */
	public ClosableJDialog(SDMFrameInterface parent, boolean modal) {
		super(parent, modal);
		this.parent = parent;
		// Subclasses that add their own closing listener call closeDialog a second time, which
		// does no harm.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closeDialog(evt);
			}
		});
	}

	/**
	 * Hides and disposes the dialog.
	 */
	protected void closeDialog(WindowEvent evt) {
		setVisible(false);
		dispose();
	}
}
