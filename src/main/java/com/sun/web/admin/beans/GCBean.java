/*
 * init finds the GC element through XmlNodeWrapper and refuses an instance that has none. The
 * getters then read its attributes, each with a default of its own.
 */
package com.sun.web.admin.beans;

import com.sun.web.admin.util.XmlNode;

/**
 * The cache garbage collection settings of an instance: the GC element of server.xml.
 */
public class GCBean extends ErrorPageBean {

    private XmlNode gc;

    /** Throws when server.xml has no GC element. */
    public void init(String root, String inst) throws Exception {
        gc = new XmlNodeWrapper(AdminConfig.getInstance(root, inst)).getGCNode();
        // Because init throws here, no getter runs on a missing element after a successful init.
        if (gc == null)
            throw new Exception("No garbage collection configuration in server.xml of " + inst);
    }

    /** "true" for automatic collection, "false" otherwise. */
    public String getGCMode() {
        return get("mode", "false");
    }

    /** Whether a collection schedule is set (explicit collection). */
    public boolean isScheduled() {
        // Only the exact text "true" counts; "TRUE" or "yes" give false.
        return "true".equals(get("scheduled", "false"));
    }

    public String getGCHiMarginPercent() {
        // The margin settings come back as raw text, "" when unset.
        return get("himargin", "");
    }

    public String getGCLoMarginPercent() {
        return get("lomargin", "");
    }

    public String getGCExtraMarginPercent() {
        return get("extramargin", "");
    }

    public String getGCLeaveFsFullPercent() {
        return get("leavefsfull", "");
    }

    /** The attribute, or dflt also before init. */
    private String get(String attr, String dflt) {
        return gc == null ? dflt : gc.getString(attr, dflt);
    }
}
