package bea.jolt;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

// @class: JoltDefinition
//
// A repository definition, read from and written to its record text:
// KEY:name=value:...:bp:name=value:...:ep:  (bp ... ep: one parameter)

public class JoltDefinition
{
  String typeName;		// Record key, as SVC/<name>
  JoltParam props = new JoltParam();	// The definition's own properties
  Vector<JoltParam> params = new Vector<>();

  // Parse a repository record

  public JoltDefinition(String text)
  {
    StringTokenizer st = new StringTokenizer(text, ":");
    typeName = st.nextToken();

    JoltParam cur = props;
    while (st.hasMoreTokens()) {
      String tok = st.nextToken();
      int i = tok.indexOf('=');
      if (tok.equals("bp")) {
        params.addElement(cur = new JoltParam());
      }
      else if (tok.equals("ep")) {
        cur = props;
      }
      else if (i == -1) {
        throw new DefinitionException("Invalid definition item: " + tok);
      }
      else {
        cur.putProperty(tok.substring(0, i), tok.substring(i+1));
      }
    }
  }

  // Start a new definition of name, stored under repname

  public JoltDefinition(String name, String repname)
  {
    typeName = repname;
  }

  public String getProperty(String key)
  {
    return props.getProperty(key);
  }

  public void putProperty(String key, String val)
  {
    props.putProperty(key, val);
  }

  public Enumeration getParams()
  {
    return params.elements();
  }

  // Add param under name after hint (at the end when hint is null)

  public JoltParam addParam(String name, JoltParam param, JoltParam hint)
  {
    param.putProperty("pn", name);
    params.insertElementAt(param, hint == null ? params.size()
      : params.indexOf(hint) + 1);
    return param;
  }

  public String getTypeName()
  {
    return typeName;
  }

  // The record text

  public String toString()
  {
    StringBuffer sb = new StringBuffer(typeName + ":" + props);
    for (JoltParam jp : params) {
      sb.append("bp:" + jp + "ep:");
    }
    return sb.toString();
  }
}
