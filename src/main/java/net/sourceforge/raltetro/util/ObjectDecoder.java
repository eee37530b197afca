package net.sourceforge.raltetro.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

public class ObjectDecoder implements DecoderInterface {

    ObjectInputStream ois;


  public void setInputStream(InputStream inputStream) throws IOException {
      ois = new ObjectInputStream(inputStream);
      // Only the classes settings are made of; the file may come from the working directory.
      ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
          "java.lang.*;java.util.*;java.awt.*;javax.print.attribute.**;net.sourceforge.raltetro.**;!*"));
  }

  public Object readObject() throws Exception {
      return ois.readObject();
  }

  public void close() throws IOException {
      if (ois != null) { ois.close(); }
  }
}
