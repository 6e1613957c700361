package bea.jolt;

import static org.junit.Assert.*;

import java.util.Enumeration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JoltTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void definitionTextReadsBackTheSame()
  {
    // Each parameter is bracketed by bp and ep; this record holds two, P and Q.
    String rec = "SVC/NAME:vs=1:bt=FML:ex=1:bp:pn=P:pt=string:pf=N:pa=rw:ep:"
      + "bp:pn=Q:pt=short:pf=2:ep:";
    JoltDefinition jd = new JoltDefinition(rec);
    assertEquals(rec, jd.toString());
    assertEquals("SVC/NAME", jd.getTypeName());
    assertEquals("FML", jd.getProperty("bt"));
    Enumeration e = jd.getParams();
    assertEquals("P", ((JoltParam) e.nextElement()).getName());
    assertEquals("short", ((JoltParam) e.nextElement()).getProperty("pt"));
    assertFalse(e.hasMoreElements());

    try {
      // The entry junk has no value, so parsing must fail with a message naming it.
      new JoltDefinition("SVC/X:vs=1:junk:");
      fail();
    }
    catch (DefinitionException ex) {
      assertTrue(ex.getMessage().contains("junk"));
    }
  }

  @Test
  public void newDefinitionAddsParamsAfterTheHint()
  {
    JoltDefinition jd = new JoltDefinition("X", "SVC/X");
    jd.putProperty("bt", "STRING");
    JoltParam a = new JoltParam(), b = new JoltParam(), c = new JoltParam();
    // The inner call adds C with no hint, and its result is A's hint; B then follows A, so the
    // expected order is C, A, B.
    jd.addParam("A", a, jd.addParam("C", c, null));
    jd.addParam("B", b, a);
    assertEquals("SVC/X:bt=STRING:bp:pn=C:ep:bp:pn=A:ep:bp:pn=B:ep:", jd.toString());
  }

  @Test
  public void failedCallRaisesApplicationExceptionWithStatlin() throws Exception
  {
    StandIn server = new StandIn(tmp.newFile());
    try {
      Session sess = new Session("localhost", server.port);
      JoltRemoteService gr = new JoltRemoteService(".GETREC", sess);
      gr.setString("REPNAME", "SVC/NONE");
      try {
        gr.call(null);
        fail();
      }
      catch (ApplicationException ae) {
        assertSame(gr, ae.getObject());
        assertEquals("Record SVC/NONE not found", gr.getStringDef("STATLIN", null));
      }
    }
    finally {
      // The server process is killed even when an assertion fails.
      server.stop();
    }
  }
}
