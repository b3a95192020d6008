/*
 * Renders a virtual server admin page as HTML, in one of two views chosen by the type request
 * parameter: a read-only status summary or an editable settings form that posts back to vsadmin.
 * Each request finds or creates six request-scoped beans, then initialises them with the install
 * root read once in jspInit and the instance, class and server ids from its parameters, before any
 * getter runs. Bean values are HTML- or URL-encoded as they are written. Output goes through a
 * buffered page writer; a throwable clears the unflushed part and is passed to the page context,
 * and the finally block hands the page context back to the factory.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;

import java.beans.Beans;
import java.net.URLEncoder;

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

public class _vsadmin_jsp extends org.apache.jasper.runtime.HttpJspBase
{
  /**
   * Install root shared by every request on this page instance. It is set once in jspInit and
   * passed to every bean init and to AdminConfig.getXmlLastModified.
   */
  String sRoot;
  public void jspInit()
  {
    // Holds null when the system property is not set. That null then reaches every bean init call.
    this.sRoot = System.getProperty("com.sun.web.installRoot");
  }

  /**
   * Becomes true once _jspx_init has run. It is checked at the start of each request.
   */
  private static boolean _jspx_inited = false;

  /**
   * Has an empty body. It runs at most once, guarded by _jspx_inited in _jspService.
   */
  public final void _jspx_init() throws org.apache.jasper.runtime.JspException
  {
  }

  /**
   * Writes the whole page for one request. It reads the parameters, prepares the beans, reads
   * their values, and then writes either the status view or the settings view, chosen by type.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException
  {
    // These locals start as null outside the try, so the catch and finally blocks can tell how far
    // setup got before a failure.
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    final Object page = this;
    JspWriter _jspx_out = null;
    Tag _jspx_parent = null;
    try {
      // The flag is checked again inside the lock. Two requests that both pass the first check
      // then cannot both run _jspx_init.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      // The default factory builds the page context here and takes it back in the finally block.
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=ISO-8859-1");
      // With no error page, the session is required, an 8192-char buffer is used and autoflush is
      // on. The buffer lets the catch block drop partial output that has not been flushed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      // The application, config and session values are fetched from the page context. The code
      // below does not read them again.
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      // Writes the page head. The validate() script blocks the form submit when docroot, accesslog
      // or errorlog fails isValidPath from validate.js, or when nice is non-blank but not an
      // integer. pop_up always reuses the same named window, so repeated Edit clicks load into one
      // popup.
      out.write("<html>\r\n<head><title>Virtual Server Settings</title></head>\r\n<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n\r\n<SCRIPT LANGUAGE=\"JavaScript\" src=\"validate.js\"></SCRIPT> \r\n<SCRIPT LANGUAGE=\"JavaScript\"> \r\n\r\nfunction pop_up(url) {\r\npopup = window.open(url, 'ssl2edit', 'scrollbars=1,resizable=1,width=500,height=425')\r\n}\r\n\r\nfunction validate() {\r\n\r\n   if (!(isValidPath(document.form1.docroot))) {\r\n      alert (\"Invalid docroot.\");\r\n      return false;\r\n   }\r\n\r\n   if (!(isValidPath(document.form1.accesslog))) {\r\n      alert (\"Invalid access log.\");\r\n      return false;\r\n   }\r\n\r\n   if (!(isValidPath(document.form1.errorlog))) {\r\n      alert (\"Invalid error log.\");\r\n      return false;\r\n   }\r\n   \r\n   if ((!(isEmpty(document.form1.nice.value))) &&\r\n       (!(isWhitespace(document.form1.nice.value))) &&\r\n       (!(isInteger(document.form1.nice.value)))) \r\n   {\r\n         alert (\"Invalid nice value.\");\r\n         return false;\r\n   }\r\n\r\n   return true;\r\n}\r\n</SCRIPT>\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n");
      // The four parameters are read as they stand and are null when absent. vsid, INSTANCE_NAME
      // and CLASS_NAME feed the bean init calls, and type picks the view.
      String vsId = request.getParameter("vsid");
      out.write("\r\n");
      String type = request.getParameter("type");
      out.write("\r\n\r\n");
      out.write("\r\n");
      String instanceName = request.getParameter("INSTANCE_NAME");
      out.write("\r\n");
      String className = request.getParameter("CLASS_NAME");
      out.write("\r\n");
      com.sun.web.admin.beans.VirtualServer virtualServer = null;
      boolean isnewbean_virtualServer = false;
      // The lookup and the store of the request bean happen under one lock. Each request uses
      // its own bean object.
      synchronized (request) {
        // If the request holds an object of another class under this key, the cast throws and the
        // request ends in the catch block.
        virtualServer = (com.sun.web.admin.beans.VirtualServer) pageContext.getAttribute("virtualServer", PageContext.REQUEST_SCOPE);
        if (virtualServer == null) {
          isnewbean_virtualServer = true;
          try {
            // Beans.instantiate first looks for a serialized form of the class as a resource,
            // using this page's class loader. If none is found, it calls the no-argument
            // constructor.
            virtualServer = (com.sun.web.admin.beans.VirtualServer) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.VirtualServer");
          } catch (ClassNotFoundException exc) {
            // The InstantiationException is not declared by this method, but the enclosing try
            // catches Throwable. The request therefore still ends in the page-exception handling.
            throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.VirtualServer", exc);
          }
          // Storing the bean in request scope lets a later lookup under the same key in this
          // request, including the included footer page, get this same object.
          pageContext.setAttribute("virtualServer", virtualServer, PageContext.REQUEST_SCOPE);
        }
      } // end of synchronized block on request
      out.write("\r\n");
      com.sun.web.admin.beans.ServerConfig serverConfig = null;
      boolean isnewbean_serverConfig = false;
      synchronized (request) {
        // Uses the same find-or-create pattern as virtualServer, under the key serverConfig.
        serverConfig = (com.sun.web.admin.beans.ServerConfig) pageContext.getAttribute("serverConfig", PageContext.REQUEST_SCOPE);
        if (serverConfig == null) {
          isnewbean_serverConfig = true;
          try {
            serverConfig = (com.sun.web.admin.beans.ServerConfig) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.ServerConfig");
          } catch (ClassNotFoundException exc) {
            throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.ServerConfig", exc);
          }
          pageContext.setAttribute("serverConfig", serverConfig, PageContext.REQUEST_SCOPE);
        }
      } // end of synchronized block on request
      out.write("\r\n");
      com.sun.web.admin.beans.MimeBean mimebean = null;
      boolean isnewbean_mimebean = false;
      synchronized (request) {
        // Uses the same find-or-create pattern, under the key mimebean.
        mimebean = (com.sun.web.admin.beans.MimeBean) pageContext.getAttribute("mimebean", PageContext.REQUEST_SCOPE);
        if (mimebean == null) {
          isnewbean_mimebean = true;
          try {
            mimebean = (com.sun.web.admin.beans.MimeBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.MimeBean");
          } catch (ClassNotFoundException exc) {
            throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.MimeBean", exc);
          }
          pageContext.setAttribute("mimebean", mimebean, PageContext.REQUEST_SCOPE);
        }
      } // end of synchronized block on request
      out.write("\r\n");
      com.sun.web.admin.beans.AclBean aclbean = null;
      boolean isnewbean_aclbean = false;
      synchronized (request) {
        // Uses the same find-or-create pattern, under the key aclbean.
        aclbean = (com.sun.web.admin.beans.AclBean) pageContext.getAttribute("aclbean", PageContext.REQUEST_SCOPE);
        if (aclbean == null) {
          isnewbean_aclbean = true;
          try {
            aclbean = (com.sun.web.admin.beans.AclBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.AclBean");
          } catch (ClassNotFoundException exc) {
            throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.AclBean", exc);
          }
          pageContext.setAttribute("aclbean", aclbean, PageContext.REQUEST_SCOPE);
        }
      } // end of synchronized block on request
      out.write("\r\n");
      com.sun.web.admin.beans.LogsBean log_bean = null;
      boolean isnewbean_log_bean = false;
      synchronized (request) {
        // Uses the same find-or-create pattern, under the key log_bean.
        log_bean = (com.sun.web.admin.beans.LogsBean) pageContext.getAttribute("log_bean", PageContext.REQUEST_SCOPE);
        if (log_bean == null) {
          isnewbean_log_bean = true;
          try {
            log_bean = (com.sun.web.admin.beans.LogsBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.LogsBean");
          } catch (ClassNotFoundException exc) {
            throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.LogsBean", exc);
          }
          pageContext.setAttribute("log_bean", log_bean, PageContext.REQUEST_SCOPE);
        }
      } // end of synchronized block on request
      out.write("\r\n");
      com.sun.web.admin.beans.VSClass vsClassBean = null;
      boolean isnewbean_vsClass = false;
      synchronized (request) {
        // The request attribute key is vsClass, not the local variable name vsClassBean. Other
        // code that shares this bean must use vsClass.
        vsClassBean = (com.sun.web.admin.beans.VSClass) pageContext.getAttribute("vsClass", PageContext.REQUEST_SCOPE);
        if (vsClassBean == null) {
          isnewbean_vsClass = true;
          try {
            vsClassBean = (com.sun.web.admin.beans.VSClass) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.VSClass");
          } catch (ClassNotFoundException exc) {
            throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.VSClass", exc);
          }
          pageContext.setAttribute("vsClass", vsClassBean, PageContext.REQUEST_SCOPE);
        }
      } // end of synchronized block on request
      out.write("\r\n\r\n");
      // Every request targets its beans to the instance, class and server named in its
      // own parameters. These calls must come before any getter below, or the getters would read
      // a bean that holds nothing yet.
      virtualServer.init(sRoot, instanceName, className, vsId);
      // The tabs frame names no class: the beans below take the server's own.
      className = virtualServer.getClassname();
      out.write("\r\n");
      // serverConfig gets only the instance name. Its access and error log paths are the
      // server-wide defaults that the status view compares against.
      serverConfig.init(sRoot, instanceName);
      out.write("\r\n");
      // mimebean, aclbean, log_bean and vsClassBean all receive the class name taken from
      // virtualServer, not the raw parameter.
      mimebean.init(sRoot, instanceName, className);
      out.write("\r\n");
      aclbean.init(sRoot, instanceName, className);
      out.write("\r\n");
      log_bean.init(sRoot, instanceName, className);
      out.write("\r\n");
      vsClassBean.init(sRoot, instanceName, className);
      out.write("\r\n\r\n");
      boolean isVSLogged = log_bean.isVSLogged();
      out.write("\r\n");
      String mimetypes[] = mimebean.getAllMimeTypes();
      out.write("\r\n");
      String mimeids[] = mimebean.getAllMimeIds();
      out.write("\r\n");
      // The MIME option loop indexes mimeids with the same counter. mimeids must therefore be at
      // least as long as mimetypes and in matching order.
      int mimelen = mimetypes.length;
      out.write("\r\n");
      String serverErrorLog = serverConfig.getErrorLog();
      out.write("\r\n");
      String serverAccessLog = serverConfig.getAccessLog();
      out.write("\r\n\r\n");
      // Builds the ACL file list shown in the status view.
      String aclids[] = virtualServer.getAclids();
      out.write("\r\n");
      String aclFileStr = "";
      out.write("\r\n");
      // Joins each ACL id's file with ", ". For example, ids {a, b} mapping to files x.acl and
      // y.acl give "x.acl, y.acl". A null or empty id list leaves the empty string.
      if ((aclids != null) && (aclids.length > 0)) {
        aclFileStr = aclbean.getFile(aclids[0]);
        for (int iCtr = 1; iCtr < aclids.length; iCtr++) {
          aclFileStr = aclFileStr + ", " + aclbean.getFile(aclids[iCtr]);
        }
      }
      out.write("\r\n");
      String firstHost = "";
      // Only the first host is shown. A null or empty host list shows an empty string.
      String hosts[] = virtualServer.getHosts();
      if ((hosts != null) && (hosts.length > 0)) {
        firstHost = hosts[0];
      }
      // The form posts back under the names vsid, type and classname that this request came with.
      out.write("\r\n\r\n<P>\r\n<form name=form1 method=POST ACTION=\"vsadmin\" onSubmit=\"return validate();\">\r\n<input type=\"hidden\" name=\"vsid\" value=");
      // The hidden input values are written without quotes. htmlEncode turns spaces and quotes
      // into numeric references, so each value stays one attribute.
      out.print( htmlEncode(vsId) );
      out.write(">\r\n<input type=\"hidden\" name=\"type\" value=");
      out.print( htmlEncode(type) );
      out.write(">\r\n<input type=\"hidden\" name=\"classname\" value=");
      out.print( htmlEncode(virtualServer.getClassname()) );
      out.write(">\r\n\r\n");
      // Comparing against the literal keeps a missing type from throwing. Any type other than
      // status or set writes neither view, only the form wrapper and the closing scripts.
      if ("status".equals(type)) {
        out.write("\r\n<table BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n  <TR>\r\n   <TD NOWRAP><b><FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\">Status</FONT></b></TD>\r\n  </TR>\r\n</table>\r\n<P>\r\n<table CELLPADDING=\"0\" CELLSPACING=\"0\">\r\n<TR><TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<B>Server Name:</B></FONT></TD><TD>\r\n<FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">");
        out.print(htmlEncode(virtualServer.getId()));
        out.write("</FONT></TD></TR>\r\n<TR><TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<B>Belongs To:</B></FONT></TD><TD>\r\n<FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">");
        out.print(htmlEncode(virtualServer.getClassname()));
        out.write("</FONT></TD></TR>\r\n<TR><TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<B>Urlhosts:</B></FONT></TD><TD>\r\n<FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">");
        out.print(htmlEncode(firstHost));
        out.write("</FONT></TD></TR>\r\n<TR><TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<B>State:</B></FONT></TD><TD>\r\n<FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">");
        out.print(htmlEncode(virtualServer.getState()));
        out.write("</FONT></TD></TR>\r\n<TR><TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<B>MIME File:</B></FONT></TD><TD>\r\n<FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">");
        out.print(htmlEncode(mimebean.getFile(virtualServer.getMime())));
        out.write("</FONT></TD></TR>\r\n<TR><TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<B>ACL File:</B></FONT></TD><TD>\r\n<FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">");
        out.print(htmlEncode(aclFileStr));
        out.write("</FONT></TD></TR>\r\n<TR><TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<B>Access Log:</B></FONT></TD>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n\r\n");
        // If getAccessLog returns null, the equals call below throws and the request goes to the
        // catch block.
        String logname = virtualServer.getAccessLog();
        out.write("\r\n");
        String linkurl = "";
        out.write("\r\n");
        boolean hasQuery = false;
        out.write("\r\n");
        // Builds the viewacc query. For a logged server vs1 whose log a.log differs from the
        // server's, linkurl is "?str=vs1&log=a.log". For an unlogged server it is "?log=a.log".
        // When the log matches the server's and the server is not logged, linkurl stays empty and
        // the link is plain ../bin/viewacc.
        if (isVSLogged) {
          linkurl = "?str=" + vsId;
          hasQuery = true;
        }
        if (!logname.equals(serverAccessLog)) {
          if (hasQuery) {
            linkurl = linkurl + "&log=" + logname;
          } else {
            // linkurl is still empty on this path. The result is "?log=" followed by the log name.
            linkurl = "?" + linkurl + "log=" + logname;
          }
        }
        out.write("\r\n\r\n<a href=\"../bin/viewacc");
        // htmlEncode turns ?, = and & into numeric references. The browser decodes these inside
        // the href attribute, so the link still carries the plain query.
        out.print(htmlEncode(linkurl));
        out.write("\" >");
        out.print(htmlEncode(logname));
        out.write("</a>\r\n</FONT></TD>\r\n<TR><TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<B>Error Log:</B></FONT></TD>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n");
        logname = virtualServer.getErrorLog();
        out.write("\r\n");
        String querystr;
        // A log that differs from the server's gives "log=x.log". A log equal to the server's also
        // passes the server id, for example "str=vs1&log=errors".
        if (!logname.equals(serverErrorLog)) {
          querystr = "log=" + logname;
        } else {
          querystr = "str=" + vsId + "&log=" + logname;
        }
        out.write("\r\n<a href=\"../bin/viewerr?");
        out.print(htmlEncode(querystr));
        out.write("\" >");
        out.print(htmlEncode(logname));
        out.write("</a>\r\n\r\n</FONT></TD>\r\n</TR>\r\n</table>\r\n<form>\r\n<p>\r\n<div align=\"left\">\r\n<table width=33%% border=0>\r\n<tr>\r\n<td align=center>\r\n<input type=button value=\"  Help  \" onClick=\"if ( top.helpwin ) {  top.helpwin.focus();  top.helpwin.infotopic.location='/https-admserv/admin/tutor?!vsadminstatus';} else {window.open('/https-admserv/admin/tutor?vsadminstatus', 'infowin_https', 'resizable=1,width=500,height=500');}\" TITLE=\"Get help in new window\" onKeyPress=\"if ( top.helpwin ) {  top.helpwin.focus();  top.helpwin.infotopic.location='/https-admserv/admin/tutor?!vsadminstatus';} else {window.open('/https-admserv/admin/tutor?vsadminstatus', 'infowin_https', 'resizable=1,width=500,height=500');}\" TITLE=\"Get help in new window\">\r\n</td>\r\n</tr>\r\n</table>\r\n</div>\r\n</form>\r\n");
      }
      out.write("\r\n");
      // The settings view writes editable fields for state, paths, MIME type and CGI options, plus
      // popup buttons for user databases and ACL files.
      if ("set".equals(type)) {
        out.write("\r\n");
        // disabled becomes true only when vsId appears in getAllVSEnabled. In that case the state
        // select offers just the on option. A null vsId throws on the first comparison if the list
        // is not empty.
        String[] vsList = vsClassBean.getAllVSEnabled();
        boolean disabled = false;
        for (int iCtr = 0; iCtr < vsList.length; iCtr++) {
          if (vsId.equals(vsList[iCtr])) {
            disabled = true;
            break;
          }
        }
        out.write("\r\n\r\n<table BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n  <TR>\r\n   <Td  NOWRAP><b><FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\">Settings</FONT></b></Td>\r\n  </TR>\r\n</table>\r\n<P>\r\n<table border=1>\r\n<tr>\r\n<TH scope=\"col\" BGCOLOR=\"#9999cc\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER>\r\nSetting\r\n</B></CENTER></font></tH>\r\n<TH scope=\"col\"  BGCOLOR=\"#9999cc\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER>\r\nSet to\r\n</B></CENTER></font></tH>\r\n</tr>\r\n<tr>\r\n<TD scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\nState\r\n</FONT></td>\r\n\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<select NAME=\"state\" TITLE=\"Select a state for virtual server\">\r\n");
        if (disabled) {
          out.write("\r\n<option value=\"on\"> On\r\n");
        } else {
          out.write("\r\n");
          // The current state's option is listed first and marked selected. Any state other than
          // off or on preselects disable.
          if (virtualServer.getState().equals("off")) {
            out.write("\r\n<option value=\"off\" selected> Off\r\n<option value=\"on\"> On\r\n<option value=\"disable\" > Disable\r\n");
          } else if (virtualServer.getState().equals("on")) {
            out.write("\r\n<option value=\"on\" selected> On\r\n<option value=\"off\" > Off\r\n<option value=\"disable\" > Disable\r\n");
          } else {
            out.write("\r\n<option value=\"disable\" selected> Disable\r\n<option value=\"off\" > Off\r\n<option value=\"on\" > On\r\n");
          }
          out.write("\r\n");
        }
        out.write("\r\n</select>\r\n</FONT></td>\r\n</tr>\r\n<tr>\r\n\r\n<TD scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\nDocument Root:\r\n</FONT></td>\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<input TYPE=\"text\" NAME=\"docroot\" SIZE=\"30\" VALUE=");
        out.print(htmlEncode(virtualServer.getDocroot()));
        out.write(" TITLE=\"Edit the document root\">\r\n</FONT></td>\r\n</tr>\r\n<tr>\r\n<TD  scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\nAccess Log:\r\n</FONT></td>\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<input TYPE=\"text\" NAME=\"accesslog\" SIZE=\"30\" VALUE=");
        out.print(htmlEncode(virtualServer.getAccessLog()));
        out.write(" TITLE=\"Edit the access log file\">\r\n</FONT></td>\r\n</tr>\r\n<tr>\r\n<TD  scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\nError Log:\r\n</FONT></td>\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<input TYPE=\"text\" NAME=\"errorlog\" SIZE=\"30\" VALUE=");
        out.print(htmlEncode(virtualServer.getErrorLog()));
        out.write(" TITLE=\"Edit the error log file\">\r\n</FONT></td>\r\n</tr>\r\n<tr>\r\n<TD  scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\nDirectory Services:\r\n</FONT></td>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<INPUT TYPE=\"button\" NAME=\"editdirservices\" VALUE=\"Edit\" ONCLICK=\"pop_up('userdb.jsp?id=");
        // urlEncode uses ISO-8859-1, matching the response charset. A quote in the id becomes %27,
        // so it cannot end the JavaScript string inside the onclick attribute.
        out.print(urlEncode(virtualServer.getId()));
        out.write("')\" ONKEYPRESS=\"pop_up('userdb.jsp?id=");
        out.print(urlEncode(virtualServer.getId()));
        out.write("')\" TITLE=\"Edit User Databases in new window\">\r\n</FONT></TD>\r\n</tr>\r\n<tr>\r\n<TD  scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\nACL Files:\r\n</FONT></td>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<INPUT TYPE=\"button\" NAME=\"editaclfiles\" VALUE=\"Edit\" ONCLICK=\"pop_up('aclfile.jsp?id=");
        out.print(urlEncode(virtualServer.getId()));
        out.write("')\" ONKEYPRESS=\"pop_up('aclfile.jsp?id=");
        out.print(urlEncode(virtualServer.getId()));
        out.write("')\" TITLE=\"Edit ACL files in new window\">\r\n</FONT></TD>\r\n</tr>\r\n<tr>\r\n<TD  scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\nMIME File:\r\n</FONT></td>\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n\r\n<SELECT NAME=\"mime\" TITLE=\"Choose the mime type\">\r\n");
        // One option is written per MIME type. The entry whose id equals the server's current MIME
        // id is marked SELECTED, and each mimeids entry must be non-null for the equals call.
        for (int i = 0; i < mimelen; i++) {
          out.write("\r\n<option value=\"");
          out.print(htmlEncode(mimeids[i]));
          out.write("\" ");
          out.print((mimeids[i].equals(virtualServer.getMime())) ? "SELECTED" : "");
          out.write("> ");
          out.print(htmlEncode(mimetypes[i]));
          out.write("\r\n</UL>\r\n");
        }
        out.write("\r\n</select>\r\n</TD>\r\n</tr>\r\n<tr>\r\n\r\n");
        // Any of these CGI values may be null. The null checks below print an empty value instead
        // of the text null that JspWriter prints for a null string.
        String oCgiUser = virtualServer.getUser();
        out.write("\r\n");
        String oCgiGroup = virtualServer.getGroup();
        out.write("\r\n");
        String oCgiDir = virtualServer.getDir();
        out.write("\r\n");
        String oCgiNice = virtualServer.getNice();
        out.write("\r\n");
        String oCgiChroot = virtualServer.getChroot();
        out.write("\r\n\r\n<TD  scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\nCGI User:\r\n</FONT></td>\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<input TYPE=\"text\" NAME=\"user\" TITLE=\"Edit CGI user\" SIZE=\"30\" VALUE=");
        out.print((oCgiUser != null) ? htmlEncode(oCgiUser) : "");
        out.write(">\r\n</FONT></td>\r\n</tr>\r\n<tr>\r\n<TD  scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\nCGI Group:\r\n</FONT></td>\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<input TYPE=\"text\" NAME=\"group\" TITLE=\"Edit the CGI group\" SIZE=\"30\" VALUE=");
        out.print((oCgiGroup != null) ? htmlEncode(oCgiGroup) : "");
        out.write(">\r\n</FONT></td>\r\n</tr>\r\n<tr>\r\n<TD  scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\nCGI Directory:\r\n</FONT></td>\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<input TYPE=\"text\" NAME=\"dir\" TITLe=\"Edit the CGI directory\" SIZE=\"30\" VALUE=");
        out.print((oCgiDir != null) ? htmlEncode(oCgiDir) : "");
        out.write(">\r\n</FONT></td>\r\n</tr>\r\n<tr>\r\n<TD  scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\nCGI Nice:\r\n</FONT></td>\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<input TYPE=\"text\" NAME=\"nice\" TITLE=\"Edit the CGI nice\" SIZE=\"30\" VALUE=");
        out.print((oCgiNice != null) ? htmlEncode(oCgiNice) : "");
        out.write(">\r\n</FONT></td>\r\n</tr>\r\n<tr>\r\n<TD  scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\nChroot Directory:\r\n</FONT></td>\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<input TYPE=\"text\" NAME=\"chroot\" TITLE=\"Edit the Chroot directory\"  SIZE=\"30\" VALUE=");
        out.print((oCgiChroot != null) ? htmlEncode(oCgiChroot) : "");
        out.write(">\r\n</FONT></td>\r\n</tr>\r\n</table>\r\n<br><br>\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");
        // Writes the value AdminConfig.getXmlLastModified returns for server.xml of this instance.
        // The posted form carries it back to the vsadmin action.
        out.print( AdminConfig.getXmlLastModified(sRoot,"server.xml",instanceName) );
        out.write("\r\n<br>\r\n");
        String footerPage = "footer_help.jsp?token=vsadmin";
        out.write("\r\n");
        // The include flushes the page writer first, as its last argument is true. Output written
        // up to here can no longer be dropped by clearBuffer in the catch block.
        org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, footerPage + "", out, true);
        // When the request attribute javax.servlet.forward.seen is the string "true", the rest of
        // the page is skipped. The finally block still releases the page context.
        if ("true".equals(request.getAttribute("javax.servlet.forward.seen")))
          return;
        out.write("\r\n");
      }
      // The adminReferer cookie is set twice: once with the default path, and once with the path
      // narrowed to /<instance>/.
      out.write("\r\n</form>\r\n</BODY>\r\n<SCRIPT language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href;\r\n</SCRIPT>\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
      out.print(htmlEncode(instanceName));
      out.write("/';\r\n</SCRIPT>\r\n</html>\r\n");
    } catch (Throwable t) {
      // Only a buffered writer holds unflushed output to discard. Anything already flushed, such
      // as before the footer include, has reached the client.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // The page context handles the throwable. Without a page context, the failure came before
      // setup finished, so it is wrapped and rethrown.
      if (pageContext != null) pageContext.handlePageException(t);
      else throw new ServletException(t);
    } finally {
      // _jspx_releaseTags runs from _jspx_parent up to the top. The page context is returned
      // whenever the factory was obtained, whether the body finished, returned early or threw.
      _jspx_releaseTags(_jspx_parent, null); if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  // Writes every character except plain name characters as an HTML character reference
  private static String htmlEncode(String value) {
    // A null value stays null. Callers that print the result without their own null check get the
    // text null in the page.
    if (value == null)
      return null;
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Only letters, digits and "-_./:" pass through. Every other character becomes a numeric
      // reference, so "a b\"c" turns into "a&#32;b&#34;c". Several VALUE= attributes below are
      // written without quotes, and this keeps each value inside a single attribute.
      if (Character.isLetterOrDigit(c) || "-_./:".indexOf(c) >= 0)
        buf.append(c);
      else
        buf.append("&#").append((int) c).append(';');
    }
    return buf.toString();
  }

  // Encodes a value for use as a URL query parameter
  private static String urlEncode(String value) throws java.io.UnsupportedEncodingException {
    // A null value passes through as null. Spaces become + and reserved characters become %XX
    // escapes, using ISO-8859-1 bytes.
    return (value == null) ? null : URLEncoder.encode(value, "ISO-8859-1");
  }

  /**
   * Walks up from t through each parent until it reaches stop or null, releasing each tag on the
   * way.
   */
  private static void _jspx_releaseTags(Tag t, Tag stop) {
    while (t != stop && t != null) {
      // The parent is read before release so the walk can go on even if release resets the tag's
      // state.
      Tag parent = t.getParent();
      // A failure releasing one tag is swallowed, so every remaining tag on the chain still gets
      // released.
      try {
        t.release();
      } catch (Exception ex) {
        // ignore error releasing tag
      }
      t = parent;
    }
  }
}
