/*
 * Finds one VS by id across all classes at init and keeps the SERVER, its class and the VS, so the
 * getters can fall back to the class or the instance. The list getters split whitespace-separated
 * attributes and give empty arrays when the server was not found. getURL relies on this to return
 * null.
 */
package com.sun.web.admin.beans;

import com.sun.web.admin.util.MiscUtil;
import com.sun.web.admin.util.XmlNode;

/**
 * One virtual server of an instance. Its getters return null (arrays: empty) when it is not found.
 */
public class VirtualServer {

    private XmlNode server;
    private XmlNode cls;
    private XmlNode vs;

    public void init(String root, String inst, String vsid) {
        server = ServerXml.read(root, inst);
        cls = ServerXml.classOf(server, vsid);
        // A vsid found in no class leaves cls and vs null; if two classes hold the same id, the
        // first in document order wins.
        vs = cls == null ? null : ServerXml.child(cls, "VS", vsid);
    }

    /** Server ids are unique in an instance, so the class name is not needed to find it. */
    public void init(String root, String inst, String className, String vsid) {
        init(root, inst, vsid);
    }

    private String get(String attr, String dflt) {
        return vs == null ? null : vs.getString(attr, dflt);
    }

    public String getClassname() {
        return cls == null ? null : cls.getString("id", null);
    }

    public String getId() {
        return get("id", null);
    }

    /** on, off or disabled. */
    public String getState() {
        return get("state", "on");
    }

    /** The home page: its first URL host on the port of its first listen socket. */
    public String getURL() {
        String[] hosts = getHosts();
        String[] lsIds = getLsIds();
        // Only the first host and the first listen socket are used; a socket id with no LS element
        // gives null.
        XmlNode ls = lsIds.length == 0 ? null : ServerXml.child(server, "LS", lsIds[0]);
        if (hosts.length == 0 || ls == null)
            return null;
        String scheme = ls.getString("security", "off").equals("on") ? "https" : "http";
        return scheme + "://" + hosts[0] + ":" + ls.getString("port", "") + "/";
    }

    public String getMime() {
        return get("mime", null);
    }

    /** Its own access log, else the instance's. */
    public String getAccessLog() {
        // The vs guard is needed because the fallback argument is evaluated first, and server can
        // be null whenever vs is; with neither value set, the result is "".
        return vs == null ? null : get("accesslog", server.getString("accesslog", ""));
    }

    /** Its own error log, else the instance's. */
    public String getErrorLog() {
        return vs == null ? null : get("errorlog", ServerXml.childValue(server, "LOG", "file", ""));
    }

    public String getDocroot() {
        return vs == null ? null : ServerXml.docroot(server, cls, vs);
    }

    public String getUser() {
        return cgi("user");
    }

    public String getGroup() {
        return cgi("group");
    }

    public String getDir() {
        return cgi("dir");
    }

    public String getNice() {
        return cgi("nice");
    }

    public String getChroot() {
        return cgi("chroot");
    }

    /** A value of its CGI settings, or null. */
    private String cgi(String attr) {
        return vs == null ? null : ServerXml.childValue(vs, "CGI", attr, null);
    }

    public String getUrlhostsString() {
        return get("urlhosts", null);
    }

    public String[] getAclids() {
        return MiscUtil.tokenizeArr(get("aclids", null));
    }

    public String[] getHosts() {
        return MiscUtil.tokenizeArr(getUrlhostsString());
    }

    public String[] getLsIds() {
        return MiscUtil.tokenizeArr(get("connections", null));
    }

    /** Whether a listen socket of the instance has vsid as its default server. */
    public boolean isDefaultVS(String vsid) {
        return ServerXml.isDefaultVS(server, vsid);
    }
}
