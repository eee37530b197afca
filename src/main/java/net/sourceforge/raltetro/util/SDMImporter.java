/*
 * Reads login entries from a file into a SafetyBox, either from CSV whose first line names the
 * columns or from XML unmarshalled by Castor with the mapping SDMExporter uses. importData opens
 * the file, picks the reader by format and closes the file afterwards. For XML, fixModel
 * reattaches parent links before each top-level entry is added; the CSV reader returns a summary
 * message built from the resource bundle.
 */
package net.sourceforge.raltetro.util;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import net.sourceforge.raltetro.SecureDataManager;
import net.sourceforge.raltetro.model.LoginEntry;
import net.sourceforge.raltetro.model.SafetyBox;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.util.csv.CSVReader;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

public class SDMImporter implements Exporters {
	static ResourceBundle res = ResourceFactory.getBundle();

	/**
	 * Date-only formats in the default locale, tried by parseDate from LONG to the default style.
	 */
	static DateFormat dfDefault = DateFormat.getDateInstance();

	static DateFormat dfLong = DateFormat.getDateInstance(DateFormat.LONG);

	static DateFormat dfMedium = DateFormat.getDateInstance(DateFormat.MEDIUM);

	static DateFormat dfShort = DateFormat.getDateInstance(DateFormat.SHORT);

	public static String importData(SafetyBox sb, String fileName, int format)
			throws IOException, MarshalException, ValidationException,
			MappingException {
		// A null file name, an unknown format and the XML path all return this empty message.
		String msg = "";
		if (fileName != null) {
			FileReader fileReader = new FileReader(fileName);
			try {
				if (format == CSV_FORMAT) {
					msg = importDataFromCsv(sb, fileReader);
				} else if (format == XML_FORMAT) {
					LoginEntry le = (LoginEntry) unmarshal(LoginEntry.class, fileReader);
					// The unmarshalled entry is a container; only its children are added, matching
					// the root that SDMExporter.exportDataToXml marshals.
					Iterator entries = le.getEntries().iterator();
					while (entries.hasNext()) {
						LoginEntry entry = (LoginEntry) entries.next();
						fixModel(sb, entry);
						sb.addEntry(entry);
					}
				}
			} finally {
				fileReader.close();
			}
		}
		return msg;
	}

	protected static void fixModel(SafetyBox sb, LoginEntry le) {
		// Sets each child's parent to le and recurses, so every descendant points at its parent;
		// le's own parent is not set here.
		Iterator etr = le.getEntries().iterator();
		while (etr.hasNext()) {
			LoginEntry next = (LoginEntry) etr.next();
			next.setParentEntry(le);
			fixModel(sb, next);
		}
	}

	protected static Object unmarshal(Class<LoginEntry> clazz, Reader r) throws IOException,
			MappingException, MarshalException, ValidationException {
		Mapping mapping = new Mapping();
		URL resource = SecureDataManager.class.getResource(CONFIG_ENTRY_MAPPING);
		mapping.loadMapping(resource);
		Unmarshaller un = new Unmarshaller(mapping);
		// Keeps line breaks and spaces inside values, such as notes and passwords.
		un.setWhitespacePreserve(true);
		return un.unmarshal(r);
	}

	protected static String importDataFromCsv(SafetyBox sb, FileReader r)
			throws IOException {
		// row based; null values are skipped
		CSVReader reader = new CSVReader(new BufferedReader(r));
		Map errorColumns = new HashMap();
		boolean eof = false;
		int index = 0;
		int totalImported = 0;
		String[] columnNames = null;
		try {
			columnNames = reader.getAllFieldsInLine();
		} catch (EOFException ex) {
			// do nothing
		}
		// The loop leaves only through an EOFException from getAllFieldsInLine, whose handler
		// returns the summary.
		while (!eof) {
			LoginEntry le = new LoginEntry();
			try {
				String[] items = reader.getAllFieldsInLine();
				// Fields past the header's last column, as after a trailing separator, have no name.
				for (int i = index; i < items.length && i < columnNames.length; i++) {
					String value = items[i];
					if (value == null || value.equals("null")) {
						continue;
					}
					// Fields match header names by position; any other name, such as DATE_CREATED,
					// goes into errorColumns once however many rows use it.
					if (columnNames[i].equals("TITLE")) {
						le.setTitle(value);
					} else if (columnNames[i].equals("CATEGORY")) {
						le.setCategory(value);
					} else if (columnNames[i].equals("EMAIL")) {
						le.setEmail(value);
					} else if (columnNames[i].equals("USERNAME")) {
						le.setUsername(value);
					} else if (columnNames[i].equals("PASSWORD")) {
						le.setPassword(value);
					} else if (columnNames[i].equals("URL")) {
						le.setURL(value);
					} else if (columnNames[i].equals("NOTES")) {
						le.setNotes(value);
					} else if (columnNames[i].equals("OTHER")) {
						le.setOther(value);
					} else if (columnNames[i].equals("DATE_EXPIRES")) {
						le.setDateExpires(parseDate(value));
					} else if (columnNames[i].equals("TYPE")) {
						le.setType(value);
					} else {
						errorColumns.put(columnNames[i], "1");
					}
				}
				// A line with no fields adds nothing and is not counted.
				if (items.length > 0) {
					sb.addEntry(null, le);
					totalImported++;
				}
			} catch (EOFException ex) {
				eof = true;
				String msg = res.getString("Importing_based_on_columns") + "\n";
				// Example: three data rows under header TITLE,FOO end with Total_Imported= 3 and
				// Columns_Not_Used= [FOO].
				for (int i = 0; i < columns.length; i++) {
					if (i != 0) {
						msg = msg + ",";
					}
					msg = msg + " " + columns[i];
				}
				msg = msg + "\n" + res.getString("Results") + ": "
						+ res.getString("Total_Imported") + "= "
						+ totalImported + "   "
						+ res.getString("Columns_Not_Used") + "= "
						+ errorColumns.keySet();
				Log.out(msg);
				return msg;
			}
		}
		return "";
	}

	/**
	 * Keeps the first of LONG, MEDIUM, SHORT and default style that parses; if all fail it logs
	 * and returns null. DateFormat.parse(String) need not read the whole text, so a time after the
	 * date is not kept.
	 */
	private static Date parseDate(String value) {
		Date parsed = null;
		if (value != null && !value.equals("")) {
			try {
				parsed = dfLong.parse(value);
			} catch (ParseException e1) {
				try {
					parsed = dfMedium.parse(value);
				} catch (ParseException e2) {
					try {
						parsed = dfShort.parse(value);
					} catch (ParseException ex) {
						try {
							parsed = dfDefault.parse(value);
						} catch (ParseException e3) {
							Log.out(e3);
						}
					}
				}
			}
			return parsed;
		}
		return null;
	}
}
