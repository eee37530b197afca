package net.sourceforge.raltetro.v1_4;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import net.sourceforge.raltetro.util.DecoderInterface;

/**
 * Reads model objects with the java.beans XMLDecoder.
 **/
public class XmlDecoder implements DecoderInterface {

	/**
	 * The elements, classes and methods that XMLEncoder writes for the settings. The decoder
	 * would build any class and call any method a file names, so a file naming others is refused.
	 */
	private static final List<String> ELEMENTS = Arrays.asList("java", "object", "void", "array",
			"class", "null", "string", "int", "long", "short", "byte", "char", "float", "double",
			"boolean");
	private static final List<String> METHODS = Arrays.asList("", "put", "add", "valueOf", "getField", "set");
	private static final String CLASSES = "java\\.lang\\.(String|Integer|Long|Boolean|Enum)"
			+ "|java\\.util\\.(HashMap|ArrayList|Vector)|java\\.awt\\.(Rectangle|Dimension|Point)"
			+ "|javax\\.print\\.attribute\\.standard\\.OrientationRequested"
			+ "|net\\.sourceforge\\.raltetro\\.(ui\\.config\\.\\w+|util\\.ColumnProperty)";

	XMLDecoder xml;

	public void setInputStream(InputStream is) throws Exception {
		byte[] data = is.readAllBytes();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		NodeList elements = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data))
				.getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			Element e = (Element) elements.item(i);
			// The class attribute of <java> names the decoder itself.
			String name = e.getTagName().equals("class") ? e.getTextContent().trim()
					: e.getTagName().equals("java") ? "" : e.getAttribute("class");
			if (!ELEMENTS.contains(e.getTagName()) || !METHODS.contains(e.getAttribute("method"))
					|| e.getAttribute("property").equals("class") || !(name.isEmpty() || name.matches(CLASSES))) {
				throw new IOException("Not a settings file: <" + e.getTagName() + "> " + name);
			}
		}
		xml = new XMLDecoder (new ByteArrayInputStream(data));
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
