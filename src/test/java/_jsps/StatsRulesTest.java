/*
 * Checks how the statistics pages behave on errors and edges: a pid missing from the snapshot, the
 * refresh interval, a group whose counts are all zero, and monitoring switched off or its snapshot
 * file removed.
 */
package _jsps;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.ClassRule;
import org.junit.Test;

import com.sun.web.admin.WebApp;

/** The statistics rules: not running or disabled, an unknown pid, a list whose total is zero. */
public class StatsRulesTest {

    private static final String NOT_RUNNING = "Server to be monitored is not running";
    @ClassRule
    public static final WebApp app = new WebApp();

    @Test
    public void unknownPidShowsTheError() {
        WebApp.assertHas(app.page("dnsStats.jsp?pid=999"), NOT_RUNNING, "monitorStats.html");
        String error = app.page("connectionStats.jsp?pid=999");
        // For connectionStats, the error output carries no TITLE element.
        assertTrue(error, error.contains(NOT_RUNNING) && !error.contains("<TITLE>"));
    }

    @Test
    public void pollIntervalIsAWholeNumberOfSeconds() {
        for (String page : new String[] {"requestStats", "dnsStats", "keepAliveStats", "cacheStats", "connectionStats"}) {
            WebApp.assertHas(app.page(page + ".jsp?pollInterval=30"), "<meta http-equiv=\"Refresh\" Content=\"30\">");
            // %20 decodes to a space, so "30 seconds" is not a whole number and the page writes no
            // Refresh meta.
            String inWords = app.page(page + ".jsp?pollInterval=30%20seconds");
            assertTrue(inWords, !inWords.contains("Refresh"));
        }
    }

    @Test
    public void zeroTotalGivesZeroPercent() {
        // The 4101 figures leave 300 memory hits of 400 lookups to 4102, which gives 75%. Its disk
        // lookups total zero, and both disk rows must show 0% rather than fail.
        WebApp.assertHas(WebApp.text(app, "cacheStats.jsp?pid=4102"),
                "Memory Cache Hits 75% 300", "Disk Cache Hits 0% 0", "Disk Cache Misses 0% 0");
    }

    @Test
    public void disabledOrNoSnapshotShowsTheError() throws Exception {
        Path root = WebApp.copyOfExampleRoot();
        Path serverXml = root.resolve(WebApp.INSTANCE + "/config/server.xml");
        String config = Files.readString(serverXml);
        // The files change while this server runs, so the test relies on the pages rereading them
        // on each request. The config is restored before the snapshot is deleted, so the second
        // round of errors comes only from the missing file.
        try (WebApp copy = new WebApp(root)) {
            Files.writeString(serverXml, config.replace("<STATS enabled=\"true\"/>", "<STATS enabled=\"false\"/>"));
            WebApp.assertHas(copy.page("requestStats.jsp"), NOT_RUNNING);
            Files.writeString(serverXml, config);
            Files.delete(root.resolve(WebApp.INSTANCE + "/stats-snapshot.txt"));
            for (String page : new String[] {"requestStats", "dnsStats", "keepAliveStats", "cacheStats", "connectionStats"})
                WebApp.assertHas(copy.page(page + ".jsp?pid=4101"), NOT_RUNNING);
        }
    }
}
