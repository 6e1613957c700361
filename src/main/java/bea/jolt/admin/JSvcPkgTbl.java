package bea.jolt.admin;

import bea.jolt.ApplicationException;
import bea.jolt.JoltRemoteService;
import bea.jolt.Session;

import java.util.Hashtable;
import java.util.StringTokenizer;

// @class: JSvcPkgTbl
//
// Tree structure/table to store service names and package names

class JSvcPkgTbl {

  private Hashtable jtree;

  String listOfOrgBulkSvc;

  // Construct service/package repository

  JSvcPkgTbl(Session sess, String pkgname) {
    jtree = new Hashtable(500, 100);
    initTable(sess, pkgname);
  }

  private void initTable(Session sess, String pkgname)
  {
    int i = 0;
    String s;

    JoltRemoteService gk = new JoltRemoteService(".GETKEYS", sess);
    JoltRemoteService gr = new JoltRemoteService(".GETREC", sess);
    try {
      gk.addString("PATTERN", "PKG/*");
      gk.call(null);
    }
    catch(ApplicationException ae) {
      System.err.println("	"+gk.getStringDef("STATLIN", ""));
      System.exit(1);
    }


    try {
      while (true) {
        // A null default ends the loop once i passes the last returned key.
        s = gk.getStringItemDef("REPNAME", i, null);
		if (s == null) break;
		gr.setString("REPNAME", s);
		gr.call(null);
		String svc = gr.getStringDef("REPVALUE", null);

		if (!s.equals(pkgname)) {
		  StringTokenizer st = new StringTokenizer(svc, ":");
		  // The first colon-separated token is not a service name, so only the remaining tokens
		  // are mapped.
		  st.nextToken();  // Skip the first token
		  while (st.hasMoreTokens()) {
		    String tmp = st.nextToken();
		    // If two packages list the same service, the later one overwrites the earlier.
		    jtree.put(tmp, s);
		  }
		}
		else {
		  listOfOrgBulkSvc = svc;
		}
		i++;
      }
    }
    catch(ApplicationException ae) {
      System.err.println("	"+gr.getStringDef("STATLIN", ""));
      System.exit(1);
    }
  }

  /**
   * Returns false and reports the owning package when the service is already packaged.
   */
  boolean isLoadable(String s, int lineno, String stat)
  {
    if (jtree.containsKey(s)) {
      String pkg = (String)jtree.get(s);
	  System.out.println("Line["+lineno+"]: Service ["+s+
	    "] exists in Package [" + pkg+"]: Not replaced");
      return false;
    }
    return true;
  }
}
