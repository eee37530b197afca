/*
 * An input verifier for a text field that accepts either a date parsed by the supplied DateFormat
 * or a whole number from 1 to 99999. shouldYieldFocus does not call verify; it acts on the combo
 * index last given to setComboValue. With index 4 the text must parse as a date; otherwise it is
 * replaced with today's formatted date and focus is kept. With index 0 the field is emptied, and
 * any other index always lets focus go.
 */
package net.sourceforge.raltetro.ui;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import net.sourceforge.raltetro.resources.ResourceFactory;

class TextDateExpiresVerifier extends InputVerifier {

static ResourceBundle res = ResourceFactory.getBundle();

    private DateFormat df = null;

    /**
     * Defaults to 0, so until setComboValue is called, leaving the field clears its text.
     */
    private int selectedIndex;

    public TextDateExpiresVerifier(DateFormat df) {
        this.df = df;
    }





    public boolean verify(JComponent input) {
        // Date parsing is tried first; the integer check runs only when that fails.
        return ((verifyDate((JTextField)input)) || (verifyInt((JTextField)input)));
    }


    private boolean verifyInt(JTextField tf) {
        int intToVerify = 0;
        if (tf.getText().length() > 0) {
            try {
                intToVerify = Integer.valueOf(tf.getText()).intValue();
            } catch (Exception ex) {
                return false;
            }
        }
        // Empty text leaves the value at 0 and fails; for example "365" passes, while "0", "-5"
        // and "100000" fail.
        return ((intToVerify > 0)  && (intToVerify < 100000));
    }

    private boolean verifyDate(JTextField tf) {
        try {
            // DateFormat.parse throws ParseException when no date can be read from the start of
            // the text.
            Date d = df.parse(tf.getText());
            if (d != null) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException ex) {
            return false;
        }
    }



    public boolean shouldYieldFocus(JComponent input) {
        switch(selectedIndex) {
            case 4: //Date Expires
                if(!(verifyDate(((JTextField)input)))) {
                    ((JTextField)input).setText(df.format(Calendar.getInstance().getTime()));
                    // Focus stays so the user sees the substituted date before moving on.
                    return false;
                }
                return true;

            case 0:
                ((JTextField)input).setText("");
                // Clearing happens on every exit from the field while index 0 is selected,
                // whatever was typed.
                return true;

            default:
                return true;
        }
    }

    //-------------- other methods ------------------

    public void setComboValue(int index) {
        this.selectedIndex = index;
    }



}
