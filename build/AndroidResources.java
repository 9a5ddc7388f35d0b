/*
 * Scans target/aars and target/test-aars, copies each AAR's class files out of its jars into the
 * class folders, and keeps its res/, R.txt and manifest under target/aar/<name>, rewriting the res
 * copy's XML. The app's res and the kept library res folders then go into one aapt run, which
 * writes resources.ap_, the app's R.java and a combined R.txt. Each library's R.java is then built
 * from that combined R.txt, so aapt must finish before the library R classes are written. Each
 * package in COMPILED_HERE is then moved aside and compiled into target/classes.
 */
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Android build steps that Maven has no plugin for, run by the pom at generate-sources
 * (java build/AndroidResources.java): unpacks the AARs that copy-dependencies copied (classes into
 * target/classes, test AARs into target/test-classes), rewrites copies of their res/ folders where
 * Debian's aapt v1 rejects them, links all resources with aapt into target/resources.ap_ and the
 * app's R class, and writes each library package's R class with the final ids.
 */
public class AndroidResources {

    /**
     * Namespace of the inline resource elements: fixResources tests raw text for it, and
     * extractInlineAttrs finds the elements by it.
     */
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    /**
     * Passed to aapt with -I so that android: resources and attributes resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** A package whose R class the first commit holds itself. */
    static final List<String> OWN_R = List.of("androidx.lifecycle.runtime");
    /**
     * A package whose R class the first commit holds with ids that can't keep their values: the pom keeps
     * that copy out of javac's sources (by its path, which would match here too), so this step compiles
     * the written one into target/classes itself.
     */
    static final List<String> COMPILED_HERE = List.of("androidx.coordinatorlayout");

    /**
     * Project root; src/main/AndroidManifest.xml, res and assets are read from here.
     */
    final Path mBase;
    /**
     * Every output of the run lies under this folder.
     */
    final Path mTarget;

    AndroidResources(Path base) {
        mBase = base;
        mTarget = base.resolve("target");
    }

    public static void main(String[] args) throws Exception {
        // The first argument is the project root; without one the current folder is used, made
        // absolute.
        new AndroidResources(Path.of(args.length > 0 ? args[0] : ".").toAbsolutePath()).run();
    }

    /**
     * The order is fixed: unpack, clear the generated folder, aapt, library R classes, then the
     * separate compile, because each step reads what the one before it wrote.
     */
    void run() throws Exception {
        Map<String, Path> libraries = new LinkedHashMap<>();
        List<Path> resFolders = new ArrayList<>();
        // Sorted by path, so the library map and the order of the -S folders are the same on every
        // run.
        for (Path aar : list(mTarget.resolve("aars"), ".aar")) {
            unpack(aar, mTarget.resolve("classes"), libraries, resFolders);
        }
        for (Path aar : list(mTarget.resolve("test-aars"), ".aar")) {
            // Null collections make unpack return after extracting, so test AAR resources never
            // reach aapt.
            unpack(aar, mTarget.resolve("test-classes"), null, null);
        }
        Path symbols = mTarget.resolve("r-symbols");
        Path generated = mTarget.resolve("generated-sources/r");
        // Cleared so that R.java files of libraries that are no longer present do not linger.
        deleteTree(generated);
        Files.createDirectories(symbols);
        Files.createDirectories(generated);
        aapt(resFolders, symbols, generated);
        // R.txt exists only after aapt, so this must come after the aapt call.
        writeLibraryRClasses(libraries, readSymbols(symbols.resolve("R.txt")), generated);
        Path separate = mTarget.resolve("generated-sources/r-separate");
        // Cleared first because Files.move below throws if the target file already exists.
        deleteTree(separate);
        List<String> javac = new ArrayList<>(List.of("-d", mTarget.resolve("classes").toString()));
        for (String name : COMPILED_HERE) {
            // The file exists only if writeLibraryRClasses wrote it, that is, if this package was
            // collected with a non-empty R.txt; otherwise the move throws.
            Path from = generated.resolve(name.replace('.', File.separatorChar)).resolve("R.java");
            Path to = separate.resolve(name.replace('.', File.separatorChar)).resolve("R.java");
            Files.createDirectories(to.getParent());
            // Moving it out of generated-sources/r leaves it only in r-separate, where javac below
            // compiles it.
            Files.move(from, to);
            javac.add(to.toString());
        }
        // Only the moved files are compiled, straight into target/classes; a non-zero result means
        // compile errors.
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
            throw new IllegalStateException("javac failed on " + COMPILED_HERE);
        }
    }

    /**
     * A missing folder gives an empty list, so a build without AARs unpacks nothing.
     */
    static List<Path> list(Path dir, String ending) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(p -> p.toString().endsWith(ending)).sorted().collect(Collectors.toList());
        }
    }

    /** Classes and jars go into out; the library's package, R.txt and a fixed copy of its res/ are collected. */
    void unpack(Path aar, Path classesOut, Map<String, Path> libraries, List<Path> resFolders) throws IOException {
        // For example, foo-1.0.aar is unpacked into target/aar/foo-1.0.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path exploded = mTarget.resolve("aar/" + name);
        Path stamp = exploded.resolve(".unpacked");
        // The AAR is reused only if its stamp is at least as new as the AAR and classesOut still
        // exists, since the classes live outside the unpacked folder and would otherwise not be
        // rewritten.
        boolean fresh = Files.exists(stamp) && Files.exists(classesOut)
                && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0;
        if (!fresh) {
            // The old unpacked folder is deleted so that files dropped from a newer AAR do not
            // stay.
            deleteTree(exploded);
            Files.createDirectories(exploded);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                    if (entry.isDirectory()) {
                        continue;
                    }
                    String path = entry.getName();
                    try (InputStream in = zip.getInputStream(entry)) {
                        // classes.jar and the jars under libs/ go into classesOut; AAR entries
                        // that match neither test are skipped.
                        if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
                            unzipClasses(in, classesOut);
                        } else if (path.startsWith("res/") || path.equals("R.txt") || path.equals("AndroidManifest.xml")) {
                            Path out = exploded.resolve(path);
                            Files.createDirectories(out.getParent());
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            Path res = exploded.resolve("res");
            if (Files.isDirectory(res)) {
                // The fixes run on the copy, before the stamp is written, so a failure here leaves
                // no stamp and the next run unpacks again.
                fixResources(res);
            }
            Files.writeString(stamp, "");
        }
        // Test AARs stop here: neither their package nor their res are collected.
        if (libraries == null) {
            return;
        }
        Path manifest = exploded.resolve("AndroidManifest.xml");
        Path rTxt = exploded.resolve("R.txt");
        // A library without a manifest or with an empty R.txt gets no R class, but its res is
        // still handed to aapt below.
        if (Files.exists(manifest) && Files.exists(rTxt) && Files.size(rTxt) > 0) {
            // The first package="..." in the raw manifest text is taken, without XML parsing.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            // OWN_R packages are skipped; if two AARs declare the same package, the later one in
            // sorted order replaces the earlier.
            if (m.find() && !OWN_R.contains(m.group(1))) {
                libraries.put(m.group(1), rTxt);
            }
        }
        if (Files.isDirectory(exploded.resolve("res"))) {
            resFolders.add(exploded.resolve("res"));
        }
    }

    /**
     * Reads the nested jar straight from the outer entry's stream, without a temporary file.
     */
    static void unzipClasses(InputStream jar, Path out) throws IOException {
        ZipInputStream zip = new ZipInputStream(jar);
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            String path = entry.getName();
            // Skips R.class and every R$<type>.class in any package, for example
            // androidx/foo/R$id.class, because those classes are written later with final ids; a
            // name such as Rx.class still matches no skip rule.
            if (entry.isDirectory() || path.matches("(.*/)?R(\\$[^/]*)?\\.class") || path.endsWith("module-info.class")) {
                continue;
            }
            Path file = out.resolve(path);
            Files.createDirectories(file.getParent());
            // Copies only the current entry, up to its end.
            Files.copy(zip, file, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Rewrites what aapt v1 rejects: bare id items, format on android: attrs, forward @id references, inline aapt:attr. */
    static void fixResources(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(res)) {
            // Covers every XML file under res; the folder tested below is the file's direct
            // parent.
            files = walk.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path file : files) {
            String folder = file.getParent().getFileName().toString();
            String text = Files.readString(file, StandardCharsets.UTF_8);
            String fixed = text;
            if (folder.startsWith("values")) {
                // Example: <id name="foo"/> becomes <item type="id" name="foo"/>; only the
                // self-closing form matches.
                fixed = fixed.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // In the opening tag of an attr whose name starts with android:, the format
                // attribute is removed, for example <attr name="android:textColor"
                // format="color"/> becomes <attr name="android:textColor"/>.
                fixed = Pattern.compile("<attr\\s[^>]*name=\"android:[^>]*>").matcher(fixed)
                        .replaceAll(m -> Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
            } else if (folder.startsWith("layout")) {
                // Every quoted value starting with @id/ becomes @+id/, so the id is created
                // wherever it is first used.
                fixed = fixed.replace("\"@id/", "\"@+id/");
            }
            // The raw text check avoids parsing the many files that have no inline elements; it
            // runs in any folder, after the rewrites above.
            if (fixed.contains(AAPT_NS)) {
                fixed = extractInlineAttrs(file, fixed);
            }
            // Files are written only when changed, so untouched files keep their times.
            if (!fixed.equals(text)) {
                Files.writeString(file, fixed, StandardCharsets.UTF_8);
            }
        }
    }

    /** Moves each inline aapt:attr element into a file of its own and points the parent's attribute at it. */
    static String extractInlineAttrs(Path file, String text) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
            // The qualifiers are the folder name without its leading lowercase letters, for
            // example drawable-v21 gives -v21 and layout gives the empty string.
            String base = file.getFileName().toString().replaceAll("\\.xml$", "");
            String qualifiers = file.getParent().getFileName().toString().replaceFirst("^[a-z]+", "");
            int count = 0;
            NodeList inline;
            // The list is queried again after each removal; the last match in document order has
            // no inline element inside it, since descendants follow their ancestors, so inner ones
            // are taken out first and each extracted tree is complete.
            while ((inline = doc.getElementsByTagNameNS(AAPT_NS, "attr")).getLength() > 0) {
                Element attr = (Element) inline.item(inline.getLength() - 1);
                Element content = null;
                // The last element child is the content; text and whitespace nodes are passed
                // over.
                for (Node n = attr.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) {
                        content = (Element) n;
                    }
                }
                String attrName = attr.getAttribute("name");
                // The resource type comes from the attribute name, for example android:animation
                // gives animator and android:drawable gives drawable.
                String type = attrName.endsWith("animation") ? "animator"
                        : attrName.endsWith("interpolator") ? "interpolator" : "drawable";
                // For example, the first element taken from drawable-v21/avd.xml with attribute
                // android:animation is written to animator-v21/avd__0.xml.
                String extracted = base + "__" + count++;
                Document part = factory.newDocumentBuilder().newDocument();
                Element root = (Element) part.importNode(content, true);
                // The android namespace is declared on the new root because the imported
                // attributes use it and the original declaration stays on the old document's root.
                root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", "http://schemas.android.com/apk/res/android");
                part.appendChild(root);
                // A sibling folder in the same res root, with the same qualifiers as the source
                // folder.
                Path out = file.getParent().getParent().resolve(type + qualifiers).resolve(extracted + ".xml");
                Files.createDirectories(out.getParent());
                Files.writeString(out, serialize(part), StandardCharsets.UTF_8);
                Element parent = (Element) attr.getParentNode();
                // The parent gets the attribute, for example android:animation="@animator/avd__0",
                // and the inline element is removed, which ends the loop once none are left.
                parent.setAttributeNS("http://schemas.android.com/apk/res/android", attrName, "@" + type + "/" + extracted);
                parent.removeChild(attr);
            }
            return serialize(doc);
        } catch (Exception e) {
            // Any parse, write or transform failure is reported with the file it came from.
            throw new IOException("cannot rewrite " + file, e);
        }
    }

    static String serialize(Document doc) throws Exception {
        java.io.StringWriter out = new java.io.StringWriter();
        javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        transformer.transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }

    void aapt(List<Path> libraryRes, Path symbols, Path generated) throws Exception {
        // The app's own res comes first; --auto-add-overlay lets the library folders added below
        // contribute resources that the app's res lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", mBase.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-S", mBase.resolve("src/main/res").toString()));
        // Library res folders follow in the order unpack collected them.
        for (Path res : libraryRes) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        // Assets are optional and added only when the folder exists.
        Path assets = mBase.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // -J receives the app's R.java, the symbols folder receives R.txt, and -F receives the
        // packaged resources.
        cmd.addAll(List.of("-J", generated.toString(), "--output-text-symbols", symbols.toString(),
                "-F", mTarget.resolve("resources.ap_").toString()));
        // aapt's output goes straight to the build's console; the run waits for it to exit.
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed (Debian's aapt and android-framework-res are needed)");
        }
    }

    /** "type name" -> the value text of aapt's R.txt line ("0x7f..." or "{ ... }"). */
    static Map<String, String[]> readSymbols(Path rTxt) throws IOException {
        // Example: "int id foo 0x7f0a0001" gives key "id foo" and {"int", "0x7f0a0001"}; the split
        // limit of four keeps "{ 0x1, 0x2 }" of an int[] line in one field; shorter lines are
        // skipped.
        Map<String, String[]> symbols = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) {
                symbols.put(parts[1] + " " + parts[2], new String[]{parts[0], parts[3]});
            }
        }
        return symbols;
    }

    /**
     * Each library's own R.txt decides which fields its R class has, and the app's table supplies
     * their final values.
     */
    static void writeLibraryRClasses(Map<String, Path> libraries, Map<String, String[]> app, Path generated) throws IOException {
        for (Map.Entry<String, Path> library : libraries.entrySet()) {
            Map<String, StringBuilder> types = new LinkedHashMap<>();
            for (String line : Files.readAllLines(library.getValue())) {
                // Only the type and name of the library's line are used; its own ids are ignored.
                String[] parts = line.split(" ", 4);
                if (parts.length < 3) {
                    continue;
                }
                String[] value = app.get(parts[1] + " " + parts[2]);
                // A symbol missing from the app's table is left out of the library R class.
                if (value == null) {
                    continue;
                }
                // Example: "{ 0x1, 0x2 }" becomes "{0x1, 0x2}", a valid array initializer in a
                // field declaration; int values are used unchanged.
                String literal = value[0].equals("int[]") ? "{" + value[1].replaceAll("[{}]", "").trim() + "}" : value[1];
                // Fields are grouped by resource type into nested classes, in first-seen order.
                types.computeIfAbsent(parts[1], t -> new StringBuilder())
                        .append("    public static final ").append(value[0]).append(' ').append(parts[2])
                        .append(" = ").append(literal).append(";\n");
            }
            // An R class is written even if no symbol matched; it then has no nested classes.
            StringBuilder source = new StringBuilder("package " + library.getKey() + ";\n\npublic final class R {\n");
            types.forEach((type, fields) -> source.append("  public static final class ").append(type).append(" {\n")
                    .append(fields).append("  }\n"));
            source.append("}\n");
            Path out = generated.resolve(library.getKey().replace('.', File.separatorChar)).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, source);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> walk = Files.walk(dir)) {
                // Reverse path order deletes children before their parents; a missing folder is
                // left alone.
                for (Path p : walk.sorted(java.util.Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.delete(p);
                }
            }
        }
    }
}
