/*
 * Rewrites the res folders of unpacked libraries in place, in two passes over every res folder
 * found under an .aar.d directory, so that an older resource compiler accepts them. The first pass
 * deletes folders whose -vN qualifier exceeds the given API level, and it gathers macro
 * definitions from every library's values files. The second pass parses each XML file and lets
 * rewrite edit values files and walk edit attributes and text in every file. It then writes back
 * only the documents that changed. FRAMEWORK_ATTRS must be filled before either pass, and
 * ATTR_FORMATS and STAND_IN_ATTRS are shared across all libraries, so some results depend on the
 * order folders are visited.
 */
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Makes the res/ folders of unpacked AARs compile with aapt v1 linked against an older framework.
 * Run with the JDK's source launcher: java AarResForAapt1.java AARS_DIR MAX_SDK AAPT FRAMEWORK_RES_APK
 *
 *  1. deletes resource folders qualified for an API level above MAX_SDK (values-v31, drawable-v33, ...):
 *     they use framework attributes (android:lStar, ...) that the API 29 framework-res lacks;
 *  2. expands aapt2 macros: drops each <macro> and puts its value wherever @macro/NAME is used;
 *  3. rewrites <id name="x"/> (aapt2 shorthand) into <item type="id" name="x"/>;
 *  4. drops an attr repeated in one declare-styleable, and the format of a framework attr
 *     (android:x) named in one;
 *  4b. turns <dimen>30%</dimen> into <item type="dimen" format="fraction">30%</item>;
 *  4c. framework attributes the framework-res.apk does not have (android:lStar, ...): drops them
 *     from style items and XML attributes; in a declare-styleable a stand-in attr aapt1_android_NAME
 *     keeps their slot, so that R.styleable.X_android_NAME still exists (see LibraryRClasses);
 *  5. declares every @+id of a library in res/values/aapt1_ids.xml, since aapt v1 rejects an
 *     @id/x that comes before the @+id/x in the same file.
 */
public class AarResForAapt1 {
    /**
     * Matches a folder name that ends in an API qualifier: values-night-v31 gives 31, while
     * values-v31-land does not match because the number must end the name.
     */
    static final Pattern QUALIFIED_API = Pattern.compile(".*-v(\\d+)$");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * Finds the names declared with @+id/ in an attribute value; the loop in walk collects every
     * such name in one value.
     */
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

    public static void main(String[] args) throws Exception {
        Path aars = Path.of(args[0]);
        int maxSdk = Integer.parseInt(args[1]);
        // Must run before both passes, because unknownFrameworkAttr and walk treat every android:
        // attribute absent from this set as unknown; with an empty set they would strip all of
        // them.
        FRAMEWORK_ATTRS.addAll(frameworkAttrs(args[2], args[3]));
        List<Path> resDirs = new ArrayList<>();
        try (Stream<Path> s = Files.walk(aars)) {
            // Only a directory named res whose parent name ends in .aar.d counts; the folder
            // written at the end of main has that suffix too, so a later run picks it up like a
            // library.
            s.filter(p -> Files.isDirectory(p) && p.getFileName().toString().equals("res")
                    && p.getParent().getFileName().toString().endsWith(".aar.d")).forEach(resDirs::add);
        }
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required, because walk matches attributes by namespace URI and
        // local name, and rewrite reads getLocalName.
        f.setNamespaceAware(true);
        DocumentBuilder db = f.newDocumentBuilder();
        // An identity transformer, used only to serialize changed documents back to their own
        // files.
        Transformer tf = TransformerFactory.newInstance().newTransformer();
        tf.setOutputProperty(OutputKeys.ENCODING, "utf-8");

        // pass 1: drop too-new folders, collect macros of all libraries
        Map<String, String> macros = new HashMap<>();
        int dropped = 0;
        // Macros from all libraries are gathered before any rewriting, so a reference in one
        // library expands to a definition in another; a name defined twice keeps the last value
        // read.
        for (Path res : resDirs) {
            File[] kids = res.toFile().listFiles();
            if (kids == null) continue;
            for (File dir : kids) {
                Matcher m = QUALIFIED_API.matcher(dir.getName());
                // Example with MAX_SDK 29: drawable-v33 is deleted and skipped, while values-v21
                // is kept; macros inside a deleted folder are never collected.
                if (m.matches() && Integer.parseInt(m.group(1)) > maxSdk) {
                    deleteTree(dir.toPath());
                    dropped++;
                    continue;
                }
                if (dir.getName().startsWith("values")) {
                    for (File x : list(dir)) {
                        Document d = db.parse(x);
                        // getElementsByTagName searches the whole document, so nested macro
                        // elements are found too; the stored value is the trimmed text.
                        NodeList nl = d.getDocumentElement().getElementsByTagName("macro");
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            macros.put(e.getAttribute("name"), e.getTextContent().trim());
                        }
                    }
                }
            }
        }
        // pass 2: rewrite
        int files = 0;
        for (Path res : resDirs) {
            // Both id sets are kept per res folder, so each library gets its own aapt1_ids.xml
            // listing only the ids it uses itself.
            Set<String> newIds = new LinkedHashSet<>();
            Set<String> declaredIds = new LinkedHashSet<>();
            for (File dir : list(res.toFile())) {
                // Only folders whose name starts with values get the element-level rewrites;
                // layouts, drawables and the rest get only the attribute and text pass.
                boolean values = dir.getName().startsWith("values");
                for (File x : list(dir)) {
                    if (!x.getName().endsWith(".xml")) continue;
                    Document d = db.parse(x);
                    // Only documents reported as changed are written back, so untouched files keep
                    // their original bytes.
                    boolean changed = rewrite(d.getDocumentElement(), macros, newIds, declaredIds, values);
                    if (changed) {
                        tf.transform(new DOMSource(d), new StreamResult(x));
                        files++;
                    }
                }
            }
            // Declared ids are subtracted only after every file is seen, so file order does not
            // matter; for example, @+id/title in a layout plus <id name="title"/> in values yields
            // no entry.
            newIds.removeAll(declaredIds);
            if (!newIds.isEmpty()) {
                StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
                for (String id : newIds) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
                sb.append("</resources>\n");
                Path out = res.resolve("values/aapt1_ids.xml");
                // The values folder may not exist in this library, so it is created.
                Files.createDirectories(out.getParent());
                Files.writeString(out, sb, StandardCharsets.UTF_8);
            }
        }
        // STAND_IN_ATTRS is filled during pass 2 across all libraries; the sorted set writes each
        // name once, so two libraries replacing the same framework attr share one declaration.
        if (!STAND_IN_ATTRS.isEmpty()) {
            // declared once, in a res folder of their own (picked up with the AARs' res folders)
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String a : STAND_IN_ATTRS)
                sb.append("    <attr name=\"").append(a).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
            sb.append("</resources>\n");
            Path out = aars.resolve("aapt1-stand-ins.aar.d/res/values/attrs.xml");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb, StandardCharsets.UTF_8);
        }
        System.out.printf("aapt v1 res fix: %d res folders, %d folders above API %d dropped, %d macros expanded, %d files rewritten%n",
                resDirs.size(), dropped, maxSdk, macros.size(), files);
    }

    static final Set<String> FRAMEWORK_ATTRS = new java.util.HashSet<>();
    static final Set<String> STAND_IN_ATTRS = new java.util.TreeSet<>();

    /** The public attributes of the framework aapt links against: `aapt dump resources framework-res.apk`. */
    static Set<String> frameworkAttrs(String aapt, String frameworkApk) throws Exception {
        // stderr is merged into stdout so one reader drains both; reading all output before
        // waitFor keeps the child process from blocking on a full pipe.
        Process p = new ProcessBuilder(aapt, "dump", "resources", frameworkApk).redirectErrorStream(true).start();
        Set<String> out = new java.util.HashSet<>();
        // Only spec lines carrying exactly this flags value count, and the captured name is the
        // attribute without its android: prefix.
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\S+): flags=0x40000000");
        try (var r = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) out.add(m.group(1));
            }
        }
        // A non-zero exit or fewer than 1000 names counts as a failed dump, which stops the run
        // before any folder is touched.
        if (p.waitFor() != 0 || out.size() < 1000) throw new IllegalStateException("cannot read framework attrs with " + aapt);
        return out;
    }

    static boolean unknownFrameworkAttr(String name) {
        // 8 is the length of "android:", so android:lStar is looked up as lStar; names without
        // that prefix are never reported as unknown.
        return name.startsWith("android:") && !FRAMEWORK_ATTRS.contains(name.substring(8));
    }

    /**
     * Shared by every library and file in pass 2, so which format counts as first depends on
     * visiting order.
     */
    static final Map<String, String> ATTR_FORMATS = new HashMap<>(); // attr name -> the format first given to it

    /** Two libraries may give one attr different formats (shimmer, shimmerlayout): aapt v1 refuses that, so the
     *  later one drops its format and refers to the first. */
    static boolean sameFormat(Element a) {
        String name = a.getAttribute("name");
        // Framework attrs are skipped here, because the declare-styleable branch strips their
        // format separately; an attr with no format is never recorded.
        if (name.startsWith("android:") || !a.hasAttribute("format")) return false;
        // putIfAbsent returns null the first time and records the format; for example, x declared
        // first as dimension and later as float makes the later one lose its format.
        String first = ATTR_FORMATS.putIfAbsent(name, a.getAttribute("format"));
        if (first == null || first.equals(a.getAttribute("format"))) return false;
        a.removeAttribute("format");
        return true;
    }

    static boolean rewrite(Element root, Map<String, String> macros, Set<String> newIds, Set<String> declaredIds,
                           boolean values) {
        boolean changed = false;
        Document d = root.getOwnerDocument();
        if (values) {
            // A snapshot of the children, because removeChild and replaceChild below would
            // otherwise disturb iteration over the live sibling chain.
            List<Element> kids = elements(root);
            for (Element e : kids) {
                // getLocalName can be null for nodes created without namespace support, so the tag
                // name is the fallback.
                String tag = e.getLocalName() != null ? e.getLocalName() : e.getTagName();
                if (tag.equals("macro")) {
                    root.removeChild(e);
                    changed = true;
                } else if (tag.equals("id")) {
                    Element item = d.createElement("item");
                    item.setAttribute("type", "id");
                    item.setAttribute("name", e.getAttribute("name"));
                    while (e.getFirstChild() != null) item.appendChild(e.getFirstChild());
                    root.replaceChild(item, e);
                    // e keeps its attributes after being replaced, so its name can still be read
                    // here.
                    declaredIds.add(e.getAttribute("name"));
                    changed = true;
                } else if (tag.equals("item") && "id".equals(e.getAttribute("type"))) {
                    // Existing id items count as declared, so they are not written again to
                    // aapt1_ids.xml.
                    declaredIds.add(e.getAttribute("name"));
                } else if (tag.equals("attr")) {
                    // |= keeps an earlier true even when this element needs no change.
                    changed |= sameFormat(e);
                } else if (tag.equals("declare-styleable")) {
                    // seen is per styleable, so the same attr listed in two styleables is kept in
                    // both.
                    Set<String> seen = new LinkedHashSet<>();
                    for (Element a : elements(e)) {
                        if (!a.getTagName().equals("attr")) continue;
                        // The first occurrence wins, and later repeats are removed.
                        if (!seen.add(a.getAttribute("name"))) {
                            e.removeChild(a);
                            changed = true;
                        } else if (sameFormat(a)) {
                            changed = true;
                        } else if (unknownFrameworkAttr(a.getAttribute("name"))) {
                            // keep the styleable index the library's code reads (R.styleable.X_android_lStar):
                            // a stand-in attr takes the slot; LibraryRClasses maps the name back
                            String standIn = "aapt1_android_" + a.getAttribute("name").substring(8);
                            // The name is recorded for the shared declaration written at the end
                            // of main, and the format is dropped because that declaration supplies
                            // one.
                            STAND_IN_ATTRS.add(standIn);
                            a.setAttribute("name", standIn);
                            a.removeAttribute("format");
                            changed = true;
                        } else if (a.getAttribute("name").startsWith("android:") && a.hasAttribute("format")) {
                            // a framework attr may not be given a format again (aapt v1: "already been defined")
                            a.removeAttribute("format");
                            changed = true;
                        }
                    }
                } else if (tag.equals("style")) {
                    for (Element it : elements(e)) {
                        // Style items are checked by their name attribute, so an item setting
                        // android:lStar is removed entirely.
                        if (unknownFrameworkAttr(it.getAttribute("name"))) {
                            e.removeChild(it);
                            changed = true;
                        }
                    }
                } else if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                    // aapt2 takes a fraction in <dimen>; aapt v1 wants <item type="dimen" format="fraction">
                    Element item = d.createElement("item");
                    item.setAttribute("type", "dimen");
                    item.setAttribute("name", e.getAttribute("name"));
                    item.setAttribute("format", "fraction");
                    // Example: <dimen name="w"> 30% </dimen> becomes <item type="dimen" name="w"
                    // format="fraction">30%</item>, with the text trimmed.
                    item.setTextContent(e.getTextContent().trim());
                    root.replaceChild(item, e);
                    changed = true;
                }
            }
        }
        // walk runs on every file, values or not; it is evaluated first, so changed never skips
        // it.
        return walk(root, macros, newIds) | changed;
    }

    static boolean walk(Node n, Map<String, String> macros, Set<String> newIds) {
        boolean changed = false;
        if (n.getNodeType() == Node.ELEMENT_NODE) {
            NamedNodeMap at = n.getAttributes();
            // Goes backwards because removing an attribute shifts the indices after it; counting
            // down leaves the attributes still to visit in place.
            for (int i = at.getLength() - 1; i >= 0; i--) {
                Attr a = (Attr) at.item(i);
                // Namespace declarations such as xmlns:android carry the XML namespace URI, not
                // this one, so they are kept.
                if ("http://schemas.android.com/apk/res/android".equals(a.getNamespaceURI())
                        && !FRAMEWORK_ATTRS.contains(a.getLocalName())) {
                    ((Element) n).removeAttributeNode(a);  // e.g. android:lStar in a color state list
                    changed = true;
                    continue;
                }
                String v = a.getValue();
                Matcher idm = NEW_ID.matcher(v);
                while (idm.find()) newIds.add(idm.group(1));
                String nv = expand(v, macros);
                if (!nv.equals(v)) {
                    a.setValue(nv);
                    changed = true;
                }
            }
        } else if (n.getNodeType() == Node.TEXT_NODE) {
            // Text is expanded too, so a value written as <item>@macro/x</item> gets replaced.
            String v = n.getNodeValue();
            String nv = expand(v, macros);
            if (!nv.equals(v)) {
                n.setNodeValue(nv);
                changed = true;
            }
        }
        // Recursion visits every descendant; the edits above change only attributes and node
        // values, never the child list.
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) changed |= walk(c, macros, newIds);
        return changed;
    }

    static String expand(String v, Map<String, String> macros) {
        // Repeats so that a macro whose value names another macro is resolved, for up to 10
        // rounds. Example: a=@macro/b and b=@string/x turn @macro/a into @macro/b, then @string/x,
        // and the loop stops.
        for (int depth = 0; depth < 10 && v.contains("@macro/"); depth++) {
            Matcher m = MACRO_REF.matcher(v);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String val = macros.get(m.group(1));
                // An unknown name is put back unchanged, and quoteReplacement keeps $ and
                // backslash in a value literal.
                m.appendReplacement(sb, Matcher.quoteReplacement(val != null ? val : m.group()));
            }
            m.appendTail(sb);
            v = sb.toString();
        }
        return v;
    }

    /**
     * Returns a detached list of direct element children only, so callers may remove or replace
     * nodes while looping over it.
     */
    static List<Element> elements(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
            if (c.getNodeType() == Node.ELEMENT_NODE) out.add((Element) c);
        return out;
    }

    static List<File> list(File dir) {
        // listFiles gives null for a non-directory or on an I/O error, and this returns an empty
        // list instead.
        File[] k = dir.listFiles();
        List<File> out = new ArrayList<>();
        if (k != null) for (File x : k) out.add(x);
        return out;
    }

    static void deleteTree(Path p) throws IOException {
        try (Stream<Path> s = Files.walk(p)) {
            // Deepest paths come first, so files and subfolders are deleted before the folder
            // holding them; File.delete reports failure only through its boolean result.
            s.sorted((a, b) -> b.getNameCount() - a.getNameCount()).forEach(x -> x.toFile().delete());
        }
    }
}
