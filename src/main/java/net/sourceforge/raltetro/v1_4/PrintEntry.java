/*
 * Prints one login entry as a single page of label and value rows, one row per field its type
 * marks visible, followed by the expiry, creation and last-change dates. execute stores the type
 * manager, the entry and the print settings in fields, builds the request attributes, shows the
 * print dialog and starts the job. The printer system then calls print back, and print reads those
 * same fields, so execute must run first. Values of hidable fields are drawn as asterisks when the
 * hide-password setting is on, and the two columns are boxed once all rows are drawn.
 */
package net.sourceforge.raltetro.v1_4;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.swing.JOptionPane;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.model.LoginEntry;
import net.sourceforge.raltetro.model.Type;
import net.sourceforge.raltetro.ui.FontManager;
import net.sourceforge.raltetro.ui.TypeManager;
import net.sourceforge.raltetro.ui.config.PrintConfigPanelProperties;
import net.sourceforge.raltetro.util.Log;
import net.sourceforge.raltetro.util.PrintHandler;

/**
 * Registered as its own Printable in execute, so the job's page content comes from print below.
 */
public class PrintEntry extends PrintHandler implements Printable {
	
	/**
	 * Entry being printed; set by execute and read by print.
	 */
	private LoginEntry printLoginEntry;
	/**
	 * Type manager from the controller, used to look up the field layout for the entry's type
	 * code.
	 */
	private TypeManager typeManager;
	/**
	 * Print settings loaded in execute: orientation, copies and whether hidable fields are masked.
	 */
	private PrintConfigPanelProperties props;
	/**
	 * Medium date and time style in the default locale, used for the three date rows.
	 */
	private DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
			
	/**
	 * Sets the shared fields, then prints through the first print service found once the user
	 * confirms the dialog; with no services nothing is printed and no message is shown.
	 */
	public void execute(LoginEntry printLoginEntry,
			SDMController controller) {										
		
		typeManager = controller.getTypeManager();
		
		this.printLoginEntry = printLoginEntry;
		
		props = (PrintConfigPanelProperties) SDMController.getConfiguration(new PrintConfigPanelProperties());		

		// The same attribute set goes to both the dialog and print, so choices made in the dialog
		// apply to the job.
		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();

		aset.add(props.getOrientationRequested());
		
		Log.out(this.getClass().getName(), "HidePassword in Printing " + props.isHidePassword());
				
        aset.add(new Copies(props.getNumberCopy()));		        
        // The job name comes from the inherited jobName applied to the entry title.
        aset.add(new JobName(jobName(printLoginEntry.getTitle()), null));
        		
		PrinterJob printJob=PrinterJob.getPrinterJob();

		// Must precede print so the job calls back this object's print method for the page
		// content.
		printJob.setPrintable(this);
		
		PrintService service[] = PrinterJob.lookupPrintServices();
		// An empty array means no print service is available, and the method ends silently.
		if (service.length > 0) {
			try {
				// Preselects the first service; the dialog can still change it.
				printJob.setPrintService(service[0]);
				// printDialog returns false when the user cancels, in which case nothing prints
				// and no status is set.
				if (printJob.printDialog(aset)) {					
					printJob.print(aset);
					controller.statusMessage(res.getString("Print_OK"));
				}
			}
			catch (PrinterException pe) {
				// A failure is logged, reported through controller.statusMessage and shown in an
				// error dialog with no parent frame.
				Log.out(this.getClass().getName(), pe.getMessage());
				controller.statusMessage(res.getString("Print_Error"));
				JOptionPane.showMessageDialog(null,res.getString("Print_Error") ,res.getString("Error"),JOptionPane.ERROR_MESSAGE);								
			}			
		}		
	}
	
	/**
	 * All content fits on one page, drawn top-down with topWord as the running baseline.
	 */
	public int print(Graphics g, PageFormat pf, int page){
     	// Any index but 0 ends the job, so exactly one page prints.
     	if (page != 0) return (NO_SUCH_PAGE);
     	
		Graphics2D g2 = (Graphics2D)g;
        // Moves the origin to the imageable area's corner so every coordinate below falls inside
        // the printable margins.
        g2.translate(pf.getImageableX(),pf.getImageableY());   
        g2.setColor(Color.black);
                
        Log.out("entry.getType() " + printLoginEntry.getType());
        Log.out("entry.getTypeCode() " + printLoginEntry.getTypeCode());

		// Labels start at x 5 and values at x 205, just right of the 200-wide label box drawn at
		// the end; each row sits 25 below the previous, starting at baseline 25.
		int topWord= 25, tabTitle = 5, tabValue = 205, fontDimension = 25;

		Type useType = null;
		
		// Entries without a type code use the default type's field layout.
		if( printLoginEntry.getTypeCode() != null){
			useType = typeManager.get(printLoginEntry.getTypeCode());
		} else {
			Log.out("entry.getTypeCode() is null use default = " + TypeManager.getDefault());
			useType = TypeManager.getDefault();
		}
        
        Log.out("useType.getTitle() " + useType.getTitle());
        
        // Only the title row uses the large font; the remaining rows switch to the small one
        // below.
        g2.setFont(FontManager.bigDialogFont);		//Print title
    	// Each field block below repeats this pattern: the row is drawn only if the type defines
    	// the field and marks it visible, and the field's name is the label.
    	if(useType.getTitle() != null && useType.getTitle().getVisible()){//NPE if Title in EntryPanel hidden
    		g2.drawString(useType.getTitle().getName(), tabTitle, topWord);
    		if(printLoginEntry.getTitle() != null){	//control NPE
    			// With hide-password on, any field the type marks hidable shows eight asterisks
    			// instead of its value.
    			if(props.isHidePassword() && useType.getTitle().getHidable()){
    				g2.drawString("********", tabValue, topWord);
    			} else {
    				g2.drawString(printLoginEntry.getTitle(), tabValue, topWord);
    			}
    		} else {
	    			// A missing value is drawn as whatever hideField returns for an empty string,
	    			// so the row keeps its label instead of being skipped.
	    			g2.drawString(typeManager.hideField(useType.getTitle(),""), tabValue, topWord);	//Protect on every field 
    		}
    		// Advancing only after a drawn row keeps rows contiguous when fields are hidden; for
    		// example, title, username and password give baselines 25, 50 and 75 and leave topWord
    		// at 100.
    		topWord += fontDimension;
    	}
    	
    	// The small font applies to every remaining row, including the dates.
    	g2.setFont(FontManager.smallDialogFont);    	
    	if(useType.getCategory() != null && useType.getCategory().getVisible()){//NPE if Category in EntryPanel hidden
    		g2.drawString(useType.getCategory().getName(), tabTitle, topWord);
    		if(printLoginEntry.getCategory() != null){	//control NPE
    			if(props.isHidePassword() && useType.getCategory().getHidable()){
    				g2.drawString("********", tabValue, topWord);
    			} else {
    				g2.drawString(printLoginEntry.getCategory(), tabValue, topWord);
    			}
    		} else {
    			g2.drawString(typeManager.hideField(useType.getCategory(),""), tabValue, topWord);
    		}
    		topWord += fontDimension;
    	}
    	
    	if(useType.getType() != null && useType.getType().getVisible()){//NPE if Type in EntryPanel hidden
    		g2.drawString(useType.getType().getName(), tabTitle, topWord);
    		if(printLoginEntry.getType() != null){	//control NPE
    			if(props.isHidePassword() && useType.getType().getHidable()){
    				g2.drawString("********", tabValue, topWord);
    			} else {
    				g2.drawString(printLoginEntry.getType(), tabValue, topWord);
    			}
    		} else {
    			g2.drawString(typeManager.hideField(useType.getType(),""), tabValue, topWord);
    		}
    		topWord += fontDimension;
    	}    	
    	
    	if(useType.getUsername() != null && useType.getUsername().getVisible()){//NPE if Username in EntryPanel hidden
    		g2.drawString(useType.getUsername().getName(), tabTitle, topWord);
    		if(printLoginEntry.getUsername() != null){	//control NPE
    			if(props.isHidePassword() && useType.getUsername().getHidable()){
    				g2.drawString("********", tabValue, topWord);
    			}else {
    				g2.drawString(printLoginEntry.getUsername(), tabValue, topWord);	
    			}    			
    		} else {
    			g2.drawString(typeManager.hideField(useType.getUsername(),""), tabValue, topWord);
    		}
    		topWord += fontDimension;
    	}

    	if(useType.getPassword() != null && useType.getPassword().getVisible()){//NPE if Password in EntryPanel hidden
    		g2.drawString(useType.getPassword().getName(), tabTitle, topWord);
    		if(printLoginEntry.getPassword() != null){	//control NPE
    			if(props.isHidePassword() && useType.getPassword().getHidable()){
    				g2.drawString("********", tabValue, topWord);
    			} else {
    				g2.drawString(printLoginEntry.getPassword(), tabValue, topWord);
    			}
    		} else {
    			g2.drawString(typeManager.hideField(useType.getPassword(),""), tabValue, topWord);
    		}
    		topWord += fontDimension;
    	}    	
    	
    	if(useType.getEmail() != null && useType.getEmail().getVisible()){//NPE if email in EntryPanel hidden
    		g2.drawString(useType.getEmail().getName(), tabTitle, topWord);
    		if(printLoginEntry.getEmail() != null){	//control NPE
    			if(props.isHidePassword() && useType.getEmail().getHidable()){
    				g2.drawString("********", tabValue, topWord);
    			} else {
    				g2.drawString(printLoginEntry.getEmail(), tabValue, topWord);
    			}
    		} else {
    			g2.drawString(typeManager.hideField(useType.getEmail(),""), tabValue, topWord);
    		}
    		topWord += fontDimension;
    	}        	
    	
    	if(useType.getURL() != null && useType.getURL().getVisible()){//NPE if URL in EntryPanel hidden
    		g2.drawString(useType.getURL().getName(), tabTitle, topWord);
    		if(printLoginEntry.getURL() != null){	//control NPE
    			if(props.isHidePassword() && useType.getURL().getHidable()){
    				g2.drawString("********", tabValue, topWord);
    			} else {
    				g2.drawString(printLoginEntry.getURL(), tabValue, topWord);
    			}
    		} else {
    			g2.drawString(typeManager.hideField(useType.getURL(),""), tabValue, topWord);
    		}
    		topWord += fontDimension;
    	}    	
    	
    	if(useType.getNotes() != null && useType.getNotes().getVisible()){//NPE if notes in EntryPanel hidden
    		g2.drawString(useType.getNotes().getName(), tabTitle, topWord);
    		if(printLoginEntry.getNotes() != null){	//control NPE
    			if(props.isHidePassword() && useType.getNotes().getHidable()){
    				g2.drawString("********", tabValue, topWord);
    			} else {
    				g2.drawString(printLoginEntry.getNotes(), tabValue, topWord);
    			}
    		} else {
    			g2.drawString(typeManager.hideField(useType.getNotes(),""), tabValue, topWord);
    		}
    		topWord += fontDimension;
    	}    	

    	if(useType.getOther() != null && useType.getOther().getVisible()){//NPE if other in EntryPanel hidden
    		g2.drawString(useType.getOther().getName(), tabTitle, topWord);
    		if(printLoginEntry.getOther() != null){	//control NPE
    			if(props.isHidePassword() && useType.getOther().getHidable()){
    				g2.drawString("********", tabValue, topWord);
    			} else {
    				g2.drawString(printLoginEntry.getOther(), tabValue, topWord);
    			}
    		} else {
    			g2.drawString(typeManager.hideField(useType.getOther(),""), tabValue, topWord);
    		}
    		topWord += fontDimension;
    	}    	    	
	
    	// The expiry row checks the entry's date for null and the type's visibility; the created
    	// and modified rows depend only on the entry having the date.
    	if(printLoginEntry.getDateExpires() != null && useType.getDateExpires().getVisible()){
			g2.drawString(useType.getDateExpires().getName(), tabTitle, topWord);
			g2.drawString(dateFormat.format(printLoginEntry.getDateExpires()), tabValue, topWord);
			topWord += fontDimension;
		}
		if(printLoginEntry.getDateCreated() != null){			
			// Labels for these two dates come from res by key, since the type has no field for
			// them.
			g2.drawString(res.getString("Date_Created"), tabTitle, topWord);
			g2.drawString(dateFormat.format(printLoginEntry.getDateCreated()), tabValue, topWord);			
			topWord += fontDimension;
		}
		if(printLoginEntry.getDateLastModified() != null){
			g2.drawString(res.getString("Date_Last_Modified"), tabTitle, topWord);
			g2.drawString(dateFormat.format(printLoginEntry.getDateLastModified()), tabValue, topWord);
			topWord += fontDimension;
		} 

		// Imageable width truncated to whole points for the boxes and rule below.
		int width = new Double(pf.getImageableWidth()).intValue();
		
		// The box height is topWord, the baseline after the last row, so the box ends 25 below the
		// last baseline; three rows give a 100-high box.
		g2.drawRect(0, 0, 200, topWord);
		// The second box runs from x 200 to one point short of the width; a width of 451 gives a
		// 250-wide box ending at 450.
		g2.drawRect(200, 0, Math.round(width) - 1 - 200, topWord);
		// The rule at y 35 sits under the title baseline of 25 and is drawn whether or not a title
		// row was printed.
		g2.drawLine(0, 35, Math.round(width) - 1, 35);
		
		// Reached only for page 0.
		return (PAGE_EXISTS);
	}
}
