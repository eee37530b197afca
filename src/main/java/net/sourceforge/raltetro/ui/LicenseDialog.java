/*
 * Shows the license text in a fixed-size, read-only dialog. The constructor builds the components
 * first, then reads LICENSE.TXT from the root of the classpath into the text area. If the resource
 * cannot be read, it shows an error and ends the whole application with exit status 1.
 */
package net.sourceforge.raltetro.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.sourceforge.raltetro.resources.ResourceFactory;

/**
 * <p>
 * This class provide dialog to display the Simple Data Manager License.
 * </p>
 * <p>
 * <b>Title: </b>LicenseDialog.java
 * </p>
 */

public class LicenseDialog extends ClosableJDialog {

    static ResourceBundle res = ResourceFactory.getBundle();

    // GUI components
    private JLabel lblInstructions1;
    private JLabel lblInstructions2;
    private JLabel lblLicenseAgreement;
    private JPanel pnlAgreement;
    private JPanel pnlCenter;
    private JPanel pnlDialog;
    private JPanel pnlInstructions;
    private JScrollPane spAgreement;
    private JTextArea taAgreement;

    /**
     * The leading slash makes getResourceAsStream look the name up from the classpath root, not
     * relative to this class's package.
     */
    private static final String LICENSE_FILE = "/LICENSE.TXT";

    /**
     * Creates a new instance of LicenseDialog
     */
    public LicenseDialog(SDMFrameInterface parent, boolean modal) {
        // The components must exist before the file is read, since the text is placed into
        // taAgreement.
        super(parent, modal);
        initComponents();
        try {
            String line = null;
            StringBuffer fileBuffer = new StringBuffer();
            // Read the license file
            BufferedReader in = new BufferedReader(new InputStreamReader(this.getClass()
                    .getResourceAsStream(LICENSE_FILE)));

            // readLine strips the line terminators, so a newline is appended to each line to keep
            // the file's layout.
            while ((line = in.readLine()) != null) {
                fileBuffer.append(line + "\n");
            }
            in.close();

            // Append the license data to the text area
            taAgreement.setText(fileBuffer.toString());
        }
        catch (IOException | java.lang.NullPointerException ioe) {
            // A missing resource gives a null stream, which makes the InputStreamReader
            // constructor throw NullPointerException; both that and a read failure lead to this
            // message and then System.exit(1), which stops the entire program, not just the
            // dialog.
            JOptionPane.showMessageDialog(null, res.getString("No_License_Found_Aborting"),
                    res.getString("No_License_Found"), JOptionPane.ERROR_MESSAGE);
            System.exit(1);

        }

    }

    /**
     * Init all components with actual data
     */
    private void initComponents() {
        pnlDialog = new JPanel();

        pnlInstructions = new JPanel();
        lblLicenseAgreement = new JLabel();
        lblInstructions1 = new JLabel();
        lblInstructions2 = new JLabel();

        pnlCenter = new JPanel();
        pnlAgreement = new JPanel();
        spAgreement = new JScrollPane();
        taAgreement = new JTextArea();

        setTitle(res.getString("frame.Title") + " - " + res.getString("License_Agreement"));
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        pnlDialog.setLayout(new BorderLayout());

        pnlDialog.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pnlInstructions.setLayout(new GridBagLayout());

        lblLicenseAgreement.setFont(FontManager.bigSansSerifFont);
        lblLicenseAgreement.setText(res.getString("License_Agreement"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        // REMAINDER ends the row, so the title and the first instruction each take a row of their
        // own and the second instruction sits below them.
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        pnlInstructions.add(lblLicenseAgreement, gridBagConstraints1);

        lblInstructions1.setFont(FontManager.normalSansSerifFont);
        lblInstructions1.setText(res.getString("Read_License"));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        pnlInstructions.add(lblInstructions1, gridBagConstraints2);

        lblInstructions2.setFont(FontManager.normalSansSerifFont);
        lblInstructions2.setText(res.getString("Use_Scroll"));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 1.0;
        pnlInstructions.add(lblInstructions2, gridBagConstraints3);

        pnlDialog.add(pnlInstructions, java.awt.BorderLayout.NORTH);

        pnlCenter.setLayout(new GridBagLayout());

        pnlAgreement.setLayout(new GridLayout(1, 1));

        // The preferred size of the text area is 50 columns by 12 rows; longer text scrolls inside
        // spAgreement, and lines wrap at word boundaries.
        taAgreement.setColumns(50);
        taAgreement.setEditable(false);
        taAgreement.setFont(FontManager.normalSansSerifFont);
        taAgreement.setLineWrap(true);
        taAgreement.setRows(12);
        taAgreement.setWrapStyleWord(true);
        taAgreement.setAutoscrolls(false);
        spAgreement.setViewportView(taAgreement);

        pnlAgreement.add(spAgreement);

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 1.0;
        // The 20-pixel insets put a margin around the scrolled license inside the center panel.
        gridBagConstraints4.insets = new Insets(20, 20, 20, 20);
        pnlCenter.add(pnlAgreement, gridBagConstraints4);

        pnlDialog.add(pnlCenter, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlDialog, java.awt.BorderLayout.CENTER);

        // Pack sizes the dialog to the preferred sizes set above, and because setResizable(false)
        // was called, that size stays fixed.
        pack();
    }

}
