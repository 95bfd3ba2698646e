import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resource/AAR preparation for a plain Maven build (run with `java tools/AndroidPrep.java ...`).
 *  0. stages src/main/java less the files listed in build/left-out.txt into target/staged-src (hard links);
 *  1. unzips target/aar-files/<scope>/*.aar (written by dependency:copy-dependencies) to target/aar/<name>/,
 *     rewriting aapt2-only syntax in res/ so Debian's aapt (v1) accepts it;
 *  2. extracts each AAR's classes.jar and libs/*.jar into target/classes (test scope: target/test-classes);
 *  3. builds target/android-stub/stub.apk: the public framework resources of android-all (API 35) missing from
 *     framework-res.apk (API 29), pinned to their real ids, so aapt can link against them (-I twice);
 *  4. runs aapt (v1): resources apk for Robolectric + R.txt (types that public.xml leaves unpinned are pinned
 *     first, see pinRemainingTypes);
 *  5. writes compact R.java files: the app's, each AAR package's from its own R.txt with the final ids, and
 *     for every other package whose R the staged code names, the app's symbols that the code uses.
 * args: basedir builddir appPackage android-all.jar framework-res.apk
 */
public class AndroidPrep {
    static final String AAPT = System.getProperty("aapt", "aapt");
    // formats of framework attrs newer than API 29 that libraries use (others: no format = any)
    static final Map<String, String> NEW_ATTR_FORMATS = Map.of("lStar", "float");

    public static void main(String[] a) throws Exception {
        Path base = Paths.get(a[0]), build = Paths.get(a[1]);
        String pkg = a[2];
        Path androidAll = Paths.get(a[3]), frameworkRes = Paths.get(a[4]);
        long t0 = System.currentTimeMillis();

        // 0. sources: src/main/java less build/left-out.txt
        Set<String> usedSymbols = new HashSet<>(), rPackages = new TreeSet<>();
        stageSources(base, build.resolve("staged-src"), usedSymbols, rPackages);

        // 1+2. AARs
        Path aarFiles = build.resolve("aar-files"), aarDir = build.resolve("aar");
        List<Path> resDirs = new ArrayList<>();
        Map<String, String> macros = new HashMap<>();
        List<Path> aars;
        try (Stream<Path> s = Files.walk(aarFiles)) {
            aars = s.filter(p -> p.toString().endsWith(".aar") && !p.getParent().getFileName().toString().equals("jetify"))
                    .sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            boolean test = aar.getParent().getFileName().toString().equals("test");
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path out = aarDir.resolve(name);
            deleteTree(out);
            unzip(aar, out, e -> !e.startsWith("jni/") && !e.startsWith("lint"));
            Path classesOut = build.resolve(test ? "test-classes" : "classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar"));
            if (Files.isDirectory(out.resolve("libs")))
                try (Stream<Path> s = Files.list(out.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            for (Path j : jars)
                unzip(j, classesOut, e -> !e.equals("META-INF/MANIFEST.MF") && !e.endsWith("module-info.class"));
            if (test) continue;
            Path res = out.resolve("res");
            if (Files.isDirectory(res)) {
                collectMacros(res, macros);
                resDirs.add(res);
            }
        }
        for (Path res : resDirs) sanitize(res, macros);
        // jars built on the old support library (aar-files/jetify, see pom.xml): their classes go into
        // target/classes with the support names rewritten to AndroidX, as Jetifier does
        Path jetify = aarFiles.resolve("jetify");
        if (Files.isDirectory(jetify))
            try (Stream<Path> s = Files.list(jetify)) {
                for (Path j : s.filter(p -> p.toString().endsWith(".jar") || p.toString().endsWith(".aar")).collect(Collectors.toList()))
                    unzipJetified(j, build.resolve("classes"));
            }

        // aapt1 wants every id declared before use (forward @id refs, ids pinned in public.xml):
        // declare all ids used anywhere in a generated values file, linked as the lowest-priority overlay
        Set<String> ids = new TreeSet<>();
        Pattern idRef = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
        List<Path> allRes = new ArrayList<>(resDirs);
        allRes.add(base.resolve("src/main/res"));
        for (Path res : allRes)
            for (Path f : xmlFiles(res)) {
                Matcher m = idRef.matcher(Files.readString(f));
                while (m.find()) ids.add(m.group(1));
            }
        Path idsRes = build.resolve("aapt-ids/res");
        deleteTree(idsRes);
        Files.createDirectories(idsRes.resolve("values"));
        Files.writeString(idsRes.resolve("values/ids.xml"), ids.stream()
                .map(i -> "<item type=\"id\" name=\"" + i + "\"/>")
                .collect(Collectors.joining("\n", "<resources>\n", "\n</resources>\n")));
        resDirs.add(idsRes);

        // 3. framework stub
        Path stub = build.resolve("android-stub/stub.apk");
        if (!Files.exists(stub)) buildStub(androidAll, frameworkRes, stub.getParent());

        // 4. aapt: resources apk + R.txt; R classes are written from R.txt (aapt's --extra-packages
        //    would write a full, javadoc-laden copy of every symbol for each of the ~35 packages: ~90 MB)
        Path scratch = build.resolve("aapt-r");
        deleteTree(scratch);
        Files.createDirectories(scratch);
        List<String> common = new ArrayList<>(List.of(AAPT, "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes.toString(), "-I", stub.toString(),
                "-J", scratch.toString(), "--output-text-symbols", scratch.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) common.addAll(List.of("-S", r.toString()));
        long t1 = System.currentTimeMillis();
        Path appPublic = base.resolve("src/main/res/values/public.xml");
        if (Files.exists(appPublic)) pinRemainingTypes(appPublic, common, scratch, idsRes.resolve("values/public-auto.xml"));
        List<String> cmd = new ArrayList<>(common);
        cmd.addAll(List.of("-F", build.resolve("resources.ap_").toString()));
        if (Files.isDirectory(base.resolve("src/main/assets")))
            cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        run(cmd);
        long aaptMs = System.currentTimeMillis() - t1;

        // 5. R classes: the app's from aapt's R.txt, each library's from its own R.txt with the app's final ids
        Path gen = build.resolve("generated-sources/aapt");
        deleteTree(gen);
        Map<String, String> appSymbols = new LinkedHashMap<>();   // "type name" -> full R.txt line
        for (String l : Files.readAllLines(scratch.resolve("R.txt"))) {
            String[] f = l.split(" ", 4);
            if (f.length == 4) appSymbols.put(f[1] + " " + f[2], l);
        }
        // attribute indices the code reads under a plain name (R.styleable.headerText for NVRDetectItemView_headerText):
        // tools/ResGen.py lists them in build/styleable-indices.txt ("headerText NVRDetectItemView_headerText")
        Path indices = base.resolve("build/styleable-indices.txt");
        if (Files.exists(indices))
            for (String l : Files.readAllLines(indices)) {
                String[] f = l.split(" ");
                String target = f.length == 2 ? appSymbols.get("styleable " + f[1]) : null;
                if (target != null) appSymbols.putIfAbsent("styleable " + f[0], "int styleable " + f[0] + " " + target.split(" ", 4)[3]);
            }
        writeR(gen, pkg, appSymbols.values());
        Map<String, Map<String, Boolean>> libSymbols = new TreeMap<>();   // package -> "type name" -> is int[]
        for (Path aar : aars) {
            Path rtxt = aarDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", "")).resolve("R.txt");
            Path manifest = rtxt.resolveSibling("AndroidManifest.xml");
            if (aar.getParent().getFileName().toString().equals("test") || !Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (!m.find() || m.group(1).equals(pkg)) continue;
            Map<String, Boolean> keys = libSymbols.computeIfAbsent(m.group(1), k -> new LinkedHashMap<>());
            for (String l : Files.readAllLines(rtxt)) {
                String[] f = l.split(" ", 4);
                if (f.length == 4) keys.put(f[1] + " " + f[2], f[0].equals("int[]"));
            }
        }
        int missing = 0;
        rPackages.removeAll(libSymbols.keySet());
        rPackages.remove(pkg);
        for (String p : rPackages) {   // packages of the code's own that name an R: the app's resources the code uses
            List<String> lines = new ArrayList<>();
            for (Map.Entry<String, String> e : appSymbols.entrySet())
                if (usedSymbols.contains(e.getKey())) lines.add(e.getValue());
            writeR(gen, p, lines);
        }
        for (Map.Entry<String, Map<String, Boolean>> e : libSymbols.entrySet()) {
            List<String> lines = new ArrayList<>();
            for (Map.Entry<String, Boolean> k : e.getValue().entrySet()) {
                String l = appSymbols.get(k.getKey());
                if (l == null) {   // symbol of an older dependency version (e.g. material 1.12 vs appcompat 1.7): keep the field so code links
                    missing++;
                    l = k.getValue() ? "int[] " + k.getKey() + " { }" : "int " + k.getKey() + " 0";
                }
                lines.add(l);
            }
            writeR(gen, e.getKey(), lines);
        }
        System.out.printf("AndroidPrep: aapt %d ms, %d library R classes, %d unlinked library symbols%n",
                aaptMs, libSymbols.size(), missing);
        System.out.printf("AndroidPrep: %d AARs, %d res dirs, %d ms%n",
                aars.size(), resDirs.size(), System.currentTimeMillis() - t0);
    }

    // ---- sources ----
    static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)", Pattern.MULTILINE);
    static final Pattern R_IMPORT = Pattern.compile("^\\s*import\\s+([\\w.]+)\\.R\\b", Pattern.MULTILINE);
    static final Pattern R_USE = Pattern.compile("(?<![\\w.])((?:[a-z]\\w*\\.)*)R\\.(\\w+)\\.(\\w+)");

    /** Links each source file not in build/left-out.txt into dir; notes the R symbols and R packages it names. */
    static void stageSources(Path base, Path dir, Set<String> usedSymbols, Set<String> rPackages) throws IOException {
        Set<String> left = new HashSet<>();
        Path list = base.resolve("build/left-out.txt");
        if (Files.exists(list))
            for (String l : Files.readAllLines(list))
                if (!l.isBlank() && !l.startsWith("#")) left.add(l.trim());
        deleteTree(dir);
        Path src = base.resolve("src/main/java");
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        int staged = 0;
        for (Path f : files) {
            String rel = base.relativize(f).toString().replace('\\', '/');
            if (left.contains(rel)) continue;
            Path out = dir.resolve(src.relativize(f));
            Files.createDirectories(out.getParent());
            try { Files.createLink(out, f); } catch (IOException | UnsupportedOperationException e) { Files.copy(f, out); }
            staged++;
            String text = Files.readString(f);
            Matcher pk = PACKAGE.matcher(text);
            String own = pk.find() ? pk.group(1) : "";
            Matcher im = R_IMPORT.matcher(text);
            boolean imported = false;
            while (im.find()) { rPackages.add(im.group(1)); imported = true; }
            Matcher u = R_USE.matcher(text);
            while (u.find()) {
                usedSymbols.add(u.group(2) + " " + u.group(3));
                if (!u.group(1).isEmpty()) {
                    String named = u.group(1).substring(0, u.group(1).length() - 1);
                    if (!named.equals("android")) rPackages.add(named);   // android.R is the framework's own
                }
                else if (!imported && !own.isEmpty()) rPackages.add(own);
            }
        }
        System.out.printf("AndroidPrep: %d of %d source files staged (%d left out)%n", staged, files.size(), files.size() - staged);
    }

    // ---- aapt2-only syntax -> aapt1 ----
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    static void sanitize(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            String s = Files.readString(f), o = s;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                s = MACRO.matcher(s).replaceAll("");
                s = s.replaceAll("<id(\\s)", "<item type=\"id\"$1").replace("</id>", "</item>");
                // aapt1 takes a fraction dimen only in the <item type="dimen"> form
                s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                // a format on a reference to a framework attr reads as a redefinition to aapt1
                s = s.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                     .replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1");
            }
            if (s.contains("@macro/")) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                s = m.appendTail(sb).toString();
            }
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    // ---- framework stub ----
    static void buildStub(Path androidAll, Path frameworkRes, Path dir) throws Exception {
        Set<String> old = new HashSet<>();   // "type name" with '.' -> '_' like R field names
        Process p = new ProcessBuilder(AAPT, "dump", "resources", frameworkRes.toString()).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x\\w+ android:([^/]+)/(\\S+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                if (m.find()) old.add(m.group(1) + " " + m.group(2).replace('.', '_'));
            }
        }
        p.waitFor();
        StringBuilder defs = new StringBuilder("<resources>\n"), pubs = new StringBuilder("<resources>\n");
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color", "dimen", "string", "bool", "id", "drawable", "integer", "style", "array")) {
                Class<?> c = Class.forName("android.R$" + type, false, cl);
                Map<Integer, Long> typeBytes = new HashMap<>();
                for (Field f : c.getFields()) typeBytes.merge((f.getInt(null) >> 16) & 0xff, 1L, Long::sum);
                int typeByte = Collections.max(typeBytes.entrySet(), Map.Entry.comparingByValue()).getKey();
                for (Field f : c.getFields()) {
                    // skip names aapt already knows from API 29, and staged ids (e.g. 0x01b7....) outside the type
                    if (f.getType() != int.class || old.contains(type + " " + f.getName())
                            || ((f.getInt(null) >> 16) & 0xff) != typeByte) continue;
                    String n = f.getName();
                    String def = switch (type) {
                        case "attr" -> NEW_ATTR_FORMATS.containsKey(n) ? "<attr name=\"" + n + "\" format=\"" + NEW_ATTR_FORMATS.get(n) + "\"/>" : "<attr name=\"" + n + "\"/>";
                        case "color", "drawable" -> "<" + type + " name=\"" + n + "\">#00000000</" + type + ">";
                        case "dimen" -> "<dimen name=\"" + n + "\">0dp</dimen>";
                        case "string" -> "<string name=\"" + n + "\"></string>";
                        case "bool" -> "<bool name=\"" + n + "\">false</bool>";
                        case "integer" -> "<integer name=\"" + n + "\">0</integer>";
                        case "id" -> "<item type=\"id\" name=\"" + n + "\"/>";
                        case "array" -> "<array name=\"" + n + "\"/>";
                        default -> null;   // new public styles can't be told from old ones by R field name; skip
                    };
                    if (def == null) continue;
                    defs.append(def).append('\n');
                    pubs.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, n, f.getInt(null)));
                }
            }
        }
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), defs + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pubs + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest package=\"android\"/>\n");
        run(List.of(AAPT, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", dir.resolve("stub.apk").toString()));
    }

    /**
     * aapt (v1) aborts with "First type is not attr!" unless type 0x01 is attr or empty, and it fills the
     * gaps left by public.xml with the unpinned types starting at 0x01. The app's hard-coded ids follow
     * aapt2's order (attr = 0x04), so pin every type that public.xml leaves unpinned to a free type id
     * (0x01 only for attr). Type 0x01 itself can't hold anything but attr.
     */
    static void pinRemainingTypes(Path appPublic, List<String> common, Path scratch, Path out) throws Exception {
        Map<String, Integer> pinned = new HashMap<>();
        Matcher pm = Pattern.compile("<public\\b[^>]*>").matcher(Files.readString(appPublic));
        while (pm.find()) {
            Matcher t = Pattern.compile("type=\"([^\"]+)\"").matcher(pm.group());
            Matcher i = Pattern.compile("id=\"0x7f([0-9a-fA-F]{2})").matcher(pm.group());
            if (t.find() && i.find()) pinned.putIfAbsent(t.group(1), Integer.parseInt(i.group(1), 16));
        }
        pinned.forEach((type, id) -> {
            if (id == 1 && !type.equals("attr"))
                throw new IllegalStateException(appPublic + ": aapt (v1) needs type 0x7f01 to be attr, not " + type);
        });
        // first pass without public.xml, only to learn which types the merged resources have
        List<String> probe = new ArrayList<>(common);
        probe.addAll(List.of("--ignore-assets", "!.svn:!.git:!.ds_store:!*.scc:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*~:public.xml"));
        run(probe);
        Map<String, String> firstName = new TreeMap<>();
        for (String l : Files.readAllLines(scratch.resolve("R.txt"))) {
            String[] f = l.split(" ");
            if (f.length >= 4 && !f[1].equals("styleable")) firstName.putIfAbsent(f[1], f[2]);
        }
        Set<Integer> used = new HashSet<>(pinned.values());
        StringBuilder xml = new StringBuilder("<resources>\n");
        for (Map.Entry<String, String> e : firstName.entrySet()) {
            if (pinned.containsKey(e.getKey())) continue;
            int slot = e.getKey().equals("attr") && !used.contains(1) ? 1 : 2;
            while (used.contains(slot)) slot++;
            used.add(slot);
            xml.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>%n", e.getKey(), e.getValue(), slot));
        }
        Files.writeString(out, xml + "</resources>\n");
    }

    /** R.txt lines ("int[] styleable Foo { 0x1, 0x2 }", "int id bar 0x7f090001") -> compact R.java */
    static void writeR(Path gen, String pkg, Collection<String> lines) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String l : lines) {
            String[] f = l.split(" ", 4);
            StringBuilder b = types.computeIfAbsent(f[1], k -> new StringBuilder());
            if (f[0].equals("int[]"))
                b.append("    public static final int[] ").append(f[2]).append(" = ").append(f[3].trim()).append(";\n");
            else
                b.append("    public static final int ").append(f[2]).append(" = ").append(f[3].trim()).append(";\n");
        }
        StringBuilder src = new StringBuilder("/* generated by tools/AndroidPrep.java from aapt's R.txt */\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src.append("}\n"));
    }

    // ---- helpers ----
    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // harmless with the stacked framework tables: "ResTable_typeSpec entry count inconsistent",
        // "Package not found for resource #01010647" (android:lStar from the stub; the value is still written)
        String shown = out.lines().filter(l -> !l.contains("ResourceType W") && !l.contains("Package not found for resource #0101")
                        && !l.contains("ANDROID_AAPT_IGNORE"))
                .collect(Collectors.joining("\n"));
        if (!shown.isBlank()) System.out.println(shown);
        if (rc != 0) throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd));
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
    }

    interface Filter { boolean keep(String entry); }

    static void unzip(Path zip, Path dest, Filter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.keep(e.getName())) continue;
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static final String[][] JETIFY = {{"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"}};

    /** A jar, or an AAR whose classes.jar is read (its resources come in with the other AARs). */
    static void unzipJetified(Path jar, Path dest) throws IOException {
        if (!jar.toString().endsWith(".aar")) {
            try (java.io.InputStream s = Files.newInputStream(jar)) { unzipJetified(s, dest); }
            return;
        }
        try (ZipInputStream aar = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            for (ZipEntry e; (e = aar.getNextEntry()) != null; )
                if (e.getName().equals("classes.jar")) unzipJetified(aar, dest);
        }
    }

    static void unzipJetified(java.io.InputStream jar, Path dest) throws IOException {
        // not closed here: an AAR's classes.jar is read from the AAR's own open stream
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(jar));
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            Path out = dest.resolve(e.getName()).normalize();
            if (!out.startsWith(dest)) continue;
            Files.createDirectories(out.getParent());
            Files.write(out, jetifyClass(in.readAllBytes()));
        }
    }

    /** Rewrites the class names in a class file's constant pool (its Utf8 entries; nothing else points into the pool by offset). */
    static byte[] jetifyClass(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int size;
            switch (tag) {
                case 1:
                    byte[] utf = new byte[in.readUnsignedShort()];
                    in.readFully(utf);
                    String text = new String(utf, StandardCharsets.ISO_8859_1);
                    for (String[] m : JETIFY) text = text.replace(m[0], m[1]);
                    utf = text.getBytes(StandardCharsets.ISO_8859_1);
                    out.writeShort(utf.length);
                    out.write(utf);
                    continue;
                case 5: case 6: size = 8; i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: size = 4; break;
                case 15: size = 3; break;
                default: size = 2;
            }
            byte[] rest = new byte[size];
            in.readFully(rest);
            out.write(rest);
        }
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
