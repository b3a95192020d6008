/*
 * init keeps the class's servers. isVSLogged stops at the first server whose accesslog attribute
 * is present at all, even when it is empty. It returns false when there are no servers or init
 * found no class.
 */
package com.sun.web.admin.beans;

import java.util.Vector;

import com.sun.web.admin.util.XmlNode;

/**
 * The logging of the virtual servers of a class.
 */
public class LogsBean {

    private Vector servers;

    public void init(String root, String inst, String cls) {
        servers = ServerXml.servers(ServerXml.read(root, inst), cls);
    }

    /** Whether a server of the class has an access log of its own. */
    public boolean isVSLogged() {
        for (int i = 0; servers != null && i < servers.size(); i++)
            if (((XmlNode) servers.get(i)).getString("accesslog", null) != null)
                return true;
        return false;
    }
}
