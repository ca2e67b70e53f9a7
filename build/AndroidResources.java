/*
 * Prepares the Android side of a plain Maven build in a fixed order. First, jetified copies of the
 * support AARs are written into target/aars, which the unpack pass that follows reads. App AARs
 * and then test AARs are unpacked; both passes share one set of names, so an AAR is taken only
 * from the first folder that holds it. Each pass also appends -S folders to the aapt command and
 * package names to a list. aapt then links everything, and only after it succeeds is the
 * Robolectric config written, pointing at its outputs.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources: jetifies the two support-library AARs, unpacks every
 * AAR (classes into target/classes, test-only ones into target/test-classes), rewrites the few
 * library resources that aapt v1 can't read, links all resources with aapt into R.java and
 * target/resources.ap_, and writes Robolectric's test_config.properties.
 *
 * Arguments: the project folder and the framework-res.apk to link against.
 */
public class AndroidResources {

    /**
     * Captures the first package attribute of a manifest; for example, package="androidx.core"
     * yields group 1 "androidx.core".
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        // Made absolute because these paths go to aapt and into the properties file, which are
        // read outside this working directory.
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path aars = target.resolve("aars");

        try (Stream<Path> support = Files.list(target.resolve("support-aars"))) {
            Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
            // Each jetified AAR keeps its file name in target/aars, so the unpack of that folder
            // below picks it up with the app's other AARs.
            for (Path aar : (Iterable<Path>) support::iterator) {
                processor.transform2(Set.of(new FileMapping(aar.toFile(), aars.resolve(aar.getFileName()).toFile())), true, false);
            }
        }

        // -f overwrites earlier outputs and -m places R.java in package folders under -J. The
        // app's res is the first -S, and aapt gives the leftmost match precedence, so app
        // resources win over AAR ones; --auto-add-overlay accepts resources that only the later
        // folders define.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // Joined with ":" into --extra-packages, so aapt also writes an R class for each library
        // package.
        List<String> packages = new ArrayList<>();
        // Shared by both unpack calls, so a test AAR with the same base name as an app AAR is
        // skipped and its classes exist only in target/classes.
        Set<String> unpacked = new HashSet<>();
        unpack(aars, target.resolve("classes"), target, unpacked, command, packages);
        unpack(target.resolve("test-aars"), target.resolve("test-classes"), target, unpacked, command, packages);

        // Created before aapt runs, which writes R.java below it.
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        // -I takes args[1], the framework APK. With packages [androidx.appcompat, androidx.core]
        // the value is "androidx.appcompat:androidx.core".
        command.addAll(List.of("-A", base.resolve("src/main/assets").toString(), "-I", args[1],
                "-J", r.toString(), "--extra-packages", String.join(":", packages),
                "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's messages to the build log.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // A nonzero exit stops the build here, so no config points at a missing resources.ap_.
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Robolectric reads this file from the test classpath at this path, and the custom package
        // directs its R lookups to the app's package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.pribedor.hedis\n");
    }

    /**
     * Unpacks each AAR of the folder that the app's own AARs do not already hold. Its resources
     * join the aapt command and its package the extra R packages; androidx.cardview keeps the R
     * class of the sources.
     */
    private static void unpack(Path folder, Path classes, Path target, Set<String> unpacked, List<String> command,
                               List<String> packages) throws IOException {
        try (Stream<Path> files = Files.list(folder)) {
            // Sorted because Files.list gives no order, and the -S order and the package list
            // should not change between runs.
            for (Path aar : (Iterable<Path>) files.sorted()::iterator) {
                // For example, "cardview.aar" becomes "cardview".
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                // add returns false for a name already seen in this or the earlier pass.
                if (!unpacked.add(name)) {
                    continue;
                }
                Path dir = target.resolve("aar/" + name);
                unzip(aar, dir);
                Path jars = dir.resolve("libs");
                // Every AAR's classes merge into one folder, and later files of the same path
                // replace earlier ones.
                unzip(dir.resolve("classes.jar"), classes);
                if (Files.isDirectory(jars)) {
                    try (Stream<Path> libs = Files.list(jars)) {
                        for (Path jar : (Iterable<Path>) libs::iterator) {
                            unzip(jar, classes);
                        }
                    }
                }
                Matcher manifest = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                Path res = dir.resolve("res");
                // AARs without a package attribute or a res folder add nothing to the aapt
                // command.
                if (manifest.find() && Files.isDirectory(res)) {
                    fixResources(res);
                    command.addAll(List.of("-S", res.toString()));
                    if (!manifest.group(1).equals("androidx.cardview")) {
                        packages.add(manifest.group(1));
                    }
                }
            }
        }
    }

    private static void fixResources(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            for (Path xml : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String text = Files.readString(xml, StandardCharsets.UTF_8);
                String fixed;
                if (xml.getParent().getFileName().toString().startsWith("values")) {
                    fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                } else {
                    fixed = text.replace("\"@id/", "\"@+id/");
                }
                // Files that need no change are left untouched.
                if (!fixed.equals(text)) {
                    Files.writeString(xml, fixed, StandardCharsets.UTF_8);
                }
            }
        }
    }

    private static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            // The stream ends at the end of each entry, so the copy below reads only that entry.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                Path out = into.resolve(entry.getName());
                // Directory entries are skipped; each file creates its own parent folders instead.
                if (entry.isDirectory()) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                // The cast selects the InputStream overload of Files.copy, and REPLACE_EXISTING
                // lets reruns and overlapping jars overwrite.
                Files.copy((InputStream) in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
