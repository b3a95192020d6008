/*
 * Checks how the cache and GC pages react to changed configuration and cache files. It works on a
 * private copy of the example root so the shared tree stays untouched. restore runs before each
 * test: it rewrites server.xml's original text and part2's .sects file and deletes part1's extra
 * file, so the tests see the same state in any order.
 */
package _jsps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.web.admin.WebApp;

/** The cache and GC pages on a copy of the example install root that each test changes. */
public class CacheAndGCRulesTest {

    private static Path instance, xml;
    private static String original;
    private static WebApp app;

    @BeforeClass
    public static void start() throws IOException {
        instance = WebApp.copyOfExampleRoot().resolve(WebApp.INSTANCE);
        xml = instance.resolve("config/server.xml");
        // ISO-8859-1 maps every byte to one char, so writing the text back reproduces the file
        // byte for byte.
        original = Files.readString(xml, StandardCharsets.ISO_8859_1);
        app = new WebApp(instance.getParent());
    }

    @AfterClass
    public static void stop() throws Exception {
        app.close();
    }

    @Before
    public void restore() throws IOException {
        Files.writeString(xml, original, StandardCharsets.ISO_8859_1);
        // A test deletes this file, so it is recreated with fixed content before each test.
        Files.writeString(instance.resolve("cache/part2/.cache-data/.sects"), "s3 3 4\n");
        Files.deleteIfExists(instance.resolve("cache/part1/s0/big"));
    }

    private static String get(String page) {
        return app.page(page).replace("\r", "");
    }

    private static void replaceInXml(String regex, String by) throws IOException {
        // Always edits the original text rather than the current file, so calls never stack and
        // each leaves only its own change.
        Files.writeString(xml, original.replaceAll(regex, by), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void totalsRowAddsUpThePartitionsWithSizesFromTheFilesOnDisk() throws IOException {
        // The file holds 5 × 512 × 1024 bytes. The cells then expect part1 at 3 (97), and totals
        // of 150 MB (150 MB) and 4 MB (146 MB), where 4 = 3 + part2's 1 and 146 = 150 − 4.
        Files.write(instance.resolve("cache/part1/s0/big"), new byte[5 * 512 * 1024]);
        String page = get("cachePartitionTable.jsp");
        assertTrue(page, page.contains("<td NOWRAP>3<br>(97)</td>"));
        assertTrue(page, page.contains("<td ><b>Total:</b></td>\n<td NOWRAP>150 MB(150 MB)</td>\n"
                + "<td NOWRAP>4 MB(146 MB)</td>\n<td NOWRAP>4</td>"));
        assertTrue(page, get("cachePartitionConfig.jsp?partitionname=part1").contains("<tt> 3  MB</tt>"));
    }

    @Test
    public void withoutCacheConfigurationThePagesAskForIt() throws IOException {
        // (?s) lets "." cross lines, and the greedy .* runs to the last </CACHE>, which removes
        // the whole CACHE element.
        replaceInXml("(?s)<CACHE .*</CACHE>", "");
        assertTrue(get("cachePartitionTable.jsp").contains("Please configure Caching before setting up Partitions"));
        assertTrue(get("cacheSectionTable.jsp").contains("Please configure Caching before setting up Sections"));
        for (String page : new String[] {"gc.jsp", "gcTuning.jsp"}) {
            String html = get(page);
            assertTrue(html, html.contains("Please configure Caching before setting up Garbage Collection")
                    && !html.contains("action=gcServlet"));
        }
    }

    @Test
    public void aPartitionWithoutSectsAsksForARestart() throws IOException {
        Files.delete(instance.resolve("cache/part2/.cache-data/.sects"));
        String page = get("cachePartitionConfig.jsp?partitionname=part2");
        assertTrue(page, page.contains("Please Restart the Server before configuring this Partition.")
                && !page.contains("cachePartConfig"));
        assertTrue(get("cachePartitionTable.jsp").contains("<td NOWRAP>1<br>(49)</td>\n<td NOWRAP>0</td>"));
    }

    @Test
    public void gcModeIsDisabledAutomaticOrExplicit() throws IOException {
        String[][] cases = {{"false", "false", "disabled"}, {"false", "true", "explicit"}, {"true", "true", "enabled"}};
        for (String[] c : cases) {
            // The pattern must match the original GC opening text exactly; otherwise replaceAll
            // changes nothing and every case sees the original mode.
            replaceInXml("<GC mode=\"true\" scheduled=\"false\"", "<GC mode=\"" + c[0] + "\" scheduled=\"" + c[1] + "\"");
            assertEquals(c[0] + c[1], c[2], checkedMode(get("gc.jsp")));
        }
        replaceInXml("<GC [^>]*>", "");
        // With the GC element removed, the page must still check the disabled button.
        assertEquals("disabled", checkedMode(get("gc.jsp")));
        String tuning = get("gcTuning.jsp");
        assertTrue(tuning, tuning.contains("Please Configure Garbage Collection before Tuning GC")
                && !tuning.contains("action=gcServlet"));
    }

    /** The values of the checked mode buttons. */
    private static String checkedMode(String page) {
        String checked = "";
        // Concatenates the value of every checked radio button. No checked button gives "", and
        // two give both values run together; either fails the assertEquals.
        for (Matcher m = Pattern.compile("<INPUT type=\"radio\"[^>]*>").matcher(page); m.find();)
            if (m.group().contains("checked"))
                checked += m.group().replaceAll(".*value=\"(\\w+)\".*", "$1");
        return checked;
    }
}
