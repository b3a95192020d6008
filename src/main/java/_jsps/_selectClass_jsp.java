/*
 * Renders an HTML page listing the virtual server classes that the VSClasses bean reports for the
 * instance named in the INSTANCE_NAME parameter. jspInit reads the install root once per servlet
 * instance. Each request then passes that root and the instance to the bean's init and asks it for
 * getClasses. Each class becomes an option in a select, and the Manage button's script sends the
 * browser to ../class-<selected>/bin/classindex. If there are no classes, a warning is shown
 * instead, and the page always ends by setting an adminReferer cookie scoped to the escaped
 * instance name.
 */
package _jsps;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public
     class _selectClass_jsp extends org.apache.jasper.runtime.HttpJspBase
 {


  /**
   * Set once in jspInit and read by every request. It is null when the system property is not set.
   */
  String sRoot;

  public void jspInit() {
    sRoot = System.getProperty("com.sun.web.installRoot");

  }

  private static boolean _jspx_inited = false;
  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
  }
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    String  instance;


    try {
      // The inner test repeats the outer one because another thread may have set the flag while
      // this one waited for the lock.
      if (_jspx_inited == false) {
        synchronized (this) {
          if (_jspx_inited == false) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=ISO-8859-1");
      // Requests a session, an 8192-character buffer with autoflush, and an empty error page URL.
      // The buffer is what lets the catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("<HTML>\r\n<HEAD>\r\n<TITLE>Manage a Class of Virtual Servers</TITLE>\r\n</HEAD>\r\n\r\n<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n  <TR>\r\n   <TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Manage a Class of Virtual Servers</B></FONT></TD>\r\n  </TR>\r\n</TABLE>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\n\r\nfunction changeVar(select)\r\n{\r\n  var type = select.options[select.selectedIndex].value;\r\n  loc = \"../class-\" + type + \"/bin/classindex\";\r\n  top.location = loc;\r\n}\r\n\r\n</SCRIPT>\r\n\r\n<P>\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
 // A missing parameter leaves instance null. That null is passed to init, and the cookie path
 // later prints as /null/.
 instance = request.getParameter("INSTANCE_NAME"); 
      out.write("\r\n");
      out.write("\r\n\r\n");


  com.sun.web.admin.beans.VSClasses vsClasses= null;
   // The bean lives in request scope, so a concurrent request of the same session cannot
   // re-initialise it between init and getClasses.
   synchronized (request) {
     vsClasses = (com.sun.web.admin.beans.VSClasses) pageContext.getAttribute("vsClasses", PageContext.REQUEST_SCOPE);
     // A bean already stored as vsClasses in request scope is reused. Otherwise a new one is
     // created and stored there for the rest of the request.
     if (vsClasses == null){
       try {
         vsClasses = (com.sun.web.admin.beans.VSClasses) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.VSClasses");
       } catch (ClassNotFoundException exc) {
       // Both failure paths end in the outer Throwable handler below, like any other error on this
       // page.
       throw new InstantiationException(exc.getMessage());
     } catch (Exception exc) {
     throw new javax.servlet.ServletException(" Cannot create bean of class " +"com.sun.web.admin.beans.VSClasses", exc);
     }
     pageContext.setAttribute("vsClasses", vsClasses, PageContext.REQUEST_SCOPE);
       }
   }

      out.write("\r\n\r\n");
   // Each request calls init with its own root and instance before getClasses is read.
   vsClasses.init(sRoot,instance);    
      out.write("\r\n\r\n<form method=GET TARGET=\"_self\" action=manageClass.jsp>\r\n\r\n");
 String[] classes = vsClasses.getClasses(); 
      out.write("\r\n");
 int length = classes.length; 
      out.write("\r\n");
 // A length of zero takes the warning branch instead of building the select.
 if (length > 0) { 
      out.write("\r\n<TABLE>\r\n<TR><TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<B>Select a Class: </B></FONT></TD>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<select NAME=\"covs\" TITLE=\"Select a virtual server class\"> Classes of Virtual Servers\r\n\r\n\r\n");
 // Each class name is both the option value and its label. The selected value becomes the path
 // segment in changeVar, so a class named default leads to ../class-default/bin/classindex.
 for (int i=0; i<length; i++) { 
      out.write("\r\n<option value=\"");
      out.print( classes[i] );
      out.write("\"> ");
      out.print( classes[i] );
      out.write("\r\n</UL>\r\n");
}
      // Manage is a plain button, so navigation comes from changeVar rather than from submitting
      // the form to manageClass.jsp.
      out.write("\r\n</select>\r\n<INPUT TYPE=\"button\" NAME=\"sName\" VALUE=\"Manage\" TITLE=\"Manage\" ONCLICK=\"changeVar(covs)\" ONKEYPRESS=\"changeVar(covs)\">\r\n</TR>\r\n</TABLE>\r\n");
} else { 
      out.write("\r\n<center><b><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" color=#AA0000>WARNING:</FONT> You do not have any Classes \r\nconfigured.</FONT></b></center>\r\n");
}
      // The cookie path is /<instance>/. The instance is escaped because it lands inside a
      // single-quoted string in a script block.
      out.write("\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
      out.print(jsEscape(instance));
      out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</body>\r\n</html>\r\n");
    } catch (Throwable t) {
      // Clears already buffered output so the error handling does not follow a half-written page.
      // This is skipped when the writer is unbuffered.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
      else throw new ServletException(t);
    } finally {
      // With null and null, the release loop does nothing. The page context goes back to the
      // factory whether or not the request failed.
      _jspx_releaseTags( null, null );
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  // Escapes a value for use inside a single-quoted JavaScript string in a script block
  private static String jsEscape(String value) {
    // Null is returned unchanged. For example, a'b<c becomes a\'b\x3Cc, and escaping < keeps a
    // value containing </script> from closing the block.
    if (value == null) return null;
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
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
   * Walks up from tag through getParent, releasing each tag until it reaches target or a null
   * parent. An exception from release is swallowed so the walk continues.
   */
  private static void _jspx_releaseTags(Tag tag, Tag target) {
    while (tag != target && tag != null) {
      Tag current = tag;
      tag = tag.getParent();
      try { current.release(); } catch (Exception ex) {}
     }
  }
}
