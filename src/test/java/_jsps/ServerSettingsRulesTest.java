package _jsps;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sun.web.admin.WebApp;

/** The rules behind the server settings pages. */
public class ServerSettingsRulesTest {

    @Test
    public void aDirectiveMissingFromMagnusConfShowsTheDescriptorsDefault() throws Exception {
        try (WebApp app = new WebApp()) {
            String page = app.get("/https-demo/mag_editor.jsp?magnus=performance");
            assertTrue(page, ServerSettingsPagesTest.has(page, "NAME=\"ListenQ\"[^>]*VALUE=\"4096\""));
            assertTrue(page, ServerSettingsPagesTest.has(page, "NAME=\"RqThrottle\"[^>]*VALUE=\"256\""));
        }
    }

    @Test
    public void deployDropsTheTrailingSlashesOfTheInstallRoot() throws Exception {
        try (WebApp app = new WebApp()) {
            // read by the page at its first request
            System.setProperty("com.sun.web.installRoot", WebApp.EXAMPLE_ROOT + "//");
            String page = app.get("/https-demo/deploy.jsp?VS_ID=vs-secure");
            assertTrue(page, page.contains("value=\"" + WebApp.EXAMPLE_ROOT + "/https-demo/webapps/vs-secure\""));
        }
    }
}
