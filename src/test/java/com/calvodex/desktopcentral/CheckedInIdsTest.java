/*
 * Reads each listed package's R.java source under ../src/main/java line by line and compares its
 * int constants, by reflection, with the compiled R classes. A line matching the class pattern
 * sets the nested type the following constants belong to. Each static int line names a field that
 * must be final in the compiled class and hold the same value. Constants whose class or field is
 * not compiled are skipped, and the test fails if nothing at all was compared.
 */
package com.calvodex.desktopcentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Every id of the checked-in R.java files that res/ defines keeps its value in the generated, final R classes. */
public class CheckedInIdsTest {
    static final String[] PACKAGES = {
        "com.calvodex.desktopcentral", "com.calvodex.uem.module.config", "com.calvodex.uem.module.inventory",
        "com.calvodex.uem.module.mdm", "com.calvodex.uem.module.pmp", "com.calvodex.uem.module.rap",
        "com.calvodex.uem.notificationcore", "com.calvodex.uem.somcore", "com.calvodex.uem.toolscore",
        "com.zoho.apptics.rateus",
    };

    @Test
    public void generatedRKeepsCheckedInIds() throws Exception {
        Pattern cls = Pattern.compile("class (\\w+)");
        // Accepts both static and static final declarations. Only decimal values, optionally
        // negative, are matched, so any other line is skipped.
        Pattern fld = Pattern.compile("static (?:final )?int (\\w+)\\s*=\\s*(-?\\d+)");
        int checked = 0;
        for (String pkg : PACKAGES) {
            String type = null;
            // Resolved against the working directory, so the test must run from a directory whose
            // parent holds src/main/java.
            for (String line : Files.readAllLines(Path.of("../src/main/java", pkg.replace('.', '/'), "R.java"))) {
                Matcher m = cls.matcher(line);
                // The outer class R is skipped so that type names a nested class. Constants that
                // appear before any nested class keep type null; the lookup below then fails on
                // R$null and they are skipped.
                if (m.find() && !m.group(1).equals("R")) type = m.group(1);
                m = fld.matcher(line);
                if (!m.find()) continue;
                Field field;
                try {
                    // The getField lookup finds public fields only.
                    field = Class.forName(pkg + ".R$" + type).getField(m.group(1));
                } catch (ClassNotFoundException | NoSuchFieldException notDefinedYet) {
                    continue;
                }
                assertTrue(Modifier.isFinal(field.getModifiers()));
                // The message names the constant, as in com.calvodex.desktopcentral.R.id.list, so
                // a failure shows which one differs.
                assertEquals(pkg + ".R." + type + "." + m.group(1), Integer.parseInt(m.group(2)), field.getInt(null));
                checked++;
            }
        }
        // Fails when every line was skipped, such as when none of the compiled classes hold the
        // listed names.
        assertTrue(checked > 0);
    }
}
