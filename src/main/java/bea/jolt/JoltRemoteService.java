package bea.jolt;

import java.util.Hashtable;
import java.util.Vector;

// @class: JoltRemoteService
//
// A service of the Jolt server and its buffer: named fields, each holding
// string occurrences. After a call the buffer holds the reply.

public class JoltRemoteService
{
  String name;
  Session sess;
  Hashtable<String, Vector<String>> fields = new Hashtable<>();

  public JoltRemoteService(String name, Session sess)
  {
    this.name = name;
    this.sess = sess;
  }

  // Add one more occurrence of field f

  public void addString(String f, String val)
  {
    fields.computeIfAbsent(f, k -> new Vector<>()).addElement(val);
  }

  // Set occurrence 0 of field f

  public void setString(String f, String val)
  {
    Vector<String> occ = fields.computeIfAbsent(f, k -> new Vector<>());
    if (occ.isEmpty()) occ.addElement(val);
    else occ.setElementAt(val, 0);
  }

  public String getStringDef(String f, String def)
  {
    return getStringItemDef(f, 0, def);
  }

  public String getStringItemDef(String f, int i, String def)
  {
    Vector<String> occ = fields.get(f);
    return (occ == null || i >= occ.size()) ? def : occ.elementAt(i);
  }

  public void clear()
  {
    fields.clear();
  }

  // Call the service; tran is the transaction, null for none

  public void call(Object tran)
  {
    if (!sess.call(name, fields)) {
      throw new ApplicationException(name + ": " + getStringDef("STATLIN", ""),
        this);
    }
  }
}
