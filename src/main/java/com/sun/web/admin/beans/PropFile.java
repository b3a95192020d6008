/*
 * init scans the descriptor and collects the lines of one category. It splits them into four
 * parallel arrays, which the getters return as they are, so index i of each array is the same
 * directive. The getters return null before init.
 */
package com.sun.web.admin.beans;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Vector;

/**
 * The magnus.conf directives of one category, from the descriptor <root>/admin/magnus-directives.txt:
 * a line "[category]" starts a category, then one directive a line, "name|type|default|description"
 * (type "2" is an on/off switch). Lines starting with "#" are comments.
 */
public class PropFile {

    private String[] names, types, defaults, descriptions;

    /** Reads the directives of the category; none for an unknown one. */
    public void init(String root, String category) throws IOException {
        Vector rows = new Vector();
        boolean inCategory = false;
        File file = new File(new File(root, "admin"), "magnus-directives.txt");
        for (Iterator it = Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1).iterator(); it.hasNext();) {
            String line = ((String) it.next()).trim();
            // Any header ends the current category. A header that is repeated later starts
            // collecting again and adds to the rows already gathered.
            if (line.startsWith("["))
                inCategory = line.equals("[" + category + "]");
            else if (inCategory && line.length() > 0 && !line.startsWith("#"))
                rows.add(line.split("\\|", 4));
        }
        names = new String[rows.size()];
        types = new String[rows.size()];
        defaults = new String[rows.size()];
        descriptions = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            String[] row = (String[]) rows.get(i);
            names[i] = row[0];
            types[i] = row[1];
            defaults[i] = row[2];
            descriptions[i] = row[3];
        }
    }

    public String[] getNames() { return names; }
    public String[] getTypes() { return types; }
    public String[] getDefault() { return defaults; }
    public String[] getDescription() { return descriptions; }
}
