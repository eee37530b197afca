/*
 * Builds a Swing layout that shows a fixed prompt label above an empty statistics area. The
 * constructor calls init, which assembles the nested panels once. Callers then take the outer
 * container from getInfoEditPanel, since nothing is added to this panel itself. The observer
 * callback does nothing.
 */
package net.sourceforge.raltetro.ui;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.sourceforge.raltetro.resources.ResourceFactory;

public class StatisticsPanel extends JPanel implements Observer
{

    static ResourceBundle res = ResourceFactory.getBundle();
    static ResourceBundle resM = ResourceFactory.getMnemonicBundle();
    private JPanel panelMain;
    private JPanel panelStats;
    private JPanel panelInfo;
    private JLabel statsInfo;

    public StatisticsPanel()
    {
        init();
    }

    /**
     * <p>Called after instantiation of the class. Initialize subcomponents and attributes.</p>
     *
     */
    public void init()
    {
        initEntryFields();
    }

    /*
     * (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable o, Object arg)
    {
    }

    public JPanel getInfoEditPanel()
    {
        return panelMain;
    }

    private void initEntryFields()
    {
        panelInfo = new JPanel();
        statsInfo = new JLabel(
                "What statistics would you like to see?  Make Requests on the web site.");
        panelStats = new JPanel();
        panelMain = new JPanel();
        panelMain.setLayout(new BorderLayout());
        panelInfo.add(statsInfo);
        // North and Center are BorderLayout constraints, so the label row gets its preferred
        // height and the statistics panel fills the remaining space.
        panelMain.add(panelInfo, "North");
        panelMain.add(panelStats, "Center");
    }
}
