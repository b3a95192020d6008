/*
 * init keeps the instance's LS elements in order, and each getter maps that list to one attribute,
 * so index i of every array is the same socket.
 */
package com.sun.web.admin.beans;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import com.sun.web.admin.util.XmlNode;

/**
 * The listen sockets of an instance, as parallel arrays.
 */
public class ListenSockets {

    private Vector sockets = new Vector();

    public void init(String root, String inst) {
        sockets = ServerXml.children(ServerXml.read(root, inst), "LS");
    }

    public String[] getListenSockets() {
        return ServerXml.values(sockets, "id", null);
    }

    public String[] getIps() {
        return ServerXml.values(sockets, "ip", null);
    }

    public String[] getPorts() {
        return ServerXml.values(sockets, "port", null);
    }

    public boolean[] getSecurityList() {
        // "off" is passed as the value for sockets that have no security attribute.
        return ServerXml.on(ServerXml.values(sockets, "security", "off"));
    }

    /** The first of ls1, ls2, ... that no socket has. */
    public String getSuggestedId() {
        List ids = Arrays.asList(getListenSockets());
        // Example: with ls1 and ls3 taken, ls1 is found and ls2 is not, so "ls2" is returned.
        int n = 1;
        while (ids.contains("ls" + n))
            n++;
        return "ls" + n;
    }

    /** The server name of the first socket. */
    public String getSuggestedServerName() {
        return sockets.isEmpty() ? "" : ((XmlNode) sockets.get(0)).getString("servername", "");
    }
}
