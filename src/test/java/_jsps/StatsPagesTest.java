/*
 * Reads the statistics pages built from the example snapshot, once for all processes and once for
 * one pid, and checks the figures in the text with tags stripped. Each percentage is a count over
 * its group's total, rounded to the nearest whole number. For example, the four status classes sum
 * to 1000, so 114 gives 11% and 26 gives 3%.
 */
package _jsps;

import static com.sun.web.admin.WebApp.assertHas;
import static com.sun.web.admin.WebApp.text;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

import com.sun.web.admin.WebApp;

/** The statistics pages on the example snapshot (processes 4101 and 4102), for "All" and one pid. */
public class StatsPagesTest {

    @ClassRule
    public static final WebApp app = new WebApp();

    @Test
    public void requestStats() {
        String all = app.page("requestStats.jsp");
        assertHas(all, "<option value=\"All\" SELECTED>", "<option value=\"4101\" >", "<option value=\"4102\" >");
        // The All figures are sums over both pids; 4101's 600 requests leave 400 for 4102.
        assertHas(text(app, "requestStats.jsp"), "Process Id All", "Requests: 1000", "Received: 250000",
                "Sent: 10000000", "Processes: 2", "2xx (Success) 65% 650", "3xx (Redirection) 21% 210",
                "4xx (Client Error) 11% 114", "5xx (Server Error) 3% 26");
        String one = text(app, "requestStats.jsp?pid=4101");
        // For 4101 alone, 450 of 600 is 75% and 6 of 600 is 1%.
        assertHas(one, "Requests: 600", "Received: 150000", "Sent: 6000000", "2xx (Success) 75% 450", "5xx (Server Error) 1% 6");
        // The process count appears only in the All view.
        assertTrue(one, !one.contains("Processes:"));
    }

    @Test
    public void dnsStats() {
        // 1200 hits and 400 misses make 1600 lookups, giving 75% and 25%.
        assertHas(text(app, "dnsStats.jsp"), "Entries: 2048", "Processes: 2", "Cache Hits 75% 1200", "Cache Misses 25% 400");
        assertHas(text(app, "dnsStats.jsp?pid=4102"), "Process Id 4102", "Entries: 1024", "Cache Hits 50% 300");
    }

    @Test
    public void keepAliveStats() {
        // The four counts total 700: 500 hits is 71.4%, shown as 71, and 100 flushes is 14.3%,
        // shown as 14.
        assertHas(text(app, "keepAliveStats.jsp"), "Connections: 512", "Timeout: 30", "Processes: 2",
                "Hits 71% 500", "Flushes 14% 100", "Refusals 7% 50", "Timeouts 7% 50");
        assertHas(text(app, "keepAliveStats.jsp?pid=4101"), "Connections: 256", "Timeout: 30", "Hits 80% 400", "Timeouts 5% 25");
    }

    @Test
    public void cacheStats() {
        // 1100 memory hits of 1400 is 78.6%, shown as 79%, so the pages round rather than
        // truncate.
        assertHas(text(app, "cacheStats.jsp"), "(seconds): 30", "Heap Cache Size: 20971520", "Map Size: 41943040",
                "Startup: 180", "Created: 60", "Reaped: 15", "Processes: 2", "Memory Cache Hits 79% 1100",
                "Memory Cache Misses 21% 300", "Disk Cache Hits 75% 150", "Disk Cache Misses 25% 50");
        assertHas(text(app, "cacheStats.jsp?pid=4101"), "Heap Cache Size: 10485760", "Startup: 100", "Memory Cache Hits 80% 800");
    }

    @Test
    public void connectionStats() {
        // The queue figures are plain numbers with no percentage.
        assertHas(text(app, "connectionStats.jsp"), "Connections: 1200", "Maximum Number Of Queued Connections: 8192",
                "Peak Number Of Queued Connections: 55", "Current Number Of Queued Connections: 4", "Processes: 2");
        assertHas(text(app, "connectionStats.jsp?pid=4101"), "Connections: 700", "Peak Number Of Queued Connections: 35");
    }
}
