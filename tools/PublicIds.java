// Build step: pins every resource that the res folders define to the id that the first commit's R.java gives it.
// Writes <out>/values/public.xml (and ids.xml declaring every view id of R.java) for aapt.
// Usage: java tools/PublicIds.java R.java OUT_DIR RES_DIR...
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.*;

public class PublicIds {
    /**
     * Reads R.java as text and records each resource as "type/name" mapped to its hex id, keeping
     * R.java's order so public.xml lists them the same way. The styleable class is skipped because
     * its ints are attribute indices, not resource ids.
     */
    public static void main(String[] args) throws Exception {
        String r = new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8);
        Map<String, String> ids = new LinkedHashMap<>(); // "type/name" -> id
        String type = null;
        // Works one line at a time: the nearest "static final class" line above a field gives that
        // field's type. This relies on each declaration sitting on its own line.
        for (String line : r.split("\n")) {
            Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
            if (c.find()) { type = c.group(1); continue; }
            Matcher m = Pattern.compile("static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);", Pattern.UNICODE_CHARACTER_CLASS).matcher(line);
            // Only hex literals match. For example, "static final int app_name=0x7f0b0001;" under
            // class string records "string/app_name" -> "0x7f0b0001".
            if (m.find() && type != null && !type.equals("styleable")) ids.put(type + "/" + m.group(1), m.group(2));
        }
        Set<String> defined = new TreeSet<>();
        // Every argument from index 2 on is a res folder; a folder that cannot be listed gives
        // null and is skipped.
        for (int i = 2; i < args.length; i++) {
            File[] dirs = new File(args[i]).listFiles();
            if (dirs == null) continue;
            for (File dir : dirs) {
                // Qualifiers are dropped, so "drawable-hdpi" gives "drawable" and "values-zh"
                // gives "values".
                String t = dir.getName().split("-")[0];
                File[] files = dir.listFiles();
                if (files == null) continue;
                for (File f : files) {
                    if (!t.equals("values")) {
                        // For file resources the name is the file name without its extension, and
                        // without ".9" too, so "bg.9.png" becomes "drawable/bg".
                        defined.add(t + "/" + f.getName().replaceAll("(\\.9)?\\.\\w+$", ""));
                        continue;
                    }
                    // Comments are stripped first so that commented-out entries are not counted as
                    // defined.
                    String x = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replaceAll("(?s)<!--.*?-->", "");
                    Matcher e = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|array|attr|bool|integer|plurals|drawable|item)\\b([^>]*)>").matcher(x);
                    while (e.find()) {
                        Matcher n = Pattern.compile("\\bname=\"([^\"]+)\"").matcher(e.group(2));
                        if (!n.find()) continue;
                        String kind = e.group(1);
                        // An item only counts when it has a type attribute, which then becomes its
                        // kind: <item type="id" name="x"/> gives "id/x".
                        if (kind.equals("item")) {
                            Matcher it = Pattern.compile("\\btype=\"(\\w+)\"").matcher(e.group(2));
                            if (!it.find()) continue;
                            kind = it.group(1);
                        }
                        // Both string-array and integer-array are filed under "array", the class
                        // R.java puts them in.
                        if (kind.endsWith("-array")) kind = "array";
                        // Dots become underscores to match R field names, so style "Theme.App"
                        // gives "style/Theme_App".
                        defined.add(kind + "/" + n.group(1).replace('.', '_'));
                    }
                }
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder idx = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, String> e : ids.entrySet()) {
            String[] tn = e.getKey().split("/");
            // Every id from R.java is declared in ids.xml and pinned in public.xml whether or not
            // a res file defines it. Other types are pinned only when the scan above found them.
            if (tn[0].equals("id")) idx.append("  <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
            else if (!defined.contains(e.getKey())) continue;
            pub.append("  <public type=\"").append(tn[0]).append("\" name=\"").append(tn[1])
               .append("\" id=\"").append(e.getValue()).append("\"/>\n");
        }
        // args[1] is the output root. Both files are overwritten on each run.
        File values = new File(args[1], "values");
        values.mkdirs();
        Files.write(new File(values, "public.xml").toPath(), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(values, "ids.xml").toPath(), (idx + "</resources>\n").getBytes(StandardCharsets.UTF_8));
    }
}
