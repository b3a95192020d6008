/*
 * Renders a form for editing the settings named by the "magnus" request parameter, one table row
 * per property, and posts it to the "magnus" action. PropFile, initialized with that parameter,
 * supplies four parallel arrays (names, types, descriptions, defaults) that are read with the same
 * index. MagObj, initialized for INSTANCE_NAME, supplies each current value through get_mag_var.
 * Type "2" rows get an off/on select, and other rows get a text field that shows the default when
 * the current value is blank. The help footer is then included and a referer cookie set.
 */
package _jsps;

import com.sun.web.admin.beans.MagObj;
import com.sun.web.admin.beans.PropFile;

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

public class _mag_editor_jsp extends HttpJspBase {


    /**
     * Install root from the com.sun.web.installRoot system property, set in jspInit and passed to
     * both bean init calls.
     */
    String sRoot;




    public _mag_editor_jsp( ) {
    }

    /**
     * Static and shared by all instances; checked before and after locking on this so that
     * _jspx_init runs once.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {
    }

    public void jspInit() {
        sRoot = System.getProperty("com.sun.web.installRoot");
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

	 JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;
	Object page = this;
        JspWriter _jspx_out = null;
	Tag _jspx_parent = null;


	try {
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
            // An 8192-byte auto-flush buffer and a session; the buffer lets the catch block
            // discard partial output.
            pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;


	/* ##################################################################
	 *  FILE - mag_editor.jsp   
	 */

	out.write("<html>\r\n<head><title>Magnus Editor</title></head>\r\n<BODY BGC" +
		  "OLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >" +
		  "\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n<TABL" +
		  "E BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" W" +
		  "IDTH=\"100%\">\r\n<TR>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, " +
		  "sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Magnus Editor</B></FONT></TD>" +
		  "\r\n</TR>\r\n</TABLE>\r\n");

	out.write("\r\n\r\n");
	out.write("\r\n\r\n");
	out.write("\r\n");

	 String instanceName = request.getParameter("INSTANCE_NAME"); 
	out.write("\r\n");
	
    	 
			MagObj
			 magObj = null;
 			synchronized (request) {
 				// Reuses a MagObj stored as "magnus_editor" in this request, otherwise creates one
 				// and stores it; the attribute key differs from the variable name.
 				magObj = (MagObj) pageContext.getAttribute("magnus_editor", PageContext.REQUEST_SCOPE);
 				if (magObj == null) {
 					try {
 						magObj = (MagObj) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.MagObj");
 					} catch (ClassNotFoundException exc) {
 						throw new InstantiationException(exc.getMessage());
 					} catch (Exception exc) {
 						throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.MagObj", exc);
 					}
 					pageContext.setAttribute("magnus_editor", magObj, PageContext.REQUEST_SCOPE);
 				}
 			}
 		
	out.write("\r\n");

	 
			PropFile
			 propfile = null;
 			synchronized (request) {
 				// Same lookup-or-create pattern, keyed "prop_file".
 				propfile = (PropFile) pageContext.getAttribute("prop_file", PageContext.REQUEST_SCOPE);
 				if (propfile == null) {
 					try {
 						propfile = (PropFile) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.PropFile");
 					} catch (ClassNotFoundException exc) {
 						throw new InstantiationException(exc.getMessage());
 					} catch (Exception exc) {
 						throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.PropFile", exc);
 					}
 					pageContext.setAttribute("prop_file", propfile, PageContext.REQUEST_SCOPE);
 				}
 			}
 		
	out.write("\r\n\r\n");
	out.write("\r\n");

	 // Null when absent; passed to propfile.init and echoed HTML-escaped in the hidden
	 // settingsType field.
	 String settingsType = request.getParameter("magnus"); 
	out.write("\r\n");

	// Both init calls must come before the array getters and the get_mag_var calls below.
	propfile.init(sRoot, settingsType);
	out.write("\r\n");

	magObj.init (sRoot, instanceName);
	out.write("\r\n");

	// The loop reads types, desc and def with the same index as names, so each must be at least as
	// long as names; a shorter array raises an exception that reaches the outer catch.
	String names[] = propfile.getNames();
	out.write("\r\n");

	String types[] = propfile.getTypes();
	out.write("\r\n");

	String desc[] = propfile.getDescription();
	out.write("\r\n");

	String def[] = propfile.getDefault();
	out.write("\r\n");


	out.write("\r\n\r\n<P>\r\n<form method=POST ACTION=\"magnus\">\r\n<input TYPE" +
		  "=\"hidden\" NAME=\"settingsType\" VALUE=\"");
// Keeps a quote in the parameter from closing the attribute; for example a"b becomes a&quot;b.
out.print(escapeHtml(settingsType));
out.write("\">\r\n<table width=50% border=1>\r\n<tr>\r\n<TH BGCOLOR=\"#9999cc\" s" +
		  "cope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" C" +
		  "OLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER>\r\nName\r\n</B></CENTER></font>" +
		  "</tH>\r\n<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP> <FONT FACE=\"P" +
		  "rimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><C" +
		  "ENTER>\r\nValue\r\n</B></CENTER></font></tH>\r\n<TH BGCOLOR=\"#9999cc\"" +
		  " scope=\"col\" OWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" " +
		  "COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER>\r\nDescription\r\n</B></CENTE" +
		  "R></font></tH>\r\n</tr>\r\n");

	/* ##############################################################
	 *
	 * One table row per property; type "2" is an on/off switch.
	 *
	 */

	for (int i=0; i<names.length; i++) {

out.write("\r\n<tr>\r\n<TD scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Ver" +
		  "dana, sans-serif\" SIZE=\"3\">\r\n");
out.print(names[i]);
out.write("\r\n<input TYPE=\"hidden\" NAME=\"name\" SIZE=\"9\" VALUE=");
out.print(names[i]);
out.write(">\r\n<input TYPE=\"hidden\" NAME=\"type\" SIZE=\"9\" VALUE=");
out.print(types[i]);
out.write(">\r\n</FONT></td>\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana" +
		  ", sans-serif\" SIZE=\"3\">\r\n");
 // types[i] must be non-null; exactly "2" gives a select, and any other value gives a text field.
 if (types[i].equals("2")) { 
out.write("\r\n<SELECT name=\"");
out.print(names[i]);
out.write("\" TITLE=\"'");
out.print(desc[i]);
out.write("' feature\">\r\n<OPTION value=\"off\" ");
// An option is marked only on an exact match, so a value that is neither "off" nor "on" leaves
// both unmarked; equals is called on the returned value, so a null goes to the outer catch.
out.print(magObj.get_mag_var(names[i]).equals("off")? "SELECTED" : "");
out.write("> Off\r\n<OPTION value=\"on\" ");
out.print(magObj.get_mag_var(names[i]).equals("on") ? "SELECTED" : "");
out.write("> On\r\n</SELECT>\r\n");
 } else {
                 String value = magObj.get_mag_var(names[i]);
                 String defaultValue = def[i];
                 // fall back to the default when no value is set
                 if ( (value == null || value.trim().equals("")) && !defaultValue.equals("") ) {
			out.write("\r\n<input TYPE=\"text\" NAME=\"");
out.print(names[i]);
out.write("\" TITLE=\"Enter ");
out.print(desc[i]);
out.write("\" SIZE=\"20\" VALUE=\"");
out.print(def[i]);
out.write("\" > \r\n");

                 } else {
			out.write("\r\n\r\n<input TYPE=\"text\" NAME=\"");
out.print(names[i]);
out.write("\" TITLE=\"Enter ");
out.print(desc[i]);
out.write("\" SIZE=\"20\" VALUE=\"");
// The current value is HTML-escaped; for example a<b is written as a&lt;b.
out.print(escapeHtml(magObj.get_mag_var(names[i])));
out.write("\" > \r\n");

                 }
              } 
out.write("\r\n</FONT></td>\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sa" +
		  "ns-serif\" SIZE=\"3\">\r\n");
out.print(desc [i]);
out.write("\r\n</FONT></td>\r\n</tr>\r\n");
}

	out.write("\r\n</table>\r\n<br><br>\r\n\r\n");
 String footerUrl = "footer_help.jsp" + "?token=mag_editor"; 
	out.write("\r\n");
JspRuntimeLibrary.include(request,response,footerUrl + "",out,true);
	// When the footer include leaves javax.servlet.forward.seen set to "true", the script and
	// closing tags are skipped.
	if ("true".equals(request.getAttribute("javax.servlet.forward.seen")))
		return;
	out.write("\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window" +
		  ".location.href + '; path=/");
// Keeps the instance name inside the single-quoted cookie string.
out.print(escapeJs(instanceName));
	out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</BODY>\r\n</html>\r\n\r\n");

	}
	catch( Throwable ex1 ) {
	    // Discards output still in the buffer before the page context handles the exception.
	    if (out != null && out.getBufferSize() != 0)
		out.clearBuffer();
	    if (pageContext != null) pageContext.handlePageException(ex1);
		else throw new ServletException(ex1);
	}
	finally {
	    _jspx_releaseTags( _jspx_parent, null );
	    // Runs after success or failure, but only when the factory was obtained.
	    if( _jspxFactory != null )
		_jspxFactory.releasePageContext(pageContext);
		 
	}
    	
    }

    // Escapes a value for use as HTML text or inside a quoted attribute.
    private static String escapeHtml( String s ) {
        // Null comes back as null; & < > and both quotes become entities, so Tom & "Jerry" becomes
        // Tom &amp; &quot;Jerry&quot;.
        if (s == null) return null;
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    // Escapes a value for use inside a single-quoted JavaScript string.
    private static String escapeJs( String s ) {
        // Null comes back as null; backslash, quotes and CR/LF are backslash-escaped and < >
        // become \x3c and \x3e.
        if (s == null) return null;
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': buf.append("\\\\"); break;
                case '\'': buf.append("\\'"); break;
                case '"': buf.append("\\\""); break;
                case '<': buf.append("\\x3c"); break;
                case '>': buf.append("\\x3e"); break;
                case '\r': buf.append("\\r"); break;
                case '\n': buf.append("\\n"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    private static void _jspx_releaseTags( Tag t, Tag limit ) {
        // Releases each tag from t up its parents until limit or null, ignoring exceptions so one
        // failure does not stop the walk.
        while( t!=limit && t!=null ) {
            Tag next=t.getParent();
            try { t.release(); } catch( Exception ex ) { }
            t=next;
        }
    }

}
