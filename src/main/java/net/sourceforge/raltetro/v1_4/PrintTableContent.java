/*
 * Prints an entry and, depth-first, all its sub entries as short text lines spread over as many
 * pages as needed. buildTable turns each entry into up to two lines, its title and the rest of its
 * visible fields joined by " - ", and appends them to fieldsToPrint. After the print dialog,
 * execute groups consecutive lines into pages by estimating the rows each line needs against
 * rowsInPage, and hands each group to a BookPage inside a Book. Page rows are 20 points tall, the
 * same step BookPage uses, and hidable values become asterisks when the hide-password setting is
 * on.
 */
package net.sourceforge.raltetro.v1_4;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JOptionPane;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.model.LoginEntry;
import net.sourceforge.raltetro.ui.TypeManager;
import net.sourceforge.raltetro.ui.config.PrintConfigPanelProperties;
import net.sourceforge.raltetro.util.Log;
import net.sourceforge.raltetro.util.PrintHandler;

/**
 * Prints an entry and all its sub entries as a table, one line of text per
 * entry, split over as many pages as needed.
 **/
public class PrintTableContent extends PrintHandler{	
	
	/**
	 * Number of 20-point rows that fit the imageable height; set in execute before the pages are
	 * split.
	 */
	private int rowsInPage = 0;
	private TypeManager typeManager;
	private PrintConfigPanelProperties props;
	/**
	 * Lines of text in print order; buildTable only appends to it, and each BookPage receives a
	 * view of one slice of it.
	 */
	private Vector<String> fieldsToPrint = new Vector<String>();
	private DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
	
	/**
	 * Builds the request attributes and shows the dialog on the first print service; if confirmed,
	 * lays out the pages and prints. With no services or a cancelled dialog, nothing is built or
	 * printed.
	 */
	public void execute(LoginEntry loginEntry,
			SDMController controller) {	
		
		typeManager = controller.getTypeManager();
				
		props = (PrintConfigPanelProperties) SDMController.getConfiguration(new PrintConfigPanelProperties());
		
		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
		// Default page format; only its orientation is changed, and every page of the book shares
		// it.
		PageFormat pf = new PageFormat();

		aset.add(props.getOrientationRequested());
		aset.add(new Copies(props.getNumberCopy()));		        
        aset.add(new JobName(jobName(loginEntry.getTitle()), null));
        
		PrintService service[] = PrinterJob.lookupPrintServices();		
	    PrinterJob pj=PrinterJob.getPrinterJob();		
	
		if (service.length > 0) {
			try {
				pj.setPrintService(service[0]);
				if (pj.printDialog(aset)) {						
					// The dialog may have changed the orientation in aset, so it is read back
					// here; any value other than portrait gives landscape.
					if(aset.containsValue(OrientationRequested.PORTRAIT)){
						pf.setOrientation(PageFormat.PORTRAIT);
					} else {
						pf.setOrientation(PageFormat.LANDSCAPE);
					}	
					Book book = new Book();
					int index = 0, initPage = 0;
					
					// Must run before the page split, which reads fieldsToPrint.
					buildTable(loginEntry);	//Build content for all text;

					final int numberOfChar = 80, freeRow = 1;				//Characters per row and extra row for each field

					// Integer division drops a partial row; an imageable height of 648 gives 32
					// rows.
					rowsInPage = new Double(pf.getImageableHeight()).intValue()/20;	//Use the physical page dimension											
					
					// initPage takes the value of index after each page, so it always marks the
					// first line of the page being built.
					for(index = 0; index < fieldsToPrint.size(); initPage=index){
						int usedRows = 0,fieldRows=0;
						int k =index;
						// The do loop takes at least one line per page, so a line longer than a
						// page still gets its own page and k always advances.
						do{
							//For each field count the rows it needs
							fieldRows = (int)Math.rint(fieldsToPrint.elementAt(k).length()/numberOfChar + freeRow);
							// Rows per line are its length divided by 80 in integer division, plus
							// one; lengths 100 and 30 give 2 and 1 rows, so both fit on a 3-row
							// page.
							usedRows+=fieldRows;
							k++;								
							//The next field joins the page only if its rows still fit
						}while(k < fieldsToPrint.size() && usedRows + (int)Math.rint(fieldsToPrint.elementAt(k).length()/numberOfChar + freeRow) <= rowsInPage);				
						// subList is a view over fieldsToPrint covering lines initPage through k -
						// 1.
						book.append(new BookPage(fieldsToPrint.subList(initPage, k)), pf);
						index = k;
					}    				
					
					// The book gives the job its page count and each page's painter and format.
					pj.setPageable(book);										

					// Copies, orientation and job name from aset apply to the whole book.
					pj.print(aset);
					controller.statusMessage(res.getString("Print_OK"));
				}
            }
            catch (PrinterException e) {
				// A failure is logged, reported through controller.statusMessage and shown in an
				// error dialog with no parent frame.
				Log.out(this.getClass().getName(), e.getMessage());
				controller.statusMessage(res.getString("Print_Error"));
				JOptionPane.showMessageDialog(null,res.getString("Print_Error") ,res.getString("Error"),JOptionPane.ERROR_MESSAGE);
			}
	    }										
	}
	
	/**
	 * Appends the entry's lines to fieldsToPrint, then recurses into each sub entry, so a parent's
	 * lines come before its children's.
	 */
	private void buildTable(LoginEntry loginEntry){
		Log.out("entry.getType() " + loginEntry.getType());
        Log.out("entry.getTypeCode() " + loginEntry.getTypeCode());
		
		// Entries without a type code use the default type's code for every lookup below.
		Integer typeCode = loginEntry.getTypeCode();
		
		if( loginEntry.getTypeCode() != null){
			Log.out("typeManager.get(entry.getType()).getTitle() " + typeManager.get(typeCode).getTitle());
		} else {
			Log.out("entry.getTypeCode() is null use default = " + TypeManager.getDefault());
			typeCode = TypeManager.getDefault().getTypeCode(); 
			Log.out("typeManager.get(entry.getType()).getTitle() " + typeManager.get(typeCode).getTitle());
		}

		// The title becomes its own line, passed through hideField together with the entry's
		// title.
		if(typeManager.get(typeCode).getTitle() != null && typeManager.get(typeCode).getTitle().getVisible()){//NPE if Title in EntryPanel hidden
			this.fieldsToPrint.add(typeManager.hideField(typeManager.get(typeCode).getTitle(),loginEntry.getTitle()));//Title			
		}
		
		// Collects every other visible field of the entry on one line.
		StringBuffer sb = new StringBuffer();

		// Each block appends one part: the value, asterisks for a hidable field with hide-password
		// on, or hideField's result for an empty string when the value is missing. The " - "
		// separator follows the part.
		if(typeManager.get(typeCode).getCategory() != null && typeManager.get(typeCode).getCategory().getVisible()){//NPE if category in EntryPanel hidden
			if(loginEntry.getCategory() != null){	//control NPE
				if(props.isHidePassword() && typeManager.get(typeCode).getCategory().getHidable()){
					sb.append("********");
				} else {
					sb.append(loginEntry.getCategory());
				}
			} else {
				sb.append(typeManager.hideField(typeManager.get(typeCode).getCategory(), ""));	//Protect on every field 
			}

			// A separator follows every part; showing only category "Web" and username "bob" with
			// no dates gives "Web - bob - ".
			sb.append(" - ");
		}
		
		if(typeManager.get(typeCode).getType() != null && typeManager.get(typeCode).getType().getVisible()){//NPE if Type in EntryPanel hidden
			if(loginEntry.getType() != null){	//control NPE
				if(props.isHidePassword() && typeManager.get(typeCode).getType().getHidable()){
					sb.append("********");
				} else {
					sb.append(loginEntry.getType());
				}
			} else {
				sb.append(typeManager.hideField(typeManager.get(typeCode).getType(), ""));	//Protect on every field 
			}
			
			sb.append(" - ");
		}
		
		if(typeManager.get(typeCode).getUsername() != null && typeManager.get(typeCode).getUsername().getVisible()){//NPE if username in EntryPanel hidden				
			if(loginEntry.getUsername() != null){	//control NPE
				if(props.isHidePassword() && typeManager.get(typeCode).getUsername().getHidable()){
					sb.append("********");
				} else {
					sb.append(loginEntry.getUsername());
				}
			} else {
				sb.append(typeManager.hideField(typeManager.get(typeCode).getUsername(),""));	//Protect on every field 
			}
			
			sb.append(" - ");
		}        
			
		if(typeManager.get(typeCode).getPassword() != null && typeManager.get(typeCode).getPassword().getVisible()){//NPE if password in EntryPanel hidden				
			if(loginEntry.getPassword() != null){	//control NPE
				if(props.isHidePassword() && typeManager.get(typeCode).getPassword().getHidable()){
					sb.append("********");
				} else {
					sb.append(loginEntry.getPassword());
				}
			} else {
				sb.append(typeManager.hideField(typeManager.get(typeCode).getPassword(), ""));	//Protect on every field 
			}
			
			sb.append(" - ");
		} 							
		
		if(typeManager.get(typeCode).getEmail() != null && typeManager.get(typeCode).getEmail().getVisible()){//NPE if Email in EntryPanel hidden
			if(loginEntry.getEmail() != null){	//control NPE
				if(props.isHidePassword() && typeManager.get(typeCode).getEmail().getHidable()){
					sb.append("********");
				} else {
					sb.append(loginEntry.getEmail());
				}
			} else {
				sb.append(typeManager.hideField(typeManager.get(typeCode).getEmail(), ""));	//Protect on every field 
			}
			
			sb.append(" - ");
		} 
					
		if(typeManager.get(typeCode).getURL() != null && typeManager.get(typeCode).getURL().getVisible()){//NPE if URL category in EntryPanel hidden
			if(loginEntry.getURL() != null){	//control NPE
				if(props.isHidePassword() && typeManager.get(typeCode).getURL().getHidable()){
					sb.append("********");
				} else {
					sb.append(loginEntry.getURL());
				}
			} else {
				sb.append(typeManager.hideField(typeManager.get(typeCode).getURL(), ""));	//Protect on every field 
			}
			
			sb.append(" - ");
		} 
							
		if(typeManager.get(typeCode).getNotes() != null && typeManager.get(typeCode).getNotes().getVisible()){//NPE if Notes category in EntryPanel hidden
			if(loginEntry.getNotes() != null){	//control NPE
				if(props.isHidePassword() && typeManager.get(typeCode).getNotes().getHidable()){
					sb.append("********");
				} else {
					sb.append(loginEntry.getNotes());
				}
			} else {
				sb.append(typeManager.hideField(typeManager.get(typeCode).getNotes(), ""));	//Protect on every field 
			}
			
			sb.append(" - ");
		}

		if(typeManager.get(typeCode).getOther() != null && typeManager.get(typeCode).getOther().getVisible()){//NPE if Other category in EntryPanel hidden
			if(loginEntry.getOther() != null){	//control NPE
				if(props.isHidePassword() && typeManager.get(typeCode).getOther().getHidable()){
					sb.append("********");
				} else {
					sb.append(loginEntry.getOther());
				}
			} else {
				sb.append(typeManager.hideField(typeManager.get(typeCode).getOther(), ""));	//Protect on every field 
			}
			
			sb.append(" - ");
		}
		
		// The expiry date depends on the entry having one and the type marking it visible; the
		// created and modified dates depend only on being present.
		if(loginEntry.getDateExpires() != null && typeManager.get(typeCode).getDateExpires().getVisible()){
			sb.append(dateFormat.format(loginEntry.getDateExpires()));				
			sb.append(" - ");
		}
		
		if(loginEntry.getDateCreated() != null){							
			sb.append(dateFormat.format(loginEntry.getDateCreated()));
			sb.append(" - ");
		}
				
		// The last-modified date is the only part with no separator after it.
		if(loginEntry.getDateLastModified() != null){
			sb.append(dateFormat.format(loginEntry.getDateLastModified()));
		}
		// The field line is added even when empty, so each entry contributes at least one line.
		this.fieldsToPrint.add(sb.toString());
		
		// Recursion goes one call deeper per level of sub entries.
		for ( LoginEntry subEntry : loginEntry.getEntries())
			buildTable(subEntry); 					
	}
}
