/*
 * init reads magnus.conf into a name-to-value map, replacing any earlier map; get_mag_var then
 * answers from that map without reading the file again.
 */
package com.sun.web.admin.beans;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The directives of an instance's magnus.conf: one "Name value" a line.
 */
public class MagObj {

    private Map vars = new HashMap();

    /** Reads <root>/<inst>/config/magnus.conf; a later line of the same name wins. */
    public void init(String root, String inst) throws IOException {
        vars = new HashMap();
        File file = new File(AdminConfig.getConfigDir(root, inst), "magnus.conf");
        // A missing file throws here from readAllLines after vars was reset, so the bean then
        // holds no directives.
        for (Iterator it = Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1).iterator(); it.hasNext();) {
            String line = ((String) it.next()).trim();
            if (line.length() == 0 || line.startsWith("#"))
                continue;
            // Splits at the first run of whitespace only, so "Name a b" maps Name to "a b", and a
            // name alone maps to "".
            String[] parts = line.split("\\s+", 2);
            vars.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
    }

    /** The value of the directive, or "" when magnus.conf does not set it. */
    public String get_mag_var(String name) {
        String value = (String) vars.get(name);
        return value == null ? "" : value;
    }
}
