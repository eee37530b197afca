package net.sourceforge.raltetro.v1_4;

import java.beans.XMLDecoder;
import java.io.InputStream;

import net.sourceforge.raltetro.util.DecoderInterface;

/**
 * Reads model objects with the java.beans XMLDecoder.
 **/
public class XmlDecoder implements DecoderInterface {

	XMLDecoder xml;

	public void setInputStream(InputStream is) {
		xml = new XMLDecoder (is);
	}
	
	public Object readObject() {
		return xml.readObject();
	}
	
	public void close() {
	  if(xml != null){
			  xml.close();			  
	  }
	}
}
