/*
 * Parses the per-process counter snapshot into one map per process and answers sums, maxima and
 * percentage shares over the processes a request chose. Subclasses pass parallel labels and keys
 * to the constructor, call read from their init, and then use sum, largest or the category
 * getters. Those getters rely on read having succeeded, since only read sets pids and chosen; each
 * read rereads the file.
 */
package com.sun.web.admin.beans;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.web.admin.util.XmlNode;

/**
 * Base of the statistics beans. They read the snapshot that the running instance keeps of its
 * per-process counters, <root>/<inst>/stats-snapshot.txt: "[pid]" starts a process's section, each
 * line below it is "counter = number", "#" starts a comment. "All" sums the processes.
 */
public abstract class StatsBean extends ErrorPageBean {

    private final String[] categoryNames;
    private final String[] categoryKeys;
    private String[] pids;
    /** The counters of the chosen process, or of every process for "All". */
    private List chosen;

    protected StatsBean(String[] categoryNames, String[] categoryKeys) {
        this.categoryNames = categoryNames;
        this.categoryKeys = categoryKeys;
    }

    /** Reads the snapshot for pid: 0, or -1 when there is none, statistics are off or pid is unknown. */
    protected int read(String root, String inst, String pid) {
        try {
            XmlNode stats = AdminConfig.getInstance(root, inst).findConfig("STATS");
            File file = new File(new File(root, inst), "stats-snapshot.txt");
            // enabled must be exactly "true" and the snapshot must be a regular file; otherwise
            // read returns -1 before parsing and leaves pids and chosen unchanged.
            if (stats == null || !"true".equals(stats.getString("enabled", null)) || !file.isFile())
                return -1;
            // File order is kept, and getAllPids lists the sections in that order after "All"; a
            // repeated header replaces the earlier section.
            Map sections = new LinkedHashMap();
            Map section = null;
            for (Iterator it = Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1).iterator(); it.hasNext();) {
                String line = ((String) it.next()).trim();
                int eq = line.indexOf('=');
                // A header's id is the line minus its first and last characters, trimmed, so "[ 42
                // ]" gives "42". Counter lines then go into that section, and a repeated counter
                // keeps its last value.
                if (line.startsWith("["))
                    sections.put(line.substring(1, line.length() - 1).trim(), section = new HashMap());
                else if (eq > 0 && !line.startsWith("#"))
                    section.put(line.substring(0, eq).trim(), Long.valueOf(line.substring(eq + 1).trim()));
            }
            List all = new ArrayList();
            all.add("All");
            all.addAll(sections.keySet());
            pids = (String[]) all.toArray(new String[0]);
            chosen = new ArrayList();
            // For "All", chosen holds every section's map, so sum adds the counter across all
            // processes.
            if ("All".equals(pid))
                chosen.addAll(sections.values());
            else if (sections.containsKey(pid))
                chosen.add(sections.get(pid));
            else
                return -1;
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** The counter summed over the chosen processes; 0 when absent. */
    protected long sum(String key) {
        long total = 0;
        for (Iterator it = chosen.iterator(); it.hasNext();) {
            Long value = (Long) ((Map) it.next()).get(key);
            total += value == null ? 0 : value.longValue();
        }
        return total;
    }

    /** The largest value of a setting over the chosen processes (durations are not summed). */
    protected long largest(String key) {
        // Starting at 0 means a key absent from every chosen section, or only negative values,
        // gives 0.
        long max = 0;
        for (Iterator it = chosen.iterator(); it.hasNext();) {
            Long value = (Long) ((Map) it.next()).get(key);
            max = value == null ? max : Math.max(max, value.longValue());
        }
        return max;
    }

    protected long[] sums(String[] keys) {
        long[] values = new long[keys.length];
        for (int i = 0; i < keys.length; i++)
            values[i] = sum(keys[i]);
        return values;
    }

    /** Each value's share of the list's total, like "45%"; "0%" each when the total is 0. */
    protected static String[] percentages(long[] values) {
        // For example, {3, 1, 0} has a total of 4 and gives 75%, 25% and 0%. Each share is rounded
        // on its own, so {1, 1, 1} gives 33% each, which adds up to 99%.
        long total = 0;
        for (int i = 0; i < values.length; i++)
            total += values[i];
        String[] shares = new String[values.length];
        for (int i = 0; i < values.length; i++)
            shares[i] = (total == 0 ? 0 : Math.round(100.0 * values[i] / total)) + "%";
        return shares;
    }

    /** "All", then each process id of the snapshot. */
    public String[] getAllPids() {
        return pids;
    }

    public int getNumberOfPids() {
        // One is subtracted for the "All" entry that read puts first.
        return pids.length - 1;
    }

    public String[] getCategoryNameList() {
        return categoryNames;
    }

    public int[] getCategoryValueList() {
        long[] sums = sums(categoryKeys);
        int[] values = new int[sums.length];
        for (int i = 0; i < sums.length; i++)
            values[i] = (int) sums[i];
        return values;
    }

    public String[] getCategoryPercentageList() {
        return percentages(sums(categoryKeys));
    }
}
