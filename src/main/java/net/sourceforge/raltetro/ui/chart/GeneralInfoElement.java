package net.sourceforge.raltetro.ui.chart;

/**
 * One row of the general info table: a label and its value.
 */
public class GeneralInfoElement {

  private String name;
  private Object value;

  public GeneralInfoElement(String name, Object value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public Object getValue() {
    return value;
  }
}
