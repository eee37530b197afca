package net.sourceforge.raltetro.util.csv;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects the fields of a line with put and writes them as one CSV line on nl(). Quoting is left
 * to opencsv; a quote inside a field is doubled.
 */
public class CSVWriter {

	private final com.opencsv.CSVWriter writer;

	private final boolean quoteAll;

	private final List<String> line = new ArrayList<String>();

	/**
	 * quoteLevel 2 quotes every field; a lower level quotes only the fields holding the separator,
	 * the quote or a line break.
	 */
	public CSVWriter(PrintWriter out, int quoteLevel, char separator, char quote) {
		writer = new com.opencsv.CSVWriter(out, separator, quote, quote, com.opencsv.CSVWriter.DEFAULT_LINE_END);
		quoteAll = quoteLevel >= 2;
	}

	/**
	 * Adds a field to the current line; null is written as an empty, unquoted field.
	 */
	public void put(String field) {
		line.add(field);
	}

	public void put(String[] fields) {
		line.addAll(Arrays.asList(fields));
	}

	/**
	 * Writes the fields put so far as one line and starts a new one.
	 */
	public void nl() {
		writer.writeNext(line.toArray(new String[line.size()]), quoteAll);
		line.clear();
	}

	/**
	 * Fields put since the last nl() are dropped. Closes the underlying writer too.
	 */
	public void close() throws IOException {
		writer.close();
	}
}
