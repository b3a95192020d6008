/*
 * Renders an admin HTML form that lists the virtual server classes of one server instance, one
 * table row per class. Each row lets the user pick edit or delete, change the class's document
 * root and accept-language setting, and open an advanced-settings popup. _jspService checks the
 * INSTANCE_NAME parameter against the install root read in jspInit, then initialises
 * request-scoped beans with that root and instance. It reads class names, document roots and flags
 * as parallel arrays indexed by row, escaping names and document roots before writing them. Any
 * failure clears the buffered output and goes to the page context's error handling, and the page
 * context is released in every case.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;
import com.sun.web.admin.beans.ServerConfig;
import com.sun.web.admin.beans.VSClass;
import com.sun.web.admin.beans.VSClasses;
import com.sun.web.admin.beans.VirtualServer;

import java.io.File;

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

/**
 *
 * Compiled admin console page that lists the Classes of Virtual Servers of an
 * instance in a table, letting the user edit or delete each class.
 *
 */
public class _editcovs_jsp extends HttpJspBase {


    /**
     * Install root shared by every request, set once in jspInit; it is null when the system
     * property is unset, and isWithinRoot then resolves against an empty path.
     */
    String sRoot ;

    public _editcovs_jsp() {
    }

    @Override
    public void jspInit() {
        sRoot = System.getProperty("com.sun.web.installRoot");
    }

    /**
     * Static, so it is shared by all instances of this page class; it guards the one-time call to
     * _jspx_init.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
    }

	@Override
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException {

		JspFactory _jspxFactory = null;
		javax.servlet.jsp.PageContext pageContext = null;
		HttpSession session = null;
		ServletContext application = null;
		ServletConfig config = null;
		JspWriter out = null;
		Object page = this;
		JspWriter _jspx_out = null;

		javax.servlet.jsp.tagext.Tag _jspx_th_f_view_1 = null;

	try {
		// Double-checked: the unsynchronised test skips the lock once initialisation has run, and
		// the inner test stops two threads that both saw false from both calling _jspx_init.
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
		// No error page URL, a session is required, output is buffered in 8192 bytes and flushed
		// automatically when the buffer fills.
		pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
		application = pageContext.getServletContext();
		config = pageContext.getServletConfig();
		session = pageContext.getSession();
		out = pageContext.getOut();
		_jspx_out = out;

		// The client-side validate() looks for the first row whose Option select is set to delete
		// and returns the user's confirm answer, so cancelling stops the submit; with no delete
		// selected the form submits unchanged.
		out.write("<html>\r\n<head><title>Class of Virutal Servers Table</title></head>\r\n\r\n<SCRIPT language = \"Javascript\">\r\n\r\nfunction validate()\r\n{\r\n    var regExp = /^\\s*[A-Za-z]+[A-Za-z0-9_]*\\s*$/;\r\n   var regExps = /[\\s\\t\\n\\r]*$/;\r\n    var theOpt = document.editcovs.Option;\r\n    for( var j = 0;j < theOpt.length; j++)\r\n    {\r\n        if(theOpt[j][theOpt[j].selectedIndex].value ==\"delete\")\r\n        {\r\n           if (confirm(\"Are you sure you want to delete?\"))\r\n                   return true;\r\n           else return false;\r\n        }\r\n    }\r\n   return true;\r\n}\r\n\r\n</SCRIPT>\r\n\r\n<P>\r\n\r\n");
		out.write("\r\n\r\n");
		out.write("\r\n\r\n");

        VSClasses vsClasses = null;
        // The bean lives in request scope, so a concurrent request of the same session cannot
        // re-initialise it while this page reads it.
        synchronized (request) {
            // Reuses a bean already stored under this name in request scope, or else instantiates
            // one and stores it there; the three blocks below repeat these steps with their own
            // attribute names.
            vsClasses = (VSClasses) pageContext.getAttribute("vsClasses", PageContext.REQUEST_SCOPE);
            if (vsClasses == null){
                try {
                    vsClasses = (VSClasses) java.beans.Beans.instantiate(getClass().getClassLoader(), "com.sun.web.admin.beans.VSClasses");
                } catch (ClassNotFoundException exc) {
                    // The class-not-found case is rethrown with only its message and is caught,
                    // like the ServletException, by the outer Throwable handler.
                    throw new InstantiationException(exc.getMessage());
                } catch (Exception exc) {
                    throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.VSClasses", exc);
                }
                pageContext.setAttribute("vsClasses", vsClasses, PageContext.REQUEST_SCOPE);
            }
        }
        out.write("\r\n");
        ServerConfig serverConfig = null;
        synchronized (request) {
            serverConfig = (ServerConfig) pageContext.getAttribute("serverConfig", PageContext.REQUEST_SCOPE);
            if (serverConfig == null){
                try {
                    serverConfig = (ServerConfig) java.beans.Beans.instantiate(getClass().getClassLoader(), "com.sun.web.admin.beans.ServerConfig");
                } catch (ClassNotFoundException exc) {
                    throw new InstantiationException(exc.getMessage());
                } catch (Exception exc) {
                    throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.ServerConfig", exc);
                }
                pageContext.setAttribute("serverConfig", serverConfig, PageContext.REQUEST_SCOPE);
            }
        }
        out.write("\r\n");
        VirtualServer virtualServer = null;
        synchronized (request) {
            virtualServer = (VirtualServer) pageContext.getAttribute("virtualserver", PageContext.REQUEST_SCOPE);
            if (virtualServer == null){
                try {
                    virtualServer = (VirtualServer) java.beans.Beans.instantiate(getClass().getClassLoader(), "com.sun.web.admin.beans.VirtualServer");
                } catch (ClassNotFoundException exc) {
                    throw new InstantiationException(exc.getMessage());
                } catch (Exception exc) {
                    throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.VirtualServer", exc);
                }
                pageContext.setAttribute("virtualserver", virtualServer, PageContext.REQUEST_SCOPE);
            }
        }
        out.write("\r\n");
        VSClass vsClass = null;
        synchronized (request) {
            vsClass = (VSClass) pageContext.getAttribute("vsclass", PageContext.REQUEST_SCOPE);
            if (vsClass == null){
                try {
                    vsClass = (VSClass) java.beans.Beans.instantiate(getClass().getClassLoader(), "com.sun.web.admin.beans.VSClass");
                } catch (ClassNotFoundException exc) {
                    throw new InstantiationException(exc.getMessage());
                } catch (Exception exc) {
                    throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.VSClass", exc);
                }
                pageContext.setAttribute("vsclass", vsClass, PageContext.REQUEST_SCOPE);
            }
        }
        out.write("\r\n\r\n");

    // A missing INSTANCE_NAME gives null, which isWithinRoot accepts, so null then reaches the
    // bean init calls.
    String sinstance = request.getParameter("INSTANCE_NAME");
    if (!isWithinRoot(sRoot, sinstance)) {
        throw new ServletException("Invalid instance name");
    }

		out.write("\r\n");
// Both beans must be initialised before any of the getters below are called, since those getters
// read the state set here.
vsClasses.init(sRoot, sinstance); 
		out.write("\r\n");
serverConfig.init(sRoot, sinstance);
		out.write("\r\n");
String docroot = serverConfig.getDocroot();
		out.write("\r\n");
String defaultvsClass = vsClasses.getDefaultClass();
		out.write("\r\n");
// These three arrays are read with the same row index i, so the document root and accept-language
// arrays must be at least as long as the class array.
String[] vsClassArray = vsClasses.getClasses();
		out.write("\r\n");
String[] docArray = vsClasses.getDocroots();
		out.write("\r\n");
boolean[] acceptlangs = vsClasses.getAllAcceptLanguages();
		out.write("\r\n\r\n<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n");
		out.write("<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n<TR>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Class of Virtual Servers</B></FONT></TD>\r\n</TR>\r\n</TABLE>\r\n<P>\r\n");
		out.write("\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\n\r\nfunction pop_up(url) {\r\n");
out.write(
"popup = window.open(url, 'ssl2edit', 'scrollbars=1,resizable=1,width=500,height=425')"
);
out.write("\r\n}\r\n\r\n</SCRIPT>\r\n\r\n");
// Every row repeats the field names Option, id, docroot and acceptlanguage, so the browser submits
// each group in row order.
out.write(
"<form method=POST ACTION=\"editcovs\" name=\"editcovs\" onSubmit=\"return validate()\">"
);
out.write("\r\n<table width=50% border=1>\r\n");
out.write(
"\r\n<tr>\r\n<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER> "
+ "Option" + " </B></CENTER></font></tH>\r\n");
out.write(
"\r\n<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER> "
+ "Class Name" + " </B></CENTER></font></tH>\r\n");
out.write(
"\r\n<TH BGCOLOR=\"#9999cc\"  scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER> "
+ "Document Root" + " </B></CENTER></font></tH>\r\n");
out.write(
"\r\n<TH BGCOLOR=\"#9999cc\"  scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER> "
+ "Accept Language" + " </B></CENTER></font></tH>\r\n");
out.write(
"\r\n<TH BGCOLOR=\"#9999cc\"  scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER> "
+ "Advanced" + " </B></CENTER></font></tH>\r\n");
out.write(
"</tr>\r\n\r\n");
for( int i = 0; i < vsClassArray.length; i++){
out.write(
"\r\n<tr>\r\n\r\n<TD scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<select NAME=\"Option\" TITLE=\"Select to edit or delete the virtual server class\">\r\n");
out.write(
"<option value=\"edit\"> "
+ "Edit"
+ "\r\n");
// One VSClass bean is reused for all rows and reinitialised with the current class name before its
// virtual servers are read.
vsClass.init(sRoot, sinstance, vsClassArray[i]);
String[] vsArray = vsClass.getAllVS();
	// a class holding the default virtual server cannot be deleted
	boolean deletable = true;
	// When the class reports no virtual servers (null), deletable stays true.
	if(vsArray !=null){
	// Stops at the first default virtual server found, since one is enough to make the class
	// undeletable.
	for(int j= 0;j<vsArray.length;j++){
	virtualServer.init(sRoot,sinstance,vsArray[j]);
	if(virtualServer.isDefaultVS(vsArray[j])){
	deletable =false;
	break;
	}
	}
	}
// A Delete option appears only for a class that is not the instance's default class and holds no
// default virtual server. For example, if the default class is A, class A gets only Edit, and
// class B holding a default server also gets only Edit.
if( (!(vsClassArray[i].equals(defaultvsClass))) && (deletable==true)){
out.write(
"\r\n<option value=\"delete\"> "
+ "Delete"
+ "\r\n");
}
out.write(
"\r\n</select>\r\n</FONT></td>\r\n\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n");
out.print(escapeHtml(vsClassArray[i]));
out.write(
"\r\n<input TYPE=\"hidden\" NAME=\"id\" SIZE=\"17\" VALUE=\"");
out.print(escapeHtml(vsClassArray[i]));
out.write(
"\">\r\n</FONT></td>\r\n\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n");
out.write(
"<input TYPE=\"text\" NAME=\"docroot\" SIZE=\"17\" VALUE=\"");
// A class with no document root of its own shows the server's document root instead.
out.print(escapeHtml(docArray[i] == null ? docroot : docArray[i]));
out.write(
"\" TITLE=\"Edit the doc root of virtual server class\">\r\n</FONT></td>\r\n\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n");
out.write(
"<select name=\"acceptlanguage\" TITLE=\"'Accept language' header parsing\">\r\n<option value =\"on\"  ");
// Exactly one of the two options gets the selected attribute, chosen by this row's accept-language
// flag.
out.print(acceptlangs[i]? "selected":"");
out.write(
"> "
+ "On" + "\r\n");
out.write(
"<option value =\"off\" ");
out.print(acceptlangs[i]? "":"selected");
out.write(
"> "
+ "Off" + "\r\n");
out.write(
"</select>\r\n</FONT></td>\r\n\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n");
out.write(
"<INPUT TYPE=\"button\" NAME=\"advance\" VALUE=\"");
out.print("Advanced");
out.write(
"\" ONCLICK=\"pop_up('classeditcgi?id=");
// The value sits in a JavaScript string inside a double-quoted attribute. The browser decodes HTML
// entities first and then runs the script, so JavaScript escaping is applied first and HTML
// escaping last. For example, O'Hara becomes O\'Hara, then O\&#39;Hara, which the browser decodes
// back to O\'Hara.
out.print(escapeHtml(escapeJsString(vsClassArray[i])));
out.write(
"')\" ");
out.write(
"ONKEYPRESS=\"pop_up('classeditcgi?id=");
out.print(escapeHtml(escapeJsString(vsClassArray[i])));
out.write(
"')\" ");
out.write(
"TITLE=\"Edit advanced settings in new window\">\r\n</FONT></td>\r\n\r\n</tr>\r\n");
}
out.write(
"\r\n\r\n</table>\r\n");
// output '<P>'
out.write("<P>\r\n");
out.write(
"\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");
// The last-modified value of the instance's server.xml is written into the hidden field without
// quoting or escaping.
out.print(AdminConfig.getXmlLastModified(sRoot, "server.xml", sinstance));
out.write(
">\r\n");
out.write(
"\r\n");
// The footer page is included with the buffer flushed first, so content written so far goes out
// ahead of it.
org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "footer_help.jsp?token=editcovs", out, true);
			// If the request attribute equals "true" after the include, the page stops here and
			// the cookie script and closing tags below are not written.
			if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) {
				return;
			}
		out.write(
"\r\n"+
"<script language=JavaScript>\r\n" +
"document.cookie='adminReferer=' + window.location.href + '; path=/");
// Stores the current page URL in a cookie whose path is the instance name; escaping keeps quotes
// and angle brackets in the name from ending the script string or block.
out.print( escapeJsString(sinstance));
out.write(
"/';\r\n" +
"</SCRIPT>\r\n" +
"</form>\r\n" +
"\r\n" +
"</body>\r\n" +
"</html>\r\n"
);
	} catch (Throwable tx) {
		// Buffered output is discarded so the error page does not follow a half-written table. The
		// buffer holds up to 8192 bytes, set above.
		if (out != null && out.getBufferSize() != 0)
			out.clearBuffer();
		// Without a page context, when the failure came before it was obtained, the throwable is
		// wrapped in a ServletException instead.
		if (pageContext != null) pageContext.handlePageException(tx);
		else throw new ServletException(tx);
	} finally {
		_jspx_releaseTags(_jspx_th_f_view_1, null);
		// Runs on success, on error and on the early return, so the page context is always handed
		// back to the factory once obtained.
		if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
	}

}
	/**
	 * Walks up the parent chain from t0, releasing each tag until it reaches t1 or runs out of
	 * parents; exceptions from release are ignored so the walk goes on.
	 */
	private static void _jspx_releaseTags(javax.servlet.jsp.tagext.Tag t0, javax.servlet.jsp.tagext.Tag t1) {
	while (t0 != t1 && t0 != null) {
		Tag tx = t0;
		t0 = t0.getParent();
		try { tx.release(); } catch (Exception ex) { };
	}
 }

	// Checks that the instance folder named by name lies inside the install root.
	private static boolean isWithinRoot(String root, String name) throws java.io.IOException {
		// A null name is accepted as within the root.
		if (name == null) return true;
		// Canonical paths resolve ".." and symbolic links before comparing. For example, root
		// /opt/web with name https-a gives /opt/web/https-a and passes, while ../etc gives
		// /opt/etc and fails.
		File base = new File(root == null ? "" : root).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		String basePath = base.getPath();
		String targetPath = target.getPath();
		if (targetPath.equals(basePath)) return true;
		// The trailing separator stops a sibling such as /opt/webx from matching the prefix
		// /opt/web.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

	// Escapes a value for use as HTML text or inside a double-quoted attribute.
	private static String escapeHtml(String value) {
		// Null input returns null, which JspWriter.print writes as the text null.
		if (value == null) return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			// Quotes are escaped too, so a value such as a"b becomes a&quot;b and cannot end the
			// VALUE attribute it is written into.
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// Escapes a value for use inside a single-quoted JavaScript string in a script block.
	private static String escapeJsString(String value) {
		if (value == null) return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			// Angle brackets become hex escapes, so a value containing </script> is written as
			// \x3c/script\x3e and cannot end the enclosing script block.
			case '<': sb.append("\\x3c"); break;
			case '>': sb.append("\\x3e"); break;
			case '&': sb.append("\\x26"); break;
			// Line breaks become the two-character escapes, since a literal newline would end a
			// single-quoted JavaScript string.
			case '\r': sb.append("\\r"); break;
			case '\n': sb.append("\\n"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
