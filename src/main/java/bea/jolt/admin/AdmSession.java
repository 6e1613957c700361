/*
 * Opens a Session to an address written as //host:port, splitting it at the last colon into the
 * host text and the port number.
 */
package bea.jolt.admin;

import bea.jolt.JoltException;
import bea.jolt.Session;

// @class: AdmSession
//
// Session of the admin tools, to the Jolt server at //host:port

class AdmSession extends Session
{
  AdmSession(String addr)
  {
    // Arguments are evaluated left to right, so host checks the address's form before port parses
    // it.
    super(host(addr), port(addr));
  }

  private static String host(String addr)
  {
    if (!addr.startsWith("//") || addr.indexOf(':') == -1) {
      throw new JoltException("Invalid address: " + addr + " (//host:port)");
    }
    // For "//srv:9000" this gives host "srv" and port 9000.
    return addr.substring(2, addr.lastIndexOf(':'));
  }

  private static int port(String addr)
  {
    try {
      return Integer.parseInt(addr.substring(addr.lastIndexOf(':') + 1));
    }
    catch (NumberFormatException e) {
      throw new JoltException("Invalid port: " + addr);
    }
  }
}
