/*
 * Dialog owned by the given frame that shows any table model through a TableChart filling the
 * center of its content pane. It uses the given title and a starting size of 300 by 200 pixels.
 */
package net.sourceforge.raltetro.ui.chart;

import java.awt.BorderLayout;

import javax.swing.ToolTipManager;
import javax.swing.table.TableModel;

import net.sourceforge.raltetro.ui.ClosableJDialog;
import net.sourceforge.raltetro.ui.SDMFrameInterface;

public class TableChartPopup
    extends ClosableJDialog {

  public TableChartPopup(SDMFrameInterface sdmUI, boolean modal, TableModel model,
                         String title) {
    super(sdmUI, modal);
    setSize(300, 200);
    TableChart chart = new TableChart(model);
    getContentPane().add(chart, BorderLayout.CENTER);

    // Swing shows tooltips only for components registered with the shared ToolTipManager, so the
    // chart needs this to show any.
    ToolTipManager.sharedInstance().registerComponent(chart);
    setTitle(title);
  }
}
