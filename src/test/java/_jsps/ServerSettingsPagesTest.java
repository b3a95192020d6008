/*
 * Checks that the server settings pages fill their forms from the example instance's config: the
 * QOS limits, the error log, the magnus.conf directives of a category, the file cache and the
 * deploy path. Most checks use has with [^>]*, so the order and number of other attributes in the
 * tag don't matter. The value and its quoting must still match exactly.
 */
package _jsps;

import static com.sun.web.admin.WebApp.has;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

import com.sun.web.admin.WebApp;

/** The server settings pages on the example install root. */
public class ServerSettingsPagesTest {

    @ClassRule
    public static final WebApp app = new WebApp();

    @Test
    public void qosShowsTheServersAndEachClasssValues() {
        String page = app.page("qos.jsp");
        assertTrue(page, page.contains("name=\"enable\" value=\"on\" checked"));
        // Values such as value=100> are expected without quotes, so a quoted number would fail
        // these patterns.
        assertTrue(page, has(page, "name=\"rinterval\"[^>]*value=100>") && has(page, "name=\"interval\"[^>]*value=30>"));
        assertTrue(page, has(page, "name=\"s_bps\"[^>]*value=1000000>") && has(page, "name=\"s_maxconn\"[^>]*value=200>"));
        assertTrue(page, has(page, "NAME=\"s_bw\"[^>]*>\\s*<option value=\"on\" SELECTED>"));
        // The attribute just before each class field's VALUE ends in "for defaultclass", which
        // ties 50000 and 50 to that class rather than to the server-wide fields.
        assertTrue(page, has(page, "for defaultclass\" VALUE=50000>") && has(page, "for defaultclass\" VALUE=50>"));
        assertTrue(page, has(page, "NAME=\"cnx\" [^>]*defaultclass\">\\s*<option value=\"on\" SELECTED>"));
    }

    @Test
    public void lgerrorShowsTheLogFileAndPreselectsItsLevel() {
        String page = app.page("lgerror.jsp");
        assertTrue(page, page.contains("name=\"file\" value=\"/demo/logs/errors\""));
        assertTrue(page, page.contains("<OPTION value=warning SELECTED>"));
        assertTrue(page, page.contains("name=\"logstdout\" value=\"true\" checked"));
        assertTrue(page, page.contains("name=\"usesyslog\" value=\"true\" TITLE"));
        // validate() checks the input that holds the file name
        assertTrue(page, page.contains("isEmpty(document.errorLog.file.value)"));
    }

    @Test
    public void magEditorListsTheCategorysDirectivesWithTheirValues() {
        String page = app.page("mag_editor.jsp?magnus=performance");
        assertTrue(page, has(page, "NAME=\"RqThrottle\"[^>]*VALUE=\"256\""));
        assertTrue(page, has(page, "NAME=\"KeepAliveTimeout\"[^>]*VALUE=\"15\""));
        // AsyncDNS must not appear on the performance page; it is listed under the dns category
        // below.
        assertTrue(page, !page.contains("AsyncDNS"));
        page = app.page("mag_editor.jsp?magnus=dns");
        // In the DNS select, off comes first and unselected and on is selected. The whitespace
        // between the tags may vary.
        assertTrue(page, has(page, "<SELECT name=\"DNS\"[^>]*>\\s*<OPTION value=\"off\" > Off\\s*<OPTION value=\"on\" SELECTED>"));
        assertTrue(page, has(page, "<SELECT name=\"AsyncDNS\"[^>]*>\\s*<OPTION value=\"off\" SELECTED>"));
    }

    @Test
    public void fileCacheShowsTheSettings() {
        String page = app.page("fileCache.jsp");
        assertTrue(page, page.contains("name=\"enabled\" title=\"Enable file cache\" checked>"));
        assertTrue(page, page.contains("name=\"transmitfile\" title=\"Enable transmit file\">"));
        assertTrue(page, has(page, "name=\"maxfiles\"[^>]*value=1024 >"));
        assertTrue(page, has(page, "name=\"tempdir\"[^>]*value=\"/tmp/https-demo-filecache\" >"));
    }

    @Test
    public void deployProposesTheVirtualServersWebappsFolder() {
        String page = app.page("deploy.jsp?VS_ID=vs-main");
        // The proposed path joins the install root the server started with, the instance and the
        // server id, each separated by one slash.
        assertTrue(page, page.contains("name=\"path\" value=\"" + WebApp.EXAMPLE_ROOT + "/" + WebApp.INSTANCE + "/webapps/vs-main\""));
    }
}
