/*
 * Renders an HTML page listing the virtual servers of a class named by the request, each with a
 * link to its index page, a homepage link and its state. _jspService sets up the page context and
 * reuses or creates VSClass and VirtualServer beans in request scope. It initialises VSClass with
 * the install root read in jspInit plus the INSTANCE_NAME and CLASS_NAME parameters. It then loops
 * over getAllVS, reinitialising the single VirtualServer bean for each name before reading its URL
 * and state. The class name and instance name pass through escapeHtml before they are written into
 * links and the cookie script.
 */
package _jsps;

import com.sun.web.admin.beans.VSClass;
import com.sun.web.admin.beans.VirtualServer;

import java.beans.Beans;
import java.io.IOException;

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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;

public class _classView_jsp extends HttpJspBase {


/**
 * Install root, read in jspInit and shared by every request this instance serves; it is null if
 * the system property is unset.
 */
String sRoot;

	public void jspInit() {
	sRoot = System.getProperty("com.sun.web.installRoot");
	}

	public _classView_jsp( ) {
	}

	/**
	 * Static, so the flag is shared by every instance of this class.
	 */
	private static boolean _jspx_inited = false;

	public final void _jspx_init() throws JspException {
	}

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {

		JspFactory _jspxFactory = null;
		PageContext pageContext = null;
		HttpSession session = null;
		ServletContext application = null;
		ServletConfig config = null;
		JspWriter out = null;
		Object page = this;
		JspWriter _jspx_out = null;

		Object _jspx_page_context = null;


		try {
			
			// The check is repeated under the instance lock so that a thread which waited on the
			// lock does not run _jspx_init a second time.
			if (!_jspx_inited) {
				synchronized (this) {
					if (!_jspx_inited) {
						_jspx_init();
						_jspx_inited = true;
					}
				}
			}
			_jspxFactory = JspFactory.getDefaultFactory();
			// The content type is set before the page context hands out a writer, so it applies to
			// all output.
			response.setContentType("text/html;charset=ISO-8859-1");
			// Arguments: no error page, a session is required, an 8192-character buffer, and autoflush.
			pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			// A second reference to the writer, which the catch block restores before clearing the
			// buffer.
			_jspx_out = out;

			out.write("<HTML>\r\n<HEAD>\r\n<TITLE>Tree View of the Class</TITLE>\r\n</HEAD>\r\n\r\n<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n  <TR>\r\n   <TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Tree View of the Class</B></FONT></TD>\r\n  </TR>\r\n</TABLE>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\n\r\nfunction changeVar(select)\r\n{\r\n  var type = select.options[select.selectedIndex].value;\r\n  loc = \"../../class-\" + type + \"/bin/classindex\";\r\n  top.location = loc;\r\n}\r\n\r\n</SCRIPT>\r\n\r\n<P>\r\n\r\n");
			out.write("\r\n\r\n");
			out.write("\r\n\r\n");
			// Either parameter is null when absent; the raw values go to the bean init calls, and
			// escaped copies go into the markup.
			String sinstance = request.getParameter("INSTANCE_NAME");
			out.write("\r\n");
			String classname = request.getParameter("CLASS_NAME");
			out.write("\r\n");
			out.write("\r\n\r\n");
			VSClass vsClass = null;
			/*synchronization*/
			synchronized (request) {
				vsClass = (VSClass)pageContext.getAttribute("vsClass", PageContext.REQUEST_SCOPE);
				if (vsClass == null ){
					try {
						vsClass = (VSClass) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.VSClass");
					} catch (ClassNotFoundException exc) {
						throw new InstantiationException(exc.getMessage());
					} catch (Exception exc) {
						throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.VSClass", exc);
					}
					pageContext.setAttribute("vsClass", vsClass, PageContext.REQUEST_SCOPE);
				}
			}
			out.write("\r\n");
			VirtualServer virtualServer = null;
			/*synchronization*/
			synchronized (request) {
				virtualServer = (VirtualServer)pageContext.getAttribute("virtualServer", PageContext.REQUEST_SCOPE);
				if (virtualServer == null ){
					try {
						virtualServer = (VirtualServer) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.VirtualServer");
					} catch (ClassNotFoundException exc) {
						throw new InstantiationException(exc.getMessage());
					} catch (Exception exc) {
						throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.VirtualServer", exc);
					}
					pageContext.setAttribute("virtualServer", virtualServer, PageContext.REQUEST_SCOPE);
				}
			}
			out.write("\r\n");
// The bean is initialised with this request's parameters before getAllVS reads from it.
vsClass.init(sRoot, sinstance, classname);
			out.write("\r\n");
// When getAllVS returns null, the nested list under the class link stays empty.
String[] allVS = vsClass.getAllVS();
			out.write("\r\n\r\n<form method=GET TARGET=\"_self\" action=manageClass.jsp>\r\n\r\n");
			out.write("\r\n<TABLE>\r\n<TR>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<UL>\r\n<LI><A HREF=../../class-");
			out.print(escapeHtml(classname));
			out.write("/bin/classindex TARGET=_top>");
			out.print(escapeHtml(classname));
			out.write("</A>\r\n<UL>\r\n");
			if (allVS != null){
			out.write("\r\n");

for ( int i=0; i<allVS.length; i++){ 

			out.write("\r\n");
// One bean serves every entry, so init must run before getURL and getState. For names a and b, the
// second pass reinitialises the bean to b, and both calls then describe b rather than a.
virtualServer.init(sRoot, sinstance, classname, allVS[i]);
			out.write("\r\n<LI><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\"><A HREF=../vs-");
			out.print(allVS[i]);
			out.write("/bin/vsindex TARGET=_top>");
			out.print(allVS[i]);
			out.write("</A>\r\n&nbsp;&nbsp;&nbsp;\r\n");
String homepageUrl  = virtualServer.getURL(); 
			out.write("\r\n<A HREF=");
			out.print(homepageUrl);
			out.write(" TARGET=_blank TITLE=\"Open homepage in new window\">Homepage</A>\r\n&nbsp;&nbsp;&nbsp;\r\n");
			out.print(virtualServer.getState());
			out.write("\r\n</FONT>\r\n</LI>\r\n");
} 
			out.write("\r\n");
}
			// The help button focuses an existing helpwin frame if there is one, and otherwise
			// opens a new window. The script stores the current page location in a cookie whose
			// path is built from the escaped instance name.
			out.write("\r\n</UL>\r\n</TR>\r\n</TABLE>\r\n</form>\r\n<form>\r\n<p>\r\n<div align=\"left\">\r\n<table width=33%% border=0>\r\n<tr>\r\n<td align=center>\r\n<input type=button value=\"  Help  \" TITLE=\"Get help in new window\" onClick=\"if ( top.helpwin ) {  top.helpwin.focus();  top.helpwin.infotopic.location='/https-admserv/admin/tutor?!classView';} else {window.open('/https-admserv/admin/tutor?classView', 'infowin_https', 'resizable=1,width=500,height=500');}\" onKeyPress=\"if ( top.helpwin ) {  top.helpwin.focus();  top.helpwin.infotopic.location='/https-admserv/admin/tutor?!classView';} else {window.open('/https-admserv/admin/tutor?classView', 'infowin_https', 'resizable=1,width=500,height=500');}\">\r\n</td>\r\n</tr>\r\n</table>\r\n</div>\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
			out.print(escapeHtml(sinstance));
			out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</body>\r\n</html>\r\n");
		} catch (Throwable t) {
			// Buffered output is discarded so that the error handling does not follow partially
			// written markup.
			out = _jspx_out;
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			// Without a page context, the throwable is wrapped in a ServletException instead.
			if (pageContext != null) pageContext.handlePageException(t);
			else throw new ServletException(t);
		} finally {
			// Called with null, so the release loop ends at once; the page context is released
			// whether the page succeeded or failed.
			_jspx_releaseTags(null,null);
			if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
		}
	}

	// Encodes every character outside letters, digits, '-', '_' and '.' as a numeric
	// character reference, so request-supplied text cannot break out of the page markup.
	private static String escapeHtml(String s) {
		if (s == null) return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Unicode letters and digits also pass through unchanged. For example, "a b" becomes
			// "a&#32;b".
			if (Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.') sb.append(c);
			else sb.append("&#").append((int) c).append(';');
		}
		return sb.toString();
	}

	private static void _jspx_releaseTags(Tag t,Tag p) {
		// Walks from t up the parent chain, releasing each tag until it reaches p or a tag with no
		// parent. An exception from release is ignored so the remaining tags are still released.
		while ((t != null) && (t != p)) {
			Tag tmp = t;
			t = t.getParent();
			try { tmp.release(); } catch (Exception ex) { }
		}
	}
}
