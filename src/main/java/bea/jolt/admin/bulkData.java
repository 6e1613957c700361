package bea.jolt.admin;

import java.io.DataInputStream;

// @class: bulkData
//
// Read state of a bulk input file

class bulkData {

  DataInputStream input;	// The bulk input file
  String buf;			// Current line
  int line = 0;			// Current line number
  String attr;			// Keyword of the current line
  String val;			// Value of the current line

  bulkData(DataInputStream in)
  {
    input = in;
  }
}
