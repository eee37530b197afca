/*
 * Builds the table of entry types, keyed by integer type code, from two XML lists read with Castor
 * through one shared mapping. The constructor first loads the built-in list from the classpath,
 * translating each name through the resource bundle, then loads a user list from a given path or
 * the user directory. User types are put after defaults, so a user type with the same code
 * replaces the default one. The first kept type of each list is stored in static fields, so the
 * latest instance decides what getDefault and getUserDefault return. hideField masks hidable
 * values when setHideFields(true) has been called.
 */
package net.sourceforge.raltetro.ui;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import net.sourceforge.raltetro.model.Type;
import net.sourceforge.raltetro.model.TypeEntry;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.util.Log;
import net.sourceforge.raltetro.util.SysEnv;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * Loads all categories, types and fields available.
 * Keeps an internal reference for later retreival
 */
public class TypeManager extends LinkedHashMap<Integer, Type> {

    /**
     * Bundle used only for default types: each name of a type and its entries is treated as a key,
     * and the bundle's string replaces it.
     */
    static ResourceBundle res = ResourceFactory.getBundle();
    
    public static final String DEFAULT = "default";
    public static final String USER = "user";
    public static final String BOTH = "both";
    public static final String HIDE_FIELD = "********";
    /**
     * The three selector strings; SELECTABLE_VALUE below wraps them in a set for membership
     * checks.
     */
    private static final String[] ELEMENTS = { DEFAULT, USER, BOTH };
    
    /**
     * Castor mapping used by both loaders; it is looked up through the SecureDataManager class, so
     * a relative name resolves against that class's package.
     */
    private static final String TYPE_ATTRIBUTE_MAPPING =           "type-attribute-mapping.xml";
    private static final String DEFAULT_TYPE_LIST_MAPPING =        "default-type-list-mapping.xml";
    private static final String TYPE_LIST_MAPPING =                "type-list-mapping.xml";

    
    /**
     * Static; set true when any user type is loaded and never set back to false in this class, so
     * it stays true for later instances.
     */
    public static boolean userDefineTypes = false;

    /**
     * Static; each construction overwrites it with the first default type kept after sorting.
     */
    private static Type defType;
    /**
     * Static; the first user type kept, left as it was when a load adds no user type.
     */
    private static Type defUserType;

    public final static HashSet<String> SELECTABLE_VALUE = new HashSet<String>(Arrays.asList(ELEMENTS));
    /**
     * Read by hideField; masking stays off until setHideFields(true).
     */
    private boolean isPasswordHidden = false;

    /**
     * Defaults must load first: put replaces the value for an existing code and LinkedHashMap
     * keeps that key's first position. Example: default code 3, then user code 3, leaves the user
     * type in the default's slot.
     */
    public TypeManager(String file) {
        super();
        loadDefaultTypes();
        loadUserDefinedTypes(file); 
    }
    
    public void setHideFields(boolean isPasswordHidden) {
        this.isPasswordHidden = isPasswordHidden;
    }

    /**
     * With a null path, type-list-mapping.xml in SysEnv.userDir is opened; when it is absent the
     * FileNotFoundException is caught below, and only the defaults remain. Each checked failure is
     * logged, not thrown.
     */
    private void loadUserDefinedTypes(String file) {
        // read user settings if exists
        boolean firstTime = true;
        try {

            // set the mapping between XML file and java classes.
            URL mappingURL = net.sourceforge.raltetro.SecureDataManager.class.getResource(TypeManager.TYPE_ATTRIBUTE_MAPPING);
            Mapping mapping = new org.exolab.castor.mapping.Mapping();
            mapping.loadMapping(mappingURL);

            // initiate the Unmarshaller
            Unmarshaller unmarshaller = new Unmarshaller(TypeCollection.class);
            unmarshaller.setMapping(mapping);

            Reader reader = null;

            // search define file
            if (file != null) {
                try {
                    Log.out("File " + file);
                    reader = new FileReader(file);
                } catch (FileNotFoundException fe) {
                    Log.out("File " + file + " Not found");
                }
            } else {
                Log.out("First Search File in " + SysEnv.userDir + File.separator + TypeManager.TYPE_LIST_MAPPING);
                reader = new FileReader(SysEnv.userDir + File.separator + TypeManager.TYPE_LIST_MAPPING);
            }

            // unmarshall form the stream
            TypeCollection typeCol;
            try {
                typeCol = (TypeCollection) unmarshaller.unmarshal(reader);
            } finally {
                // The finally block closes the file even when unmarshalling fails.
                if (reader != null)
                    reader.close();
            }
            
            // Sort by Field order
            Collections.sort(typeCol);

            for (Type type : typeCol.getTypes()) {
                // Types without a type entry are dropped; they get no key and cannot become a
                // default.
                if( type.getType() != null ) {
                    type.setCreateByUser(true);
                    this.set(type);
                    if (firstTime) {
                        firstTime = false;
                        defUserType = type;
                    }
                    Log.out("use def ADDED TYPE=" + type.getType().getName() + " Code=" + type.getTypeCode());
                    userDefineTypes = true;
                }
            }
            
            
        } catch (java.io.FileNotFoundException fnfe) {
            Log.out("FileNotFoundException " + fnfe.getMessage());
        } catch (java.io.IOException ioe) {
            Log.out("IOException " + ioe.getMessage());
            Log.out(ioe);
        } catch (org.exolab.castor.mapping.MappingException me) {
            Log.out("MappingException " + me.getMessage());
            Log.out(me);
        } catch (MarshalException e) {
            Log.out("MarshalException " + e.getMessage());
            Log.out(e);
        } catch (ValidationException e) {
            Log.out("ValidationException " + e.getMessage());
            Log.out(e);
        }
    }

    /**
     * Each name is translated in its own try block, so a missing bundle key keeps the raw name for
     * that one entry only and the remaining entries are still translated.
     */
    private void loadDefaultTypes() {
        boolean firstTime = true;
        try {

            // set the mapping between XML file and java classes.
            URL mappingURL = net.sourceforge.raltetro.SecureDataManager.class.getResource(TypeManager.TYPE_ATTRIBUTE_MAPPING);
            Mapping mapping = new org.exolab.castor.mapping.Mapping();
            mapping.loadMapping(mappingURL);

            // initiate the Unmarshaller
            Unmarshaller unmarshaller = new Unmarshaller(TypeCollection.class);
            unmarshaller.setMapping(mapping);

            Reader reader = null;

            Log.out("Search File inside " + TypeManager.DEFAULT_TYPE_LIST_MAPPING +" JAR");
            reader = new java.io.InputStreamReader(net.sourceforge.raltetro.SecureDataManager.class.getResourceAsStream(DEFAULT_TYPE_LIST_MAPPING));

            // unmarshall form the stream
            TypeCollection typeCol = (TypeCollection) unmarshaller.unmarshal(reader);
            reader.close();

            // Sort by Field order
            Collections.sort(typeCol);
            
            // As in the user loader, the list is sorted first, so defType is the first sorted type
            // that has a type entry.
            for (Type type : typeCol.getTypes()) {

                if( type.getType() != null ) {
                    type.setCreateByUser(false);
                    
                    try {
                        // From here on, names become display strings; get(String) compares against
                        // these translated names.
                        if (type.getTitle() != null) {
                            type.getTitle().setName(res.getString(type.getTitle().getName()));
                        }
                    } catch (MissingResourceException mre) {
                        Log.out(mre + " " + type.getTitle().getName());
                    }
                    try {
                        if (type.getCategory() != null) {
                            type.getCategory().setName(res.getString(type.getCategory().getName()));
                        }
                    } catch (MissingResourceException mre) {
                        Log.out(mre + " " + type.getCategory().getName());
                    }
                    try {
                        if (type.getType() != null) {
                            type.getType().setName(res.getString(type.getType().getName()));
                        }
                    } catch (MissingResourceException mre) {
                        Log.out(mre + " " + type.getType().getName());
                    }
                    try {
                        if (type.getEmail() != null) {
                            type.getEmail().setName(res.getString(type.getEmail().getName()));
                        }
                    } catch (MissingResourceException mre) {
                        Log.out(mre + " " + type.getEmail().getName());
                    }
                    try {
                        if (type.getUsername() != null) {
                            type.getUsername().setName(res.getString(type.getUsername().getName()));
                        }
                    } catch (MissingResourceException mre) {
                        Log.out(mre + " " + type.getUsername().getName());
                    }
                    try {
                        if (type.getPassword() != null) {
                            type.getPassword().setName(res.getString(type.getPassword().getName()));
                        }
                    } catch (MissingResourceException mre) {
                        Log.out(mre + " " + type.getPassword().getName());
                    }
                    try {
                        if (type.getURL() != null) {
                            type.getURL().setName(res.getString(type.getURL().getName()));
                        }
                    } catch (MissingResourceException mre) {
                        Log.out(mre + " " + type.getURL().getName());
                    }
                    try {
                        if (type.getNotes() != null) {
                            type.getNotes().setName(res.getString(type.getNotes().getName()));
                        }
                    } catch (MissingResourceException mre) {
                        Log.out(mre + " " + type.getNotes().getName());
                    }
                    try {
                        if (type.getOther() != null) {
                            type.getOther().setName(res.getString(type.getOther().getName()));
                        }
                    } catch (MissingResourceException mre) {
                        Log.out(mre + " " + type.getOther().getName());
                    }
                    try {
                        if (type.getDateExpires() != null) {
                            type.getDateExpires().setName(res.getString(type.getDateExpires().getName()));
                        }
                    } catch (MissingResourceException mre) {
                        Log.out(mre + " " + type.getDateExpires().getName());
                    }
                    
                    // types are keyed by their integer type code
                    this.set(type);
                    // Only the first kept default type sets defType.
                    if (firstTime) {
                        firstTime = false;
                        defType = type;
                    }
                    Log.out("default ADDED TYPE=" + type.getType().getName() + " Code=" + type.getTypeCode());
                }
            }
            
        } catch (java.io.FileNotFoundException fnfe) {
            Log.out("FileNotFoundException " + fnfe.getMessage());
            Log.out(fnfe);
        } catch (java.io.IOException ioe) {
            Log.out("IOException " + ioe.getMessage());
            Log.out(ioe);
        } catch (org.exolab.castor.mapping.MappingException me) {
            Log.out("MappingException " + me.getMessage());
            Log.out(me);
        } catch (MarshalException e) {
            Log.out("MarshalException " + e.getMessage());
            Log.out(e);
        } catch (ValidationException e) {
            Log.out("ValidationException " + e.getMessage());
            Log.out(e);
        }
    }
    
    /**
     * put replaces any earlier type with the same code.
     */
    private void set(Type type) {
        put(type.getTypeCode(),type);
    }

    /**
     * A null code returns null without a map lookup; the Object cast selects the inherited
     * HashMap.get(Object), because calling get(Integer) would recurse.
     */
    public Type get(Integer typeCode) {
        Type type = null;
        if (typeCode != null) {
            type = this.get((Object)typeCode);
        }
        return type;
    }
    
    /**
     * Case-insensitive linear search over type names, in map order, so the first match wins. A
     * null or unmatched name gives getDefault(), so null comes back only when defType is null.
     */
    public Type get(String name) {
        if (name != null) {
            for (Type type : this.values()) {
                if (type.getType().getName().equalsIgnoreCase(name)) {
                    return type;
                }
            }
        }
        return getDefault();
    }

    /**
     * Static, so it reflects the most recently built TypeManager.
     */
    public static Type getDefault() {
        return defType;
    }
    
    public static Type getUserDefault() {
        return defUserType;
    }
    
    /**
     * Example: a hidable entry with hiding on returns "********"; a non-hidable entry, a null
     * entry or hiding off returns text unchanged.
     */
    public String hideField(TypeEntry typeEntry, String text) {
        if (typeEntry != null && typeEntry.getHidable() && isPasswordHidden) {
            return HIDE_FIELD;
        }
        return text;
    }
}
