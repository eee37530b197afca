package net.sourceforge.raltetro.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import net.sourceforge.raltetro.util.Log;

/**
 * Implementation of a TreeModel that presents the LoginEntry tree of categories
 * and logins. WARNING: coupled with LoginEntryEvent to
 * decouple it from the GUI
 * 
 * 
 */
public class LoginEntryTreeModel extends DefaultTreeModel implements Observer {

	private DefaultMutableTreeNode root;
	/**
	 * LoginEntry does not override equals or hashCode, so lookups match by identity. A clone will
	 * not find the original's node.
	 */
	private HashMap<LoginEntry, DefaultMutableTreeNode> nodeLookup;

	public LoginEntryTreeModel() {
		super(new DefaultMutableTreeNode(""));
		// Blank placeholder root until the first reload supplies the real root entry.
		this.root = (DefaultMutableTreeNode) getRoot();
		nodeLookup = new HashMap<LoginEntry, DefaultMutableTreeNode>();
	}

	@Override
	public void update(Observable observableModel, Object object) {
		if (object instanceof LoginEntryEvent) {
			LoginEntryEvent lee = (LoginEntryEvent) object;

			// Adding a category
			if (lee.isAdded()) {
				add(lee.getChangedEntry());
			} else if (lee.isUpdated()) {
				// Update a category name
				DefaultMutableTreeNode node = nodeLookup.get(lee.getChangedEntry());
			    if (node == null) {
					Log.out("DEV: node is null.  It has been deleted.");
				} else {
					node.setUserObject(lee.getChangedEntry());
					nodeChanged(node);
				}
			} else if (lee.isDeleted()) {
				// deleting a category or entry
				delete(lee.getChangedEntry());
			} else if (lee.isReloaded()) {
				// reloading the whole tree
				reload(lee);
			}
		} else if (observableModel instanceof SelectedEntryObservable) {
			SelectedEntryObservable seo = (SelectedEntryObservable) observableModel;
			LoginEntry le = seo.getEntry();
			if (le == null)
				return;
			else if (le.getParentEntry() != null) {
				nodeChanged(nodeLookup.get(le));
			}
		}
	}

	/**
	 * Deletes an entry from nodeLookupand TreeModel.
	 * 
	 * @param le
	 *            the entry to delete
	 */
	private void delete(LoginEntry le) {
	    try {
    		// Children are removed before their parent, so their lookup entries go too.
    		for (Iterator<LoginEntry> it = le.getEntries().iterator(); it.hasNext();) {
    			LoginEntry child = it.next();
    			if (child != null)
    				delete(child);
    		}
    		DefaultMutableTreeNode node = nodeLookup.get(le);
    		Log.out("LETM.delete() entry=" + le);
    		Log.out("LETM.delete() treenode=" + node);
    		// If le has no node in the lookup, node is null and this throws. The exception is logged
    		// and the remaining steps are skipped.
    		removeNodeFromParent(node);
    		removeLookup(le);
    		node = null;
	    } catch ( NullPointerException e ) {
	        // logged and otherwise ignored
	        Log.out( e );
	    }
	}

	/**
	 * Add an category/entry LoginEntry model to the TreeModel
	 * 
	 */
	private void add(LoginEntry le) {
		DefaultMutableTreeNode parent = nodeLookup.get(le.getParentEntry());
		// An entry whose parent has no node is attached directly under the root.
		if (parent == null)
			parent = root;
		addNodes(parent, le);
		nodeStructureChanged(parent);
	}

	private void addNodes(DefaultMutableTreeNode parent, LoginEntry entry) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(entry);
		addLookup(entry, node);
		// Appends after the parent's existing children, keeping entry order.
		insertNodeInto(node, parent, parent.getChildCount());

		Collection<LoginEntry> childEntries = entry.getEntries();
		for (Iterator<LoginEntry> it = childEntries.iterator(); it.hasNext();) {
			addNodes(node, it.next());

		}
	}

	private void reload(LoginEntryEvent lee) {
		// The lookup is cleared together with the old nodes so no stale node can be found
		// afterwards.
		root.removeAllChildren();
		nodeLookup.clear();
		root = new DefaultMutableTreeNode(lee.getRootEntry());
		setRoot(root);
		// The root entry itself is registered too, so its direct children can find it as their
		// parent node.
		addLookup(lee.getRootEntry(), root);
		for (Iterator<LoginEntry> it = lee.getRootEntry().getEntries()
				.iterator(); it.hasNext();) {
			addNodes(root, it.next());
		}
		nodeStructureChanged(root);
	}

	private void addLookup(LoginEntry key, DefaultMutableTreeNode node) {
		nodeLookup.put(key, node);
	}

	private void removeLookup(LoginEntry key) {
		nodeLookup.remove(key);
	}
}
