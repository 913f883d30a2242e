/*
 * Regenerates Android resource outputs only when an input changed: main builds a text fingerprint
 * of every input and returns when it matches the stamp and the key outputs exist. Otherwise it
 * clears old outputs, unpacks each AAR, rewrites library resources through rewriteRes and macro,
 * and runs aapt once. It then derives the library R classes from aapt's merged R.txt. The stamp is
 * written only as the last step, so a run that throws leaves it as it was. files, unzip and
 * deleteTree are the shared filesystem helpers.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android resource step of the Maven build (run by antrun in generate-sources with the JDK's single-file launcher):
 *   java build/AndroidResources.java BASEDIR AAPT FRAMEWORK_RES_APK
 * Inputs: src/main/AndroidManifest.xml, src/main/res, src/main/assets, target/aars/*.aar (runtime, from
 * copy-dependencies) and target/aars-test/*.aar (test only). Outputs: classes.jar + libs/*.jar of each AAR unzipped
 * into target/classes (test AARs: target/test-classes); target/resources.ap_ from one aapt run over the app's res and
 * every AAR's res (rewritten for stock aapt 10); target/generated-sources/r with the app's R.java and a small R.java
 * per library package; com/android/tools/test_config.properties in target/test-classes for Robolectric.
 * Does nothing when no input changed since its last run (target/android-resources.stamp).
 */
public class AndroidResources {
    /**
     * Part of the fingerprint, so editing this program reruns the whole step.
     */
    static final String SELF = "build/AndroidResources.java";

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath().normalize(), target = base.resolve("target");
        String aapt = args[1], frameworkRes = args[2];
        Path manifest = base.resolve("src/main/AndroidManifest.xml"), appRes = base.resolve("src/main/res");
        Path appAssets = base.resolve("src/main/assets"), gen = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_"), symbols = target.resolve("r-symbols"), unpacked = target.resolve("aar");
        Path testConfig = target.resolve("test-classes/com/android/tools/test_config.properties");
        Path stamp = target.resolve("android-resources.stamp");
        // Both lists are sorted, which fixes the order of fingerprint lines, unpacking and -S
        // overlays from run to run; a missing directory gives an empty list.
        List<Path> aars = files(target.resolve("aars"), ".aar"), testAars = files(target.resolve("aars-test"), ".aar");
        Files.createDirectories(target.resolve("tmp"));
        if (!Files.isRegularFile(manifest)) throw new IllegalStateException("missing " + manifest);

        // Skip when nothing changed: fingerprint = path, size and time of every input file.
        List<Path> inputs = new ArrayList<>(List.of(manifest, base.resolve(SELF), Path.of(frameworkRes)));
        inputs.addAll(files(appRes, "")); inputs.addAll(files(appAssets, "")); inputs.addAll(aars); inputs.addAll(testAars);
        StringBuilder fp = new StringBuilder(aapt + "\n");
        // One line per existing input, e.g. "<path> 812 <mtime in ms>", after the aapt path;
        // touching a file without changing it still changes its line and forces a rerun.
        for (Path p : inputs) if (Files.exists(p)) fp.append(p).append(' ').append(Files.size(p)).append(' ').append(Files.getLastModifiedTime(p).toMillis()).append('\n');
        // Read before the check because the app's R.java path comes from it: package a.b gives
        // generated-sources/r/a/b/R.java.
        String pkg = manifestPackage(manifest);
        Path appR = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        // A matching stamp alone is not enough; a missing resources.ap_, app R.java or test config
        // also forces a rerun.
        if (Files.exists(stamp) && Files.readString(stamp).equals(fp.toString()) && Files.exists(apk) && Files.exists(appR) && Files.exists(testConfig)) {
            System.out.println("Android resources up to date");
            return;
        }
        long start = System.currentTimeMillis();
        // Clearing first keeps R classes of AARs no longer listed from lingering; after a failed
        // run the deleted R.java also defeats a matching stamp.
        deleteTree(unpacked); deleteTree(gen); deleteTree(symbols);
        Files.createDirectories(gen); Files.createDirectories(symbols);

        // Unpack the AARs; their code goes onto the compile (or test) classpath as plain classes.
        List<Path> resDirs = new ArrayList<>(), assetDirs = new ArrayList<>();
        if (Files.isDirectory(appRes)) resDirs.add(appRes);
        if (Files.isDirectory(appAssets)) assetDirs.add(appAssets);
        Map<String, Set<String>> libSymbols = new TreeMap<>();   // library package -> "type name" keys of its R.txt
        for (Path aar : aars) {
            Path dir = unpacked.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            unzip(aar, dir);
            // All AARs unpack into one classes directory with replacement, so a class present in
            // two AARs comes from the later one in sorted order.
            unpackJars(dir, target.resolve("classes"));
            // rewriteRes edits the unpacked copy in place before it joins the aapt inputs; the
            // app's own res is not rewritten.
            if (Files.isDirectory(dir.resolve("res"))) { rewriteRes(dir.resolve("res")); resDirs.add(dir.resolve("res")); }
            if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets"));
            Path rTxt = dir.resolve("R.txt");
            // AARs that share a manifest package merge their keys into one set and so into one R
            // class.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Set<String> keys = libSymbols.computeIfAbsent(manifestPackage(dir.resolve("AndroidManifest.xml")), k -> new LinkedHashSet<>());
                for (String line : Files.readAllLines(rTxt)) if (!line.isBlank()) keys.add(key(line));
            }
        }
        for (Path aar : testAars) {
            Path dir = unpacked.resolve("test").resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            unzip(aar, dir);
            unpackJars(dir, target.resolve("test-classes"));
        }

        // One aapt run: app resources first, then the libraries' as overlays.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--max-res-version", "29",
                "-M", manifest.toString(), "-I", frameworkRes, "-F", apk.toString(), "-J", gen.toString(),
                "--output-text-symbols", symbols.toString()));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        for (Path d : assetDirs) { cmd.add("-A"); cmd.add(d.toString()); }
        // Stderr joins stdout and the output is read fully before waitFor, so aapt cannot stall on
        // a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) { System.out.print(out); throw new IllegalStateException("aapt failed"); }
        out.lines().filter(l -> l.contains(appRes.toString())).forEach(System.out::println);   // the app's own warnings

        // One R per library package: only that library's symbols, with the app's ids and styleable indices.
        Map<String, String> appSymbols = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) if (!line.isBlank()) appSymbols.put(key(line), line);
        int missing = 0;
        // Dropped because aapt -J already wrote the app's full R.java at that path, which a
        // library R would overwrite.
        libSymbols.remove(pkg);
        for (Map.Entry<String, Set<String>> lib : libSymbols.entrySet()) {
            Map<String, StringBuilder> byType = new TreeMap<>();
            for (String k : lib.getValue()) {
                String line = appSymbols.get(k);
                if (line == null) { missing++; continue; }
                // At most four parts keep a styleable array whole: "int[] styleable Foo { 0x7f01,
                // 0x7f02 }" gives int[], styleable, Foo and "{ 0x7f01, 0x7f02 }", which is emitted
                // below as a Java array initializer.
                String[] f = line.split(" ", 4);
                byType.computeIfAbsent(f[1], t -> new StringBuilder()).append("    public static ").append(f[0]).append(' ')
                        .append(f[2]).append(" = ").append(f[3]).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            byType.forEach((type, fields) -> src.append("  public static final class ").append(type).append(" {\n").append(fields).append("  }\n"));
            Path file = gen.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, src.append("}\n"));
        }

        Files.createDirectories(testConfig.getParent());
        Files.writeString(testConfig, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=" + pkg + "\n");
        Files.writeString(stamp, fp);
        System.out.printf("Android resources: %d AARs, %d library R classes (%d library symbols left out: not in the app's R.txt), %d ms%n",
                aars.size() + testAars.size(), libSymbols.size(), missing, System.currentTimeMillis() - start);
    }

    /** "int attr foo 0x7f01" or "int[] styleable Foo { ... }" -> "attr foo". */
    static String key(String rTxtLine) { String[] f = rTxtLine.split(" ", 4); return f[1] + " " + f[2]; }

    /**
     * DOTALL lets a macro body span lines, the lazy body stops at the first </macro>, and the
     * leading whitespace makes removal take the indentation too.
     */
    static final Pattern MACRO_DEF = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
    static final Pattern FRAMEWORK_ATTR = Pattern.compile("<attr\\b[^>]*\\bname=\"android:[^>]*>");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([\\w.]+)");

    /** The rewrites that stock aapt 10 needs. */
    static void rewriteRes(Path res) throws IOException {
        // Macros are gathered from every values file before any file is rewritten, so a reference
        // may use a macro defined in another file; a name defined twice keeps its last definition
        // in path order.
        List<Path> xml = files(res, ".xml");
        Map<String, String> macros = new HashMap<>();
        for (Path f : xml) if (isValues(f)) {
            Matcher m = MACRO_DEF.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : xml) {
            String s = Files.readString(f), orig = s;
            if (isValues(f)) {
                s = MACRO_DEF.matcher(s).replaceAll("");
                // <id name="x"/> and <id name="x"></id> both become <item name="x" type="id"/>; an
                // id with text inside is left as is.
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item name=\"$1\" type=\"id\"/>");
                // A framework attr keeps its name but loses format, e.g. <attr
                // name="android:textColor" format="color"/> becomes <attr
                // name="android:textColor"/>; android:lStar becomes the local float attr
                // android_lStar.
                s = FRAMEWORK_ATTR.matcher(s).replaceAll(m -> m.group().contains("\"android:lStar\"")
                        ? "<attr name=\"android_lStar\" format=\"float\"/>"
                        : Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                // Only a dimen whose text ends in % is moved, e.g. <dimen name="w">50%</dimen>
                // becomes an item of type dimen with format fraction.
                s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            } else {
                // Outside values, a quoted @id/ reference becomes @+id/, so the id is created even
                // when the referencing file is the first to name it.
                s = s.replace("\"@id/", "\"@+id/");
            }
            // Runs on every XML after the definitions are gone, drawing on the map built before;
            // an unknown name makes macro throw and stops the build.
            s = MACRO_REF.matcher(s).replaceAll(m -> Matcher.quoteReplacement(macro(macros, m.group(1), 0)));
            if (!s.equals(orig)) Files.writeString(f, s);
        }
    }

    /**
     * Resolves macros inside a macro body recursively; depth counts the nesting, so a cycle such
     * as a -> b -> a throws once the call at depth 11 is reached instead of recursing forever.
     */
    static String macro(Map<String, String> macros, String name, int depth) {
        String v = macros.get(name);
        if (v == null || depth > 10) throw new IllegalStateException("unresolved @macro/" + name);
        return MACRO_REF.matcher(v).replaceAll(m -> Matcher.quoteReplacement(macro(macros, m.group(1), depth + 1)));
    }

    static boolean isValues(Path f) { return f.getParent().getFileName().toString().startsWith("values"); }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("<manifest\\b[^>]*\\spackage=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package attribute in " + manifest);
        return m.group(1);
    }

    static void unpackJars(Path aarDir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>(files(aarDir.resolve("libs"), ".jar"));
        // classes.jar goes first and libs jars follow in path order, so a later jar overwrites a
        // class of the same name; a missing classes.jar is skipped by the exists check.
        jars.add(0, aarDir.resolve("classes.jar"));
        for (Path jar : jars) if (Files.exists(jar)) unzip(jar, classes);
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Normalizing first makes names like ../x resolve outside dir, which the check
                // below rejects.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) throw new IOException("bad entry " + e.getName() + " in " + zip);
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static List<Path> files(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(Files::isRegularFile).filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // A directory sorts before its contents, so the reversed order deletes files and
            // subdirectories before the directory that holds them.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
