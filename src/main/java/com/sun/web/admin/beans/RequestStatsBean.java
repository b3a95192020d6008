/*
 * Supplies request counts, byte totals and a status-class breakdown from the snapshot that
 * StatsBean parses. init must run first, because every getter sums over the process sections that
 * read selected.
 */
package com.sun.web.admin.beans;

import java.io.PrintWriter;

/**
 * Request statistics of the running instance: requests, bytes, and the requests by response status.
 */
public class RequestStatsBean extends StatsBean {

    public RequestStatsBean() {
        // Labels and counter keys are parallel arrays, so label i is shown with the sum of key i;
        // keep both in the same order.
        super(new String[] {"2xx (Success)", "3xx (Redirection)", "4xx (Client Error)", "5xx (Server Error)"},
              new String[] {"requests.2xx", "requests.3xx", "requests.4xx", "requests.5xx"});
    }

    /** 0, or negative when statistics cannot be read (see StatsBean.read). */
    public int init(String inst, String uri, String pid, String root, PrintWriter writer) {
        return read(root, inst, pid);
    }

    public int getTotalRequests() {
        return (int) sum("requests");
    }

    public long getBytesReceived() {
        return sum("bytes.received");
    }

    public long getBytesSent() {
        return sum("bytes.sent");
    }
}
