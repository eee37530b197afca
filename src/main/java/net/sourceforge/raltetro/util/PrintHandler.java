/*
 * Base for print actions: subclasses implement execute and share the bundle, separator and job
 * naming.
 */
package net.sourceforge.raltetro.util;

import java.util.ResourceBundle;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.model.LoginEntry;
import net.sourceforge.raltetro.resources.ResourceFactory;

public abstract class PrintHandler {
    protected static ResourceBundle res = ResourceFactory.getBundle();
    protected static final String SEPARATOR = " - ";
    abstract public void execute(LoginEntry le, SDMController sdm);

    /**
     * Null or empty gives SDM; otherwise the name is trimmed, spaces become underscores and it is
     * cut to 8, so " my report file " gives my_repor.
     */
    protected String jobName(String fileName) {
        String ret = null;
        if (fileName == null)
            ret = "SDM";
        else if (fileName.length() == 0)
            ret = "SDM";
        else if (fileName.trim().length() < 8)
            ret = fileName.trim().replaceAll(" ", "_");
        else
            ret = fileName.trim().replaceAll(" ", "_").substring(0, 8);
        return ret;
    }
}
