/*
 * Adapts ListenSocket to the names the forms use: init drops cls, and getPortNumber returns
 * getPort.
 */
package com.sun.web.admin.beans;

import java.util.Vector;

/**
 * A listen socket as the virtual server forms list it.
 */
public class LSInfoBean extends ListenSocket {

    public void init(String root, String inst, String cls, String lsid) {
        init(root, inst, lsid);
    }

    public String getPortNumber() {
        return getPort();
    }

    public String[] getNodeArrayFromVector(Vector nodes) {
        // Every element must be a String, or toArray throws ArrayStoreException.
        return (String[]) nodes.toArray(new String[0]);
    }
}
