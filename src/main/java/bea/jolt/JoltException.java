package bea.jolt;

// @class: JoltException
//
// Base of the exceptions thrown by the Jolt classes; unchecked

public class JoltException extends RuntimeException
{
  public JoltException(String msg)
  {
    super(msg);
  }
}
