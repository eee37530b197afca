/*
 * Puts an application icon in the desktop system tray, with a popup menu whose Unlock and Exit
 * items call the SDMController. The icon is installed only when the platform reports tray support
 * and the controller's enableSystemTray flag is on. Within init, every path that fails (no
 * support, flag off, failed add, any exception) sets that flag to FALSE. displayMessage checks the
 * flag before using trayIcon, so a failed setup turns messages into no-ops.
 */
package net.sourceforge.raltetro.ui;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.images.ImageLoader;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.util.Log;

/** It handles system tray icon options (show info message, show icon popup).
 */

public class SystemTrayManager {
    
	/**
	 * A shared bundle supplies the menu item labels.
	 */
	static ResourceBundle res = ResourceFactory.getBundle();
    
    /**
     * Supplies the enable flag and the unlock and close actions that the tray items call.
     */
    private SDMController sdm = null;
    /**
     * Stays null if init bails out before creating it; it stays assigned even when adding it to
     * the tray fails.
     */
    private TrayIcon trayIcon;
    
    
    /**
     * Constructor
     * @param sdm
     */
    public SystemTrayManager(SDMController sdm) {
        this.sdm = sdm;
        // Setup runs in the constructor, so the tray state and the controller flag are settled
        // once construction returns.
        init();
    }
    
    private final void init() {
        
        try {
            //Check the SystemTray support
            if (SystemTray.isSupported() && sdm.getEnableSystemTray()) {
                Log.out("System tray is supported.");
                SystemTray systemTray = SystemTray.getSystemTray(); //Get the SystemTray of the system
                
                // setImageAutoSize below scales this image to the tray's icon size.
                Image image = ImageLoader.getAppImageIcon().getImage();
                
                ActionListener exitListener = new ActionListener(){
                    public void actionPerformed(ActionEvent e) {
                        Log.out("Exiting... " + e.toString());
                        // Exit from the tray menu goes straight to the controller's application
                        // close.
                        sdm.closeApplication();
                    }
                };
                
                // Shared by the Unlock menu item; the icon's own action event triggers the same
                // unlockApp call.
                ActionListener unlockListener = new ActionListener(){
                    public void actionPerformed(ActionEvent e) {
                        Log.out("Un-lock " + e.toString());
                        sdm.unlockApp();
                    }
                };
                
                // Every method is empty, so registering this listener changes no behaviour.
                MouseListener trayMouseListener = new MouseListener(){
                    
                    public void mouseEntered(MouseEvent e) {
                    }
                    
                    public void mouseExited(MouseEvent e) {
                    }
                    
                    public void mousePressed(MouseEvent e) {
                    }
                    
                    public void mouseReleased(MouseEvent e) {
                    }
                    public void mouseClicked(MouseEvent e) {
                   }
                };
                
                //creating a popup menu
                PopupMenu popup = new PopupMenu();
                
                //create 'Un-Lock' menu item
                MenuItem unlockItem = new MenuItem(res.getString("UnLock"));
                unlockItem.addActionListener(unlockListener);
                popup.add(unlockItem);
                
                //create 'Exit' menu item
                MenuItem closeItem = new MenuItem(res.getString("Exit"));
                closeItem.addActionListener(exitListener);
                popup.add(closeItem);
                
                
                // "SDM" is the tooltip, and the popup menu opens from the icon.
                trayIcon = new TrayIcon(image, "SDM", popup); //Create a tray icon with the image
                
                
                // Fires on the platform's default icon action, commonly a double-click.
                ActionListener trayActionListener = new ActionListener(){
                    public void actionPerformed(ActionEvent e) {
                        Log.out("Tray Icon - Action Performed! ");
                        Log.out("Un-lock " + e.toString());
                        sdm.unlockApp();
                    }
                };
                
                trayIcon.setImageAutoSize(true);
                trayIcon.addActionListener(trayActionListener);
                
                trayIcon.addMouseListener(trayMouseListener);
                
                //at last, add the TrayIcon to the SystemTray
                try {
                    // An AWTException here means the tray is not available; clearing the flag
                    // keeps displayMessage from using the icon.
                    systemTray.add(trayIcon);
                } catch (AWTException awtException) {
                    Log.out("TrayIcon could not be added.");
                    sdm.setEnableSystemTray(Boolean.FALSE);
                }
                
                
            } else {
                //no support for system tray
                Log.out("System tray is currently not supported.");
                sdm.setEnableSystemTray(Boolean.FALSE);
            }

        } catch (Exception ex) {
            //no support for system tray
            Log.out("System tray is currently not supported.");
            // Any unexpected failure during setup is treated the same as missing tray support.
            sdm.setEnableSystemTray(Boolean.FALSE);
        }
    }
    
    public void displayMessage(String title, String message) {
        if (sdm.getEnableSystemTray()) {
            // Shows an INFO balloon only while the flag is still enabled after init.
            trayIcon.displayMessage(title, message, TrayIcon.MessageType.INFO);
        }
    }
}
