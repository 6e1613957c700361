// Stand-in for the Jolt server (Tuxedo with its Jolt listener and repository
// server), which can't be had here. It listens on loopback and answers the
// services the Jolt admin tools call, keeping the repository in a text file,
// one record per line (the key is the text up to the first ':'):
//   .GETKEYS PATTERN (a trailing * matches any end) -> REPNAME occurrences
//   .GETREC REPNAME -> REPVALUE        .ADDREC REPVALUE        .DELREC REPNAME
//   .FLUSHCACHE REPNAME (it keeps no cache: nothing to drop)
//   TOUPPER: its fields upper-cased, the one application service to test with.
// A failed call answers STATLIN with the reason. Protocol: see bea.jolt.Session.
//
// Run: java stubs/JoltServer.java PORT REPOSITORY-FILE   (PORT 0: any free port)

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public class JoltServer {
  static TreeMap<String, String> repo = new TreeMap<>();
  static Path file;

  public static void main(String[] args) throws IOException {
    file = Paths.get(args[1]);
    if (Files.exists(file))
      for (String rec : Files.readAllLines(file))
        if (!rec.isEmpty()) repo.put(key(rec), rec);
    ServerSocket ss = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
    System.out.println("Jolt server stand-in on //localhost:" + ss.getLocalPort() + ", repository " + file);
    while (true) {
      Socket s = ss.accept();
      new Thread(() -> serve(s)).start();
    }
  }

  static String key(String rec) {
    int i = rec.indexOf(':');
    return i == -1 ? rec : rec.substring(0, i);
  }

  static void serve(Socket s) {
    try (DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
         DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()))) {
      while (true) {
        String svc = in.readUTF();
        Map<String, List<String>> buf = new LinkedHashMap<>();
        for (int n = in.readInt(); n > 0; n--) {
          List<String> occ = new ArrayList<>();
          buf.put(in.readUTF(), occ);
          for (int i = in.readInt(); i > 0; i--) occ.add(in.readUTF());
        }
        String err;
        synchronized (repo) {
          err = run(svc, buf);
        }
        if (err != null) buf.put("STATLIN", List.of(err));
        out.writeBoolean(err == null);
        out.writeInt(buf.size());
        for (Map.Entry<String, List<String>> f : buf.entrySet()) {
          out.writeUTF(f.getKey());
          out.writeInt(f.getValue().size());
          for (String v : f.getValue()) out.writeUTF(v);
        }
        out.flush();
      }
    } catch (IOException e) {
      // the client closed its session
    }
  }

  // Run service svc on buf; the reason on failure, else null
  static String run(String svc, Map<String, List<String>> buf) throws IOException {
    String arg = buf.containsKey("REPNAME") ? buf.get("REPNAME").get(0) : null;
    switch (svc) {
    case ".GETKEYS":
      String pat = buf.get("PATTERN").get(0);
      List<String> keys = new ArrayList<>();
      for (String k : repo.keySet())
        if (pat.endsWith("*") ? k.startsWith(pat.substring(0, pat.length() - 1)) : k.equals(pat)) keys.add(k);
      buf.put("REPNAME", keys);
      return null;
    case ".GETREC":
      if (!repo.containsKey(arg)) return "Record " + arg + " not found";
      buf.put("REPVALUE", List.of(repo.get(arg)));
      return null;
    case ".ADDREC":
      String rec = buf.get("REPVALUE").get(0);
      repo.put(key(rec), rec);
      return save();
    case ".DELREC":
      if (repo.remove(arg) == null) return "Record " + arg + " not found";
      return save();
    case ".FLUSHCACHE":
      return null;
    case "TOUPPER":
      for (List<String> occ : buf.values()) occ.replaceAll(String::toUpperCase);
      return null;
    default:
      return "Service " + svc + " is not available";
    }
  }

  static String save() throws IOException {
    Files.write(file, repo.values());
    return null;
  }
}
