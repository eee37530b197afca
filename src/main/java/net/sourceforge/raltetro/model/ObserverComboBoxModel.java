/*
 * Combo box model whose items are replaced by whatever collection its Observable passes to update,
 * or copied from another model by reset.
 */
package net.sourceforge.raltetro.model;

import java.util.Collection;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class ObserverComboBoxModel extends DefaultComboBoxModel implements
		Observer {
    
	public ObserverComboBoxModel() {
		super();
	}
	
	public ObserverComboBoxModel(Vector<String> v) {
		super(v);
	}

	@Override
	public void update(Observable obs, Object obj) {
		removeAllElements();
		// The notify argument must be a Collection; anything else throws ClassCastException here,
		// after the list has already been emptied.
		Collection<?> c = (Collection<?>) obj;
		for ( Iterator<?> iter = c.iterator(); iter.hasNext(); ) {
			Object e = iter.next();
			addElement(e);
		}
		this.fireContentsChanged(this, 0, getSize());
	}
	
	public void reset(ComboBoxModel<?> cb) {
	 this.removeAllElements();
	 for ( int i=0; i < cb.getSize(); i++ ) {
	  this.addElement(cb.getElementAt( i ));
	 }
	}
}
