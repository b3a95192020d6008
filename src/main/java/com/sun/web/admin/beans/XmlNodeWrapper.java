/*
 * Finds the first GC or LOG element under the given root through XmlNode.findConfig, searching
 * depth-first and including the root itself. root must be non-null, and each call searches again.
 */
package com.sun.web.admin.beans;

import com.sun.web.admin.util.XmlNode;

/**
 * Finds the server-wide elements of a server.xml.
 */
public class XmlNodeWrapper {

    private final XmlNode root;

    public XmlNodeWrapper(XmlNode root) {
        this.root = root;
    }

    /** The garbage collection settings, or null when they are absent. */
    public XmlNode getGCNode() {
        return root.findConfig("GC");
    }

    /** The error log settings, or null when they are absent. */
    public XmlNode getLOGNode() {
        return root.findConfig("LOG");
    }
}
