/*
 * Loads every VSCLASS at init and answers each setting as an array parallel to getClasses, one
 * entry per class in document order. classes starts empty, and an unreadable server.xml also
 * leaves it empty, so the array getters then return empty arrays rather than null.
 */
package com.sun.web.admin.beans;

import java.util.Vector;

import com.sun.web.admin.util.XmlNode;

/**
 * The classes of virtual servers of an instance, with their settings as parallel arrays.
 */
public class VSClasses {

    private XmlNode server;
    private Vector classes = new Vector();

    public void init(String root, String inst) {
        server = ServerXml.read(root, inst);
        classes = ServerXml.children(server, "VSCLASS");
    }

    public String[] getClasses() {
        return ServerXml.values(classes, "id", null);
    }

    /** The class holding the default virtual server of the first listen socket, or null. */
    public String getDefaultClass() {
        // Only the first LS is consulted. With no LS, or one without defaultvs, classOf receives
        // null and the result is null.
        XmlNode cls = ServerXml.classOf(server, ServerXml.childValue(server, "LS", "defaultvs", null));
        return cls == null ? null : cls.getString("id", null);
    }

    /** Each class's docroot; null where the class uses the instance's. */
    public String[] getDocroots() {
        return ServerXml.values(classes, "docroot", null);
    }

    public boolean[] getAllAcceptLanguages() {
        // A class without acceptlanguage counts as off, so its entry is false.
        return ServerXml.on(ServerXml.values(classes, "acceptlanguage", "off"));
    }

    public String[] getQOSBps() {
        return qos("maxbps", null);
    }

    public String[] getQOSMaxconn() {
        return qos("maxconn", null);
    }

    public String[] getQOSBw() {
        return qos("enforcebandwidth", "off");
    }

    public String[] getQOSCnx() {
        return qos("enforceconnections", "off");
    }

    /** One attribute of each class's QOSPARAMS, dflt where absent. */
    private String[] qos(String attr, String dflt) {
        return ServerXml.childValues(classes, "QOSPARAMS", attr, dflt);
    }
}
