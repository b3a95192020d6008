/*
 * Lists the listen sockets of one server instance as a table, one row per socket with a delete
 * checkbox, edit link, IP, port and security state. INSTANCE_NAME is screened by instanceName. A
 * request-scoped ListenSockets bean is then set to the install root and that instance, and its
 * four parallel arrays drive the rows. A separate GET form leads to createLS.jsp. The main form
 * posts the checked ids and the server.xml modification time to listls, but only after its
 * validate script has refused deleting every socket and asked for confirmation.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;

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

public class _listls_jsp extends HttpJspBase
{
	 /**
	  * Install root read once in jspInit and passed to the bean and to AdminConfig on each
	  * request. It is null when the property is not set.
	  */
	 String sRoot;

         /**
          * Called by the container before the first request is served, so sRoot is set before
          * _jspService reads it.
          */
         public void jspInit() {
          sRoot = System.getProperty("com.sun.web.installRoot");
         }


  /**
   * Static, shared by all instances of this class. It becomes true after the first _jspx_init
   * call.
   */
  private static boolean _jspx_inited = false;
  final public void _jspx_init() throws JspException {
  }
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
 throws java.io.IOException, ServletException {
    JspFactory _jspFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    Tag t = null;
    Tag _jspx_parent = null;
    PageContext _jspx_page_context = null;

    try {
      // Tests the flag before and inside the lock, so concurrent first requests do not all run
      // _jspx_init.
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
      // Arguments: no error page, a session joined or created, an 8192-byte buffer, and auto-flush
      // on.
      pageContext = _jspFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<html>\r\n<head><title>Edit Listen Sockets</title>\r\n");
      // Passing true flushes buffered output before insert_css.jsp writes.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "insert_css.jsp" + "", out, true);
      // When the attribute reads "true" after the include, the page stops here without writing the
      // socket list.
      if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
      // With several rows, deleted is a list: checking 3 of 3 is refused, and checking 2 of 3 asks
      // one plural confirmation. With a single row, deleted is one checkbox with no length, so
      // checking it is refused outright.
      out.write("\r\n</head>\r\n\r\n<SCRIPT language=\"JavaScript\">\r\n\r\nfunction validate()\r\n{\r\n    var idDeleted = null;\r\n    var numDeleted = 0;\r\n\r\n    if (document.listls.deleted.length) {\r\n        for (var i = 0; i < document.listls.deleted.length; i++) {\r\n            if (document.listls.deleted[i].checked) {\r\n                idDeleted = document.listls.deleted[i].value;\r\n                numDeleted++;\r\n            }\r\n        }\r\n        if ( numDeleted >= document.listls.deleted.length ) {\r\n           alert(\"Cannot delete all listen sockets. Atleast one listen socket should be present.\");\r\n           return false;\r\n        }\r\n    } else {\r\n        idDeleted = document.listls.deleted.value;\r\n        numDeleted = document.listls.deleted.checked;\r\n\r\n        if ( numDeleted) {\r\n           alert(\"Atleast one listen socket should be present.\");\r\n           return false;\r\n        }\r\n    }\r\n    \r\n    if (numDeleted > 1) {\r\n        if (!confirm(\"Are you sure you want to delete the specified listen sockets?\"))\r\n            return false;\r\n    } else if (numDeleted == 1) {\r\n        if (!confirm(\"Are you sure you want to delete listen socket \" + idDeleted + \"?\"))\r\n            return false;\r\n    }\r\n\r\n    return true;\r\n}\r\n\r\n</SCRIPT>\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      com.sun.web.admin.beans.ListenSockets lsockets = null;
      boolean _jspx_specialFlag = false;
      // The bean lives in request scope, so a concurrent request of the same session cannot
      // re-initialise it while this page reads it.
      synchronized (request) {
        lsockets = (com.sun.web.admin.beans.ListenSockets) pageContext.getAttribute("lsockets", PageContext.REQUEST_SCOPE);
        if (lsockets == null) {
          _jspx_specialFlag = true;
          try {
            lsockets = (com.sun.web.admin.beans.ListenSockets) java.beans.Beans.instantiate(
		    this.getClass().getClassLoader(), "com.sun.web.admin.beans.ListenSockets" );
          }
          catch (ClassNotFoundException exc) {
            throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.ListenSockets", exc);
          }
          pageContext.setAttribute("lsockets", lsockets, PageContext.REQUEST_SCOPE);
        }
      }
      out.write("\r\n\r\n");
 // Null passes through when the parameter is absent. Slashes, backslashes, NUL, "." or ".." throw
 // and end up in the catch block.
 String sinstance=instanceName(request.getParameter("INSTANCE_NAME"));
      out.write("\r\n");
 // The bean may have been set earlier in this request, so init must run before the getters below.
 lsockets.init(sRoot, sinstance); 
      out.write("\r\n");
   // The rows below index ips, ports and securityList with the same i as listenSockets, so each
   // array must be at least as long as listenSockets.
   String[] listenSockets            = lsockets.getListenSockets();
      out.write("\r\n");
 String[] ips                      = lsockets.getIps();  
      out.write("\r\n");
 String[] ports                    = lsockets.getPorts();    
      out.write("\r\n");
   boolean[] securityList            = lsockets.getSecurityList();
      out.write("\r\n\r\n<body class=\"DefBdy\" >\r\n<div class=\"TtlTxtDiv\">\r\n<h1 class=\"TtlTxt\">Edit Listen Sockets</h1>\r\n</div>\r\n\r\n<P>\r\n\r\n<form method=GET ACTION=\"createLS.jsp\">\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" title=\"\">\r\n<tr>\r\n<td><div class=\"TtlHlpDiv\">\r\n<div class=\"HlpPgeTxt\">Create a new Listening Socket.</div>\r\n</div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n<input type=submit value=\"New\" class=\"Btn1\"  TITLE=\"New Listening Socket\">\r\n</div>\r\n</td>\r\n</tr>\r\n</table>\r\n</form>\r\n\r\n<P>\r\n\r\n<form method=POST ACTION=\"listls\" name=\"listls\" onSubmit=\"return validate();\">\r\n\r\n<div class=\"TblMgn\">\r\n<table width=\"98%\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" class=\"Tbl\" title=\"\" summary=\"This table displays all the error logs.\">\r\n<caption class=\"TblTtlTxt\">\r\nConfigured Sockets.\r\n</caption>\r\n<tr>\r\n<td class=\"TblActTd\" colspan=\"6\" nowrap=\"nowrap\" align=\"left\">\r\n</td>\r\n</tr>\r\n<tr>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Delete\">Delete</a></th>\r\n\r\n<th class=\"TblColHdr\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Listen Socket ID\">Listen Socket ID</a></th>\r\n\r\n<th class=\"TblColHdr\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"IP Address\">IP Address</a></th>\r\n\r\n<th class=\"TblColHdr\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Port\">Port</a></th>\r\n\r\n<th class=\"TblColHdr\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Security\">Security</a></th>\r\n</tr>\r\n\r\n");
 
     // An empty list writes one message row, and the loop below then writes none.
     if (listenSockets.length == 0) {
      
      out.write("\r\n\r\n<tr><td COLSPAN=\"2\">\r\n<font FACE=\"PrimaSans BT, Verdana, sans-serif\"><b>No listen sockets have been created.</b></font>\r\n</td></tr>\r\n\r\n");

   }
   // Each socket id is written four times: as the checkbox value, in the title and alt texts, as
   // the id parameter of editls.jsp, and as the link text.
   for(int i = 0; i < listenSockets.length; i++) {
      
      out.write("\r\n\r\n<TR>\r\n\r\n<TD scope=\"row\" NOWRAP>\r\n<INPUT TYPE=\"checkbox\" NAME=\"deleted\" VALUE=\"");
      out.print(listenSockets[i]);
      out.write("\" TITLE=\"Select ");
      out.print(listenSockets[i]);
      out.write(" to delete\" ALT=\"Delete ");
      out.print(listenSockets[i]);
      out.write("\">\r\n</TD>\r\n\r\n<TD NOWRAP>\r\n<A HREF=\"editls.jsp?id=");
      out.print(listenSockets[i]);
      out.write("\" title=\"Edit Listen Socket\">");
      out.print(listenSockets[i]);
      out.write("</A>\r\n</td>\r\n\r\n<TD NOWRAP>\r\n");
      out.print(ips[i]);
      out.write("\r\n</TD>\r\n\r\n<TD NOWRAP>\r\n");
      out.print(ports[i]);
      out.write("\r\n</TD>\r\n\r\n<TD NOWRAP>\r\n");
      // true shows Enabled and false shows Disabled.
      out.print(securityList[i] ? "Enabled" : "Disabled");
      out.write("\r\n</TD>\r\n\r\n</TR>\r\n\r\n");

    }
  
      out.write("\r\n\r\n</TABLE>\r\n\r\n<P>\r\n\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");
      // The time is read from server.xml for this install root and instance while the page
      // renders, and it goes back with the POST as LAST_MODIFIED_TIME.
      out.print(AdminConfig.getXmlLastModified(sRoot,"server.xml", sinstance));
      out.write(">\r\n");
      // Passing false means the buffer is not flushed before footer_help.jsp runs, unlike the CSS
      // include.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "footer_help.jsp?token-admin=LISTLS&token=LISTLS_SM" + "", out, false);
      if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
      out.write("\r\n\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
      // The cookie path becomes /<instance>/. The instance name is escaped so only letters,
      // digits, '-', '_' and '.' appear as they are.
      out.print(jsEscape(sinstance));
      out.write("/';\r\n</SCRIPT>\r\n</form>\r\n\r\n</body>\r\n</html>\r\n");
    } catch (Throwable e) {
      // Buffered output is discarded before the exception goes to handlePageException, so no
      // partial table precedes the error handling.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(e);
      else throw new ServletException(e);
    } finally {
      _jspx_releaseTags(t, _jspx_parent);
      // Runs on every path, including the early returns after the includes.
      if(_jspFactory != null) _jspFactory.releasePageContext(pageContext);
    }

  }

  // an instance name is a single directory name below the install root
  private static String instanceName(String s) throws ServletException {
    // Example: "inst-1" is returned unchanged, while "x/y", "a\b" and ".." all throw.
    if (s != null && (s.indexOf('/') >= 0 || s.indexOf('\\') >= 0
        || s.indexOf('\0') >= 0 || s.equals(".") || s.equals(".."))) {
      throw new ServletException("Invalid instance name");
    }
    return s;
  }

  // escapes a value for use inside a single-quoted JavaScript string
  private static String jsEscape(String s) {
    // A null name yields null, which prints as the word null in the cookie path.
    if (s == null) return null;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.') sb.append(c);
      else sb.append(String.format("\\u%04x", (int) c));
    }
    return sb.toString();
  }

  private static void _jspx_releaseTags(Tag t, Tag parent) {
    // Releases each tag from t up to, but not including, parent. Exceptions from release are
    // swallowed so the walk continues.
    while (t != parent && t != null) {
      Tag parentTag = t.getParent();
      try {
        t.release();
      } catch (Exception e) {}
      t = parentTag;
    }
  }
}
