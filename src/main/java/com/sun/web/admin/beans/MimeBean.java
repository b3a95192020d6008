/*
 * init parses server.xml once and keeps the instance's MIME elements and the class's servers. The
 * getters map each list to an array of one attribute, index-aligned within that list. getFile
 * looks an id up among the MIME children of the instance element.
 */
package com.sun.web.admin.beans;

import java.util.Vector;

import com.sun.web.admin.util.XmlNode;

/**
 * The MIME types files of an instance, and the one that each virtual server of a class uses.
 */
public class MimeBean {

    private XmlNode server;
    /**
     * MIME elements of the instance, in order.
     */
    private Vector mimes;
    private Vector servers;

    public void init(String root, String inst, String cls) {
        server = ServerXml.read(root, inst);
        mimes = ServerXml.children(server, "MIME");
        servers = ServerXml.servers(server, cls);
    }

    /** The MIME types files, in the order of getAllMimeIds. */
    public String[] getAllMimeTypes() {
        return ServerXml.values(mimes, "file", "");
    }

    public String[] getAllMimeIds() {
        return ServerXml.values(mimes, "id", "");
    }

    /** The virtual servers of the class. */
    public String[] getVSList() {
        return ServerXml.values(servers, "id", "");
    }

    /** The MIME id of each virtual server of the class, in the order of getVSList. */
    public String[] getVSMimeList() {
        // Each entry names a MIME id; pass it to getFile to get that id's file.
        return ServerXml.values(servers, "mime", "");
    }

    /** The file of a MIME id, or null when there is none. */
    public String getFile(String mimeId) {
        XmlNode mime = ServerXml.child(server, "MIME", mimeId);
        return mime == null ? null : mime.getString("file", "");
    }
}
