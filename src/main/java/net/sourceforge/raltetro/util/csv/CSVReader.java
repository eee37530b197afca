package net.sourceforge.raltetro.util.csv;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;

import com.opencsv.CSVReaderBuilder;
import com.opencsv.RFC4180Parser;

/**
 * Reads comma separated lines whose fields may be quoted with '"', a doubled quote standing for
 * one. Parsing is left to opencsv.
 */
public class CSVReader {

	private final com.opencsv.CSVReader reader;

	public CSVReader(BufferedReader in) {
		reader = new CSVReaderBuilder(in).withCSVParser(new RFC4180Parser()).build();
	}

	/**
	 * A quoted field may hold line breaks, so one call can read several lines of text. An empty
	 * line gives no fields.
	 * 
	 * @throws EOFException when no line is left
	 */
	public String[] getAllFieldsInLine() throws IOException {
		String[] fields = reader.readNextSilently();
		if (fields == null) {
			throw new EOFException();
		}
		if (fields.length == 1 && fields[0].isEmpty()) {
			return new String[0];
		}
		return fields;
	}
}
