/*
 * init lists the local instances and parses cluster.conf into a list of remote hosts and a
 * host-to-fields table; the server getters then read from those. getContent and copy work on the
 * file system directly and do not depend on init.
 */
package com.sun.web.admin.beans;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The cluster of clctrl.jsp: the remote admin servers of the cluster database and the local
 * instances. The database is the plain file <root>/cluster.conf, one remote admin server a line:
 * protocol host port instance... ('#' starts a comment line). Remote servers are never contacted.
 */
public class ClusterInfoBean extends ErrorPageBean {

    /**
     * Remote hosts in file order. A host that appears on two lines is listed twice here, while
     * fields keeps only its later line.
     */
    private Vector servers = new Vector();
    private Hashtable fields = new Hashtable(); // host -> its line's fields
    /**
     * Set by init even when cluster.conf is missing, so getHostInstance is valid after any init.
     */
    private String[] hostInstances = new String[0];

    /** The local host name when it cannot be resolved: the server name of the request. */
    public String getHostName(String serverName) {
        return serverName;
    }

    /**
     * Reads the local instances and the cluster database; returns the number of remote servers,
     * or -1 when the database is missing or empty. localHost, adminPort, inst and out are unused.
     */
    public int init(String root, String localHost, int adminPort, String inst, PrintWriter out) throws IOException {
        servers.clear();
        fields.clear();
        Vector local = new Vector();
        String[] names = new File(root).list();
        if (names != null) {
            // Sorted so the local instances come out by name, since File.list gives no fixed
            // order.
            Arrays.sort(names);
            for (int i = 0; i < names.length; i++)
                if (new File(AdminConfig.getConfigDir(root, names[i]), "server.xml").isFile())
                    local.add(names[i]);
        }
        hostInstances = (String[]) local.toArray(new String[0]);
        File db = new File(root, "cluster.conf");
        if (!db.isFile())
            return -1;
        BufferedReader in = new BufferedReader(new FileReader(db));
        try {
            for (String line; (line = in.readLine()) != null;) {
                // Example: "https web1 8888 a b" gives protocol https, host web1, port 8888, and
                // instances a and b. A blank line splits to a single empty field and is dropped by
                // the length check.
                String[] f = line.trim().split("\\s+");
                // Lines of fewer than three fields are dropped along with comment lines.
                if (f.length < 3 || f[0].startsWith("#"))
                    continue;
                servers.add(f[1]);
                fields.put(f[1], f);
            }
        } finally {
            in.close();
        }
        return servers.isEmpty() ? -1 : servers.size();
    }

    /** The host names of the remote admin servers. */
    public String[] getServers() {
        return (String[]) servers.toArray(new String[0]);
    }

    /** The instances of a remote admin server. */
    public String[] getInstance(String server) {
        String[] f = (String[]) fields.get(server);
        // Fields after the third are the instances. An unknown server gives null from fields and
        // then throws NullPointerException here, so server must come from getServers.
        return Arrays.copyOfRange(f, 3, f.length);
    }

    public String getProtocol(String server) {
        return ((String[]) fields.get(server))[0];
    }

    public String getPort(String server) {
        return ((String[]) fields.get(server))[2];
    }

    /** The local instances: the install root's folders that hold config/server.xml. */
    public String[] getHostInstance() {
        return hostInstances;
    }

    /**
     * The config files to copy: the plain files of the instance's config folder that the page
     * offers for transfer (so not the cluster/ snapshot folder, nor "clfilter" or ".dtd" names).
     */
    public String[] getContent(String root, String inst) {
        File dir = AdminConfig.getConfigDir(root, inst);
        String[] names = dir.list();
        Vector files = new Vector();
        for (int i = 0; names != null && i < names.length; i++)
            if (new File(dir, names[i]).isFile() && names[i].indexOf("clfilter") == -1 && names[i].indexOf(".dtd") == -1)
                files.add(names[i]);
        return (String[]) files.toArray(new String[0]);
    }

    /** Copies the files named in content from fromDir into toDir, replacing older copies. */
    public void copy(String fromDir, String toDir, String[] content, String server) throws IOException {
        // Files are copied one at a time. A failure throws and leaves the earlier files already
        // copied, and toDir must exist.
        for (int i = 0; i < content.length; i++)
            Files.copy(new File(fromDir, content[i]).toPath(), new File(toDir, content[i]).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
    }
}
