/*
 * Reads statistics once through StatsBean.read. The four keep-alive counters go to StatsBean with
 * their labels in matching order. The socket limit is summed, and the timeout takes the largest
 * value.
 */
package com.sun.web.admin.beans;

import java.io.PrintWriter;

/**
 * Keep-alive statistics of the running instance.
 */
public class KAStatsBean extends StatsBean {

    public KAStatsBean() {
        super(new String[] {"Hits", "Flushes", "Refusals", "Timeouts"},
              new String[] {"keepalive.hits", "keepalive.flushes", "keepalive.refusals", "keepalive.timeouts"});
    }

    /** 0, or negative when statistics cannot be read (see StatsBean.read). */
    public int init(String inst, String uri, String pid, String root, PrintWriter writer) {
        // Only root, inst and pid are used.
        return read(root, inst, pid);
    }

    public int getMaxKeepAliveSockets() {
        return (int) sum("keepalive.maxsockets");
    }

    /** In seconds; for "All" the largest of the processes. */
    public int getKeepAliveTimeout() {
        return (int) largest("keepalive.timeout");
    }
}
