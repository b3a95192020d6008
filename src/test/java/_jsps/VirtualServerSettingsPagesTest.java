/*
 * Fetches the virtual server, listen socket, MIME, ACL and user directory pages of the example
 * instance. Each check confirms that the page fills its fields and preselects the configured
 * choice. All tests only read, so one server for the class serves them all.
 */
package _jsps;

import static com.sun.web.admin.WebApp.assertHas;
import static org.junit.Assert.assertFalse;

import org.junit.ClassRule;
import org.junit.Test;

import com.sun.web.admin.WebApp;

/** Virtual server settings, listen-socket editing, server creation, MIME, ACL and directory services. */
public class VirtualServerSettingsPagesTest {

    @ClassRule
    public static final WebApp app = new WebApp();

    @Test
    public void vsadminShowsTheServerTheTabsFrameNames() {
        assertHas(app.page("vsadmin.jsp?vsid=vs-main&type=status"), "vs-main", "defaultclass", "www.example.com",
                ">on<", "mime.types", "generated.https-demo.acl", "/demo/logs/vs-main.access");
        // type selects the tab of the same server; the set tab writes these values without quotes.
        assertHas(app.page("vsadmin.jsp?vsid=vs-main&type=set"), "VALUE=/demo/vs-main/docs", "value=\"mime1\" SELECTED",
                "VALUE=webuser", "VALUE=/demo/jail");
    }

    @Test
    public void editlsShowsTheSocketAndItsCiphers() {
        // certs lists certificate names joined by +, which decodes to a space. The socket's own
        // certificate must be the one selected.
        String page = app.page("editls.jsp?id=ls2&certs=Server-Cert+Other");
        assertHas(page, "VALUE=\"8443\"", "VALUE=\"secure.example.com\"", "<OPTION VALUE=\"on\" SELECTED>",
                "<OPTION VALUE=\"Server-Cert\" SELECTED>", "VALUE=\"rsa_rc4_128_md5\" ALT=\"Enable RC4 With 128 Bit Encryption And MD5 Authentication\"  TITLE=\"Select toEnable RC4 With 128 Bit Encryption And MD5 Authentication\" CHECKED>");
        // (?s) lets the dot cross line breaks, so matches scans the whole page; these two ciphers
        // must appear unchecked.
        assertFalse(page, page.matches("(?s).*VALUE=\"rsa_null_md5\"[^>]*CHECKED>.*"));
        assertFalse(page, page.matches("(?s).*VALUE=\"rc4\"[^>]*CHECKED>.*"));
    }

    @Test
    public void createVSListsSocketsAndTheClassAclFiles() {
        // Each socket shows as id (address:port), and the first ACL file of the class is
        // preselected.
        assertHas(app.page("createVS.jsp?CLASS_NAME=defaultclass"), "ls1 (0.0.0.0:8080)", "ls2 (0.0.0.0:8443)",
                "value=\"acl1\" selected >generated.https-demo.acl", "value=\"acl2\"  >extra.acl");
    }

    @Test
    public void createMimeAndCreateAclPreselectTheFirstFile() {
        assertHas(app.page("createMime.jsp?CLASS_NAME=defaultclass"), "VALUE=\"mime.types\" SELECTED>", "VALUE=\"mime-extra.types\">");
        assertHas(app.page("createAcl.jsp?CLASS_NAME=defaultclass"), "VALUE=\"generated.https-demo.acl\" SELECTED>", "VALUE=\"extra.acl\">");
    }

    @Test
    public void pickMimetypePreselectsEachServersFile() {
        String page = app.page("pickMimetype.jsp?CLASS_NAME=defaultclass");
        // The slice from vs-main to vs-off limits the check to vs-main's row, so each server is
        // compared with its own file. A missing id makes indexOf give -1, and substring then
        // throws.
        assertHas(page.substring(page.indexOf("vs-main"), page.indexOf("vs-off")), "value=\"mime.types\" SELECTED");
        assertHas(page.substring(page.indexOf("vs-off")), "value=\"mime-extra.types\" SELECTED");
    }

    @Test
    public void pickAclListsTheClassFiles() {
        assertHas(app.page("pickAcl.jsp?CLASS_NAME=defaultclass"), "value=\"generated.https-demo.acl\"", "value=\"extra.acl\"");
    }

    @Test
    public void pickAclfileShowsEachServersDirectory() {
        assertHas(app.page("pickAclfile.jsp?CLASS_NAME=defaultclass"), "aclfile.jsp?id=vs-off", "value=\"default\" SELECTED",
                "VALUE=\"o=example.com\"");
    }

    @Test
    public void userdbPreselectsTheInstanceDirectory() {
        // ldapdir, the directory set for the instance, is selected and default is not.
        assertHas(app.page("userdb.jsp"), "value=\"ldapdir\" SELECTED", "value=\"default\" >");
    }
}
