/*
 * Builds a Swing preferences page for choosing which types to use. It offers three group radios
 * (default, user-defined, both) and one radio per Type, split into default and user-created
 * panels. init loads the saved TypeConfigPanelProperties and must run before initComponents,
 * because every create method reads props and typeManager. The group radios and the type radios
 * all join the shared grpRadioSelectTypes group. applyChanges reads the current selection back,
 * stores it in props, saves props through SDMController and passes the result to setUseTypes.
 */
package net.sourceforge.raltetro.ui.config;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.model.Type;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.ui.TypeManager;
import net.sourceforge.raltetro.util.Log;

/**
 * Registered as a PrefPlugin: getTitle supplies the tab label, getContentPane the component, and
 * applyChanges the save step.
 */
public class TypeConfigPanel extends JPanel implements PrefPlugin {
	private static final long serialVersionUID = 8423545131713264256L;
	/**
	 * One resource bundle is shared by all instances and supplies every visible label and title.
	 */
	static ResourceBundle res = ResourceFactory.getBundle();
	
	private SDMController sdm;
	/**
	 * Persisted settings: loaded in init, used to preselect radios, then changed and saved again
	 * in okButtonActionPerformed.
	 */
	private TypeConfigPanelProperties props;
	private TypeManager typeManager;
	
	private JPanel panelType;
	private JPanel selectGroupTypesPanel;
	private JPanel defaultTypesPanel;
	private JPanel userDefinedTypesPanel;
	private JPanel actionPanel;
	
	/**
	 * True means no specific type is chosen, so the whole group is used; false means one Type was
	 * picked.
	 */
	private boolean useTypes = false;
	/**
	 * Created at field initialisation because createGroupUseTypes and both type-panel builders add
	 * buttons to it while initComponents runs. It holds the three group radios as well as every
	 * JRadioButtonType.
	 */
	private ButtonGroup grpRadioSelectTypes = new ButtonGroup();
	/**
	 * Holds only the three group radios, in the order default, user, both; findSelectedGroupType
	 * relies on that order for its fallback.
	 */
	private ButtonGroup groupRadioWhichTypeUse;

	public void init(SDMController sdm){
		this.sdm = sdm;
		typeManager = sdm.getTypeManager();
		// The configuration is looked up by passing a fresh instance, which the result is then
		// cast back to.
		props = (TypeConfigPanelProperties)SDMController.getConfiguration(new TypeConfigPanelProperties()); 
	    initComponents();
	}

	public void initComponents() {
		setLayout(new GridBagLayout());
		
		panelType = new JPanel();
		panelType.setBorder(new TitledBorder(res.getString("Use_OneType_or_More")));
		
		//*********************************************************************************
		//Radio buttons choosing which group of types is used
		selectGroupTypesPanel = new JPanel();
		selectGroupTypesPanel.setBorder(new EtchedBorder());
		// Zero rows and three columns, so the three group radios sit on a single row.
		selectGroupTypesPanel.setLayout(new GridLayout(0,3));
		
		// Each button must also be added to the panel, since a ButtonGroup only links selection
		// and displays nothing.
		groupRadioWhichTypeUse = createGroupUseTypes();
		for (Enumeration buttons = groupRadioWhichTypeUse.getElements();buttons.hasMoreElements();) {
			selectGroupTypesPanel.add((JRadioButton) buttons.nextElement());
		}
		//*********************************************************************************
		panelType.add(selectGroupTypesPanel);
		GridBagConstraints panelTypeConstraints = new GridBagConstraints();
		panelTypeConstraints.fill=GridBagConstraints.HORIZONTAL;
		panelTypeConstraints.ipadx=2;
		panelTypeConstraints.ipady=2;
		panelTypeConstraints.anchor = GridBagConstraints.NORTH;
		panelTypeConstraints.insets = new Insets(2,0,2,0);
		add(this.panelType, panelTypeConstraints);
		
		actionPanel = new JPanel();
		actionPanel.setLayout(new GridLayout(3,1));
		actionPanel.setBorder(new EtchedBorder());
		actionPanel.setBorder(new TitledBorder(res.getString("SpecificTypeDescription")));
		GridBagConstraints actionPanelConstraints = new GridBagConstraints();
		actionPanelConstraints.gridx=0;
		actionPanelConstraints.gridy=11;
		actionPanelConstraints.gridheight=3;
		actionPanelConstraints.fill=GridBagConstraints.BOTH;
		actionPanelConstraints.ipadx=2;
		actionPanelConstraints.ipady=2;
		actionPanelConstraints.anchor = GridBagConstraints.NORTH;
		actionPanelConstraints.insets = new Insets(2,0,2,0);
		add(this.actionPanel, actionPanelConstraints);
		
		defaultTypesPanel = this.createDefaultTypesPanel(typeManager);
		defaultTypesPanel.setBorder(new TitledBorder(res.getString("Default_Types")));
		// Four rows, with the column count derived from the number of buttons: for example, 6
		// default types give 4 rows and 2 columns.
		defaultTypesPanel.setLayout(new GridLayout(4,0));
		defaultTypesPanel.setVisible(Boolean.TRUE);
		GridBagConstraints defaultTypesConstraints = new GridBagConstraints();
		defaultTypesConstraints.gridx=0;
		defaultTypesConstraints.gridy=1;
		defaultTypesConstraints.gridheight=2;
		defaultTypesConstraints.fill=GridBagConstraints.HORIZONTAL;
		defaultTypesConstraints.ipadx=2;
		defaultTypesConstraints.ipady=2;
		defaultTypesConstraints.anchor = GridBagConstraints.NORTH;
		defaultTypesConstraints.insets = new Insets(2,0,2,0);
		this.actionPanel.add(this.defaultTypesPanel, defaultTypesConstraints);
		
		userDefinedTypesPanel = this.createUserDefinedTypesPanel(typeManager);
		userDefinedTypesPanel.setBorder(new TitledBorder(res.getString("User_Def_Types")));
		// Same 4-row grid as the default panel; an empty user type list simply leaves this titled
		// panel blank.
		userDefinedTypesPanel.setLayout(new GridLayout(4,0));	
		userDefinedTypesPanel.setVisible(Boolean.TRUE);
		GridBagConstraints userDefinedTypesConstraints = new GridBagConstraints();
		userDefinedTypesConstraints.gridx=0;
		userDefinedTypesConstraints.gridy=3;
		userDefinedTypesConstraints.gridheight=6;
		userDefinedTypesConstraints.fill=GridBagConstraints.BOTH;
		userDefinedTypesConstraints.ipady=4;
		userDefinedTypesConstraints.anchor = GridBagConstraints.NORTH;
		userDefinedTypesConstraints.insets = new Insets(2,0,2,0);
		this.actionPanel.add(this.userDefinedTypesPanel, userDefinedTypesConstraints);
	}
	//*********************************************************************************
	//DIALOG HANDLING
	

  private void okButtonActionPerformed() {
  	//SELECTED GROUP TYPE
    String selGroupTypes = findSelectedGroupType(groupRadioWhichTypeUse);
    Log.out(getClass().getName(), "selGroupTypes " + selGroupTypes);
    props.setGroupTypes(selGroupTypes);
  	//SELECTED TYPE
  	Type selectedType = this.findSelectedType(grpRadioSelectTypes);
  	if (selectedType != null) {
  		props.setUsedTypeCode(selectedType.getTypeCode());
  		// A specific type overrides the group choice; its code is stored so the same button can be
  		// preselected next time.
  		useTypes = false;
  	}else{
  		// usedTypeCode keeps its previous value here; the builders ignore it while useTypes is
  		// true.
  		useTypes = true;
  	}
    Log.out(getClass().getName(), "useTypes " + useTypes);
    props.setUseTypes(useTypes);
    // The properties are saved first, then the controller is told the new mode, the chosen Type
    // (possibly null) and the group name.
    sdm.setConfiguration(props);
    sdm.setUseTypes(useTypes, selectedType, selGroupTypes);
  }

  //*********************************************************************************
  //FIND SELECTED
  private Type findSelectedType(ButtonGroup groupRadio){
  	Type selectedType = null;
		for (Enumeration buttons = groupRadio.getElements();buttons.hasMoreElements();){
			Object obj = buttons.nextElement();
			// The group radios share this ButtonGroup, so the instanceof check skips them and only
			// the type buttons can produce a result.
			if (obj instanceof JRadioButtonType) {
				JRadioButtonType typeRadio = (JRadioButtonType)obj;
				if (typeRadio.isSelected()) {
					selectedType = typeRadio.getType();
					break;
				}
			}
		}
		return selectedType;
	}
  private String findSelectedGroupType(ButtonGroup groupRadio){
  	String groupType = null;
		for (Enumeration buttons = groupRadio.getElements();buttons.hasMoreElements();) {
			JRadioButton radioButton = (JRadioButton) buttons.nextElement();
			if (radioButton.isSelected()) {
				groupType = radioButton.getName();
				break;
			}
		}
		// With no group radio selected, the first button added is used, which is "default". This
		// happens, for example, when useTypes was saved as false with group "default". The
		// fallback assumes the group is never empty.
		if (groupType == null)
			groupType = ((JRadioButton)groupRadio.getElements().nextElement()).getName();
		return groupType;
	}
  //*********************************************************************************
  //CREATE DEFAULT TYPES PANEL
  private JPanel createDefaultTypesPanel(TypeManager typeManager) {
  	JPanel defaultTypePanel = new JPanel();
  	Collection values = typeManager.values();
		List sorted = new ArrayList(values);
		// Sorting uses Type's natural ordering, so the buttons appear in the same order on every
		// build.
		Collections.sort(sorted);
		
		Iterator iter = sorted.iterator();
		while (iter.hasNext()) { //Add all default types
			JRadioButtonType buttonType = new JRadioButtonType();
			Type type = (Type) iter.next();
			// The two builders split the same sorted list on isCreateByUser, so each type lands in
			// exactly one panel.
			if (!type.isCreateByUser()){
				String name = type.getType().getName();
	    	buttonType.setText(name);
	    	buttonType.setName(name);
	    	buttonType.setType(type);
	    	// A saved type is restored only when the saved mode is "specific type". Its code is
	    	// compared with equals on Integer values, not by reference.
	    	if (!props.getUseTypes()){
	        Log.out("props.getUsedTypeCode()=" + props.getUsedTypeCode() +" type.getTypeCode()=" + type.getTypeCode());
	        if (props.getUsedTypeCode() != null && (type.getTypeCode()).equals(props.getUsedTypeCode()))
	        	buttonType.setSelected(true);
	      }
	    	grpRadioSelectTypes.add(buttonType);
	    	defaultTypePanel.add(buttonType);
	    }
		}
  	return defaultTypePanel;
  }
  //*********************************************************************************
  //CREATE USER DEFINED TYPES PANEL
  private JPanel createUserDefinedTypesPanel(TypeManager typeManager){
  	JPanel userDefinedTypePanel = new JPanel();
  	Collection values = typeManager.values();
		List sorted = new ArrayList(values);
		Collections.sort(sorted);
		
		Iterator iter = sorted.iterator();
		while (iter.hasNext()) { //Add all user defined types
			JRadioButtonType buttonType = new JRadioButtonType();
			Type type = (Type) iter.next();
			// Mirror of the default panel, keeping only the types the user created.
			if (type.isCreateByUser()){
				String name = type.getType().getName();
	    	buttonType.setText(name);
	    	buttonType.setName(name);
	    	buttonType.setType(type);
	    	if (!props.getUseTypes()){
	        Log.out("props.getUsedTypeCode()=" + props.getUsedTypeCode() +" type.getTypeCode()=" + type.getTypeCode());
	        if (props.getUsedTypeCode() != null && (type.getTypeCode()).equals(props.getUsedTypeCode()))
	        	buttonType.setSelected(true);
	      }
	    	grpRadioSelectTypes.add(buttonType);
	    	userDefinedTypePanel.add(buttonType);
	    }
		}
		return userDefinedTypePanel;
  }
  //*********************************************************************************
  //CREATE GROUP USE TYPES
  private ButtonGroup createGroupUseTypes(){
  	ButtonGroup buttonGroup = new ButtonGroup();
  	
    String groupTypeSelected = props.getGroupTypes();
    Log.out(getClass().getName(), "groupTypeSelected " + groupTypeSelected);
    JRadioButton defaultRadio = new JRadioButton();
  	defaultRadio.setText(res.getString("Default"));
  	defaultRadio.setName("default");
  	// All three group listeners run the same check: useTypes becomes true when no JRadioButtonType
  	// in grpRadioSelectTypes is selected, and false otherwise.
  	defaultRadio.addActionListener(new ActionListener() {
  		public void actionPerformed(ActionEvent event) {
  			Log.out(getClass().getName(), "Default");
  			if (findSelectedType(grpRadioSelectTypes) == null){
  				Log.out(getClass().getName(), "No detailed type selected");
  				useTypes = true;
  			}else{
  				Log.out(getClass().getName(), "Selected Type=" + findSelectedType(grpRadioSelectTypes).getType().getName());
  				useTypes = false;
  			}
  			
  		}
  	});
    defaultRadio.setEnabled(true);
    // The selected state is set before the button is added to the group. ButtonGroup.add keeps the
    // first selected button it receives and clears later ones. So when useTypes was saved as true,
    // "default" stays selected even if the saved group is "user" or "both".
    defaultRadio.setSelected(props.getUseTypes());
    buttonGroup.add(defaultRadio);
    grpRadioSelectTypes.add(defaultRadio);
    
    JRadioButton userDefinedRadio = new JRadioButton();
    userDefinedRadio.setText(res.getString("User_Defined"));
    userDefinedRadio.setName("user");
    userDefinedRadio.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event) {
        Log.out(getClass().getName(), "User Defined");
        if (findSelectedType(grpRadioSelectTypes) == null){
  				Log.out(getClass().getName(), "No detailed type selected");
  				useTypes = true;
  			}else{
  				Log.out(getClass().getName(), "Selected Type=" + findSelectedType(grpRadioSelectTypes).getType().getName());
  				useTypes = false;
  			}
      }
    });
	// The user and both radios can only be chosen when user-defined types are switched on through
	// the static TypeManager flag.
	userDefinedRadio.setEnabled(TypeManager.userDefineTypes);
    // A disabled button is never preselected, so a saved "user" group shows no group selection
    // while the flag is off.
    if (userDefinedRadio.isEnabled() && groupTypeSelected.equals("user"))
    	userDefinedRadio.setSelected(true);
    buttonGroup.add(userDefinedRadio);
    grpRadioSelectTypes.add(userDefinedRadio);
    
    JRadioButton bothTypesRadio = new JRadioButton();
    bothTypesRadio.setText(res.getString("Both"));
    bothTypesRadio.setName("both");
    bothTypesRadio.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event) {
        Log.out(getClass().getName(), "Both");
        if (findSelectedType(grpRadioSelectTypes) == null){
  				Log.out(getClass().getName(), "No detailed type selected");
  				useTypes = true;
  			}else{
  				Log.out(getClass().getName(), "Selected Type=" + findSelectedType(grpRadioSelectTypes).getType().getName());
  				useTypes = false;
  			}
      }
    });
    bothTypesRadio.setEnabled(TypeManager.userDefineTypes);
    if (bothTypesRadio.isEnabled() && groupTypeSelected.equals("both"))
    	bothTypesRadio.setSelected(true);
		buttonGroup.add(bothTypesRadio);
		grpRadioSelectTypes.add(bothTypesRadio);
  	
  	return buttonGroup;
  }
  
	public String getTitle() {
		return res.getString("Type");
	}
	
	public Container getContentPane() {
		return this;
	}
	
	/**
	 * The only path that writes settings; cancelChanges and refreshView do nothing, so discarded
	 * edits just stay in the widgets.
	 */
	public void applyChanges() {
		okButtonActionPerformed();
	}
	
	public void cancelChanges() {
	}
	
	public void refreshView() {
	}

}
