/*
 * init parses server.xml and keeps the LOG element found through XmlNodeWrapper. Each getter
 * returns one attribute as raw text, "" when the element or the attribute is missing.
 */
package com.sun.web.admin.beans;

import com.sun.web.admin.util.XmlNode;

/**
 * The error log settings of an instance: the LOG element of its server.xml.
 */
public class LgErrorBean {

    private XmlNode log;

    /** Reads the LOG element of the instance; without one every value is "". */
    public void init(String root, String inst) throws Exception {
        log = new XmlNodeWrapper(AdminConfig.getInstance(root, inst)).getLOGNode();
    }

    /**
     * The null check also covers getters called before init, which return "" rather than throwing.
     */
    private String value(String attr) {
        return log == null ? "" : log.getString(attr, "");
    }

    public String getLogFile() { return value("file"); }
    public String getLogLevel() { return value("loglevel"); }
    public String getLogStdOut() { return value("logstdout"); }
    public String getLogStdErr() { return value("logstderr"); }
    public String getLogToConsoleFlag() { return value("logtoconsole"); }
    public String getCreateConsoleFlag() { return value("createconsole"); }
    public String getUseSysLogFlag() { return value("usesyslog"); }
}
