/*
 * init parses server.xml once and keeps the instance element and the class's servers. getFileName
 * looks a server up through ServerXml.classOf on the whole instance element, not in the server
 * list that init kept.
 */
package com.sun.web.admin.beans;

import java.util.Vector;

import com.sun.web.admin.util.XmlNode;

/**
 * The docroots of the virtual servers of a class.
 */
public class DocRootBean {

    private XmlNode server;
    private Vector servers;

    public void init(String root, String inst, String cls) {
        server = ServerXml.read(root, inst);
        servers = ServerXml.servers(server, cls);
    }

    /** The ids of the class's servers; none when there is no such class (logs.jsp reads its length). */
    public String[] getVsIds() {
        return servers == null ? new String[0] : ServerXml.values(servers, "id", null);
    }

    /** The docroot of server vsid: its own, else its class's, else the instance's. */
    public String getFileName(String vsid) {
        XmlNode cls = ServerXml.classOf(server, vsid);
        return cls == null ? null : ServerXml.docroot(server, cls, ServerXml.child(cls, "VS", vsid));
    }

    /** The docroot server vsid has, or the given one when there is no such server. */
    public String evaluateDocroot(String vsid, String cls, String docroot) {
        // cls is not used. A null from getFileName, meaning no class holds vsid, selects the
        // docroot that was passed in.
        String own = getFileName(vsid);
        return own == null ? docroot : own;
    }
}
