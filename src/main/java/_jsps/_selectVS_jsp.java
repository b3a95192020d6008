/*
 * Renders an HTML page listing the virtual servers of one class, taken from the VSClass bean for
 * the CLASS_NAME and INSTANCE_NAME parameters. The install root read in jspInit, the instance and
 * the class name go to the bean's init on every request, and getAllVS supplies the names. A null
 * or empty result shows a warning. Otherwise each name becomes a select option, and the Manage
 * button's script sends the browser to ../vs-<selected>/bin/vsindex. The page ends by setting an
 * adminReferer cookie whose path holds the escaped instance name.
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
     class _selectVS_jsp extends org.apache.jasper.runtime.HttpJspBase
 {


  /**
   * Read once in jspInit and shared by all requests to this servlet instance. It is null when the
   * system property is not set.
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
    String className;
        String instance; 


    try {
      if (_jspx_inited == false) {
        // The second test is needed because another thread may have finished the initialisation
        // while this one waited on the lock.
        synchronized (this) {
          if (_jspx_inited == false) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=ISO-8859-1");
      // Asks for a session, an 8192-character autoflushing buffer and an empty error page URL. The
      // buffer allows the catch block to clear partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("<HTML>\r\n<HEAD>\r\n<TITLE>Manage Virtual Servers</TITLE>\r\n</HEAD>\r\n\r\n<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n  <TR>\r\n   <TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Manage Virtual Servers</B></FONT></TD>\r\n  </TR>\r\n</TABLE>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\n\r\nfunction changeVar(select)\r\n{\r\n  var type = select.options[select.selectedIndex].value;\r\n  loc = \"../vs-\" + type + \"/bin/vsindex\";\r\n  top.location = loc;\r\n}\r\n\r\n</SCRIPT>\r\n\r\n<P>\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
 // Either parameter may be absent and then stays null. Both values are passed straight to init.
 className = request.getParameter("CLASS_NAME"); 
      out.write("\r\n");
 instance = request.getParameter("INSTANCE_NAME"); 
      out.write("\r\n\r\n");
      out.write("\r\n");


  com.sun.web.admin.beans.VSClass vsClass= null;
   // The bean lives in request scope, so a concurrent request of the same session cannot
   // re-initialise it between init and getAllVS.
   synchronized (request) {
     vsClass = (com.sun.web.admin.beans.VSClass) pageContext.getAttribute("vsClass", PageContext.REQUEST_SCOPE);
     // Reuses a vsClass bean already placed in request scope. Otherwise it instantiates one and
     // stores it for later use in the same request.
     if (vsClass == null){
       try {
         vsClass = (com.sun.web.admin.beans.VSClass) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.VSClass");
       } catch (ClassNotFoundException exc) {
       // A missing class becomes an InstantiationException. Like the ServletException below, it is
       // caught by the outer Throwable handler.
       throw new InstantiationException(exc.getMessage());
     } catch (Exception exc) {
     throw new javax.servlet.ServletException(" Cannot create bean of class " +"com.sun.web.admin.beans.VSClass", exc);
     }
     pageContext.setAttribute("vsClass", vsClass, PageContext.REQUEST_SCOPE);
       }
   }

      out.write("\r\n\r\n");

    // The argument order is root, then instance, then class name. init runs on every request
    // before getAllVS is read.
    vsClass.init(sRoot,instance,className);

      out.write("\r\n\r\n<form method=GET TARGET=\"_self\" action=manageClass.jsp>\r\n");
 String[] allVS = vsClass.getAllVS(); 
      out.write("\r\n");
 // Starts at zero so that a null result from getAllVS falls into the warning branch, the same as
 // an empty array.
 int length = 0; 
      out.write("\r\n");
 if (allVS != null) {
      out.write("\r\n");
 length = allVS.length; 
      out.write("\r\n");
 } 
      out.write("\r\n\r\n");
 if (length > 0) { 
      out.write("\r\n<TABLE>\r\n<TR><TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<B>Select a Virtual Server: </B></FONT></TD>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<select NAME=\"vsid\" TITLE=\"Select a Virtual Server\"> Virtual Servers\r\n\r\n\r\n");
 // Each server name is both the option value and its label. Selecting web1, for example, makes
 // changeVar load ../vs-web1/bin/vsindex.
 for (int i=0; i<length; i++) { 
      out.write("\r\n<option value=\"");
      out.print( allVS[i] );
      out.write("\"> ");
      out.print( allVS[i] );
      out.write("\r\n</UL>\r\n");
}
      // The button has type button, so the form posting to manageClass.jsp is not submitted by it.
      // Navigation happens only in changeVar.
      out.write("\r\n</select>\r\n<INPUT TYPE=\"button\" NAME=\"sName\" VALUE=\"Manage\" TITLE=\"Manage\" ONCLICK=\"changeVar(vsid)\" ONKEYPRESS=\"changeVar(vsid)\">\r\n</TR>\r\n</TABLE>\r\n");
} else { 
      out.write("\r\n<center><b><FONT color=#AA0000>WARNING:</FONT> You do not have any Virtual Servers\r\nconfigured.</FONT></b></center>\r\n");
}
      // Builds the cookie path /<instance>/. A null instance prints as /null/ because jsEscape
      // returns null and the writer prints null as text.
      out.write("\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
      out.print(jsEscape(instance));
      out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</body>\r\n</html>\r\n");
    } catch (Throwable t) {
      // Drops any output still held in the buffer before the error is handled. The guard skips
      // this for an unbuffered writer.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
      else throw new ServletException(t);
    } finally {
      // Passing null and null releases no tags. The page context is returned to the factory on
      // both success and failure.
      _jspx_releaseTags( null, null );
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  // Escapes a value for use inside a single-quoted JavaScript string in a script block
  private static String jsEscape(String value) {
    // Null passes through unchanged. For example, x"y becomes x\"y and a line break becomes \n, so
    // the value cannot end the quoted string or the script block.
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
   * Releases tags from tag upward through their parents, stopping at target or at a null parent.
   * Exceptions from release are ignored so the remaining tags are still released.
   */
  private static void _jspx_releaseTags(Tag tag, Tag target) {
    while (tag != target && tag != null) {
      Tag current = tag;
      tag = tag.getParent();
      try { current.release(); } catch (Exception ex) {}
     }
  }
}
