/*
 * Builds and runs a Swing form that edits one LoginEntry through the SDMController. The
 * constructor lays out the buttons and fields, subscribes the panel to the controller's use-types
 * and password-generator notifications, and then loads the entry into the fields, so the widgets
 * must exist before any entry is shown. Apply reads every field into a new LoginEntry with
 * mapEntry and hands it to the controller either as an added entry or as a replacement, and Cancel
 * ends the edit unchanged. Expiry is kept as a Date plus a category index from 0 to 4;
 * writeExpireDate turns it into a count relative to today and manageExpireDate turns the count
 * back into a Date. The selected type decides which labels and fields are visible.
 */
package net.sourceforge.raltetro.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParsePosition;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.model.LoginEntry;
import net.sourceforge.raltetro.model.ObserverComboBoxModel;
import net.sourceforge.raltetro.model.PasswordGeneratorObservable;
import net.sourceforge.raltetro.model.Type;
import net.sourceforge.raltetro.model.TypeComboBoxModel;
import net.sourceforge.raltetro.model.UseTypesObservable;
import net.sourceforge.raltetro.util.Log;

public class EditEntryPanel extends EntryPanel {
	/**
	 * Column count given to the title field in initEntryFields; it sets the field's preferred
	 * width.
	 */
	int titleColumns = 12;
	private JTextField title;
	private JTextField username;
	private JComboBox comboBoxCategory;
	private JComboBox comboBoxType;
	private JComboBox comboBoxEmail;
	private JTextField password;
	private JTextField siteURL;
	private JTextField notes;
	private JTextArea other;
	private JTextField tDateExpires;
	private JComboBox comboBoxDateExpires;

	private LoginEntry currentEntry; // entry being edited
	/**
	 * Shares the inherited dateFormat with the Date category, and is told the current expiry
	 * category whenever the expiry combo changes.
	 */
	private TextDateExpiresVerifier dateVerifier = new TextDateExpiresVerifier(dateFormat);

	/**
	 * Apply is enabled or disabled by the title field's document listener, so an empty title turns
	 * it off.
	 */
	public JButton applyButton;
	public JButton cancelButton;
	/**
	 * Only stored here and reported through isNewEntry(); the apply path in this class does not
	 * read it.
	 */
	protected boolean isNewEntry = false;

	/**
	 * Constructor
	 */
	public EditEntryPanel(SDMController sdm, LoginEntry curEntry, boolean isNewEntry) {
		// The superclass sets sdm, typeManager and props, which init and editEntry read, so it has
		// to finish first.
		super(sdm);
		this.currentEntry = curEntry;
		this.isNewEntry = isNewEntry;

		// editEntry writes into the widgets that init creates, so init has to run before the entry
		// is loaded.
		init();

		// Registering here is what routes controller notifications into update().
		sdm.addUseTypesListener(this);
		sdm.addPasswordGeneratorListener(this);

		// Selecting the entry's type in the type combo can run changeType through the combo's
		// action listener, so visibility follows the loaded entry.
		editEntry(curEntry);
		// The stored type settings reached the controller before this panel listened to it.
		if (!props.getUseTypes()) {
			// With types off, the combo is disabled and pinned to the configured type rather than
			// the entry's own type.
			setUseTypes(false, typeManager.get(props.getUsedTypeCode()), props.getGroupTypes());
		}
	}

	/**
	 * Initial setup
	 */
	private void init() {
		// initEntryFields adds panelButtons to the layout, and initButtonActions attaches
		// listeners to widgets made by both earlier steps, so the order of these three calls
		// matters.
		initPanelButtons();
		initEntryFields();
		initButtonActions();
	}

	/**
	 * Is this a new entry to be saved or an existing one to be replaced?
	 */
	public boolean isNewEntry() {
		return isNewEntry;
	}

	public LoginEntry getOriginalEntry() {
		return currentEntry;
	}

	/**
	 * Handles both subscriptions, telling them apart by the class of the observable.
	 */
	public void update(Observable o, Object arg) {
		if (o instanceof UseTypesObservable) {
			UseTypesObservable usetypes = (UseTypesObservable) o;
			setUseTypes(usetypes.isUseTypes(), usetypes.getUsedType(), usetypes.getGroupTypes());
		} else if (o instanceof PasswordGeneratorObservable && isVisible()) {
			password.setText((String) arg);
		}
	}
	
	/**
	 * Builds a fresh entry from the form without touching currentEntry.
	 */
	public LoginEntry createEntry() {
		LoginEntry loginEntry = new LoginEntry();
		mapEntry(loginEntry);
		return loginEntry;
	}
	
	/**
	 * Copies each widget into the given entry; the entry's existing values are overwritten for
	 * every field except the type, which is left alone when no type is selected.
	 */
	private void mapEntry(LoginEntry loginEntry) {
		Log.out(getClass().getName(), " Title=" + title.getText());
		loginEntry.setTitle(title.getText());
		loginEntry.setCategory((String) comboBoxCategory.getSelectedItem());
		Log.out(getClass().getName(), "comboBoxType.getSelectedItem() " + comboBoxType.getSelectedItem());
		if (comboBoxType.getSelectedItem() != null) {
			Log.out(getClass().getName(), "TypeCode=" + ((Type) comboBoxType.getSelectedItem()).getTypeCode());
			loginEntry.setTypeCode(((Type) comboBoxType.getSelectedItem()).getTypeCode());
			loginEntry.setType(((Type) comboBoxType.getSelectedItem()).getType().getName());
		}
		loginEntry.setUsername(username.getText());
		loginEntry.setPassword(password.getText());
		loginEntry.setEmail((String) comboBoxEmail.getSelectedItem());
		loginEntry.setURL(siteURL.getText());
		loginEntry.setNotes(notes.getText());
		loginEntry.setOther(other.getText());
		// manageExpireDate may reset the combo to index 0 on bad input, so the category has to be
		// read after it for the stored category to match the null date.
		loginEntry.setDateExpires(manageExpireDate(tDateExpires, comboBoxDateExpires));
		loginEntry.setCategoryExpires(comboBoxDateExpires.getSelectedIndex());		
	}

	/**
	 * Each combo is reset to its first item only when it has items, because setSelectedIndex(0) on
	 * an empty JComboBox throws; the type combo is not reset.
	 */
	public void clearEntryFields() {
		title.setText("");
		if (comboBoxCategory.getItemCount() > 0) comboBoxCategory.setSelectedIndex(0);
		username.setText("");
		password.setText("");
		if (comboBoxEmail.getItemCount() > 0) comboBoxEmail.setSelectedIndex(0);
		siteURL.setText("");
		notes.setText("");
		other.setText("");
		tDateExpires.setText("");
		if (comboBoxDateExpires.getItemCount() > 0) comboBoxDateExpires.setSelectedIndex(0);
	}

	/**
	 * View current selected entry into the edit panel
	 */
	protected void editEntry(LoginEntry loginEntry) {
		title.setText(loginEntry.getTitle());
		comboBoxCategory.setSelectedItem(loginEntry.getCategory());
		// Looks the type up by code first; an entry without a known code falls back to its type
		// name.
		Type type = typeManager.get(loginEntry.getTypeCode());
		Log.out("editEntry typeManager.get(loginEntry.getTypeCode()) " + typeManager.get(loginEntry.getTypeCode()));
		if (type == null) { // fall back to looking the type up by name
			type = typeManager.get(loginEntry.getType());
			Log.out("editEntry typeManager.get(loginEntry.getType()) " + typeManager.get(loginEntry.getType()));
		}
		comboBoxType.setSelectedItem(type);
		username.setText(loginEntry.getUsername());
		password.setText(loginEntry.getPassword());
		comboBoxEmail.setSelectedItem(loginEntry.getEmail());
		siteURL.setText(loginEntry.getURL());
		notes.setText(loginEntry.getNotes());
		other.setText(loginEntry.getOther());
		// The text is set before the category index, so the expiry combo's listener checks the new
		// text when the index changes.
		tDateExpires.setText(writeExpireDate(loginEntry.getDateExpires(), loginEntry.getCategoryExpires()));
		comboBoxDateExpires.setSelectedIndex(loginEntry.getCategoryExpires());		
	}

	/**
	 * Unlike update(), this writes the password whether or not the panel is visible.
	 */
	public void createPassword(String value) {
		password.setText(value);
	}


	/**
	 * Initialise Entry Editing fields 
	 */
	private void initEntryFields() {
		labelTitle = new JLabel(res.getString("Title"));
		title = new JTextField();
		// Any insertion enables Apply, while a removal disables it only once the title becomes
		// empty; changedUpdate covers attribute changes only, so it is ignored.
		title.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				setButtons(true);
			}

			public void removeUpdate(DocumentEvent e) {
				if (e.getDocument().getLength() == 0) {
					setButtons(false);
				}
			}

			public void changedUpdate(DocumentEvent e) {
			}

			private void setButtons(boolean active) {
				applyButton.setEnabled(active);
			}
		});
		labelCategory = new JLabel(res.getString("Category"));
		// The model starts from a snapshot of the controller's categories and is then registered
		// as a category listener.
		ObserverComboBoxModel model = new ObserverComboBoxModel(new Vector(sdm.getCategories()));
		sdm.addCategoryListener(model);
		comboBoxCategory = new JComboBox(model);
		labelType = new JLabel(res.getString("Type"));
		// Built with the configured group types; setUseTypes may later swap in a model for another
		// group.
		final TypeComboBoxModel modelType = new TypeComboBoxModel(typeManager, props.getGroupTypes());
		comboBoxType = new JComboBox(modelType);
		comboBoxType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				changeType((Type) comboBoxType.getSelectedItem());
			}
		});
		labelUsername = new JLabel(res.getString("Username"));
		username = new JTextField();
		labelPassword = new JLabel(res.getString("Password"));
		password = new JTextField();
		labelEmail = new JLabel(res.getString("Email"));
		ObserverComboBoxModel emailModel = new ObserverComboBoxModel(new Vector(sdm.getEmails()));
		sdm.addEmailListener(emailModel);
		comboBoxEmail = new JComboBox(emailModel);
		labelSiteURL = new JLabel(res.getString("URL"));
		siteURL = new JTextField();
		labelNotes = new JLabel(res.getString("Notes"));
		notes = new JTextField();
		labelOther = new JLabel(res.getString("Other"));
		other = new JTextArea(10, 80);
		other.setLineWrap(true);
		// Borrows the title field's border so the text area looks like the other inputs.
		other.setBorder(title.getBorder());
		labelDateExpires = new JLabel(res.getString("Date_Expires"));
		tDateExpires = new JTextField();
		tDateExpires.setInputVerifier(dateVerifier);
		comboBoxDateExpires = new JComboBox();
		// The item order fixes the indices 0 Never, 1 Day, 2 Month, 3 Year and 4 Date, which the
		// switches in writeExpireDate and manageExpireDate and the stored categoryExpires all rely
		// on.
		comboBoxDateExpires.addItem(res.getString("Never"));
		comboBoxDateExpires.addItem(res.getString("Day"));
		comboBoxDateExpires.addItem(res.getString("Month"));
		comboBoxDateExpires.addItem(res.getString("Year"));
		comboBoxDateExpires.addItem(res.getString("Date"));
		// A row of spaces placed in row 10 that keeps a minimum width for the field columns.
		JLabel filler = new JLabel("                                                  ");

		panelInfo = new JPanel();
		panelInfo.setLayout(new GridBagLayout());
		title.setColumns(titleColumns);
		// Arguments are row and then column: labels sit in column 0 and fields span columns 1 and
		// 2, except the expiry row, which puts the combo in column 1 and the text in column 2.
		addComponent(panelInfo, labelTitle, 0, 0, 1);
		addComponent(panelInfo, title, 0, 1, 2);
		addComponent(panelInfo, labelCategory, 1, 0, 1);
		addComponent(panelInfo, comboBoxCategory, 1, 1, 2);
		addComponent(panelInfo, labelType, 2, 0, 1);
		addComponent(panelInfo, comboBoxType, 2, 1, 2);
		addComponent(panelInfo, labelUsername, 3, 0, 1);
		addComponent(panelInfo, username, 3, 1, 2);
		addComponent(panelInfo, labelPassword, 4, 0, 1);
		addComponent(panelInfo, password, 4, 1, 2);
		addComponent(panelInfo, labelEmail, 5, 0, 1);
		addComponent(panelInfo, comboBoxEmail, 5, 1, 2);
		addComponent(panelInfo, labelSiteURL, 6, 0, 1);
		addComponent(panelInfo, siteURL, 6, 1, 2);
		addComponent(panelInfo, labelNotes, 7, 0, 1);
		addComponent(panelInfo, notes, 7, 1, 2);
		addComponent(panelInfo, labelOther, 8, 0, 1);
		addComponent(panelInfo, other, 8, 1, 2);
		addComponent(panelInfo, labelDateExpires, 9, 0, 1);
		addComponent(panelInfo, comboBoxDateExpires, 9, 1, 1);
		addComponent(panelInfo, tDateExpires, 9, 2, 1);
		tDateExpires.setPreferredSize(new Dimension(60, 20));

		addComponent(panelInfo, filler, 10, 1, 2);

		setLayout(new BorderLayout(0, 0));
		add(panelInfo, BorderLayout.CENTER);
		add(panelButtons, BorderLayout.SOUTH);
	}

	// Apply and Cancel buttons at the bottom
	private void initPanelButtons() {
		panelButtons = new JPanel();
		panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));

		applyButton = new JButton();
		applyButton.setText(res.getString("Apply"));
		// The mnemonic is the first character of the matching entry in the mnemonic bundle.
		applyButton.setMnemonic(resM.getString("Apply").charAt(0));

		cancelButton = new JButton();
		cancelButton.setText(res.getString("Cancel"));
		cancelButton.setMnemonic(resM.getString("Cancel").charAt(0));

		JPanel panelApplyAdd = new JPanel();
		// Zero rows with two columns makes a single row with two cells of equal size for Apply and
		// Cancel.
		panelApplyAdd.setLayout(new GridLayout(0, 2, 1, 5));
		panelApplyAdd.add(applyButton);
		panelApplyAdd.add(cancelButton);
		panelButtons.add(panelApplyAdd);		
	}

	/**
	 * Picks between two controller paths: adding a new entry under the original's parent, or
	 * replacing the original.
	 */
	public void updateChanges() throws CloneNotSupportedException {

		// If only password is changed, then the last one should be stored
		// into history. 
		// This may result in duplicated entries (that already stored before)
		if (onlyPasswordChanged() && sdm.isSavePasswordHistory()) {
			LoginEntry entry = new LoginEntry();
			entry.setPassword((currentEntry.getPassword() == null ? "" : currentEntry.getPassword()));
			// mapEntry then fills every field of the new entry from the form.
			mapEntry(entry);
			sdm.addEntry(currentEntry.getParentEntry(), entry);
			// Ends the edit through the cancel path, so updateEntry is never called for the
			// original entry on this branch.
			cancelChanges();
		} else {
			LoginEntry loginEntry = new LoginEntry();
			mapEntry(loginEntry);
			// Replaces the original with the mapped copy, then reports this panel as finished.
			sdm.updateEntry(currentEntry, loginEntry);
			sdm.completeModifyEntry(this);				
		}
	}

	/**
	 * Compares each field as it was loaded with the field as it is now, treating a null in the
	 * entry as "", so an empty field matches a null value; the type selection and the expiry combo
	 * index are not compared.
	 */
	private boolean onlyPasswordChanged() {
		String bPassword = (currentEntry.getPassword() == null ? "" : currentEntry.getPassword());
		String tPassword = password.getText();
		// The expiry as the edit tab showed it, in the entry's own category.
		String bDate = Objects.toString(writeExpireDate(currentEntry.getDateExpires(), currentEntry.getCategoryExpires()), "");
		String tDate  = tDateExpires.getText();
		String bTitle = (currentEntry.getTitle() == null ? "" : currentEntry.getTitle());
		String tTitle = title.getText();
		String bCategory = (currentEntry.getCategory() == null ? "" : currentEntry.getCategory());
		String tCategory = (comboBoxCategory.getSelectedItem() == null ? "" : (String) comboBoxCategory.getSelectedItem());
		String bUsername = (currentEntry.getUsername() == null ? "" : currentEntry.getUsername());
		String tUsername = username.getText();
		String bEmail = (currentEntry.getEmail() == null ? "" : currentEntry.getEmail());
		String tEmail = (comboBoxEmail.getSelectedItem() == null ? "" : (String) comboBoxEmail.getSelectedItem());
		String bURl = (currentEntry.getURL() == null ? "" : currentEntry.getURL());
		String tURl = siteURL.getText();
		String bNotes = (currentEntry.getNotes() == null ? "" : currentEntry.getNotes());
		String tNotes = notes.getText();
		String bOther = (currentEntry.getOther() == null ? "" : currentEntry.getOther());
		String tOther = other.getText();
		if ((currentEntry != null)
				&& (!bPassword.equals(tPassword))
				&& (bDate.equals(tDate))
				&& (bTitle.equals(tTitle))
				&& (bCategory.equals(tCategory))
				&& (bUsername.equals(tUsername))
				&& (bEmail.equals(tEmail))
				&& (bURl.equals(tURl))
				&& (bNotes.equals(tNotes))
				&& (bOther.equals(tOther))) {
			return true;
		}
		return false;
	}

	public void cancelChanges() {
		sdm.cancelModifyEntry(this);
	}

	// wire up the buttons 
	private void initButtonActions() {
		// apply button
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// A CloneNotSupportedException is only logged, and the panel stays open.
					updateChanges();
				} catch (CloneNotSupportedException e1) {
					Log.out(e1.getMessage());
				}
			}
		});
		// cancel button
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelChanges();
			}
		});
		// the expirations date
		comboBoxDateExpires.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Tells the verifier about the new category and then validates the current text at
				// once; the verifier's result is ignored.
				dateVerifier.setComboValue(comboBoxDateExpires.getSelectedIndex());
				dateVerifier.shouldYieldFocus(tDateExpires);
			}
		});
	}

	/**
	 * Turns a stored expiry into the text for its category, or returns null for category 0 or an
	 * unknown category.
	 */
	private String writeExpireDate(Date dateExp, int category) {
		String sdate = null;
		int dif = 0;
		try {
			switch (category) {
			case 0 : // Non expire
				break;
			case 1 : // Days
				Calendar now = Calendar.getInstance();
				Calendar future = Calendar.getInstance();
				future.setTime(dateExp);
				// Calendar days from today, leap days counted.
				dif = (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.ofInstant(dateExp.toInstant(), ZoneId.systemDefault()));
				sdate = dif + "";
				break;
			case 2 : // Month
				now = Calendar.getInstance();
				future = Calendar.getInstance();
				future.setTime(dateExp);
				// Counts months as year times 12 plus month, so the day of the month is ignored;
				// for example month 10 of year Y to month 1 of year Y+1 gives (Y+1)*12+1-(Y*12+10)
				// = 3.
				dif = future.get(Calendar.YEAR) * 12 + future.get(Calendar.MONTH) - (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH));
				sdate = dif + "";
				break;
			case 3 : // Year
				now = Calendar.getInstance();
				future = Calendar.getInstance();
				future.setTime(dateExp);
				// Only the year fields are subtracted, so any date in next year counts as 1.
				dif = future.get(Calendar.YEAR) - now.get(Calendar.YEAR);
				sdate = dif + "";
				break;
			case 4 : // Date						
				sdate = dateExp == null ? "" : dateFormat.format(dateExp);
				break;
			}
		} catch (NullPointerException e) {
			Log.out("info - Error on input!! writeExpireDate ");
			Log.out(e);
		}
		return sdate;
	}

	/**
	 * Reads the data from the user interface and determines the expires date
	 * @param field text field the value is read from
	 * @param comboBox the selected expiry category
	 */
	private Date manageExpireDate(JComponent field, JComboBox comboBox) {
		// Relative categories count forward from the current moment, so the result keeps today's
		// time of day.
		Calendar date = Calendar.getInstance();

		try {
			switch (comboBox.getSelectedIndex()) {
			case 0 :
				date = null;
				break;
			case 1 :
				date.add(Calendar.DATE, Integer.parseInt(((JTextField) field).getText()));
				break;
			case 2 :
				// Calendar.add clamps the day when the target month is shorter, so adding 1 month
				// from a 31st gives the last day of that month.
				date.add(Calendar.MONTH, Integer.parseInt(((JTextField) field).getText()));
				break;
			case 3 :
				date.add(Calendar.YEAR, Integer.parseInt(((JTextField) field).getText()));
				break;
			case 4 :
				// When parsing fails, parse returns null and setTime throws NullPointerException,
				// which is handled below.
				date.setTime(dateFormat.parse(((JTextField) field).getText(), new ParsePosition(0)));
				break;
			}
		} catch (NullPointerException e) {
			date = null;
			comboBox.setSelectedIndex(0);
			Log.out("info - Error on input!! manageExpireDate ");
			Log.out(e);
		} catch (NumberFormatException e) {
			date = null;
			comboBox.setSelectedIndex(0);
			Log.out("info - Error on input!! NumberFormatException manageExpireDate ");
			Log.out(e);
		}
		if (date != null) {
			return date.getTime();
		} else {
			return null;
		}
	}

	/**
	 * With types on, the type model is rebuilt for the given group and the combo stays editable;
	 * with types off, the existing model is kept and the combo is locked to usedType.
	 */
	protected void setUseTypes(boolean selected, Type usedType, String groupTypes) {
		Log.out(getClass().getName(), "useTypes=" + selected + " useTypes=" + usedType + " groupTypes=" + groupTypes);
		if (selected) {
			TypeComboBoxModel model = new TypeComboBoxModel(typeManager, groupTypes);
			comboBoxType.removeAllItems();
			comboBoxType.setModel(model);
		}
		// Selecting the type can fire the combo's action listener, so visibility is refreshed as
		// well.
		comboBoxType.setSelectedItem(usedType);
		comboBoxType.setEnabled(selected);
	}

	/**
	 * Called when the user changes the type in the gui; shows or hides
	 * the fields according to the selected type.
	 */
	private void changeType(final Type type) {
		// Works out the type whose settings drive visibility: with types on, the selected type or
		// the default type when none is selected; with types off, always the configured type,
		// whatever the argument.
		Type selectedType = null;
		Log.out(getClass().getName(), "props.getUseTypes() " + props.getUseTypes());
		Log.out(getClass().getName(), "props.getUsedTypeCode() " + props.getUsedTypeCode());
		Log.out(getClass().getName(), "props.getGroupTypes() " + props.getGroupTypes());
		Log.out(getClass().getName(), "TypeManager.getDefault() " + TypeManager.getDefault());
		Log.out(getClass().getName(), "index " + type);
		if (props.getUseTypes()) {
			if (type != null) {
				selectedType = type;
				Log.out("Edit index.getTypeCode() " + type.getTypeCode());
			} else {
				selectedType = TypeManager.getDefault();
			}
		} else {
			selectedType = typeManager.get(props.getUsedTypeCode());
		}
		// selectedType must not be null here, since its entries are read directly. Labels are
		// handled by the helper, fields below.
		changeTypeVisibleHelper(selectedType);
		changeTypeNameVisible(title, selectedType.getTitle());
		changeTypeNameVisible(comboBoxCategory, selectedType.getCategory());
		changeTypeNameVisible(username, selectedType.getUsername());
		changeTypeNameVisible(password, selectedType.getPassword());
		changeTypeNameVisible(comboBoxEmail, selectedType.getEmail());
		changeTypeNameVisible(siteURL, selectedType.getURL());
		changeTypeNameVisible(notes, selectedType.getNotes());
		changeTypeNameVisible(other, selectedType.getOther());
		// The expiry combo and its text field share one type setting, so they are shown or hidden
		// together.
		changeTypeNameVisible(comboBoxDateExpires, selectedType.getDateExpires());
		changeTypeNameVisible(tDateExpires, selectedType.getDateExpires());
	}
}
