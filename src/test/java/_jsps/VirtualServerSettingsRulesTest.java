/*
 * Checks how the virtual server pages handle absent ids and settings: an unknown socket, a server
 * without CGI fields, a class without ACL files, an instance without USERDB, and the state choices
 * of default servers. Only the USERDB test edits files, on its own copied root and server.
 */
package _jsps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.ClassRule;
import org.junit.Test;

import com.sun.web.admin.WebApp;

/** Unknown socket ids, servers without CGI settings, classes without ACL files, instances without USERDB, state choices. */
public class VirtualServerSettingsRulesTest {

    @ClassRule
    public static final WebApp app = new WebApp();

    @Test
    public void anUnknownSocketIdForwardsToTheSocketList() {
        String page = app.page("editls.jsp?id=ls9&certs=");
        // The request still answers 200, showing the socket list with ls2 in it.
        assertTrue(page, page.contains("Configured Sockets") && page.contains("VALUE=\"ls2\""));
    }

    @Test
    public void aServerWithoutCgiSettingsShowsEmptyFields() {
        String page = app.page("vsadmin.jsp?vsid=vs-off&type=set");
        assertTrue(page, page.contains("NAME=\"user\" TITLE=\"Edit CGI user\" SIZE=\"30\" VALUE=>"));
        // Any null anywhere in the page fails, so every missing CGI setting must print as empty.
        assertFalse(page, page.contains("null"));
    }

    @Test
    public void aClassWithoutAclFilesOffersNone() {
        assertTrue(app.page("pickAclfile.jsp?CLASS_NAME=secureclass").contains("You do not have any ACL files defined"));
        assertFalse(app.page("createVS.jsp?CLASS_NAME=secureclass").contains("<OPTION value=\"acl"));
    }

    @Test
    public void anInstanceWithoutUserdbListsTheDirectoriesUnselected() throws Exception {
        Path root = WebApp.copyOfExampleRoot();
        Path xml = root.resolve(WebApp.INSTANCE + "/config/server.xml");
        // With the USERDB element removed, the directories are still listed but none is marked.
        Files.writeString(xml, Files.readString(xml).replace("<USERDB id=\"ldapdir\"/>", ""));
        try (WebApp copy = new WebApp(root)) {
            String page = copy.page("userdb.jsp");
            assertTrue(page, page.contains("value=\"ldapdir\" >") && !page.contains("SELECTED"));
        }
    }

    @Test
    public void aDefaultServerCanOnlyStayOn() {
        String secure = app.page("vsadmin.jsp?vsid=vs-secure&type=set");
        // vs-secure offers no off choice, and vs-disabled keeps its disable option selected.
        assertFalse(secure, secure.contains("value=\"off\""));
        String disabled = app.page("vsadmin.jsp?vsid=vs-disabled&type=set");
        assertTrue(disabled, disabled.contains("<option value=\"disable\" selected> Disable"));
    }
}
