/*
 * Turns an install root and an instance name into paths under <root>/<inst>/config, and parses
 * server.xml from there. getInstance and getXmlLastModified both go through getConfigDir, so its
 * containment check applies to them as well. getDocroot parses server.xml again on every call, so
 * it always sees the file's current contents.
 */
package com.sun.web.admin.beans;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import com.sun.web.admin.util.XmlNode;

/**
 * Reads the configuration files of a server instance under the install root.
 */
public class AdminConfig {

    /** The instance's configuration folder, <root>/<inst>/config; a name that leads out of the root is refused. */
    public static File getConfigDir(String root, String inst) {
        File dir = new File(root, inst);
        // Both paths are made absolute and normalized before they are compared, and
        // Path.startsWith compares whole name elements. So an inst of "../x" ends outside the root
        // and throws, "a/../b" stays inside, and a root of /srv does not accept /srv2.
        if (!dir.toPath().toAbsolutePath().normalize().startsWith(new File(root == null ? "" : root).toPath().toAbsolutePath().normalize()))
            throw new IllegalArgumentException("Invalid instance name");
        return new File(dir, "config");
    }

    /** The root element of the instance's server.xml. */
    public static XmlNode getInstance(String root, String inst) throws Exception {
        File file = new File(getConfigDir(root, inst), "server.xml");
        return new XmlNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement());
    }

    /** When the instance's configuration file was last changed, in milliseconds; 0 when it is missing. */
    public static long getXmlLastModified(String root, String file, String inst) {
        return new File(getConfigDir(root, inst), file).lastModified();
    }

    /** The docroot of the class, or the instance's when the class has none. */
    public static String getDocroot(String root, String className, String inst) throws Exception {
        XmlNode server = getInstance(root, inst);
        XmlNode cls = ServerXml.child(server, "VSCLASS", className);
        String docroot = server.getString("docroot", null);
        return cls == null ? docroot : cls.getString("docroot", docroot);
    }
}
