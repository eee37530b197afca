package net.sourceforge.raltetro.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Panel showing the given tree in a scroll pane. Its nodes are DefaultMutableTreeNodes holding
 * LoginEntry objects.
 */
public class DynamicTree extends JPanel {

	private JTree tree;

	public DynamicTree(JTree tree) {
		super(new BorderLayout());
		this.tree = tree;
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	public void addTreeSelectionListener(TreeSelectionListener listener) {
		tree.addTreeSelectionListener(listener);
	}

	/**
	 * The listener stays on the model when its root is replaced on reload.
	 */
	public void addTreeModelListener(TreeModelListener listener) {
		tree.getModel().addTreeModelListener(listener);
	}

	/**
	 * @return the selected node, or null when nothing is selected
	 */
	public DefaultMutableTreeNode getSelectedNode() {
		return (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
	}

	/**
	 * Expands the node's ancestors and scrolls until the node is shown.
	 */
	public void scrollPathToVisible(DefaultMutableTreeNode node) {
		tree.scrollPathToVisible(new TreePath(node.getPath()));
	}

	public void setSelectionPath(DefaultMutableTreeNode node) {
		tree.setSelectionPath(new TreePath(node.getPath()));
	}
}
