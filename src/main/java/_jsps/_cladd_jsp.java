/*
 * Serves a fixed HTML form for adding a remote admin server to the cluster database, with fields
 * for protocol, hostname, port, user name and password, plus a hidden requestType of ADD, posted
 * to ../app/clusteradd. A checkData script stops submission while any of the four text fields is
 * empty. _jspService reads no request data and writes the whole page in one call; the init guard,
 * error handling and cleanup match those of the statistics page.
 */
package _jsps;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class _cladd_jsp
    extends org.apache.jasper.runtime.HttpJspBase
 {
   
// START JSP MAIN
    private static boolean _jspx_inited = false;

    /**
     * Called at most once, under the guard in _jspService; its body is empty.
     */
    public final void _jspx_init()
	 throws org.apache.jasper.runtime.JspException
    {
    }

    /**
     * Each request gets the same markup, because no parameter or attribute is read.
     */
    public void _jspService (HttpServletRequest request, 
                            HttpServletResponse response)
	 throws java.io.IOException, ServletException
    {
        JspFactory _jspxFactory = null;
	PageContext pageContext = null;
	HttpSession session = null;
	ServletContext application = null;
	ServletConfig config = null;
	JspWriter out = null;
	Object page = this;
	JspWriter _jspx_out = null;
	Tag _jspx_current = null;

        try {
            // The flag is checked before and again inside the lock, so concurrent first requests
            // run _jspx_init only once.
            if (!_jspx_inited) {
		synchronized (this){
		    if (!_jspx_inited){
			_jspx_init();
			_jspx_inited = true;
		    }
		}
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html;charset=ISO-8859-1");
            // true makes the page context join or create an HTTP session, which is then fetched
            // below; the buffer is 8192 characters with autoflush.
            pageContext = _jspxFactory.getPageContext(this, request, response,
	    			"", true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
 // checkData tests only for zero length, so a field holding just spaces passes and the port is not
 // checked as numeric. The password input is of type password, and http is the default protocol.
 out.write("<HTML>\r\n<HEAD>\r\n<TITLE>Cluster Database Management</TITLE>\r\n</HEAD>\r\n\r\n<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n  <TR>\r\n   <TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Add Remote Servers To Cluster Database</B></FONT></TD>\r\n  </TR>\r\n</TABLE>\r\n<P>\r\n\r\n<SCRIPT>\r\nfunction checkData()\r\n{\r\n   if (document.CLADD_FORM.rhost.value.length == 0) {\r\n      alert(\"Missing Admin Server Hostname\");\r\n      return false;\r\n   }\r\n   if (document.CLADD_FORM.port.value.length == 0) {\r\n      alert(\"Missing Admin Server Port\");\r\n      return false;\r\n   }\r\n   if (document.CLADD_FORM.userName.value.length == 0) {\r\n      alert(\"User Name has to be supplied\");\r\n      return false;\r\n   }\r\n   if (document.CLADD_FORM.passwd.value.length == 0) {\r\n      alert(\"password has to be supplied\");\r\n      return false;\r\n   }\r\n   return true;\r\n}\r\n</SCRIPT>\r\n\r\n<FORM NAME=CLADD_FORM METHOD=\"POST\" ACTION=\"../app/clusteradd\" onSubmit=\"return checkData()\">\r\n\r\n<center><b><FONT color=#AA0000>WARNING:</FONT> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">The remote Admin Server Hostname should be the same as it appears in the magnus.conf.</FONT></b></center>\r\n<BR>\r\n<BR>\r\n<BR>\r\n<B><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">Information about Remote Admin Server:</FONT> \r\n</B>\r\n<BR>\r\n<BR>\r\n\r\n<table border=0>\r\n\r\n<tr>\r\n<td><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\"><b>Admin Server Protocol: </b></FONT></td>\r\n<td><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\"><INPUT type=radio name=protocol value=http CHECKED TITLE=\"Choose http protocol\"> http <INPUT type=radio name=protocol value=https TITLE=\"Choose https protocol\"> https </FONT></td>\r\n</tr>\r\n\r\n<tr>\r\n<td><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\"><b>Admin Server Hostname:</b></FONT></td>\r\n<td><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\"><INPUT type=\"text\" name=\"rhost\" value=\"\" size=20 TITLE=\"Enter admin server host name\"></FONT></td>\r\n</tr>\r\n\r\n<tr>\r\n<td><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\"><b>Admin Server Port:</b></FONT></td>\r\n<td><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\"><INPUT type=\"text\" name=\"port\" value=\"\" size=20 TITLE=\"Enter admin server port\"></FONT></td>\r\n</tr>\r\n\r\n<tr>\r\n<td><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\"><b>Admin User Name:</b></FONT></td>\r\n<td><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\"><INPUT type=\"text\" name=\"userName\" value=\"\" size=20 TITLE=\"Enter admin user name\"></FONT></td>\r\n</tr>\r\n\r\n<tr>\r\n<td><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\"><b>Admin Password:</b></FONT></td>\r\n<td><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\"><INPUT type=\"password\" name=\"passwd\" value=\"\" size=20 TITLE=\"Enter admin password\"></FONT></td>\r\n</tr>\r\n\r\n</table>\r\n\r\n<BR>\r\n\r\n<INPUT type=HIDDEN NAME=\"requestType\" VALUE=\"ADD\">\r\n\r\n\r\n<center><table border=2 width=100%%><tr><td width=33%% align=center><input type=submit value=\"   OK   \" TITLE=\"OK\"></td>\r\n<td width=34%% align=center><input type=reset value=\" Reset \" TITLE=\"Reset\"></td>\r\n<td width=33% align=center><input type=button value=\"  Help  \" TITLE=\"Get help in new window\" > </td> \r\n</tr></table></center>\r\n \r\n</form>\r\n \r\n\r\n" );
        } catch (Throwable t) {
            // On failure, unflushed markup is dropped before the page context handles the error;
            // without a page context, the error is wrapped in a ServletException.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
	    else throw new ServletException(t);
        } finally {
            // Always returns the page context to the factory; _jspx_current is never set, so no
            // tag is released.
            _jspx_releaseTags(_jspx_current, null);
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }

    /**
     * Releases tags from curr up through getParent until max or null; an exception from release is
     * ignored so that the walk continues.
     */
    private static void _jspx_releaseTags (Tag curr, Tag max) {
	while ((curr != max) && (curr != null)) {
	    Tag next = curr.getParent();
	    try {
		 curr.release();
	    } catch (Exception e) {}
	    curr = next;
	}
    }

}
