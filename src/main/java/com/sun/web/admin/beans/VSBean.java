/*
 * init stores the root and instance in static fields, so the static getAllVS, called without an
 * instance, rereads that instance's server.xml on every call. The most recent init from any caller
 * decides which instance that is.
 */
package com.sun.web.admin.beans;

/**
 * The servers of a class for the tabs frame, which asks for them statically after init.
 */
public class VSBean {

    private static String root;
    private static String inst;

    public void init(String root, String inst, String cls) {
        VSBean.root = root;
        VSBean.inst = inst;
    }

    /** The ids of the servers of class cls (of every class when cls is null) of the last initialised instance. */
    public static String[] getAllVS(String cls) {
        String[] ids = ServerXml.values(ServerXml.servers(ServerXml.read(root, inst), cls), "id", null);
        return ids == null ? new String[0] : ids;
    }
}
