package bea.jolt;

// @class: DefinitionException
//
// A bad definition or definition value

public class DefinitionException extends JoltException
{
  public DefinitionException(String msg)
  {
    super(msg);
  }
}
