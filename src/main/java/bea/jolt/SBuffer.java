package bea.jolt;

// @class: SBuffer
//
// Field identifiers of a service buffer: the type code above the number

public class SBuffer
{
  static final int NUMBITS = 25;

  // Field id of parameter number id of type code type

  public static int ID(int id, int type)
  {
    return (type << NUMBITS) | id;
  }

  // Parameter number of field id fid

  public static int number(int fid)
  {
    return fid & ((1 << NUMBITS) - 1);
  }
}
