package bea.jolt.admin;

import bea.jolt.DefinitionException;

// @class: JBldSvcSym
//
// Symbol syntax translation for key=service

class JBldSvcSym
  implements JBldSym
{
  // Constructor

  JBldSvcSym() {
  }

  // Parse service key/value into defstr string

  public String proc(String defstr, String val, Object bRec) throws DefinitionException
  {
    JBldDefRec bDef = (JBldDefRec)bRec;
    if (defstr.length() != 0) {
      if (bDef.d_error) {
        bDef.dropLastSvcInPkg();
      }

      if (bDef.d_id != 0) defstr += "ep:";

      if (bDef.addRec(defstr)) {
        bDef.d_count++;
      }
    }

    bDef.d_id = 0;
    bDef.d_read++;
    bDef.d_pkg += (val + ":");

    return "SVC/" + val +":vs=1:";
  }
}
