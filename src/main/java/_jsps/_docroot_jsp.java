/*
 * Renders a form that lists each virtual server's ID with an editable document-root field and
 * posts to "docroot", for the instance named by INSTANCE_NAME. _jspService writes a header and a
 * client-side validation script, then gets or creates a request-scoped DocRootBean. It initialises
 * the bean with the install root, instance and CLASS_NAME and takes the virtual server IDs from
 * it; when there are none, a warning replaces the form. Each row shows an ID with a hidden id
 * input and a text input filled from getFileName. After the rows come a hidden LAST_MODIFIED_TIME
 * from AdminConfig, an included help footer and the referer cookie script.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;
import com.sun.web.admin.beans.DocRootBean;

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

public class _docroot_jsp extends HttpJspBase 
{


  public void jspInit()
  {
	// Read once when the container initialises this instance; it is passed to the bean's init, and
	// AdminConfig uses it to locate server.xml.
	sRoot = System.getProperty("com.sun.web.installRoot");
  }


  String sRoot;

  /**
   * A static flag shared by all instances; the double check in _jspService lets later requests
   * skip the lock.
   */
  private static boolean _jspx_inited = false;
  public final void _jspx_init() throws JspException
  {
  }

  public void _jspService(HttpServletRequest  request,
			  HttpServletResponse response)
    throws IOException, ServletException
  {
    JspFactory _jspFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Tag fragment = null;


    try {
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }

      _jspFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=ISO-8859-1");
      // needsSession is true, so a session exists below.
      pageContext = _jspFactory.getPageContext(this, request, response,
			"", true, 8192, true);

      session = pageContext.getSession();

      out = pageContext.getOut();



      out.write("<html>\r\n<head><title>Document Root Settings </title></head>\r\n<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n<TR>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Document Root Settings</B></FONT></TD>\r\n</TR>\r\n</TABLE>\r\n");
      // With one row, document.docroot.id is a single element with a value, so only that field is
      // checked; a match falls off the end of validate without returning a value, which does not
      // cancel the submit. With several rows, every non-empty docroot field must match regExp. The
      // first non-space character must be a letter, $, :, slash, backslash or underscore, so
      // "/var/www" passes and "9docs" fails; empty fields always pass.
      out.write("\r\n<SCRIPT language = \"Javascript\">\r\n//var regExp = /^\\s*[\\\\:_\\s\\/A-Za-z]+[A-Za-z0-9_\\.\\/]*\\s*$/;\r\nvar regExp = /^\\s*[\\\\$:\\s\\/A-Za-z_]+[\\\\$:\\s\\/A-Za-z0-9_\\.\\-]*\\s*$/;\r\n\r\nfunction validate()\r\n{\r\n   var theOpt = document.docroot.id;\r\n   var docRoot = document.docroot.docroot;\r\n   if ( theOpt.value )\r\n   {\r\n           if (isEmpty(docRoot.value))\r\n           {\r\n                   return true; \r\n           }\r\n           else \r\n           {\r\n               if( !((docRoot.value).match(regExp)))\r\n               {\r\n                   alert(\"Invalid document root\");\r\n                   return false;\r\n               }\r\n           }\r\n   }\r\n   else\r\n   {\r\n      for(var i = 0;i <theOpt.length; i++)\r\n      {\r\n           if (!isEmpty(docRoot[i].value))\r\n           {\r\n              if( !((docRoot[i].value).match(regExp)))\r\n              {\r\n                   alert(\"Invalid document root\");\r\n                   return false;\r\n              }\r\n           }\r\n      }\r\n      return true;\r\n   }\r\n}\r\n\r\n// Check whether string s is empty.\r\nfunction isEmpty(s)\r\n{\r\n    if (s == null || s.length == 0) return true;\r\n    return false;\r\n}\r\n</SCRIPT>\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n");
// May be null; the same value goes to the bean's init, to getXmlLastModified and to the cookie
// path.
String sinstance = request.getParameter("INSTANCE_NAME");
      out.write("\r\n");
DocRootBean docRootPopulate = null;
      // The bean lives in request scope, so a concurrent request of the same session cannot
      // re-initialise it while this page reads it.
      synchronized (request) {
        // Request scope reuses a bean already stored under this name earlier in the same request,
        // so init below runs again on that bean rather than on a new one.
        docRootPopulate = (com.sun.web.admin.beans.DocRootBean) pageContext.getAttribute("docRootPopulate", PageContext.REQUEST_SCOPE);
        if (docRootPopulate == null){
          try {
	    docRootPopulate = (com.sun.web.admin.beans.DocRootBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.DocRootBean");
	  } catch (ClassNotFoundException exc) {
            throw new InstantiationException(exc.getMessage());
	  } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.DocRootBean", exc);
          }
          pageContext.setAttribute("docRootPopulate", docRootPopulate, PageContext.REQUEST_SCOPE);
        }
      }
      out.write("\r\n");
String classname = request.getParameter("CLASS_NAME");
      out.write("\r\n");

	// The bean is initialised with the current root, instance and class name.
	docRootPopulate.init(sRoot, sinstance, classname);
        // noOfVs stays 0 when getVsIds returns null, so a null result and an empty array both lead
        // to the warning.
        int noOfVs = 0;
	String[] vsIds = docRootPopulate.getVsIds();
        if ( vsIds!=null )
           noOfVs = vsIds.length;
	if (noOfVs <=0 ){
      out.write("\r\n<P>\r\n<center><b><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" color=#AA0000>WARNING:</FONT> You do not have any Virtual Servers configured.</FONT></b></center>\r\n");
	}
	else{
      out.write(" \r\n<P>\r\n<form method=POST ACTION=\"docroot\" name=docroot onSubmit=\"return validate()\">\r\n<table width=50% border=1>\r\n<tr>\r\n<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER>\r\nID\r\n</B></CENTER></font></tH>\r\n<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER>\r\nDocument Root\r\n</B></CENTER></font></tH>\r\n</tr>\r\n");
// Every row repeats the names id and docroot, so the POST carries them as parallel lists in row
// order; the validation script uses the same order to index docroot[i].
for ( int i =0; i <noOfVs; i++) {
      out.write("\r\n\r\n\r\n<tr>\r\n<TD scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n");
      out.print(vsIds[i]);
      out.write("\r\n<input TYPE=\"hidden\" NAME=\"id\" SIZE=\"9\" VALUE=");
      out.print(vsIds[i]);
      out.write(">\r\n</FONT></td>\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<input TYPE=\"text\" NAME=\"docroot\" TITLE=\"Enter/Edit the document root\" SIZE=\"40\" VALUE=\"");
      out.print(docRootPopulate.getFileName(vsIds[i]));
      out.write("\"> \r\n</FONT></td>\r\n</tr>\r\n");
}
      out.write("\r\n</table>\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");
      // Sends the modification time of this instance's server.xml, read while the page is
      // rendered, back with the form.
      out.print(AdminConfig.getXmlLastModified(sRoot, "server.xml", sinstance));
      out.write("\r\n<br><br>\r\n");String footer_help="footer_help.jsp?token=docroot";
      out.write("\r\n");
	
      // This include flushes first, so everything buffered so far is sent; after this point the
      // catch block's clearBuffer can no longer take that text back.
      JspRuntimeLibrary.include(request, response, footer_help + "", out, true);if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
      out.write("\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
      out.print(escapeHtml(sinstance));
      out.write("/';\r\n</SCRIPT>\r\n</form>\r\n");
}
      out.write("\r\n\r\n</BODY>\r\n</html>\r\n");
    } catch( Throwable ex) { 
      // Buffered output is discarded only when out has a buffer; handlePageException then takes
      // over, and without a page context the error is rethrown as a ServletException.
      if (out != null  &&  out.getBufferSize() != 0)
         out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(ex);
      else throw new ServletException(ex);
    } finally {
     _jspx_releaseTags(fragment, null);
     // Runs on every path, including the early return after the footer include.
     if( _jspFactory != null) _jspFactory.releasePageContext(pageContext);
    }
  }

  // Escapes markup characters of request values echoed into the page; null stays null.
  private static String escapeHtml(String value)
  {
    if (value == null) return null;
    // Escaped text can outgrow the initial capacity: "<" becomes "&lt;", four characters for one.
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

  /**
   * Releases each tag from fragment up the getParent chain until it reaches parent or null;
   * exceptions from release are swallowed so the remaining tags are still released.
   */
  private static void _jspx_releaseTags(Tag fragment, Tag parent)
  {
    while (fragment != parent && fragment != null) {
      Tag currentFragment = fragment;
      fragment = fragment.getParent();
      try {
        currentFragment.release();
      } catch (Exception ex) {}
    }
  }

}
