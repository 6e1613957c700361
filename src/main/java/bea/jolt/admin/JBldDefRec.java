package bea.jolt.admin;

import bea.jolt.ApplicationException;
import bea.jolt.DefinitionException;
import bea.jolt.JoltRemoteService;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

// @class: JBldDefRec
//
// State and definition tables for a bulk load

class JBldDefRec {

  // Bulk data type table used by key "inbuf" and "outbuf"
  
  static Hashtable d_buf = new Hashtable(6);
  static Hashtable d_data;	// Bulk data type table used by key "type"
  static Hashtable d_acc;	// Access table used by key "access"
  static Hashtable d_bool;	// Boolean table used by key "export"
  static Hashtable d_keys;	// Bulk key symbol table

  static JSvcPkgTbl t_jrep;	// Package/service repository

  String fileName;		// Name of the bulk input file
  String d_pkg;			// Package name

  JoltRemoteService d_addService;	// JSH service to add a record
  JoltRemoteService d_delService;	// JSH service to delete a record

  JoltRemoteService d_flushService;	// JSH service to flush its cache

  String d_svc;			// Current service name
  int d_svcLineNo;		// Line number where "service" keyword is read
  String d_lastsvc;		// Previous service name
  int d_id = 0;			// ID portion of param's buffer type
  int d_count = 0;		// Number of services inserted

  int d_read = 0;		// Number of services defined in bulk file
  int d_warning = 0;		// Number of services not replaced
  boolean d_error;		// Did an error occur?
  int d_syncCount = 0;		// Number of obsolete services in bulk package

  // Constructor
	
  JBldDefRec(AdmSession sess, boolean del_add, String file, String pkg)
  {
    d_pkg = pkg;
    fileName = file;
    t_jrep = new JSvcPkgTbl(sess, pkg);

    // Without del_add all three services stay null: addRec and delRec only print and report
    // success, so the load is a dry run.
    if (del_add) {
      d_addService   = new JoltRemoteService(".ADDREC", sess);
      d_delService   = new JoltRemoteService(".DELREC", sess);
      d_flushService = new JoltRemoteService(".FLUSHCACHE", sess);
    }
    else {
      d_flushService = null;
      d_delService   = null;
      d_addService   = null;
    }
  }

  /**
   * Reads key=value lines and builds one record string per service. Each "service" line stores the
   * previous service's record through JBldSvcSym. Lines without '=' are ignored.
   */
  void procAdd(DataInputStream handle)
  {
    int i;
    bulkData bData = new bulkData(handle);

    String defstr = "";
    boolean newSvc = true;

    try {
      d_count = 0;
      d_read = 0;
      d_error = false;

      // Turns d_pkg into "pkg:" so accepted names can be appended as "name:". dropLastSvcInPkg and
      // the colon test below rely on this form.
      d_pkg += ":";

      while ((bData.buf=handle.readLine()) != null) {
		bData.line++;

		if ((i = bData.buf.indexOf('=')) == -1) continue;

		bData.attr = bData.buf.substring(0,i);
		bData.val  = bData.buf.substring(i+1);

		if (bData.attr.equals("service")) {
		  // d_lastsvc names the service whose record is still pending in defstr, and addRec prints
		  // it when that record is stored.
		  d_lastsvc = d_svc;
		  while (true) {
 			d_svc = bData.val;
			d_svcLineNo = bData.line;
            // A service owned by another package is skipped whole and counted both as read and as
            // not replaced.
            if (t_jrep.isLoadable(bData.val, d_svcLineNo, "loaded")) {
		  	  break;
			}
			d_warning++;
			d_read++;
			// Hitting end of file while skipping stops all formatting, and the pending record
			// keeps d_lastsvc as its name.
			if (!skipToNextSvc(bData)) {
			  newSvc = false;
			  break;
			}
		  }
		}
	
		if (newSvc) {
		  try {
		    defstr = format(defstr,bData.attr,bData.val);
		  }
		  catch (DefinitionException e) {
			d_error = true;
			System.err.println("	Error on line " + bData.line + ": "
			  + e.getMessage());
		  }
		}
      }

      if (defstr.length() != 0) {
		// Closes the last param once a type was given in this service.
		if (d_id != 0) defstr += "ep:";

		// A bad line anywhere in the last service drops it from the package list, and nothing is
		// stored for it.
		if (d_error) {
		  dropLastSvcInPkg();
		  d_error = false;
		}
		else {
		  if (newSvc) d_lastsvc = d_svc;
		  if (addRec(defstr)) {
		    d_count++;
		  }
		}
      }

      // Runs only if at least one service was accepted. Old services are removed first, then the
      // package record is stored; a null d_svc makes addRec treat it as the package.
      if (d_pkg.lastIndexOf(':') != d_pkg.indexOf(':')) {
		syncBulk(t_jrep.listOfOrgBulkSvc, d_pkg);
		d_svc = null;
		addRec(d_pkg);
      }

      // Flush jserver cache - jrepository has been updated.

      if (d_flushService != null) {
	    try {
          // Sends the REPNAME keys queued by addRec and syncBulk so the JSH drops its cached
          // copies.
          d_flushService.call(null);
	    } catch (ApplicationException e) {
		  System.err.println("Warning: jrepository is updated\n" +
		    "	but, it failed to sync with the cached data in JSH.\n");
	      System.err.println("	" + d_flushService.getStringDef("STATLIN", ""));
        }
	  }

      System.out.println("\n\n");
      System.out.println("BULK LOAD SUMMARY");
      System.out.println("-----------------");
      System.out.println("Bulk load file name:      	" + fileName);
      System.out.println("Services Defined in file: 	" + d_read);
      System.out.println("Services Inserted:        	" + d_count);
      System.out.println("Services Not Replaced:    	" + d_warning);
      // Errors are whatever was read but neither inserted nor skipped.
      System.out.println("Services Errors:          	" + (d_read - d_count - d_warning));
      System.out.println("Previous Bulk Services Deleted:	" + d_syncCount + "\n\n");

      if (d_addService == null) {
        System.out.println("************************************************\n" +
          "***    No Changes Made to Jolt REPOSITORY    ***\n" +
          "************************************************\n\n");
      }
    }
    catch (IOException e) {
    }

  }

  /**
   * Stores one record. A set d_error means the pending service had a bad line, so the flag is
   * cleared and the record is dropped.
   */
  boolean addRec(String records)
  {
    if (d_error) {
      d_error=false;
     return(false);
    }

    if (d_svc != null) {
      System.out.println("Line["+d_svcLineNo+"]: Service ["+d_lastsvc+"]: Inserted");
    }
    else {
      int sPtr = d_pkg.indexOf(':');
      String lpkg = d_pkg.substring(0,sPtr);

      System.out.println("Package [" + lpkg + "]: Inserted");
    }

    if (d_addService == null) return true;

    try {
      if (d_svc != null) {
        // Queues the key for the cache flush at the end of procAdd. d_flushService is non-null
        // whenever d_addService is.
        d_flushService.addString("REPNAME", "SVC/"+d_lastsvc);
      }

      d_addService.clear();
      d_addService.setString("REPVALUE", records);
      d_addService.call(null);
      return(true);
    }
    catch(ApplicationException ae) {
      System.err.println("	" + d_addService.getStringDef("STATLIN", ""));
      return(false);
    }
  }

  boolean delRec(String key, String what)
  {
    System.out.println(what + " [" + key + "]: Deleted");

    if (d_delService == null) return true;

    try {
      d_delService.clear();
      d_delService.setString("REPNAME", key);
      d_delService.call(null);
      return(true);
    }
    catch(ApplicationException ae) {
      System.err.println("	" + d_delService.getStringDef("STATLIN", ""));
      return(false);
    }
  }

  /**
   * Reads ahead to the next "service" line and leaves it in bData. Returns false at end of file or
   * on a read error.
   */
  private boolean skipToNextSvc(bulkData bData)
  {
    int i;

    try {
  	while ((bData.buf=bData.input.readLine()) != null) {
	  bData.line++;
	  if ((i = bData.buf.indexOf('=')) == -1) continue;

	  bData.attr = bData.buf.substring(0,i);
	  bData.val  = bData.buf.substring(i+1);

	  if (bData.attr.equals("service")) {
	    return true;
          }
      }
    }
    catch (IOException e) {
    }
    return false;
  }

  /**
   * Removes the last service name, e.g. "pkg:a:b:" becomes "pkg:a:". A bare "pkg:" is left
   * unchanged.
   */
  void dropLastSvcInPkg()
  {
    int sPtr = d_pkg.lastIndexOf(':');

    if (sPtr != d_pkg.indexOf(':')) {
	  String tmpStr = d_pkg.substring(0,sPtr);
	  sPtr = tmpStr.lastIndexOf(':');
	  d_pkg = tmpStr.substring(0,sPtr+1);
    }
  }

  /**
   * lst is the package's stored value from before this load, and is null if the package is new.
   * The old package record is deleted so it can be stored again. Each listed service absent from
   * pkg's names is deleted and queued for the cache flush.
   */
  void syncBulk(String lst, String pkg)
  {
    if (lst == null) return;

    int sptr;
    String name;

    sptr = pkg.indexOf(':');
    name = pkg.substring(sptr+1);

    String tmppkg = pkg.substring(0, sptr);
    delRec(tmppkg, "Previous Package");

    StringTokenizer st = new StringTokenizer(lst, ":");
    // The first token is not a service name and is skipped.
    d_svc = st.nextToken();
    while (st.hasMoreTokens()) {
      String tmpsvc = st.nextToken();
      if (name.indexOf(tmpsvc+':') == -1) {
        d_syncCount++;
        delRec("SVC/"+tmpsvc, "Previous Bulk Service");
        if (d_flushService != null) {
          d_flushService.addString("REPNAME", "SVC/"+tmpsvc);
        }
      }
    }
  }

  // @method: format
  //
  // format a key/value if it's supported, otherwise throw an exception

  private String format(String defstr, String key, String val)
    throws DefinitionException
  {
    JBldSym tmpKey;

    // Keywords are case sensitive. An unknown one rejects its line, not the file.
    if ((tmpKey = (JBldSym)d_keys.get(key)) == null) {
      throw new DefinitionException("Invalid keyword: \"" + key + "=" + val
	+ "\"");
    }

    if (val == null) {
      throw new DefinitionException(key + " value is null");
    }

    return tmpKey.proc(defstr, val, this);
  }

  static {
    // buffer types

    d_buf.put("FML", "FML");
    d_buf.put("FML32", "FML32");
    d_buf.put("VIEW", "VIEW");
    d_buf.put("VIEW32", "VIEW32");
    d_buf.put("CARRAY", "CARRAY");
    d_buf.put("XML", "XML");
    d_buf.put("STRING", "STRING");
    d_buf.put("X_COMMON", "X_COMMON");
    d_buf.put("X_C_TYPE", "X_C_TYPE");
    d_buf.put("X_OCTET", "X_OCTET");

    // field types, mapped to their buffer type codes

    d_data = new Hashtable(8);
    d_data.put("byte", new Integer(2));
    d_data.put("short", new Integer(0));
    d_data.put("int", new Integer(1));
    d_data.put("integer", new Integer(1));
    d_data.put("float", new Integer(3));
    d_data.put("double", new Integer(4));
    d_data.put("string", new Integer(5));
    d_data.put("carray", new Integer(6));
    d_data.put("xml", new Integer(6));

    d_acc = new Hashtable(4);
    d_acc.put("in", "wr");
    d_acc.put("out", "rd");
    d_acc.put("inout", "rw");
    d_acc.put("noaccess", "na");

    d_bool = new Hashtable(2);
    d_bool.put("true", "1");
    d_bool.put("false", "0");

    // Keys are the words allowed left of '='. inbuf and outbuf share one table but write different
    // keys.
    d_keys = new Hashtable(17);
    d_keys.put("service", new JBldSvcSym());
    d_keys.put("inbuf", new JBldValSym("bt", d_buf));
    d_keys.put("outbuf", new JBldValSym("BT", d_buf));
    d_keys.put("inview", new JBldAnySym("vn"));
    d_keys.put("outview", new JBldAnySym("VN"));
    d_keys.put("export", new JBldValSym("ex", d_bool));
    d_keys.put("param", new JBldParamSym("bp:pn"));
    d_keys.put("fieldname", new JBldAnySym("fn"));
    d_keys.put("fieldindex", new JBldIntSym("fi"));
    d_keys.put("type", new JBldTypeSym("pt", d_data));
    d_keys.put("access", new JBldValSym("pa", d_acc));
    d_keys.put("count", new JBldIntSym("po"));
  }
}
