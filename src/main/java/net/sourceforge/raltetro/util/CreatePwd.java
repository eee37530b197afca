package net.sourceforge.raltetro.util;

import java.security.SecureRandom;
import java.util.Random;

public class CreatePwd {

  private String pwd = "";
  private String[]  template = { "C", "A", "a", "9", "6", "S", "H", "*"};
  private String    templ = null;    // selected template
  private static boolean consonantNext = true;
  private static long ranPool = 7441392450524785545L;
  private static int ntmpl = 0;


  /** Constructor */

  public CreatePwd() {
  }


  /** Create a Password

  @param seed String to seed the Random function
  @param maxLength of the Password
  @param special true when special Characters are used
  @param digits true when digits are used
  @param lower true when lowercase Letters are used
  @param upper true when uppercase Letters are used
  @param first true when the first char is an uppercase Letter

  @return the Password
  */

  public String create(String seed, int maxLength, boolean special, boolean digits, boolean lower, boolean upper, boolean first) {
    if ((!special) && (!digits) && (!lower) && (!upper)) return "";
    Random r = new SecureRandom();
    long rnr;
    pwd = "";
    findTemplate(special, digits, lower, upper);

    if (seed.length() == 0) seed = ranPool + "";
    String sd = seed.trim().replace(' ', 'a');
    while (pwd.length() < maxLength) {
      rnr = Character.getNumericValue(sd.charAt(r.nextInt(sd.length())));
      rnr += Character.getNumericValue(sd.charAt(r.nextInt(sd.length())));
      // The seed's characters only add to a random long, so the pool never follows from the seed.
      stir(rnr + r.nextLong());
      if (pwd.equals("") & first) addFirstChar('A');
      else addChar();
    }
    return pwd.substring(0, maxLength);
  }


  /** Evaluate the Template to be used corresponding to the Parameter */

  private void findTemplate(boolean special, boolean digits, boolean lower, boolean upper) {
    templ = "";
    if (special) templ += template[7];
    if (digits) {
      templ += template[3];
      templ += template[4];
    }
    if (upper) templ += template[1];
    if (lower) {
      templ += template[2];
      templ += template[5];
    }
    if (upper && digits) {
      templ += template[6];
      templ += template[0];
    }
  }


  /**
  Calculate a new random long from a short one by using the random pool

  @param rnr the input random seed used to select the values from the random pool
  */

  private void stir(long rnr) {
    long[] s = {
        -2924344168815282346L, 2603204673770737390L, -757713391811312086L, -6327480424787962623L,
        7602244226818308015L, -180656904808514L, 7750713800685810067L, -6451050712830572511L,
        -712090585015471296L, 2764746529111984042L, -3013171634031553453L, -2836732844652102712L,
        2441458864012855254L, -804722083780487955L, -6204859649658739720L, 7453179041720978570L,
        -1625891957246335L, 7898576124394158092L, -6575560826862776407L, -667857240845206416L,
        2926071775712323578L, -3103208270370169595L, -2750344525311665691L, 2279521769296254565L,
        -853112977829986409L, -6083197992266653639L, 7303529917164866706L, -4516254655947311L,
        8045819616329262816L, -6701001016063028831L, -625016823288761803L
    };
    int si = mod(ranPool, s.length);
    ranPool += rnr;
    ranPool *= s[si];
    si = mod(ranPool, s.length);
    ranPool ^= s[si];
  }

  private int mod(long value, long base) {
    if (value < 0) value = -value;
    if (base < 0) base = -base;
    return (int) (value % base);
  }


  /** Add a randomized char */

  private void addChar() {
    char ctype;
    int ch = 0;

    if (ntmpl >= templ.length()) {
      ntmpl = 0;    // start from begin of template
      consonantNext = true;
      return;
    }

    ctype = templ.charAt(ntmpl++);
    if (ctype == ' ') ch = 32;    // blank
    else if (ctype == 'C')        // char AnumD
    {
      ch = mod(ranPool, 36);
      if (ch < 10) ch += 48;    // digit
      else ch += 65 - 10;      // the offset to A is 10
    } else if (ctype == 'A') ch = 65 + mod(ranPool, 26);    // char A
    else if (ctype == 'H') {
      ch = mod(ranPool, 16);
      if (ch < 10) ch += 48;    // digit
      else ch += 65 - 10;      // the offset to A is 10
    } else if (ctype == 'a') ch = 97 + mod(ranPool, 26);    // char a
    else if (ctype == 'S') {
      addSyllable();
      return;
    } else if (ctype == '*') {
      addSpecialChar();
      return;
    } else if (ctype == '6') ch = 49 + mod(ranPool, 6);    // digit 1 to 6
    else if (ctype == '9') ch = 48 + mod(ranPool, 10);    // digit 0 to 9
    else return;

    Character c = new Character((char) ch);
    pwd += c.toString();
    consonantNext = true;
  }


  /** Add first character */

  private void addFirstChar(char ch) {
    int ic = 0;

    if (ch == ' ') ic = 32;    // blank
    else if (ch == 'C')        // char AnumD
    {
      ic = mod(ranPool, 36);
      if (ic < 10) ic += 48;    // digit
      else ic += 65 - 10;      // the offset to A is 10
    } else if (ch == 'A') ic = 65 + mod(ranPool, 26);    // char A
    else if (ch == 'H') {
      ic = mod(ranPool, 16);
      if (ic < 10) ic += 48;    // digit
      else ic += 65 - 10;      // the offset to A is 10
    } else if (ch == 'a') ic = 97 + mod(ranPool, 26);    // char a
    else if (ch == '6') ic = 49 + mod(ranPool, 6);    // digit 1 to 6
    else if (ch == '9') ic = 48 + mod(ranPool, 10);    // digit 0 to 9
    else return;

    Character c = new Character((char) ic);
    pwd += c.toString();
    consonantNext = true;
  }


  /** add a syllable */

  private void addSyllable() {
    String[] consonants =
      {"b", "c", "d", "f", "g", "h", "j", "k", "l", "m", "n", "p",
      "qu", "r", "s", "t", "v", "w", "x", "z", "ch", "cr", "fr", "nd",
      "ng", "nk", "nt", "ph", "pr", "rd", "sh", "sl", "sp", "st", "th", "tr"};

    String[] vowels = {"a", "e", "i", "o", "u", "y"};
    String cv = "";
    if (consonantNext) {
      cv = consonants[mod(ranPool, consonants.length)];
      if (cv != "qu") consonantNext = false;
    } else {
      cv = vowels[mod(ranPool, vowels.length)];
      consonantNext = true;
    }
    pwd += cv;
    cv = "";
  }


  /** add a special character */

  private void addSpecialChar() {
    String[] specialChars =
      {"!", "^", "$", "%", "&", "/", "(", ")", "=", "?", "*", "-", "+", ",",
      ".", ":", ";", "#", "@", "_", "<", ">"};

    String sc = "";
    sc = specialChars[mod(ranPool, specialChars.length)];
    pwd += sc;
  }
}
