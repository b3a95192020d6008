package _jsps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.web.admin.WebApp;

/** Unknown socket ids, servers without CGI settings, classes without ACL files, state choices. */
public class VirtualServerSettingsRulesTest {

    private static WebApp app;

    @BeforeClass
    public static void start() {
        app = new WebApp();
    }

    @AfterClass
    public static void stop() throws Exception {
        app.close();
    }

    private static String get(String page) {
        return app.get("/" + WebApp.INSTANCE + "/" + page);
    }

    @Test
    public void anUnknownSocketIdForwardsToTheSocketList() {
        String page = get("editls.jsp?id=ls9&certs=");
        assertTrue(page, page.contains("Configured Sockets") && page.contains("VALUE=\"ls2\""));
    }

    @Test
    public void aServerWithoutCgiSettingsShowsEmptyFields() {
        String page = get("vsadmin.jsp?vsid=vs-off&type=set");
        assertTrue(page, page.contains("NAME=\"user\" TITLE=\"Edit CGI user\" SIZE=\"30\" VALUE=>"));
        assertFalse(page, page.contains("null"));
    }

    @Test
    public void aClassWithoutAclFilesOffersNone() {
        assertTrue(get("pickAclfile.jsp?CLASS_NAME=secureclass").contains("You do not have any ACL files defined"));
        assertFalse(get("createVS.jsp?CLASS_NAME=secureclass").contains("<OPTION value=\"acl"));
    }

    @Test
    public void aDefaultServerCanOnlyStayOn() {
        String secure = get("vsadmin.jsp?vsid=vs-secure&type=set");
        assertFalse(secure, secure.contains("value=\"off\""));
        String disabled = get("vsadmin.jsp?vsid=vs-disabled&type=set");
        assertTrue(disabled, disabled.contains("<option value=\"disable\" selected> Disable"));
    }
}
