/*
 * Contract for reading objects from a supplied input stream; all three methods may throw any
 * Exception.
 */
package net.sourceforge.raltetro.util;

import java.io.InputStream;

public interface DecoderInterface {
    public void setInputStream(InputStream inputStream) throws Exception;    
    public Object readObject() throws Exception;
    public void close() throws Exception;
}
