/*
 * Renders a form that picks one ACL file of a server instance plus an edit or delete action, and
 * posts it to createacl. Each request reads INSTANCE_NAME and CLASS_NAME, gets or creates a
 * request-scoped ACL bean, and calls its init with the install root from jspInit. It then reads
 * the file names and their count from the bean to build the selector. A hidden field carries the
 * server.xml last-modified value for the instance, and a client-side validate asks for
 * confirmation before a delete is submitted. Errors go to the page context's handler, and the page
 * context is released in finally.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;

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

public class _createAcl_jsp extends HttpJspBase {


   /**
    * Install root from a system property, set once in jspInit; it feeds both the bean's init and
    * the server.xml lookup for the hidden field.
    */
   String sRoot;

   public void jspInit() {
 
    sRoot = System.getProperty("com.sun.web.installRoot");

  }



  /**
   * Static and shared by all instances; it is set after the empty _jspx_init first runs.
   */
  private static boolean _jspx_inited = false;
  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse  response)
        throws IOException, ServletException {
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    _createAcl_jsp page = this;
    Tag _jspx_Tag = null;
  Tag _parent = null;
  try {
    // The outer test avoids the lock once initialised, and the inner test stops a waiting thread
    // from running the init again.
    if (!_jspx_inited) {
      synchronized(this) {
        if (!_jspx_inited) {
          _jspx_init();
          _jspx_inited = true;
        }
      }
    }
    _jspxFactory = JspFactory.getDefaultFactory();
    response.setContentType("text/html;charset=ISO-8859-1");
    // The arguments mean a session is required, with an 8192-byte buffer and autoflush on.
    pageContext = _jspxFactory.getPageContext(this, request, response,
                "", true, 8192, true);
    application = pageContext.getServletContext();
    config = pageContext.getServletConfig();
    session = pageContext.getSession();
    out = pageContext.getOut();
    
    out.write("<HTML>\r\n<HEAD>\r\n<TITLE>Edit ACL File </TITLE>\r\n");
    // With flush true, the buffer is sent before the include runs, so the error handler can no
    // longer clear the head written so far.
    org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "insert_css.jsp" + "", out, true);
    // A forward from the stylesheet page ends this page here.
    if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;

    // validate blocks submission only when Delete is chosen and the user declines the confirm;
    // with Edit the form is posted without a prompt.
    out.write("\r\n</HEAD>\r\n\r\n<SCRIPT language = \"Javascript\" >\r\n\r\n// whitespace characters\r\nvar whitespace = \" \\t\\n\\r\";\r\nvar commachar = \",\";\r\n\r\nfunction validate()\r\n{\r\n\r\n //if (isWhitespace(document.createAcl.file.value))\r\n //{\r\n //  alert(\"Id/File cannot be blank or Id should not contain any character like ,...\"); \r\n //  return false;\r\n //}\r\n\r\n if (document.createAcl.ModifyOption.options[document.createAcl.ModifyOption.selectedIndex].value == \"delete\")\r\n {\r\n   if (!(confirm(\"Do you want to delete the ACL file \" + document.createAcl.name.options[document.createAcl.name.selectedIndex].value)))\r\n   {\r\n      return false;\r\n   }\r\n }\r\n return true;\r\n}\r\n\r\n// Check whether string s is empty.\r\n\r\nfunction isEmpty(s)\r\n{   return ((s == null) || (s.length == 0))\r\n}\r\n\r\nfunction isComma(s)\r\n{\r\n        var i,c;\r\n    for (i = 0; i < s.length; i++)\r\n    {\r\n       // Check that current character isn't comma.\r\n       c = s.charAt(i);\r\n\r\n       if (commachar.indexOf(c) != -1 ) return true;\r\n    }\r\n        return false;\r\n}\r\n\r\n\r\n// Returns true if string s is empty or \r\n// whitespace characters only.\r\n\r\nfunction isWhitespace (s)\r\n{   var i;\r\n\r\n    // Is s empty?\r\n    if (isEmpty(s)) return true;\r\n\r\n    // Search through string's characters one by one\r\n    // until we find a non-whitespace character.\r\n    // When we do, return false; if we don't, return true.\r\n\r\n    for (i = 0; i < s.length; i++)\r\n    {   \r\n        // Check that current character isn't whitespace.\r\n        var c = s.charAt(i);\r\n\r\n        if (whitespace.indexOf(c) == -1) return false;\r\n    }\r\n\r\n    // All characters are whitespace.\r\n    return true;\r\n}\r\n\r\n</SCRIPT>\r\n\r\n");
    out.write("\r\n\r\n");
    out.write("\r\n\r\n");
    out.write("\r\n\r\n");
 
	com.sun.web.admin.beans.AclBean acl_create = null;
        // The AclBean is kept per request, so two concurrent requests in one session each use
        // their own.
        synchronized ( request ) {
 		acl_create = (com.sun.web.admin.beans.AclBean) pageContext.getAttribute( "acl_create", PageContext.REQUEST_SCOPE );
		if ( acl_create == null ) {
			try {
				acl_create = (com.sun.web.admin.beans.AclBean) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.AclBean");
			}
			catch ( ClassNotFoundException exc ) {
				// This is not a ServletException; the outer catch receives it and passes it to
				// handlePageException.
				throw new InstantiationException(exc.getMessage());
			}
			catch ( Exception exc ) {
				throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.AclBean" ,exc);
			}
			// Later lookups of acl_create in the same request reuse this instance.
			pageContext.setAttribute( "acl_create", acl_create, PageContext.REQUEST_SCOPE );
		}
	}
    out.write("\r\n");

    // The instance name may be null; it goes unchanged to init and to the server.xml lookup.
    String instance = request.getParameter("INSTANCE_NAME");
    
    out.write("\r\n");

    String className = request.getParameter("CLASS_NAME");
    
    out.write("\r\n\r\n");

  // init loads the bean for the instance and class given in this request.
  acl_create.init(sRoot, instance, className);
    
    out.write("\r\n");
// Must follow init, which loads the data these getters return.
String aclFiles[] = acl_create.getAllAclFiles();
    
    out.write("\r\n");

 // The count bounds the option loop below, not aclFiles.length.
 int count = acl_create.getCount();
    
    out.write("\r\n\r\n<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n  <TR>\r\n   <TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Edit ACL File </B></FONT></TD>\r\n  </TR>\r\n</TABLE>\r\n</FONT>\r\n<P>\r\n\r\n<form name=createAcl method=POST action=createacl onSubmit=\"return validate()\">\r\n\r\n<TABLE>\r\n<table width=50% border=1>\r\n<tr>\r\n<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER>\r\nOption\r\n</B></CENTER></font></tH>\r\n<TH BGCOLOR=\"#9999cc\"  scope=\"col\"  NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER>\r\nACL File\r\n</B></CENTER></font></tH>\r\n</tr>\r\n\r\n<tr>\r\n<TD scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<select NAME=\"ModifyOption\" TITLE=\"Select 'Edit'or 'Delete' action to apply on a ACL file\">\r\n<option value=\"edit\"> Edit \r\n<option value=\"delete\"> Delete\r\n</select>\r\n</FONT></td>\r\n\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<SELECT name=\"name\" TITLE=\"Choose the ACL file\">\r\n<OPTION VALUE=\"");
    // The first file is written as the SELECTED option, so the form starts with it chosen.
    out.print(aclFiles[0]);
    out.write("\" SELECTED>");
    out.print(aclFiles[0]);
    out.write("\r\n");
// Counting starts at 1 because entry 0 is already written. The count from getCount must not exceed
// aclFiles.length.
for (int i = 1; i < count; i++){
    
    out.write("\r\n<OPTION VALUE=\"");
    out.print(aclFiles[i]);
    out.write("\">");
    out.print(aclFiles[i]);
    out.write("\r\n");
}
    
    out.write("\r\n</SELECT>\r\n</FONT></td>\r\n</tr>\r\n</TABLE>\r\n\r\n<P>\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");
    // Posted back with the form as LAST_MODIFIED_TIME; the value is printed without quotes around
    // it.
    out.print(AdminConfig.getXmlLastModified(sRoot, "server.xml", instance));
    out.write("\r\n\r\n");
    out.write("\r\n");
    // The help footer is chosen by the token in its query. A forward from it ends this page, the
    // same as the CSS include.
    org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "footer_help.jsp?token=createAcl", out, true);
    if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;

    // Stores the current URL in an adminReferer cookie scoped to the instance's path.
    out.write("\r\n</center>\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
    out.print(escapeHtml(instance));
    out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</body>\r\n</html>\r\n");
  } catch (Throwable t) {
    // Clears only what is still buffered; output flushed by an earlier include has already been
    // sent.
    if (out != null && out.getBufferSize() != 0)
      out.clearBuffer();
    if (pageContext != null) pageContext.handlePageException(t);
    else throw new ServletException(t);
  } finally {
    // Both tag references are null here, so nothing is released.
    _jspx_releaseTags(_jspx_Tag, _parent);
    if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
  }
  }

  /**
   * Releases each tag from the given one up its parent chain, stopping at parent or null; an
   * exception from one release is ignored so the walk continues.
   */
  private static void _jspx_releaseTags(Tag _jspx_t, Tag parent) {
    while (_jspx_t != parent && _jspx_t != null) {
      Tag _jspx_ot = _jspx_t;
      _jspx_t = _jspx_t.getParent();
      try {
        _jspx_ot.release();
      } catch (Exception ex) {
      }
    }
  }

  // escapes request values written into the page markup and quoted script strings
  private static String escapeHtml(String value) {
    // A null value returns null, which JspWriter.print writes as "null"; for example, O'Neil
    // becomes O&#39;Neil.
    if (value == null) return null;
    // The capacity starts at the input's length and grows as entities are appended.
    StringBuffer escaped = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': escaped.append("&amp;"); break;
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '"': escaped.append("&quot;"); break;
        case '\'': escaped.append("&#39;"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }
}
