/*
 * Fills a Swing combo box model with encryption algorithm choices, adding them in the iteration
 * order of the given collection and logging the collection and each added element.
 */
package net.sourceforge.raltetro.model;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;

import net.sourceforge.raltetro.util.EncryptionAlgorithms;
import net.sourceforge.raltetro.util.Log;

public class EncryptionAlgorithmComboBoxModel extends DefaultComboBoxModel<Object> {

	private static final long serialVersionUID = -2677905696238552118L;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public EncryptionAlgorithmComboBoxModel(Collection<EncryptionAlgorithms> collEncryptionAlgorithms) {
		super();
		Log.out(this.getClass().getName(), "collEncryptionAlgorithms=" + collEncryptionAlgorithms);

		// The first element added also becomes the selected item, as DefaultComboBoxModel does
		// when it gains its first element.
		for (Iterator<EncryptionAlgorithms> iter = collEncryptionAlgorithms.iterator(); iter.hasNext();) {
			EncryptionAlgorithms element = iter.next();
			this.addElement(element);
			Log.out(this.getClass().getName(), "Added =" + element);
		}

	}

}
