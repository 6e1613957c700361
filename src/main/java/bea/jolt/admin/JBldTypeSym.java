package bea.jolt.admin;

import bea.jolt.DefinitionException;
import bea.jolt.SBuffer;

import java.util.Hashtable;

// @class: JBldTypeSym
//
// Parsing rule of buffer/field type

class JBldTypeSym
	implements JBldSym
{
  String s_key;
  Hashtable s_hash;

  // Construct with key and type

  JBldTypeSym(String k, Hashtable h)
  {
    s_key = k;
    s_hash = h;
  }

  // Parse type key/value into defstr string

  public String proc(String defstr, String val, Object bRec)
    throws DefinitionException
  {
    Integer bufID;
    if ((bufID = (Integer)s_hash.get(val)) == null) {
      throw new DefinitionException("Invalid type: " + val);
    }

    // d_id is pre-incremented, so the service's first type gets 1. Any nonzero d_id later makes
    // params and the record end emit "ep:".
    int i = SBuffer.ID(++((JBldDefRec)bRec).d_id, bufID);

    return defstr + s_key + "=" + val + ":pf=" + i + ":";
  }
}
