package net.sourceforge.raltetro.ui.config;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.resources.ResourceFactory;

/**
 * Panel for the configuration of the password creation properties.

 */

public class CreatePwdDialog extends javax.swing.JPanel implements PrefPlugin {
	
     static ResourceBundle res = ResourceFactory.getBundle();
     
     /**
      * One verifier instance serves both as the field's InputVerifier and in
      * okButtonActionPerformed. setProps reads its getValue(), so a verify call on textLength must
      * come before setProps.
      */
     private NumberVerifier inputVerifier = new NumberVerifier();

	/**
	 * If the password use only special char
	 */
	boolean useSpechalChar;

	/**
	 * If the password use numbers
	 */
	boolean useNumers;

	/**
	 * Parent frame for the dialog.
	 */
	Frame parent;

	/**
	 * Contains the password creation properties.
	 */
	CreatePwdDialogProperties props;
	
	/**
	 * Panel holding the length label and the length text field.
	 */
	private javax.swing.JPanel createPwdPanel;
	
	/**
	 * Panel consist set of butoons which idicating what is the password is conting
	 */
	private javax.swing.JPanel textOptionsPanel;

	/**
	 * Inner panel of the action panel.
	 */
	private javax.swing.JPanel jPanel5;
	
	/**
	 * Bordered panel holding the inner panel.
	 */
	private javax.swing.JPanel actionPanel;
	
	/**
	 * Text field for the length value
	 */
	private javax.swing.JTextField textLength;
	
	/**
	 * Label indicatind what put the user to do
	 */
	private javax.swing.JLabel messageLabel;
	
	/**
	 * Determinate if the password should be using special char
	 */
	private javax.swing.JCheckBox checkBoxUseSpecalChar;
	
	/**
	 * Determinate if the password should be using numbers
	 */
	private javax.swing.JCheckBox checkBoxUseNumber;
	
	/**
	 * Determinate if the password should be using letters
	 */
	private javax.swing.JCheckBox checkBoxUseLetter;
	
	/**
	 * Panel consist of choose options of the letters
	 */
	private javax.swing.JPanel lettersConditionPanel;

	/**
	 * group of the radio box.
	 */
	private javax.swing.ButtonGroup groupLetter;
	
	/**
	 * Radio box for mixed letters upper and lower case
	 */
	private javax.swing.JRadioButton radioUseLetterMixed;
	
	/**
	 * Radio box for upper case letters
	 */
	private javax.swing.JRadioButton radioUseLetterUppercase;
	
	/**
	 * Radio box for lower case letters
	 */
	private javax.swing.JRadioButton radioUseLetterLowercase;


	/**
	 * Initialize the components of the panel.
	 */
	private void initComponents() {
       
		// Precondition: props must already be loaded (see init), since the length field,
		// checkboxes and radio buttons take their initial state from it.
		GridBagConstraints gridBagConstraints;

		// Get the Main Panel (use as content) and Action Panel (north of content)
		actionPanel = new javax.swing.JPanel();
		
		jPanel5 = new javax.swing.JPanel();
		
		messageLabel = new javax.swing.JLabel();
		
		textLength = new javax.swing.JTextField();

		checkBoxUseSpecalChar = new javax.swing.JCheckBox();
		
		checkBoxUseNumber = new javax.swing.JCheckBox();

		checkBoxUseLetter = new javax.swing.JCheckBox();
		
		createPwdPanel = new javax.swing.JPanel();
		
		textOptionsPanel = new javax.swing.JPanel();
		
		//lettersConditionPanel, groopLetter, radioUseLetterLowercase, radioUseLetterMixed
        //radioUseLetterUppercase -- letter CheckBox panel;
		lettersConditionPanel = new javax.swing.JPanel();
		// The group keeps the three case radio buttons mutually exclusive. With none matching the
		// stored flags, none is selected.
		groupLetter = new javax.swing.ButtonGroup();
		radioUseLetterMixed = new javax.swing.JRadioButton();
		radioUseLetterLowercase = new javax.swing.JRadioButton();
		radioUseLetterUppercase = new javax.swing.JRadioButton();
		groupLetter.add(radioUseLetterMixed);
		groupLetter.add(radioUseLetterLowercase);
		groupLetter.add(radioUseLetterUppercase);
		
		
		// A Swing InputVerifier keeps focus in the field while verify returns false.
		textLength.setInputVerifier(inputVerifier);
		
		getContentPane().setLayout(new java.awt.GridBagLayout());

		actionPanel.setLayout(new java.awt.GridLayout(2, 1));

		actionPanel.setBorder(new javax.swing.border.EtchedBorder());

		jPanel5.setLayout(new java.awt.BorderLayout());

		jPanel5.add(messageLabel, "Center");

		actionPanel.add(jPanel5);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 2;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 0);
		getContentPane().add(actionPanel, gridBagConstraints);

		//The select length Panel
		createPwdPanel.setBorder(new javax.swing.border.EtchedBorder());
		
		messageLabel.setText(res.getString("Length"));
		// A Swing component has only one parent. Adding messageLabel here takes it out of jPanel5,
		// where it was added above.
		createPwdPanel.add(messageLabel);
        
		textLength.setEditable(true);
        // The stored int is shown as text; with the defaults the field reads "8".
        textLength.setText(props.getPasswordLength() + "");
        textLength.setColumns(8);
        createPwdPanel.add(textLength);
  
        gridBagConstraints = new java.awt.GridBagConstraints();        
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 0);
        getContentPane().add(createPwdPanel, gridBagConstraints);
        
        //The Letter checkBox Panel
        textOptionsPanel.setLayout(new java.awt.GridLayout(2, 0));

		textOptionsPanel.setBorder(new TitledBorder(res.getString("Options")));
        
		checkBoxUseLetter.setText(res.getString("UseLetters"));		
		// Letters counts as on when either case flag is set. Lower false and upper true still
		// ticks it.
		checkBoxUseLetter.setSelected(props.isUseLetterLowercase() || props.isUseLetterUppercase());
		checkBoxUseLetter.setEnabled(true);
        textOptionsPanel.add(checkBoxUseLetter); 
        
		checkBoxUseSpecalChar.setText(res.getString("UseSpecalChar"));
		checkBoxUseSpecalChar.setSelected(props.isUseSpecialChar());
		checkBoxUseSpecalChar.setEnabled(true);
        textOptionsPanel.add(checkBoxUseSpecalChar);  
        
		checkBoxUseNumber.setText(res.getString("UseNumber"));
		checkBoxUseNumber.setSelected(props.isUseNumers());
		checkBoxUseNumber.setEnabled(true);
        textOptionsPanel.add(checkBoxUseNumber);  
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 0);
        getContentPane().add(textOptionsPanel, gridBagConstraints);
        
        //The letters condition options
        lettersConditionPanel.setLayout(new java.awt.GridLayout(3, 0));
        lettersConditionPanel.setBorder(new TitledBorder(res.getString("LettersCase")));
        
        radioUseLetterMixed.setText(res.getString("Mixed"));
        lettersConditionPanel.add(radioUseLetterMixed);
        // The case radio is derived from the two flags. Both true gives Mixed (the defaults), only
        // upper gives Upper, only lower gives Lower. Both false (Letters unticked) gives Mixed too,
        // so ticking Letters stores both cases.
        radioUseLetterMixed.setSelected(
        		props.isUseLetterLowercase() == props.isUseLetterUppercase() );
		
        radioUseLetterUppercase.setText(res.getString("Upper"));
		radioUseLetterUppercase.setSelected(
        		!props.isUseLetterLowercase() && props.isUseLetterUppercase() );
        lettersConditionPanel.add(radioUseLetterUppercase);
		
        radioUseLetterLowercase.setText(res.getString("Lower"));
        lettersConditionPanel.add(radioUseLetterLowercase);
        radioUseLetterLowercase.setSelected(
        		props.isUseLetterLowercase() && !props.isUseLetterUppercase() );
        		
        // The case panel is visible only while Letters is ticked. The listener in initEvents keeps
        // this in step with later clicks.
        lettersConditionPanel.setVisible(checkBoxUseLetter.isSelected());
    	
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 0);
        getContentPane().add(lettersConditionPanel, gridBagConstraints);
                
		// Listeners are attached after the initial selections are set.
		initEvents(); 
	}
	
	private void initEvents(){
		
		//Show the letters panel condition 
		checkBoxUseLetter.addActionListener(
			new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
		        	CreatePwdDialog.this.lettersConditionPanel.setVisible(
		        			CreatePwdDialog.this.checkBoxUseLetter.isSelected());
			       }
			}
		);
	}
	/**Action Performed function will be called when the User push the OK button. 
	 * What is the function will do?
	 *  
	 *	First checks if the textLength is a number this will prevent the program to except a character
	 *	The next check is if the user selected one of the options checkBox.  
	 * Set the property Object
	 */
	private void okButtonActionPerformed() {
		// Nothing is stored unless the length passes verification. setProps relies on the value
		// this call leaves in the verifier.
		if (inputVerifier.verify(textLength)) {
			// At least one of letters, numbers or special chars must be chosen. Otherwise a
			// warning is shown and props stays unchanged.
			if(!checkBoxUseLetter.isSelected() &&
				!checkBoxUseNumber.isSelected() &&
				! checkBoxUseSpecalChar.isSelected()){
        		//show message selecting almost one of the options
 			   SwingUtilities.invokeLater(new Runnable() {
                                         public void run() {	
                                             JOptionPane.showMessageDialog(parent,
                                                     res.getString("Select_almost_one"),
                                                     res.getString("Nothing_selected_"),
                                                     JOptionPane.WARNING_MESSAGE);
                                         }

                                     });
			}
			else{
				setProps();
			}
				
		} else {
			// On an invalid length the field reverts to the stored length, with all its text
			// selected so typing replaces it.
			textLength.setText(props.getPasswordLength() + "");
	       	textLength.select(0,textLength.getText().length());
		}

	}	
	
	/**
	 * Set the password properties.
	 */
	private void setProps() {
		// The case flags can be true only while Letters is ticked. Mixed sets both. Letters with
		// Upper gives lower false and upper true. With Letters unticked both are false, even if a
		// radio is still selected.
		props.setPasswordLength(inputVerifier.getValue());
		props.setUseLetterLowercase(
				checkBoxUseLetter.isSelected() && 
				(radioUseLetterLowercase.isSelected() || radioUseLetterMixed.isSelected()));
		
		props.setUseLetterUppercase(
				checkBoxUseLetter.isSelected() && 
				(radioUseLetterUppercase.isSelected() || radioUseLetterMixed.isSelected()));

		
		props.setUseNumers(checkBoxUseNumber.isSelected());
		props.setUseSpecialChar(checkBoxUseSpecalChar.isSelected());
	}
	
	
	/**
	 * Initializes All Components for the dialog
	 */
	public void init(SDMController controller) {
        // props must be set before initComponents reads it. The controller argument is not kept.
        props = (CreatePwdDialogProperties) SDMController.getConfiguration(new CreatePwdDialogProperties());

		initComponents();
	}

	/**
	 * Gets the Title of the plugin view.
	 */
	public String getTitle() {
		return res.getString("CreatePwd");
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
		// Apply runs the same validation as OK. Invalid length or no chosen option leaves props
		// unchanged.
		okButtonActionPerformed();
	}

	/**
	 * Cancels the changes.
	 */
	public void cancelChanges() {
	}

	/**
	 * Nothing to refresh.
	 */
	public void refreshView() {
	}

}
