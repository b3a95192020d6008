/*
 * Reads instance-wide settings from the SERVER element that ServerXml.read returns, and from that
 * element's first LOG and QOSPARAMS children. init loads the element once, and each getter then
 * reads one attribute. When server.xml cannot be read the element is null. The docroot and log
 * getters then give null, while the QOS getters fall back to their defaults, so the on/off ones
 * give off.
 */
package com.sun.web.admin.beans;

import com.sun.web.admin.util.XmlNode;

/**
 * The instance-wide settings: docroot, logs and QOS.
 */
public class ServerConfig {

    private XmlNode server;

    public void init(String root, String inst) {
        server = ServerXml.read(root, inst);
    }

    public String getDocroot() {
        return server == null ? null : server.getString("docroot", null);
    }

    public String getAccessLog() {
        return server == null ? null : server.getString("accesslog", null);
    }

    public String getErrorLog() {
        return ServerXml.childValue(server, "LOG", "file", null);
    }

    /** on or off. */
    public String getQOSstate() {
        return qos("active", "off");
    }

    public String getQOSmetric() {
        return qos("metricinterval", null);
    }

    public String getQOSrecompute() {
        return qos("recomputeinterval", null);
    }

    public String getQOSBps() {
        return qos("maxbps", null);
    }

    public String getQOSMaxconn() {
        return qos("maxconn", null);
    }

    /** on or off. */
    public String getQOSBw() {
        return qos("enforcebandwidth", "off");
    }

    /** on or off. */
    public String getQOSCnx() {
        return qos("enforceconnections", "off");
    }

    private String qos(String attr, String dflt) {
        return ServerXml.childValue(server, "QOSPARAMS", attr, dflt);
    }
}
