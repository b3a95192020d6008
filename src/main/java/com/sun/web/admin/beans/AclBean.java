package com.sun.web.admin.beans;

import java.util.Arrays;
import java.util.Vector;

import com.sun.web.admin.util.XmlNode;

/**
 * The ACL files of a class (its ACLFILE elements) and the directory settings (USERDB) of each of
 * its virtual servers.
 */
public class AclBean {

    private Vector aclFiles;
    private Vector servers;

    public void init(String root, String inst, String cls) {
        XmlNode server = ServerXml.read(root, inst);
        aclFiles = ServerXml.children(ServerXml.child(server, "VSCLASS", cls), "ACLFILE");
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
        int i = Arrays.asList(getAllAclIds()).indexOf(aclId);
        return i < 0 ? null : getAllAclFiles()[i];
    }

    /** The virtual servers of the class. */
    public String[] getVSList() {
        return ServerXml.values(servers, "id", "");
    }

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
        String[] values = new String[servers.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = ServerXml.childValue((XmlNode) servers.get(i), "USERDB", attr, "");
        return values;
    }
}
