package bea.jolt.admin;

import bea.jolt.DefinitionException;

// @interface: JBldSym
//
// Interface class to parse a bulk attribute

interface JBldSym
{
  /**
   * Returns defstr with this key's fragment appended; bRec is the JBldDefRec.
   */
  String proc(String defstr, String val, Object bRec) throws DefinitionException;
}
