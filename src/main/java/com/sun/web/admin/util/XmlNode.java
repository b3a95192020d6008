/*
 * Wraps a DOM Element and gives the config code its tag name, attributes with defaults, element
 * children, and a depth-first search by tag name.
 */
package com.sun.web.admin.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A parsed XML element of a server configuration file.
 */
public class XmlNode {

    private final Element element;

    public XmlNode(Element element) {
        this.element = element;
    }

    public String getName() {
        return element.getTagName();
    }

    /** The attribute's value, or dflt when the element does not have it. */
    public String getString(String attr, String dflt) {
        // hasAttribute decides, so an attribute that is present but empty returns "" rather than
        // dflt.
        return element.hasAttribute(attr) ? element.getAttribute(attr) : dflt;
    }

    /** The child elements, in document order. */
    public Iterator iterate() {
        // Builds a new list on each call and keeps only element nodes, so text, whitespace and
        // comments never reach callers.
        List children = new ArrayList();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
                children.add(new XmlNode((Element) nodes.item(i)));
        }
        return children.iterator();
    }

    /** This element or the first one below it with that name, or null when there is none. */
    public XmlNode findConfig(String name) {
        // Pre-order search: this node first, then each child's whole subtree in document order, so
        // a deeper match in an earlier child wins over a shallower one later.
        if (getName().equals(name))
            return this;
        for (Iterator it = iterate(); it.hasNext();) {
            XmlNode found = ((XmlNode) it.next()).findConfig(name);
            if (found != null)
                return found;
        }
        return null;
    }
}
