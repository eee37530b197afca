/*
 * Writes the login-entry tree of a SafetyBox to a file, either as CSV rows or as XML marshalled by
 * Castor through a mapping resource. exportData picks the writer from the format constant. The CSV
 * path walks the tree depth first with iterateEntry and writes one row per entry through toCsv,
 * while the XML path hands the whole root entry to the marshaller. Alternative writers produce a
 * flatter layout: two extra CSV row formats, and a DOM with a pwlist element filled by
 * iterateEntryXml and writeXMLElement.
 */
package net.sourceforge.raltetro.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.sourceforge.raltetro.SecureDataManager;
import net.sourceforge.raltetro.model.LoginEntry;
import net.sourceforge.raltetro.model.SafetyBox;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.util.csv.CSVWriter;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SDMExporter implements Exporters {
	static ResourceBundle res = ResourceFactory.getBundle();

	public static void exportData(SafetyBox sb, String filename, int format)
			throws IOException, MappingException, MarshalException,
			ValidationException {
		// A format matching neither constant returns without creating the file.
		if (format == CSV_FORMAT) {
			exportDataToCsv(sb.getRootEntry(), filename);
		} else if (format == XML_FORMAT) {
			exportDataToXml(sb.getRootEntry(), filename);
		}
	}

	/**
	 * export the model to a CSV file
	 * 
	 * @param rootEntry
	 * @param filename
	 * @throws IOException
	 */
	protected static void exportDataToCsv(LoginEntry rootEntry, String filename)
			throws IOException {
		// out starts null so the finally block closes it only if the FileWriter opened; it is
		// closed there even when writing an entry throws before CSVWriter.close is reached.
		PrintWriter out = null;
		try {
			out = new PrintWriter(new FileWriter(filename));

			CSVWriter w = new CSVWriter(out, 2, ',', '"');
			// put the header information
			w.put(columns);

			w.nl();
			// The root entry itself gets no row; only its descendants follow the header line.
			iterateEntry(rootEntry.getEntries().iterator(), w);
			w.close();
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * @param rootEntry
	 * @param filename
	 * @throws IOException
	 * @throws MappingException
	 * @throws MarshalException
	 * @throws ValidationException
	 */
	protected static void exportDataToXml(LoginEntry rootEntry, String filename)
			throws IOException, MappingException, MarshalException,
			ValidationException {
		// The file is created before the mapping loads, so a mapping failure still leaves the file
		// created, and the finally block closes it.
		FileWriter xmlFw = new FileWriter(filename);
		try {
			Mapping mapping = new Mapping();
			// The mapping is resolved relative to SecureDataManager's class, the same resource
			// SDMImporter.unmarshal loads, so this output can be read back there.
			mapping.loadMapping(SecureDataManager.class
					.getResource(CONFIG_ENTRY_MAPPING));
			Marshaller mr = new Marshaller(xmlFw);
			mr.setMapping(mapping);
			// Unlike the CSV path, the root entry itself is marshalled; SDMImporter later adds
			// only its children.
			mr.marshal(rootEntry);
		} finally {
			xmlFw.close();
		}
	}

	/**
	 * Pre-order walk: each entry's row is written before its children's rows, so a child always
	 * comes after its parent.
	 */
	protected static void iterateEntry(Iterator<LoginEntry> etr, CSVWriter w) {
		while (etr.hasNext()) {
			LoginEntry le = etr.next();
			toCsv(le, w);
			iterateEntry(le.getEntries().iterator(), w);
		}
	}

	protected static void toCsv(LoginEntry le, CSVWriter w) {
		w.put(le.getTitle());
		w.put(le.getCategory());
		w.put(le.getType());
		w.put(le.getEmail());
		w.put(le.getUsername());
		w.put(le.getPassword());
		w.put(le.getURL());
		w.put(le.getNotes());
		w.put(le.getOther());
		// Dates use the default locale's SHORT date and time style and a null date gives an empty
		// field, so every row makes twelve put calls.
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT);

		if (le.getDateExpires() != null) {
			String d = df.format(le.getDateExpires());
			w.put(d);
		} else {
			w.put("");
		}
		if (le.getDateCreated() != null) {
			String d = df.format(le.getDateCreated());
			w.put(d);
		} else {
			w.put("");
		}
		if (le.getDateLastModified() != null) {
			String d = df.format(le.getDateLastModified());
			w.put(d);
		} else {
			w.put("");
		}
		w.nl();
	}

	/**
	 * Prefixes name with the titles of le's parent and further ancestors, outermost first,
	 * skipping null or empty titles but still climbing past them. Example: parentEntry(Web, "Web")
	 * with Web under Sites under a parentless root with an empty title gives "Sites/Web", then
	 * skips the root's title and returns.
	 */
	protected static String parentEntry(LoginEntry le, String name) {
		if (le.getParentEntry() != null) {
			if (!(le.getParentEntry().getTitle() == null || le
					.getParentEntry().getTitle().length() == 0)) {
				name = le.getParentEntry().getTitle() + "/" + name;
			}
			name = parentEntry(le.getParentEntry(), name);
		}
		return name;
	}

	/**
	 * The group column is the parent's path from parentEntry plus the category: an entry in Mail
	 * under Sites under a parentless root with an empty title, with category Work, gets
	 * "Sites/Mail/Work".
	 */
	protected static void toCsvForKeepPass2(LoginEntry le, CSVWriter w) {
		w.put(le.getTitle());
		String group = "";
		if (le.getParentEntry() != null) {
			group = parentEntry(le.getParentEntry(), le.getParentEntry()
					.getTitle());
		}
		if (le.getCategory() != null && !"".equals(le.getCategory())) {
			group = group + "/" + le.getCategory();
		}
		w.put(group);
		if (le.getUsername() != null && !"".equals(le.getUsername())) {
			w.put(le.getUsername());
		} else {
			w.put(le.getEmail());
		}
		w.put(le.getPassword());
		w.put(le.getURL());

		// Each part gets a trailing " - ", so email a@b, no notes and other x give "a@b - x - ";
		// the email appears here even when it is also the login.
		String notes = "";
		if (le.getEmail() != null && !"".equals(le.getEmail())) {
			notes = notes + le.getEmail() + " - ";
		}

		if (le.getNotes() != null && !"".equals(le.getNotes())) {
			notes = notes + le.getNotes() + " - ";
		}
		if (le.getOther() != null && !"".equals(le.getOther())) {
			notes = notes + le.getOther() + " - ";
		}
		w.put(notes);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		if (le.getDateExpires() != null) {
			String d = sdf.format(le.getDateExpires());
			w.put(d);
		} else {
			w.put("");
		}
		if (le.getDateCreated() != null) {
			String d = sdf.format(le.getDateCreated());
			w.put(d);
		} else {
			w.put("");
		}
		if (le.getDateLastModified() != null) {
			String d = sdf.format(le.getDateLastModified());
			w.put(d);
		} else {
			w.put("");
		}
		w.nl();
	}

	/**
	 * Same login, password, URL and notes rules as toCsvForKeepPass2, but with no group column and
	 * no dates, so each row makes six put calls.
	 */
	protected static void toCsvForKeepPass1(LoginEntry le, CSVWriter w) {
		w.put(le.getTitle());

		if (le.getUsername() != null && !"".equals(le.getUsername())) {
			w.put(le.getUsername());
		} else {
			w.put(le.getEmail());
		}

		w.put(le.getPassword());
		w.put(le.getURL());

		String notes = "";
		if (le.getEmail() != null && !"".equals(le.getEmail())) {
			notes = notes + le.getEmail() + " - ";
		}

		if (le.getNotes() != null && !"".equals(le.getNotes())) {
			notes = notes + le.getNotes() + " - ";
		}
		if (le.getOther() != null && !"".equals(le.getOther())) {
			notes = notes + le.getOther() + " - ";
		}
		w.put(notes);
		w.nl();
	}

	/*
	 * <pwentry> <title></title> <group tree=""></group>
	 * <username></username> <password></password> <url></url>
	 * <notes></notes> <expiretime expires="false"></expiretime>
	 * <creationtime></creationtime> <lastmodtime></lastmodtime> </pwentry>
	 */
	protected static void iterateEntryXml(Iterator<LoginEntry> etr, Document doc, Element r) {
		// Every entry, groups included, gets its own pwentry, and the recursion passes the same r,
		// so nested entries end up as siblings in one flat list in pre-order.
		while (etr.hasNext()) {
			Element e = doc.createElement("pwentry");
			r.appendChild(e);
			LoginEntry le = etr.next();
			writeXMLElement(le, doc, e);
			if (le.getEntries() != null) {
				iterateEntryXml(le.getEntries().iterator(), doc, r);
			}
		}
	}

	/**
	 * Child elements go in the order title, group, username, password, url, notes, expiretime,
	 * creationtime, lastmodtime; group, password and url can be left out.
	 */
	protected static void writeXMLElement(LoginEntry le, Document doc,
			Element r) {
		Element name = doc.createElement("title");
		name.appendChild(doc.createTextNode(le.getTitle()));
		r.appendChild(name);
		// group
		if (le.getParentEntry() != null
				&& le.getParentEntry().getParentEntry() != null) {
			// Reached only when the parent has a parent, so entries directly under the root get no
			// group. An entry in Mail under Sites gets group Mail with tree="Sites", only one
			// level above the group.
			LoginEntry groupEntry = le.getParentEntry();
			Element group = doc.createElement("group");
			group.appendChild(doc.createTextNode(groupEntry.getTitle()));
			if (groupEntry.getParentEntry() != null
					&& groupEntry.getParentEntry().getTitle() != null
					&& !"".equals(groupEntry.getParentEntry().getTitle())) {
				Attr attr = doc.createAttribute("tree");
				attr.setValue(groupEntry.getParentEntry().getTitle());
				group.setAttributeNode(attr);
			}
			r.appendChild(group);
		}
		Element uname = doc.createElement("username");
		String username = "";
		// The email fills an empty username, and an empty string is used when both are null.
		if (le.getUsername() != null && !"".equals(le.getUsername())) {
			username = le.getUsername();
		} else if (le.getEmail() != null) {
			username = le.getEmail();
		}
		uname.appendChild(doc.createTextNode(username));
		r.appendChild(uname);
		// password
		if (le.getPassword() != null) {
			Element pword = doc.createElement("password");
			pword.appendChild(doc.createTextNode(le.getPassword()));
			r.appendChild(pword);
		}

		// url
		if (le.getURL() != null) {
			Element url = doc.createElement("url");
			url.appendChild(doc.createTextNode(le.getURL()));
			r.appendChild(url);
		}

		// notes
		Element notes = doc.createElement("notes");
		String notesStr = "";
		// The email goes into notes only when the username is empty, the same case in which it
		// filled the username element.
		if (le.getUsername() == null || "".equals(le.getUsername())) {
			if (le.getEmail() != null && !"".equals(le.getEmail())) {
				notesStr = notesStr + le.getEmail() + " - ";
			}
		}
		if (le.getNotes() != null && !"".equals(le.getNotes())) {
			notesStr = notesStr + le.getNotes() + " - ";
		}
		if (le.getOther() != null && !"".equals(le.getOther())) {
			notesStr = notesStr + le.getOther() + " - ";
		}
		notes.appendChild(doc.createTextNode(notesStr));
		r.appendChild(notes);

		// expire
		Element expire = doc.createElement("expiretime");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// With no expiry date the element is empty and expires is "false".
		if (le.getDateExpires() != null) {
			String d = sdf.format(le.getDateExpires());
			expire.appendChild(doc.createTextNode(d));
			expire.setAttribute("expires", "true");
		} else {
			expire.appendChild(doc.createTextNode(""));
			expire.setAttribute("expires", "false");
		}
		r.appendChild(expire);
		// creation
		Element create = doc.createElement("creationtime");
		if (le.getDateCreated() != null) {
			String d = sdf.format(le.getDateCreated());
			create.appendChild(doc.createTextNode(d));
		} else {
			create.appendChild(doc.createTextNode(""));
		}
		r.appendChild(create);

		// last modified
		Element lastModified = doc.createElement("lastmodtime");
		if (le.getDateLastModified() != null) {
			String d = sdf.format(le.getDateLastModified());
			lastModified.appendChild(doc.createTextNode(d));
		} else {
			lastModified.appendChild(doc.createTextNode(""));
		}
		r.appendChild(lastModified);
	}

	public static void exportDataToXmlKeepPass1(LoginEntry rootEntry,
			String filename) throws IOException, MappingException,
			MarshalException, ValidationException {
		try {
			Log.out("file =" + filename);
			DocumentBuilder docb = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			Document doc = docb.newDocument();
			Element r = doc.createElement("pwlist");
			doc.appendChild(r);
			// Only the root's descendants become pwentry elements.
			iterateEntryXml(rootEntry.getEntries().iterator(), doc, r);
			TransformerFactory.newInstance().newTransformer().transform(
					new DOMSource(doc), new StreamResult(new File(filename)));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new IOException(e);
		} catch (TransformerException e) {
			e.printStackTrace();
			throw new IOException(e);
		}
	}
}
