package net.sourceforge.raltetro.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.model.PasswordGeneratorObservable;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.util.WindowPosition;

/**
 * Dialog showing a generated password, which can be regenerated, copied to
 * the clipboard or taken over.
 * 
 */
public class PasswordDialog extends ClosableJDialog implements Observer {

	/** Contains all strings in chozen locale */
	static ResourceBundle res = ResourceFactory.getBundle();

	/** Controller generating and taking over the password */
	private final SDMController sdm;

	private JTextField textPwd;
	private JPanel pwdPanel;
	private JButton copyToClipboardButton;
	private JButton regenerateButton;
	private JButton okButton;
	private JPanel jPanel4;

	/** Creates new form PasswordDialog */
	public PasswordDialog(SDMFrameInterface frame, boolean modal, SDMController sdm) {
		super(frame, modal);
		this.sdm = sdm;
		// Registered before initComponents. update ignores notifications while the dialog is
		// hidden, so none can reach textPwd before it exists.
		sdm.addPasswordGeneratorListener(this);
		initComponents();
		pack();
	}

    public void update(Observable observable, Object arg) {
         // Only generator notifications that arrive while the dialog is shown are taken. arg must
         // be a String, or the cast fails.
         if(observable instanceof PasswordGeneratorObservable && isVisible()) {
             // show the newly generated password
             textPwd.setText((String)arg);
         }
    }
    
	/**
	 * Construct the dialog itself. This method contains the swing code.
	 */
	private final void initComponents() {

		setResizable(false);
		pwdPanel = new JPanel();
		jPanel4 = new JPanel();
		textPwd = new JTextField(30);
		// Two rows: the password field on top, the button panel below.
		pwdPanel.setLayout(new GridLayout(2,1));
		pwdPanel.setBorder(new EtchedBorder());
        // Editable, so the user can change the generated password before taking it over.
        textPwd.setEditable(true);
		pwdPanel.add(textPwd);

		copyToClipboardButton = new JButton();
		copyToClipboardButton.setText(res.getString("Copy"));

		regenerateButton = new JButton();
		regenerateButton.setText(res.getString("CreatePwd"));

		okButton = new JButton();
		okButton.setText(res.getString("OK"));

		jPanel4.add(copyToClipboardButton);
		jPanel4.add(regenerateButton);
		jPanel4.add(okButton);
		pwdPanel.add(jPanel4);

		getContentPane().setLayout(new GridBagLayout());
		setTitle(res.getString("Password"));

		pwdPanel.setBorder(new EtchedBorder());
		GridBagConstraints constraints;
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.ipadx = 2;
		constraints.ipady = 2;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.insets = new Insets(2, 0, 2, 0);
		getContentPane().add(pwdPanel, constraints);
		initEvents();
	}

	/**
	 * Initialize the UI events for this dialog component.<br>
	 */
	private final void initEvents() {

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
			    closeDialog(evt);
			}
		});

        copyToClipboardButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                                sdm.copyToClipboard(textPwd.getText().trim());
  			}
		});
        regenerateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sdm.createPwd();
  			}
		});
        okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                                // Unlike the copy button, the text is passed untrimmed.
                                sdm.setPwd(textPwd.getText());
			    setVisible(false);
                            // Disposed, not just hidden. MenuManager builds a new dialog for each
                            // use.
                            dispose();
			}
		});
    }

	@Override
	public void dispose() {
		// A disposed dialog no longer listens, so the controller does not keep it.
		sdm.removePasswordGeneratorListener(this);
		super.dispose();
	}
    @Override
	public void setVisible(boolean visibility) {
        // Centred on the parent using the current size, so pack() in the constructor must run
        // before the first show.
        setLocation(WindowPosition.centreWithin(parent.getBounds(), getSize()));
		// createPwd runs once the dialog shows, so update sees isVisible() as true when the new
		// password arrives, also while a modal dialog blocks this call.
        // initially PWD Generator is started and viewed
        if(visibility) SwingUtilities.invokeLater(sdm::createPwd);
		super.setVisible(visibility);
	}
}
