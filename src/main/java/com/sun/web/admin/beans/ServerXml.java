/*
 * Shared navigation over a parsed server.xml, where SERVER holds LS, LOG and VSCLASS children and
 * each VSCLASS holds VS children. Every helper accepts the null that read returns and then simply
 * finds nothing, so the beans only check the final result. children is the base the others build
 * on: child, classOf and servers narrow it by id, and values, childValues and childValue read
 * attributes from what was found.
 */
package com.sun.web.admin.beans;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import com.sun.web.admin.util.XmlNode;

/**
 * Lookups in an instance's server.xml that several beans share.
 */
class ServerXml {

    /** The SERVER element of the instance, or null when its server.xml cannot be read. */
    static XmlNode read(String root, String inst) {
        // Every exception from AdminConfig.getInstance becomes null, which the helpers below treat
        // as a node with no children.
        try {
            return AdminConfig.getInstance(root, inst);
        } catch (Exception e) {
            return null;
        }
    }

    /** The child elements of node with that name, in order; none when node is null. */
    static Vector children(XmlNode node, String name) {
        Vector found = new Vector();
        if (node != null)
            for (Iterator it = node.iterate(); it.hasNext();) {
                XmlNode child = (XmlNode) it.next();
                // Only element children arrive, because XmlNode.iterate skips text and comments;
                // the name match is exact and case-sensitive.
                if (child.getName().equals(name))
                    found.add(child);
            }
        return found;
    }

    /** The child element with that name and id, or null. */
    static XmlNode child(XmlNode node, String name, String id) {
        for (Iterator it = children(node, name).iterator(); it.hasNext();) {
            XmlNode child = (XmlNode) it.next();
            // A child without an id compares as the empty string, and a null id matches nothing,
            // so a null id always yields null.
            if (child.getString("id", "").equals(id))
                return child;
        }
        return null;
    }

    /** The class that holds the virtual server vsid, or null. */
    static XmlNode classOf(XmlNode server, String vsid) {
        for (Iterator it = children(server, "VSCLASS").iterator(); it.hasNext();) {
            XmlNode cls = (XmlNode) it.next();
            // The first class in document order that holds vsid wins; a null vsid finds no class.
            if (child(cls, "VS", vsid) != null)
                return cls;
        }
        return null;
    }

    /** The virtual servers of class cls, of every class when cls is null; null when there is no such class. */
    static Vector servers(XmlNode server, String cls) {
        // A named class that is missing gives null rather than an empty Vector, so callers can
        // tell it from an empty class. With no name, the VS children of every class are
        // concatenated in document order; for example, two servers in the first class and one in
        // the second give three.
        if (cls != null) {
            XmlNode node = child(server, "VSCLASS", cls);
            return node == null ? null : children(node, "VS");
        }
        Vector all = new Vector();
        for (Iterator it = children(server, "VSCLASS").iterator(); it.hasNext();)
            all.addAll(children((XmlNode) it.next(), "VS"));
        return all;
    }

    /** The values of one attribute of the nodes, dflt where a node has none. */
    static String[] values(Vector nodes, String attr, String dflt) {
        if (nodes == null)
            return null;
        String[] values = new String[nodes.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = ((XmlNode) nodes.get(i)).getString(attr, dflt);
        return values;
    }

    /** Which of the values are "on". */
    static boolean[] on(String[] values) {
        boolean[] on = new boolean[values.length];
        for (int i = 0; i < on.length; i++)
            on[i] = values[i].equals("on");
        return on;
    }

    /** The docroot of a virtual server: its own, else its class's, else the server's. */
    static String docroot(XmlNode server, XmlNode cls, XmlNode vs) {
        // The fallbacks are evaluated eagerly, so server and cls must be non-null even when vs
        // sets its own docroot; when none of the three sets one, the result is null.
        return vs.getString("docroot", cls.getString("docroot", server.getString("docroot", null)));
    }

    /** Whether a listen socket names vsid as its default virtual server. */
    static boolean isDefaultVS(XmlNode server, String vsid) {
        // The null check stops a null vsid from matching an LS without defaultvs, because values
        // puts null in that socket's slot.
        return vsid != null && Arrays.asList(values(children(server, "LS"), "defaultvs", null)).contains(vsid);
    }

    /** For each node, the attribute of its first child with that name, dflt where there is none. */
    static String[] childValues(Vector nodes, String name, String attr, String dflt) {
        String[] values = new String[nodes.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = childValue((XmlNode) nodes.get(i), name, attr, dflt);
        return values;
    }

    /** The value of an attribute of the first child with that name, or dflt. */
    static String childValue(XmlNode node, String name, String attr, String dflt) {
        Vector found = children(node, name);
        return found.isEmpty() ? dflt : ((XmlNode) found.get(0)).getString(attr, dflt);
    }
}
