package net.sourceforge.raltetro.v1_4;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

import net.sourceforge.raltetro.util.Log;

/**
 * One printed page of text lines; lines longer than 80 characters are
 * wrapped onto following rows.
 **/
public class BookPage implements Printable {
	
	private List<String> entry;

	
	public BookPage(List<String> input) {
		this.setInputData(input);
	}

	private void setInputData(List<String> input) {
		this.entry = input;
	}
	
	public int print(Graphics g, PageFormat pf, int page){
		Graphics2D g2 = (Graphics2D)g;
        g2.translate(pf.getImageableX(),pf.getImageableY());   
        
        final int maxChar = 80;         
        
        Log.out(this.getClass().getName(), "Entry in Page=" + entry.size() + " page Index=" + page);
        
        // The first row's baseline is one row down, so the rows PrintTableContent fits on a page
        // (a twentieth of its height) end within it.
        int y = 20, x;
        int width = new Double(pf.getImageableWidth()).intValue();
                
        for (int i = 0; i < entry.size(); i++) {
        	g2.drawLine(0, y - 15, Math.round(width) - 1, y - 15);
        	String line = entry.get(i);
            for (x = 0; x <line.length()-maxChar; x+= maxChar, y+=20) {
        		g2.drawString(entry.get(i).substring(x, x + maxChar), 5, y);
        	}
            g2.drawString(entry.get(i).substring(x, line.length()), 5, y);
        	y += 20;
        }
        
		return (PAGE_EXISTS);
	}	
}
