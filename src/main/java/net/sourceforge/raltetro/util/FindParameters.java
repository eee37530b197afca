package net.sourceforge.raltetro.util;

/**
 * Every flag starts false and every other field starts null. A null find word turns off word
 * search. The find date and date type only count when useDateFilter is set. toString leaves out
 * dateBefore and dataType.
 */
public class FindParameters {

	public enum DateType {
		EXPIRES, CREATED, MODIFIED;
	};

	private boolean matchedCase = false;
	private boolean matchedWhol = false;
	private boolean useDateFilter = false;
	private boolean dateBefore = false;
	private DateType dataType;
	private String findWord;
	private String findDate;

	public boolean isMatchedCase() {
		return matchedCase;
	}

	public void setMatchedCase(final boolean matchedCase) {
		this.matchedCase = matchedCase;
	}

	public boolean isMatchedWhol() {
		return matchedWhol;
	}

	public void setMatchedWhol(final boolean matchedWhol) {
		this.matchedWhol = matchedWhol;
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

	public DateType getDataType() {
		return dataType;
	}

	public void setDataType(final DateType dataType) {
		this.dataType = dataType;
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
		return "FindParameters [matchedCase=" + matchedCase + ", matchedWhol=" + matchedWhol + ", useDateFilter="
				+ useDateFilter + ", findWord=" + findWord + ", findDate=" + findDate + "]";
	}

}
