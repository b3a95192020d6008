/*
 * Builds the HTML form for editing the error log settings of one server instance. Each request
 * takes INSTANCE_NAME and screens it through instanceName. It then points an LgErrorBean at the
 * install root read in jspInit and at that instance, and copies the bean's current values into the
 * form fields. In the browser, the embedded validate script trims spaces from the file name and
 * refuses an empty one before the form posts to errorlog. The page ends by storing the current URL
 * in an adminReferer cookie whose path is built from the instance name after jsEscape.
 */
package _jsps;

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

/**
 * Renders the error log preferences form for one server instance, prefilled from the request's
 * LgErrorBean. The form posts to "errorlog".
 */
public class _lgerror_jsp extends HttpJspBase
{
	 /**
	  * Install root shared by every request to this servlet. It is written in jspInit and passed
	  * to the bean on each request, and it is null when the system property is not set.
	  */
	 String sRoot;

    /**
     * Option values of the Log Level list, in display order. Only an entry equal to the bean's
     * level is written with SELECTED.
     */
    String[] loglevellist = {"finest", "finer", "fine", "info", "warning", "failure", "config", "security", "catastrophe"};

        /**
         * The container calls this before any _jspService call, so sRoot is already set when a
         * request reads it.
         */
        public void jspInit() {
          sRoot = System.getProperty("com.sun.web.installRoot");
           }
        


  /**
   * Static, so it is shared by all instances of this class. It becomes true after the first
   * _jspx_init call, and later requests then skip the locked block.
   */
  private static boolean _jspx_inited = false;
  /**
   * Has no work to do. It is reached through the flag check at the top of _jspService.
   */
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
      // The flag is tested once outside the lock and again inside it, so concurrent first requests
      // wait instead of each running _jspx_init.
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
      // Arguments: no error page URL, a session joined or created, an 8192-byte buffer, and
      // auto-flush on. The catch block tests this buffer size before clearing it.
      pageContext = _jspFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<TITLE>Set Error Log Preferences</TITLE>\r\n");
      // Passing true flushes what is buffered so far before insert_css.jsp writes its own output.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "insert_css.jsp" + "", out, true);
      // If this request attribute reads "true" after the include, the page returns at once and
      // writes no form.
      if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
      out.write("\r\n</HEAD>\r\n<SCRIPT language = \"Javascript\">\r\nfunction validate(){\r\n   \r\n     stripSpaces(document.errorLog.file);\r\n     if (isEmpty(document.errorLog.file.value)) {\r\n       alert (\"Invalid file name\");\r\n       return false;\r\n    }\r\n    return true;\r\n}\r\n\r\nfunction stripSpaces(textElement) {\r\n   var x = textElement.value;\r\n   while (x.substring(0,1) == ' ') x = x.substring(1);\r\n   while (x.substring(x.length-1,x.length) == ' ') x = x.substring(0,x.length-1);\r\n       textElement.value = x;\r\n}\r\nfunction isEmpty(s)\r\n{\r\n     if (s == null || s.length == 0) return true;\r\n        return false;\r\n}\r\n\r\n</SCRIPT>\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n\r\n");
      com.sun.web.admin.beans.LgErrorBean errorLog = null;
      boolean _jspx_specialFlag = false;
      // Locking the request makes the lookup and the create-and-store a single step, so any later
      // code in this request shares one bean.
      synchronized (request) {
        errorLog = (com.sun.web.admin.beans.LgErrorBean) pageContext.getAttribute("errorLog", PageContext.REQUEST_SCOPE);
        if (errorLog == null) {
          _jspx_specialFlag = true;
          try {
            errorLog = (com.sun.web.admin.beans.LgErrorBean) java.beans.Beans.instantiate(
		    this.getClass().getClassLoader(), "com.sun.web.admin.beans.LgErrorBean" );
          }
          catch (ClassNotFoundException exc) {
            throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.LgErrorBean", exc);
          }
          pageContext.setAttribute("errorLog", errorLog, PageContext.REQUEST_SCOPE);
        }
      }
      out.write("\r\n\r\n");
 // When the parameter is absent, null passes through unchanged. A name with a slash, backslash or
 // NUL, or one equal to "." or "..", throws, and the catch block hands that to
 // handlePageException.
 String sinstance  = instanceName(request.getParameter("INSTANCE_NAME"));  
 
          // The bean is set to this request's root and instance before any getter is read.
          errorLog.init(sRoot, sinstance);
          String logFile = errorLog.getLogFile();
          String logLevel= errorLog.getLogLevel();
          String logStdOut = errorLog.getLogStdOut();
          String logStdErr = errorLog.getLogStdErr();

	  String logToConsoleFlag  = errorLog.getLogToConsoleFlag();
	  String createConsoleFlag = errorLog.getCreateConsoleFlag();

          String useSysLogFlag = errorLog.getUseSysLogFlag();
      
      out.write("\r\n\r\n<body class=\"DefBdy\" >\r\n<div class=\"TtlTxtDiv\">\r\n<h1 class=\"TtlTxt\">Set Error Log Preferences</h1>\r\n</div>\r\n\r\n<form name=\"errorLog\" method=POST action=errorlog onSubmit=\"return validate()\">\r\n<P>\r\n\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" title=\"\">\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nError Log File Name: \r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n<INPUT name=\"file\" value=\"");
      out.print(logFile);
      out.write("\" TITLE=\"Enter the error log file name\" alt=\"Error Log File Name\" size=50 maxlength=256> </div></TD>\r\n</TR>\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nLog Level: \r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n<SELECT name=\"loglevel\" alt=\"Log Level\" TITLE=\"Select Log Level\">\r\n");
 
             // Writes one OPTION per list entry. Example: a logLevel of "warning" marks the fifth
             // option. If logLevel is null or matches no entry, nothing is SELECTED and the
             // browser shows the first option, finest.
             for(int i = 0 ; i < loglevellist.length; i++) {

                  out.write("\r\n<OPTION value=");
                  out.print( loglevellist[i]);
                   out.write(" ");
                  out.print(loglevellist[i].equals(logLevel) ? "SELECTED": "");
                   out.write(">");
                 out.print(loglevellist[i]);
                  out.write("\r\n");

             }
         
      out.write("\r\n</SELECT>\r\n</div></TD>\r\n</TR>\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nLog Stdout: \r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n");
 // Only the exact string "true" checks the box; null, "false" or "TRUE" leave it unchecked. A
 // checked box posts logstdout=true, and an unchecked one is left out of the POST.
 if (logStdOut != null && logStdOut.equals("true")) {
      out.write("\r\n<INPUT type=\"checkbox\" name=\"logstdout\" value=\"true\" checked TITLE=\"Redirect stdout to Error Log\"> </div></TD>\r\n");
}
            else {  
      out.write("\r\n<INPUT type=\"checkbox\" name=\"logstdout\" value=\"true\" TITLE=\"Redirect stdout to Error Log\"> </div></TD>\r\n");

             }  
      out.write("\r\n</tr>\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nLog Stderr: \r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n");
  // Same rule as stdout: only the exact string "true" checks the stderr box.
  if (logStdErr != null && logStdErr.equals("true")) { 
      out.write("\r\n<INPUT type=\"checkbox\" name=\"logstderr\" value=\"true\"   checked TITLE=\"Redirect stderr to Error Log\"> </div></TD>\r\n");
}
            else {  
      out.write("\r\n<INPUT type=\"checkbox\" name=\"logstderr\" value=\"true\" TITLE=\"Redirect stderr to Error Log\"> </div></TD>\r\n");

             }  

      out.write("\r\n</tr>\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nLog To Console: \r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n");
 if (logToConsoleFlag != null && logToConsoleFlag.equals("true")) {
      out.write("\r\n<INPUT type=\"checkbox\" name=\"logtoconsole\" value=\"true\" checked TITLE=\"Enable logging to Unix console\"> </div></TD>\r\n");
}
            else {  
      out.write("\r\n<INPUT type=\"checkbox\" name=\"logtoconsole\" value=\"true\" TITLE=\"Enable logging to Unix console\"> </div></TD>\r\n");

             }  
      out.write("\r\n");

    // The Create Console row appears only when the lowercased OS name starts with "win", e.g.
    // "Windows Server" becomes "windows server". On other hosts createconsole never appears in the
    // form, although createConsoleFlag is still read above.
    if (System.getProperty("os.name").toLowerCase()
					.startsWith("win")) {
      out.write(" \r\n<tr><td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nCreate Console: \r\n</span></div></td>\r\n\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n");
 if (createConsoleFlag != null && createConsoleFlag.equals("true")) {
      out.write("\r\n<INPUT type=\"checkbox\" name=\"createconsole\" value=\"true\" checked TITLE=\"Enable logging to Windows console\"> </div></TD>\r\n");
}
            else {  
      out.write("\r\n<INPUT type=\"checkbox\" name=\"createconsole\" value=\"true\" TITLE=\"Enable logging to Windows console\"> </div></TD>\r\n");

             }  
      out.write("\r\n");
     } 
      out.write("\r\n</tr>\r\n\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nUse System Logging: \r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n");
  if (useSysLogFlag != null && useSysLogFlag.equals("true")) {
      out.write("\r\n<INPUT type=\"checkbox\" name=\"usesyslog\" value=\"true\" checked TITLE=\"Enable system logging\"> </div></TD>\r\n");
}
            else {  
      out.write("\r\n<INPUT type=\"checkbox\" name=\"usesyslog\" value=\"true\" TITLE=\"Enable System logging\"> </div></TD>\r\n");

             }  
      out.write("\r\n</TABLE>\r\n<P> <BR><BR>\r\n");
      // Includes the footer with this page's help tokens and flushes first. The forward check
      // after it works like the one after the CSS include.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "footer_help.jsp?token=errorlog_SM&token-admin=errorlog" + "", out, true);
      if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
      out.write("\r\n\r\n</form>\r\n\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
      out.print(jsEscape(sinstance));
      out.write("/';\r\n</SCRIPT>\r\n</HTML>\r\n");
    } catch (Throwable e) {
      // Everything thrown lands here, including bean creation and instance-name errors. Buffered
      // page output is dropped so the error handling does not follow a half-written form.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(e);
      else throw new ServletException(e);
    } finally {
      // No tag handler is used, so t stays null and the release loop does nothing.
      _jspx_releaseTags(t, _jspx_parent);
      // Runs on every path, including the early returns after each include, so the page context
      // always goes back to the factory.
      if(_jspFactory != null) _jspFactory.releasePageContext(pageContext);
    }

  }

  // an instance name is a single directory name below the install root
  private static String instanceName(String s) throws ServletException {
    // Example: "inst-1" is returned unchanged, while "../x", "a\b" and ".." all throw.
    if (s != null && (s.indexOf('/') >= 0 || s.indexOf('\\') >= 0
        || s.indexOf('\0') >= 0 || s.equals(".") || s.equals(".."))) {
      throw new ServletException("Invalid instance name");
    }
    return s;
  }

  // escapes a value for use inside a single-quoted JavaScript string
  private static String jsEscape(String s) {
    // Null goes in and null comes out, so the cookie path prints the word null when no instance
    // was given.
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
    // Walks from t up the parent chain and releases each tag, stopping at parent or at a null
    // parent. A failing release is ignored, so the tags above it are still released.
    while (t != parent && t != null) {
      Tag parentTag = t.getParent();
      try {
        t.release();
      } catch (Exception e) {}
      t = parentTag;
    }
  }
}
