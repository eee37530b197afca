/*
 * Holds constants shared by export code: numeric format codes, the key names for an entry's
 * fields, and the name of the entry-mapping config file.
 */
package net.sourceforge.raltetro.util;

public interface Exporters {

	int CSV_FORMAT = 0;
	int XML_FORMAT = 1;

	String PARENT_ID = "PARENT_ID";
	String ENTRY_ID = "ENTRY_ID";
	String TITLE = "TITLE";
	String CATEGORY = "CATEGORY";
	String EMAIL = "EMAIL";
	String USERNAME = "USERNAME";
	String PASSWORD = "PASSWORD";
	String URL = "URL";
	String NOTES = "NOTES";
	String OTHER = "OTHER";
	String DATE_CREATED = "DATE_CREATED";
	String DATE_LAST_MODIFIED = "DATE_LAST_MODIFIED";
	String DATE_EXPIRES = "DATE_EXPIRES";
	String TYPE = "TYPE";
	/**
	 * Sets the order of the exported entry fields. It leaves out PARENT_ID and ENTRY_ID.
	 */
	String[] columns = { TITLE, CATEGORY, TYPE, EMAIL, USERNAME, PASSWORD, URL, NOTES, OTHER, DATE_EXPIRES,
			DATE_CREATED, DATE_LAST_MODIFIED };

	String CONFIG_ENTRY_MAPPING = "entry-mapping.xml";

}
