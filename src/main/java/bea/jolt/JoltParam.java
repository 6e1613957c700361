package bea.jolt;

import java.util.LinkedHashMap;

// @class: JoltParam
//
// A parameter of a definition: its properties (pn, pt, pf, pa, ...)

public class JoltParam
{
  LinkedHashMap<String, String> props = new LinkedHashMap<>();

  public String getName()
  {
    return getProperty("pn");
  }

  public String getProperty(String key)
  {
    return props.get(key);
  }

  public void putProperty(String key, String val)
  {
    props.put(key, val);
  }

  // Properties in record text form: key=value:...

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    props.forEach((k, v) -> sb.append(k + "=" + v + ":"));
    return sb.toString();
  }
}
