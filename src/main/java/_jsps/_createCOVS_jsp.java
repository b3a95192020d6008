/*
 * Renders the HTML page for adding a class of virtual servers: a form with a name ("id") field and
 * a docroot field, checked in the browser by embedded JavaScript before it is POSTed to
 * "createcovs". jspInit stores the install root in sRoot once per servlet instance. _jspService
 * combines sRoot with the INSTANCE_NAME request parameter to get server.xml's last-modified value
 * for a hidden field, includes a footer page, and writes a script that sets a cookie scoped to the
 * instance. escapeJs keeps the instance name inside a single-quoted JavaScript string, and
 * _jspx_releaseTags runs in the finally block to free tag handlers.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;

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

public class _createCOVS_jsp extends HttpJspBase {

	/**
	 * Install root shared by every request on this instance; it is set once in jspInit and only
	 * read afterwards. It is null when the system property is unset, and it is passed unchanged to
	 * AdminConfig.
	 */
	String sRoot ;

	public void jspInit(){
		// Runs once when the servlet is initialised, before any request reaches _jspService.
		sRoot = System.getProperty("com.sun.web.installRoot") ;
	}

	/**
	 * Static, so the one-time _jspx_init call is guarded for every instance of this class, not per
	 * instance.
	 */
	private static boolean _jspx_inited = false;

    /**
     * Empty hook, so flipping _jspx_inited has no side effect beyond the flag itself.
     */
    public final void _jspx_init() throws JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        JspWriter out = null;
        JspWriter _jspx_out = null;
        // No handler is ever stored here, so the finally block passes null and the release loop
        // exits at once.
        Tag _jspx_lastTags[] = new Tag[2];
        try
        {
            // The outer test skips the lock on every later request, and the inner test under the
            // lock stops two first requests from both running the init.
            if(!_jspx_inited)
            {
                synchronized(this)
                {
                    if(!_jspx_inited)
                    {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // Set before the page context and writer are obtained, so the ISO-8859-1 charset
            // applies to everything written.
            response.setContentType("text/html;charset=ISO-8859-1");
            // Requests no error page (""), a session (true), an 8192-byte buffer and autoflush
            // (true).
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            out = pageContext.getOut();
            // Kept separately so the catch block can still reach the writer to clear its buffer.
            _jspx_out = out;
            out.write("<HTML>\r\n<HEAD>\r\n<TITLE>Add a Class of Virtual Servers </TITLE>\r\n</HEAD>\r\n\r\n");




            // regExp1 accepts a class name that starts with a letter, followed by letters, digits,
            // "_", "." or "-", with optional surrounding whitespace: "web-1.a" passes and "1web"
            // fails. regExp also lets a docroot start with "_", "\", "$", ":", "/" or whitespace,
            // so "/var/docs" and "C:\docs" pass.
            out.write("<SCRIPT language = \"Javascript\" >\r\n\r\n// whitespace characters\r\nvar whitespace = \" \\t\\n\\r\";\r\n//var regExp1 = /^\\s*[A-Za-z]+\\w*\\s*$/;\r\nvar regExp1 = /^\\s*[A-Za-z]+[A-Za-z0-9_\\.\\-]*\\s*$/;\r\n//var regExp = /^\\s*[\\\\$:\\s\\/A-Za-z]+[\\\\$:\\s\\/A-Za-z0-9_]*\\s*$/;\r\nvar regExp = /^\\s*[\\\\$:\\s\\/A-Za-z_]+[\\\\$:\\s\\/A-Za-z0-9_\\.\\-]*\\s*$/;\r\nvar commachar = \",\";\r\n\r\n");
            // Checks run in a fixed order: blank id, non-ASCII id, id pattern, blank or
            // comma-containing docroot, then docroot pattern. The first failure shows an alert and
            // returns false, which onSubmit uses to cancel the POST.
            out.write("function validate()\r\n{\r\n\r\n if (isWhitespace(document.createCOVS.id.value) ) \r\n {\r\n   alert(\"ID cannot be blank\");\r\n   return false;\r\n }\r\n else if(!isAscii(document.createCOVS.id.value))\r\n {\r\n  alert(\"Non-Ascii characters are not accepted for Class name\");\r\n  return false;\r\n }\r\n else if(!((document.createCOVS.id.value).match(regExp1)))\r\n {\r\n      alert(\"Class name should be an identifier\");\r\n\treturn false;\r\n }\t\r\n if (isWhitespace(document.createCOVS.docroot.value) || isComma(document.createCOVS.docroot.value) )\r\n {\r\n      alert(\"Please provide a valid document root\");\r\n      return false;\r\n }\r\n else\r\n if(!((document.createCOVS.docroot.value).match(regExp)))\r\n {\r\n      alert(\"Invalid document root\");\r\n\treturn false;\r\n }\t\r\n     return true;\r\n return  false;\r\n}\r\n\r\n");
            // A character code above 0x7f makes the whole value fail, so "café" is rejected.
            out.write("function isAscii(s)\r\n{\r\n    var i, c;\r\n\r\n    for(i = 0; i < s.length; i++)\r\n    {\r\n       c = s.charCodeAt(i);\r\n       if(c > 0x7f || c < 0)\r\n       {\r\n          return false;\r\n       }\r\n    }\r\n    return true;\r\n}\r\n\r\n");
            // isWhitespace treats an empty value as blank and counts only space, tab, LF and CR as
            // whitespace. isComma returns true on the first comma found.
            out.write("// Check whether string s is empty.\r\nfunction isEmpty(s)\r\n{\r\n    if (s == null || s.length == 0) return true;\r\n    return false;\r\n}\r\n\r\n\r\n// Returns true if string s is empty or\r\n// whitespace characters only.\r\n\r\nfunction isWhitespace(s)\r\n{  \r\n   var i,c;\r\n\r\n    // Is s empty?\r\n    if (isEmpty(s)) return true;\r\n\r\n    // Search through string's characters one by one\r\n    // until we find a non-whitespace character.\r\n    // When we do, return false; if we don't, return true.\r\n\r\n    for (i = 0; i < s.length; i++)\r\n    {\r\n       // Check that current character isn't whitespace.\r\n       c = s.charAt(i);\r\n\r\n       if (!(whitespace.indexOf(c) != -1 )) return false;\r\n    }\r\n\r\n    // All characters are whitespace.\r\n    return true;\r\n}\r\n\r\nfunction isComma(s)\r\n{\r\n        var i,c;\r\n    for (i = 0; i < s.length; i++)\r\n    {\r\n       // Check that current character isn't comma.\r\n       c = s.charAt(i);\r\n\r\n       if (commachar.indexOf(c) != -1 ) return true;\r\n    }\r\n        return false;\r\n}\r\n\r\n");
            out.write("</SCRIPT>\r\n\r\n");
            out.write("<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n  <TR>\r\n   <TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Add a Class of Virtual Servers</B></FONT></TD>\r\n  </TR>\r\n</TABLE>\r\n<P>\r\n\r\n");
            out.write("\r\n\r\n");
            out.write("\r\n\r\n");
            out.write("\r\n");

String selectedInstance;
{
	// Null when INSTANCE_NAME is absent; that null then reaches AdminConfig and escapeJs
	// unchanged.
	selectedInstance = request.getParameter("INSTANCE_NAME");
}

            out.write("\r\n\r\n");
            // The form posts only when validate() returns true.
            out.write("<form name=createCOVS method=POST action=createcovs  onSubmit=\"return validate()\">\r\n\r\n");
            out.write("<TABLE>\r\n<TR>");
            out.write("<TD ALIGN=\"left\" NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<B>Name: </B></FONT></TD>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<INPUT NAME=\"id\" SIZE=45 value=\"\"");
            out.write("size=");
            out.write("40");
            out.write(" TITLE=\"Enter a unique name for the new virtual server class\"> </FONT></TD>\r\n");
            out.write("</TR>\r\n");
            out.write("<TR>");
            out.write("<TD ALIGN=\"left\" NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<B>Class Docroot: </B></FONT></TD>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<INPUT NAME=\"docroot\" SIZE=45 value=\"\"");
            out.write("size=");
            out.write("40");
            out.write(" TITLE=\"Enter the docroot of the new virtual server class\"> </FONT></TD>\r\n");
            out.write("</TR>\r\n</table>\r\n<br><br>\r\n</pre>\r\n");
            // Sends server.xml's last-modified value for the selected instance back to createcovs
            // together with id and docroot.
            out.write("<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=" + AdminConfig.getXmlLastModified(sRoot, "server.xml", selectedInstance) + ">\r\n\r\n");

            // The footer page receives token=createCOVS as its query parameter.
            String footerPage = "footer_help.jsp?token=createCOVS" ;

            out.write("\r\n");
            // With flush set to true, the buffered HTML is flushed before the footer page writes
            // its own output.
            JspRuntimeLibrary.include(request, response, footerPage + "", out, true);
            // If the include marks javax.servlet.forward.seen as "true", the rest of the page,
            // including the closing form tag, is skipped; the finally block still runs.
            if ("true".equals(request.getAttribute("javax.servlet.forward.seen")))
                return;
            out.write("\r\n");
            // Scopes the adminReferer cookie to the instance path, so an instance named "https-a"
            // gives path=/https-a/. If escapeJs returns null, JspWriter.print writes "null".
            out.write("<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
            out.print( escapeJs(selectedInstance) );
            out.write("/';\r\n</SCRIPT>\r\n");
            out.write("</form>\r\n</html>\r\n");
        } catch(Throwable t)
        {
            // The partially built page is discarded before the error is handled, so error output
            // is not appended to half-written HTML.
            out = _jspx_out;
            if(out != null)
                if(out.getBufferSize() != 0)
                    out.clearBuffer();
            if(pageContext != null)
            {
                // The page context handles the exception. The wrapping ServletException below is
                // thrown only if the failure happened before a context existed.
                pageContext.handlePageException(t);
                return;
            }
            throw new ServletException(t);
        }
        finally
        {
            // The factory releases the page context after the tags are released, and only when the
            // factory was obtained.
            _jspx_releaseTags(_jspx_lastTags[1], null);
            if(_jspxFactory != null)
                _jspxFactory.releasePageContext(pageContext);
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string in a script block.
    private static String escapeJs(String value)
    {
        // Null in, null out, so the caller prints "null" for a missing instance.
        if(value == null)
            return null;
        StringBuffer sb = new StringBuffer(value.length());
        for(int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch(c)
            {
                // Each character is handled on its own, so no escape sequence is processed twice.
                // For example, O'Neil becomes O\'Neil.
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                // "<" and ">" become \x3c and \x3e, so a value such as "</script>" cannot end the
                // surrounding script block.
                case '<': sb.append("\\x3c"); break;
                case '>': sb.append("\\x3e"); break;
                case '\r': sb.append("\\r"); break;
                case '\n': sb.append("\\n"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void _jspx_releaseTags(Tag tag, Tag stop)
    {
        // Walks up the parent chain from tag until it reaches stop or runs out of parents; with
        // stop null it goes to the root. An exception from one release is swallowed so the
        // remaining handlers are still released.
        while(tag != stop && tag != null)
        {
            Tag current = tag;
            tag = tag.getParent();
            try
            {
                current.release();
            } catch(Exception e) {}
        }
    }
}
