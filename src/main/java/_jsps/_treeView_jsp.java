/*
 * Renders an HTML tree of the server's virtual-server classes and the virtual servers inside each
 * one. Each server gets links to its class index and server index, a homepage link and a state
 * string. jspInit stores the install root in sRoot once per servlet instance. Each request fetches
 * or creates four session-scoped beans, checks the INSTANCE_NAME parameter with isUnderRoot, and
 * then drives the beans with sRoot and that name. The page ends with a script that sets a cookie
 * whose path holds the instance name after jsEscape, and any throwable clears the unflushed buffer
 * and goes to the page context.
 */
package _jsps;

import java.beans.Beans;
import java.io.File;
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

public class _treeView_jsp extends HttpJspBase {
	/**
	 * Install root taken from a system property; null when the property is unset, which
	 * isUnderRoot treats as the empty path.
	 */
	String sRoot;

	public void jspInit() {
		sRoot = System.getProperty("com.sun.web.installRoot");
	}

	/**
	 * Static, so one flag is shared by every instance of this class loaded by the same class
	 * loader.
	 */
	private static boolean _jspx_inited = false;

	/**
	 * Empty, so the guarded block in _jspService only sets the flag.
	 */
	public final void _jspx_init() throws JspException {
	}

	public void _jspService(HttpServletRequest request,
			HttpServletResponse response) throws IOException,
			ServletException {
		JspFactory _jspxFactory = null;
		javax.servlet.jsp.PageContext pageContext = null;
		HttpSession session = null;
		ServletContext application = null;
		ServletConfig config = null;
		JspWriter out = null;
		Object page = this;
		JspWriter _jspx_out = null;
		Tag tag = null;
		try {
			// The unlocked check lets later requests skip the lock, and the check inside the lock
			// stops two first requests from both running _jspx_init.
			if (!_jspx_inited) {
				synchronized (this) {
					if (!_jspx_inited) {
						_jspx_init();
						_jspx_inited = true;
					}
				}
			}
			_jspxFactory = JspFactory.getDefaultFactory();
			response.setContentType("text/html;charset=ISO-8859-1");
			// No error page, a session is required, and output uses an 8192-character buffer with
			// autoflush; once a flush has happened, the catch block can only discard what is still
			// buffered.
			pageContext = _jspxFactory.getPageContext(this, request,
					response, "", true, 8192, true);
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;
			out
					.write("<HTML>\r\n<HEAD>\r\n<TITLE>Tree View of the Server</TITLE>\r\n</HEAD>\r\n\r\n<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n  <TR>\r\n   <TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Tree View of the Server</B></FONT></TD>\r\n  </TR>\r\n</TABLE>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\n\r\n\r\n\r\nfunction changeVar(select)\r\n{\r\n  var type = select.options[select.selectedIndex].value;\r\n  loc = \"../../class-\" + type + \"/classindex\";\r\n  top.location = loc;\r\n}\r\n\r\n</SCRIPT>\r\n\r\n<P>\r\n\r\n");

			out.write("\r\n\r\n");
			out.write("\r\n\r\n");
			out.write("\r\n\r\n");
			com.sun.web.admin.beans.VSClasses vsClasses = null;
			// Locking on the session makes lookup and creation one step, so two concurrent
			// requests from one session share one VSClasses bean instead of each storing its own;
			// the next three beans repeat this pattern.
			synchronized (session) {
				vsClasses = (com.sun.web.admin.beans.VSClasses) pageContext
						.getAttribute("vsClasses",
								PageContext.SESSION_SCOPE);
				if (vsClasses == null) {
					try {
						vsClasses = (com.sun.web.admin.beans.VSClasses) Beans
								.instantiate(
										this.getClass().getClassLoader(),
										"com.sun.web.admin.beans.VSClasses");
					} catch (ClassNotFoundException exc) {
						// Thrown from inside a catch clause, so it skips the sibling handlers and
						// reaches the outer catch of Throwable.
						throw new InstantiationException(exc.getMessage());
					} catch (Exception exc) {
						throw new ServletException(
								" Cannot create bean of class com.sun.web.admin.beans.VSClasses", exc);
					}
					pageContext.setAttribute("vsClasses", vsClasses,
							PageContext.SESSION_SCOPE);
				}
			}
			out.write("\r\n");
			com.sun.web.admin.beans.ListenSockets listenSockets = null;
			synchronized (session) {
				listenSockets = (com.sun.web.admin.beans.ListenSockets) pageContext
						.getAttribute("listenSockets",
								PageContext.SESSION_SCOPE);
				if (listenSockets == null) {
					try {
						listenSockets = (com.sun.web.admin.beans.ListenSockets) Beans
								.instantiate(
										this.getClass().getClassLoader(),
										"com.sun.web.admin.beans.ListenSockets");
					} catch (ClassNotFoundException exc) {
						throw new InstantiationException(exc.getMessage());
					} catch (Exception exc) {
						throw new ServletException(
								" Cannot create bean of class com.sun.web.admin.beans.ListenSockets", exc);
					}
					pageContext.setAttribute("listenSockets", listenSockets,
							PageContext.SESSION_SCOPE);
				}
			}
			out.write("\r\n");
			com.sun.web.admin.beans.VSClass vsClass = null;
			synchronized (session) {
				vsClass = (com.sun.web.admin.beans.VSClass) pageContext
						.getAttribute("vsClass",
								PageContext.SESSION_SCOPE);
				if (vsClass == null) {
					try {
						vsClass = (com.sun.web.admin.beans.VSClass) Beans
								.instantiate(
										this.getClass().getClassLoader(),
										"com.sun.web.admin.beans.VSClass");
					} catch (ClassNotFoundException exc) {
						throw new InstantiationException(exc.getMessage());
					} catch (Exception exc) {
						throw new ServletException(
								" Cannot create bean of class com.sun.web.admin.beans.VSClass", exc);
					}
					pageContext.setAttribute("vsClass", vsClass,
							PageContext.SESSION_SCOPE);
				}
			}
			out.write("\r\n");
			com.sun.web.admin.beans.VirtualServer virtualServer = null;
			synchronized (session) {
				virtualServer = (com.sun.web.admin.beans.VirtualServer) pageContext
						.getAttribute("virtualServer",
								PageContext.SESSION_SCOPE);
				if (virtualServer == null) {
					try {
						virtualServer = (com.sun.web.admin.beans.VirtualServer) Beans
								.instantiate(
										this.getClass().getClassLoader(),
										"com.sun.web.admin.beans.VirtualServer");
					} catch (ClassNotFoundException exc) {
						throw new InstantiationException(exc.getMessage());
					} catch (Exception exc) {
						throw new ServletException(
								" Cannot create bean of class com.sun.web.admin.beans.VirtualServer", exc);
					}
					pageContext.setAttribute("virtualServer", virtualServer,
							PageContext.SESSION_SCOPE);
				}
			}
			out.write("\r\n\r\n");
			String serverName = null;
			// The parameter may be missing or empty; isUnderRoot accepts both, so the beans are
			// then initialised with a null or empty name.
			serverName = request.getParameter("INSTANCE_NAME");
			// A name that resolves outside the root is refused before any bean sees it, e.g. root
			// /srv with name ../x resolves to /x, whose only ancestor / never equals /srv.
			if (!isUnderRoot(sRoot, serverName))
				throw new ServletException("Invalid instance name");
			out.write("\r\n");
			out.write("\r\n\r\n");
			// Runs before getClasses below, so the class list is read for this root and instance.
			vsClasses.init(sRoot, serverName);

			out.write("\r\n\r\n<form method=GET TARGET=\"_self\" action=manageClass.jsp name=\"tree\">\r\n\r\n");
			out.write("\r\n<TABLE>\r\n<TR>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n");
			{
				// One outer list item is written per class name; an empty array gives an empty
				// list.
				String vsClassName[] = vsClasses.getClasses();
				out.write("\r\n");
				int num = vsClassName.length;
				out.write("\r\n<UL>\r\n");
				for (int i = 0; i < num; i++) {
					out.write("\r\n");
					listenSockets.init(sRoot, serverName);
					out.write("\r\n");
					listenSockets.getListenSockets();
					out.write("\r\n");
					// The single session bean is re-pointed at the current class on every pass, so
					// getAllVS returns that class's servers.
					vsClass.init(sRoot, serverName, vsClassName[i]);
					out.write("\r\n");
					String vsList[] = vsClass.getAllVS();
					out.write("\r\n<LI><A HREF=../class-");
					out.print(vsClassName[i]);
					out.write("/bin/classindex TARGET=_top>");
					out.print(vsClassName[i]);
					// One hidden field named class per listed class, so the form submits every
					// class name.
					out.write("</A>\r\n<INPUT type=hidden value=");
					out.print(vsClassName[i]);
					out.write(" name=class>\r\n<UL>\r\n");
					// A null server list leaves an empty nested list under the class.
					if (vsList != null) {
						out.write("\r\n");
						for (int j = 0; j < vsList.length; j++) {
							out.write("\r\n");
							// Reinitialised for each server before getURL and getState are read,
							// so both values belong to vsList[j].
							virtualServer.init(sRoot, serverName, vsList[j]);
							out.write("\r\n<input type=hidden value=");
							out.print(vsList[j]);
							// The hidden field's name is the class name, so manageClass.jsp
							// receives server names grouped under a parameter named after their
							// class.
							out.write(" name=");
							out.print(vsClassName[i]);
							out.write(">\r\n<LI><A HREF=../class-");
							out.print(vsClassName[i]);
							out.write("/vs-");
							out.print(vsList[j]);
							out.write("/bin/vsindex TARGET=_top>");
							out.print(vsList[j]);
							out.write("</A>\r\n&nbsp;&nbsp;&nbsp;\r\n");
							String homePage = virtualServer.getURL();
							out.write("\r\n<A HREF=");
							out.print(homePage);
							out.write(" TARGET=_top>Homepage</A>\r\n&nbsp;&nbsp;&nbsp;\r\n");
							out.print(virtualServer.getState());
							out.write("\r\n");
						}
					}
					out.write("\r\n</UL>\r\n");
				}
			}
			out.write("\r\n</UL>\r\n</TR>\r\n</TABLE>\r\n</form>\r\n<form>\r\n<p>\r\n<div align=\"left\">\r\n<table width=33% border=0>\r\n<tr>\r\n<td align=center>\r\n<input type=button value=\"  Help  \" onClick=\"if ( top.helpwin ) {  top.helpwin.focus();  top.helpwin.infotopic.location='/https-admserv/admin/tutor?!treeView';} else {window.open('/https-admserv/admin/tutor?treeView', 'infowin_https', 'resizable=1,width=500,height=500');}\" onKeyPress=\"if ( top.helpwin ) {  top.helpwin.focus();  top.helpwin.infotopic.location='/https-admserv/admin/tutor?!treeView';} else {window.open('/https-admserv/admin/tutor?treeView', 'infowin_https', 'resizable=1,width=500,height=500');}\" TITLE=\"Get help in new window\">\r\n</td>\r\n</tr>\r\n</table>\r\n</div>\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");

			// Escaping keeps the instance name inside the single-quoted cookie string, e.g. a'b is
			// written as a\'b.
			out.print(jsEscape(serverName));

			out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</body>\r\n</html>\r\n");
		} catch (Throwable t) {
			// Drops output not yet flushed so the error handling does not follow partial HTML; a
			// zero buffer size skips this.
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			// With no page context, because the factory lookup or getPageContext failed, the
			// throwable is wrapped in a ServletException instead.
			if (pageContext != null)
				pageContext.handlePageException(t);
			else
				throw new ServletException(t);
		} finally {
			// tag is never assigned here, so this call returns at once.
			_jspx_releaseTags(tag, null);
			if (_jspxFactory != null)
				_jspxFactory.releasePageContext(pageContext);
		}
	}

	// Resolves an instance name against the install root and checks that it stays below it.
	private static boolean isUnderRoot(String root, String name)
			throws IOException {
		// A null or empty name returns true without touching the file system.
		if (name == null || name.length() == 0)
			return true;
		// Both paths are canonicalised so that .. segments and symbolic links are resolved before
		// comparing; a null root becomes the empty path, which resolves to the process's working
		// directory.
		File base = new File(root == null ? "" : root).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		// The walk starts at the target's parent, so the root itself is refused: name "." gives
		// target /srv with parent /, which is false, while "inst" gives /srv/inst with parent
		// /srv, which is true.
		for (File f = target.getParentFile(); f != null; f = f.getParentFile())
			if (f.equals(base))
				return true;
		return false;
	}

	// Escapes a value for use inside a quoted JavaScript string within an HTML page.
	private static String jsEscape(String value) {
		// A null input gives null, which JspWriter.print writes as the text null.
		if (value == null)
			return null;
		// Initial capacity is the input length; escapes make the result longer and the buffer
		// grows as needed.
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			case '\'':
				sb.append("\\'");
				break;
			case '"':
				sb.append("\\\"");
				break;
			// Angle brackets become hex escapes so a value containing </script> cannot end the
			// script block.
			case '<':
				sb.append("\\x3c");
				break;
			case '>':
				sb.append("\\x3e");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\n':
				sb.append("\\n");
				break;
			// Every other character passes through unchanged, including & and non-ASCII
			// characters.
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Walks from tag up its parent chain until it reaches end or null, reading the parent before
	 * release and swallowing exceptions so that one failing tag does not stop the rest.
	 */
	private static void _jspx_releaseTags(Tag tag, Tag end) {
		while (tag != end && tag != null) {
			Tag current = tag;
			tag = tag.getParent();
			try {
				current.release();
			} catch (Exception e) {
			}
		}
	}

}
