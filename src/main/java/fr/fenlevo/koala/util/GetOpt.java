/*
 * Parses command line arguments against a fixed table of Option definitions and prints help for
 * them. getOpt walks the arguments left to right, and each one must exactly match a short or long
 * name. It then consumes parameters by nargs: none, exactly one, exactly n, or, for the negative
 * codes, a run of following arguments without a leading dash. Each match yields a fresh copy of
 * the definition holding its parsed values, so the table is never filled in. Results keep command
 * line order and may repeat an option.
 */
package fr.fenlevo.koala.util;

import java.util.Vector;

/**
 * A simple command line options parser.
 *
 */
public class GetOpt {
  Option[] options;
  public GetOpt(Option[] options) {
    this.options = options;
  }
  private static String empty =
"                                                        ";
  public void showHelp() {
    for (int i = 0; i < options.length; i++) {
      Option o = options[i];
      String s;
      s = o.name + ", " + o.longname;
      if(s.length() < 24) {
        // Pads so descriptions start in one column. For example, "-h, --help" is 10 characters and
        // gets 18 spaces. Pairs of 24 characters or more use a tab instead.
        System.out.println(" " + s + 
	  empty.substring(0, 28 - s.length()) + o.description);
      }
      else {
        System.out.println(" " + s + "\t" + o.description);
      }
    }
  }

  public Option[] getOpt(String[] args) 
         throws MalformedCommandLineException {
    Option o;
    Vector vo = new Vector();
    String arg;
    int i = 0, n;

    while(i < args.length) {
      arg = args[i++];
      o = getOption(arg);
      if(o == null) {
        throw new 
	  MalformedCommandLineException("invalid option: " + arg);
      }
      n = o.nargs;
      o = new Option(o.name, o.longname, n, o.description);
      // A single parameter is taken even if it starts with a dash, so "-o -x" gives value "-x".
      if(n == 1) {
        if(i != args.length) {
          o.value = args[i++];
	}
        else {
          throw new MalformedCommandLineException(
	    "missing argument for option: " + arg);
	}
      }
      else if(n > 1) {
        // Each of the n following arguments must exist and must not start with a dash.
        o.values = new String[n];
	String par;
        for(int j = 0; j < n; j++) {
	  if(i != args.length) {
	    par = args[i++];
	    if(isOption(par)) {
	      throw new MalformedCommandLineException(
	        "invalid number of parameters for option: " + arg);
	    }
	    else {
              o.values[j] = par;
            }
	  }
	  else {
            throw new MalformedCommandLineException(
	      "missing argument for option: " + arg);
	  }
	}
      }
      else if(n < 0) {
	// STAR accepts zero or more, PLUS needs at least one, and OPT allows at most one. The run
	// stops at the first argument starting with a dash.
	Vector tmp = new Vector();
	while((i < args.length) && !isOption(args[i])) {
	  tmp.addElement(args[i++]);
	}
        o.values = new String[tmp.size()];
        if(n == Option.PLUS && (tmp.size() == 0)) {
	  throw new MalformedCommandLineException(
	    "invalid number of parameters for option: " + arg);
	}
        if(n == Option.OPT && (tmp.size() > 1)) { 
	  throw new MalformedCommandLineException(
	    "invalid number of parameters for option: " + arg);
        }
        for(int j = 0; j < tmp.size(); j++) {
	  o.values[j] = (String)tmp.elementAt(j);
        }
      }
      vo.addElement(o);
    }
    Option[] vec = new Option[vo.size()];
    for(int j = 0; j < vo.size(); j++) {
      vec[j] = (Option)vo.elementAt(j);
    }
    return vec;
  }

  private Option getOption(String arg) {
    Option o;
    for(int i = 0; i < options.length; i++) {
      o = options[i];
      if((o.name != null) && (arg.equals(o.name))) {
	return o;
      }
      if((o.longname != null) && (arg.equals(o.longname))) {
	return o;
      }
    }
    return null;
  }
  private boolean isOption(String arg) {
    // Any argument starting with a dash counts, so a negative number such as "-5" ends a run of
    // parameters.
    if(arg.startsWith("-") || arg.startsWith("--")) {
      return true;
    }
    return false;
  }
}
