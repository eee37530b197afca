/*
 * Provides a find dialog that steps through the login entries matching a text query, with optional
 * case, whole-word and date filters. The dialog observes the controller: each LoginEntryEvent
 * replaces the entry collection it searches and clears any search in progress. The first Find Next
 * press, or Enter in the text box, builds the full match list once through Find.findInitialList.
 * Later presses walk that list in a cycle and ask the controller to select each entry. Any change
 * to an option, the date filter or the entry data sets the list back to null, so the next press
 * rebuilds it.
 */
package net.sourceforge.raltetro.ui;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.model.LoginEntry;
import net.sourceforge.raltetro.model.LoginEntryEvent;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.util.Find;
import net.sourceforge.raltetro.util.FindParameters;
import net.sourceforge.raltetro.util.Log;

/**
 * <p>
 * This class provide an interface to provide find information.
 * </p>
 * <p>
 * <b>Title: </b>FindNextDialog.java
 * </p>
 */
@SuppressWarnings("serial")
public class FindNextDialog extends ClosableJDialog implements Observer {

    static ResourceBundle res = ResourceFactory.getBundle();

    /**
     * These localized labels are both added to the date combo boxes and compared back against
     * their selected items in findNextButtonActionPerformed, so the mapping to FindParameters only
     * works while items and fields hold the same strings.
     */
    protected String DATE_CONDITION_BEFORE = res.getString("Before");
    protected String DATE_CONDITION_AFTER = res.getString("After");
    protected String DATE_TYPE_EXPIRES = res.getString("Expired");
    protected String DATE_TYPE_CREATED = res.getString("Created");
    protected String DATE_TYPE_MODIFIED = res.getString("Modified");

    /**
     * Caps both history combo boxes: after a new item goes in at index 0, any item pushed to index
     * 15 is dropped, so at most 15 remain.
     */
    private static final int FIND_TEXT_MAX_ITEM_SIZE = 15;

    private SDMController sdm;
    private Collection<LoginEntry> entries;

    /**
     * Null means the matches must be rebuilt on the next search; the position is the index of the
     * entry the next press will show; findWord is the text of the last search.
     */
    ArrayList<LoginEntry> foundEntriesList = null;
    int foundEntriesListPosition;
    String findWord;

    /**
     * Creates a new instance of FindNextDialog
     */
    public FindNextDialog(SDMFrameInterface parent, boolean modal, SDMController aSDM) {
        // Registers for entry events before any data exists, so entries stays null and searches do
        // nothing until the controller sends its first LoginEntryEvent.
        super(parent, modal);
        sdm = aSDM;
        sdm.addEntryListener(this);
        initComponents();
        pack();
    }

    /**
     * Update the UI data with the new LoginEntries data
     * 
     * @param o the observable
     * @param arg the observed object
     */
    public void update(Observable o, Object arg) {
        // Only LoginEntryEvent is handled; the collection is taken from the event's root entry,
        // and the reset makes the next search run against the new data instead of stale matches.
        if (arg instanceof LoginEntryEvent)
        {
            LoginEntryEvent evt = (LoginEntryEvent) arg;
            entries = evt.getRootEntry().getEntries();
            resetFindData();
        }
    }

    /**
     * Clear current find data
     */
    private void resetFindData() {
        // Null is the signal findNextButtonActionPerformed checks to rebuild the match list; the
        // position goes back to the first match.
        foundEntriesList = null;
        foundEntriesListPosition = 0;
    }

    /**
     * Init all components with actual data.
     */
    private void initComponents() {
        actionPanel = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        findNextButton = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        messageLabel = new javax.swing.JLabel();
        findPanel = new javax.swing.JPanel();
        FindLabel = new javax.swing.JLabel();
        comboBoxFindText = new javax.swing.JComboBox<Object>();
        textOptionsPanel = new javax.swing.JPanel();
        checkBoxCaseSensitive = new javax.swing.JCheckBox();
        checkBoxWholeWord = new javax.swing.JCheckBox();
        checkBoxUseDateFilter = new javax.swing.JCheckBox();
        dateFilterPanel = new javax.swing.JPanel();
        comboBoxDateTypes = new javax.swing.JComboBox<String>();
        comboBoxDateCondition = new javax.swing.JComboBox<String>();
        comboBoxFindDate = new javax.swing.JComboBox<Object>();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle(res.getString("Find_Entries"));
        actionPanel.setLayout(new java.awt.GridLayout(2, 1));

        actionPanel.setBorder(new javax.swing.border.EtchedBorder());
        // The mnemonic is the first character of the localized "F" string, so that resource must
        // not be empty.
        findNextButton.setMnemonic(res.getString("F").toCharArray()[0]);
        findNextButton.setText(res.getString("Find_Next"));
        jPanel4.add(findNextButton);

        actionPanel.add(jPanel4);

        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel5.add(messageLabel, java.awt.BorderLayout.CENTER);

        actionPanel.add(jPanel5);

        // Rows in the grid bag: the find panel defaults to row 0, options take row 1 (height 2),
        // the date filter row 3 (height 6) and the action panel row 11, so they stack top to
        // bottom.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 2;
        gridBagConstraints1.ipady = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 0, 2, 0);
        getContentPane().add(actionPanel, gridBagConstraints1);

        findPanel.setBorder(new javax.swing.border.EtchedBorder());
        FindLabel.setText(res.getString("Find"));
        findPanel.add(FindLabel);

        comboBoxFindText.setEditable(true);
        findPanel.add(comboBoxFindText);

        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.ipadx = 2;
        gridBagConstraints4.ipady = 2;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints4.insets = new java.awt.Insets(2, 0, 2, 0);
        getContentPane().add(findPanel, gridBagConstraints4);

        textOptionsPanel.setLayout(new java.awt.GridLayout(2, 0));

        textOptionsPanel.setBorder(new javax.swing.border.TitledBorder(res.getString("Options")));
        checkBoxCaseSensitive.setText(res.getString("Case_Sensitive"));
        textOptionsPanel.add(checkBoxCaseSensitive);

        checkBoxWholeWord.setText(res.getString("Whole_Word"));
        textOptionsPanel.add(checkBoxWholeWord);

        checkBoxUseDateFilter.setText(res.getString("Use_Date_Filter"));
        checkBoxUseDateFilter.setEnabled(true);
        textOptionsPanel.add(checkBoxUseDateFilter);

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.gridheight = 2;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.ipadx = 2;
        gridBagConstraints5.ipady = 2;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints5.insets = new java.awt.Insets(2, 0, 2, 0);
        getContentPane().add(textOptionsPanel, gridBagConstraints5);

        dateFilterPanel.setLayout(new java.awt.GridLayout(3, 0));

        dateFilterPanel.setBorder(new javax.swing.border.TitledBorder(res.getString("Date_Filter")));
        dateFilterPanel.add(comboBoxDateTypes);

        dateFilterPanel.add(comboBoxDateCondition);

        comboBoxFindDate.setEditable(true);
        dateFilterPanel.add(comboBoxFindDate);

        // The date filter starts hidden; the Use Date Filter checkbox listener shows it and
        // repacks the dialog.
        dateFilterPanel.setVisible(false);
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.gridheight = 6;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints6.ipady = 4;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints6.insets = new java.awt.Insets(2, 0, 2, 0);
        getContentPane().add(dateFilterPanel, gridBagConstraints6);

        comboBoxDateCondition.addItem(DATE_CONDITION_BEFORE);
        comboBoxDateCondition.addItem(DATE_CONDITION_AFTER);

        comboBoxDateTypes.addItem(DATE_TYPE_EXPIRES);
        comboBoxDateTypes.addItem(DATE_TYPE_CREATED);
        comboBoxDateTypes.addItem(DATE_TYPE_MODIFIED);

        // Listeners are attached only after every component field has been created, since the
        // listeners refer to them.
        initEvents();
    }

    /**
     * Init all event listeners.
     */
    private void initEvents() {
        // Close the dialog when close button is clicked
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent event) {
                closeDialog(event);
            }
        });

        // Perform find action when user click find button
        findNextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                findNextButtonActionPerformed(event);
            }
        });

        // Add text data to combo box when entered
        comboBoxFindText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                Log.out("ComboBoxFindText action:" + event.getActionCommand());
                // Enter in the editor fires "comboBoxEdited", after a "comboBoxChanged" when the
                // text is new; picking from the open list fires "comboBoxChanged" alone. Each
                // starts one search.
                if (event.getActionCommand().equals("comboBoxEdited")
                        || (event.getActionCommand().equals("comboBoxChanged") && comboBoxFindText.isPopupVisible())) {

                    // A newly typed word goes to the top of the history only on Enter and only
                    // when it differs from the current first item, so repeating the same word adds
                    // no entry.
                    if (event.getActionCommand().equals("comboBoxEdited")
                            && !comboBoxFindText.getSelectedItem().toString()
                                    .equals(comboBoxFindText.getItemAt(0))) {
                        Log.out("find text data - selected: "
                                + comboBoxFindText.getSelectedItem().toString());
                        Log.out("find text data - item at 1: " + comboBoxFindText.getItemAt(0));
                        comboBoxFindText.insertItemAt(comboBoxFindText.getSelectedItem(), 0);
                    }
                    // Trims duplicates and the overflow item after the insert above has placed the
                    // new text at index 0.
                    limitTextDataEntered();

                    // A different word than the last search forces a rebuild; the same word keeps
                    // the list, so pressing Enter again advances to the next match.
                    if (findWord != null && !findWord.equals(comboBoxFindText.getSelectedItem()))
                        resetFindData();
                    Log.out("findNextAction called - evt=" + event);
                    findNextButtonActionPerformed(event);
                }
            }
        });

        // Reset find data when check box option is changed.
        checkBoxCaseSensitive.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                // Each option change clears the match list, because the list was built with the
                // old options.
                resetFindData();
            }
        });

        checkBoxWholeWord.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                resetFindData();
            }
        });

        checkBoxUseDateFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                resetFindData();
                // Showing or hiding the date panel changes the dialog's preferred size, so pack
                // resizes the window to fit.
                dateFilterPanel.setVisible(checkBoxUseDateFilter.isSelected());
                repaint();
                pack();
            }
        });

        // Reset find data
        comboBoxDateCondition.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                resetFindData();
            }
        });

        comboBoxDateTypes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                resetFindData();
            }
        });

        // Reset find data when find date submitted
        comboBoxFindDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                // The entered date is recorded in the history first, then the matches are cleared
                // so the next search uses the new date.
                findDateDataEntered();
                resetFindData();
            }
        });

    }

    /**
     * Limit new find data entered to maximum entry allowed (FIND_TEXT_MAX_ITEM_SIZE)
     */
    private void limitTextDataEntered() {
        // Removes later copies of the item at index 0, then drops the item at index
        // FIND_TEXT_MAX_ITEM_SIZE if one is there; one call removes at most one overflow item,
        // which is enough when each call follows one insert.
        Log.out("find text data");

        if (comboBoxFindText.getSelectedItem() != null) {
            Log.out("find text data -2");
            for (int i = 1; i < comboBoxFindText.getItemCount(); i++) {
                if (comboBoxFindText.getItemAt(0).toString()
                        .equals(comboBoxFindText.getItemAt(i).toString()))
                    comboBoxFindText.removeItemAt(i);
            }

            if (comboBoxFindText.getItemAt(FIND_TEXT_MAX_ITEM_SIZE) != null)
                comboBoxFindText.removeItemAt(FIND_TEXT_MAX_ITEM_SIZE);
        }
    }

    /**
     * Add the entered find date to the combo box and limit it to maximum entry allowed (FIND_TEXT_MAX_ITEM_SIZE)
     */
    private void findDateDataEntered() {
        // Unlike the text history, the date is inserted here on every action, and then any equal
        // older copies are removed.
        if (comboBoxFindDate.getSelectedItem() != null) {
            comboBoxFindDate.insertItemAt(comboBoxFindDate.getSelectedItem(), 0);
            for (int i = 1; i < comboBoxFindDate.getItemCount(); i++) {
                if (comboBoxFindDate.getItemAt(0).toString()
                        .equals(comboBoxFindDate.getItemAt(i).toString()))
                    comboBoxFindDate.removeItemAt(i);
            }

            if (comboBoxFindDate.getItemAt(FIND_TEXT_MAX_ITEM_SIZE) != null)
                comboBoxFindDate.removeItemAt(FIND_TEXT_MAX_ITEM_SIZE);
        }
    }

    /**
     * Find the next matched login entry
     * 
     * @param evt event provided
     */
    private void findNextButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The text is read on every press and saved in findWord, which the text box listener
        // compares against to decide whether to reset.
        findWord = (String) comboBoxFindText.getSelectedItem();

        Log.out("FindNextDialog - findWord = " + findWord);
        Log.out("entries = " + entries);

        // Before the first LoginEntryEvent there is nothing to search.
        if (entries == null) // Return if no login data in the tree
        {
            return;
        }

        // Find matching login entry list if not initialized
        if (foundEntriesList == null) {
            foundEntriesList = new ArrayList<LoginEntry>();

            try {
                FindParameters findParameters = new FindParameters();
                findParameters.setUseDateFilter(checkBoxUseDateFilter.isSelected());
                // The selected labels are mapped back to FindParameters values by string equality;
                // if no type label matches, no date type is set.
                findParameters.setDateBefore(comboBoxDateCondition.getSelectedItem().equals(
                        DATE_CONDITION_BEFORE));
                if (comboBoxDateTypes.getSelectedItem().equals(DATE_TYPE_CREATED))
                    findParameters.setDateType(FindParameters.DateType.CREATED);
                else if (comboBoxDateTypes.getSelectedItem().equals(DATE_TYPE_MODIFIED))
                    findParameters.setDateType(FindParameters.DateType.MODIFIED);
                else if (comboBoxDateTypes.getSelectedItem().equals(DATE_TYPE_EXPIRES))
                    findParameters.setDateType(FindParameters.DateType.EXPIRES);

                findParameters.setFindDate((String) comboBoxFindDate.getSelectedItem());
                findParameters.setMatchedWhole(checkBoxWholeWord.isSelected());
                findParameters.setMatchedCase(checkBoxCaseSensitive.isSelected());
                findParameters.setFindWord(findWord);
                // Fills foundEntriesList in place. If a date fails to parse, the error is shown
                // and the list stays non-null, so later presses reuse it until something resets
                // it.
                Find.findInitialList(entries, findParameters, foundEntriesList);
            }
            catch (ParseException e) {
                JOptionPane.showMessageDialog(null, res.getString("Date_Format_was_incorrect"),
                        res.getString("Bad_Date_Format"), JOptionPane.ERROR_MESSAGE);
            }
            // The count is shown even when it is zero; with no matches nothing is selected below.
            messageLabel.setText("Found " + foundEntriesList.size());

            Log.out("foundEntriesList = " + foundEntriesList.size());

        }
        // Find the next matched login entry only if there is matched entries
        if (foundEntriesList.size() != 0) {
            findNextFromList();

        }

    }

    /**
     * This method notifies sdmController to display the next login entry in the entries list.
     */
    private void findNextFromList() {
        // Shows the match at the current position and then advances. With 3 matches, the presses
        // show entries 0, 1 and 2 as "Viewing 1 of 3" through "Viewing 3 of 3". After the third
        // press the position equals the size and wraps to 0, so the fourth press shows the first
        // match again.
        Log.out("FindNextDialog: findNextFromList - selectEntry() ***");
        // The whole match list is passed along with the chosen entry.
        sdm.selectDataSet(foundEntriesList.get(foundEntriesListPosition), foundEntriesList);
        foundEntriesListPosition++;
        messageLabel.setText(res.getString("Viewing") + " " + foundEntriesListPosition + " "
                + res.getString("of") + " " + foundEntriesList.size());
        if (foundEntriesList.size() == foundEntriesListPosition)
            foundEntriesListPosition = 0;
    }

    // Variables declaration
    private JComboBox<Object> comboBoxFindDate;
    private javax.swing.JLabel messageLabel;
    private javax.swing.JCheckBox checkBoxWholeWord;
    private javax.swing.JPanel actionPanel;
    private JComboBox<Object> comboBoxFindText;
    private javax.swing.JCheckBox checkBoxUseDateFilter;
    private javax.swing.JButton findNextButton;
    private javax.swing.JPanel textOptionsPanel;
    private javax.swing.JComboBox<String> comboBoxDateCondition;
    private javax.swing.JCheckBox checkBoxCaseSensitive;
    private javax.swing.JComboBox<String> comboBoxDateTypes;
    private javax.swing.JPanel dateFilterPanel;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JLabel FindLabel;
    private javax.swing.JPanel findPanel;
}
