package fr.fenlevo.koala.util;

/**
 * This class is used by the command line option parser.
 * @see GetOpt
 */

public class Option {
  /**
   * Negative nargs values mark a variable count; zero or a positive value is an exact count.
   */
  public static final int STAR = -1; // star,     represented as *
  public static final int PLUS = -2; // plus,     represented as +
  public static final int OPT  = -3; // optional, represented as ?
  public String name;
  public String longname;
  public int nargs;
  /**
   * value is filled only when nargs is 1; values is filled for every other non-zero count.
   */
  public String value;
  public String[] values;
  public String description;

  public Option(String name, String longname, int nargs, String description) {
    this.name = name;
    this.longname = longname;
    this.nargs = nargs;
    this.description = description;
  }
  public String toString() {
    String s = "Option: [name=" + name + ", longname=" + longname;
    final String close = "]";
    if(nargs == 0) return s + close;
    
    if(nargs == 1) return s + ", value=" + value + close;
    
    String t = "";
    // For nargs other than 0 or 1, values must be set, or this loop throws NullPointerException.
    for(int i = 0; i < values.length; i++) {
      t = t + ", value" + i + "=" + values[i];
    }
    return s + t + close;
  }
}
