/*
 * Renders an HTML form for deploying a web application from a WAR file, which posts to
 * "webappdeploy". It reads the request parameters INSTANCE_NAME, VS_ID, type, warfile, uri and
 * path, echoes them back into the form, and uses type to choose between a file-upload field and a
 * plain text path field. jspInit must run before any request, because it stores the install root
 * that _jspService uses to build the default installation directory. Each request writes the page
 * through the PageContext's writer, includes a help footer, and ends with a script that records
 * the page URL in a cookie scoped to the instance name.
 */
package _jsps;

import com.sun.web.admin.util.SlashUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;
import org.apache.jasper.runtime.JspRuntimeLibrary;

public class _deploy_jsp extends HttpJspBase {

    /**
     * Install root read once in jspInit and only read by requests afterwards; it is null when the
     * system property is not set.
     */
    String sRoot;

    public void jspInit() {
        sRoot = System.getProperty("com.sun.web.installRoot");
    }

    static private boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {
    }

    // Escapes text for use inside a double-quoted HTML attribute
    private static String htmlEscape(String s) {
        // A null input gives null, so callers print "null" for a missing parameter, as out.print
        // does for any null string. Example: a"b<c becomes a&quot;b&lt;c.
        if (s == null) return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // Escapes text for use inside a single-quoted JavaScript string
    private static String jsEscape(String s) {
        if (s == null) return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only letters, digits, '-', '_' and '.' pass through unchanged. This includes
            // non-ASCII letters, since Character.isLetterOrDigit accepts them.
            if (Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) sb.append('0');
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response) 
        throws IOException, ServletException {
        JspFactory _jspxFactory = null;
	PageContext pageContext = null;
        javax.servlet.http.HttpSession session = null;
        javax.servlet.ServletContext application = null;
        javax.servlet.ServletConfig config = null;
        JspWriter out = null;
	Object page = this;
	JspWriter _jspx_out = null;
        Tag t = null;


	try {
	    // The flag is static and is tested again inside the lock, so _jspx_init runs only once
	    // even when first requests arrive together.
	    if (!_jspx_inited) {
	        synchronized(this) {
		    if (!_jspx_inited) {
			_jspx_init();
			_jspx_inited = true;
		    }
		}
	    }
	    _jspxFactory = JspFactory.getDefaultFactory();
	    // The content type is set before the PageContext creates the writer, so the ISO-8859-1
	    // charset applies to all output.
	    response.setContentType("text/html;charset=ISO-8859-1");
	    // The arguments are: no error page URL, a session is required, an 8192-character buffer,
	    // and autoflush is on.
	    pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
	    application = pageContext.getServletContext();
	    config = pageContext.getServletConfig();
	    session = pageContext.getSession();
	    out = pageContext.getOut();
	    _jspx_out = out;

	  out.write("<HTML>\r\n\r\n");
	  out.write("\r\n");
	  out.write("\r\n\r\n");
	  out.write("\r\n");
	  out.write("\r\n");
	  out.write("\r\n");

	String serverInst = request.getParameter("INSTANCE_NAME");
        String vsid = request.getParameter("VS_ID");
        String type = request.getParameter("type");
	String enctype = "";
	String inputType;
        // A missing type is treated as "local", so a first visit shows the upload field.
        if (type == null)
          type = "local";

        // A multipart encoding is needed for a file input to send the file contents. Any type
        // other than "local" gets a text field and a plain form encoding.
        if (type.equals("local")){
          inputType = "file";
	  enctype = "ENCTYPE=multipart/form-data";
        }
        else 
          inputType = "text";

	  // validate_add blocks submission when the location select has changed but Go was not pressed
	  // (GO_BUTTON_PRESS is '1'). It trims spaces from uri and path, requires a warfile, and
	  // requires a uri that starts with '/' and matches regExpURI. It also requires a non-empty
	  // path, which must match regExp unless it is all whitespace. redirectToOtherJSP reloads this
	  // page with the chosen type and the current field values, so the warfile field switches
	  // kind.
	  out.write("\r\n\r\n\t<HEAD>\r\n    <title>Deploy Web Application</title>\r\n\t<SCRIPT LANGUAGE=\"JavaScript\">\r\n\r\n\tvar whitespace = \" \\t\\n\\r\";\r\n        var regExpURI = /^\\s*[\\\\\\s\\/A-Za-z0-9]+[\\\\:\\s\\/A-Za-z0-9_\\.\\-\\@]*\\s*$/;\r\n        var regExp = /^\\s*[\\\\$:\\s\\/A-Za-z_]+[\\\\$:\\s\\/A-Za-z0-9_\\.\\-]*\\s*$/;\r\n\r\n\tfunction validate_add() {\r\n         if (document.deploy.GO_BUTTON_PRESS.value == '1') {\r\n             alert('Please press the Go button to update the WAR file location.');\r\n             return false;\r\n         }\r\n\r\n\t\tstripSpaces(document.deploy.uri);\r\n\t\tstripSpaces(document.deploy.path);\r\n\t\r\n                if (isEmpty(document.deploy.warfile.value) ) \r\n                {\r\n\t\t\talert(\"Invalid WAR file\");\r\n\t\t\treturn false;\r\n                }\r\n                if (!isEmpty(document.deploy.uri.value) ) \r\n                {\r\n\t\t  if(isWhitespace(document.deploy.uri.value) )\r\n\t\t  {\r\n\t\t\talert(\"Invalid URI\");\r\n\t\t\treturn false;\r\n\t\t  }\r\n                }\r\n                else\r\n                {\r\n\t\t\talert(\"Invalid URI\");\r\n\t\t\treturn false;\r\n\t\t}\r\n\r\n\t\tif (! (document.deploy.uri.value.charAt(0) == \"/\"))\r\n \t\t{\r\n\t\t \talert(\"Invalid URI\");\r\n\t\t\treturn false;\r\n\t\t}\r\n\t\tif (!((document.deploy.uri.value).match(regExpURI)))\r\n                {\r\n                        alert(\"Invalid URI\");\r\n                        return false;\r\n                }\r\n                if (!isEmpty(document.deploy.path.value) ) \r\n                {\r\n\t\t  if (!(isWhitespace(document.deploy.path.value)))\r\n                  {\r\n\t\t\tif (!((document.deploy.path.value).match(regExp)))\r\n                \t{\r\n                       \t\talert(\"Invalid Directory\");\r\n                        \treturn false;\r\n\t\t\t}\r\n                  }\r\n                }\r\n                else\r\n                {\r\n\t\t\talert(\"Invalid Directory\");\r\n\t\t\treturn false;\r\n\t\t}\r\n\t\treturn true;\r\n\t}\r\n\r\n\tfunction isWhitespace(s)\r\n\t{   var i,c;\r\n \r\n    \t\t// Is s empty?\r\n    \t\tif (isEmpty(s)) return true;\r\n \r\n    \t\t// Search through string's characters one by one\r\n    \t\t// until we find a non-whitespace character.\r\n    \t\t// When we do, return false; if we don't, return true.\r\n \r\n    \t\tfor (i = 0; i < s.length; i++)\r\n    \t\t{\r\n       \t\t\t// Check that current character isn't whitespace.\r\n       \t\t\tc = s.charAt(i);\r\n\r\n       \t\t\tif (!(whitespace.indexOf(c) != -1 )) return false;\r\n    \t\t}\r\n    \r\n    \t\t// All characters are whitespace.\r\n    \t\treturn true;\r\n\t}\r\n\r\n\tfunction isEmpty(s)\r\n\t{\r\n    \t\tif (s == null || s.length == 0) return true;\r\n    \t\treturn false;\r\n\t}\r\n\r\n\tfunction stripSpaces(textElement) {\r\n    \t\tvar x = textElement.value;\r\n    \t\twhile (x.substring(0,1) == ' ') x = x.substring(1);\r\n    \t\twhile (x.substring(x.length-1,x.length) == ' ') x = x.substring(0,x.length-1);\r\n    \t\ttextElement.value = x;\r\n\t}\r\n\r\n\r\n\t function  areEqual(str1,str2)\r\n\t{ \r\n\t\tif (str1.length == str2.length) \r\n\t\t{ \r\n\t\t\tvar count =0;\r\n\t\t\tfor( count =0 ;count <str1.length; count++) \r\n\t\t\t{\r\n\t\t\t     if (!( str1.charAt(count) == str2.charAt(count))) \r\n\t\t\t\treturn false; \r\n\t\t\t}\r\n\t\t\treturn true;\r\n\t\t}  else \r\n\t\t\treturn false;\r\n\t}\r\n\r\n \tfunction redirectToOtherJSP()\r\n\t{\r\n\t\tvar vsid = document.deploy.VS_ID.value;\r\n\t\tvar idx = document.deploy.filelocation.selectedIndex;\r\n\t\tvar loc  = document.deploy.filelocation.options[idx].value;\r\n        document.deploy.GO_BUTTON_PRESS.value = '0';\r\n                var _uri = document.deploy.uri.value;\r\n                var _dir = document.deploy.path.value;\r\n                var _warfile=document.deploy.warfile.value;\r\n                if( _warfile != null)\r\n                   document.location = \"deploy.jsp?VS_ID=\" + vsid + \"&type=\" + loc +\"&uri=\" + _uri + \"&path=\" + _dir +\"&warfile=\"+_warfile;\r\n                else\r\n                   document.location = \"deploy.jsp?VS_ID=\" + vsid + \"&type=\" + loc +\"&uri=\" + _uri + \"&path=\" + _dir;\r\n        }\r\n\t</SCRIPT>\r\n\t</HEAD>\r\n\t<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\t<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n\r\n\t<FORM NAME=\"deploy\" METHOD=\"POST\" ");
	  out.print( enctype );
	  out.write(" ACTION=\"webappdeploy\" onSubmit=\"return validate_add()\">\r\n\t<INPUT type=\"hidden\" name=\"VS_ID\" value=\"");
	  out.print(htmlEscape(vsid) );
	  out.write("\" >\r\n\r\n        <table BORDER=\"0\"  BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n    \t  <TR>\r\n   \t     <TD NOWRAP><b><FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\">Deploy Web Application</FONT></b></TD>\r\n  \t  </TR>\r\n\t</table>\r\n\r\n\t<TABLE NAME=\"addTable\" CELLSPACING=\"8\" BORDER=\"0\">\r\n\r\n\t<TR><TD align=\"left\" NOWRAP > \r\n\t<FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=3>\r\n        <B>WAR File On:</B></FONT>\r\n\t</TD><TD>\r\n        <SELECT NAME=\"filelocation\" onChange=\"document.deploy.GO_BUTTON_PRESS.value='1'\" TITLE=\"Choose where to deploy WAR file\">\r\n                <OPTION VALUE=\"local\" ");
	  // Only "local" or "remote" marks an option SELECTED. Any other type value leaves both
	  // unmarked.
	  out.print(type.equals("local") ? "SELECTED":"" );
	  out.write(">  Local Machine\r\n                <OPTION VALUE=\"remote\" ");
	  out.print(  type.equals("remote") ? "SELECTED":"" );
	  out.write("> Server Machine\r\n        </SELECT>\r\n        <INPUT TYPE=\"HIDDEN\" NAME=\"GO_BUTTON_PRESS\" VALUE=\"0\">\r\n        <INPUT TYPE=\"BUTTON\" NAME=\"GO_BUTTON\" TITLE=\"Go\" VALUE=\"Go\" ONCLICK=\"redirectToOtherJSP();\" ONKEYPRESS=\"redirectToOtherJSP();\"></td>\r\n        </TR>\r\n\r\n\t<TR><TD align=\"left\" NOWRAP > \r\n\t<FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n\t<B>WAR File Path:</B></FONT>\r\n\t</TD><TD>\r\n        ");
	  
	    // The warfile value is echoed only into the text field. The file input is written without
	    // a value.
	    String warfile = request.getParameter("warfile");
	    if (inputType.equals("file")) {
        
	  out.write("\r\n\t<INPUT type=\"");
	  out.print(inputType );
	  out.write("\" name=\"warfile\" size=50 TITLE=\"Browse and select the WAR file path\" >\r\n        ");
	
	    } else{
        
	  out.write("\r\n\t<INPUT type=\"");
	  out.print(inputType );
	  out.write("\" name=\"warfile\" value=\"");
	  out.print(htmlEscape(warfile) );
	  out.write("\"size=50 TITLE=\"Enter/Edit the WAR file path\" >\r\n        ");
	
	    }
        
	  out.write("\r\n\t</TD></TR>\r\n\r\n\t<TR><TD align=\"left\" NOWRAP>\r\n\t<FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE =\"3\">\r\n\t<B>Application URI: </B></FONT>\r\n \t</TD><TD>\r\n        ");
	 
	   String uri = request.getParameter("uri");
	   // A uri from a prior Go reload is prefilled. Otherwise the field starts empty.
	   if (uri != null) {
        
	  out.write("\r\n        <INPUT type=\"text\" name=\"uri\" value=\"");
	  out.print(htmlEscape(uri) );
	  out.write("\" size=50 TITLE=\"Edit the application URI\">\r\n        ");
	
	   }
           else {
        
	  out.write("\r\n\t<INPUT type=\"text\" name=\"uri\" size=50 TITLE=\"Enter the application URI\">\r\n        ");
	
	   } 
        
	  out.write("\r\n\t</TD></TR>\r\n\r\n\t<TR><TD align=\"left\" NOWRAP> \r\n\t<FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n\t<B>Installation Directory:</B></FONT>\r\n \t</TD><TD>\r\n        ");
	 
	   String path = request.getParameter("path");
           // Default installation directory: the cleaned install root, then the instance name,
           // "webapps" and the VS_ID. If INSTANCE_NAME or VS_ID is absent, string concatenation
           // puts the text "null" in its place.
           if (path == null)
	       path = SlashUtil.de_slashes(sRoot) +"/"+ serverInst +"/webapps/"+ vsid;
	   if (path != null) {
        
	  out.write("\r\n       <INPUT type=\"text\" name=\"path\" value=\"");
	  out.print(htmlEscape(path) );
	  out.write("\" size=50 TITLE=\"Edit the installation directory\">\r\n       ");
	
	   }
           else {
        
	  out.write("\r\n\t<INPUT type=\"text\" name=\"path\" size=50 TITLE=\"Enter the installation directory\" >\r\n        ");
	
	   } 
        
	  out.write("\r\n\t</TD></TR>\r\n\r\n\t</TABLE>\r\n\r\n\t<BR><BR>\r\n\t");
	
	String helpToken = "webapp_deploy";
	
    
    {   //-- block begin
	// Writes the help footer for the token "webapp_deploy" into the page through the same writer.
	// The true argument flushes buffered output before the include.
	JspRuntimeLibrary.include(request,response,"footer_help.jsp?token=" + helpToken+"", out,true);
	// If the included page set the forward marker, the rest of the page is skipped. The finally
	// block still releases the PageContext.
	if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
    }   //-- block end
    
	  // Stores the current page URL in the adminReferer cookie, with its path limited to
	  // /<instance>/.
	  out.write("\r\n\t</FORM>\r\n <script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
	  out.print( jsEscape(serverInst) );
	  out.write("/';\r\n</SCRIPT>\r\n</HTML>\r\n");
	} catch (Throwable e) {
		// Buffered but unsent output is discarded so the error handling does not follow a partial
		// page. This works only while the buffer has not been flushed.
		if (out != null && out.getBufferSize() != 0)
		    out.clearBuffer();
		// Error handling goes through the PageContext when one exists. Otherwise the error is
		// wrapped in a ServletException.
		if (pageContext != null) pageContext.handlePageException(e);
		else throw new ServletException(e);
	} finally {
                _jspx_releaseTags(t, null);
		// Each PageContext obtained from the factory is returned to it, including on early return
		// or exception.
		if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
	}
    }

    /**
     * Walks up from t through its parents until it reaches parent or null, releasing each tag on
     * the way. Exceptions from release are swallowed so the remaining tags are still released.
     * Called with t null, as here, it does nothing.
     */
    static private void _jspx_releaseTags(Tag t, Tag parent) {
	while ((t != parent) && (t != null)) {
	    Tag oldObj = t;
	    t = t.getParent();
	    try{ oldObj.release(); }catch(Exception ex) {}
	 }
    }
}
