package bea.jolt.admin;

import bea.jolt.DefinitionException;

import java.util.Hashtable;

// @class: JBldValSym
//
// Parsing rule of bulk key/value pair

class JBldValSym
	implements JBldSym
{
  String s_key;
  Hashtable s_hash;

  // Construct with key and value

  JBldValSym(String k, Hashtable h)
  {
    s_key = k;
    s_hash = h;
  }

  // Parse key/value into defstr string

  public String proc(String defstr, String val, Object bRec)
    throws DefinitionException
  {
    String tmpVal;
    if ((tmpVal = (String)s_hash.get(val)) == null) {
      throw new DefinitionException("Invalid value: " + val);
    }
    return defstr + s_key + "=" + tmpVal + ":";
  }
}
