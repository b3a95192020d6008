/*
 * Covers edge cases of the server settings pages. Each test starts and closes its own server, so
 * it may change files or the install root property. Tests that edit a copied root do so before
 * starting the server, since the pages read it at their first request.
 */
package _jsps;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import com.sun.web.admin.WebApp;

/** The rules behind the server settings pages. */
public class ServerSettingsRulesTest {

    @Test
    public void aDirectiveMissingFromMagnusConfShowsTheDescriptorsDefault() throws Exception {
        try (WebApp app = new WebApp()) {
            String page = app.page("mag_editor.jsp?magnus=performance");
            // Both directives must render in the performance form. ListenQ's 4096 is meant to come
            // from the descriptor's default, and RqThrottle sits beside it.
            assertTrue(page, WebApp.has(page, "NAME=\"ListenQ\"[^>]*VALUE=\"4096\""));
            assertTrue(page, WebApp.has(page, "NAME=\"RqThrottle\"[^>]*VALUE=\"256\""));
        }
    }

    @Test
    public void aTempDirWithASpaceAndAQuotedMagnusValueAreShownWhole() throws Exception {
        Path root = WebApp.copyOfExampleRoot();
        Path xml = root.resolve(WebApp.INSTANCE + "/config/server.xml");
        // A space inside the temp dir must survive whole into the value attribute, which holds
        // only while that attribute is quoted.
        Files.writeString(xml, Files.readString(xml).replace("/tmp/https-demo-filecache", "/tmp/file cache"));
        Path conf = root.resolve(WebApp.INSTANCE + "/config/magnus.conf");
        Files.writeString(conf, Files.readString(conf).replace("KeepAliveTimeout 15", "KeepAliveTimeout \"15\""));
        try (WebApp app = new WebApp(root)) {
            String page = app.page("fileCache.jsp");
            String magnus = app.page("mag_editor.jsp?magnus=performance");
            assertTrue(page, WebApp.has(page, "name=\"tempdir\"[^>]*value=\"/tmp/file cache\" >"));
            // The quotes around 15 in magnus.conf are kept and escaped as &quot;, not stripped.
            assertTrue(magnus, WebApp.has(magnus, "NAME=\"KeepAliveTimeout\"[^>]*VALUE=\"&quot;15&quot;\" >"));
        }
    }

    @Test
    public void deployDropsTheTrailingSlashesOfTheInstallRoot() throws Exception {
        try (WebApp app = new WebApp()) {
            // read by the page at its first request
            System.setProperty("com.sun.web.installRoot", WebApp.EXAMPLE_ROOT + "//");
            String page = app.page("deploy.jsp?VS_ID=vs-secure");
            assertTrue(page, page.contains("value=\"" + WebApp.EXAMPLE_ROOT + "/" + WebApp.INSTANCE + "/webapps/vs-secure\""));
        }
    }

    @Test
    public void qosOffLeavesEnableClearAndAClassWithoutQosValuesShowsEmptyFields() throws Exception {
        Path root = WebApp.copyOfExampleRoot();
        Path xml = root.resolve(WebApp.INSTANCE + "/config/server.xml");
        // replace changes every active="on" in the copied server.xml, not only the QOS one.
        Files.writeString(xml, Files.readString(xml).replace("active=\"on\"", "active=\"off\""));
        try (WebApp app = new WebApp(root)) {
            String page = app.page("qos.jsp");
            assertTrue(page, page.contains("name=\"enable\" value=\"on\"  TITLE"));
            // The secureclass fields must be empty, never the text null.
            assertTrue(page, page.contains("for secureclass\" VALUE=>") && !page.contains("VALUE=null"));
            assertTrue(page, WebApp.has(page, "NAME=\"bw\" [^>]*secureclass\">\\s*<option value=\"on\" >"));
        }
    }
}
