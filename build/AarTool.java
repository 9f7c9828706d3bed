// Build step run by exec-maven-plugin: unpacks the AARs, puts their classes on the class paths,
// runs aapt for R and the resource APK, and writes Robolectric's test_config.properties.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AarTool {
    /**
     * Relative path, so every output lands under the working directory's target folder.
     */
    static final Path TARGET = Paths.get("target");

    /**
     * Arguments: repository root, runtime class path, optional test class path, optional
     * framework-res.apk path.
     */
    public static void main(String[] args) throws Exception {
        Path repo = Paths.get(args[0]).toAbsolutePath();
        // Runtime AARs come first in the loop, and this set also decides the class folder and
        // resource use for each AAR.
        Set<String> runtime = new LinkedHashSet<>(split(args[1]));
        List<String> test = split(args.length > 2 ? args[2] : "");
        String frameworkRes = args.length > 3 ? args[3] : "/usr/share/android-framework-res/framework-res.apk";
        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (String aar : union(runtime, test)) {
            Path file = Paths.get(aar).toAbsolutePath();
            Path rel = repo.relativize(file);
            int n = rel.getNameCount();
            // For a repository layout g/h/art/ver/art.aar, n is 5: the group is g.h and the name
            // is art.
            String group = rel.subpath(0, n - 3).toString().replace(File.separatorChar, '.');
            String name = rel.getName(n - 3).toString();
            Path dir = TARGET.resolve("aars").resolve(group + "_" + name);
            unzip(file, dir);
            // An AAR on both class paths counts as runtime, so its classes go to classes.
            Path classes = TARGET.resolve(runtime.contains(aar) ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (DirectoryStream<Path> s = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) { s.forEach(jars::add); }
            for (Path jar : jars) unzipClasses(jar, classes);
            Path res = dir.resolve("res");
            // Only runtime AARs whose res tree holds at least one regular file and whose manifest
            // names a package feed aapt; the others still contribute classes.
            if (runtime.contains(aar) && Files.isDirectory(res) && hasFiles(res)) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                // Resource folders may repeat, but each package is listed once for
                // --extra-packages.
                if (pkg != null) { resDirs.add(res); if (!packages.contains(pkg)) packages.add(pkg); }
            }
        }
        Path gen = TARGET.resolve("generated-sources/aapt");
        Files.createDirectories(gen);
        // src/main/res is the first -S, and aapt lets the first match win, so app resources
        // override AAR ones.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        cmd.addAll(List.of("-I", frameworkRes, "-J", gen.toString(), "-F", TARGET.resolve("resources.ap_").toString()));
        // aapt also writes an R class in each AAR package, for example "a.b:c.d".
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero aapt exit stops the build before the properties file is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path props = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        // The paths are absolute, so the file can be read from any working directory.
        Files.writeString(props, "android_resource_apk=" + TARGET.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_custom_package=com.peltania\n");
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        // Only .aar entries are kept; an empty argument gives an empty list.
        for (String p : s.split(File.pathSeparator)) if (!p.isBlank() && p.endsWith(".aar")) out.add(p.trim());
        return out;
    }

    /**
     * Keeps a's order, appends b's new entries and drops duplicates.
     */
    static List<String> union(Collection<String> a, Collection<String> b) {
        LinkedHashSet<String> s = new LinkedHashSet<>(a);
        s.addAll(b);
        return new ArrayList<>(s);
    }

    static boolean hasFiles(Path dir) throws IOException {
        // The stream is closed by try, and folders that hold only empty subfolders give false.
        try (var s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." in the text, spaces around = allowed; returns null when
        // there is none.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves dir, such as ../x, are skipped.
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING lets a rerun overwrite the earlier unpacking.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // META-INF is skipped so jar manifests and signature files are not copied; a later
                // jar overwrites same-named files from an earlier one.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
