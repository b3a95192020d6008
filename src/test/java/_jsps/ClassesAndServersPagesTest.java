/*
 * Renders the class, virtual server and listen socket pages of the example instance through one
 * shared WebApp. Each test names a page with its query string and passes fragments to has, which
 * checks that each appears in the markup or the visible text.
 */
package _jsps;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;

import com.sun.web.admin.WebApp;

/** The pages of classes, virtual servers and listen sockets on the example instance. */
public class ClassesAndServersPagesTest {

    @ClassRule
    public static final WebApp app = new WebApp();

    /** Asserts that the page's markup, or its text without tags, holds each part. */
    private static void has(String page, String... parts) {
        String body = app.page(page);
        // The markup is joined to a copy in which tags and &nbsp; become spaces and whitespace is
        // collapsed. A part can therefore be raw HTML or a row's cell texts joined by single
        // spaces.
        String all = body + body.replaceAll("<[^>]*>|&nbsp;", " ").replaceAll("\\s+", " ");
        for (String part : parts)
            assertTrue(page + " lacks " + part + ":\n" + body, all.contains(part));
    }

    @Test
    public void index() {
        has("index.jsp?vsid=vs-secure", "SRC=top.jsp?vsid=vs-secure&CLASS_NAME=secureclass&type=status",
                "vsadmin.jsp?vsid=vs-secure&type=status&classname=secureclass");
    }

    @Test
    public void top() {
        // With a vsid the matching option is SELECTED; without one, every option of the class is
        // listed unselected.
        has("top.jsp?vsid=vs-secure&type=status&CLASS_NAME=secureclass", "name=\"covs\" value=\"secureclass\"",
                "<OPTION VALUE=\"vs-secure\" SELECTED>", "<OPTION VALUE=\"vs-disabled\" >");
        has("top.jsp?type=status&CLASS_NAME=secureclass", "<OPTION VALUE=\"vs-secure\" >",
                "<OPTION VALUE=\"vs-disabled\" >");
    }

    @Test
    public void treeView() {
        has("treeView.jsp", "defaultclass vs-main Homepage on vs-off Homepage off",
                "secureclass vs-secure Homepage on vs-disabled Homepage disabled",
                "HREF=http://www.example.com:8080/ ", "HREF=https://secure.example.com:8443/ ");
    }

    @Test
    public void classView() {
        has("classView.jsp?CLASS_NAME=secureclass", "vs-secure Homepage on vs-disabled Homepage disabled",
                "HREF=http://old.example.com:8080/ ");
    }

    @Test
    public void pickAndSelectClass() {
        has("pickClass.jsp", "../class-defaultclass/bin/classindex", "../class-secureclass/bin/classindex");
        has("selectClass.jsp", "<option value=\"defaultclass\">", "<option value=\"secureclass\">");
    }

    @Test
    public void selectVS() {
        has("selectVS.jsp?CLASS_NAME=defaultclass", "<option value=\"vs-main\">", "<option value=\"vs-off\">");
    }

    @Test
    public void editcovsShowsEachClassDocrootAndLanguage() {
        has("editcovs.jsp", "VALUE=\"defaultclass\"", "NAME=\"docroot\" SIZE=\"17\" VALUE=\"/demo/docs\"",
                "VALUE=\"/demo/secure/docs\"", "<option value =\"off\" selected>", "<option value =\"on\"  selected>");
    }

    @Test
    public void createCOVS() {
        File xml = WebApp.EXAMPLE_ROOT.resolve(WebApp.INSTANCE + "/config/server.xml").toFile();
        // The hidden field must carry the shared example server.xml's modification time in
        // milliseconds, as File.lastModified reports it.
        has("createCOVS.jsp", "NAME=\"LAST_MODIFIED_TIME\" VALUE=" + xml.lastModified() + ">");
    }

    @Test
    public void editvsShowsConnectionsAndHosts() {
        has("editvs.jsp?CLASS_NAME=defaultclass", "<option value =\"ls1+vs-main\"  selected> ls1",
                "<option value =\"ls2+vs-main\"  > ls2", "VALUE=\"www.example.com\"", "VALUE=\"off.example.com\"");
    }

    @Test
    public void docrootOfServerOrInstance() {
        // Both the server's own docroot and the instance's docroot are expected on the page.
        has("docroot.jsp?CLASS_NAME=defaultclass", "vs-main", "VALUE=\"/demo/vs-main/docs\"", "VALUE=\"/demo/docs\"");
    }

    @Test
    public void logsOfServerOrInstance() {
        has("logs.jsp?CLASS_NAME=defaultclass", "VALUE=/demo/logs/vs-main.access ", "VALUE=/demo/logs/vs-main.errors ",
                "VALUE=/demo/logs/access ", "VALUE=/demo/logs/errors ");
    }

    @Test
    public void listls() {
        has("listls.jsp", "ls1 0.0.0.0 8080 Disabled ls2 0.0.0.0 8443 Enabled");
    }

    @Test
    public void createLS() {
        has("createLS.jsp", "name=\"id\" value=\"ls3\"", "name=\"servername\" value=\"www.example.com\"");
    }
}
