/*
 * Serializable settings for the type preferences page. They record whether a whole group of types
 * is used, which group it is, and the code of a single chosen type.
 */
package net.sourceforge.raltetro.ui.config;

import java.io.Serializable;

import net.sourceforge.raltetro.ui.TypeManager;

public class TypeConfigPanelProperties implements Serializable {
  private static final long serialVersionUID = 5873647012527703879L;
  
  /**
   * Defaults to true with group "default", so a fresh configuration selects the default group
   * radio.
   */
  private boolean useTypes = true;
	/**
	 * Stays null until a specific type is applied.
	 */
	private Integer usedTypeCode;
  private String groupType = "default";
  
  public boolean getUseTypes() {
    return useTypes;
  }
  public String getGroupTypes() {
    return groupType;
  }
  public Integer getUsedTypeCode() {
    return usedTypeCode;
  }
  public void setUseTypes(boolean useTypes) {
    this.useTypes = useTypes;
  }
  public void setUsedTypeCode(Integer usedType) {
    this.usedTypeCode = usedType;
  }
  
  /**
   * Any name outside TypeManager.SELECTABLE_VALUE is stored as "both"; for example, "foo" becomes
   * "both".
   */
  public void setGroupTypes(String groupType) {
  	if (TypeManager.SELECTABLE_VALUE.contains(groupType))
      this.groupType = groupType;
  	else
  		this.groupType = "both";
  }

}
