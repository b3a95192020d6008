/*
 * Renders an HTML page with a drop-down of ACL file names for one server instance, which is sent
 * by GET to aclinput. Each request reads INSTANCE_NAME and CLASS_NAME. It then takes or creates
 * the AclBean held in the session under "pick_acl" and initializes it with those values and the
 * install root captured in jspInit. Each name from getAllAclFiles becomes one option. A help
 * footer is included, and a script then stores the page URL in an adminReferer cookie whose path
 * is built from the escaped instance name.
 */
package _jsps;

import com.sun.web.admin.beans.AclBean;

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
import org.apache.jasper.runtime.JspRuntimeLibrary;

public class _pickAcl_jsp extends HttpJspBase {

    /**
     * Set once in jspInit from a system property and read by every request. It is null when the
     * property is unset and is passed on as is.
     */
    String sRoot;

    public void jspInit() {
        sRoot = System.getProperty("com.sun.web.installRoot");
    }

    /**
     * Static, so it is shared by every instance of this class. _jspx_init is empty, so the flag
     * only records that the one-time step has run.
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
            // Checked again inside the lock, so that two threads that both saw false run
            // _jspx_init only once between them.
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

            // The arguments give no error page URL, require a session, use an 8192-character
            // output buffer and flush automatically when the buffer fills.
            pageContext = _jspxFactory.getPageContext(this,
                    request, response, "", true, 8192, true);
            session = pageContext.getSession();
            out = pageContext.getOut();

            out.write("<HTML>\r\n<HEAD>\r\n<TITLE>Pick ACL file</TITLE>\r\n</HEAD>\r\n\r\n<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n  <TR>\r\n   <TD NOWRAP><BR><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Pick ACL file </B></FONT></TD>\r\n  </TR>\r\n</TABLE>\r\n<P>\r\n\r\n");

            out.write("\r\n\r\n");

            out.write("\r\n\r\n");

            out.write("\r\n\r\n");

            String sInst = request.getParameter("INSTANCE_NAME");
            out.write("\r\n");

            String sClass = request.getParameter("CLASS_NAME");
            out.write("\r\n");

            // AclBean
            com.sun.web.admin.beans.AclBean acl = null;
            boolean _jspx_specialNecessary_acl = false;
            // Locking on the session makes the lookup and the store one step. Two concurrent
            // requests in the same session therefore cannot each create and store a different
            // bean. The flag is always false here, so a new bean is made only when "pick_acl" is
            // absent.
            synchronized(session) {
                if (_jspx_specialNecessary_acl == true || (acl = (com.sun.web.admin.beans.AclBean) pageContext.getAttribute("pick_acl", PageContext.SESSION_SCOPE)) == null) {
                    try {
                        acl = (AclBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.AclBean");
                    }
                    catch (ClassNotFoundException exc) {
                        // Both exceptions thrown from this block are caught by the outer Throwable
                        // handler and passed to the page error handling.
                        throw new InstantiationException(exc.getMessage());
                    }
                    catch (Exception exc) {
                        throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.AclBean", exc);
                    }
                    pageContext.setAttribute("pick_acl", acl, PageContext.SESSION_SCOPE);
                }
            }

            out.write("\r\n\r\n");

            // Runs on every request, even when the bean is reused from the session, so
            // getAllAclFiles below reflects this request's instance and class.
            acl.init(sRoot, sInst, sClass);
            out.write("\r\n\r\n<form method=GET action=aclinput>\r\n\r\n");

            String []sAcls = acl.getAllAclFiles();
            out.write("\r\n");

            // An empty array yields a select with no options.
            int size = sAcls.length;
            out.write("\r\n\r\n<TABLE>\r\n<TR>\r\n<TR>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<SELECT NAME=\"acl\">\r\n");

            for( int x = 0; x < size; x++ ) {

                out.write("\r\n<option value=\"");

                out.print(sAcls[x]);

                out.write("\"> ");

                out.print(sAcls[x]);

                out.write("\r\n</UL>\r\n");

            }

            out.write("\r\n</select>\r\n</TD>\r\n</TR>\r\n</TABLE>\r\n");

            out.write("\r\n");

            JspRuntimeLibrary.include(request, response, "footer_help.jsp?token=pickAcl" + "", out, true);
            // The string literal comes first, so a missing attribute (null) compares as false.
            // When the attribute is "true", the cookie script and the closing tags are not
            // written.
            if ("true".equals(request.getAttribute("javax.servlet.forward.seen")))
                return;

            out.write("\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");

            out.print(escapeJs(sInst));

            out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</html>\r\n");

        } catch (Throwable t) {
            // Discards buffered output that has not been sent, so the error handling starts from
            // an empty buffer.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
            else throw new ServletException(t);
        } finally {
            // tag0 is never assigned here, so this loop ends at once. The page context is released
            // only if the factory was obtained.
            _jspx_releaseTags(tag0, null);
            if (_jspxFactory != null)
                _jspxFactory.releasePageContext(pageContext);
        }
    }

    // Makes a request value safe inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < ' ') {
                String hex = Integer.toHexString(c);
                buf.append("\\u");
                for (int pad = hex.length(); pad < 4; pad++) {
                    buf.append('0');
                }
                buf.append(hex);
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Walks up from t through getParent and releases each tag until it reaches parent or null. The
     * parent is read before release, so the walk does not depend on the state of a tag after it is
     * released. An exception from one tag does not stop the others from being released.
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
