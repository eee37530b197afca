/*
 * Describes one kind of login entry. For each field an entry can have (title, category, type,
 * email, username, password, site URL, notes, other, expiry date and icon URL), it holds a
 * TypeEntry with that field's label and display flags. It also holds a numeric type code and
 * whether the kind was created by the user. Types sort by the name of their title entry.
 */
package net.sourceforge.raltetro.model;

import java.io.Serializable;

public class Type implements Comparable<Type>, Serializable {

  private static final long serialVersionUID = -1140502491664286603L;
  protected Integer typeCode;
  protected TypeEntry title;
  protected TypeEntry category;
  protected TypeEntry type;
  protected TypeEntry email;
  protected TypeEntry username;
  protected TypeEntry password;
  protected TypeEntry siteURL;
  protected TypeEntry notes;
  protected TypeEntry other;
  protected TypeEntry dateExpires;
  protected TypeEntry iconURL;
  /**
   * True unless set otherwise. TypeComboBoxModel uses it to separate user-made kinds from built-in
   * ones.
   */
  private boolean createByUser=true;

  public Type() {
  }
    
  /**
   * Arguments are stored as given, with no copying or checks.
   */
  public Type( Integer typeCode, TypeEntry title, TypeEntry category, TypeEntry type, TypeEntry email, TypeEntry username,
		  TypeEntry password, TypeEntry siteURL, TypeEntry notes, TypeEntry other, TypeEntry dateExpires, TypeEntry iconURL, boolean isCreateByUser) {
    this.typeCode = typeCode;
    this.title = title;
    this.category = category;
    this.type = type;
    this.email = email;
    this.username = username;
    this.password = password;    
    this.siteURL = siteURL;
    this.notes = notes;
    this.other = other;
    this.dateExpires = dateExpires;
    this.iconURL = iconURL;
    this.createByUser = isCreateByUser;
  }
    
  /**
   * Leaves every other field null, including type, which toString reads.
   */
  public Type( TypeEntry title) {
    this.title = title;
  }
  
  public void setTypeCode(Integer typeCode) {
    this.typeCode = typeCode;
}

  public Integer getTypeCode() {
    return typeCode;
  }

  public void setCategory(TypeEntry category) {
    this.category = category;
  }

  public void setEmail(TypeEntry email) {
    this.email = email;
  }

  public void setTitle(TypeEntry title) {
    this.title = title;
  }

  public void setUsername(TypeEntry username) {
    this.username = username;
  }

  public void setPassword(TypeEntry password) {
    this.password = password;
  }

  public void setURL(TypeEntry url) {
    this.siteURL = url;
  }

  public void setNotes(TypeEntry notes) {
    this.notes = notes;
  }

  public void setOther(TypeEntry other) {
	  this.other = other;  
  }
  
  public void setCreateByUser(boolean isCreateByUser) {
	    this.createByUser = isCreateByUser;  
	  }
  
  public boolean isCreateByUser() {
	    return this.createByUser;  
	  }

  public TypeEntry getCategory() {
    return category;
  }

  public TypeEntry getEmail() {
    return email;
  }

  public TypeEntry getTitle() {
    return title;
  }

  public TypeEntry getUsername() {
    return username;
  }

  public TypeEntry getPassword() {
    return password;
  }

  public TypeEntry getURL() {
    return siteURL;
  }

  public TypeEntry getNotes() {
    return notes;
  }

  public TypeEntry getOther() {
    return other;
  }

  /**
   * Reads type, so type must be non-null before a Type is shown or logged as a string.
   */
  public String toString() {
    return type.getName();
  }

  public TypeEntry getType() {
	  return type;
  }
  
  public void setType(TypeEntry type) {
	  this.type = type;
  }
 
  public TypeEntry getDateExpires() {
	  return dateExpires;	  
  }
  
  public void setDateExpires(TypeEntry dateExpires) {
	  this.dateExpires = dateExpires;
	  
  }
  
  public TypeEntry getIconURL() {
	return iconURL;
  } 
  
  public void setIconURL(TypeEntry iconURL) {
	this.iconURL = iconURL;
	  
  }

	/**
	 * Compares title names as strings, so title and its name must be non-null on both sides. Two
	 * types with equal title names compare as 0. For example, "Bank" sorts before "Email".
	 */
	@Override
	public int compareTo(Type o) {
		return this.getTitle().getName().compareTo(o.getTitle().getName());
	}
}
