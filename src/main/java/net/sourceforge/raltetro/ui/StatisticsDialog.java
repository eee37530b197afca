/*
 * A dialog that presents the counts and dates gathered by a StatisticModel. initComponents builds
 * every panel up front: a general-info table, shown first, and three panels for email, category
 * and type. Each of those three has a table and a button that opens a TableChartPopup built on the
 * same table model. A bottom button bar swaps which of the three panels fills the centre of
 * pnlDialog. No button adds the general-info panel back once it has been replaced.
 */
package net.sourceforge.raltetro.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.sourceforge.raltetro.model.StatisticModel;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.ui.chart.GeneralInfoElement;
import net.sourceforge.raltetro.ui.chart.GeneralInfoTableModel;
import net.sourceforge.raltetro.ui.chart.SimpleTableModel;
import net.sourceforge.raltetro.ui.chart.TableChartPopup;
import net.sourceforge.raltetro.util.Log;

public class StatisticsDialog extends ClosableJDialog {

/**
 * A shared bundle supplies every label and title; a missing key makes getString throw while the
 * dialog is being built.
 */
private static ResourceBundle res = ResourceFactory.getBundle();

	/**
	 * Read only while the components are built, so later changes to the model are not reflected in
	 * the tables.
	 */
	private StatisticModel statisticModel;

    /**
     * Its centre holds one content panel at a time; the bottom buttons replace it.
     */
    private final JPanel pnlDialog = new JPanel();
    private final JPanel pnlButtons = new JPanel();

    private final JPanel pnlGeneralInfo = new JPanel();
    /**
     * The three chart panels are built eagerly but are added to the dialog only when their button
     * is pressed.
     */
    private final JPanel pnlGraphEmail = new JPanel();
    private final JPanel pnlGraphCategory = new JPanel();
    private final JPanel pnlGraphType = new JPanel();



    public StatisticsDialog(SDMFrameInterface f, boolean modal, StatisticModel statisticModel) {
        super(f, modal);
		// Must be assigned before initComponents, which reads every value from it.
		this.statisticModel = statisticModel;
		initComponents();
		pack();
    }

    private void initComponents() {
		pnlDialog.setLayout(new BorderLayout());
		pnlDialog.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		pnlGeneralInfo.setLayout(new BorderLayout());
		pnlGeneralInfo.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Rows appear in the order they are added; counts are boxed as Integer and dates are
		// passed on as the model returns them.
		Vector v = new Vector();
		v.add(new GeneralInfoElement(res.getString("Total_Entries"), Integer.valueOf(statisticModel.getTotEntries())));
		v.add(new GeneralInfoElement(res.getString("Total_Email"), Integer.valueOf(statisticModel.getTotEmail())));
		v.add(new GeneralInfoElement(res.getString("Total_Categories"), Integer.valueOf(statisticModel.getTotCategory())));
		v.add(new GeneralInfoElement(res.getString("Total_Username"), Integer.valueOf(statisticModel.getTotUsername())));
		v.add(new GeneralInfoElement(res.getString("Total_Password"), Integer.valueOf(statisticModel.getTotPassword())));
		v.add(new GeneralInfoElement(res.getString("Date_Expired_Set"), Integer.valueOf(statisticModel.getTotDateExpiredSet())));
		v.add(new GeneralInfoElement(res.getString("Total_Expired"), Integer.valueOf(statisticModel.getTotExpired())));
		v.add(new GeneralInfoElement(res.getString("Older_Date_Created"), statisticModel.getOlderDateCreated()));
		v.add(new GeneralInfoElement(res.getString("Recent_Date_Created"), statisticModel.getRecentDateCreated()));
		v.add(new GeneralInfoElement(res.getString("Older_Date_Modified"), statisticModel.getOlderDateModified()));
		v.add(new GeneralInfoElement(res.getString("Recent_Date_Modified"), statisticModel.getRecentDateModified()));
		GeneralInfoTableModel m = new GeneralInfoTableModel(v, res.getString("Statistic_General_Info"), res.getString("Statistic_Values"));
		JTable tbl = new JTable(m);
		JScrollPane scrl = new JScrollPane(tbl);
		pnlGeneralInfo.add(scrl, BorderLayout.CENTER);
		pnlGeneralInfo.setVisible(true);
		// The general-info table is what the dialog first shows.
		pnlDialog.add(pnlGeneralInfo, BorderLayout.CENTER);


	pnlGraphEmail.setLayout(new BorderLayout());
	pnlGraphEmail.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

	// The same model instance backs both the table and the chart popup, so both show the same
	// data.
	SimpleTableModel mEmail = new SimpleTableModel(statisticModel.getEmail(), res.getString("Email"), res.getString("Statistic_Values") );

	JTable tblEmail = new JTable(mEmail);
	JScrollPane scrlEmail = new JScrollPane(tblEmail);

	pnlGraphEmail.add(scrlEmail, BorderLayout.CENTER);

	// The popup is created once here, and each button press shows this same instance again.
	final TableChartPopup tcpEmail = new TableChartPopup(parent, true, mEmail, res.getString("Email"));
	final JButton buttonShowEmailChart = new JButton(res.getString("Email") + " " + res.getString("Show_Chart") );
	// The captured popup and button references are final so the anonymous listeners can use them.
	buttonShowEmailChart.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e){
			tcpEmail.setVisible(true);
		}
	});
	pnlGraphEmail.add(buttonShowEmailChart, BorderLayout.SOUTH);

	pnlGraphEmail.setVisible(true);

	pnlGraphCategory.setLayout(new BorderLayout());
	pnlGraphCategory.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

	SimpleTableModel mCategory = new SimpleTableModel(statisticModel.getCategory(), res.getString("Category"),res.getString("Statistic_Values"));

	JTable tblCategory = new JTable(mCategory);
	JScrollPane scrlCategory = new JScrollPane(tblCategory);

	pnlGraphCategory.add(scrlCategory, BorderLayout.CENTER);

	final TableChartPopup tcpCategory = new TableChartPopup(parent, true, mCategory, res.getString("Category"));

	final JButton buttonShowCategoryChart = new JButton(res.getString("Category") + " " +  res.getString("Show_Chart") );
	buttonShowCategoryChart.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e){
			tcpCategory.setVisible(true);
		}
	});
	pnlGraphCategory.add(buttonShowCategoryChart, BorderLayout.SOUTH);

	pnlGraphCategory.setVisible(true);

	pnlGraphType.setLayout(new BorderLayout());
	pnlGraphType.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

	SimpleTableModel mType = new SimpleTableModel(statisticModel.getType() , res.getString("Type"), res.getString("Statistic_Values"));

	JTable tblType = new JTable(mType);
	JScrollPane scrlType = new JScrollPane(tblType);

	pnlGraphType.add(scrlType, BorderLayout.CENTER);

	final TableChartPopup tcpType = new TableChartPopup(parent, true, mType, res.getString("Type"));
	final JButton buttonShowTypeChart = new JButton(res.getString("Type") + " " +  res.getString("Show_Chart") );
	buttonShowTypeChart.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e){
			tcpType.setVisible(true);
		}
	});
	pnlGraphType.add(buttonShowTypeChart, BorderLayout.SOUTH);


	pnlGraphType.setVisible(true);



        setTitle(res.getString("frame.Title") + " - " + res.getString("Statistics"));

        // Because the dialog cannot be resized, its size comes only from the pack calls.
        setResizable(false);

        // pnlDialog fills the centre and pnlButtons the south, so swapping panels never touches
        // the button bar.
        getContentPane().add(pnlDialog, BorderLayout.CENTER);
	pnlButtons.setLayout(new FlowLayout());
	final JButton buttonShowEmail = new JButton(res.getString("Email"));
	buttonShowEmail.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e){
			Log.out(buttonShowEmail.getName() + " " + buttonShowEmail.getText());
			// Clearing first matters: adding to CENTER alone would leave the previous panel as a
			// child of pnlDialog.
			pnlDialog.removeAll();
			pnlDialog.add(pnlGraphEmail, BorderLayout.CENTER);
			pnlGraphEmail.setVisible(true);
			pnlGraphEmail.repaint();
			// Repacking resizes the fixed-size dialog to fit the newly shown panel.
			pack();
		}
	});
	pnlButtons.add(buttonShowEmail);

	final JButton buttonShowCategory = new JButton(res.getString("Category"));
	buttonShowCategory.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e){
			Log.out(buttonShowCategory.getName() + " " + buttonShowCategory.getText());
			pnlDialog.removeAll();
			pnlDialog.add(pnlGraphCategory, BorderLayout.CENTER);
			pnlGraphCategory.setVisible(true);
			pnlGraphCategory.repaint();
			pack();
		}
	});
	pnlButtons.add(buttonShowCategory);

	final JButton buttonShowType = new JButton(res.getString("Type"));
	buttonShowType.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e){
			Log.out(buttonShowType.getName() + " " + buttonShowType.getText());
			pnlDialog.removeAll();
			pnlDialog.add(pnlGraphType, BorderLayout.CENTER);
			pnlGraphType.setVisible(true);
			pnlGraphType.repaint();
			pack();
		}
	});
	pnlButtons.add(buttonShowType);





        getContentPane().add(pnlButtons, BorderLayout.SOUTH);

	// Sizes the dialog to the general-info table plus the button bar.
	pack();
    }

}
