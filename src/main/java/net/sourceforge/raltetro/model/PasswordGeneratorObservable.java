/*
 * Publishes passwords to its observers: generate creates one from the saved password dialog
 * settings, and setPwd forwards one given by the caller.
 */
package net.sourceforge.raltetro.model;

import java.util.Observable;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.ui.config.CreatePwdDialogProperties;
import net.sourceforge.raltetro.util.CreatePwd;

public class PasswordGeneratorObservable extends Observable
{
    CreatePwd cp;
    LoginEntry selectedEntry;
    CreatePwdDialogProperties props;
    
 public PasswordGeneratorObservable()
 {
  super();
  init();
 }
 
 public void generate()
 {
  // Observable notifies only after setChanged, so this must come before notifyObservers; setPwd
  // does the same.
  super.setChanged();
  CreatePwdDialogProperties configuration = (CreatePwdDialogProperties) SDMController.getConfiguration( new CreatePwdDialogProperties() );
  // CreatePwd gets an empty first argument plus the configured length and character options, and
  // its result becomes the notify argument.
  notifyObservers( cp.create("", configuration.getPasswordLength(),
            configuration.isUseSpecialChar(), configuration.isUseNumers(), 
            configuration.isUseLetterLowercase(), configuration.isUseLetterUppercase(),
            configuration.isForceFirstChar()) );
 }
 
 private void init()
 {
  cp = new CreatePwd();
 }

    public void setPwd( String password )
    {
        super.setChanged();
        notifyObservers(password);
    }
}
