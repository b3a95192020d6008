/*
 * init parses server.xml and keeps its FILECACHE element; every getter then returns one attribute
 * as the raw string from the file. The getters return "" both when the element and when the
 * attribute is missing, so those cases look the same as an empty value.
 */
package com.sun.web.admin.beans;

import com.sun.web.admin.util.XmlNode;

/**
 * The file cache settings of an instance: the FILECACHE element of its server.xml.
 */
public class FileCacheBean {

    /**
     * Null until init, and also after init when server.xml has no FILECACHE element.
     */
    private XmlNode cache;

    /** Reads the FILECACHE element of the instance; without one every value is "". */
    public void init(String root, String inst) throws Exception {
        cache = AdminConfig.getInstance(root, inst).findConfig("FILECACHE");
    }

    /**
     * The null check also covers getters that are called before init.
     */
    private String value(String attr) {
        return cache == null ? "" : cache.getString(attr, "");
    }

    /** "true" when the file cache is on. */
    public String isFileCacheEnabled() { return value("enabled"); }
    public String isTransmitFileEnabled() { return value("transmitfile"); }
    public String isCacheFileContentEnabled() { return value("cachecontent"); }
    public String getHashInitSize() { return value("hashinitsize"); }
    public String getMaxAge() { return value("maxage"); }
    public String getMaxFiles() { return value("maxfiles"); }
    public String getMediumFileSizeLimit() { return value("mediumfilesizelimit"); }
    public String getSmallFileSizeLimit() { return value("smallfilesizelimit"); }
    public String getMediumFileSpace() { return value("mediumfilespace"); }
    public String getSmallFileSpace() { return value("smallfilespace"); }
    public String getTempDir() { return value("tempdir"); }
}
