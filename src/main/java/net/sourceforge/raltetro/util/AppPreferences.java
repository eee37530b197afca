/*
 * Keeps settings objects in a map keyed by each object's class name and stores the whole map in
 * one file. The constructor picks the suffix: ".xml" when SysEnv reports a Java version above 1.3,
 * otherwise ".ser". save and load make the same check and pick a matching coder, either an
 * XmlEncoder/XmlDecoder loaded by reflection or ObjectEncoder/ObjectDecoder. load replaces the map
 * with what it reads, trying userHome + file before file alone. Both methods log failures rather
 * than throw them.
 */
package net.sourceforge.raltetro.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Utility class to store and retrieve application settings
 **/
public class AppPreferences {

  /**
   * Because the key is the class name, the map holds at most one object per class, and adding a
   * second object of the same class replaces the first.
   */
  protected HashMap<String, Object> data = new HashMap<String, Object>();
  protected String file;
  protected String userHome;

  public AppPreferences(String fileName) {
    // A name that already contains ".xml" or ".ser" anywhere is kept as given; for example "prefs"
    // becomes "prefs.xml" on newer runtimes and "prefs.ser" otherwise.
    if (fileName.indexOf(".xml") >= 0 || fileName.indexOf(".ser") >= 0)
      file = fileName;
    else if (SysEnv.isGreaterThanJavaVersion1_3())
      file = fileName + ".xml";
    else
      file = fileName + ".ser";
  }

  public AppPreferences(String fileName, String userHome) {
    this(fileName);
    if (userHome != null)
      this.userHome = userHome;
  }

  public synchronized void add(Object obj) {
    data.put(obj.getClass().getName(), obj);
  }

  /**
   * The argument serves as both the lookup key, through its class, and the default value: if no
   * object of that class is stored, the argument itself is stored and returned.
   */
  public Object get(Object key) {
    Object result = data.get(key.getClass().getName());
    if (result == null) {
      add(key);
      result = key;
    }
    return result;
  }

  public void save() {
    EncoderInterface encoder = null;
    try {
      if(SysEnv.isGreaterThanJavaVersion1_3()) {
        Class cls = Class.forName("net.sourceforge.raltetro.v1_4.XmlEncoder");
        encoder = (EncoderInterface) cls.newInstance();
      }
      else
        encoder = new ObjectEncoder();
      // userHome is joined to file with no separator, so it must end in a path separator; mkdir
      // creates only the last directory level.
      if(userHome == null)
        encoder.setOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
      else
      {
        File home = new File(userHome);
        if(!home.isDirectory()) {
          home.mkdir();
        }
        encoder.setOutputStream(new BufferedOutputStream(new FileOutputStream(userHome + file)));
      }
      // The whole map is written as a single object, so load must read it back as one HashMap.
      encoder.writeObject(data);
    } catch (Exception e) {
      Log.out(e);
    } finally {
      // Closing in finally releases the stream even when encoding failed partway.
      try {
        if(encoder != null)
          encoder.close();
      } catch (Exception e1) {
        Log.out(e1);
      }
    }
  }

  public void load() {
    Log.out("SDM settings " + file + " userHome " + userHome);
    // The map is cleared first, so a missing or unreadable file leaves it empty, not holding stale
    // values.
    data.clear();
    if(file == null) return;

    DecoderInterface decoder = null;
    try {

      if(SysEnv.isGreaterThanJavaVersion1_3()) {
        Class cls = Class.forName("net.sourceforge.raltetro.v1_4.XmlDecoder");
        decoder = (DecoderInterface)cls.newInstance();
      }
      else
        decoder = new ObjectDecoder();

      if(new java.io.File(userHome + file).exists()) {
        Log.out("Loading settings userHome + file " + new java.io.File(userHome + file).getAbsolutePath());
        decoder.setInputStream(new BufferedInputStream(new FileInputStream(userHome + file)));
        data = (HashMap)decoder.readObject();
      }
      else if(new java.io.File(file).exists()) {
        Log.out("Loading settings file " + new java.io.File(file).getAbsolutePath());
        decoder.setInputStream(new BufferedInputStream(new FileInputStream(file)));
        // Setting userHome to "" makes a later save build the path userHome + file, which equals
        // file, so it writes back to the file it loaded.
        userHome = "";
        data = (HashMap)decoder.readObject();
      }
      else {
        Log.out("SDM settings could not be loaded because " + file + " was not found.");
      }
    } catch (Exception e) {
      Log.out(e);
    } finally {
      try {
        if(decoder != null)
          decoder.close();
      } catch (Exception e1) {
        Log.out(e1);
      }
    }
  }
}
