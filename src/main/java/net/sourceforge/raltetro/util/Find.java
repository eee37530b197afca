/*
 * Searches a tree of login entries for those matching a word filter, a date filter or both, and
 * appends hits to a list the caller supplies. findInitialList walks the top-level entries.
 * findEntry tests one entry and then recurses into its children, so a parent always lands before
 * its descendants. isMatch tests one text field, and isDateMatch compares one chosen entry date
 * with the parsed find date.
 */
package net.sourceforge.raltetro.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sourceforge.raltetro.model.LoginEntry;

public class Find {

	public static final void findInitialList(final Collection<LoginEntry> loginEntries, final FindParameters parameters,
			final ArrayList<LoginEntry> matches) throws ParseException {
		Log.out("findInitialList");
		for (LoginEntry loginEntry : loginEntries) {
			findEntry(loginEntry, parameters, matches);
		}
	}

	private static void findEntry(final LoginEntry loginEntry, final FindParameters parameters,
			final ArrayList<LoginEntry> matches) throws ParseException {
		boolean wordPresent = false;
		boolean datePresent = false;
		if (parameters.getFindWord() != null) {
			// A word hit in any of these nine fields is enough, and the check stops at the first
			// field that matches.
			wordPresent = isMatch(loginEntry.getTitle(), parameters) || isMatch(loginEntry.getCategory(), parameters)
					|| isMatch(loginEntry.getType(), parameters) || isMatch(loginEntry.getEmail(), parameters)
					|| isMatch(loginEntry.getUsername(), parameters) || isMatch(loginEntry.getPassword(), parameters)
					|| isMatch(loginEntry.getURL(), parameters) || isMatch(loginEntry.getNotes(), parameters)
					|| isMatch(loginEntry.getOther(), parameters);
		}

		if (parameters.isUseDateFilter()) {
			if (parameters.getFindDate() != null) {
				datePresent = isDateMatch(loginEntry, parameters);
			}
		}

		// With both a word and a date filter set, both must match; otherwise either one suffices.
		if (parameters.getFindWord() != null && parameters.isUseDateFilter() && parameters.getFindDate() != null) {
			if (wordPresent && datePresent) {
				matches.add(loginEntry);
			}
		} else if (wordPresent || datePresent) {
			matches.add(loginEntry);
		}

		// Children are searched whether or not the parent matched.
		for (LoginEntry childEntry : loginEntry.getEntries()) {
			findEntry(childEntry, parameters, matches);
		}
	}

	private static boolean isDateMatch(final LoginEntry loginEntry, final FindParameters parameters)
			throws ParseException {
		// The find date is read in the default locale's short date style. Text that doesn't parse
		// throws ParseException, which escapes through findInitialList.
		DateFormat parser = DateFormat.getDateInstance(DateFormat.SHORT);
		String dateString = parameters.getFindDate();
		Date entryDate = null;
		Date matchDate = parser.parse(dateString);
		if (matchDate == null)
			return false;

		if (parameters.getDateType().equals(FindParameters.DateType.CREATED)) {
			entryDate = loginEntry.getDateCreated();
		} else if (parameters.getDateType().equals(FindParameters.DateType.MODIFIED)) {
			entryDate = loginEntry.getDateLastModified();
		} else if (parameters.getDateType().equals(FindParameters.DateType.EXPIRES)) {
			entryDate = loginEntry.getDateExpires();
		}

		// An entry with no date of the chosen kind never matches the date filter.
		if (entryDate == null)
			return false;

		// Both comparisons are strict, so an entry whose date equals the parsed find date matches
		// in neither direction.
		if (parameters.isDateBefore()) {
			return entryDate.before(matchDate);
		} else {
			return entryDate.after(matchDate);
		}

	}

	private static boolean isMatch(String find, final FindParameters parameters) {
		if (find == null)
			return false;
		String search = parameters.getFindWord();
		boolean isCase = false;
		boolean isWhol = false;
		// This first does a substring test that ignores case. For example, the word "Mail" is
		// found in "GMAIL.com". An empty word is found in every non-null field.
		boolean isFind = (find.toUpperCase().indexOf(search.toUpperCase()) != -1);

		if (isFind) {
			if (parameters.isMatchedCase()) {
				// With case matching on, the exact-case substring is also needed, so "Mail" fails
				// against "gmail".
				isCase = (find.indexOf(search) != -1);
			} else {
				isCase = true;
			}
			if (parameters.isMatchedWhole()) {
				// Whole matching compares the entire field with the word, ignoring case. It does
				// not look at word boundaries.
				isWhol = find.equalsIgnoreCase(search);
			} else {
				isWhol = true;
			}
		}

		return isFind && isCase && isWhol;
	}

}
