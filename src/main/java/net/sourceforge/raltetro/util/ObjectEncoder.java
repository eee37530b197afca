/*
 * Wraps an ObjectOutputStream. setOutputStream must come first, then writeObject any number of
 * times, then close, which flushes and closes the stream.
 */
package net.sourceforge.raltetro.util;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class ObjectEncoder implements EncoderInterface {

    ObjectOutputStream oos;


  public void setOutputStream(OutputStream outputStream) throws IOException {
    oos = new ObjectOutputStream(outputStream);
  }

  public void writeObject(Object oIn) throws IOException {
      oos.writeObject(oIn);
  }

  public void close() throws IOException {
      oos.flush();
      oos.close();
  }

}
