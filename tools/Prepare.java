// Build step run by exec-maven-plugin (see pom.xml): Maven resolves the AndroidX AARs but puts none
// on a class path. This unpacks their classes into target/classes (test-only ones into
// target/test-classes), runs Debian's aapt over the app's and the AARs' res/ to make R.java and the
// resource package, and writes the test config through which Robolectric finds that package.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class Prepare {
    /**
     * Both are set at the start of main, and every input and output path below is resolved against
     * them.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // args[0] is the project root; args[1] is the framework resource package handed to aapt
        // with -I.
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path frameworkRes = Paths.get(args[1]);
        Files.createDirectories(target.resolve("tmp"));

        List<String> main = readList(target.resolve("aar-main.txt"));
        List<String> test = readList(target.resolve("aar-test.txt"));
        // An AAR that both lists name is unpacked only once, into classes, so test-classes never
        // holds a second copy of its classes.
        test.removeAll(main);

        Map<String, Path> resByPackage = new LinkedHashMap<>();
        Set<String> referenced = new TreeSet<>();
        // Only main AARs supply res folders and R references. Each AAR's res folder is keyed by
        // the package attribute of its manifest, and an AAR whose manifest has none adds no
        // resources.
        for (String aar : main) {
            Path dir = unpack(aar, target.resolve("aar"), target.resolve("classes"), referenced);
            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                    .matcher(new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8"));
            if (m.find()) resByPackage.put(m.group(1), dir.resolve("res"));
        }
        for (String aar : test) {
            // Test AARs get a throwaway reference set, so their R uses never add an
            // --extra-packages entry.
            unpack(aar, target.resolve("aar-test"), target.resolve("test-classes"), new HashSet<>());
        }

        // The first -S that defines a resource wins: the app, then material, then appcompat.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes.toString(),
                "-J", target.resolve("generated-sources/r").toString(),
                "-F", target.resolve("android/resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>(resByPackage.keySet());
        // Material ranks 0, appcompat 1 and all others 2. The sort is stable, so the others keep
        // manifest order; [androidx.core, androidx.appcompat, com.google.android.material] becomes
        // [material, appcompat, core].
        packages.sort(Comparator.comparingInt(p -> p.equals("com.google.android.material") ? 0
                : p.equals("androidx.appcompat") ? 1 : 2));
        List<String> extra = new ArrayList<>();
        for (String p : packages) {
            // An AAR that has no res folder contributes no -S, though it can still get an R class
            // below.
            if (Files.isDirectory(resByPackage.get(p))) {
                cmd.add("-S");
                cmd.add(resByPackage.get(p).toString());
            }
            // Library bytecode reads <package>/R$...: only those packages need an R class.
            if (referenced.contains(p.replace('.', '/'))) extra.add(p);
        }
        if (!extra.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", extra));
        }
        Files.createDirectories(target.resolve("generated-sources/r"));
        Files.createDirectories(target.resolve("android"));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit code makes the exec step, and with it the Maven build, fail instead of
        // going on without R.java.
        if (aapt.waitFor() != 0) {
            System.err.println("aapt failed");
            System.exit(1);
        }

        // Robolectric reads this file from the test class path. It points Robolectric at the
        // resource package and manifest used above and names the package of the generated R class.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_resource_apk=" + target.resolve("android/resources.ap_"),
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml"),
                "android_custom_package=com.evvinor.kakao"));
    }

    static List<String> readList(Path file) throws IOException {
        List<String> list = new ArrayList<>();
        // The whole file is trimmed, then split on the platform path separator (':' on Unix), and
        // blank parts are dropped, so an empty file gives an empty list.
        for (String s : new String(Files.readAllBytes(file), "UTF-8").trim().split(File.pathSeparator)) {
            if (!s.trim().isEmpty()) list.add(s.trim());
        }
        return list;
    }

    /** Extracts the AAR into its own folder once, and its jars' classes into classesDir. */
    static Path unpack(String aar, Path aarRoot, Path classesDir, Set<String> referenced) throws IOException {
        // The folder name is the file name without .aar, so two AARs with the same file name share
        // one folder.
        String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = aarRoot.resolve(name);
        // .done is written only after everything else, so an unpack that was interrupted runs
        // again on the next build.
        boolean fresh = !Files.exists(dir.resolve(".done"));
        if (fresh) unzip(Files.newInputStream(Paths.get(aar)), dir, null);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                libs.forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            // Classes are written when the AAR was just unpacked or classesDir lacks its marker,
            // for instance after target/classes was deleted. Otherwise dest is null and the jar is
            // only scanned, which still fills referenced on every run.
            unzip(Files.newInputStream(jar), fresh || !Files.exists(classesDir.resolve(".aar-" + name)) ? classesDir : null, referenced);
        }
        Files.createDirectories(classesDir);
        Files.write(classesDir.resolve(".aar-" + name), new byte[0]);
        Files.write(dir.resolve(".done"), new byte[0]);
        return dir;
    }

    /**
     * Matches internal class names in raw class bytes; in androidx/appcompat/R$styleable, group 1
     * is androidx/appcompat.
     */
    static final Pattern R_REF = Pattern.compile("([A-Za-z0-9_/]+)/R\\$");

    /** Unzips into dest (all entries, or only classes when collecting references); dest may be null to only scan. */
    static void unzip(InputStream in, Path dest, Set<String> referenced) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                // With a reference set, the entry is being read from a jar, and non-class entries
                // are neither scanned nor written. Without one, every file of the AAR is written.
                if (referenced != null && !e.getName().endsWith(".class")) continue;
                // Reads only the current entry, up to its end.
                byte[] data = zip.readAllBytes();
                if (referenced != null) {
                    // ISO-8859-1 turns each byte into exactly one char, so ASCII class names in
                    // the constant pool match byte for byte.
                    Matcher m = R_REF.matcher(new String(data, "ISO-8859-1"));
                    while (m.find()) referenced.add(m.group(1));
                }
                if (dest == null) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // An entry whose normalized path falls outside dest, such as one starting with
                // ../, is skipped.
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                Files.write(out, data);
            }
        }
    }
}
