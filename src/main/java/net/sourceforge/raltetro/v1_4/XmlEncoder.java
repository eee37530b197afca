/*
 * Writes objects as java.beans XML to the stream passed to setOutputStream, which must be called
 * before writeObject or close.
 */
package net.sourceforge.raltetro.v1_4;

import java.beans.XMLEncoder;
import java.io.OutputStream;

import net.sourceforge.raltetro.util.EncoderInterface;

/**
 * Writes model objects with the java.beans XMLEncoder.
 **/
public class XmlEncoder implements EncoderInterface {

	XMLEncoder xml;

	public void setOutputStream(OutputStream os) {
		xml = new XMLEncoder (os);
	}
	
	public void writeObject(Object o) {
		xml.writeObject(o);
	}
	
	public void close() {
	  xml.flush();
	  xml.close();
	}
}
