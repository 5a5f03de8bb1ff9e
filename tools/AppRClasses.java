/*
 * Rewrites the main package's generated R so that its nested classes lose final, then writes an R
 * for each extra package whose nested classes extend the main ones with empty bodies. The nested
 * class names are read before the rewrite. Fields are inherited, so a lookup through an extra
 * package's R reaches the main R's constants.
 */
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's other R packages (com.calvodex.uem.uisdk.R, ...) name the same resources as the manifest package's R.
 * aapt v1 would write a full copy of R for each (--extra-packages, megabytes each); instead each gets an R whose
 * nested classes extend the main R's, so R.id.x, R.layout.x ... resolve to the same final constants.
 *
 * usage: java AppRClasses.java R_DIR MAIN_PACKAGE EXTRA_PACKAGE[:EXTRA_PACKAGE...]
 */
public class AppRClasses {
    public static void main(String[] args) throws Exception {
        Path rDir = Path.of(args[0]);
        String main = args[1];
        Path mainR = rDir.resolve(main.replace('.', '/')).resolve("R.java");
        String src = Files.readString(mainR, StandardCharsets.UTF_8);
        // Only nested classes match, since the outer class is not declared static. The main R must
        // be freshly generated, because after the rewrite below this pattern finds nothing and the
        // extra R classes come out empty.
        Matcher m = Pattern.compile("public static final class (\\w+) \\{").matcher(src);
        List<String> types = new ArrayList<>();
        while (m.find()) types.add(m.group(1));
        // the nested classes may be extended; their fields stay final constants
        Files.writeString(mainR, src.replaceAll("public static final class (\\w+) \\{", "public static class $1 {"),
                StandardCharsets.UTF_8);
        // Packages are separated by colons, and each R goes into its package's folder under R_DIR.
        for (String pkg : args[2].split(":")) {
            StringBuilder sb = new StringBuilder("package ").append(pkg).append(";\n\n/** This app's resources, as named in ")
                    .append(main).append(".R (tools/AppRClasses.java). */\npublic final class R {\n");
            for (String t : types)
                sb.append("    public static final class ").append(t).append(" extends ").append(main).append(".R.").append(t).append(" {}\n");
            sb.append("}\n");
            Path out = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb, StandardCharsets.UTF_8);
        }
        System.out.printf("app R classes: %d packages extend %s.R (%d types)%n", args[2].split(":").length, main, types.size());
    }
}
