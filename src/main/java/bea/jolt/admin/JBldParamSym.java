package bea.jolt.admin;

import bea.jolt.DefinitionException;

// @class: JBldParamSym
//
// Parsing rule for bulk param values.

class JBldParamSym
	implements JBldSym
{
  String s_key;

  // Construct with key

  JBldParamSym(String k)
  {
    s_key = k;
  }

  // Parse param key/value into defstr string

  public String proc(String defstr, String val, Object o)
    throws DefinitionException
  {
    if (((JBldDefRec)o).d_id != 0) {
      defstr += "ep:";
    }
    return defstr + s_key + "=" + val + ":";
  }
}
