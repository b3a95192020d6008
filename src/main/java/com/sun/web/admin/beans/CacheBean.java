/*
 * init parses server.xml once and keeps the CACHE element and its PARTITION children in order;
 * later getters address a partition by its position in that list. Sizes come from walking the
 * partition folder on disk on each call, not from the XML, so they change as files change. The
 * by-name variants first map a name to its position and then reuse the positional getters. init
 * must run before any getter.
 */
package com.sun.web.admin.beans;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Vector;

import com.sun.web.admin.util.XmlNode;

/**
 * The cache partitions of an instance: the CACHE element of server.xml and the partition folders.
 * A partition location is relative to the instance folder; it holds .cache-data/.sects, one line a
 * section ("<section id> <number from 0> <cache dim>"), and a folder a section. Sizes are in MB,
 * rounded up.
 */
public class CacheBean extends ErrorPageBean {

    /**
     * Bytes in a megabyte, the unit every size here is reported in.
     */
    private static final long MB = 1024 * 1024;

    private XmlNode cache;
    private File instanceDir;
    /**
     * PARTITION elements in the order that iterate returns them; the int index taken by every
     * getter is a position in this list.
     */
    private Vector partitions = new Vector();

    public void init(String root, String inst) throws Exception {
        cache = AdminConfig.getInstance(root, inst).findConfig("CACHE");
        instanceDir = new File(root, inst);
        // Cleared so that a second init does not add the same partitions again.
        partitions.clear();
        // When server.xml has no CACHE element, the iterator is null and the loop never runs, so
        // the bean reports zero partitions.
        for (Iterator it = cache == null ? null : cache.iterate(); it != null && it.hasNext();) {
            XmlNode node = (XmlNode) it.next();
            if (node.getName().equals("PARTITION"))
                partitions.add(node);
        }
    }

    public boolean isCacheNodeAvailable() {
        return cache != null;
    }

    public int getNumOfPartitions() {
        return partitions.size();
    }

    public int getCacheDim() {
        // A dim that is not an integer makes parseInt throw NumberFormatException.
        return cache == null ? 0 : Integer.parseInt(cache.getString("dim", "0"));
    }

    public String getPartitionName(int i) {
        return attr(i, "name", "");
    }

    /** The location resolved against the instance folder. */
    public String getPartitionLocation(int i) {
        return new File(instanceDir, attr(i, "location", "")).getPath();
    }

    public String getPartitionStatus(int i) {
        return attr(i, "status", "off");
    }

    public long getPartitionMaxSize(int i) {
        return Long.parseLong(attr(i, "maxsize", "0"));
    }

    /** The max size that the disk allows: its free space less the min avail, up to the max size. */
    public long getPartitionActualMaxSize(int i) {
        long free = new File(getPartitionLocation(i)).getUsableSpace() / MB;
        long minAvail = Long.parseLong(attr(i, "minavail", "0"));
        // The space the partition already holds is added back, since the partition can keep using
        // it. Example: max 100, size 30, free 50 and minavail 10 give min(100, 70) = 70. When
        // minavail exceeds what is there, the result is clamped to 0.
        return Math.max(0, Math.min(getPartitionMaxSize(i), getPartitionSize(i) + free - minAvail));
    }

    /** What the files in the partition folder take. */
    public long getPartitionSize(int i) {
        return mb(bytes(new File(getPartitionLocation(i))));
    }

    /** Space left before the max size. */
    public long getSpaceAvailable(int i) {
        // Negative when the folder already holds more than the max size.
        return getPartitionMaxSize(i) - getPartitionSize(i);
    }

    /** The lines of the partition's .sects file; 0 without one. */
    public int getNumOfSections(int i) {
        try {
            // Every line counts, blank ones included; a missing or unreadable file ends in the
            // catch.
            return Files.readAllLines(new File(getPartitionLocation(i), ".cache-data/.sects").toPath(), StandardCharsets.ISO_8859_1).size();
        } catch (Exception e) {
            return 0;
        }
    }

    public String getPartitionLocation(String name) {
        return getPartitionLocation(index(name));
    }

    public String getPartitionStatus(String name) {
        return getPartitionStatus(index(name));
    }

    public long getPartitionMaxSize(String name) {
        return getPartitionMaxSize(index(name));
    }

    public long getPartitionSize(String name) {
        return getPartitionSize(index(name));
    }

    public long getPartitionMinAvailSize(String name) {
        return Long.parseLong(attr(index(name), "minavail", "0"));
    }

    /** Space left before the max size that the disk allows. */
    public long getActualSpaceAvailable(String name) {
        return getPartitionActualMaxSize(index(name)) - getPartitionSize(name);
    }

    /** What the files in the section folder take. */
    public long getSectionCurrentSize(String sectionDir) {
        return mb(bytes(new File(sectionDir)));
    }

    /** "on" when the section folder is there, else "off". */
    public String getSectionCurrentStatus(String sectionDir) {
        return new File(sectionDir).isDirectory() ? "on" : "off";
    }

    private String attr(int i, String name, String dflt) {
        return ((XmlNode) partitions.elementAt(i)).getString(name, dflt);
    }

    /**
     * Returns -1 for an unknown name. The by-name getters pass that on to attr, where elementAt
     * throws ArrayIndexOutOfBoundsException, so name must be one of the partitions.
     */
    private int index(String name) {
        for (int i = 0; i < partitions.size(); i++)
            if (getPartitionName(i).equals(name))
                return i;
        return -1;
    }

    private static long bytes(File f) {
        // Only plain files contribute their length, and folders add the sum of their entries.
        // listFiles gives null for a plain file, so the recursion stops there.
        long n = f.isFile() ? f.length() : 0;
        File[] files = f.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            n += bytes(files[i]);
        return n;
    }

    private static long mb(long bytes) {
        // Rounds up: 0 bytes gives 0, 1 byte gives 1, and MB + 1 bytes gives 2.
        return (bytes + MB - 1) / MB;
    }
}
