package bea.jolt;

// @class: ApplicationException
//
// A service call failed; the object is the service, holding the reply

public class ApplicationException extends JoltException
{
  Object obj;

  public ApplicationException(String msg, Object o)
  {
    super(msg);
    obj = o;
  }

  public Object getObject()
  {
    return obj;
  }
}
