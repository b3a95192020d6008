/*
 * Reads the instance's statistics once through StatsBean.read; each getter then picks a counter by
 * key. Every counter is summed except max age, which takes the largest value. The memory hit and
 * miss labels and their keys go to the StatsBean constructor in matching order. The disk ones are
 * kept here and turned into values and percentages on demand.
 */
package com.sun.web.admin.beans;

import java.io.PrintWriter;

/**
 * File cache statistics of the running instance: its settings, files, and hits in memory and on disk.
 */
public class CacheStatsBean extends StatsBean {

    /**
     * DISK_NAMES and DISK_KEYS are parallel: entry i of one labels entry i of the other.
     */
    private static final String[] DISK_NAMES = {"Disk Cache Hits", "Disk Cache Misses"};
    private static final String[] DISK_KEYS = {"cache.disk.hits", "cache.disk.misses"};

    public CacheStatsBean() {
        super(new String[] {"Memory Cache Hits", "Memory Cache Misses"},
              new String[] {"cache.memory.hits", "cache.memory.misses"});
    }

    /** 0, or negative when statistics cannot be read (see StatsBean.read). */
    public int init(String inst, String cls, String uri, String pid, String root, PrintWriter writer) {
        // Only root, inst and pid are used.
        return read(root, inst, pid);
    }

    /** In seconds; for "All" the largest of the processes. */
    public int getMaxAge() {
        return (int) largest("cache.maxage");
    }

    public int getMaxHeapCacheSize() {
        return (int) sum("cache.maxheapsize");
    }

    public int getMaxMmapCacheSize() {
        return (int) sum("cache.maxmmapsize");
    }

    public long getFilesAtStartup() {
        return sum("cache.files.atstartup");
    }

    public long getFilesCreated() {
        return sum("cache.files.created");
    }

    public long getFilesReaped() {
        return sum("cache.files.reaped");
    }

    public String[] getCategoryDiskNameList() {
        return DISK_NAMES;
    }

    public long[] getCategoryDiskValueList() {
        return sums(DISK_KEYS);
    }

    public String[] getCategoryDiskPercentageList() {
        return percentages(sums(DISK_KEYS));
    }
}
