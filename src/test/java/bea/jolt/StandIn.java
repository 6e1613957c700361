package bea.jolt;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

// Starts the Jolt server stand-in (stubs/JoltServer.java) on a free loopback
// port with repository file repo.

public class StandIn
{
  Process proc;
  public int port;
  public String addr;		// //localhost:port

  public StandIn(File repo) throws IOException
  {
    // Port "0" lets the server choose a free port; standard error is merged into the output read
    // below.
    proc = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
      "stubs/JoltServer.java", "0", repo.getPath()).redirectErrorStream(true).start();
    // Only the first output line is read. For "//localhost:4321, ...", addr is "//localhost:4321"
    // and port is 4321.
    String line = new BufferedReader(new InputStreamReader(proc.getInputStream())).readLine();
    addr = line.substring(line.indexOf("//"), line.indexOf(','));
    port = Integer.parseInt(addr.substring(addr.lastIndexOf(':') + 1));
  }

  public void stop()
  {
    proc.destroy();
  }
}
