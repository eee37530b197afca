/*
 * Shows a dialog with a tree of preference pages on the left, the selected page on the right, and
 * Apply and Cancel buttons below. The constructor fills the plugin list first, since building the
 * tree wraps each plugin in a SelectionPane whose constructor calls the plugin's init with the
 * controller. Choosing a tree node swaps that plugin's content pane into the detail panel and
 * re-packs the dialog. Apply or Cancel forwards to every plugin in list order, then closes the
 * dialog and posts a status message. Moving or resizing the dialog copies its bounds into the
 * dialog properties.
 */
package net.sourceforge.raltetro.ui.config;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.images.ImageLoader;
import net.sourceforge.raltetro.resources.ResourceFactory;

public class PreferenceDialog extends JDialog  {
	
	static ResourceBundle res = ResourceFactory.getBundle();

	private SDMController sdm;
	private JPanel panelConfigSelection;
	JPanel panelConfigDetail;
	private JPanel panelConfigAction;
	private JButton applyButton, cancelButton;
	private JTree configTree;
	private DefaultMutableTreeNode rootNode;
	
	private PreferenceDialogProperties prop;
	
	/**
	 * PrefPlugin instances in the order loadPlugins adds them; this order sets both the tree order
	 * and the order of the apply and cancel calls.
	 */
	private ArrayList plugins;

	/** Creates a new preference dialog */
	public PreferenceDialog(Frame parent, boolean modal, SDMController sdm) {
		super(parent, modal);
		this.sdm = sdm;
		prop = new PreferenceDialogProperties();
		plugins = new ArrayList();
		// Must come before initComponents, whose createNodes iterates this list; an empty list
		// would give a tree with no pages.
		loadPlugins();
		prop = (PreferenceDialogProperties) SDMController.getConfiguration(prop);
		// Restores the position and size from the loaded settings; the pack at the end of
		// initComponents then resets the size to fit the contents.
		setBounds(prop.getFrameBounds());
		initComponents();
	}

	/**
	 * Never returns null: with nothing selected it yields the hidden root, whose user object is
	 * the string "root" rather than a SelectionPane, so the selection listener ignores it.
	 */
	public DefaultMutableTreeNode getSelectedNode() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) configTree
				.getLastSelectedPathComponent();
		if (node == null) { // fall back to the root node
			node = rootNode;
		}
		return node;
	}
	
	/** Builds window contents. Add every configuration plugin to the 
	 * configuration tree.
	 */
	private void initComponents() {
		panelConfigSelection = new JPanel();
		panelConfigDetail = new JPanel();
		panelConfigAction = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));

		applyButton = new JButton(res.getString("Apply"));
		cancelButton = new JButton(res.getString("Cancel"));

		rootNode = new DefaultMutableTreeNode("root");
		
		// Children are added before the JTree is created so the tree starts with one leaf per
		// plugin.
		createNodes(rootNode);
		configTree = new JTree(rootNode);
		// With the root hidden, row 0 is the first plugin rather than the root.
		configTree.setRootVisible(false);
		configTree.setEditable(false);
		configTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		configTree
				.setShowsRootHandles(true);
		configTree.putClientProperty("JTree.lineStyle", "Angled");
		DefaultTreeCellRenderer tr = new DefaultTreeCellRenderer();
		tr.setLeafIcon(ImageLoader.getTransparentIcon());
		tr.setClosedIcon(ImageLoader.getTransparentIcon());
		tr.setOpenIcon(ImageLoader.getTransparentIcon());
		configTree.setCellRenderer(tr);

		JScrollPane configSelectionScroll = new JScrollPane(configTree);

		setTitle(res.getString("Configuration_Preferences"));

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog(e);
			}
		});

		panelConfigSelection.setBorder(new EtchedBorder());
		panelConfigSelection.add(configSelectionScroll);
		this.getContentPane().add(panelConfigSelection, BorderLayout.WEST);

		panelConfigDetail.setBorder(new EtchedBorder());
		this.getContentPane().add(panelConfigDetail, BorderLayout.CENTER);

		// ConfigTree selection listener
		configTree.addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent e) {
				if(getSelectedNode() != null) {
	                Object comp = getSelectedNode().getUserObject();
    				// Only plugin nodes carry a SelectionPane; the detail panel is emptied first
    				// so one page is shown at a time.
    				if (comp instanceof SelectionPane) {
						PrefPlugin pp = ((SelectionPane) comp).getPlugin();
						panelConfigDetail.removeAll();
						panelConfigDetail.add(pp.getContentPane());
    					pack();
						repaint();
						// this is useful for components that are big inside. Added at the page's
						// first showing only, as the page keeps it.
						if (pp.getContentPane().getComponentListeners().length == 0)
						pp.getContentPane().addComponentListener(new ComponentAdapter(){
							// Re-packs the dialog whenever the page is hidden, shown, moved or
							// resized, so the dialog follows the page's changing size.
							public void componentHidden(ComponentEvent e) {
								pack();
							}
							public void componentMoved(ComponentEvent e) {
								pack();
							}
							public void componentResized(ComponentEvent e) {
								pack();
							}
							public void componentShown(ComponentEvent e) {
								pack();
							}
						});
					}
				}
			}
		});

		// Save frame positioning changes
		this.addComponentListener(new ComponentAdapter() {

			// updateConfig writes the current bounds into prop on every move or resize.
			public void componentMoved(ComponentEvent e) {
				updateConfig();
			}

			public void componentResized(ComponentEvent e) {
				updateConfig();
			}
		});

		panelConfigAction.add(applyButton);
		panelConfigAction.add(cancelButton);
		panelConfigAction.setBorder(new EtchedBorder());
		this.getContentPane().add(panelConfigAction, BorderLayout.SOUTH);

		applyButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				applyChanges();
			}
		});

		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				cancelChanges();
			}
		});

		// Runs after the selection listener is registered, so the first plugin's page fills the
		// detail panel before the final pack.
		configTree.setSelectionRow(0);

		pack();
	}

	/** Save changes for all plugins
	 *
	 */
	public void applyChanges() {
		Iterator i = plugins.iterator();
		while (i.hasNext()) {
			((PrefPlugin) i.next()).applyChanges();
		}
		
		closeDialog(null);
		sdm.statusMessage(res.getString("Updated_Preferences"));
	}

	/** Discards configuration changes 
	 *
	 */
	public void cancelChanges() {
		// Each plugin gets cancelChanges in list order before the dialog closes.
		Iterator i = plugins.iterator();
		while (i.hasNext()) {
			((PrefPlugin) i.next()).cancelChanges();
		}

		closeDialog(null);
		
		sdm.statusMessage(res.getString("Not_Updated_Preferences"));
	}
	
	/** loadPlugins loads configuration plugins.
	 * These plugins are the panels shown in the preference dialog.
	 */
	protected void loadPlugins() {

		// Clearing first makes a repeated call rebuild the list instead of adding duplicate pages.
		plugins.clear();
		plugins.add(new LookAndFeelConfigPanel());
		plugins.add(new CreatePwdDialog());
		plugins.add(new TypeConfigPanel());
		plugins.add(new EmailConfigPanel());
		plugins.add(new CategoryConfigPanel());
		plugins.add(new PrintConfigPanel());	
		plugins.add(new BrowserConfigPanel());
		plugins.add(new SavePasswordHistoryConfigPanel());
		
	}
	
	protected void updateConfig() {
		prop.setFrameBounds(getBounds());
	}
	
	/** Handles window closing events */
	protected void closeDialog(WindowEvent e) {
		// The event argument is not used, so closing from the window's close box hides and
		// disposes the dialog without calling any plugin's applyChanges or cancelChanges.
		this.setVisible(false);
		dispose();
	}

	/**
	 * Create the root nodes that are used by the dialog. 
	 * These nodes are not used to store data, but are used to create the tree. 
	 */
	private void createNodes(DefaultMutableTreeNode top) {
		Iterator i = plugins.iterator();
		while (i.hasNext()) {
			// The tree shows each node by its user object's toString, which SelectionPane forwards
			// to the plugin's getTitle.
			top.add(new DefaultMutableTreeNode(new SelectionPane((PrefPlugin) i.next())));
		}
	}

	/**
	 * Tree node payload tying a plugin to its label; creating one initializes the plugin, so each
	 * plugin gets init once per createNodes call.
	 */
	class SelectionPane  {
		PrefPlugin plugin;
		public SelectionPane(PrefPlugin plugin) {
			this.plugin = plugin;
			plugin.init(sdm);
		}
		public String toString() {
			return plugin.getTitle();
		}
		public PrefPlugin getPlugin() {
			return plugin;
		}
	}
}
