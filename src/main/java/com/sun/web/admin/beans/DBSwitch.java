/*
 * init reads dbswitch.conf into two parallel lists, directory ids and URLs. The getters hand these
 * out as arrays of the same length and order.
 */
package com.sun.web.admin.beans;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The directory services of an instance, from its dbswitch.conf: one line "directory <id> <url>"
 * each.
 */
public class DBSwitch {

    private Vector ids = new Vector();
    private Vector dbs = new Vector();

    public void init(String root, String inst) throws IOException {
        ids.clear();
        dbs.clear();
        // A missing file throws here, after both lists were cleared, so the bean then reports no
        // directories.
        BufferedReader in = new BufferedReader(new FileReader(new File(AdminConfig.getConfigDir(root, inst), "dbswitch.conf")));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                StringTokenizer words = new StringTokenizer(line);
                // Lines of fewer than three words, or not starting with "directory", are skipped;
                // words after the third are ignored.
                if (words.countTokens() >= 3 && words.nextToken().equals("directory")) {
                    ids.add(words.nextToken());
                    dbs.add(words.nextToken());
                }
            }
        } finally {
            in.close();
        }
    }

    /** The ids of the directories. */
    public String[] get_ids() {
        return (String[]) ids.toArray(new String[0]);
    }

    /** The URL of each directory, in the order of get_ids. */
    public String[] get_dbs() {
        return (String[]) dbs.toArray(new String[0]);
    }
}
