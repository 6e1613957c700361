package bea.jolt.admin;

import static org.junit.Assert.*;

import bea.jolt.StandIn;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JbldTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  File repo;
  StandIn server;

  /**
   * Expected encodings of this text: export=false becomes ex=0, access in and out become pa=wr and
   * pa=rd, and count=2 becomes po=2.
   */
  static final String ACCT = "service=ACCT\ninbuf=VIEW32\ninview=ACCTV\nexport=false\n"
    + "param=ID\ntype=integer\naccess=in\nparam=BAL\ntype=double\naccess=out\ncount=2\n";
  static final String UPPER = "service=TOUPPER\ninbuf=STRING\nparam=S\ntype=string\naccess=inout\n";

  @Before
  public void start() throws Exception
  {
    // Each test gets its own empty repository and server process; stop ends the process after the
    // test.
    repo = tmp.newFile();
    server = new StandIn(repo);
  }

  @After
  public void stop()
  {
    server.stop();
  }

  // Run jbld with options on a bulk file holding text; what it printed
  String jbld(String text, String... opts) throws Exception
  {
    File bulk = tmp.newFile();
    Files.writeString(bulk.toPath(), text);
    String[] args = new String[opts.length + 2];
    System.arraycopy(opts, 0, args, 0, opts.length);
    args[opts.length] = server.addr;
    args[opts.length + 1] = bulk.getPath();
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // main reports on System.out, so it is swapped for a buffer; the finally restores it even if
    // main throws.
    System.setOut(new PrintStream(buf));
    try {
      jbld.main(args);
    }
    finally {
      System.setOut(out);
    }
    return buf.toString();
  }

  List<String> records() throws Exception
  {
    return Files.readAllLines(repo.toPath());
  }

  @Test
  public void loadsServicesAndPackage() throws Exception
  {
    String out = jbld(ACCT + UPPER);
    // The count line is matched with its exact padding and tab.
    assertTrue(out, out.contains("Services Inserted:        \t2"));
    assertEquals(List.of("PKG/BULKPKG:ACCT:TOUPPER:",
      "SVC/ACCT:vs=1:bt=VIEW32:vn=ACCTV:ex=0:bp:pn=ID:pt=integer:pf=33554433:pa=wr:ep:"
        + "bp:pn=BAL:pt=double:pf=134217730:pa=rd:po=2:ep:",
      "SVC/TOUPPER:vs=1:bt=STRING:bp:pn=S:pt=string:pf=167772161:pa=rw:ep:"), records());
  }

  @Test
  public void checkOnlyChangesNothing() throws Exception
  {
    jbld(ACCT);
    List<String> before = records();
    // The file now adds TOUPPER and changes ACCT's export, yet with -n the repository must stay
    // byte for byte the same.
    String out = jbld(UPPER + ACCT.replace("false", "true"), "-n");
    assertTrue(out, out.contains("No Changes Made"));
    assertEquals(before, records());
  }

  @Test
  public void badLinesOtherPackagesAndReloads() throws Exception
  {
    // OWN is loaded into package OTHER first, so the later loads into BULKPKG meet it as another
    // package's service.
    jbld("service=OWN\ninbuf=FML\n", "-p", "OTHER");
    // a service of another package is not replaced, also as the file's last
    String out = jbld(ACCT + UPPER + "service=GONE\ninbuf=FML\nservice=OWN\ninbuf=STRING\n");
    assertTrue(out, out.contains("Service [GONE]: Inserted"));
    assertTrue(out, out.contains("Service [OWN] exists in Package [PKG/OTHER]: Not replaced"));

    // a bad line drops its service, also the file's last one; what the file
    // no longer holds goes
    out = jbld(UPPER + "service=OWN\ninbuf=STRING\n"
      + "service=NEW\ninbuf=FML\n" + "service=BAD\ninbuf=FML\nparam=X\ntype=bogus\n");
    assertTrue(out, out.contains("Services Errors:          \t1"));
    // ACCT and GONE are gone, since the file no longer holds them. BAD is dropped for its bogus
    // type, NEW is added, and OWN keeps the FML of its first load.
    assertEquals(List.of("PKG/BULKPKG:TOUPPER:NEW:", "PKG/OTHER:OWN:", "SVC/NEW:vs=1:bt=FML:",
      "SVC/OWN:vs=1:bt=FML:", "SVC/TOUPPER:vs=1:bt=STRING:bp:pn=S:pt=string:pf=167772161:pa=rw:ep:"),
      records());
  }
}
