package bea.jolt.admin;

// @class: JBldAnySym
//
// Parsing rule for bulk values which may be anything

class JBldAnySym
	implements JBldSym
{
  String s_key;

  // Construct with key

  JBldAnySym(String k)
  {
    s_key = k;
  }

  // Parse key/value into defstr string

  public String proc(String defstr, String val, Object bRec)
  {
    return defstr + s_key + "=" + val + ":";
  }
}
