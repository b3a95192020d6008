/*
 * Renders the HTML form for viewing and editing Quality of Service limits: one row for the server
 * as a whole and one row per class that the VSClasses bean reports. Each request first resolves
 * INSTANCE_NAME against the install root that jspInit read. It then finds or creates
 * request-scoped ServerConfig and VSClasses beans and calls init on both. Only after init does it
 * read their QOS getters. The form posts to qosadmin and carries browser-side validation script, a
 * footer help page pulled in by include, and a script that sets a cookie scoped to the instance
 * path.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;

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

public class _qos_jsp extends HttpJspBase {


    /**
     * Install root from the com.sun.web.installRoot system property, set once in jspInit and then
     * only read by every request. It is null when the property is unset, and isUnderRoot then
     * falls back to the current directory.
     */
    String sRoot;

    /**
     * HttpJspBase calls this from servlet init, so sRoot is set before any call to _jspService.
     */
    public void jspInit() {
        sRoot = System.getProperty("com.sun.web.installRoot");
    }

    /**
     * Static flag for the one-time _jspx_init call. It is read without a lock first and set only
     * while holding the lock on this.
     */
    private static boolean _jspx_inited = false;

    /**
     * Has an empty body, so the init guard in _jspService only flips the flag.
     */
    public final void _jspx_init() throws JspException {
  }

  /**
   * Writes the page in document order: header and script, instance check, beans, form rows, footer
   * include, cookie script. Any Throwable along the way goes to the catch below, and the finally
   * always releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse  response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    Tag _jspx_page_tb = null;



    try {
        // The flag is tested again inside the lock so that two threads that both see false run
        // _jspx_init only once.
        if (!_jspx_inited) {
          synchronized (this) {
            if (!_jspx_inited) {
              _jspx_init();
              _jspx_inited = true;
            }
          }
        }
        _jspxFactory = JspFactory.getDefaultFactory();
        // Content type is set before the page context creates the writer, so output is encoded as
        // ISO-8859-1.
        response.setContentType("text/html;charset=ISO-8859-1");
        // Session is required, so session is non-null below. The 8192-char buffer lets the catch
        // clear partial output.
        pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
        session = pageContext.getSession();
        out = pageContext.getOut();

      // Static head plus browser script. validate_qos checks fields only when the enable box is
      // ticked, and the recompute interval must be at least 10. isValidInteger rejects blank text,
      // non-digits and values below 1; isNumber allows one leading sign, so "+5" passes, while "0"
      // and a lone "-" fail. A blank bytes or connection field whose enforce select is "on" is
      // refused. setDefault fills in 100 and 30, and read_only blurs those fields while the
      // default box is ticked.
      out.write("<HTML>\r\n" +
"<HEAD>\r\n" +
"<TITLE>Quality of Service Administration</TITLE>\r\n" +
"</HEAD>\r\n" +
"\r\n" +
"\r\n" +
"<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n" +
"<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n" +
"<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n" +
"  <TR>\r\n" +
"   <TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Quality of Service (QOS)</B></FONT></TD>\r\n" +
"  </TR>\r\n" +
"</TABLE>\r\n" +
"\r\n" +
"<SCRIPT language = \"Javascript\">\r\n" +
"\r\n" +
"function read_only(s) {\r\n" +
"  if (document.qos.checkdefault.checked == true)\r\n" +
"    s.blur();\r\n" +
"}\r\n" +
"\r\n" +
"function setDefault()\r\n" +
"{\r\n" +
"  if (document.qos.checkdefault.checked == true)\r\n" +
"  {\r\n" +
"    document.qos.rinterval.value = 100 ;\r\n" +
"    document.qos.interval.value = 30;\r\n" +
"  }\r\n" +
"  else\r\n" +
"  {\r\n" +
"    document.qos.rinterval.value = '' ;\r\n" +
"    document.qos.interval.value = '';\r\n" +
"  }\r\n" +
"}\r\n" +
"\r\n" +
"function trim(textElement) {\r\n" +
"    var x = textElement.value;\r\n" +
"    while (x.substring(0,1) == ' ') x = x.substring(1);\r\n" +
"    while (x.substring(x.length-1,x.length) == ' ') x = x.substring(0,x.length-1);\r\n" +
"    textElement.value = x;\r\n" +
"\r\n" +
"     return textElement;\r\n" +
"}\r\n" +
"\r\n" +
"function validate_qos () {\r\n" +
"   if (document.qos.enable.checked == true)\r\n" +
"      return validate();\r\n" +
"    \r\n" +
"   return true;\r\n" +
"}\r\n" +
"\r\n" +
"function validate()\r\n" +
"{\r\n" +
"    var rinterval = document.qos.rinterval;\r\n" +
"    var interval = document.qos.interval;\r\n" +
"    var sbytes = document.qos.s_bps;\r\n" +
"    var scnx = document.qos.s_maxconn;\r\n" +
"    var bytesper = document.qos.bps;\r\n" +
"    var cnx = document.qos.maxconn;\r\n" +
"    var theOpt = document.qos.id;\r\n" +
"\r\n" +
"    if (!isEmpty(rinterval.value)) {\r\n" +
"      rinterval = trim(document.qos.rinterval);\r\n" +
"      if ( !isValidInteger(rinterval.value) )\r\n" +
"      {\r\n" +
"        alert(rinterval.value + \" is not a valid recompute interval\");\r\n" +
"        return false;\r\n" +
"      }\r\n" +
"      if (rinterval.value < 10 )\r\n" +
"      {\r\n" +
"        alert(rinterval.value + \" is an invalid QOS Recompute Interval. Valid entry is greater than or equal to 10\");\r\n" +
"        return false;\r\n" +
"      }\r\n" +
"    }\r\n" +
"    if (!isEmpty(interval.value)) {\r\n" +
"      interval = trim(document.qos.interval);\r\n" +
"      if ( !isValidInteger(interval.value) )\r\n" +
"      {\r\n" +
"        alert(interval.value + \" is an invalid Metric interval\");\r\n" +
"        return false;\r\n" +
"      }\r\n" +
"    }\r\n" +
"\r\n" +
"    if (!isEmpty(sbytes.value) ) {\r\n" +
"      sbytes = trim(document.qos.s_bps);\r\n" +
"      if ( (!isValidInteger(sbytes.value)) )\r\n" +
"      {\r\n" +
"        alert(sbytes.value + \" is an invalid entry\");\r\n" +
"        return false;\r\n" +
"      }\r\n" +
"    } else {\r\n" +
"        if (document.qos.s_bw.value== \"on\") {\r\n" +
"           alert(\"Cannot enforce B\\\\W with invalid Bytes Per Sec entry\"); \r\n" +
"           return false;\r\n" +
"        }\r\n" +
"    }\r\n" +
"\r\n" +
"    if (!isEmpty(scnx.value)) {\r\n" +
"      scnx = trim(document.qos.s_maxconn);\r\n" +
"      if ( (!isValidInteger(scnx.value) ))\r\n" +
"      {\r\n" +
"        alert(scnx.value + \" is an invalid entry\");\r\n" +
"        return false;\r\n" +
"      }\r\n" +
"    } else {\r\n" +
"        if (document.qos.s_cnx.value == \"on\") {\r\n" +
"           alert(\"Cannot enforce Cnx with invalid Max Connection entry\"); \r\n" +
"           return false;\r\n" +
"        }\r\n" +
"    }\r\n" +
"\r\n" +
"    if (!theOpt.length) {\r\n" +
"       if (!isEmpty(bytesper.value) ) {\r\n" +
"          bytesper = trim(bytesper);\r\n" +
"          if ( (!isValidInteger(bytesper.value)) )\r\n" +
"             {\r\n" +
"                alert(bytesper.value + \" is an invalid entry\");\r\n" +
"                return false;\r\n" +
"             }\r\n" +
"       } else {\r\n" +
"        if (document.qos.bw.value== \"on\") {\r\n" +
"           alert(\"Cannot enforce B\\\\W with invalid Bytes Per Sec entry for \"+theOpt.value); \r\n" +
"           return false;\r\n" +
"        }\r\n" +
"       }\r\n" +
"       if (!isEmpty(cnx.value)) {\r\n" +
"          cnx = trim(cnx);\r\n" +
"          if ( (!isValidInteger(cnx.value) ))\r\n" +
"             {\r\n" +
"                alert(cnx.value + \" is an invalid entry\");\r\n" +
"                return false;\r\n" +
"             }\r\n" +
"        } else {\r\n" +
"          if (document.qos.cnx.value== \"on\") {\r\n" +
"             alert(\"Cannot enforce Cnx with invalid Max Connection entry for \"+theOpt.value); \r\n" +
"             return false;\r\n" +
"          }\r\n" +
"        }\r\n" +
"    }\r\n" +
"\r\n" +
"    for ( var j = 0; j < theOpt.length; j++ )\r\n" +
"    {\r\n" +
"      if(!isEmpty(bytesper[j].value))\r\n" +
"      {\r\n" +
"        bytesper[j] = trim(bytesper[j]);\r\n" +
"        if ( (!isValidInteger(bytesper[j].value) ))\r\n" +
"        {\r\n" +
"           alert(bytesper[j].value + \" is an invalid entry\");\r\n" +
"           return false;\r\n" +
"        }\r\n" +
"      } else {\r\n" +
"        if (document.qos.bw[j].value== \"on\") {\r\n" +
"           alert(\"Cannot enforce B\\\\W with invalid Bytes Per Sec entry for \" + document.qos.id[j].value); \r\n" +
"           return false;\r\n" +
"        }\r\n" +
"      }\r\n" +
"      if(!isEmpty(cnx[j].value))\r\n" +
"      {\r\n" +
"        cnx[j] = trim(cnx[j]);\r\n" +
"        if ( (!isValidInteger(cnx[j].value) ))\r\n" +
"        {\r\n" +
"           alert(cnx[j].value + \" is an invalid entry\");\r\n" +
"           return false;\r\n" +
"        }\r\n" +
"      } else {\r\n" +
"          if (document.qos.cnx[j].value== \"on\") {\r\n" +
"             alert(\"Cannot enforce Cnx  with invalid Max Connection entry for \" + document.qos.id[j].value); \r\n" +
"             return false;\r\n" +
"          }\r\n" +
"      }\r\n" +
"    }\r\n" +
"    return true;\r\n" +
"}\r\n" +
"\r\n" +
"function isValidInteger(s)\r\n" +
"{\r\n" +
"    if ( isEmpty(s) )\r\n" +
"    {\r\n" +
"        return false;\r\n" +
"    }\r\n" +
"    else if (!isNumber(s))\r\n" +
"    {\r\n" +
"        return false;\r\n" +
"    }\r\n" +
"    else if (s < 1)\r\n" +
"    {\r\n" +
"        return false;\r\n" +
"    }\r\n" +
"    return true;\r\n" +
"}\r\n" +
"\r\n" +
"function isNumber(s)\r\n" +
"{\r\n" +
"    var number=\"0123456789\";\r\n" +
"    var flag = true ;\r\n" +
"    for (i = 0; i < s.length; i++)\r\n" +
"    {\r\n" +
"        c = s.charAt(i);\r\n" +
"        if (i==0 && ( (c == '-')  ||  (c == '+' )) )\r\n" +
"        {\r\n" +
"            if (s.length == 1)\r\n" +
"            flag = false;\r\n" +
"        }\r\n" +
"        else\r\n" +
"        {\r\n" +
"            if (number.indexOf(c) == -1)\r\n" +
"            flag = false;\r\n" +
"        }\r\n" +
"    }\r\n" +
"    return flag;\r\n" +
"}\r\n" +
"\r\n" +
"function isEmpty(s)\r\n" +
"{\r\n" +
"    var nonSpaceRegExp = /\\S+/;\r\n" +
"    if (s.match(nonSpaceRegExp)) return false;\r\n" +
"    else return true;\r\n" +
"}\r\n" +
"\r\n" +
"\r\n" +
"</SCRIPT>\r\n" +
"<FONT>\r\n" +
"<P>\r\n" +
"\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n");

    // This value feeds the bean init calls, the last-modified lookup and the cookie path, so it is
    // checked before any of them use it.
    String sinstance = request.getParameter("INSTANCE_NAME");
    if (!isUnderRoot(sRoot, sinstance)) {
        // The throw happens inside the try, so the catch clears the header already buffered and
        // passes this exception to the page context.
        throw new ServletException("Invalid instance name: " + sinstance);
    }
      out.write("\r\n");

      out.write("\r\n");

    com.sun.web.admin.beans.ServerConfig serverConfig = null;
    boolean serverConfig_created = false;
    // Lookup and creation share the request lock, so later code in this request shares one
    // ServerConfig bean.
    synchronized(request) {
        // An earlier include or forward in the same request may already have stored the bean; in
        // that case it is reused rather than created again.
        serverConfig = (com.sun.web.admin.beans.ServerConfig) pageContext.getAttribute(
                    "serverConfig", PageContext.REQUEST_SCOPE);
        if (serverConfig == null) {
            serverConfig_created = true;
            try {
                serverConfig = (com.sun.web.admin.beans.ServerConfig) Beans
                        .instantiate(this.getClass().getClassLoader(),
                                                "com.sun.web.admin.beans.ServerConfig");
            }
            catch (ClassNotFoundException exc) {
                // A missing class becomes java.lang.InstantiationException, which the outer catch
                // hands to page exception handling like any other failure.
                throw new InstantiationException(exc.getMessage());
            }
            catch (Exception exc) {
                // Any other creation failure is wrapped with the bean class name and the cause
                // kept.
                throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.ServerConfig",
                                    exc);
            }
            // Stored under the same name and scope used for the lookup, so later pages in this
            // request find this instance.
            pageContext.setAttribute("serverConfig", serverConfig,
                    PageContext.REQUEST_SCOPE);
        }
    }
      out.write("\r\n");

    com.sun.web.admin.beans.VSClasses vsClasses = null;
    boolean vsClasses_created = false;
    // Same find-or-create pattern as serverConfig, under the same request lock, for the per-class
    // QOS bean.
    synchronized(request) {
        vsClasses = (com.sun.web.admin.beans.VSClasses) pageContext.getAttribute(
                    "vsClasses", PageContext.REQUEST_SCOPE);
        if (vsClasses == null) {
            vsClasses_created = true;
            try {
                vsClasses = (com.sun.web.admin.beans.VSClasses) Beans
                        .instantiate(this.getClass().getClassLoader(),
                                                "com.sun.web.admin.beans.VSClasses");
            }
            catch (ClassNotFoundException exc) {
                throw new InstantiationException(exc.getMessage());
            }
            catch (Exception exc) {
                throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.VSClasses",
                                    exc);
            }
            pageContext.setAttribute("vsClasses", vsClasses,
                    PageContext.REQUEST_SCOPE);
        }
    }
      out.write("\r\n");

    // Both beans are given the same root and instance, and init runs before any getter below, so
    // the values shown belong to the requested instance.
    serverConfig.init(sRoot, sinstance);
      out.write("\r\n");
    vsClasses.init(sRoot, sinstance);
      out.write("\r\n\r\n");

    /* Get the server QOS values */
    String qosState = serverConfig.getQOSstate();
      out.write("\r\n");
    String qosMetric = serverConfig.getQOSmetric();
      out.write("\r\n");
    String qosRecompute = serverConfig.getQOSrecompute();
      out.write("\r\n");
    String qosBps = serverConfig.getQOSBps();
      out.write("\r\n");
    String qosBw = serverConfig.getQOSBw();
      out.write("\r\n");
    String qosMaxconn = serverConfig.getQOSMaxconn();
      out.write("\r\n");
    String qosCnx = serverConfig.getQOSCnx();
      out.write("\r\n\r\n");

    /* Get the VS QOS props */
    String sClasses[] = vsClasses.getClasses();
      out.write("\r\n");
    String sQOSBps[] = vsClasses.getQOSBps();
      out.write("\r\n");
    String sQOSBw[] = vsClasses.getQOSBw();
      out.write("\r\n");
    String sQOSMaxconn[] = vsClasses.getQOSMaxconn();
      out.write("\r\n");
    String sQOSCnx[] = vsClasses.getQOSCnx();

      out.write("\r\n" +
"\r\n" +
"<form method=POST action=qosadmin name=qos onSubmit=\"return validate_qos()\" >\r\n" +
"\r\n" +
"<TABLE>\r\n" +
"<TR><TD align=\"left\" NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<B>Enable Qos: </B></FONT></TD>\r\n" +
"<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"");
     // The box renders ticked only for the exact string "on"; any other state renders it unticked.
     if (qosState.equals("on")) {
      out.write("\r\n" +
"<INPUT type=\"checkbox\" name=\"enable\" value=\"on\" checked TITLE=\"Enable QOS\"> </FONT></TD>\r\n" +
"");
     } else {
      out.write("\r\n" +
"<INPUT type=\"checkbox\" name=\"enable\" value=\"on\"  TITLE=\"Enable QOS\"> </FONT></TD>\r\n" +
"");
     }
      // The default box always renders unticked with value "off", so the interval fields start
      // editable and show the stored values.
      out.write("\r\n" +
"</TR>\r\n" +
"\r\n" +
"<TR>\r\n" +
"<TD align=\"left\" NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<B> Set Default: </B></FONT></TD>\r\n" +
"<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<INPUT type=\"checkbox\" name=\"checkdefault\" value=\"off\" onclick=\"setDefault()\" onKeyPress=\"setDefault()\" TITLE=\"Select this option to set default value for 'QOS Recompute Interval' and 'QOS Metric Interval'\"> </FONT></TD>\r\n" +
"\r\n" +
"</TR>\r\n" +
"<TR><TD align=\"left\" NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<B>QOS Recompute Interval:  </B></FONT></TD>\r\n" +
"<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<INPUT name=\"rinterval\" size=30 TITLE=\"Enter QOS recompute interval.(Default value is set if 'Set Default' field is selected)\" onFocus=\"read_only(this)\" value=");
      // Prefills the recompute interval field with the server value; validate later trims it and
      // requires an integer of at least 10.
      out.print(qosRecompute);
      out.write("> </FONT></TD>\r\n" +
"</TR>\r\n" +
"<TR><TD align=\"left\" NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<B>QOS Metric Interval: </B></FONT></TD>\r\n" +
"<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<INPUT name=\"interval\" size=30 TITLE=\"Enter QOS metric interval. (Default value is set if 'Set Default' field is selected)\" onFocus=\"read_only(this);\" value=");
      out.print(qosMetric);
      out.write("> </FONT></TD>\r\n" +
"</TR>\r\n" +
"</TABLE>\r\n" +
"<HR>\r\n" +
"<table width=50% border=1>\r\n" +
"<TR>\r\n" +
"<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n" +
"<B><CENTER>\r\n" +
"Action\r\n" +
"</B></CENTER></font></tH>\r\n" +
"<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n" +
"<B><CENTER>\r\n" +
"Apply to \r\n" +
"</B></CENTER></font></tH>\r\n" +
"<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n" +
"<B><CENTER>\r\n" +
"Bytes per Sec\r\n" +
"</B></CENTER></font></tH>\r\n" +
"<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n" +
"<B><CENTER>\r\n" +
"Enforce B/W\r\n" +
"</B></CENTER></font></tH>\r\n" +
"<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n" +
"<B><CENTER>\r\n" +
"Max Connection\r\n" +
"</B></CENTER></font></tH>\r\n" +
"<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n" +
"<B><CENTER>\r\n" +
"Enforce Cnxs \r\n" +
"</B></CENTER></font></tH>\r\n" +
"</tr>\r\n" +
"<TR>\r\n" +
"<TD scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<select NAME=\"s_Option\" TITLE=\"Choose to Edit or Delete QOS features for Server (Global)\" >\r\n" +
"<option value=\"edit\"> Edit\r\n" +
"<option value=\"delete\"> Delete\r\n" +
"</select>\r\n" +
"</FONT></td>\r\n" +
"<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"Server (Global)\r\n" +
"<input TYPE=\"hidden\" NAME=\"sid\" SIZE=\"9\" VALUE=server>\r\n" +
"</FONT></td>\r\n" +
"<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<INPUT name=\"s_bps\" size=\"20\" TITLE=\"Enter maximum bandwidth limit for the server in bytes per second\" value=");
      // Server-wide bandwidth limit; the matching select s_bw must not be "on" while this field is
      // blank.
      out.print(qosBps);
      out.write("> </FONT></TD>\r\n" +
"<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<select NAME=\"s_bw\" TITLE=\"Choose On or Off to enforce or not to enforce the bandwidth limit\">\r\n" +
"");
     // Marks On as selected only when the stored value is exactly "on"; anything else selects Off.
     if (qosBw.equals("on")) {
      out.write("\r\n" +
"<option value=\"on\" SELECTED> On\r\n" +
"<option value=\"off\"> Off\r\n" +
"");
    } else {
      out.write("\r\n" +
"<option value=\"on\" > On\r\n" +
"<option value=\"off\" SELECTED> Off\r\n" +
"");
    } 
      out.write("\r\n" +
"</select></FONT></TD>\r\n" +
"<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<INPUT name=\"s_maxconn\" size=20 TITLE=\"Enter the maximum number of concurrent connections for the server\" value=");
      // Server-wide connection limit, which is checked against the s_cnx select in validate the
      // same way as s_bps.
      out.print(qosMaxconn);
      out.write("> </FONT></TD>\r\n" +
"<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<select NAME=\"s_cnx\" TITLE=\"Choose On or Off to enforce or not to enforce the connection limit\">\r\n" +
"");
     if (qosCnx.equals("on")) {
      out.write("\r\n" +
"<option value=\"on\" SELECTED> On\r\n" +
"<option value=\"off\"> Off\r\n" +
"");
    } else {
      out.write("\r\n" +
"<option value=\"on\" > On\r\n" +
"<option value=\"off\" SELECTED> Off\r\n" +
"");
    } 
      out.write("\r\n" +
"</select></FONT></TD>\r\n" +
"</TR>\r\n" +
"");

 // Every class row reuses the field names Option, id, bps, bw, maxconn and cnx. With two or more
 // rows the browser exposes them as arrays, and validate loops over them. With exactly one row,
 // document.qos.id has no length, so validate takes the single-element branch instead.
 for (int i=0; i < sClasses.length; i++) { 
      out.write("\r\n" +
"<TR>\r\n" +
"<TD scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<select NAME=\"Option\" TITLE=\"Choose to Edit or Delete QOS features for ");
      out.print(sClasses[i]);
      out.write("\" >\r\n" +
"<option value=\"edit\"> Edit\r\n" +
"<option value=\"delete\"> Delete\r\n" +
"</select>\r\n" +
"</FONT></td>\r\n" +
"<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"");
      out.print(sClasses[i]);
      out.write("\r\n" +
"<input TYPE=\"hidden\" NAME=\"id\" SIZE=\"9\" VALUE=");
      out.print(sClasses[i]);
      out.write(">\r\n" +
"</FONT></td>\r\n" +
"<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<input TYPE=\"text\" NAME=\"bps\" SIZE=\"20\" TITLE=\"Enter the maximum bandwidth limit in bytes per second for ");
      out.print(sClasses[i]);
      out.write("\" VALUE=");
      // A null bytes value renders an empty field. If bw is then left "on", validate refuses the
      // submit for this class.
      out.print((sQOSBps[i] != null) ? sQOSBps[i] : "");
      out.write(">\r\n" +
"</FONT></td>\r\n" +
"<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<select NAME=\"bw\" TITLE=\"Choose On or Off to enforce or not to enforce bandwidth limit for ");
      out.print(sClasses[i]);
      out.write("\">\r\n" +
"");
     // Same exact "on" test as the server row, applied to this class's entry.
     if (sQOSBw[i].equals("on")) {
      out.write("\r\n" +
"<option value=\"on\" SELECTED> On\r\n" +
"<option value=\"off\"> Off\r\n" +
"");
    } else {
      out.write("\r\n" +
"<option value=\"on\" > On\r\n" +
"<option value=\"off\" SELECTED> Off\r\n" +
"");
    } 
      out.write("\r\n" +
"</select>\r\n" +
"</FONT></td>\r\n" +
"<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<input TYPE=\"text\" NAME=\"maxconn\" SIZE=\"20\" TITLE=\"Enter the maximum number of concurrent connections for ");
      out.print(sClasses[i]);
      out.write("\" VALUE=");
      // A null connection limit also renders empty and is paired with the cnx select in validate.
      out.print((sQOSMaxconn[i] != null) ? sQOSMaxconn[i] : "");
      out.write(">\r\n" +
"</FONT></td>\r\n" +
"<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n" +
"<select NAME=\"cnx\" TITLE=\"Choose On or Off to enforce or not to enforce connection limit for ");
      out.print(sClasses[i]);
      out.write("\">\r\n" +
"");
     if (sQOSCnx[i].equals("on")) {
      out.write("\r\n" +
"<option value=\"on\" SELECTED> On\r\n" +
"<option value=\"off\"> Off\r\n" +
"");
    } else {
      out.write("\r\n" +
"<option value=\"on\" > On\r\n" +
"<option value=\"off\" SELECTED> Off\r\n" +
"");
    } 
      out.write("\r\n" +
"</select>\r\n" +
"</FONT></td>\r\n" +
"</TR>\r\n" +
"");
}
      // Closes the limits table and writes the server.xml last-modified time for this instance
      // into a hidden field, which is posted along with the form.
      out.write("\r\n" +
"\r\n" +
"</TABLE>\r\n" +
"<P>\r\n" +
"<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");
      out.print(AdminConfig.getXmlLastModified(sRoot, "server.xml", sinstance));
      out.write("\r\n" +
"\r\n" +
"");

    // Help footer picked by the qos token; the empty string appended at the include call leaves
    // the path unchanged.
    String footerPage = "footer_help.jsp?token=qos";

      out.write("\r\n" +
"");
      // The flush argument is true, so content buffered so far is flushed before the footer page
      // writes.
      JspRuntimeLibrary.include(request, response, footerPage + "", out, true);
      // the included page forwarded the request; nothing more to write
      if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) {
        // Returning here skips the cookie script and the closing form tag; the finally block still
        // releases the page context.
        return;
      }

      out.write("\r\n" +
"<script language=JavaScript>\r\n" +
"document.cookie='adminReferer=' + window.location.href + '; path=/");
      out.print(jsEscape(sinstance));
      out.write("/';\r\n" +
"</SCRIPT>\r\n" +
"</form>\r\n");
        }
    catch (Throwable t) {
        // Output is buffered (8192 chars), so clearing here drops the partial page before error
        // handling writes its own response.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (pageContext != null) {
          // The page context takes over reporting the error, so nothing is rethrown from this
          // branch.
          pageContext.handlePageException(t);
          return;
        }
        // Reached only when the failure came before getPageContext returned, so no page context
        // exists to handle it.
        throw new ServletException(t);
    } finally {
        // With a null starting tag the release loop exits at once; it runs in finally so it is
        // reached on every path.
        _jspx_releaseTags(_jspx_page_tb, null);
        // Returns the page context to the factory on normal exit, early return and error alike;
        // the factory null check covers failures before it was fetched.
        if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  // Escapes a value for use inside a single-quoted JavaScript string within a script block
  private static String jsEscape(String s) {
    // Null passes through, and out.print then writes the text "null".
    if (s == null) return null;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Backslash, both quote marks, angle brackets and line breaks are each replaced by a
      // JavaScript escape. For example, a value holding </SCRIPT> is written as \x3c/SCRIPT\x3e,
      // so it cannot end the script block, and a newline cannot break the string literal.
      if (c == '\\' || c == '\'' || c == '"') sb.append('\\').append(c);
      else if (c == '<') sb.append("\\x3c");
      else if (c == '>') sb.append("\\x3e");
      else if (c == '\r') sb.append("\\r");
      else if (c == '\n') sb.append("\\n");
      else sb.append(c);
    }
    return sb.toString();
  }
  
  // Checks that the instance folder named by name lies within the install root
  private static boolean isUnderRoot(String root, String name) throws IOException {
    // A missing parameter passes this check, and the null value then goes on to the bean init
    // calls.
    if (name == null) return true;
    // A null or empty root resolves against the current working directory instead.
    File base = (root == null || root.length() == 0) ? new File(".") : new File(root);
    // Canonical form removes . and .. segments and resolves links, so the comparison below is
    // between real paths.
    File baseDir = base.getCanonicalFile();
    // Walks from the resolved instance path up through each parent until one equals the root. For
    // example, with root /srv and name inst1, /srv/inst1 has parent /srv, so the result is true.
    // With name ../etc, the path resolves to /etc and its parent is /, neither equals /srv, so the
    // result is false. The name "." resolves to the root itself and also passes.
    for (File f = new File(base, name).getCanonicalFile(); f != null; f = f.getParentFile()) {
      if (f.equals(baseDir)) return true;
    }
    return false;
  }

  /**
   * Releases tags from t up through each parent, stopping at limit or at null. Exceptions from
   * release are ignored so that one failing tag does not stop the rest from being released.
   */
  private  static void _jspx_releaseTags(Tag t, Tag limit) {
    while (t != limit && t != null) {
      Tag tmp = t;
      t = t.getParent();
      try { tmp.release(); } catch (Exception ex) {} 
    }
  }

}
