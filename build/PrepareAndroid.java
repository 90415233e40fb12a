// Build step run by Maven (exec-maven-plugin, generate-sources), as a single-file Java program.
// Maven puts no AAR on a class path: this unpacks each AAR the build depends on, copies its
// classes into target/classes, copies its resources (rewritten where Debian's aapt v1 rejects
// them), then runs aapt to make the R classes and the resource apk that Robolectric loads.
// Arguments: <target dir> <framework-res.apk> <android-all jar>
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class PrepareAndroid {
    static Path target, root;
    static String frameworkApk;

    public static void main(String[] args) throws Exception {
        target = Paths.get(args[0]).toAbsolutePath();
        root = target.getParent();
        frameworkApk = args[1];
        Path classes = Files.createDirectories(target.resolve("classes"));
        List<String> packages = new ArrayList<>(List.of("com.dralera.client", "resources", "com.owen.tvrecyclerview"));
        List<Path> resDirs = new ArrayList<>();
        String list = Files.readString(target.resolve("aars.txt")).trim();
        for (String aar : list.isEmpty() ? new String[0] : list.split(File.pathSeparator)) {
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aar").resolve(name);
            if (!Files.exists(dir.resolve(".done"))) {
                unzip(Paths.get(aar), dir, e -> true);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                        s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                for (Path jar : jars) unzip(jar, classes, e -> !e.startsWith("META-INF/") || e.endsWith(".kotlin_module"));
                Path res = dir.resolve("res");
                if (Files.isDirectory(res)) fixResources(res);
                Files.writeString(dir.resolve(".done"), "");
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) {
                resDirs.add(res);
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        Path extraApk = newerFrameworkAttributes(args[2]);

        Path gen = target.resolve("generated-sources/aapt");
        deleteTree(gen);
        Files.createDirectories(gen);
        // One resource table, packaged once per program's manifest (same inputs, same ids); the R classes come from the first.
        packageResources("src/main/AndroidManifest.xml", "resources.ap_", "com.pelsatro.global.mobile", "java", extraApk, resDirs,
                List.of("-m", "--extra-packages", String.join(":", packages), "-J", gen.toString()));
        packageResources("src/client/AndroidManifest.xml", "client-resources.ap_", "com.dralera.client", "client", extraApk, resDirs, List.of());
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path p : s.filter(p -> p.toString().endsWith("R.java")).collect(Collectors.toList())) {
                Files.writeString(p, Files.readString(p).replaceAll("(?s)/\\*.*?\\*/\\s*", ""));
            }
        }
    }

    /** aapt over src/main/res and the AARs' resources with one manifest; writes the test config surefire puts on that program's class path. */
    static void packageResources(String manifest, String apk, String pkg, String program, Path extraApk, List<Path> resDirs,
                                 List<String> extra) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-M", root.resolve(manifest).toString(),
                "-I", frameworkApk, "-I", extraApk.toString(),
                "-S", root.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(root.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(root.resolve("src/main/assets").toString()); }
        cmd.addAll(extra);
        cmd.addAll(List.of("-F", target.resolve(apk).toString()));
        run(cmd);
        Path config = Files.createDirectories(target.resolve("test-config/" + program + "/com/android/tools")).resolve("test_config.properties");
        Files.writeString(config, "android_merged_manifest=" + root.resolve(manifest) + "\n"
                + "android_resource_apk=" + target.resolve(apk) + "\n"
                + "android_custom_package=" + pkg + "\n");
    }

    /** The framework apk Debian ships is older than API 35: this apk adds the newer public attributes, colours and dimens at their real ids. */
    static Path newerFrameworkAttributes(String androidAll) throws Exception {
        Path apk = target.resolve("android-extra.apk");
        if (Files.exists(apk)) return apk;
        Set<String> known = new HashSet<>();
        Matcher m = Pattern.compile("spec resource 0x01[0-9a-f]{6} android:(\\w+/\\w+)").matcher(run(List.of("aapt", "dump", "resources", frameworkApk)));
        while (m.find()) known.add(m.group(1));
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        Map<String, String> types = Map.of("attr", "<attr name=\"%s\"/>", "color", "<color name=\"%s\">#ff000000</color>", "dimen", "<dimen name=\"%s\">0dp</dimen>");
        try (URLClassLoader loader = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            for (Map.Entry<String, String> type : types.entrySet()) {
                for (java.lang.reflect.Field f : Class.forName("android.R$" + type.getKey(), true, loader).getFields()) {
                    int id = f.getInt(null);
                    if (known.contains(type.getKey() + "/" + f.getName()) || (id >>> 24) != 0x01 || ((id >>> 16) & 0xff) > 0x20) continue;
                    values.append(String.format(type.getValue(), f.getName())).append('\n');
                    pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type.getKey(), f.getName(), id));
                }
            }
        }
        Path dir = target.resolve("android-extra");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /** Rewrites in place what aapt v1 can't read in newer AAR resources. */
    static void fixResources(Path res) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> xml;
        try (Stream<Path> s = Files.walk(res)) {
            xml = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        for (Path p : xml) {
            Matcher m = macro.matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path p : xml) {
            String s = Files.readString(p), t = macro.matcher(s).replaceAll("");
            for (Map.Entry<String, String> e : macros.entrySet()) t = t.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"").replace(">@macro/" + e.getKey() + "<", ">" + e.getValue() + "<");
            if (p.getParent().getFileName().toString().startsWith("values")) {
                t = t.replaceAll("<id name=(\"[^\"]+\")\\s*/>", "<item type=\"id\" name=$1/>")
                     .replaceAll("<id name=(\"[^\"]+\")\\s*>([^<]*)</id>", "<item type=\"id\" name=$1>$2</item>")
                     .replaceAll("<dimen name=(\"[^\"]+\")>([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=$1>$2</item>")
                     .replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1")
                     .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            } else {
                t = t.replace("\"@id/", "\"@+id/");
            }
            if (!t.equals(s)) Files.writeString(p, t);
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void unzip(Path zip, Path to, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static String run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("failed: " + String.join(" ", cmd));
        }
        return out;
    }
}
