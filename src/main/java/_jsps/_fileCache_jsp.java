/*
 * Renders the HTML form for viewing and editing a server instance's file cache settings. jspInit
 * stores an install root from a system property. Each request then looks up or creates a
 * request-scoped FileCacheBean, initialises it with that root and the INSTANCE_NAME parameter, and
 * uses its getters to pre-fill three checkboxes and eight text fields. A stylesheet fragment is
 * included at the top and a help footer near the end. The form posts to fileCacheServlet only
 * after client-side JavaScript accepts the seven numeric fields. Failures are cleared from the
 * buffer and handed to the page context, which is always released in the finally block.
 */
package _jsps;

import com.sun.web.admin.beans.FileCacheBean;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

/*
    File Cache Administration Page
*/
public class _fileCache_jsp extends org.apache.jasper.runtime.HttpJspBase {


    /**
     * Set once in jspInit and shared by every request to this instance; it is null when the system
     * property is not set, and it is passed both to the bean's init and to getXmlLastModified.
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
    JspWriter out = null;
    Tag __saveTag = null;


    try {
      // The flag is checked both outside and inside the lock, so only the first request pays for
      // synchronisation and _jspx_init runs at most once.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the page context creates its writer, so output is encoded
      // as ISO-8859-1.
      response.setContentType("text/html;charset=ISO-8859-1");
      // The arguments mean: no error page URL, a session is needed, an 8192-byte buffer, and
      // autoflush on. Because output is buffered, the catch block can still discard a partly
      // written page.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      out = pageContext.getOut();

      out.write("<HTML>\r\n<HEAD><TITLE>Configure File Cache</TITLE>\r\n");

	
      // The final argument is false, so the buffer is not flushed before the include, and the
      // stylesheet output joins the same buffer.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "insert_css.jsp" + "", out, false);
      // If the include left this request attribute equal to "true", the rest of the page is not
      // written.
      if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;


     // isNumber accepts only digits with an optional leading sign, and a lone sign fails. For
     // example, "+" fails, "12a" fails, and "-5" passes isNumber but is then rejected by validate
     // as negative. An empty field passes both checks, because the loop never runs and "" < 0 is
     // false. validateArgs stops at the first field that fails, and the temporary directory field
     // is never checked.
     out.write("\r\n</HEAD>\r\n\r\n<body class=\"DefBdy\" >\r\n<div class=\"TtlTxtDiv\">\r\n<h1 class=\"TtlTxt\">Configure File Cache</h1>\r\n</div>\r\n\r\n<SCRIPT language=JavaScript>\r\nfunction isNumber(s)\r\n{\r\n    var number=\"0123456789\";\r\n    var flag = true ;\r\n    for (i = 0; i < s.length; i++)\r\n    {\r\n        var c = s.charAt(i);\r\n        if (i==0 && ( (c == '-')  ||  (c == '+' )) )\r\n        {\r\n            if (s.length == 1)\r\n            flag = false;\r\n        }\r\n        else\r\n        {\r\n            if (number.indexOf(c) == -1)\r\n            flag = false;\r\n        }\r\n    }\r\n    return flag;\r\n}\r\n\r\nfunction stripSpaces(textElement) {\r\n    var x = textElement.value;\r\n    while (x.substring(0,1) == ' ') x = x.substring(1);\r\n    while (x.substring(x.length-1,x.length) == ' ') x = x.substring(0,x.length-1);\r\n    textElement.value = x;\r\n}\r\n\r\nfunction validateArgs() {\r\n      return (validate(document.filecacheform.hashinitsize, \"Hash Table Size\")\r\n    && validate(document.filecacheform.maxage, \"Maximum Age\")\r\n    && validate(document.filecacheform.maxfiles, \"Maximum # of Files\")\r\n    && validate(document.filecacheform.mediumfilesizelimit, \"Medium File Size Limit\")\r\n    && validate(document.filecacheform.smallfilesizelimit, \"Small File Size Limit\")\r\n    && validate(document.filecacheform.mediumfilespace, \"Medium File Space\")\r\n    && validate(document.filecacheform.smallfilespace, \"Small File Space\"));\r\n\r\n}\r\n\r\n\r\nfunction validate(field, fieldName) {\r\n    stripSpaces(field);\r\n    if (!isNumber(field.value)) {\r\n        alert(\"\\\"\" + fieldName + \"\\\" does not contain a valid number\");\r\n        return false;\r\n    } else if (field.value < 0) {\r\n        alert(\"\\\"\" + fieldName + \"\\\" cannot be negative value.\");\r\n        return false;\r\n    }\r\n    return true;\r\n}\r\n</SCRIPT>\r\n\r\n");
     out.write("\r\n\r\n");
     out.write("\r\n\r\n");
     out.write("\r\n");
     out.write("\r\n\r\n<P>\r\n");


    //These settings come from file cache(virtual host). Read values into bean.
    //And then let user edit values.
    FileCacheBean fileCacheBean = null;
    boolean __bean_isNew = false;
    // Locking on the request makes the look-up-then-create step atomic for this request object.
    synchronized (request) {
       fileCacheBean = (FileCacheBean) pageContext.getAttribute("fileCacheBean", javax.servlet.jsp.PageContext.REQUEST_SCOPE);
       if (fileCacheBean == null){
           __bean_isNew = true;
           try {
               // The bean is loaded through this page's class loader. Any checked failure is
               // wrapped, so the outer catch passes it to handlePageException.
               fileCacheBean = (FileCacheBean) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.FileCacheBean");
           }
           catch (ClassNotFoundException exc) {
                throw new InstantiationException(exc.getMessage());
           }
           catch (Exception exc) {
                throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.FileCacheBean", exc);
           }
           // Storing the bean in request scope lets other pages in the same request find this
           // instance rather than build a new one.
           pageContext.setAttribute("fileCacheBean", fileCacheBean, javax.servlet.jsp.PageContext.REQUEST_SCOPE);
       }
    }
     out.write("\r\n");

    String sinstance = request.getParameter("INSTANCE_NAME");
    // sinstance is null when the parameter is missing; the same value is later used for the
    // timestamp lookup and the cookie path.
    fileCacheBean.init(sRoot,sinstance);

     out.write("\r\n\r\n\r\n<form name=filecacheform method=\"POST\" action=fileCacheServlet onSubmit=\"return validateArgs()\">\r\n\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" title=\"\">\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nEnable File Cache:\r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n");
// The getter returns a String, and only the exact text "true" produces a checked box; "TRUE" or
// "yes" leave it unchecked.
if (fileCacheBean.isFileCacheEnabled().equals("true")) {
     out.write("\r\n<INPUT type=\"checkbox\" name=\"enabled\" title=\"Enable file cache\" checked>\r\n");
} else {
     out.write("\r\n<INPUT type=\"checkbox\" name=\"enabled\" title=\"Enable file cache\">\r\n");
}
     out.write("\r\n</div></td>\r\n</TR>\r\n\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nTransmit File: \r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n");
if (fileCacheBean.isTransmitFileEnabled().equals("true")) {
     out.write("\r\n<INPUT type=\"checkbox\" name=\"transmitfile\" title=\"Enable transmit file\" checked>\r\n");
} else {
     out.write("\r\n<INPUT type=\"checkbox\" name=\"transmitfile\" title=\"Enable transmit file\">\r\n");
}
     out.write("\r\n</div></td>\r\n</TR>\r\n\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nCache File Content : \r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n");
if (fileCacheBean.isCacheFileContentEnabled().equals("true")) {
     out.write("\r\n<INPUT type=\"checkbox\" name=\"contentcache\" title=\"Enable cache file content\" checked>\r\n");
} else {
     out.write("\r\n<INPUT type=\"checkbox\" name=\"contentcache\" title=\"Enable cache file content\">\r\n");
}
     out.write("\r\n</div></td>\r\n</tr>\r\n\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nHash Table Size: \r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\"> \r\n<INPUT type=\"text\" name=\"hashinitsize\" size=\"50\" title=\"Enter the hash table size\" value=");
      // Each numeric setting is printed straight after value=, so the field shows the bean's
      // current value when the page loads.
      out.print(fileCacheBean.getHashInitSize());
      out.write(" >\r\n</div></td>\r\n</TR>\r\n\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nMaximum Age: \r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\"> \r\n<INPUT type=\"text\" name=\"maxage\" size=\"50\" title=\"Enter the maximum age in seconds\" value=");
      out.print(fileCacheBean.getMaxAge());
      out.write(" >\r\n</div></td></tr>\r\n\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nMaximum # of Files: \r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\"> \r\n<INPUT type=\"text\" name=\"maxfiles\" size=\"50\" title=\"Enter the maximum number of files\" value=");
      out.print(fileCacheBean.getMaxFiles());
      out.write(" >\r\n</div></td></tr>\r\n\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nMedium File Size Limit: \r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\"> \r\n<INPUT type=\"text\" name=\"mediumfilesizelimit\" size=\"50\" title=\"Enter the medium file size limit\" value=");
      out.print(fileCacheBean.getMediumFileSizeLimit());
      out.write(" >\r\n</div></td></tr>\r\n\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nSmall File Size Limit: \r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\"> \r\n<INPUT type=\"text\" name=\"smallfilesizelimit\" size=\"50\" title=\"Enter the small file size limit\" value=");
      out.print(fileCacheBean.getSmallFileSizeLimit());
      out.write(" >\r\n</div></td></tr>\r\n\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nMedium File Space: \r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\"> \r\n<INPUT type=\"text\" name=\"mediumfilespace\" size=\"50\" title=\"Enter the medium file space in bytes\" value=");
      out.print(fileCacheBean.getMediumFileSpace());
      out.write(">\r\n</div></td></tr>\r\n\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nSmall File Space: \r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\"> \r\n<INPUT type=\"text\" name=\"smallfilespace\" size=\"50\" title=\"Enter the small file space in bytes\" value=");
      out.print(fileCacheBean.getSmallFileSpace());
      out.write(" >\r\n</div></td></tr>\r\n\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nTemporary Directory: \r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\"> \r\n<INPUT type=\"text\" name=\"tempdir\" size=\"50\" title=\"Enter the temporary Directory\" value=\"");
      // The value sits inside double quotes, and htmlEscape keeps a quote in the path from ending
      // the attribute. A null directory reaches out.print as null and is shown as the text null.
      out.print(htmlEscape(fileCacheBean.getTempDir()));
      out.write("\" >\r\n</div></td></tr>\r\n</TABLE>\r\n<BR>\r\n\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=\"");
      // The last-modified time of the instance's server.xml is sent back in a hidden field
      // together with the edited values.
      out.print(com.sun.web.admin.beans.AdminConfig.getXmlLastModified(sRoot, "server.xml",sinstance));
      out.write("\">\r\n");

	
      // The final argument is true, so everything written so far is flushed before the footer
      // runs. After this point, clearBuffer in the catch can discard only later output.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "footer_help.jsp?token=fccp" + "", out, true);
      if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
      out.write("\r\n<INPUT TYPE=\"hidden\" NAME=\"referer\" VALUE=\"fileCache.jsp\">\r\n<script language=JavaScript>\r\ndocument.cookie=\'adminReferer=\' + window.location.href + \'; path=/");
      out.print(jsEscape(sinstance));
      out.write("/\';\r\n</SCRIPT>\r\n</FORM>\r\n\r\n</BODY>\r\n</HTML>\r\n\r\n");
} catch (Throwable t) {
  // A buffer size of 0 means there is nothing to discard. Otherwise the partial page is dropped
  // before the error is handled.
  if (out != null && out.getBufferSize() != 0)
    out.clearBuffer();
  // pageContext is still null if the failure happened before it was created, so the throwable is
  // wrapped in a ServletException instead.
  if (pageContext != null) pageContext.handlePageException(t);
  else throw new ServletException(t);
} finally {
  _jspx_releaseTags(__saveTag, null);
  // Returns the page context to the factory even when rendering failed; the factory is null only
  // if getDefaultFactory was never reached.
  if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
}
}

  // Escapes a value for use inside a double-quoted HTML attribute.
  private static String htmlEscape(String value) {
    // A null input gives null, and each of & < > " becomes an entity, so a"b<c turns into
    // a&quot;b&lt;c. Single quotes are left as they are.
    if (value == null) return null;
    StringBuffer buf = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '"': buf.append("&quot;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }

  // Escapes a request value for use inside a quoted JavaScript string literal.
  private static String jsEscape(String value) {
    if (value == null) return null;
    StringBuffer buf = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&') {
        String hex = Integer.toHexString(c);
        buf.append("\\u");
        for (int j = hex.length(); j < 4; j++) buf.append('0');
        buf.append(hex);
      } else {
        buf.append(c);
      }
    }
    return buf.toString();
  }

  /**
   * Walks from the current tag up through its parents until it reaches __oldTag or null, releasing
   * each one. An exception from one release is swallowed so the remaining tags are still released.
   */
  private static void _jspx_releaseTags(Tag __currentTag, Tag __oldTag) {
    while (__currentTag != __oldTag && __currentTag != null) {
      Tag __parent = __currentTag.getParent();
      try {
        __currentTag.release();
      } catch (Exception e) {}
      __currentTag = __parent;
    }
  }
}
