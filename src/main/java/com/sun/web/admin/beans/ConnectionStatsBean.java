/*
 * Reads the instance's statistics through StatsBean.read and exposes the connection and queue
 * counters, each summed by key. It passes no category names or keys to StatsBean, so it has no
 * category list of its own.
 */
package com.sun.web.admin.beans;

import java.io.PrintWriter;

/**
 * Connection statistics of the running instance: connections and its connection queue.
 */
public class ConnectionStatsBean extends StatsBean {

    public ConnectionStatsBean() {
        super(new String[0], new String[0]);
    }

    /** 0, or negative when statistics cannot be read (see StatsBean.read). */
    public int init(String inst, String cls, String pid, String root, String uri, PrintWriter writer) {
        // Only root, inst and pid are used.
        return read(root, inst, pid);
    }

    public int getTotalConnections() {
        return (int) sum("connections");
    }

    public int getMaxQueued() {
        return (int) sum("queue.max");
    }

    public int getPeakQueued() {
        return (int) sum("queue.peak");
    }

    public int getCountQueued() {
        return (int) sum("queue.count");
    }
}
