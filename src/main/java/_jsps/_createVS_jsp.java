/*
 * Renders the admin page for creating a virtual server inside the server instance and
 * virtual-server class named by the INSTANCE_NAME and CLASS_NAME request parameters. Each request
 * obtains six request-scoped beans and initialises them with the install root read once in jspInit
 * plus those two parameters. It then reads listen sockets, document roots and ACL entries from the
 * beans to fill a POST form aimed at createvs. A client-side validate() script checks the fields
 * before submit, and a hidden field carries the last-modified value of server.xml.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;

import java.beans.Beans;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * The service method is the entry point for every request; sRoot is the only per-instance state
 * and is set once in jspInit before any request arrives.
 */
public class _createVS_jsp extends org.apache.jasper.runtime.HttpJspBase {


    /**
     * Install root shared by all requests; it is passed as the first argument to every bean init
     * and AdminConfig call, and is null when the system property is not set.
     */
    String sRoot;

    public void jspInit() {
        sRoot = System.getProperty("com.sun.web.installRoot");

    }



  /**
   * Static flag checked twice around the synchronized block so that _jspx_init runs once, however
   * many requests arrive together.
   */
  private static boolean _jspx_inited = false;

  /**
   * Empty hook; its only effect is that the first request flips _jspx_inited.
   */
  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    JspWriter out = null;


    try {
      if (_jspx_inited == false) {
        synchronized (this) {
          if (_jspx_inited == false) {
              _jspx_init();
            _jspx_inited = true;
          }
        }
      }
        _jspxFactory = JspFactory.getDefaultFactory();
        response.setContentType("text/html;charset=ISO-8859-1");
        // Page context with a session, an 8192-byte buffer and autoflush on; the buffer is what
        // lets the catch block discard partial output before the error page is shown.
        pageContext = _jspxFactory.getPageContext(this, request, response,
        			"", true, 8192, true);
        out = pageContext.getOut();

      // The embedded validate() rejects submission when the id is blank, has a comma, is not ASCII
      // or does not start with a letter. It checks urlhosts the same way, requires an ACL filename
      // only when the first aclop radio (add new) is checked, and checks docroot only if that
      // field was rendered and is not blank.
      out.write("<HTML>\r\n<HEAD>\r\n<TITLE>Create a Virtual Server </TITLE>\r\n</HEAD>\r\n\r\n<SCRIPT language = \"Javascript\" >\r\n// whitespace characters\r\nvar whitespace = \" \\t\\n\\r\";\r\nvar commachar = \",\";\r\nvar invalidchar=\"$#%\";\r\nvar regExp1 = /^\\s*[A-Za-z]+[A-Za-z0-9_\\.\\-]*\\s*$/;\r\nvar urlhostsRegexp = /^\\s*[\\sA-Za-z]+[A-Za-z0-9_\\.\\s\\-]*\\s*$/;\r\n//var regExp1 = /^\\s*[A-Za-z]+\\w*\\s*$/;\r\n//var regExp = /^\\s*[\\\\:_\\s\\/A-Za-z]+[A-Za-z0-9_\\.\\/]*\\s*$/;\r\nvar regExp = /^\\s*[\\\\$:\\s\\/A-Za-z_]+[\\\\$:\\s\\/A-Za-z0-9_\\.\\-]*\\s*$/;\r\n\r\nfunction validate()\r\n{\r\n        if( (document.theForm.aclop[0].checked == true) )\r\n        {\r\n            if (isWhitespace(document.theForm.aclfile.value))\r\n            {\r\n                alert(\"Please enter a valid ACL filename or select an existing ACL file.\");\r\n                return false;\r\n            }\r\n            if( isComma(document.theForm.aclfile.value) || !(document.theForm.aclfile.value).match(regExp) )\r\n            {\r\n                alert(\"Please enter a valid ACL filename.\");\r\n                return false;\r\n            }\r\n        }\r\n\tif( isWhitespace(document.theForm.id.value) || isComma(document.theForm.id.value) )\r\n\t{\r\n\t\talert(\"Please enter a valid Virtual Server ID.\");\r\n\t\treturn false;\r\n\t}\r\n\telse if(!isAscii(document.theForm.id.value))\r\n\t{\r\n\t\talert(\"Non-Ascii characters are not accepted for Virtual Server ID name\");\r\n       \t\t return false;   \r\n \t}\r\n\telse if(!((document.theForm.id.value).match(regExp1)))\r\n\t{\r\n\t\talert(\"Virtual Server ID name should be an identifier\");\r\n       \t\t return false;   \r\n \t}\r\n\tif( isWhitespace(document.theForm.urlhosts.value) || isComma(document.theForm.urlhosts.value) )\r\n\t{\r\n\t\talert(\"Please enter a valid Urlhost.\");\r\n\t\treturn false;\r\n\t}\r\n        if (document.theForm.docroot)\r\n        {\r\n        if (!(isWhitespace(document.theForm.docroot.value)) && !(isComma(document.theForm.docroot.value)))\r\n        {\r\n            if( !((document.theForm.docroot.value).match(regExp)))\r\n            {\r\n                    alert(\"Invalid document root\");\r\n                    return false;\r\n            }\r\n        }\r\n        }\r\n        if (!((document.theForm.urlhosts.value).match(urlhostsRegexp) ))\r\n        {\r\n\t\talert(\"Invalid Urlhost.\");\r\n       \t\treturn false;   \r\n        }\r\n\telse return true;\r\n\treturn false;\r\n}\r\n\r\n\r\nfunction isAscii(s)\r\n{\r\n    var i, c;\r\n\r\n    for(i = 0; i < s.length; i++)\r\n    {\r\n       c = s.charCodeAt(i);\r\n       if(c > 0x7f || c < 0)\r\n       {\r\n          return false;\r\n       } \r\n    }\r\n    return true;\r\n}\r\n\r\nfunction isWhitespace(s)\r\n{   var i,c;\r\n\r\n    // Is s empty?\r\n    if (isEmpty(s)) return true;\r\n\r\n    // Search through string's characters one by one\r\n    // until we find a non-whitespace character.\r\n    // When we do, return false; if we don't, return true.\r\n\r\n    for (i = 0; i < s.length; i++)\r\n    {\r\n       // Check that current character isn't whitespace.\r\n       c = s.charAt(i);\r\n\r\n       if (!(whitespace.indexOf(c) != -1 )) return false;\r\n    }\r\n\r\n    // All characters are whitespace.\r\n    return true;\r\n}\r\n\r\nfunction isComma(s)\r\n{\r\n\tvar i,c;\r\n    for (i = 0; i < s.length; i++)\r\n    {\r\n       // Check that current character isn't comma.\r\n       c = s.charAt(i);\r\n\r\n       if (commachar.indexOf(c) != -1 ) return true;\r\n    }\r\n\treturn false;\r\n}\r\n\r\nfunction isInvalidchar(s)\r\n{\r\n\tvar i,c;\r\n    for (i = 0; i < s.length; i++)\r\n    {\r\n       // Check that current character isn't comma.\r\n       c = s.charAt(i);\r\n\r\n       if (invalidchar.indexOf(c) != -1 ) return true;\r\n    }\r\n        return false;\r\n}\r\n\r\n\r\n\t\r\n\r\nfunction isEmpty(s)\r\n{\r\n    if (s == null || s.length == 0) return true;\r\n    return false;\r\n}\r\n\r\n</SCRIPT>\r\n\r\n \r\n");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

    // Null when the parameter is absent; it is passed unchanged to every bean init below and later
    // to escapeJs.
    String sinstance = request.getParameter("INSTANCE_NAME");

      out.write("\r\n");

    String classname = request.getParameter("CLASS_NAME");

      out.write("\r\n");

    // Get bean instance of type com.sun.web.admin.beans.ListenSockets with request scope.
    com.sun.web.admin.beans.ListenSockets listenSockets = null;
    // Each bean follows the same pattern: reuse an instance already stored under the attribute
    // name in request scope, otherwise instantiate it and store it there. This lets a page that
    // forwards or includes this one hand over a prepared bean.
    synchronized (request) {
      listenSockets = (com.sun.web.admin.beans.ListenSockets) pageContext.getAttribute("listenSockets", PageContext.REQUEST_SCOPE);
      if (listenSockets == null){
        try {
          listenSockets = (com.sun.web.admin.beans.ListenSockets) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.ListenSockets");
        } catch (ClassNotFoundException exc) {
          throw new InstantiationException(exc.getMessage());
        } catch (Exception exc) {
          throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.ListenSockets", exc);
        }
        pageContext.setAttribute("listenSockets", listenSockets, PageContext.REQUEST_SCOPE);
      }
    }

      out.write("\r\n");

    // Get bean instance of type com.sun.web.admin.beans.LSInfoBean with request scope.
    com.sun.web.admin.beans.LSInfoBean lsBean = null;
    synchronized (request) {
      lsBean = (com.sun.web.admin.beans.LSInfoBean) pageContext.getAttribute("lsBean", PageContext.REQUEST_SCOPE);
      if (lsBean == null){
        try {
          lsBean = (com.sun.web.admin.beans.LSInfoBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.LSInfoBean");
        } catch (ClassNotFoundException exc) {
          throw new InstantiationException(exc.getMessage());
        } catch (Exception exc) {
          throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.LSInfoBean", exc);
        }
        pageContext.setAttribute("lsBean", lsBean, PageContext.REQUEST_SCOPE);
      }
    }

      out.write("\r\n");

    // Get bean instance of type com.sun.web.admin.beans.DocRootBean with request scope.
    com.sun.web.admin.beans.DocRootBean docRootBean = null;
    synchronized (request) {
      // The attribute name here is docRootPopulate, not the variable name, so a bean stored under
      // that key by another page is picked up.
      docRootBean = (com.sun.web.admin.beans.DocRootBean) pageContext.getAttribute("docRootPopulate", PageContext.REQUEST_SCOPE);
      if (docRootBean == null){
        try {
          docRootBean = (com.sun.web.admin.beans.DocRootBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.DocRootBean");
        } catch (ClassNotFoundException exc) {
          throw new InstantiationException(exc.getMessage());
        } catch (Exception exc) {
          throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.DocRootBean", exc);
        }
        pageContext.setAttribute("docRootPopulate", docRootBean, PageContext.REQUEST_SCOPE);
      }
    }

      out.write("\r\n");

    // Get bean instance of type com.sun.web.admin.beans.ServerConfig with request scope.
    com.sun.web.admin.beans.ServerConfig serverConfigBean = null;
    synchronized (request) {
      serverConfigBean = (com.sun.web.admin.beans.ServerConfig) pageContext.getAttribute("serverConfig", PageContext.REQUEST_SCOPE);
      if (serverConfigBean == null){
        try {
          serverConfigBean = (com.sun.web.admin.beans.ServerConfig) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.ServerConfig");
        } catch (ClassNotFoundException exc) {
          throw new InstantiationException(exc.getMessage());
        } catch (Exception exc) {
          throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.ServerConfig", exc);
        }
        pageContext.setAttribute("serverConfig", serverConfigBean, PageContext.REQUEST_SCOPE);
      }
    }

      out.write("\r\n");

    // Get bean instance of type com.sun.web.admin.beans.VSClass with request scope.
    com.sun.web.admin.beans.VSClass vsClassBean = null;
    synchronized (request) {
      vsClassBean = (com.sun.web.admin.beans.VSClass) pageContext.getAttribute("vsClass", PageContext.REQUEST_SCOPE);
      if (vsClassBean == null){
        try {
          vsClassBean = (com.sun.web.admin.beans.VSClass) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.VSClass");
        } catch (ClassNotFoundException exc) {
          throw new InstantiationException(exc.getMessage());
        } catch (Exception exc) {
          throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.VSClass", exc);
        }
        pageContext.setAttribute("vsClass", vsClassBean, PageContext.REQUEST_SCOPE);
      }
    }

      out.write("\r\n");

    // Get bean instance of type com.sun.web.admin.beans.AclBean with request scope.
    com.sun.web.admin.beans.AclBean aclBean = null;
    synchronized (request) {
      // Stored under acl_select, so any page that includes this one shares the same ACL bean
      // through that key.
      aclBean = (com.sun.web.admin.beans.AclBean) pageContext.getAttribute("acl_select", PageContext.REQUEST_SCOPE);
      if (aclBean == null){
        try {
          aclBean = (com.sun.web.admin.beans.AclBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.AclBean");
        } catch (ClassNotFoundException exc) {
          throw new InstantiationException(exc.getMessage());
        } catch (Exception exc) {
          throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.AclBean", exc);
        }
        pageContext.setAttribute("acl_select", aclBean, PageContext.REQUEST_SCOPE);
      }
    }

      out.write("\r\n\r\n");

	// Each init must run before the getters that follow, since the sockets, docroots and ACL lists
	// below are all read from the initialised beans.
	listenSockets.init(sRoot, sinstance);

      out.write("\r\n");
 serverConfigBean.init(sRoot, sinstance); 
	vsClassBean.init(sRoot, sinstance, classname);
	aclBean.init(sRoot, sinstance, classname);
	String serverDocRoot = serverConfigBean.getDocroot();
        String vsDocRoot = vsClassBean.getDocroot();
        boolean NoDocRoot = false;
        // The document-root field is rendered only when neither the server nor the class has a
        // docroot. For example, a server docroot of "" and a class docroot of null give true and
        // show the field, while any non-empty value at either level hides it.
        if ((serverDocRoot != null && !serverDocRoot.equals(""))
                || (vsDocRoot != null && !vsDocRoot.equals(""))) {
            NoDocRoot = false;
        } else {
            NoDocRoot = true;
        }

      out.write("\r\n");
 int count = aclBean.getCount(); 
      out.write("\r\n");
 String allAclFiles[] = aclBean.getAllAclFiles(); 
      out.write("\r\n");
 String allAclIds[] = aclBean.getAllAclIds();  
      out.write("\r\n");
 String[] allListenSockets = listenSockets.getListenSockets(); 
      out.write("\r\n");
 java.util.Vector socketIds = new java.util.Vector(); 
      out.write("\r\n");
 java.util.Vector socketLabels = new java.util.Vector(); 
      out.write("\r\n");
// One pass per listen socket builds the ids and labels together, so index i in socketIds always
// matches index i in socketLabels for the option loop further down.
for (int i = 0; i < allListenSockets.length; i++) {

	lsBean.init(sRoot, sinstance, classname, allListenSockets[i]);
	// IPv6 addresses are shown in brackets
	String optionLabel =
		(lsBean.getIp().indexOf(':') >= 0)
		? allListenSockets[i]+" ([" + lsBean.getIp()+"]:"+lsBean.getPortNumber()+")"
		: allListenSockets[i]+" ("+lsBean.getIp()+":"+lsBean.getPortNumber()+")";
	socketLabels.add(optionLabel);
	socketIds.add(allListenSockets[i]); 
}

      out.write("\r\n\r\n");
 // Converts both vectors with the same helper, which keeps the paired ordering the option loop
 // relies on.
 String[] socketIdArray = lsBean.getNodeArrayFromVector(socketIds); 
      out.write("\r\n");
 String[] socketLabelArray = lsBean.getNodeArrayFromVector(socketLabels); 
      out.write("\r\n");

      out.write("\r\n         \r\n");
 // The document root read from AdminConfig for this class and instance is passed, together with
 // the class name, to evaluateDocroot on the initialised bean.
 docRootBean.init(sRoot, sinstance, classname); 
      out.write("\r\n");
      out.write("\r\n");
 String docRoot = AdminConfig.getDocroot(sRoot, classname, sinstance);
      out.write("\r\n");
 docRootBean.evaluateDocroot("", classname, docRoot); 
      out.write("\r\n\r\n\r\n<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n  <TR>\r\n   <TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Create a Virtual Server</B></FONT></TD>\r\n  </TR>\r\n</TABLE>\r\n<P>\r\n\r\n\r\n\r\n<form method=POST action=createvs name=\"theForm\" onSubmit=\"return validate()\">\r\n\r\n<TABLE>\r\n<TR><TD ALIGN=\"left\" NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<B>Name: </B></FONT></TD>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<INPUT NAME=\"id\" SIZE=45 value=\"\" size=40 TITLE=\"Enter the new virtual server name\"> </FONT></TD>\r\n</TR>\r\n<TR><TD ALIGN=\"left\" VALIGN=\"top\" NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<B>Connections: </B></FONT></TD>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<SELECT name=\"connections\" SIZE=4 MULTIPLE TITLE=\"Choose the connection group\">\r\n");
// Every listen socket is emitted with the selected attribute, so by default all connections are
// preselected; the value posted is the socket id and the visible text is its label.
for (int i = 0; i < socketIdArray.length; i++)
	{
      out.write("\r\n<OPTION value=\"");
      out.print(socketIdArray[i]);
      out.write("\" selected>");
      out.print(socketLabelArray[i]);
      out.write("\r\n");
}
      out.write("\r\n</SELECT>\r\n</FONT></TD>\r\n</TR>\r\n<TR><TD ALIGN=\"left\" NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<B>Urlhosts: </B></FONT></TD>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<INPUT NAME=\"urlhosts\" SIZE=45 value=\"\"size=40 TITLE=\"Enter the URL hosts\"> </FONT></TD>\r\n");
 // When NoDocRoot is false the docroot input is absent, and validate() then skips its checks on
 // it.
 if (NoDocRoot==true) { 
      out.write("\r\n<TR><TD ALIGN=\"left\" NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<B>Document Root: </B></FONT></TD>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<INPUT NAME=\"docroot\" SIZE=45 value=\"\"size=40 TITLE=\"Enter the document root\"> </FONT></TD>\r\n");
 } 
      // The editacl radio is checked by default, so an ACL filename is only required once the user
      // switches to addacl.
      out.write("\r\n</tr>\r\n<TR>\r\n    <TD ALIGN=\"left\" NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n    <B>ACL File Settings:</B>\r\n    </FONT></TD>\r\n    <TD></TD>\r\n</TR>\r\n<TR>\r\n    <TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n    <INPUT type=radio name=aclop value=addacl TITLE=\"Add a new ACL File\"> <B> Add a new ACL File </B>\r\n    </FONT></TD>\r\n    <TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n    <input TYPE=\"text\" NAME=\"aclfile\" SIZE=45 value=\"\" TITLE=\"Enter the absolute path of the ACL file\">\r\n    </FONT></TD>\r\n</TR>\r\n<TR>\r\n    <TD ALIGN=\"left\" VALIGN=\"top\" NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n    <INPUT type=radio name=aclop  value=editacl CHECKED TITLE=\"Select an Existing ACL File\"> <B> Select an existing ACL File </B>\r\n    </FONT></TD>\r\n\r\n    <TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n        <SELECT name=\"aclid\" SIZE=4 TITLE=\"Choose the existing ACL file\">\r\n        ");
// Loops to the count reported by the ACL bean and indexes both arrays with it, so the ids and
// files arrays must each hold at least count entries.
for(int i=0;i<count;i++)
        {
      out.write("\r\n        <OPTION value=\"");
      out.print(allAclIds[i]);
      out.write("\" ");
      // Only the first existing ACL entry is preselected; with a count of zero the list is empty
      // and nothing is selected.
      out.print(i==0?"selected":"");
      out.write(" >");
      out.print(allAclFiles[i]);
      out.write("\r\n        ");
}
      out.write("\r\n        </SELECT>\r\n    </FONT></TD>\r\n</TR>\r\n</table>\r\n</pre>\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");
      // Sends server.xml's last-modified value back with the form; it is read from the install
      // root and instance.
      out.print(AdminConfig.getXmlLastModified(sRoot, "server.xml", sinstance));
      out.write("\r\n<br>\r\n");
      out.write("\r\n");
      // Includes the shared footer with a token query parameter, flushing buffered output first so
      // the footer appears after the form body.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "footer_help.jsp?token=createVS", out, true);
      // If the request attribute reads "true" after the include, rendering stops here; the cookie
      // script and closing tags are not written, and the finally block still releases the page
      // context.
      if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
      out.write("\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
      // The instance name goes into a JavaScript string that sets the cookie path, so it is
      // escaped first.
      out.print(escapeJs(sinstance));
      out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</html>\r\n");
    } catch (Throwable t) {
      // Discards any buffered but unsent output so that the error page does not follow half a
      // form.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) {
        pageContext.handlePageException(t);
        return;
      }
      // Reached only when the page context could not be created, for example when the failure
      // happened before getPageContext returned.
      throw new ServletException(t);
    } finally {
      // Called with no tags, so the release loop does nothing here; only the page context release
      // has an effect.
      _jspx_releaseTags(null, null);
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  // Escapes a value for use inside a JavaScript string literal embedded in HTML
  private static String escapeJs(String s) {
    // A null input stays null, and out.print then writes the text null into the cookie path.
    if (s == null) return null;
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Letters, digits, hyphen, underscore and dot pass through unchanged; isLetterOrDigit is
      // Unicode-aware, so non-ASCII letters are kept as they are.
      if (Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.') {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  private static void _jspx_releaseTags(javax.servlet.jsp.tagext.Tag t, javax.servlet.jsp.tagext.Tag p) {
    // Walks up the parent chain from t, releasing each tag until it reaches p or runs out of
    // parents. Exceptions from release are swallowed so that one failing tag does not stop the
    // others from being released.
    while (t != p && t != null) {
      javax.servlet.jsp.tagext.Tag next = t.getParent();
      try {
        t.release();
      } catch (Exception e) {}
      t = next;
    }
  }



}
