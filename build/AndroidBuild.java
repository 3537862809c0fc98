/*
 * Turns AAR libraries into inputs a plain Java build can use, then runs aapt once. main() passes
 * each main AAR to unpack, which writes its jars into target/classes, its res/ files (rewritten by
 * mend) into target/android/aar/<name>, and its assets into the shared assets folder, and returns
 * the manifest text. From each manifest it keeps the package (only if referencesR finds R$ in the
 * classes), the <application> body and the <uses-permission> tags, and splices them into the app
 * manifest with regex edits. The merged manifest, the res folders and the assets then go to one
 * aapt package run, and the properties file naming its outputs is written last.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build helper run by maven-antrun in generate-sources (there is no Android Gradle plugin here).
 * Unpacks each AAR's classes onto the class path and its res/ and manifest aside, merges the library
 * manifests into the app's, runs Debian's aapt to make R.java and the resource package, and writes the
 * properties file through which Robolectric finds the app's manifest and resources.
 * Arguments: basedir, aapt, framework-res.apk, main AARs, test AARs (both path-separated lists).
 */
public class AndroidBuild {
    /**
     * Used twice: it replaces every ${applicationId} placeholder in the merged manifest, and it is
     * written as android_custom_package in the test properties.
     */
    static final String PACKAGE = "com.quabenix.mobile";

    /**
     * Fewer than five arguments end in ArrayIndexOutOfBoundsException, and any I/O failure stops
     * the build with its exception. An aapt failure prints aapt's log and exits with status 1.
     */
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path work = target.resolve("android");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        // Library res folders in AAR order; each is passed to aapt as an extra -S after the app's
        // own src/main/res.
        List<Path> resDirs = new ArrayList<>();
        // The app's assets and the libraries' (e.g. ThreeTenABP's time-zone data) are merged here.
        Path assets = work.resolve("assets");
        // The app's assets are copied before any AAR is unpacked, and unpack overwrites files, so
        // a library asset with the same relative path replaces the app's copy.
        copyTree(base.resolve("src/main/assets"), assets);
        // LinkedHashSet keeps first-seen order and drops exact duplicates, so the --extra-packages
        // list and the added permissions follow AAR order.
        Set<String> extraPackages = new LinkedHashSet<>();
        // Bodies of the libraries' <application> elements, one after another; they are later
        // pasted in before the app's </application>.
        StringBuilder libComponents = new StringBuilder();
        Set<String> libPermissions = new LinkedHashSet<>();

        // split keeps only entries ending in .aar, so plain jars on the same list are skipped.
        for (String aar : split(args[3])) {
            // The folder name is the file name without .aar, e.g. core-1.2.aar unpacks to
            // aar/core-1.2.
            String name = Path.of(aar).getFileName().toString().replace(".aar", "");
            Path out = work.resolve("aar").resolve(name);
            String manifest = unpack(Path.of(aar), classes, out, assets);
            // An AAR with no AndroidManifest.xml still has its jars, res and assets unpacked, but
            // it adds nothing to the merge, the res list or the R packages.
            if (manifest == null) continue;
            String pkg = attr(manifest, "package");
            if (Files.isDirectory(out.resolve("res"))) {
                resDirs.add(out.resolve("res"));
                // aapt generates an R class for a package only if that package is listed here. A
                // package a.b qualifies when some compiled class contains the bytes a/b/R$, e.g.
                // from a reference to a.b.R$id. A library that has res but no such reference gets
                // no R class.
                if (pkg != null && referencesR(Path.of(aar), pkg)) extraPackages.add(pkg);
            }
            // Matches either a self-closing <application .../>, where group 2 is null and nothing
            // is copied, or the text between <application ...> and the first </application>.
            // DOTALL lets the tag and its body span lines.
            Matcher app = Pattern.compile("<application[^>]*?(/>|>(.*?)</application>)", Pattern.DOTALL).matcher(manifest);
            // Before the body is kept, providers are removed in both their self-closing and their
            // bodied form, and every tools:x="..." attribute is stripped together with the
            // whitespace before it.
            if (app.find() && app.group(2) != null) {
                // Providers are left out: Robolectric runs none, and the Application initialises what the app needs.
                libComponents.append(app.group(2)
                        .replaceAll("(?s)<provider[^>]*?/>|<provider.*?</provider>", "")
                        .replaceAll("\\s+tools:\\w+=\"[^\"]*\"", "")).append('\n');
            }
            // Each whole <uses-permission .../> tag is kept as text. Identical tags from several
            // AARs collapse in the set, but tags that differ in spacing or attributes are only
            // reduced by the name check below.
            Matcher perm = Pattern.compile("<uses-permission[^>]*?/>", Pattern.DOTALL).matcher(manifest);
            while (perm.find()) libPermissions.add(perm.group());
        }
        // Test AARs give only classes, written into target/test-classes. A null assetsDir keeps
        // their assets out, their manifests are ignored, and their res files land under aar-test
        // but are never passed to aapt.
        for (String aar : split(args[4])) {
            unpack(Path.of(aar), testClasses, work.resolve("aar-test").resolve(Path.of(aar).getFileName().toString()), null);
        }

        String appManifest = Files.readString(base.resolve("src/main/AndroidManifest.xml"));
        StringBuilder perms = new StringBuilder();
        // A library permission is skipped if its quoted name appears anywhere in the app manifest,
        // e.g. "android.permission.INTERNET" anywhere in that text. A tag with no android:name is
        // always skipped.
        for (String p : libPermissions) {
            String n = attr(p, "android:name");
            if (n != null && !appManifest.contains("\"" + n + "\"")) perms.append("    ").append(p).append('\n');
        }
        // The permissions go on their own lines before the first <application, and
        // quoteReplacement keeps any $ or \ in them literal. The library bodies, with their
        // placeholders filled first, go before every </application>. Any ${applicationId} left in
        // the app's own text is filled last. If the manifest has no <application tag, the
        // permissions and components are left out without an error.
        String merged = appManifest
                .replaceFirst("(<application)", Matcher.quoteReplacement(perms.toString()) + "    $1")
                .replace("</application>", libComponents.toString().replace("${applicationId}", PACKAGE) + "</application>")
                .replace("${applicationId}", PACKAGE);
        Files.createDirectories(work);
        Path mergedManifest = work.resolve("AndroidManifest.xml");
        Files.writeString(mergedManifest, merged);

        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        Path apk = work.resolve("resources.ap_");
        // -f overwrites an existing package, -m writes R.java into package folders under -J, and
        // -I supplies the framework resources to link against.
        List<String> cmd = new ArrayList<>(List.of(args[1], "package", "-f", "-m", "--auto-add-overlay",
                "-M", mergedManifest.toString(), "-I", args[2], "-J", rDir.toString(), "-F", apk.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }
        // Output and errors share one stream that is read to the end before waitFor, so aapt
        // cannot stall on a full pipe. The text is shown only when aapt fails.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(log);
            System.exit(1);
        }

        // Written under test-classes so the tests find it on their class path. The paths are
        // absolute, so the tests need not run from basedir, and android_merged_assets is written
        // only if an assets folder exists.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        String props = "android_merged_manifest=" + mergedManifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + PACKAGE + "\n"
                + (Files.isDirectory(assets) ? "android_merged_assets=" + assets.toAbsolutePath() + "\n" : "");
        Files.writeString(config, props);
    }

    /**
     * Copies every file under from to the same relative path under to, replacing existing files,
     * and does nothing if from is not a directory. Files.walk lists a directory before its
     * contents, so each target folder exists before its files are copied.
     */
    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (var paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Splits on the platform path separator (':' on Unix, ';' on Windows) and keeps only entries
     * ending in .aar. Null gives an empty list, and an empty string gives no entries.
     */
    static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        if (list == null) return out;
        for (String s : list.split(File.pathSeparator)) if (s.endsWith(".aar")) out.add(s);
        return out;
    }

    /** Unpacks classes.jar and libs/*.jar into classesDir and res/ (mended for aapt v1) into out; returns the manifest. */
    static String unpack(Path aar, Path classesDir, Path out, Path assetsDir) throws IOException {
        // Stays null if the AAR has no top-level AndroidManifest.xml.
        String manifest = null;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // Each jar's entries are written straight into classesDir; a class that two jars
                // both contain ends up as the copy from whichever jar comes later.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    extractJar(zip, classesDir);
                } else if (n.startsWith("res/")) {
                    Path f = out.resolve(n);
                    Files.createDirectories(f.getParent());
                    byte[] data = zip.readAllBytes();
                    // XML under res/ is passed through mend and written as UTF-8; other files,
                    // such as images, are copied byte for byte.
                    if (n.endsWith(".xml")) data = mend(n, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    Files.write(f, data);
                } else if (n.startsWith("assets/") && assetsDir != null) {
                    Path f = assetsDir.resolve(n.substring("assets/".length()));
                    Files.createDirectories(f.getParent());
                    Files.write(f, zip.readAllBytes());
                } else if (n.equals("AndroidManifest.xml")) {
                    manifest = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        return manifest;
    }

    /**
     * Reads the current AAR entry as a nested zip. The inner reader hits end of data where that
     * entry ends, and NonClosing keeps the AAR stream usable for its later entries. Entries keep
     * their package paths, e.g. a/b/C.class, and everything under META-INF/ is skipped.
     */
    static void extractJar(InputStream in, Path classesDir) throws IOException {
        ZipInputStream jar = new ZipInputStream(new NonClosing(in));
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path f = classesDir.resolve(e.getName());
            Files.createDirectories(f.getParent());
            Files.write(f, jar.readAllBytes());
        }
    }

    /** aapt v1 does not read some aapt2-style resource text. */
    static String mend(String name, String xml) {
        // A bare <id name="x"/> becomes <item type="id" name="x"/>.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // A redeclared framework android: attribute loses its format, whether format comes after
        // the name (this line) or before it (next line). For example, <attr
        // name="android:textSize" format="dimension"/> becomes <attr name="android:textSize"/>.
        xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        xml = xml.replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
        // Outside res/values*, such as in layouts and drawables, a double-quoted "@id/x" becomes
        // "@+id/x", so the id is declared where it is used. Values files keep @id.
        if (!name.startsWith("res/values")) xml = xml.replace("\"@id/", "\"@+id/");
        return xml;
    }

    /**
     * Checks each .class in the AAR's classes.jar for the package path followed by /R$, and
     * returns at the first hit. It returns false when there is no classes.jar or no hit. Class
     * files store names as UTF-8-style text, so a name such as a/b/R$id appears literally.
     */
    static boolean referencesR(Path aar, String pkg) throws IOException {
        byte[] needle = (pkg.replace('.', '/') + "/R$").getBytes(StandardCharsets.UTF_8);
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (!e.getName().equals("classes.jar")) continue;
                ZipInputStream jar = new ZipInputStream(new NonClosing(zip));
                for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                    if (c.getName().endsWith(".class") && indexOf(jar.readAllBytes(), needle) >= 0) return true;
                }
            }
        }
        return false;
    }

    /**
     * Plain search for the first index where needle matches. With data "xa/R$" and needle "a/R$"
     * it returns 1; it returns -1 when there is no match or the needle is longer than data.
     */
    static int indexOf(byte[] data, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= data.length; i++) {
            for (int j = 0; j < needle.length; j++) if (data[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /**
     * Returns the first double-quoted value of the named attribute anywhere in the text, with
     * spaces allowed around '='. The name is matched literally, and the method returns null if it
     * is absent.
     */
    static String attr(String xml, String name) {
        Matcher m = Pattern.compile(Pattern.quote(name) + "\\s*=\\s*\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Passes reads through to the wrapped stream but ignores close(), so closing a nested zip
     * reader over one entry does not close the AAR stream.
     */
    static final class NonClosing extends InputStream {
        final InputStream in;
        NonClosing(InputStream in) { this.in = in; }
        @Override public int read() throws IOException { return in.read(); }
        @Override public int read(byte[] b, int off, int len) throws IOException { return in.read(b, off, len); }
        @Override public void close() { }
    }
}
