/*
 * Renders a form that lists directory-service ids in a multi-select and posts the choice to
 * userdb. The option whose id matches the USERDB element of the instance's SERVER configuration is
 * preselected. INSTANCE_NAME is checked with isUnderRoot twice: once before a request-scoped bean
 * supplies the ids, and once before the configuration is loaded. Two included pages, a stylesheet
 * header and a help footer, can each end rendering early when the request carries the forward
 * marker. A hidden LAST_MODIFIED_TIME for server.xml and the cookie script close the page, and the
 * helpers match those of the tree view.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;
import com.sun.web.admin.util.XmlNode;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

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
import org.apache.jasper.runtime.JspRuntimeLibrary;

public class _userdb_jsp extends HttpJspBase {
	/**
	 * Null when the install-root system property is unset; isUnderRoot then uses the working
	 * directory.
	 */
	String sRoot;

	public void jspInit() {
		sRoot = System.getProperty("com.sun.web.installRoot");
	}

	private static boolean _jspx_inited = false;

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
			// Same double-checked guard as in the tree view; _jspx_init is empty, so only the flag
			// changes.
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
			pageContext = _jspxFactory.getPageContext(this, request,
					response, "", true, 8192, true);
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;
			out
					.write("<HTML>\r\n<HEAD>\r\n<TITLE> Select Directory Services for Proxy Server Instance</TITLE>\r\n");

			// The final true flushes out before the include, so the HTML head already written
			// cannot be cleared by the catch block later.
			JspRuntimeLibrary.include(request, response, "insert_css.jsp"
					+ "", out, true);
			// When the forward marker is set, rendering stops here; the finally block still
			// releases the page context.
			if ("true".equals(request
					.getAttribute("javax.servlet.forward.seen")))
				return;

			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n\r\n</HEAD>\r\n\r\n<SCRIPT language=\"JavaScript\" src=\"alert_en.js\"></SCRIPT>\r\n<SCRIPT language=\"JavaScript\" src=\"validate.js\"></SCRIPT>\r\n\r\n<SCRIPT language=\"JavaScript\">\r\nfunction dismiss() {\r\n    top.close();\r\n}\r\n</SCRIPT>\r\n\r\n");

			out.write("\r\n\r\n");


			out.write("\r\n\r\n");

			out.write("\r\n\r\n");

			out.write("\r\n");
			String serverName = null;
			serverName = request.getParameter("INSTANCE_NAME");
			if (!isUnderRoot(sRoot, serverName))
				throw new ServletException("Invalid instance name");
			out.write("\r\n\r\n");
			com.sun.web.admin.beans.DBSwitch dbswitch = null;
			// The bean is kept per request, so concurrent requests from one session do not share a
			// single DBSwitch instance.
			synchronized (request) {
				dbswitch = (com.sun.web.admin.beans.DBSwitch) pageContext
						.getAttribute("dbswitch",
								PageContext.REQUEST_SCOPE);
				if (dbswitch == null) {
					try {
						dbswitch = (com.sun.web.admin.beans.DBSwitch) Beans
								.instantiate(
										this.getClass().getClassLoader(),
										"com.sun.web.admin.beans.DBSwitch");
					} catch (ClassNotFoundException exc) {
						// Thrown from a catch clause, so it goes to the outer catch of Throwable.
						throw new InstantiationException(exc.getMessage());
					} catch (Exception exc) {
						throw new ServletException(
								" Cannot create bean of class com.sun.web.admin.beans.DBSwitch", exc);
					}
					pageContext.setAttribute("dbswitch", dbswitch,
							PageContext.REQUEST_SCOPE);
				}
			}
			out.write("\r\n\r\n");
			// Runs before get_ids, which supplies the option list for this root and instance.
			dbswitch.init(sRoot, serverName);
			out.write("\r\n\r\n");
			String[] dbIds = dbswitch.get_ids();

			out.write("\r\n");

			// The same parameter is read and checked again, so this name always equals serverName.
			String serverNameForMod = request
					.getParameter("INSTANCE_NAME");
			if (!isUnderRoot(sRoot, serverNameForMod))
				throw new ServletException("Invalid instance name");
			XmlNode doc = null;
			XmlNode userDBNode = null;

			try {
				// Every failure, Errors included, becomes a ServletException whose message is the
				// failure's toString text.
				doc = AdminConfig.getInstance(sRoot, serverNameForMod);
			} catch (Throwable e) {
				throw new ServletException(e.toString());
			}
			// Iterates the direct children of the SERVER configuration node.
			Iterator props = doc.findConfig("SERVER").iterate();

			while (props.hasNext()) {
				XmlNode el = (XmlNode) props.next();
				// There is no break, so the last USERDB child wins; with none, userDBNode stays
				// null and no option is preselected.
				if (el.getName().equals("USERDB"))
					userDBNode = el;
			}
			out
					.write("\r\n<body class=\"DefBdy\" >\r\n\r\n<div class=\"TtlTxtDiv\">\r\n<h1 class=\"TtlTxt\"> Select Directory Services </h1>\r\n</div>\r\n\r\n<form method=POST action=userdb>\r\n<P>\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" title=\"\">\r\n<tr>\r\n<td valign=\"top\">\r\n<div class=\"ConTblCl1Div\"> <span class=\"LblLev2Txt\">\r\nDirectory services:\r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n<SELECT NAME=\"userDB\" MULTIPLE TITLE=\"Directory Services\">\r\n");

			for (int j = 0; j < dbIds.length; j++) {

				// A missing id attribute counts as "default", and the match ignores case, so every
				// list id equal to it in any case is marked SELECTED.
				if (userDBNode != null && userDBNode.getString("id", "default")
						.equalsIgnoreCase(dbIds[j])) {
					out.write("\r\n           <option value=\"");
					out.print(dbIds[j]);
					out.write("\" SELECTED>");
					out.print(dbIds[j]);
					out.write("\r\n    ");
				} else {
					out.write("\r\n           <option value=\"");
					out.print(dbIds[j]);
					out.write("\" >");
					out.print(dbIds[j]);
					out.write("\r\n    ");
				}

			}

			out.write("\r\n</SELECT>\r\n</div> </td>\r\n</tr>\r\n</table>\r\n\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");

			// Sends the last-modified value of server.xml back with the form, written unquoted
			// into the VALUE attribute.
			out.print(AdminConfig.getXmlLastModified(sRoot,
					"server.xml", serverName));

			out.write(">\r\n");
			// The footer include also flushes first and is followed by the same forward check.
			JspRuntimeLibrary.include(request, response,
					"footer_help.jsp?token=selectDS_SM&token-admin=selectDS"
							+ "", out, true);
			if ("true".equals(request
					.getAttribute("javax.servlet.forward.seen")))
				return;

			out.write("\r\n</form>\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");

			// Same escaping as in the tree view, e.g. a line break in the name is written as \n.
			out.print(jsEscape(serverName));

			out.write("/';\r\n</SCRIPT>\r\n</HTML>\r\n");
		} catch (Throwable t) {
			// Clears only output not yet flushed; the includes above may already have sent part of
			// the page.
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			if (pageContext != null)
				pageContext.handlePageException(t);
			else
				throw new ServletException(t);
		} finally {
			_jspx_releaseTags(tag, null);
			if (_jspxFactory != null)
				_jspxFactory.releasePageContext(pageContext);
		}
	}

	// Resolves an instance name against the install root and checks that it stays below it.
	private static boolean isUnderRoot(String root, String name)
			throws IOException {
		// A null or empty name passes without any file-system check.
		if (name == null || name.length() == 0)
			return true;
		File base = new File(root == null ? "" : root).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		// Starting at the parent means a name that resolves to the root itself is refused.
		for (File f = target.getParentFile(); f != null; f = f.getParentFile())
			if (f.equals(base))
				return true;
		return false;
	}

	// Escapes a value for use inside a quoted JavaScript string within an HTML page.
	private static String jsEscape(String value) {
		if (value == null)
			return null;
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
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Releases tags from tag toward end, ignoring release failures; tag is always null here, so
	 * nothing runs.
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
