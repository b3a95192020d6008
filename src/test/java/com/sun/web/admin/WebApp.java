/*
 * Runs the web app from src/main/webapp on an embedded Jetty server at a free loopback port, and
 * gives tests helpers to fetch pages and match their HTML. The install root reaches the pages
 * through a JVM-wide system property, set before start and reset to the example root on close. A
 * server's pages therefore read whichever root was set last before their first request. Tests use
 * it as a @ClassRule, closed through after, or in try-with-resources. copyOfExampleRoot supplies
 * an editable root beforehand.
 */
package com.sun.web.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.JspFactoryImpl;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.rules.ExternalResource;

/**
 * The web app as web.xml joins it, on embedded Jetty on a free local port, with the install root
 * that the pages read at their first request. As a @ClassRule it stops after the test class.
 */
public class WebApp extends ExternalResource implements AutoCloseable {

    public static final String INSTANCE = "https-demo";
    /**
     * Read once when the class loads, from a property the build must set. Without it, Paths.get
     * gets null and class initialisation fails.
     */
    public static final Path EXAMPLE_ROOT = Paths.get(System.getProperty("com.sun.web.installRoot"));

    /**
     * Port 0 lets the system pick a free port.
     */
    private final Server server = new Server(new InetSocketAddress("127.0.0.1", 0));

    public WebApp() {
        this(EXAMPLE_ROOT);
    }

    public WebApp(Path installRoot) {
        System.setProperty("com.sun.web.installRoot", installRoot.toString());
        // Installs Jasper's factory as the JVM-wide JSP default on every construction, since the
        // compiled pages look it up there.
        JspFactory.setDefaultFactory(new JspFactoryImpl());
        WebAppContext context = new WebAppContext("src/main/webapp", "/");
        // Classes on the test classpath take precedence over those inside the web app.
        context.setParentLoaderPriority(true);
        server.setHandler(context);
        try {
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fetches a path such as "/https-demo/listls.jsp"; the page must answer 200. */
    public String get(String path) {
        try {
            // The port was bound when the server started, so the first connector now reports the
            // real one.
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
            int status = connection.getResponseCode();
            // For 4xx and 5xx the body comes from the error stream, which may be null. Either way
            // the body ends up in the failure message.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            // Any status other than 200 fails the test, so an error page is never returned as a
            // result.
            assertEquals(path + " answered:\n" + body, 200, status);
            return body;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Fetches a page of the example instance, such as "listls.jsp". */
    public String page(String page) {
        return get("/" + INSTANCE + "/" + page);
    }

    /** The page's text without tags, whitespace collapsed. */
    public static String text(WebApp app, String page) {
        // Tags become spaces before the whitespace is collapsed, so words on either side of a tag
        // never run together.
        return app.page(page).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
    }

    /** Whether the regex matches somewhere in the page. */
    public static boolean has(String page, String regex) {
        // Uses find rather than matches, so the regex needs no .* around it and may match any part
        // of the page.
        return java.util.regex.Pattern.compile(regex).matcher(page).find();
    }

    public static void assertHas(String page, String... parts) {
        for (String part : parts)
            assertTrue(part + " in:\n" + page, page.contains(part));
    }

    /** A temporary copy of the example install root, for tests that change or remove its files. */
    public static Path copyOfExampleRoot() throws IOException {
        Path copy = Files.createTempDirectory("install-root");
        try (Stream<Path> files = Files.walk(EXAMPLE_ROOT)) {
            // Walk visits a directory before its contents, so each target folder exists before its
            // files are copied into it.
            for (Path from : (Iterable<Path>) files::iterator) {
                // The path goes in as a string, so the result stays on the file system of the
                // copy.
                Path to = copy.resolve(EXAMPLE_ROOT.relativize(from).toString());
                if (Files.isDirectory(from))
                    Files.createDirectories(to);
                else
                    Files.copy(from, to, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        return copy;
    }

    /**
     * JUnit calls this once the rule's test class is done.
     */
    protected void after() {
        close();
    }

    public void close() {
        try {
            server.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Runs only if stop succeeded, and resets the property so that a later server built
        // without arguments reads the example root.
        System.setProperty("com.sun.web.installRoot", EXAMPLE_ROOT.toString());
    }
}
