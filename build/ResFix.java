import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * ResFix: rewrites AAR resources (written for aapt2 and a recent framework) so
 * that Debian's aapt v1 can link them against the API 29 framework-res.apk.
 * Usage: java ResFix.java <public-android-attrs.txt> <res-dir>...
 * Only the copies under target/ are edited. What it does, in every res dir:
 *  - drops qualifier folders for API 30 and up (values-v31, color-v31, ...);
 *  - macros (aapt2's <macro name="m">v</macro>): @macro/m is replaced by v, macros removed;
 *  - <id name="x"/> becomes <item type="id" name="x"/>;
 *  - <attr format=".." name="android:x"> loses its format (android attrs keep their own);
 *  - <dimen name="x">30%</dimen> becomes <item name="x" type="dimen">30%</item>;
 *  - when x is not an attribute of API 29 (android:lStar, ...): android:x attributes and
 *    <item name="android:x"> style items are removed, and <attr name="android:x"> in a
 *    declare-styleable becomes a local attr android_x, so that the field
 *    R.styleable.Foo_android_x that library code reads still exists.
 */
public class ResFix {
    static Set<String> attrs;
    static final Pattern QUAL_API = Pattern.compile(".*-v(\\d+)$");

    public static void main(String[] args) throws IOException {
        attrs = new HashSet<>(Files.readAllLines(Paths.get(args[0])));
        // RESFIX=minimal: only the aapt2-syntax fixes (ids, formats), no API 30+ downgrade (for comparison)
        boolean minimal = "minimal".equals(System.getenv("RESFIX"));
        List<Path> dirs = Arrays.stream(args).skip(1).map(Paths::get).filter(Files::isDirectory).collect(Collectors.toList());
        int dropped = 0, changed = 0;
        for (Path res : dirs) {
            try (Stream<Path> s = Files.list(res)) {
                for (Path q : s.collect(Collectors.toList())) {
                    Matcher m = QUAL_API.matcher(q.getFileName().toString());
                    if (!minimal && m.matches() && Integer.parseInt(m.group(1)) > 29) { deleteTree(q); dropped++; }
                }
            }
        }
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        List<Path> files = new ArrayList<>();
        for (Path res : dirs) try (Stream<Path> s = Files.walk(res)) {
            s.filter(p -> p.toString().endsWith(".xml")).forEach(files::add);
        }
        for (Path f : files) if (f.getParent().getFileName().toString().startsWith("values")) {
            Matcher m = macro.matcher(read(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String s = read(f), o = s;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (!minimal && s.contains("@macro/")) s = expandMacros(s, macros);
            if (values) {
                if (!minimal) s = macro.matcher(s).replaceAll("");
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                s = s.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
                if (!minimal) s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                if (!minimal) s = removeUnknown(s, "<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</item>)");
                if (!minimal) s = placeholderForUnknown(s);
            } else if (!minimal) {
                s = removeUnknown(s, "\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
            }
            if (!s.equals(o)) { Files.write(f, s.getBytes(StandardCharsets.UTF_8)); changed++; }
        }
        System.out.println("ResFix: " + dirs.size() + " res dirs, " + dropped + " API>29 folders dropped, "
                + macros.size() + " macros expanded, " + changed + " files rewritten");
    }

    static final Set<String> placeholders = new HashSet<>();

    /** Library code reads R.styleable.X_android_lStar: keep that field by declaring a local
     *  attr named android_lStar in its place (never set, so hasValue() is false). */
    static String placeholderForUnknown(String s) {
        Matcher m = Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL).matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String x = m.group(1);
            String r = attrs.contains(x) ? m.group()
                    : placeholders.add(x) ? "<attr name=\"android_" + x + "\" format=\"string\"/>"
                    : "<attr name=\"android_" + x + "\"/>";
            m.appendReplacement(b, Matcher.quoteReplacement(r));
        }
        m.appendTail(b);
        return b.toString();
    }

    static String removeUnknown(String s, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, attrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
        m.appendTail(b);
        return b.toString();
    }

    static String expandMacros(String s, Map<String, String> macros) {
        for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
            StringBuilder b = new StringBuilder();
            while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(b);
            s = b.toString();
        }
        return s;
    }

    static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }

    static void deleteTree(Path p) throws IOException {
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
