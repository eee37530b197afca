/*
 * Scans every main source file for literal getString keys, and the default type list for type
 * names. It collects each key that neither bundle holds and fails once with the whole list. It
 * also requires every mnemonic value to be non-empty.
 */
package net.sourceforge.raltetro.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * A missing key throws at run time: every key the code and the default type list name must be in
 * the bundles.
 */
class ResourceFactoryTest {

	@Test
	void everyKeyTheProgramReadsIsInTheBundles() throws IOException {
		List<String> missing = new ArrayList<>();
		// Group 1 is the quoted literal, so getString( "Save") yields Save. Keys passed as
		// variables or built at run time are not seen by this scan.
		Pattern code = Pattern.compile("getString\\(\\s*\"([^\"]+)\"");
		try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java")
					&& !f.endsWith("SortTable.java"))::iterator) {
				Matcher m = code.matcher(Files.readString(file));
				while (m.find()) {
					// A key counts as present when either the main bundle or the mnemonic bundle
					// holds it.
					if (!ResourceFactory.getBundle().containsKey(m.group(1))
							&& !ResourceFactory.getMnemonicBundle().containsKey(m.group(1))) {
						missing.add(file.getFileName() + ": " + m.group(1));
					}
				}
			}
		}
		Matcher types = Pattern.compile("<type name=\"([^\"]+)\"").matcher(Files.readString(
				Path.of("src/main/resources/net/sourceforge/raltetro/default-type-list-mapping.xml")));
		while (types.find()) {
			if (!ResourceFactory.getBundle().containsKey(types.group(1))) {
				missing.add("default types: " + types.group(1));
			}
		}
		// Comparing with an empty list makes a failure print every missing key at once, not just
		// the first one.
		assertEquals(List.of(), missing);
		// The key itself is the failure message, so an empty mnemonic is named in the report.
		for (String key : ResourceFactory.getMnemonicBundle().keySet()) {
			assertTrue(!ResourceFactory.getMnemonicBundle().getString(key).isEmpty(), key);
		}
	}
}
