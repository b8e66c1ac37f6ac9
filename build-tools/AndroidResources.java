// The Android part of the Maven build, run as a JDK single-file program by exec-maven-plugin.
//
//   java AndroidResources.java target=DIR app=SRC_MAIN package=R_PACKAGE [aapt=aapt] [framework=APK]
//     Unzips every AAR of DIR/aar-files (classes into DIR/classes), runs Debian's aapt over the app's res
//     and the AARs' res (patched copies, for aapt v1), compiles the R classes into DIR/classes and writes
//     Robolectric's DIR/classes/com/android/tools/test_config.properties. Skips itself when its inputs
//     are unchanged.
//   java AndroidResources.java unshade=IN.jar out=OUT.jar
//     Rewrites the class files of the published kotlin-android-extensions compiler plugin (built for the
//     embeddable compiler, org.jetbrains.kotlin.com.intellij.*) for the plain compiler (com.intellij.*).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

public class AndroidResources {
    /**
     * Each argument is split at its first '=', so a value may itself contain '='; an argument with
     * no '=' makes indexOf return -1 and substring throw. A later duplicate key replaces an
     * earlier one. The presence of unshade picks the jar rewrite, and anything else is treated as
     * a resource build, which needs target, app and package.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        for (String a : args) {
            int eq = a.indexOf('=');
            opts.put(a.substring(0, eq), a.substring(eq + 1));
        }
        if (opts.containsKey("unshade")) {
            unshade(Paths.get(opts.get("unshade")), Paths.get(opts.get("out")));
        } else {
            resources(opts);
        }
    }

    // ---------------------------------------------------------------- resources

    static void resources(Map<String, String> opts) throws Exception {
        // Both roots are made absolute so the paths written into the aapt command and the
        // properties file do not depend on the working directory.
        Path target = Paths.get(opts.get("target")).toAbsolutePath();
        Path app = Paths.get(opts.get("app")).toAbsolutePath().normalize();
        String rPackage = opts.get("package");
        String aapt = opts.getOrDefault("aapt", "aapt");
        // Passed to aapt as -I, the framework resources that the app's resources are compiled
        // against.
        String framework = opts.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
        Path classes = target.resolve("classes");
        Path work = target.resolve("aapt");
        Path config = classes.resolve("com/android/tools/test_config.properties");

        List<Path> aars;
        // Files.list throws if aar-files does not exist. Sorting by path gives the same AAR order
        // on every run, and that order fixes the res folder numbering, which jar's class wins and
        // the fingerprint text.
        try (Stream<Path> s = Files.list(target.resolve("aar-files"))) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        String fingerprint = fingerprint(aars, app);
        Path stamp = target.resolve("android-resources.stamp");
        // Both the properties file and a matching stamp are required. The properties file lives
        // under classes, which a full run wipes first, so a run that failed part way leaves no
        // properties file and the next run starts over even though an older stamp still matches.
        if (Files.exists(config) && Files.exists(stamp)
                && Files.readString(stamp).equals(fingerprint)) {
            System.out.println("AndroidResources: up to date");
            return;
        }
        // Removes every output of earlier runs, the whole classes directory included, which is
        // then refilled only from the AAR jars and the compiled R classes.
        deleteTree(classes);
        deleteTree(work);
        deleteTree(target.resolve("aar"));
        Files.createDirectories(classes);

        List<String> resDirs = new ArrayList<>();
        List<String> extraPackages = new ArrayList<>();
        // The app's copy is res/0-app and each AAR's copy is res/NNN-name, e.g. the second AAR,
        // foo-1.2.aar, goes to res/002-foo-1.2, so the index keeps the folder names apart.
        Path appRes = work.resolve("res/0-app");
        // copyPatched creates the destination even when the app has no res folder, so the app
        // always contributes the first -S folder.
        copyPatched(app.resolve("res"), appRes);
        resDirs.add(appRes.toString());
        int index = 0;
        for (Path aar : aars) {
            index++;
            // Strips only a trailing .aar, e.g. foo-1.2.aar gives foo-1.2, which names both the
            // unzip folder and the res copy.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aar").resolve(name);
            unzip(aar, dir);
            for (Path jar : jarsOf(dir)) {
                unzipClasses(jar, classes);
            }
            Path res = dir.resolve("res");
            // An AAR whose res folder is missing or holds only empty folders adds no -S folder.
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path copy = work.resolve(String.format("res/%03d-%s", index, name));
                copyPatched(res, copy);
                resDirs.add(copy.toString());
            }
            Path rTxt = dir.resolve("R.txt");
            Path manifest = dir.resolve("AndroidManifest.xml");
            // Only an AAR with a non-empty R.txt and a manifest gets its own R class. The first
            // package="..." in its manifest becomes that class's package, and a package declared
            // by several AARs is added once.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0 && Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find() && !extraPackages.contains(m.group(1))) {
                    extraPackages.add(m.group(1));
                }
            }
        }

        Path rSrc = work.resolve("r-src");
        Files.createDirectories(rSrc);
        Path apk = work.resolve("resources.ap_");
        // -m makes aapt create package folders under the -J folder, --auto-add-overlay lets later
        // -S folders add resources the earlier ones lack, and --custom-package sets the package of
        // the app's own R class.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", app.resolve("AndroidManifest.xml").toString(), "-I", framework,
                "-J", rSrc.toString(), "-F", apk.toString(), "--custom-package", rPackage));
        // The -S folders go in resDirs order: the app first, then the AARs in sorted order.
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        Path assets = app.resolve("assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // Packages are joined with ':', e.g. two AARs give "a.b:c.d"; with none the option still
        // gets an empty string.
        cmd.add("--extra-packages");
        cmd.add(String.join(":", extraPackages));
        // The command is saved before aapt runs so the failure message can point to it; arguments
        // are joined with plain spaces, without quoting.
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // inheritIO sends aapt's output to the build's console, and any exit code other than 0
        // stops the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed; command in " + work.resolve("aapt-command.txt"));
        }

        List<File> rFiles;
        // Every .java file aapt wrote under r-src is compiled, whatever its package.
        try (Stream<Path> s = Files.walk(rSrc)) {
            rFiles = s.filter(f -> f.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList());
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            // The R classes go straight into classes as Java 8 bytecode, with annotation
            // processing off. With no diagnostic listener, javac's messages go to standard error.
            boolean ok = javac.getTask(null, fm, null,
                    List.of("-d", classes.toString(), "-nowarn", "-proc:none", "--release", "8", "-encoding", "UTF-8"),
                    null, fm.getJavaFileObjectsFromFiles(rFiles)).call();
            if (!ok) throw new IllegalStateException("javac of the R classes failed");
        }

        // The values are absolute paths, e.g. android_resource_apk=/abs/target/aapt/resources.ap_.
        // The assets line appears only when the app has an assets folder, matching when -A was
        // passed.
        Files.createDirectories(config.getParent());
        StringBuilder props = new StringBuilder();
        props.append("android_resource_apk=").append(apk).append('\n');
        props.append("android_custom_package=").append(rPackage).append('\n');
        props.append("android_merged_manifest=").append(app.resolve("AndroidManifest.xml")).append('\n');
        if (Files.isDirectory(assets)) props.append("android_merged_assets=").append(assets).append('\n');
        Files.writeString(config, props.toString());
        // The stamp is written last, so it records a fingerprint only after every step above has
        // succeeded.
        Files.writeString(stamp, fingerprint);
        System.out.println("AndroidResources: " + aars.size() + " AARs, " + rFiles.size() + " R classes, "
                + resDirs.size() + " res dirs");
    }

    /**
     * AARs enter by file name and size. The app's res, manifest and assets files enter by path
     * relative to app, size and modification time in milliseconds. Sorting makes the same tree
     * always yield the same text, and a missing part adds nothing.
     */
    static String fingerprint(List<Path> aars, Path app) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Path aar : aars) sb.append(aar.getFileName()).append(' ').append(Files.size(aar)).append('\n');
        for (String part : List.of("res", "AndroidManifest.xml", "assets")) {
            Path root = app.resolve(part);
            if (!Files.exists(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    sb.append(app.relativize(f)).append(' ').append(Files.size(f)).append(' ')
                            .append(Files.getLastModifiedTime(f).toMillis()).append('\n');
                }
            }
        }
        return sb.toString();
    }

    static List<Path> jarsOf(Path aarDir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        }
        return jars;
    }

    static boolean hasFiles(Path dir) throws IOException {
        // Stops at the first regular file found.
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path lands outside dir, such as ../x, are skipped. A
                // file entry creates its parent folders first, because a zip need not list folders
                // before their files.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Copies only the current entry, because ZipInputStream reports end of stream
                    // at the end of each entry.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Class files and resources of a jar; the first AAR that holds a path wins. */
    static void unzipClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Skips module descriptors, signature files and the manifest, which describe their
                // own jar and not the merged classes folder.
                if (e.isDirectory() || n.equals("module-info.class") || n.endsWith("/module-info.class")
                        || (n.startsWith("META-INF/") && (n.endsWith(".SF") || n.endsWith(".RSA")
                        || n.endsWith(".DSA") || n.equals("META-INF/MANIFEST.MF")))) {
                    continue;
                }
                Path out = classes.resolve(n).normalize();
                // Without REPLACE_EXISTING, Files.copy would throw on an existing file, so this
                // check both keeps the first copy and avoids that failure.
                if (!out.startsWith(classes) || Files.exists(out)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out);
            }
        }
    }

    /** Copies a res folder with the three patches aapt v1 needs for resources written for aapt2. */
    static void copyPatched(Path from, Path to) throws IOException {
        // The destination exists afterwards even when from is missing, and is then empty.
        Files.createDirectories(to);
        if (!Files.exists(from)) return;
        Files.walkFileTree(from, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                // Mirrors each folder of from under to, e.g. from/layout-land becomes
                // to/layout-land.
                Files.createDirectories(to.resolve(from.relativize(dir).toString()));
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                Path out = to.resolve(from.relativize(file).toString());
                // Files that are not XML, such as images, are copied byte for byte.
                if (!file.toString().endsWith(".xml")) {
                    Files.copy(file, out, StandardCopyOption.REPLACE_EXISTING);
                    return FileVisitResult.CONTINUE;
                }
                String text = Files.readString(file);
                // The parent folder's name picks the patch: values, values-v21 and the like get
                // the id and attr rewrites, and every other folder gets the @id reference rewrite.
                if (file.getParent().getFileName().toString().startsWith("values")) {
                    // E.g. <id name="header"/> becomes <item type="id" name="header"/>.
                    text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // Drops format from attrs that name an android: attribute, in either attribute
                    // order, e.g. <attr name="android:textColor" format="color"/> becomes <attr
                    // name="android:textColor"/>; attrs without the android: prefix keep their
                    // format.
                    text = text.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                    text = text.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
                } else {
                    // Every "@id/x" becomes "@+id/x", so an id that a layout only references is
                    // also declared there.
                    text = text.replace("\"@id/", "\"@+id/");
                }
                // readString and writeString both use UTF-8, so the text is written back in the
                // charset it was read in.
                Files.writeString(out, text);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    static void deleteTree(Path dir) throws IOException {
        // A missing folder is accepted. Otherwise, sorting in reverse order puts every file before
        // its parent folder, so each folder is already empty when it is deleted.
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    // ---------------------------------------------------------------- unshade

    static final String[][] RELOCATIONS = {
            {"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
            {"org.jetbrains.kotlin.com.intellij.", "com.intellij."},
    };

    /**
     * Copies every entry of in to out, rewriting the shaded IntelliJ package names inside class
     * files, and creates out's folder if needed.
     */
    static void unshade(Path in, Path out) throws IOException {
        // The output counts as up to date when it is at least as new as the input jar; only
        // modification times are compared.
        if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(in)) >= 0) {
            System.out.println("AndroidResources: " + out.getFileName() + " up to date");
            return;
        }
        Files.createDirectories(out.toAbsolutePath().getParent());
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
            // Entries keep their order; only class files are rewritten, and all other entries keep
            // their bytes.
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                byte[] data = zin.readAllBytes();
                if (e.getName().endsWith(".class")) data = relocateClass(data);
                // A fresh ZipEntry carries only the name, so sizes and checksums are computed from
                // the rewritten bytes, and entry times are not carried over.
                zout.putNextEntry(new ZipEntry(e.getName()));
                zout.write(data);
                zout.closeEntry();
            }
        }
        System.out.println("AndroidResources: wrote " + out);
    }

    /** Rewrites the CONSTANT_Utf8 entries of a class file; everything after the constant pool is kept. */
    static byte[] relocateClass(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // 256 extra bytes is only the starting capacity; the buffer grows if needed.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(data.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        // The four-byte header word and the two version shorts are copied unchanged, then the pool
        // count.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool entries run from index 1 to count - 1. Each tag fixes how many bytes follow, so an
        // unknown tag would leave the rest of the pool unreadable, and the method throws instead.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    // readUTF and writeUTF use a two-byte length plus modified UTF-8, the form
                    // class files store text in. The replacements are plain substring swaps, so a
                    // descriptor such as Lorg/jetbrains/kotlin/com/intellij/psi/PsiElement;
                    // becomes Lcom/intellij/psi/PsiElement;, and writeUTF writes the new length.
                    String s = in.readUTF();
                    for (String[] r : RELOCATIONS) s = s.replace(r[0], r[1]);
                    out.writeUTF(s);
                    break;
                }
                // Entries with a four-byte body.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                // Long and double entries take two pool slots, so the index skips the next one.
                case 5: case 6:
                    out.writeLong(in.readLong());
                    i++;
                    break;
                // Entries with a two-byte body.
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                // A one-byte kind followed by a two-byte index.
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                default:
                    throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // Everything after the pool refers to entries by index, and no entry is added, removed or
        // reordered, so those bytes are copied as they are.
        out.write(in.readAllBytes());
        out.flush();
        return bytes.toByteArray();
    }
}
