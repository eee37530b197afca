package net.sourceforge.raltetro.util;

/**
 * Every flag starts false and every other field starts null. A null find word turns off word
 * search. The find date and date type only count when useDateFilter is set. toString leaves out
 * dateBefore and dateType.
 */
public class FindParameters {

	public enum DateType {
		EXPIRES, CREATED, MODIFIED;
	};

	private boolean matchedCase = false;
	private boolean matchedWhole = false;
	private boolean useDateFilter = false;
	private boolean dateBefore = false;
	private DateType dateType;
	private String findWord;
	private String findDate;

	public boolean isMatchedCase() {
		return matchedCase;
	}

	public void setMatchedCase(final boolean matchedCase) {
		this.matchedCase = matchedCase;
	}

	public boolean isMatchedWhole() {
		return matchedWhole;
	}

	public void setMatchedWhole(final boolean matchedWhole) {
		this.matchedWhole = matchedWhole;
	}

	public boolean isUseDateFilter() {
		return useDateFilter;
	}

	public void setUseDateFilter(final boolean useDateFilter) {
		this.useDateFilter = useDateFilter;
	}

	public boolean isDateBefore() {
		return dateBefore;
	}

	public void setDateBefore(final boolean dateBefore) {
		this.dateBefore = dateBefore;
	}

	public DateType getDateType() {
		return dateType;
	}

	public void setDateType(final DateType dateType) {
		this.dateType = dateType;
	}

	public String getFindWord() {
		return findWord;
	}

	public void setFindWord(final String findWord) {
		this.findWord = findWord;
	}

	public String getFindDate() {
		return findDate;
	}

	public void setFindDate(final String findDate) {
		this.findDate = findDate;
	}

	@Override
	public String toString() {
		return "FindParameters [matchedCase=" + matchedCase + ", matchedWhole=" + matchedWhole + ", useDateFilter="
				+ useDateFilter + ", findWord=" + findWord + ", findDate=" + findDate + "]";
	}

}
