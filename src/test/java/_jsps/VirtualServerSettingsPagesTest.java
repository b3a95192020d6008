package _jsps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

import com.sun.web.admin.WebApp;

/** Virtual server settings, listen-socket editing, server creation, MIME, ACL and directory services. */
public class VirtualServerSettingsPagesTest {

    @ClassRule
    public static final WebApp app = new WebApp();

    private static void has(String body, String... parts) {
        for (String part : parts)
            assertTrue("lacks " + part + ":\n" + body, body.contains(part));
    }

    @Test
    public void vsadminShowsTheServerTheTabsFrameNames() {
        has(app.page("vsadmin.jsp?vsid=vs-main&type=status"), "vs-main", "defaultclass", "www.example.com",
                ">on<", "mime.types", "generated.https-demo.acl", "/demo/logs/vs-main.access");
        has(app.page("vsadmin.jsp?vsid=vs-main&type=set"), "VALUE=/demo/vs-main/docs", "value=\"mime1\" SELECTED",
                "VALUE=webuser", "VALUE=/demo/jail");
    }

    @Test
    public void editlsShowsTheSocketAndItsCiphers() {
        String page = app.page("editls.jsp?id=ls2&certs=Server-Cert+Other");
        has(page, "VALUE=\"8443\"", "VALUE=\"secure.example.com\"", "<OPTION VALUE=\"on\" SELECTED>",
                "<OPTION VALUE=\"Server-Cert\" SELECTED>", "VALUE=\"rsa_rc4_128_md5\" ALT=\"Enable RC4 With 128 Bit Encryption And MD5 Authentication\"  TITLE=\"Select toEnable RC4 With 128 Bit Encryption And MD5 Authentication\" CHECKED>");
        assertFalse(page, page.matches("(?s).*VALUE=\"rsa_null_md5\"[^>]*CHECKED>.*"));
        assertFalse(page, page.matches("(?s).*VALUE=\"rc4\"[^>]*CHECKED>.*"));
    }

    @Test
    public void createVSListsSocketsAndTheClassAclFiles() {
        has(app.page("createVS.jsp?CLASS_NAME=defaultclass"), "ls1 (0.0.0.0:8080)", "ls2 (0.0.0.0:8443)",
                "value=\"acl1\" selected >generated.https-demo.acl", "value=\"acl2\"  >extra.acl");
    }

    @Test
    public void createMimeAndCreateAclPreselectTheFirstFile() {
        has(app.page("createMime.jsp?CLASS_NAME=defaultclass"), "VALUE=\"mime.types\" SELECTED>", "VALUE=\"mime-extra.types\">");
        has(app.page("createAcl.jsp?CLASS_NAME=defaultclass"), "VALUE=\"generated.https-demo.acl\" SELECTED>", "VALUE=\"extra.acl\">");
    }

    @Test
    public void pickMimetypePreselectsEachServersFile() {
        String page = app.page("pickMimetype.jsp?CLASS_NAME=defaultclass");
        has(page.substring(page.indexOf("vs-main"), page.indexOf("vs-off")), "value=\"mime.types\" SELECTED");
        has(page.substring(page.indexOf("vs-off")), "value=\"mime-extra.types\" SELECTED");
    }

    @Test
    public void pickAclListsTheClassFiles() {
        has(app.page("pickAcl.jsp?CLASS_NAME=defaultclass"), "value=\"generated.https-demo.acl\"", "value=\"extra.acl\"");
    }

    @Test
    public void pickAclfileShowsEachServersDirectory() {
        has(app.page("pickAclfile.jsp?CLASS_NAME=defaultclass"), "aclfile.jsp?id=vs-off", "value=\"default\" SELECTED",
                "VALUE=\"o=example.com\"");
    }

    @Test
    public void userdbPreselectsTheInstanceDirectory() {
        has(app.page("userdb.jsp"), "value=\"ldapdir\" SELECTED", "value=\"default\" >");
    }
}
