/*
 * Abstract base for the main window: a JFrame that observes the model and receives all window,
 * focus and state events itself. It holds the shared UI parts (menu, toolbar, tray, table, tab
 * pane, status label, stored properties) as fields that start null and must be assigned by a
 * subclass before the methods that use them run. Subclasses implement the entry-editing, tray and
 * enable/disable hooks declared here. The inner PopupListener shows the menu manager's popup on
 * tree or table clicks.
 */
package net.sourceforge.raltetro.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.model.LoginEntry;
import net.sourceforge.raltetro.ui.config.SDMFrameProperties;
import net.sourceforge.raltetro.ui.config.TableProperties;
import net.sourceforge.raltetro.ui.toolbar.ToolbarManager;

public abstract class SDMFrameInterface extends JFrame implements Observer, WindowListener, WindowFocusListener, WindowStateListener
{
	protected SDMController sdm;
    public ViewEntryPanel loginEntryPanel;
    protected MenuManager menuManager;
    protected ToolbarManager      toolbarManager;
	protected SystemTrayManager systemTray;
    public JLabel statusMessage;
	protected JTable table;
	protected JPanel contentPane;
    protected JTabbedPane tabPanel;
	protected SDMFrameProperties	properties;	
	protected TableProperties   tableProperties;	
	/**
	 * The entry last reported as selected; null until the first selection update, and compared by
	 * reference to skip re-selecting the same entry.
	 */
	protected LoginEntry selectedLoginEntry = null;

	
	protected abstract void initEventHandling();
    
	
	/* Main interface API */
	public abstract void update(Observable obj, Object arg);

    /**
     * Throws NullPointerException if called before a subclass has created statusMessage.
     */
    public void setStatusMessage(String messageID) {
        statusMessage.setText(messageID);
    }
    
	public abstract void editExistingEntry(LoginEntry currentLoginEntry);
	public abstract void closeEditEntryPanel(EditEntryPanel ep);
    
    public abstract void editNewEntry(LoginEntry currentLoginEntry);
	
    public abstract boolean isSystemTraySupported();

    public abstract void menuSaveStateAllowed(boolean state);
    public abstract void menuUndoAllowed(boolean state);
    public abstract void menuRedoAllowed(boolean state);

    public abstract void toolbarSaveStateAllowed(boolean state);
    public abstract void toolbarUndoAllowed(boolean state);
    public abstract void toolbarRedoAllowed(boolean state);


    public SystemTrayManager getSystemTray() {
        return systemTray;
    }

    
    /**
    * Responds to Right-Click Menu.
    */
    class PopupListener extends MouseAdapter
    {
        /**
         * Both press and release are checked because AWT reports the popup trigger on press on
         * some platforms and on release on others.
         */
        @Override
        public void mousePressed( MouseEvent e )
        {
            tryPopup( e );
        }  //end mousePressed()

        @Override
        public void mouseReleased( MouseEvent e )
        {
            tryPopup( e );
        }  //end mouseReleased()

        private void tryPopup( MouseEvent e )
        {
            if ( e.isPopupTrigger() )
            {
                // The menu opens at the click point, in the clicked component's own coordinates,
                // so the same listener serves tree and table.
                menuManager.getPopupMenu().show( e.getComponent(), e.getX(), e.getY() );
            }
        }
    } //end class PopupListener

} //end SDMFrameInterface
