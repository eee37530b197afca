/*
 * Fills a Swing combo box model with entry types from a TypeManager, sorted by title name and
 * filtered by who created them.
 */
package net.sourceforge.raltetro.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import net.sourceforge.raltetro.ui.TypeManager;
import net.sourceforge.raltetro.util.Log;

public class TypeComboBoxModel extends DefaultComboBoxModel<Object> {
	private static final long serialVersionUID = 1534197916351810336L;
	
	public TypeComboBoxModel() {
		super();
	}
	
	/**
	 * groupTypes "default" keeps built-in types, "user" keeps user-made ones and "both" keeps all.
	 * Any other value, including null, leaves the model empty. Each added type must have a
	 * non-null type entry, since it is logged by that entry's name.
	 */
	public TypeComboBoxModel(TypeManager tm, String groupTypes) {
	  
	  Log.out(this.getClass().getName(), "groupTypes=" + groupTypes);
	  	  
	  Collection<Type> c = tm.values();
	  List<Type> l = new ArrayList<>(c);
	  Collections.sort(l);
	    
	  for( Type type : l) {
	      
	      if ("default".equals(groupTypes)) {
	        if (type.isCreateByUser()==false) {
	          this.addElement(type);
	          Log.out("Added DEFAULT =" + type.getType().getName());
	        }       
	      } else if ("user".equals(groupTypes)) {
	        if (type.isCreateByUser()==true) {
	          this.addElement(type);
	          Log.out("Added USER =" + type.getType().getName());
	        }     
	      } else if ("both".equals(groupTypes)) {
	        this.addElement(type);
	        Log.out("Added BOTH =" + type.getType().getName());
	      }
	      
	  }
	}
}
