/*
 * Checks the class and server pages against one edited copy of the example install root, served by
 * one server for all tests. The setup inserts a class named spare, holding the single server
 * vs-spare, ahead of defaultclass, and adds a socket ls4 ahead of the first MIME element. The
 * helpers fetch a page and pull values out of its HTML with regexes, so each test compares lists
 * of ids or states in page order.
 */
package _jsps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.web.admin.WebApp;

/**
 * Default class and server, states, the suggested socket id, unknown names: on a copy of the example
 * with a class first that holds no default server and a socket ls4 (so ls3 is the gap).
 */
public class ClassesAndServersRulesTest {

    /**
     * Shared by every test. It starts once in start and stops in stop, and no test changes the
     * copied files.
     */
    private static WebApp app;

    @BeforeClass
    public static void start() throws Exception {
        Path root = WebApp.copyOfExampleRoot();
        Path xml = root.resolve(WebApp.INSTANCE + "/config/server.xml");
        // Both replaces depend on the exact indentation and attribute order of the example
        // server.xml. A pattern that is not found changes nothing, and the tests then run on the
        // unmodified example. ISO-8859-1 maps each byte to one char, so the bytes outside the
        // replaced parts are written back unchanged.
        String text = new String(Files.readAllBytes(xml), StandardCharsets.ISO_8859_1)
                .replace("  <VSCLASS id=\"defaultclass\"", "  <VSCLASS id=\"spare\"><VS id=\"vs-spare\" connections=\"ls1\""
                        + " urlhosts=\"spare.example.com\"/></VSCLASS>\n  <VSCLASS id=\"defaultclass\"")
                .replace("  <MIME id=\"mime1\"", "  <LS id=\"ls4\" ip=\"0.0.0.0\" port=\"8081\" servername=\"x\"/>\n  <MIME id=\"mime1\"");
        Files.write(xml, text.getBytes(StandardCharsets.ISO_8859_1));
        app = new WebApp(root);
    }

    @AfterClass
    public static void stop() throws Exception {
        app.close();
    }

    /** The ids of the rows of editcovs or editvs that offer Delete. */
    private static List<String> deletable(String page) {
        List<String> ids = new ArrayList<>();
        // Splitting at each Option select gives one chunk per row, plus whatever comes before the
        // first select. A row counts only if its own chunk holds both a delete option and an id
        // input, and the first id input in the chunk is taken.
        for (String row : app.page(page).split("<select NAME=\"Option\"")) {
            Matcher id = Pattern.compile("NAME=\"id\" SIZE=\"17\" VALUE=\"([^\"]*)\"").matcher(row);
            if (row.contains("value=\"delete\"") && id.find())
                ids.add(id.group(1));
        }
        return ids;
    }

    /**
     * Returns group 1 of every match in page order, keeping duplicates, so the regex must have one
     * capturing group.
     */
    private static List<String> all(String regex, String page) {
        List<String> found = new ArrayList<>();
        for (Matcher m = Pattern.compile(regex).matcher(app.page(page)); m.find();)
            found.add(m.group(1));
        return found;
    }

    @Test
    public void defaultClassesAndServersOfferNoDelete() {
        // Each list has exactly one deletable entry: spare among the classes, and vs-off or
        // vs-disabled among the servers of their class.
        assertEquals(Arrays.asList("spare"), deletable("editcovs.jsp"));
        assertEquals(Arrays.asList("vs-off"), deletable("editvs.jsp?CLASS_NAME=defaultclass"));
        assertEquals(Arrays.asList("vs-disabled"), deletable("editvs.jsp?CLASS_NAME=secureclass"));
    }

    @Test
    public void serverStates() {
        String selected = "value =\"(\\w+)\"\\s+selected";
        // The regex captures the selected option of each server's state select, one per server, so
        // the list length equals the number of servers in the class.
        assertEquals(Arrays.asList("on", "off"), all(selected, "editvs.jsp?CLASS_NAME=defaultclass"));
        assertEquals(Arrays.asList("on", "disabled"), all(selected, "editvs.jsp?CLASS_NAME=secureclass"));
        assertEquals(Arrays.asList("on"), all(selected, "editvs.jsp?CLASS_NAME=spare"));
    }

    @Test
    public void suggestedSocketIdIsUnused() {
        // Only ls1, ls2 and ls4 exist. Any suggestion outside these three passes, and the test
        // does not require the gap ls3 itself.
        assertEquals(Arrays.asList("ls1", "ls2", "ls4"), all("NAME=\"deleted\" VALUE=\"(\\w+)\"", "listls.jsp"));
        List<String> id = all("name=\"id\" value=\"(\\w*)\"", "createLS.jsp");
        assertTrue(id.toString(), id.size() == 1 && id.get(0).startsWith("ls") && !Arrays.asList("ls1", "ls2", "ls4").contains(id.get(0)));
    }

    @Test
    public void unknownInstanceHasNothingConfigured() {
        // An instance name with no configuration still answers 200, showing the messages for empty
        // lists.
        assertTrue(app.get("/nosuch/selectClass.jsp").contains("You do not have any Classes"));
        assertTrue(app.get("/nosuch/listls.jsp").contains("No listen sockets have been created."));
    }

    @Test
    public void unknownClassOrServerId() {
        assertTrue(app.page("selectVS.jsp?CLASS_NAME=nosuch").contains("You do not have any Virtual Servers"));
        // An unknown class still renders the logs form. An unknown vsid gives a status link whose
        // classname is the literal text null.
        assertTrue(app.page("logs.jsp?CLASS_NAME=nosuch").contains("NAME=\"LAST_MODIFIED_TIME\""));
        assertTrue(app.page("index.jsp?vsid=nosuch").contains("vsadmin.jsp?vsid=nosuch&type=status&classname=null\""));
    }
}
