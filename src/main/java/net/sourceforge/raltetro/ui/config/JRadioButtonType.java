package net.sourceforge.raltetro.ui.config;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

import net.sourceforge.raltetro.model.Type;

/**
 * Radio buttons which show the UserType of the user which using it.
 */
public class JRadioButtonType extends JRadioButton{

	/**
	 * Type of the user which will be pick if select the current radkio button.
	 */
	Type type = new Type();
	
	/**
	 * Every constructor mirrors a JRadioButton one. Each starts with a new default Type, so
	 * getType is not null unless setType(null) is called.
	 */
	public JRadioButtonType() {
		super();
	}

	public JRadioButtonType(Icon icon) {
		super(icon);
	}

	public JRadioButtonType(Action action) {
		super(action);
	}

	public JRadioButtonType(Icon icon, boolean selected) {
		super(icon, selected);
	}

	public JRadioButtonType(String text) {
		super(text);
	}

	public JRadioButtonType(String text, boolean selected) {
		super(text, selected);
	}

	public JRadioButtonType(String text, Icon icon) {
		super(text, icon);
	}

	public JRadioButtonType(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
	}
	
	/**
	 * Set The user type to radio box.
	 * @param type
	 */
	public void setType(Type type){
		// No null check is made here; passing null makes getType return null.
		this.type = type;
	}
	
	
	/**
	 * @return The current type on the radio box.
	 */
	public Type getType(){
		return type;
	}
}
