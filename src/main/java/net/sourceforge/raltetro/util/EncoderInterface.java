/*
 * Counterpart contract for writing objects to a supplied output stream; all three methods may
 * throw any Exception.
 */
package net.sourceforge.raltetro.util;

import java.io.OutputStream;

public interface EncoderInterface {
    public void setOutputStream(OutputStream outputStream) throws Exception;
    public void writeObject(Object o) throws Exception;
    public void close() throws Exception;
}
