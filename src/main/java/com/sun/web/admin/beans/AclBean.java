/*
 * Loads a class's ACL file entries and its virtual servers in init, and then answers every getter
 * from those two lists without calling ServerXml.read again. getAllAclFiles and getAllAclIds both
 * come from the same ACLFILE list, so index i of each array describes the same entry. In the same
 * way, the USERDB arrays line up with getVSList. init must run before any getter.
 */
package com.sun.web.admin.beans;

import java.util.Vector;

import com.sun.web.admin.util.XmlNode;

/**
 * The ACL files of a class (its ACLFILE elements) and the directory settings (USERDB) of each of
 * its virtual servers.
 */
public class AclBean {

    /**
     * The VSCLASS element itself, kept so that getFile can look an id up among its ACLFILE
     * children.
     */
    private XmlNode cls;
    private Vector aclFiles;
    private Vector servers;

    public void init(String root, String inst, String cls) {
        XmlNode server = ServerXml.read(root, inst);
        this.cls = ServerXml.child(server, "VSCLASS", cls);
        aclFiles = ServerXml.children(this.cls, "ACLFILE");
        servers = ServerXml.servers(server, cls);
    }

    public String[] getAllAclFiles() {
        return ServerXml.values(aclFiles, "file", "");
    }

    public String[] getAllAclIds() {
        return ServerXml.values(aclFiles, "id", "");
    }

    /** How many ACL files the class has. */
    public int getCount() {
        return aclFiles.size();
    }

    /** The file of an ACL id, or null when the class has none with that id. */
    public String getFile(String aclId) {
        XmlNode file = ServerXml.child(cls, "ACLFILE", aclId);
        return file == null ? null : file.getString("file", "");
    }

    /** The virtual servers of the class. */
    public String[] getVSList() {
        return ServerXml.values(servers, "id", "");
    }

    /**
     * Each USERDB getter returns one entry per server of the class, index-aligned with getVSList.
     */
    public String[] getUserdb_id() {
        return userdbSetting("id");
    }

    public String[] getUserdb_database() {
        return userdbSetting("database");
    }

    public String[] getUserdb_basedn() {
        return userdbSetting("basedn");
    }

    public String[] getUserdb_certmap() {
        return userdbSetting("certmaps");
    }

    /** The attribute of each virtual server's USERDB, "" where it has none. */
    private String[] userdbSetting(String attr) {
        return ServerXml.childValues(servers, "USERDB", attr, "");
    }
}
