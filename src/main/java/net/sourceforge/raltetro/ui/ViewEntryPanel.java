/*
 * Read-only Swing panel that shows the fields of the selected login entry, captioned and laid out
 * by its entry Type. The constructor builds the buttons and field grid, applies the default type
 * and wires the Edit and Add actions. It then registers with the controller, whose notifications
 * arrive in update. update dispatches on the observable's class: a new selection redraws or
 * clears, a hide-password change redraws, and a type switch relabels. selectEntry resolves the
 * entry's Type and writes each value through writeLabel, which masks hidable values via the
 * TypeManager's hide flag.
 */
package net.sourceforge.raltetro.ui;

import java.util.Calendar;
import java.util.Observable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.model.HidePasswordObservable;
import net.sourceforge.raltetro.model.LoginEntry;
import net.sourceforge.raltetro.model.SelectedEntryObservable;
import net.sourceforge.raltetro.model.Type;
import net.sourceforge.raltetro.model.TypeEntry;
import net.sourceforge.raltetro.model.UseBrowserLauncherObservable;
import net.sourceforge.raltetro.model.UseTypesObservable;
import net.sourceforge.raltetro.util.LinkUtil;
import net.sourceforge.raltetro.util.Log;
import net.sourceforge.raltetro.util.PrintHandler;
import net.sourceforge.raltetro.util.SysEnv;

public class ViewEntryPanel extends EntryPanel {

    /**
     * Value components, one per TypeEntry of a Type; writeLabel fills them and changeType passes
     * them on with their entries.
     */
    private JValuableLabel viewTitle;
    private JValuableLabel viewUsername;
    private JValuableLabel viewCategory;
    private JValuableLabel viewType;
    private JValuableLabel viewEmail;
    private JValuableLabel viewPassword;
    private JValuableLabel viewSiteURL;
    private JValuableLabel viewNotes;
    /**
     * A text area, not a label, so long Other text wraps.
     */
    private JTextArea      viewOther;
    private JValuableLabel viewDateExpires;
    protected javax.swing.JPanel panelDate;
    
    private javax.swing.JLabel labelSpaceHolder;

    /**
     * Last entry from SelectedEntryObservable, null when nothing is selected; Edit and both print
     * methods do nothing while it is null.
     */
    private LoginEntry selectedLoginEntry;
    public  JButton addEntryButton;
    private JButton editButton;   

    /**
     * Starts true, so values are masked until a HidePasswordObservable says otherwise; it is
     * pushed into the TypeManager before each redraw.
     */
    private boolean isPasswordHidden = true;
    
    public ViewEntryPanel(SDMController sdm){
        super(sdm);
        init();
        
        // Listeners are added after init, so no notification reaches fields that do not exist yet.
        sdm.addSelectedEntryListener(this);
        sdm.addSelectedDataSetListener(this);
        
        sdm.addHidePasswordListener(this);
        sdm.addUseBrowserLauncher(this);
        sdm.addUseTypesListener(this);
    }
    
    /**
     * The order matters: initEntryFields adds panelButtons, so the buttons come first. It also
     * sets typeManager and the value components that changeType uses. Actions are attached last,
     * once the buttons exist.
     */
    private void init(){
        
        //Init panel buttons.
        initPanelButtons();

        //Init entry fields.
        initEntryFields();

        changeType( TypeManager.getDefault() );
        
        //Init button actions.
        initButtonActions();
    }
    
    public void update(Observable o, Object arg) {        
        if (o instanceof SelectedEntryObservable) {
            // The selection is stored before drawing, so Edit and print use the same entry that is
            // shown.
            selectedLoginEntry = ((SelectedEntryObservable) o).getEntry();
            if (selectedLoginEntry != null) {
                selectEntry(selectedLoginEntry);
            } else {
                clearView();
            }
        } else if (o instanceof HidePasswordObservable) {
            // The flag is stored here and in the TypeManager, then the current entry is redrawn;
            // selectEntry ignores null, so with no selection only the flag changes.
            isPasswordHidden = ((HidePasswordObservable)o).isPasswordHidden();
            typeManager.setHideFields(isPasswordHidden);
            selectEntry(selectedLoginEntry);
        } else if (o instanceof UseBrowserLauncherObservable) {
            LinkUtil.setUseBrowserLauncher(((UseBrowserLauncherObservable)o).isUseBrowserLauncher());
        } else if (o instanceof UseTypesObservable) {
            // Relabels the panel for the chosen type without redrawing values.
            changeType(((UseTypesObservable)o).getUsedType());
        }
    }
    
    public JPanel getInfoEditPanel() {
        return this;
    }
    
    /**
     * Empties every value, including the created and last-modified labels; captions and type
     * layout stay as they were.
     */
    public void clearView(){
        viewTitle.setText("");
        viewCategory.setText("");
        viewType.setText("");
        viewUsername.setText("");
        viewPassword.setText("");
        viewEmail.setText("");
        viewSiteURL.setText("");
        viewNotes.setText("");
        viewOther.setText("");
        viewDateExpires.setText("");
        viewDateCreated.setText("");
        viewDateLastModified.setText("");      
    }
    
    public void selectEntry(LoginEntry loginEntry) {
        if( loginEntry == null ) return;
        
        // Reapplied on every redraw, so masking follows this panel's flag.
        typeManager.setHideFields(isPasswordHidden);
        
        Log.out(this.getClass().getName(),"props.getUseTypes() "+props.getUseTypes());
        
        // With types off this code lookup is the only one and may give null, in which case the
        // nine value fields below are not written.
        Type typeAttribute = typeManager.get(loginEntry.getTypeCode());
        if( props.getUseTypes() ) {
             Log.out(getClass().getName(),"selectEntry loginEntry "+loginEntry+
                                          " loginEntry.getTypeCode() "+loginEntry.getTypeCode()+
                                          " loginEntry.getType() "+loginEntry.getType() );
            // With types on, a failed code lookup falls back to the entry's type name; since
            // get(String) falls back to the default type, typeAttribute is then non-null whenever
            // defaults loaded.
            typeAttribute =  typeManager.get(loginEntry.getTypeCode());
            if( typeAttribute == null ) {
                typeAttribute =  typeManager.get(loginEntry.getType());
            }
            changeType( typeAttribute );
        }

        Log.out(this.getClass().getName(),"typeAttribute="+typeAttribute+" loginEntry="+loginEntry);
        
        if( typeAttribute != null ) {
            writeLabel( viewTitle          , typeAttribute.getTitle()    , loginEntry.getTitle() );        
            writeLabel( viewCategory       , typeAttribute.getCategory() , loginEntry.getCategory() );
            writeLabel( viewType           , typeAttribute.getType()     , loginEntry.getType() );
            writeLabel( viewUsername       , typeAttribute.getUsername() , loginEntry.getUsername() );        
            writeLabel( viewPassword       , typeAttribute.getPassword() , loginEntry.getPassword() );
            writeLabel( viewEmail          , typeAttribute.getEmail()    , loginEntry.getEmail() );            
            writeLabel( viewSiteURL        , typeAttribute.getURL()      , loginEntry.getURL() );
            writeLabel( viewNotes          , typeAttribute.getNotes()    , loginEntry.getNotes() );
            writeLabel( viewOther          , typeAttribute.getOther()    , loginEntry.getOther() );
        }

        String s = "";
        // Only an expired date shows the red background.
        viewDateExpires.setOpaque(false);
        if( loginEntry.getDateExpires() != null ) {
            s = dateFormat.format(loginEntry.getDateExpires());
            
            // Red only when the expiry is before now. Example: yesterday gives an opaque red
            // label; tomorrow gives the normal label background and stays transparent; no date
            // gives empty text.
            if (loginEntry.getDateExpires().compareTo(Calendar.getInstance().getTime()) < 0) {
                viewDateExpires.setOpaque(true);
                viewDateExpires.setBackground(java.awt.Color.RED);
            } else {
                viewDateExpires.setBackground(javax.swing.UIManager.getColor("Label.background"));
            }
        }
        viewDateExpires.setText(s);    

        viewDateCreated.setText(dateTimeFormat.format(loginEntry.getDateCreated()) );

        // A missing last-modified date shows as empty text.
        s = ( loginEntry.getDateLastModified() == null) ? "" : dateTimeFormat.format(loginEntry.getDateLastModified());
        viewDateLastModified.setText(s);
        
        revalidate();
        // After the text is replaced, the caret goes back to the start, so the Other area shows
        // its first line.
        viewOther.setCaretPosition(0);

    }
    
    /**
     * Does nothing without a selection. On a runtime detected as 1.3 it warns; otherwise it loads
     * the printer by name, so that class is touched only on this branch. Any failure is logged and
     * not shown.
     */
    public void printEntryField() {
        if (selectedLoginEntry != null) {
            if (SysEnv.isJavaVersion1_3()){
                JOptionPane.showMessageDialog( null,res.getString("Print_diabled_because_only_supported_in_1.4"), res.getString("Compatibility_Message"), JOptionPane.WARNING_MESSAGE);
            } else {
                try {
                    PrintHandler printEntry =(PrintHandler)Class.forName("net.sourceforge.raltetro.v1_4.PrintEntry").newInstance();
                    printEntry.execute(selectedLoginEntry, sdm);
                } catch (Exception e) {
                    Log.out(e);
                }
            }
        }
    }

    /**
     * Same flow as printEntryField, with the table-content printer.
     */
    public void printTableContent() {
        if (selectedLoginEntry != null) {
            if (SysEnv.isJavaVersion1_3()){
                JOptionPane.showMessageDialog( null,res.getString("Print_diabled_because_only_supported_in_1.4"), res.getString("Compatibility_Message"), JOptionPane.WARNING_MESSAGE);
            } else {
                try {
                    PrintHandler printEntry = (PrintHandler)Class.forName("net.sourceforge.raltetro.v1_4.PrintTableContent").newInstance();
                    printEntry.execute(selectedLoginEntry, sdm);
                } catch (Exception e) {
                    Log.out(e);
                }
            }
        }
    }
    
    /**
     * Creates each caption from the bundle with its value component and builds the layout. Every
     * value except the three dates gets LinkUtil's click handling.
     */
    private void initEntryFields(){
        labelTitle = new javax.swing.JLabel(res.getString("Title"));
        viewTitle = new JValuableLabel();
        LinkUtil.enableComponentClick(viewTitle);

        labelCategory = new javax.swing.JLabel(res.getString("Category"));
        viewCategory = new JValuableLabel();
        LinkUtil.enableComponentClick(viewCategory);

        labelType = new javax.swing.JLabel(res.getString("Type"));
        viewType = new JValuableLabel();
        // typeManager is set here; writeLabel, selectEntry and changeType all use it, so
        // changeType may only run after this method.
        typeManager = sdm.getTypeManager();
        LinkUtil.enableComponentClick(viewType);

        labelUsername = new javax.swing.JLabel(res.getString("Username"));
        viewUsername = new JValuableLabel();
        LinkUtil.enableComponentClick(viewUsername);

        labelPassword = new javax.swing.JLabel(res.getString("Password"));
        viewPassword = new JValuableLabel();
        LinkUtil.enableComponentClick(viewPassword);

        labelEmail = new javax.swing.JLabel(res.getString("Email"));
        viewEmail = new JValuableLabel();
        LinkUtil.enableComponentClick(viewEmail);

        labelSiteURL = new javax.swing.JLabel(res.getString("URL"));
        viewSiteURL = new JValuableLabel();
        LinkUtil.enableComponentClick(viewSiteURL);

        labelNotes = new javax.swing.JLabel(res.getString("Notes"));
        viewNotes = new JValuableLabel();
        LinkUtil.enableComponentClick(viewNotes);

        labelOther = new javax.swing.JLabel(res.getString("Other"));
        viewOther = new javax.swing.JTextArea();
        viewOther.setLineWrap(true);
        // Other takes the title label's background and border and is not editable, so it reads as
        // a label.
        viewOther.setBackground(labelTitle.getBackground());
        viewOther.setEditable(false);
        LinkUtil.enableComponentClick(viewOther);
        viewOther.setBorder(labelTitle.getBorder());

        labelDateExpires = new javax.swing.JLabel(res.getString("Date_Expires"));
        viewDateExpires = new JValuableLabel();

        labelDateCreated = new javax.swing.JLabel(res.getString("Date_Created"));
        viewDateCreated = new JValuableLabel();
        labelDateLastModified = new javax.swing.JLabel(res.getString("Date_Last_Modified"));
        viewDateLastModified = new JValuableLabel();

        // Created and last-modified dates sit in their own bordered grid beneath the field rows.
        panelDate = new JPanel();
        panelDate.setBorder(new javax.swing.border.TitledBorder(""));
        panelDate.setVisible(true);
        panelDate.setLayout(new java.awt.GridBagLayout());
        addComponent(panelDate, labelDateCreated        , 0, 0, 1); // all the label components
        addComponent(panelDate, viewDateCreated         , 0, 1, 2); // and the label fiels
        addComponent(panelDate, labelDateLastModified   , 1, 0, 1); // also grouped in a panel
        addComponent(panelDate, viewDateLastModified    , 1, 1, 2);

        // A label of spaces that pads the bottom row.
        labelSpaceHolder = new javax.swing.JLabel( "                                        " ); //padding 
        int labelW = 1;
        int fieldW = 1;

        // Each label and value share a row, rows 0 to 9, labels in column 0; the date panel and
        // padding span both columns in rows 11 and 12.
        panelInfo = new javax.swing.JPanel();
        panelInfo.setLayout(new java.awt.GridBagLayout());
        addComponent(panelInfo, labelTitle          , 0, 0, labelW);
        addComponent(panelInfo, viewTitle           , 0, 1, fieldW);
        addComponent(panelInfo, labelCategory       , 1, 0, labelW);
        addComponent(panelInfo, viewCategory        , 1, 1, fieldW);
        addComponent(panelInfo, labelType           , 2, 0, labelW);
        addComponent(panelInfo, viewType            , 2, 1, fieldW);
        addComponent(panelInfo, labelUsername       , 3, 0, labelW);
        addComponent(panelInfo, viewUsername        , 3, 1, fieldW);
        addComponent(panelInfo, labelPassword       , 4, 0, labelW);
        addComponent(panelInfo, viewPassword        , 4, 1, fieldW);
        addComponent(panelInfo, labelEmail          , 5, 0, labelW);
        addComponent(panelInfo, viewEmail           , 5, 1, fieldW);
        addComponent(panelInfo, labelSiteURL        , 6, 0, labelW);
        addComponent(panelInfo, viewSiteURL         , 6, 1, fieldW);
        addComponent(panelInfo, labelNotes          , 7, 0, labelW);
        addComponent(panelInfo, viewNotes           , 7, 1, fieldW);
        addComponent(panelInfo, labelOther          , 8, 0, labelW);
        addComponent(panelInfo, viewOther           , 8, 1, fieldW );
        addComponent(panelInfo, labelDateExpires    , 9, 0, labelW);
        addComponent(panelInfo, viewDateExpires     , 9, 1, fieldW);
        addComponent(panelInfo, panelDate           , 11, 0, 2);
        addComponent(panelInfo, labelSpaceHolder    , 12, 0, 2);

        this.setLayout(new java.awt.BorderLayout());
        // Only panelInfo scrolls; the buttons stay fixed at the bottom.
        this.add(new javax.swing.JScrollPane(this.panelInfo), java.awt.BorderLayout.CENTER);
        this.add(panelButtons, java.awt.BorderLayout.SOUTH);  

        this.addFocusListener(new java.awt.event.FocusListener(){

            public void focusGained(java.awt.event.FocusEvent e) {
            }

            public void focusLost(java.awt.event.FocusEvent e) {
            }
            
        
        });
    }

    private void initPanelButtons(){
        panelButtons = new javax.swing.JPanel();
        // Right-aligned flow with 10 pixels between components and 5 above and below.
        panelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 10, 5));

        addEntryButton = new javax.swing.JButton();
        addEntryButton.setText(res.getString("Add_Entry"));
        // The mnemonic is the first character of the resM string; an empty string would throw
        // StringIndexOutOfBoundsException here.
        addEntryButton.setMnemonic( resM.getString("AddEntry").charAt(0));
        
        editButton = new javax.swing.JButton(res.getString("Edit"));
        editButton.setMnemonic(resM.getString("EditEntry").charAt(0));
        
        JPanel editAddPanel = new javax.swing.JPanel();
        // Zero rows and two columns, so both buttons get the same size.
        editAddPanel.setLayout(new java.awt.GridLayout(0, 2, 1, 5));
        editAddPanel.add(addEntryButton);
        editAddPanel.add(editButton);
        
        panelButtons.add(editAddPanel);
    }

    private void initButtonActions(){
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Edit is ignored until an entry is selected.
                if (selectedLoginEntry != null) {
                    sdm.editExistingEntry(selectedLoginEntry);
                }
            }
        });

        addEntryButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Add works without a selection and leaves the new-entry flow to the controller.
                sdm.addNewEntry(true);
            }
        });
    }
    
    /**
     * Shows the possibly masked text, but a JValuableLabel also keeps the unmasked text as its
     * value. The text area for Other falls to the JTextComponent branch. The link highlight is
     * tested on the shown text, so a masked value is checked as "********".
     */
    private void writeLabel(JComponent c, TypeEntry attribute, String text) { 
        String aText = typeManager.hideField(attribute, text);
        if( c instanceof JValuableLabel ) {
            ((JValuableLabel)c).setText(aText);
            ((JValuableLabel)c).setValue(text);
        } else if( c instanceof JLabel ) {
            ((JLabel)c).setText(aText);
        } else if( c instanceof JTextComponent ){
            ((JTextComponent)c).setText(aText);
        } 
        LinkUtil.highlightLink(c,aText);
    }
        
    /**
     * With types on, the given type is used, or the TypeManager default when it is null. With
     * types off, the argument is ignored and the type for props.getUsedTypeCode() is used.
     * Example: types off with a used code of 2 shows type 2 even when a type with code 5 is passed
     * in.
     */
    protected void changeType(Type attribute) {
        Log.out("props.getUseTypes() "+props.getUseTypes());
        Log.out("props.getUsedTypeCode() "+props.getUsedTypeCode());
        Log.out("props.getGroupTypes() "+props.getGroupTypes()); 
        Log.out("TypeManager.getDefault() "+TypeManager.getDefault());

        Log.out("index "+attribute);

        Type type;
        if( props.getUseTypes() ) {
            if( attribute == null ) {
                type = TypeManager.getDefault();
            } else {
                Log.out("View index.getTypeCode() "+attribute.getTypeCode());
                type = attribute;
            }
        } else {
            type = typeManager.get( props.getUsedTypeCode() );
        }
        
        // The chosen type goes to the visibility helper first, then each value component is passed
        // on with its matching TypeEntry.
        changeTypeVisibleHelper( type );
          
        changeTypeNameVisible(viewTitle         , type.getTitle());
        changeTypeNameVisible(viewType          , type.getType());
        changeTypeNameVisible(viewCategory      , type.getCategory());
        changeTypeNameVisible(viewUsername      , type.getUsername());
        changeTypeNameVisible(viewPassword      , type.getPassword());
        changeTypeNameVisible(viewEmail         , type.getEmail());
        changeTypeNameVisible(viewSiteURL       , type.getURL());
        changeTypeNameVisible(viewNotes         , type.getNotes());
        changeTypeNameVisible(viewOther         , type.getOther());
        changeTypeNameVisible(viewDateExpires   , type.getDateExpires());
        changeTypeNameVisible(viewDateExpires   , type.getDateExpires());
    }
}
