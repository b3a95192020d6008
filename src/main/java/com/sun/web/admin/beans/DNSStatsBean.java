/*
 * Reads statistics once through StatsBean.read. The cache hit and miss labels and their keys go to
 * StatsBean in matching order, and the cache size is a sum by key.
 */
package com.sun.web.admin.beans;

import java.io.PrintWriter;

/**
 * DNS statistics of the running instance: its DNS cache size and lookups.
 */
public class DNSStatsBean extends StatsBean {

    public DNSStatsBean() {
        super(new String[] {"Cache Hits", "Cache Misses"}, new String[] {"dns.hits", "dns.misses"});
    }

    /** 0, or negative when statistics cannot be read (see StatsBean.read). */
    public int init(String inst, String uri, String pid, String root, PrintWriter writer) {
        return read(root, inst, pid);
    }

    public int getMaxDNSCacheEntries() {
        return (int) sum("dns.maxcacheentries");
    }
}
