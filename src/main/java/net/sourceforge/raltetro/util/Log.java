/*
 * Prints debug lines to standard output, but only after init has turned debugging on from the
 * DEBUG or debug system property. Each out call writes optional bracketed prefixes through the
 * synchronized helpers: a running counter, the time, and a class name. It then writes the message
 * or a stack trace.
 */
package net.sourceforge.raltetro.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log.java A simple debug log utility class writing to standard output.
 * Lines are preceded by an optional counter, date and class name.
 */
public final class Log {
  protected static boolean debug = false;
  /**
   * The first printed line is tagged [1000] and each later line adds one.
   */
  protected static int count = 1000;
  protected static boolean useCounter = true;
  protected static boolean useDate = true;
  protected static boolean useClassName = true;
  private static DateFormat dateFormat = new SimpleDateFormat(
      "yyyy/MM/dd HH:mm:ss"
      );

  private Log() {}

  public static void init() {
    // Boolean.valueOf is true only for the text true, in any case; an unset property gives false.
    debug = Boolean.valueOf(System.getProperty("DEBUG")).booleanValue();
    if (!debug)
        debug = Boolean.valueOf(System.getProperty("debug")).booleanValue();
      // Printed only when one of the properties turned debugging on.
      out("debug=" + debug);
  }

  public static void out(String s) {
    if (!debug)
      return;
    countIt();
    dateIt();
    System.out.println(s);
  }

  public static void out(String className, String s) {
    if (!debug)
      return;
    countIt();
    dateIt();
    writeClassName(className);
    System.out.println(s);
  }

  public static void out(Exception e) {
    if (!debug)
      return;
    countIt();
    dateIt();
    e.printStackTrace(System.out);
  }

  private static synchronized void countIt() {
    if (useCounter) {
      System.out.print("[" + count + "] ");
      count++;
    }
  }

  private static synchronized void dateIt() {
    if (useDate) {
      Date date = new Date();
      System.out.print("[" + dateFormat.format(date) + "] ");
    }
  }

  private static synchronized void writeClassName(String className) {
    if (useClassName) {
      System.out.print("[" + className + "] ");
    }
  }
}
