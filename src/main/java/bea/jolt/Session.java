package bea.jolt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

// @class: Session
//
// A connection to the Jolt server. A call sends the service name and its
// fields, and reads back whether it succeeded and the reply's fields; a field
// goes as its name, its number of occurrences and their values.
// The session keeps the definitions read through it.

public class Session
{
  DataInputStream in;
  DataOutputStream out;
  Hashtable<String, JoltDefinition> defs = new Hashtable<>();

  public Session(String host, int port)
  {
    try {
      Socket sock = new Socket(host, port);
      in = new DataInputStream(sock.getInputStream());
      out = new DataOutputStream(sock.getOutputStream());
    }
    catch (IOException e) {
      throw new JoltException("Cannot connect to //" + host + ":" + port
        + ": " + e.getMessage());
    }
  }

  // Call service svc with buf, which then holds the reply; false if it failed

  synchronized boolean call(String svc, Map<String, Vector<String>> buf)
  {
    try {
      out.writeUTF(svc);
      out.writeInt(buf.size());
      for (Map.Entry<String, Vector<String>> f : buf.entrySet()) {
        out.writeUTF(f.getKey());
        out.writeInt(f.getValue().size());
        for (String v : f.getValue()) out.writeUTF(v);
      }
      out.flush();

      boolean ok = in.readBoolean();
      buf.clear();
      for (int n = in.readInt(); n > 0; n--) {
        Vector<String> occ = new Vector<>();
        buf.put(in.readUTF(), occ);
        for (int i = in.readInt(); i > 0; i--) occ.addElement(in.readUTF());
      }
      return ok;
    }
    catch (IOException e) {
      throw new JoltException("Connection to the Jolt server lost: "
        + e.getMessage());
    }
  }

  // Definition type/name, read from the repository unless kept

  public JoltDefinition getDefinition(String type, String name)
  {
    String key = type + "/" + name;
    JoltDefinition jd = defs.get(key);
    if (jd == null) {
      JoltRemoteService gr = new JoltRemoteService(".GETREC", this);
      gr.setString("REPNAME", key);
      gr.call(null);
      defs.put(key, jd = new JoltDefinition(gr.getStringDef("REPVALUE", null)));
    }
    return jd;
  }

  // Drop a kept definition, so that the next use reads it again

  public void flushDefinition(String type, String name)
  {
    defs.remove(type + "/" + name);
  }
}
