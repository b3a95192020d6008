/*
 * Renders the cache and garbage collection pages of the unmodified example instance and checks
 * fixed fragments of their HTML. The ClassRule starts one WebApp for the whole class. get strips
 * carriage returns so that the expected fragments can use "\n" on every platform.
 */
package _jsps;

import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

import com.sun.web.admin.WebApp;

public class CacheAndGCPagesTest {

    @ClassRule
    public static final WebApp app = new WebApp();

    private static String get(String page) {
        return app.page(page).replace("\r", "");
    }

    @Test
    public void cachePartitionTableListsSizesSectionsAndStatus() {
        String page = get("cachePartitionTable.jsp");
        // Each partition's cells are matched as one exact sequence, so any change to spacing,
        // attributes or cell order in the row fails the test.
        assertTrue(page, page.contains("partitionname=part1 title=\"Edit Cache Partition\">part1</td>\n"
                + "<td NOWRAP>100<br>(100)</td>\n<td NOWRAP>1<br>(99)</td>\n<td NOWRAP>3</td>\n<td NOWRAP>on</td>"));
        assertTrue(page, page.contains("partitionname=part2 title=\"Edit Cache Partition\">part2</td>\n"
                + "<td NOWRAP>50<br>(50)</td>\n<td NOWRAP>1<br>(49)</td>\n<td NOWRAP>1</td>\n<td NOWRAP>off</td>"));
    }

    @Test
    public void cachePartitionConfigShowsThePartitionInTheRootInUseAndItsSections() {
        String page = get("cachePartitionConfig.jsp?partitionname=part1");
        // The expected directory is built from the example root and instance at run time, so the
        // test holds wherever the tree lives.
        assertTrue(page, page.contains("value=\"" + WebApp.EXAMPLE_ROOT.resolve(WebApp.INSTANCE + "/cache/part1") + "\""));
        assertTrue(page, page.contains("name=\"minspace\" title=\"Specify Cache Partition's Min Avail\" value=10 "));
        assertTrue(page, page.contains("<tt> 3/4 </tt></td>\n<td ALIGN=CENTER COLSPAN=1 NOWRAP><tt> s2 </tt></td>\n"
                + "<td ALIGN=CENTER COLSPAN=1 NOWRAP><tt> 1  MB</tt>\n<td ALIGN=CENTER COLSPAN=1 NOWRAP><tt> on </tt>"));
        // s3 must not appear here, since the section table places it under part2.
        assertTrue(page, !page.contains(" s3 "));
    }

    @Test
    public void cacheSectionTableListsEverySectionWithItsPartition() {
        String page = get("cacheSectionTable.jsp");
        // Four sections in total: s0 to s2 are expected with part1, and s3 with part2 in the row
        // numbered 4/4.
        assertTrue(page, page.contains("NAME=\"dim\" VALUE=4 "));
        for (String s : new String[] {"s0-source0 VALUE=part1", "s1-source0 VALUE=part1", "s2-source0 VALUE=part1"})
            assertTrue(s, page.contains(s));
        assertTrue(page, page.contains("s3-source1 VALUE=part2 >\n<td scope=\"row\" COLSPAN=1 NOWRAP> 4/4 </td>"));
    }

    @Test
    public void gcChecksTheConfiguredMode() {
        String page = get("gc.jsp");
        assertTrue(page, page.contains("title=\"Automatic Cache Garbage Collection\" checked>"));
        // Only the automatic button carries checked; the other two must end with a bare " >".
        assertTrue(page, page.contains("value=\"disabled\" >") && page.contains("Expilicitly\" >"));
    }

    @Test
    public void gcTuningShowsTheFourMargins() {
        String page = get("gcTuning.jsp");
        for (String m : new String[] {"Hi Margin Percent\" value=80 ", "Lo Margin Percent\" value=70 ",
                "Extra Margin Percent\" value=30 ", "Leave Fs Full Percent\" value=60 "})
            assertTrue(m, page.contains(m));
    }
}
