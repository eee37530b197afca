package net.sourceforge.raltetro.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class ObjectDecoder implements DecoderInterface {

    ObjectInputStream ois;


  public void setInputStream(InputStream isIn) throws IOException {
      ois = new ObjectInputStream(isIn);
  }

  public Object readObject() throws Exception {
      return ois.readObject();
  }

  public void close() throws IOException {
      if (ois != null) { ois.close(); }
  }
}
