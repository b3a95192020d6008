/*
 * Serves the MIME editing page: it reads the install root once in jspInit, rejects an
 * INSTANCE_NAME that resolves outside that root, and writes an HTML form from the MIME types the
 * request-scoped bean returns. That root is used three times: by the path check, by the bean's
 * init, and by the server.xml timestamp lookup. Rendering stops early if the forward marker is set
 * after either of the two includes. Any Throwable goes to the page context's handler, and the
 * finally block always releases the page context.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;
import com.sun.web.admin.beans.MimeBean;

import java.beans.Beans;
import java.io.File;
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

/**
 * Renders the form for adding, editing or deleting MIME types of one server instance, and passes
 * the instance and class name from the request on to a request-held MimeBean.
 */
public class _createMime_jsp extends HttpJspBase {
   /**
    * Install root taken from a system property in jspInit and only read afterwards; it may be
    * null, which isWithinRoot treats as the current directory.
    */
   String sRoot;

   public void	jspInit() {
      sRoot = System.getProperty("com.sun.web.installRoot");
   }

   /**
    * Static, so one flag covers every instance of this class, although the lock below is taken on
    * the instance.
    */
   private static boolean _jspx_inited = false;

   final public void _jspx_init() throws JspException {
   }

   public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    _createMime_jsp _jspx_page = this;
try {
      // The first request runs the init hook; the second check stops a thread that waited on the
      // lock from running it again.
      if (_jspx_inited == false) {
        synchronized (this) {
          if (_jspx_inited == false) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // Set before the writer is obtained so that the ISO-8859-1 charset applies to all output.
      response.setContentType("text/html;charset=ISO-8859-1");
      // Arguments: no error page URL, a session is required, an 8192-character buffer and
      // auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      session = pageContext.getSession();
      out = pageContext.getOut();


      out.write("<HTML>\r\n<HEAD>\r\n<TITLE>Edit MIME File </TITLE>\r\n");
      JspRuntimeLibrary.include(request, response, "insert_css.jsp" + "", out, true);
      // After the include, a request attribute equal to "true" ends the page here; the finally
      // block still releases the page context.
      if ("true".equals(request.getAttribute("javax.servlet.forward.seen")))
        return;
      out.write("\r\n</HEAD>\r\n\r\n<SCRIPT language = \"Javascript\" >\r\n\r\n// whitespace characters\r\nvar whitespace = \" \\t\\n\\r\";\r\nvar commachar = \",\";\r\n\r\nfunction validate()\r\n{\r\n\r\n if (isWhitespace(document.createMime.file.value))\r\n {\r\n   alert(\"Id/File cannot be blank or Id should not contain any character like ,...\"); \r\n   return false;\r\n }\r\n else\r\n     return true;\r\n return  false;\r\n}\r\n\r\n// Check whether string s is empty.\r\n\r\nfunction isEmpty(s)\r\n{   return ((s == null) || (s.length == 0))\r\n}\r\n\r\nfunction isComma(s)\r\n{\r\n        var i,c;\r\n    for (i = 0; i < s.length; i++)\r\n    {\r\n       // Check that current character isn't comma.\r\n       c = s.charAt(i);\r\n\r\n       if (commachar.indexOf(c) != -1 ) return true;\r\n    }\r\n        return false;\r\n}\r\n\r\n\r\n// Returns true if string s is empty or \r\n// whitespace characters only.\r\n\r\nfunction isWhitespace (s)\r\n{   var i;\r\n\r\n    // Is s empty?\r\n    if (isEmpty(s)) return true;\r\n\r\n    // Search through string's characters one by one\r\n    // until we find a non-whitespace character.\r\n    // When we do, return false; if we don't, return true.\r\n\r\n    for (i = 0; i < s.length; i++)\r\n    {   \r\n        // Check that current character isn't whitespace.\r\n        var c = s.charAt(i);\r\n\r\n        if (whitespace.indexOf(c) == -1) return false;\r\n    }\r\n\r\n    // All characters are whitespace.\r\n    return true;\r\n}\r\n\r\n</SCRIPT>\r\n\r\n");
      out.write("\r\n\r\n");
 out.write("\r\n\r\n");
 out.write("\r\n\r\n");


  String sinstance = request.getParameter("INSTANCE_NAME"); 
  // A null instance skips the check and reaches the bean's init and the timestamp lookup as null;
  // a failing check aborts before any bean work.
  if (sinstance != null && !isWithinRoot(sRoot, sinstance))
    throw new ServletException("Invalid instance name");
  
 out.write("\r\n");


  String classname = request.getParameter("CLASS_NAME"); 
  
 out.write("\r\n");
 

  MimeBean mimeCreateBean = null;
  boolean mimeCreateBean_created =  false;

// The bean is kept per request, so two concurrent requests from one session each init their own
// bean.
synchronized (request)
      {
      mimeCreateBean = (MimeBean)pageContext.getAttribute("mime_create", PageContext.REQUEST_SCOPE);
      if ( mimeCreateBean == null )
      {
        mimeCreateBean_created = true;
        try
          {
            // Loads the bean through this class's loader; storing it in request scope below lets
            // later code in the same request find it.
            mimeCreateBean = (MimeBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.MimeBean");
          }
         catch ( ClassNotFoundException exc )
          {
            // This is thrown from inside a catch block, so the sibling catch below does not see it
            // and the outer Throwable handler takes it.
            throw new InstantiationException(exc.getMessage());
          }
        catch (Exception exc)
          {
            throw new ServletException(
              " Cannot create bean of class " + "com.sun.web.admin.beans.MimeBean", exc);
          }

      pageContext.setAttribute("mime_create", mimeCreateBean, PageContext.REQUEST_SCOPE);
      }
  }
 out.write("\r\n\r\n");
 // Runs on every request, so the bean reflects this request's instance and class name.
 mimeCreateBean.init(sRoot, sinstance, classname); 
 out.write("\r\n");
      // Entry 0 is written as the selected option below, so the array is expected to hold at least
      // one type; an empty one throws there and ends in the error handler.
      String mimeTypes[] = mimeCreateBean.getAllMimeTypes();
 out.write("\r\n\r\n\r\n<body class=\"DefBdy\" >\r\n<div class=\"TtlTxtDiv\">\r\n<h1 class=\"TtlTxt\">Edit MIME File</h1>\r\n</div>\r\n\r\n\r\n<form name=createMime method=POST action=createmime>\r\n\r\n<div class=\"TblMgn\">\r\n<table width=\"98%\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" class=\"Tbl\" title=\"\" summary=\"\">\r\n<caption class=\"TblTtlTxt\">\r\nDetails\r\n</caption>\r\n<tr>\r\n<td class=\"TblActTd\" colspan=\"6\" nowrap=\"nowrap\" align=\"left\">\r\n</td>\r\n</tr>\r\n<tr>\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Option\">Option</a></th>\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"MIME File\">MIME File</a></th>\r\n</tr>\r\n\r\n<tr>\r\n<TD NOWRAP> <div class=\"ConTblCl2Div\">\r\n<select NAME=\"Option\" TITLE=\"Select 'Add' to add a new MIME type\">\r\n<option value=\"add\" selected> Add\r\n</select>\r\n</div></td>\r\n<TD NOWRAP> <div class=\"ConTblCl2Div\">\r\n<input TYPE=\"text\" NAME=\"name\" SIZE=\"40\" VALUE=\"\" TITLE=\"Enter a new MIME type\">\r\n</div></td>\r\n</tr>\r\n\r\n<tr>\r\n<TD  NOWRAP> <div class=\"ConTblCl2Div\">\r\n<select NAME=\"Option\" TITLE=\"Choose the action to be applied on a MIME type\">\r\n");
 // With two or more types both Edit and Delete are offered, but with exactly one only Edit, so
 // this form never offers to delete the last type.
 if ( mimeTypes.length > 1) {
 out.write("\r\n<option value=\"edit\" selected> Edit\r\n<option value=\"delete\"> Delete\r\n");
 }
 else {
 out.write("\r\n<option value=\"edit\" selected> Edit\r\n");
 }
 out.write("\r\n</select>\r\n</div></td>\r\n<TD NOWRAP> <div class=\"ConTblCl2Div\">\r\n<SELECT name=\"name\" TITLE=\"Select the MIME type\">\r\n<OPTION VALUE=\"");
 out.print(mimeTypes[0]);
 out.write("\" SELECTED>");
 out.print(mimeTypes[0]);
 out.write("\r\n");
 	// Starts at 1 because entry 0 was already written with SELECTED.
 	for ( int i = 1; i < mimeTypes.length; i++ ) {
 out.write("\r\n<OPTION VALUE=\"");
 out.print(mimeTypes[i]);
 out.write("\">");
 out.print(mimeTypes[i]);
 out.write("\r\n");
 }  // end for
 out.write("\r\n</SELECT>\r\n</div></td>\r\n</tr>\r\n</TABLE>\r\n\r\n<P>\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");
 // The timestamp is written unquoted into the hidden field and is posted back with the form to
 // createmime.
 out.print(AdminConfig.getXmlLastModified(sRoot, "server.xml", sinstance));
 out.write("\r\n");

 out.write("\r\n\r\n");
 JspRuntimeLibrary.include(request, response, "footer_help.jsp?token=createMime", out, true);
      if ("true".equals(request.getAttribute("javax.servlet.forward.seen")))
        return;
 // Stores the current URL in an adminReferer cookie whose path is the instance name; escapeJs
 // keeps the name inside the quoted string, so an instance x'y yields path=/x\'y/.
 out.write("\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/"
 );
 out.print(escapeJs(sinstance));
 out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</body>\r\n</html>\r\n");
    } catch( Throwable t ) {
      // Drops any partial page output before error handling; skipped when the writer has no
      // buffer.
      if( out != null && out.getBufferSize() != 0 ) 
        out.clearBuffer(); 
      if( pageContext != null ) {
        pageContext.handlePageException(t);
        return;
      }
      throw new ServletException(t);
    } finally {
      // With null arguments the release loop never runs.
      _jspx_releaseTags( null, null );
      if( _jspxFactory != null ) _jspxFactory.releasePageContext(pageContext);
    }
  }

   // Checks that the named entry resolves to a location inside the given root folder
   private static boolean isWithinRoot(String root, String name) throws IOException {
      // Both paths are made canonical so that ".." and links are resolved before they are
      // compared; getCanonicalFile can throw IOException, which ends in the page's Throwable
      // handler.
      File base = new File(root == null || root.length() == 0 ? "." : root).getCanonicalFile();
      File target = new File(base, name).getCanonicalFile();
      String basePath = base.getPath();
      String targetPath = target.getPath();
      if (targetPath.equals(basePath)) return true;
      // The trailing separator stops a sibling such as /opt/webx from matching root /opt/web.
      // Example: with root /opt/web, "inst1" gives /opt/web/inst1 (true) and "../etc" gives
      // /opt/etc (false).
      String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
      return targetPath.startsWith(prefix);
   }

   // Escapes a value for use inside a single-quoted JavaScript string in a script block
   private static String escapeJs(String s) {
      // Null is passed through as null, not as an empty string.
      if (s == null) return null;
      StringBuffer sb = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         switch (c) {
            case '\\': sb.append("\\\\"); break;
            case '\'': sb.append("\\'"); break;
            case '"': sb.append("\\\""); break;
            // The angle brackets become hex escapes so the value cannot form a closing script tag.
            // Example: a'b< becomes a\'b\x3C.
            case '<': sb.append("\\x3C"); break;
            case '>': sb.append("\\x3E"); break;
            case '\r': sb.append("\\r"); break;
            case '\n': sb.append("\\n"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }

   /**
    * Walks from t up the parent chain and stops before limit or at null, releasing each tag on the
    * way. The parent is read before release is called, and a failing release is ignored so the
    * remaining tags are still released.
    */
   private static void _jspx_releaseTags(Tag t, Tag limit) {
      while (t != limit && t != null) {
         Tag tmp = t;
         t = t.getParent();
         try { tmp.release(); } catch (Exception ex) { ; }
      }
   }
}
