package bea.jolt.admin;

import bea.jolt.JoltException;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

// @class: jbld
//
// Bulk loader: loads the service definitions of a bulk file into a package
// of the Jolt repository.
//
//   jbld [-n] [-p package] //host:port filename
//     -n  check and report only, change nothing
//     -p  the package (default BULKPKG)

public class jbld {

  public static void main(String[] args)
  {
    boolean del_add = true;
    String pkg = "BULKPKG";
    int i = 0;

    for (; i < args.length && args[i].startsWith("-"); i++) {
      if (args[i].equals("-n")) {
        del_add = false;
      }
      else if (args[i].equals("-p") && i + 1 < args.length) {
        pkg = args[++i];
      }
      else {
        break;
      }
    }
    if (args.length - i != 2) {
      System.err.println("Usage: jbld [-n] [-p package] //host:port filename");
      System.exit(1);
    }

    try (DataInputStream in = new DataInputStream(new FileInputStream(args[i+1]))) {
      AdmSession sess = new AdmSession(args[i]);
      new JBldDefRec(sess, del_add, args[i+1], "PKG/" + pkg).procAdd(in);
    }
    catch (IOException | JoltException e) {
      System.err.println("jbld: " + e.getMessage());
      System.exit(1);
    }
  }
}
