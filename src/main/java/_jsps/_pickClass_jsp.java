/*
 * Renders a page that lists the virtual server classes of one instance. Each class is a link to
 * ../class-<name>/bin/classindex that opens in the window or frame named "sentry". The VSClasses
 * bean is kept in request scope under "vsClasses", not in the session, so each request builds its
 * own bean unless an earlier step of the same request stored one. The bean is initialized with the
 * install root and INSTANCE_NAME, and its getClasses array then drives one table row per class.
 * Unlike the ACL pages, this page writes no help footer and no cookie script.
 */
package _jsps;

import com.sun.web.admin.beans.VSClasses;

import java.beans.Beans;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;

public class _pickClass_jsp extends HttpJspBase {

    /**
     * Set once in jspInit from a system property and passed to the bean on every request.
     */
    String sRoot;

    public void jspInit() {
        sRoot = System.getProperty("com.sun.web.installRoot");
    }

    /**
     * Static flag shared by all instances. Because _jspx_init is empty, the check only marks that
     * initialization has run.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {}

    public void _jspService(HttpServletRequest request,
            HttpServletResponse  response)
        throws IOException, ServletException { JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;
        Tag tag0 = null;

        try {
            if (_jspx_inited == false) {
                synchronized (this) {
                    if (_jspx_inited == false) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }

            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType(
                    "text/html;charset=ISO-8859-1");

            // No error page URL, a session is required, and there is an 8192-character
            // auto-flushing buffer.
            pageContext = _jspxFactory.getPageContext(this,
                    request, response, "", true, 8192, true);
            session = pageContext.getSession();
            out = pageContext.getOut();

            out.write("<HTML>\r\n<HEAD>\r\n<TITLE>Select a Class of Virtual Servers</TITLE>\r\n</HEAD>\r\n\r\n<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n  <TR>\r\n   <TD NOWRAP><BR><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Select a Class of Virtual Servers</B></FONT></TD>\r\n  </TR>\r\n</TABLE>\r\n<P>\r\n\r\n");

            out.write("\r\n\r\n");

            out.write("\r\n\r\n");

            out.write("\r\n\r\n");

            // VSClasses
            com.sun.web.admin.beans.VSClasses vsClasses = null;
            boolean _jspx_specialNecessary_vsClasses = false;
            // The lock is on the request and the lookup uses request scope. A bean is therefore
            // reused only within one request, such as an include or forward that already stored
            // "vsClasses". The flag is always false, so creation depends only on the attribute
            // being absent.
            synchronized(request) {
                if (_jspx_specialNecessary_vsClasses == true || (vsClasses = (com.sun.web.admin.beans.VSClasses) pageContext.getAttribute("vsClasses", PageContext.REQUEST_SCOPE)) == null) {
                    try {
                        vsClasses = (VSClasses) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.VSClasses");
                    }
                    catch (ClassNotFoundException exc) {
                        // A missing class becomes an InstantiationException and any other failure
                        // a ServletException. The outer Throwable handler catches both.
                        throw new InstantiationException(exc.getMessage());
                    }
                    catch (Exception exc) {
                        throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.VSClasses", exc);
                    }
                    pageContext.setAttribute("vsClasses", vsClasses, PageContext.REQUEST_SCOPE);
                }
            }

            out.write("\r\n\r\n");

            String sInst = request.getParameter("INSTANCE_NAME");
            out.write("\r\n");

            // init must run before getClasses so that the list belongs to the instance named in
            // this request.
            vsClasses.init(sRoot, sInst);
            out.write("\r\n");

            String []classes = vsClasses.getClasses();
            out.write("\r\n");

            // An empty array produces an empty table element.
            int size = classes.length;
            out.write("\r\n\r\n<center><table width=100% >\r\n");

            for( int x = 0; x < size; x++ ) {

                out.write("\r\n<tr>\r\n<td NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<A HREF=\"../class-");

                out.print(classes[x]);

                out.write("/bin/classindex\" TARGET=\"sentry\"> ");

                out.print(classes[x]);

                out.write(" </A>\r\n</FONT></td>\r\n</tr>\r\n");

            }

            out.write("\r\n</table>\r\n\r\n</html>\r\n");

        } catch (Throwable t) {
            // Buffered output that has not been sent is cleared so that the error handling does
            // not follow a partial page.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
            else throw new ServletException(t);
        } finally {
            // tag0 is never set on this page, so the release loop does nothing. The page context
            // is returned to the factory only when the factory was obtained.
            _jspx_releaseTags(tag0, null);
            if (_jspxFactory != null)
                _jspxFactory.releasePageContext(pageContext);
        }
    }

    /**
     * Releases tags from t up the parent chain until parent or null is reached. The parent is read
     * first, and exceptions from release are ignored so that the walk continues.
     */
    private static void _jspx_releaseTags(Tag t, Tag parent) {
        while (t != parent && t != null) {
            Tag current = t;
            t = t.getParent();
            try {
                current.release();
            } catch (Exception ex) {
                // a failing release is ignored
            }
        }
    }
}
