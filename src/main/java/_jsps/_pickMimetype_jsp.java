/*
 * Renders an admin form that pairs each virtual server of one instance with a drop-down of MIME
 * types, preselecting the type each server currently uses. _jspService reads INSTANCE_NAME and
 * CLASS_NAME from the request. It initialises a request-scoped MimeBean with them and with the
 * install root that jspInit read from a system property, then takes the server list and the MIME
 * type names and ids from that bean. A second request-scoped VirtualServer bean is re-initialised
 * for each server to look up its current MIME id. The form posts to editmime together with a
 * server.xml modification time, and a footer include and a referer cookie script close the page.
 */
package _jsps;

import com.sun.web.admin.beans.MimeBean;
import com.sun.web.admin.beans.VirtualServer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspRuntimeLibrary;

public class _pickMimetype_jsp extends org.apache.jasper.runtime.HttpJspBase  {

    public _pickMimetype_jsp( ) {
    }

    /**
     * Static, so it is shared by every instance of the class; once _jspx_init has run it is set
     * and later requests skip the locked block.
     */
    private static boolean _jspx_inited = false;
    /**
     * Install root read in jspInit, or null when the system property is unset; mime.init, every
     * virtualServer.init and the server.xml time lookup all receive this same value.
     */
    String sRoot;

    public final void _jspx_init()
        throws org.apache.jasper.runtime.JspException {
    }

    public void jspInit() {
        // The container calls jspInit before this servlet handles requests, so sRoot is already
        // set on the first _jspService call.
        sRoot = java.lang.System.getProperty("com.sun.web.installRoot");
    }


    /**
     * Writes the whole page into out; any Throwable, including a bean creation failure, ends in
     * the catch, and the finally releases the page context on every exit, early returns included.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse  response)
        throws java.io.IOException, ServletException {

        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        javax.servlet.ServletContext application = null;
        javax.servlet.ServletConfig config = null;
        javax.servlet.jsp.JspWriter out = null;
        org.apache.jasper.runtime.HttpJspBase page = this;
        javax.servlet.jsp.PageContext _jspx_page_context = null;
        Tag tag = null;

        try {
            if (!_jspx_inited) {
                synchronized (this) {
                    // Tested again under the lock so a thread that waited while another thread ran
                    // _jspx_init does not run it a second time.
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();

            response.setContentType("text/html;charset=ISO-8859-1");
            // Arguments: no error page URL, a session is required, and an 8192-character buffer
            // with auto-flush, so output goes to the client each time the buffer fills.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            HttpSession session = pageContext.getSession();
            out = pageContext.getOut();

            //  HTML
            out.write("<HTML>\r\n<HEAD>\r\n<TITLE>MIME Types for the Virtual Servers</TITLE>\r\n</HEAD>\r\n\r\n<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n  <TR>\r\n   <TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Select MIME Types for the Virtual Servers</B></FONT></TD>\r\n  </TR>\r\n</TABLE>\r\n<P>\r\n\r\n");

            out.write("\r\n\r\n");

    String token = "pickMimetype";

            out.write("\r\n\r\n");

            out.write("\r\n\r\n");

		// Null when the parameter is absent; it is passed on unchanged to mime.init, to each
		// virtualServer.init and to the server.xml time lookup.
		String sinstance = request.getParameter("INSTANCE_NAME");

            out.write("\r\n");

        String className = request.getParameter("CLASS_NAME");

            out.write("\r\n");

        MimeBean mime = null;
        boolean mime_created = false;
        // The bean is kept per request, so two requests in the same session each use their own.
        synchronized (request) {
            mime = (MimeBean) pageContext.getAttribute("mime_populate", PageContext.REQUEST_SCOPE);
            if (mime == null){
                mime_created = true;
                try {
                    mime = (MimeBean) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.MimeBean");
                } catch (ClassNotFoundException exc) {
                    // Thrown inside the try block, so it reaches the catch at the end and
                    // handlePageException rather than the caller; the same holds for the
                    // ServletException below.
                    throw new InstantiationException(exc.getMessage());
                } catch (Exception exc) {
                    throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.MimeBean", exc);
                }
                // Stored so that any later lookup of this name during the same request returns
                // this bean instead of creating another.
                pageContext.setAttribute("mime_populate", mime, PageContext.REQUEST_SCOPE);
            }
        }

            out.write("\r\n");

        VirtualServer  virtualServer = null;
        boolean virtualServer_created = false;
        synchronized (request) {
            virtualServer = (VirtualServer) pageContext.getAttribute("virtualServer", PageContext.REQUEST_SCOPE);
            if (virtualServer == null){
                virtualServer_created = true;
                try {
                    virtualServer = (VirtualServer) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.VirtualServer");
                } catch (ClassNotFoundException exc) {
                    throw new InstantiationException(exc.getMessage());
                } catch (Exception exc) {
                    throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.VirtualServer", exc);
                }
                pageContext.setAttribute("virtualServer", virtualServer, PageContext.REQUEST_SCOPE);
            }
        }

            out.write("\r\n\r\n");

    // The bean is initialised with this request's instance and class.
    mime.init(sRoot,sinstance,className);

            out.write("\r\n\r\n<form name=EditMimeType method=POST action=editmime>\r\n\r\n");

						// vs list
	String[] virtualServerList = mime.getVSList();

            out.write("\r\n");

   // An empty server list yields a table holding only its header row.
   int vsCount = virtualServerList.length;

            out.write("\r\n");

    mime.getVSMimeList();

            out.write("\r\n");

    String[] mimeTypes = mime.getAllMimeTypes();

            out.write("\r\n");

    // Ids are matched to names by index: mimeIds[j] is compared at the same j where mimeTypes[j]
    // is printed, so mimeIds needs at least len entries.
    String[] mimeIds = mime.getAllMimeIds();

            out.write("\r\n");

    int len = mimeTypes.length;
            out.write("\r\n<input type=hidden name=covs value=\"");
            // The class name sits inside a quoted attribute, so it is escaped; it is posted back
            // under the name covs.
            out.print(escapeHtml(className));
            out.write("\">\r\n\r\n<TABLE border=1 width=50%>\r\n<TR>\r\n<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER>\r\nID\r\n</B></CENTER></font></tH>\r\n<TH BGCOLOR=\"#9999cc\"  scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\nMIME Type\r\n</B></CENTER></font></tH>\r\n</TR>\r\n\r\n");

		// One row per virtual server. The single request bean is re-initialised for each name, so
		// after the loop it holds the last server's state.
		for ( int i = 0; i < vsCount; i++){

            out.write("\r\n");

    virtualServer.init(sRoot, sinstance, className, virtualServerList[i]);

            out.write("\r\n");

    // Read right after init, before the next pass of the loop overwrites the bean with another
    // server.
    String mimeid = virtualServer.getMime();

            out.write("\r\n<TR scope=\"row\">\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n");
            out.print(virtualServerList[i]);
            // Each row submits one id field and one mime select, so the post carries both lists in
            // the same server order and they pair by position.
            out.write("\r\n<input TYPE=\"hidden\" NAME=\"id\" SIZE=\"9\" VALUE=");
            out.print(virtualServerList[i]);
            out.write("> \r\n</FONT></TD>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<SELECT NAME=\"mime\" TITLE=\"Choose a MIME type\">\r\n");

			for ( int j=0; j < len; j++)	{

            out.write("\r\n<option value=\"");
            // The option value is the type name, so the select posts the name rather than the id.
            out.print(mimeTypes[j]);
            out.write("\" ");
            // Example: with mimeIds {"a1","a2"}, mimeTypes {"text","html"} and mimeid "a2", only
            // the html option is marked SELECTED; if no id matches, none is marked and the browser
            // shows the first option.
            out.print(mimeid.equals(mimeIds[j]) ? "SELECTED":"");
            out.write("> ");
            out.print(mimeTypes[j]);
            out.write("\r\n");

				}

            out.write("\r\n</select>\r\n</TD>\r\n</TR>\r\n");

		}

            out.write("\r\n\r\n</TABLE>\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");
            // The modification time of server.xml for this instance is sent back with the form as
            // a hidden field.
            out.print(com.sun.web.admin.beans.AdminConfig.getXmlLastModified(sRoot, "server.xml", sinstance));
            out.write("\r\n<br><br>\r\n");

	// The token pickMimetype reaches the footer page as a query parameter.
	String footerPage = "footer_help.jsp" + "?token=" + token;

            out.write("\r\n");
            // The final true flushes out before the included page writes.
            JspRuntimeLibrary.include(request, response, footerPage + "", out, true);  // jsp:include name=footerPage
            // stop here if the included page forwarded the request
            if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;

            out.write("\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
            // Scopes the adminReferer cookie, which holds this page's URL, to a path made from the
            // instance name.
            out.print(escapeHtml(sinstance));
            out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</html>\r\n");
        } catch (Throwable t) {
            // Discards output not yet flushed, so error handling does not follow half a page.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            // A null page context means the factory step failed, so the error is wrapped and
            // passed to the container.
            if (pageContext != null) pageContext.handlePageException(t);
            else throw new ServletException(t);
        } finally {
            _jspx_releaseTags(tag, null);
            // Runs on every exit, including the return after the footer include.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }

    /**
     * Replaces the five HTML-special characters, e.g. a"b<c becomes a&quot;b&lt;c. Null stays
     * null, and out.print writes that as the text "null".
     */
    private static String escapeHtml(String value) {
        if (value == null) return null;
        // Capacity starts at the input length and grows as entities lengthen the text.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void _jspx_releaseTags(Tag tag, Tag stopTag) {
        // Walks from tag up through its parents until it reaches stopTag or the top; each parent
        // is read before release, and an exception from one release is ignored so the rest of the
        // chain is still released.
        while (tag != stopTag && tag != null) {
            Tag current = tag;
            tag = tag.getParent();
            try {
                current.release();
            } catch (Exception ex) {
            }
        }
    }
}
