/*
 * Exercises the cluster control page on a private copy of the example root. The page must link
 * each remote instance, report three servers and offer config files for transfer. After the page
 * is fetched, a snapshot folder for each remote instance under config/cluster must hold exactly
 * those files. The second test rewrites and then deletes cluster.conf, restoring it in finally so
 * the shared copy stays intact whatever order the tests run in.
 */
package _jsps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.web.admin.WebApp;

public class ClusterControlTest {

    /**
     * Kept so that tests can read and edit the copied files the server reads.
     */
    private static Path root;
    private static WebApp app;

    @BeforeClass
    public static void start() throws Exception {
        root = WebApp.copyOfExampleRoot();
        app = new WebApp(root);
    }

    @AfterClass
    public static void stop() throws Exception {
        app.close();
    }

    @Test
    public void listsRemoteInstancesOffersConfigFilesAndSnapshotsThem() throws Exception {
        String page = app.page("clctrl.jsp");
        assertTrue(page, page.contains("HREF=\"http://admin1.example.com:8888/https-web1/bin/index\""));
        assertTrue(page, page.contains("HREF=\"https://admin2.example.com:8989/https-web3/bin/index\""));
        assertTrue(page, page.contains("NAME=\"CL_NSERVER\" VALUE=\"3\""));
        Set<String> offered = new TreeSet<String>();
        // Cuts the page between the file select and the source select, so only the transfer-file
        // options are collected. If either name is missing, indexOf gives -1 and substring throws.
        String list = page.substring(page.indexOf("NAME=\"CL_XFER_FILE"), page.indexOf("NAME=\"CL_XFER_FROM"));
        Matcher m = Pattern.compile("<OPTION VALUE=\"([^\"]+)\">").matcher(list);
        while (m.find())
            offered.add(m.group(1));
        assertTrue(offered.toString(), offered.contains("server.xml"));
        Path config = root.resolve(WebApp.INSTANCE + "/config");
        // There are three snapshot folders for two hosts, since admin2 holds two instances.
        for (String snapshot : new String[] {"admin1.example.com/https-web1", "admin2.example.com/https-web2",
                "admin2.example.com/https-web3"}) {
            Path dir = config.resolve("cluster/" + snapshot);
            try (Stream<Path> files = Files.list(dir)) {
                // exactly the offered files, so never the snapshot folder itself
                assertEquals(offered, files.map(p -> p.getFileName().toString()).collect(Collectors.toCollection(TreeSet::new)));
            }
            // Each snapshot copy must equal the instance's own config file byte for byte.
            for (String name : offered)
                assertArrayEquals(name, Files.readAllBytes(config.resolve(name)), Files.readAllBytes(dir.resolve(name)));
        }
    }

    @Test
    public void emptyOrMissingDatabaseShowsClusterDatabaseEmpty() throws Exception {
        Path db = root.resolve("cluster.conf");
        byte[] saved = Files.readAllBytes(db);
        try {
            // A file holding only a comment must count as an empty database, just like the missing
            // file below.
            Files.write(db, "# no servers\n".getBytes());
            String page = app.page("clctrl.jsp");
            // the error page stands alone, without the head of the server form after it
            assertTrue(page, page.contains("Cluster Database Empty") && !page.contains("Select servers"));
            Files.delete(db);
            assertTrue(app.page("clctrl.jsp").contains("Cluster Database Empty"));
        } finally {
            // Puts the original database back, even after a failed assertion, since the other test
            // reads it.
            Files.write(db, saved);
        }
    }
}
