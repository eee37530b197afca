/*
 * Encrypts serializable objects into files with Blowfish and keeps each file's key in a JCEKS
 * keystore, under an alias equal to the file name. The setters supply the keystore path, the
 * keystore password and the per-entry password. These must be set before WriteFile or ReadFile,
 * because both methods call toCharArray on the passwords. When no keystore path is set, the
 * default keystore name is used, relative to the working directory. WriteFile reuses a stored
 * Blowfish key or generates a new one and saves it. ChangeKeyPassPhrase rewrites the keystore
 * under a new store password.
 */
package net.sourceforge.raltetro.util;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.Key;
import java.security.KeyStore;
import java.util.ResourceBundle;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import net.sourceforge.raltetro.resources.ResourceFactory;

public class BlowfishwPbE implements SecureFileAccess {
	  static ResourceBundle res = ResourceFactory.getBundle(); 
	  private String user;
	  private String filePasswd;
	  private String keyPasswd;
	  /**
	   * This one name drives key generation, the SecretKeySpec and the check that rejects stored
	   * keys of another algorithm.
	   */
	  private String algorithm = "Blowfish";
	  private String keyFile;
	  private String defaultkeyFileName = "SDM.BlowfishwPbE.keystore";
	  // CBC with a random IV, which the SealedObject keeps; files sealed in ECB still read.
	  private String cipherInstName = "Blowfish/CBC/PKCS5Padding";
	  private Cipher cipher;
	
	  public boolean isAvailable() {
	  	// Reports false unconditionally.
	  	return false;
	  }
  /**
   * Sets the user for the file to be encripted
   *
   * @params s, String
   */
  public void setUser(String s)
  {
  	user = s;
  }
 /**
  * Sets the keystore location File for JAVA JCEKS
  *
  * @params s, String
  */
  public void setKeyStore(String s)
  {
  	keyFile = s;
  }
  /**
   * Sets the passphrase for the encripted-file
   *
   * @params s, String
   */
 public void setFilePassPhrase(String s)
  {
  	filePasswd = s;
  }
  /**
   * Sets the passphrase for the keystore
   *
   * @params s, String
   */
  
  public void setKeyPassPhrase(String s)
  {
  	keyPasswd = s;
  }
      /**
   * Change the passphrase key for the keystore
   *
   * @params oPassPhrase, String nPassPhrase, String user
   */
    public boolean ChangeKeyPassPhrase(String oPassPhrase, String nPassPhrase, String user) {
      // Returns true only if the old password opens the keystore and storing it under the new one
      // succeeds; any exception is logged and yields false.
      boolean PassPhraseFound = false;
      try {
            java.io.FileInputStream fOldKeysIn = null;
          if ( (keyFile != null) && (keyFile.length() != 0) ) {
	  		fOldKeysIn = new java.io.FileInputStream(keyFile);
	  	 }
	  	 else if (new java.io.File(defaultkeyFileName).exists()) {
	  		fOldKeysIn = new java.io.FileInputStream(defaultkeyFileName);
	  	 }
	  	 // With no keystore file, fOldKeysIn stays null and load starts an empty keystore, which
	  	 // is then written out.
	  	 KeyStore ks = KeyStore.getInstance("JCEKS");
	  	 try {
	  	 	ks.load( fOldKeysIn, oPassPhrase.toCharArray() );
	  	 } finally {
	  	 	if (fOldKeysIn != null)
	  	 		fOldKeysIn.close();
	  	 }
	   	java.io.FileOutputStream fNewKeysOut = null;
	  	 if ( (keyFile != null) && (keyFile.length() != 0) ) {
	     	fNewKeysOut = new java.io.FileOutputStream(keyFile);
	  	 }
	  	 else
	  	 {
	  		 fNewKeysOut = new java.io.FileOutputStream(defaultkeyFileName);
	  	 }
	  	 try {
	  	 	// Only the store password changes; each key entry stays protected by the password it
	  	 	// was set with.
	  	 	ks.store( fNewKeysOut, nPassPhrase.toCharArray() );
	  	 } finally {
	  	 	fNewKeysOut.close();
	  	 }
	  	fNewKeysOut = null;
	  	PassPhraseFound = true;
	  } catch(Exception e) {
	  	Log.out(e);
  	  }
  	  return PassPhraseFound;
    }
  /**
   * Write object to filename
   *
   * @params  Serializable, String
   */
  public  boolean WriteFile(Serializable o, String filename) throws Exception
  {
	KeyStore ks;

  	java.io.FileInputStream fsKeysIn = null;
	java.io.FileOutputStream fsKeysOut = null;
	java.io.FileOutputStream fsOut = null;
	SecretKey sk = null;
	Key key = null;
  	 Log.out("keyFile " + keyFile);
  	try {
	  	 // A configured keystore that does not exist yet is treated as a new, empty one, whereas
	  	 // ReadFile throws in that case.
	  	 if ( (keyFile != null) && (keyFile.length() != 0) ) {
	  	  try {
	  	   	fsKeysIn =  new java.io.FileInputStream(keyFile);
	  	   	Log.out("Found KeyStore " + keyFile);
	  	  }
	  	  catch (java.io.FileNotFoundException e)
	  	  { fsKeysIn = null;
	  	  } 
	  	 }
	  	 else if (new java.io.File(defaultkeyFileName).exists()) {
	  		fsKeysIn = new java.io.FileInputStream(defaultkeyFileName);
	  	 }
	  	 ks = KeyStore.getInstance("JCEKS");
	  	 Log.out("keyPasswd set " + (keyPasswd != null));
	  	 Log.out("fsKeysIn " + fsKeysIn);
	  	 // keyPasswd must be non-null here, or toCharArray throws.
	  	 ks.load(fsKeysIn, keyPasswd.toCharArray());

	  	 if (fsKeysIn != null)
	  	{
	  		fsKeysIn.close();
	  		fsKeysIn = null;
	  	} 
		
	try {
   			// The alias is the file name exactly as passed, so ReadFile must receive the same
   			// string; a stored key of another algorithm is dropped and a new one is generated.
   			key = ks.getKey(filename, filePasswd.toCharArray());
		   	if ( (key != null) &&
	  	 		( key.getAlgorithm().compareTo(algorithm) != 0) ) {
	  	 		key = null;
	  	 	}
	  }
	  catch (java.security.KeyStoreException kse)
	  {
	  	Log.out(kse);
	  	throw (kse);
	  }
	  catch (java.security.NoSuchAlgorithmException ce)
	  {
	  	Log.out(ce);
	  	throw (ce);
	  }
	   catch (java.security.UnrecoverableKeyException ue)
	  {
	  	Log.out(ue);
	  	throw (ue);
	  }

	   // The target file is opened, and so truncated, before the cipher and key exist, so a later
	   // failure leaves it empty or partial.
	   fsOut = new java.io.FileOutputStream(filename);
	   cipher = Cipher.getInstance(cipherInstName);
	   byte[] keyBytes;
	   if (key == null)
	   {
	        KeyGenerator kg = KeyGenerator.getInstance(algorithm);
	     	sk = kg.generateKey();
	    	keyBytes = sk.getEncoded();
	   }
	   else
	   {
	   	keyBytes = key.getEncoded();
	   }
       SecretKeySpec keySpec = new SecretKeySpec(keyBytes, algorithm);
       cipher.init(Cipher.ENCRYPT_MODE, keySpec);
	   // SealedObject serializes o and encrypts it at construction; only the sealed form reaches
	   // the file.
	   SealedObject theCipherObject = new SealedObject(o, cipher);
	   ObjectOutputStream outTocObj = new ObjectOutputStream(fsOut);
	   outTocObj.writeObject(theCipherObject);
	   outTocObj.flush();
           
	   // The keystore is rewritten only when a new key was generated; reusing a stored key leaves
	   // the keystore file untouched.
	   if (sk != null)
	   {
	   	Log.out("the key is new now update the keyStore " + sk);
	   	// A null certificate chain is accepted for secret-key entries.
	   	ks.setKeyEntry(filename, sk, filePasswd.toCharArray(), null);
	   	if ( (keyFile != null) && (keyFile.length() != 0) ) {
	  	 	fsKeysOut = new java.io.FileOutputStream(keyFile);
	  	 }
	  	 else
	  	 {
	  		 fsKeysOut = new java.io.FileOutputStream(defaultkeyFileName);
	  	 }
	    
	  	 ks.store( fsKeysOut, keyPasswd.toCharArray() );
	  	 fsKeysOut.close();
	  	 fsKeysOut = null;
     
	   }
	  return true;
	} catch(Exception e) {
			Log.out("fileName=" +filename);
			Log.out("algorithm=" + algorithm);
			Log.out(e);
			throw  (e);
	} finally {
		// Streams closed earlier were set to null, so these lines close only what an exception
		// left open.
		if (fsKeysIn != null) fsKeysIn.close();
		if (fsKeysOut != null) fsKeysOut.close();
		if (fsOut != null) fsOut.close();
	}	

  	   
  }

  public  Serializable ReadFile(String filename) throws Exception
  {
	  KeyStore ks;

  	  java.io.FileInputStream fsKeysIn = null;
	  java.io.FileInputStream fsIn = null;

	try {
  	 Log.out("keyFile " + keyFile);
	 // Unlike WriteFile, a configured keystore path that is missing is an error here.
	 if ( (keyFile != null) && (keyFile.length() != 0) ) {
	  	 try {
	  	   	fsKeysIn =  new java.io.FileInputStream(keyFile);
	  	   	Log.out("Found KeyStore " + keyFile);
	  	}
	  	catch (java.io.FileNotFoundException e)	{
	  	    Log.out(e);
	  	    throw new Exception("KeyStore file not found", e);
	  	} 
	  }
	  else if (new java.io.File(defaultkeyFileName).exists()) {
	  	fsKeysIn = new java.io.FileInputStream(defaultkeyFileName);
	  }
	  ks = KeyStore.getInstance("JCEKS");
	  try {
  	  		Log.out("keyPasswd set " + (keyPasswd != null));
  	 		Log.out("fsKeysIn " + fsKeysIn);
	  	 	ks.load(fsKeysIn, keyPasswd.toCharArray());
	  }
	  catch (java.io.IOException e)	{
	  	// An IOException from load means a wrong keystore password or a damaged file, and it is
	  	// rewrapped with that message.
	  	throw new Exception("KeyStore corrupt or bad keystore password", e);
	  }
	  if (fsKeysIn != null)
	  {
	  	fsKeysIn.close();
	  	fsKeysIn = null;
	  }
	  Key key;
	  try {
   			key = ks.getKey(filename, filePasswd.toCharArray());
		   	if ( (key != null) &&
	  	 		( key.getAlgorithm().compareTo(algorithm) != 0) ) {
	  	 		key = null;
	  	 }
	  }
	  catch (java.security.KeyStoreException kse)
	  {
	  	 Log.out(kse);
	  	 throw (kse);
	  }
	  catch (java.security.NoSuchAlgorithmException ce)
	  {
	  	 Log.out(ce);
	  	 throw (ce);
	  }
	   catch (java.security.UnrecoverableKeyException ue)
	  {
	  	  Log.out(ue);
	  	  throw (ue);
	  }

	   fsIn = new java.io.FileInputStream(filename);
	   byte[] keyBytes;
	   if (key == null)
	   {
	   	KeyGenerator kg = KeyGenerator.getInstance(algorithm);
	   	SecretKey sk = kg.generateKey();
	   	keyBytes = sk.getEncoded();
	   }
	   else
	   {
	   	keyBytes = key.getEncoded();
	   }
           SecretKeySpec keySpec = new SecretKeySpec(keyBytes, algorithm);
           ObjectInputStream inFromCobj = new ObjectInputStream(fsIn);
           // The file must hold one SealedObject as WriteFile writes it; anything else fails this
           // cast.
           SealedObject theCipherObject = (SealedObject)inFromCobj.readObject();
           // Unsealed with the mode and IV it was sealed with.
           Serializable obj = (Serializable)theCipherObject.getObject(keySpec);
   

	   	 return obj;		
	} catch(Exception e) 
	{
			Log.out("fileName=" +filename);
			Log.out("algorithm=" + algorithm);
			Log.out(e);
			throw  (e);
	} finally {
		if (fsKeysIn != null) fsKeysIn.close();
		if (fsIn != null) fsIn.close();
	}
  }
}
