package bea.jolt.admin;

import bea.jolt.DefinitionException;

// @class: JBldIntSym
//
// Parsing rule for bulk value which should be an integer

class JBldIntSym
	implements JBldSym
{
  String s_key;

  // Construct with key

  JBldIntSym(String k)
  {
    s_key = k;
  }

  // Parse integer key/value into defstr string

  public String proc(String defstr, String val, Object bRec)
    throws DefinitionException
  {
    try {
      Integer.parseInt(val);
    }
    catch (NumberFormatException e) {
      throw new DefinitionException("Invalid number: " + val);
    }
    return defstr + s_key + "=" + val + ":";
  }
}
