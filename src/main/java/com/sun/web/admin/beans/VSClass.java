/*
 * Binds to one VSCLASS at init, or to the servers of every class when the name is null. It reports
 * those servers' ids and states as parallel arrays in document order. When the named class is
 * missing, the id and state getters give null, while getAllVSEnabled gives an empty array.
 */
package com.sun.web.admin.beans;

import java.util.Vector;

import com.sun.web.admin.util.XmlNode;

/**
 * One class of virtual servers (every class when none is named): its servers and their states.
 */
public class VSClass {

    private XmlNode server;
    private XmlNode cls;
    private Vector servers;

    public void init(String root, String inst, String name) {
        server = ServerXml.read(root, inst);
        cls = ServerXml.child(server, "VSCLASS", name);
        servers = ServerXml.servers(server, name);
    }

    /** The ids of the servers; null when there is no such class. */
    public String[] getAllVS() {
        return ServerXml.values(servers, "id", null);
    }

    /** The state of each server: on, off or disabled. */
    public String[] getVSStates() {
        return ServerXml.values(servers, "state", "on");
    }

    /** The ids of the servers that must stay on: the default servers of listen sockets. */
    public String[] getAllVSEnabled() {
        Vector on = new Vector();
        String[] ids = getAllVS();
        // The ids != null test covers a missing class; each id is checked against every listen
        // socket's defaultvs.
        for (int i = 0; ids != null && i < ids.length; i++)
            if (ServerXml.isDefaultVS(server, ids[i]))
                on.add(ids[i]);
        return (String[]) on.toArray(new String[on.size()]);
    }

    /** The class's own docroot, or null. */
    public String getDocroot() {
        return cls == null ? null : cls.getString("docroot", null);
    }
}
