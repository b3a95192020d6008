/*
 * Renders the help footers and a few static pages on the example root and checks each for a fixed
 * marker in its output.
 */
package _jsps;

import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

import com.sun.web.admin.WebApp;

public class FooterAndStaticPagesTest {

    @ClassRule
    public static final WebApp app = new WebApp();

    @Test
    public void footerHelpWritesButtonsAndTheTokenOfItsLevel() {
        String page = app.page("footer_help.jsp?token=x");
        assertTrue(page, page.contains("value=\"   OK   \"") && page.contains("value=\" Reset \""));
        assertTrue(page, page.contains("helplocation='x'"));
        // Requested without the instance segment, the page still writes the token it is given.
        assertTrue(app.get("/footer_help.jsp?token=x").contains("helplocation='x'"));
        // For the instance proxy-admserv, the page writes token-admin instead of token.
        String admin = app.get("/footer_help.jsp?INSTANCE_NAME=proxy-admserv&token=x&token-admin=y");
        assertTrue(admin, admin.contains("helplocation='y'"));
    }

    @Test
    public void staticPagesRender() {
        assertTrue(app.get("/enableCookies.jsp").contains("ookie"));
        assertTrue(app.page("insert_css.jsp").contains("../css/css_ns6up.css"));
        assertTrue(app.page("footer_help_for_popups.jsp?token=t").contains("tutor?t'"));
        assertTrue(app.page("validate.js").contains("function validatePort"));
        assertTrue(app.page("cladd.jsp").contains("Cluster Database Management"));
    }
}
