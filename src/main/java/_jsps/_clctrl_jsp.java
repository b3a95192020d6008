/*
 * Renders an admin page for controlling a cluster of server instances, writing HTML and browser
 * script through the page's buffered writer. Each request looks up or creates a request-scoped
 * ClusterInfoBean and initializes it from the install root and the local host name. It then lists
 * every instance of every cluster server as a checkbox row, and for each host instance it creates
 * a folder under that host's config tree and copies config content into it. Finally it fills a
 * file picker from one instance's config folder and an instance picker, then writes a cookie
 * script. The install root is read once at init and shared by all requests.
 */
package _jsps;

import com.sun.web.admin.beans.ClusterInfoBean;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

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
import org.apache.jasper.runtime.JspRuntimeLibrary;

/**
 * Servlet form of the control page: jspInit fills sRoot once, and the container then calls
 * _jspService for each request.
 */
public class _clctrl_jsp extends HttpJspBase {
    /**
     * Install root read from a system property in jspInit; every file path below is built by
     * appending to it, and requests read it without locking.
     */
    String sRoot;

    /**
     * Called once by the container before any request, so sRoot is set before _jspService builds
     * paths.
     */
    public void jspInit() {
        this.sRoot = System.getProperty("com.sun.web.installRoot");
    }

    /**
     * Static, so one flag covers all instances of this page class.
     */
    private static boolean _jspx_inited = false;

    /**
     * One-time init hook run under the double-checked flag below; it currently does nothing.
     */
    public final void _jspx_init() throws JspException {
    }

    /**
     * Builds the whole page in one pass: head and script, bean setup, server rows, config file
     * picker, instance picker, cookie script, with a single catch-all error path and cleanup in
     * finally.
     */
    public void _jspService(HttpServletRequest request,
                            HttpServletResponse response)
            throws IOException, ServletException {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        Tag _jspx_parent = null;
        try {
            // Double-checked test, so _jspx_init runs once even when several requests arrive
            // together.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // Set before the page context takes the writer, since the response charset must be
            // fixed before getWriter is called.
            response.setContentType("text/html;charset=ISO-8859-1");
            // No error page URL, session required, 8192-byte buffer, autoflush on.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                    "", true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
            out.write("<HTML>\r\n<HEAD>\r\n<TITLE>Control Cluster</TITLE>\r\n");
            // Pulls in the shared stylesheet page; the flush flag sends what is buffered so far
            // before the include runs.
            JspRuntimeLibrary.include(request, response,
                    "insert_css.jsp" + "",
                    out, true);
            // When this request attribute is "true" after the include, rendering stops here and
            // finally still releases the page context.
            if ("true".equals(request.getAttribute("javax.servlet.forward.seen")))
                return;
            // The script indexes form elements by position: after the RSTALL button, elements
            // alternate checkbox and hidden url per row, so row j's checkbox is at 2*j+i and its
            // url at 2*j+i+1. Example: RSTALL at index 6 gives i=7, so row 2's checkbox is element
            // 11 and its url element 12. The row markup written later must keep that pairing and
            // order.
            out.write(
                    "\r\n</HEAD>\r\n\r\n<body class=\"DefBdy\" >\r\n<div class=\"TtlTxtDiv\">\r\n<h1 class=\"TtlTxt\">Control Cluster</h1>\r\n</div>\r\n\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\n\r\n\r\n\r\n\r\nfunction setSelection(mode) {\r\n   for (i=0; i < document.CL_FORM.elements.length; i++) {\r\n      if (document.CL_FORM.elements[i].name == \"RSTALL\") break;\r\n   }\r\n   i++;\r\n   for (var j=0; j < document.CL_FORM.CL_NSERVER.value; j++) {\r\n      document.CL_FORM.elements[(2*j)+i].checked = mode;\r\n   }\r\n}\r\n\r\nfunction checkSelection () {\r\n   document.CL_FORM.CL_NSELECT.value = 0;\r\n   for (i = 0; i < document.CL_FORM.elements.length; i++) {\r\n      if (document.CL_FORM.elements[i].name == \"RSTALL\") break;\r\n   }\r\n   i++;\r\n   for (j=0; j < document.CL_FORM.CL_NSERVER.value; j++) {\r\n      if (document.CL_FORM.elements[(2*j)+i].checked) {\r\n         document.CL_FORM.CL_NSELECT.value++;\r\n      }\r\n   }\r\n   if (document.CL_FORM.CL_NSELECT.value > 0) {\r\n      return true;\r\n   }\r\n\r\n   alert(\"You need to select a target server for operation!\");\r\n   return false;\r\n}\r\n\r\nfunction checkStatus()\r\n{\r\n   for (i = 0; i < document.CL_FORM.elements.length; i++) {\r\n      if (document.CL_FORM.elements[i].name == \"RSTALL\") break;\r\n   }\r\n   i++;\r\n   for (j=0; j < document.CL_FORM.CL_NSERVER.value; j++) {\r\n      server_stat = (2*j)+i+1;\r\n      if (document.CL_FORM.elements[server_stat].value == \"\") {\r\n         document.CL_FORM.elements[server_stat].value = \"Checking\";\r\n      } else if (document.CL_FORM.elements[server_stat].value == \"Checking\") {\r\n         document.CL_FORM.elements[server_stat].value = \"\";\r\n      }\r\n   }\r\n\r\n   setTimeout('checkStatus()', 1000);\r\n}\r\n\r\nfunction submitRequest(method, action, expect)\r\n{\r\n   if (!checkSelection()) return false;\r\n\r\n   document.CL_FORM.CL_REQ_METHOD.value = method;\r\n   document.CL_FORM.CL_REQ_ACTION.value = action;\r\n   document.CL_FORM.CL_REQ_EXPECT.value = expect;\r\n\r\n   document.CL_FORM.submit();\r\n   return true;\r\n}\r\n\r\n</SCRIPT>\r\n</HEAD>\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            /*
* This class sets/gets the attributes of the cluster
*/
            com.sun.web.admin.beans.ClusterInfoBean clusterBean =
                    null;
            // Locks on the request so two lookups in the same request cannot both create a bean.
            synchronized (request) {
                // One ClusterInfoBean is kept per request. It is created and stored on the first
                // lookup that finds none.
                clusterBean = (com.sun.web.admin.beans.ClusterInfoBean) pageContext.getAttribute("clusterBean", PageContext.REQUEST_SCOPE);
                if (clusterBean == null) {
                    try {
                        // Built through java.beans with this page's class loader rather than with
                        // new.
                        clusterBean = (com.sun.web.admin.beans.ClusterInfoBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.ClusterInfoBean");
                    } catch (ClassNotFoundException exc) {
                        // A missing class becomes an InstantiationException, which the outer catch
                        // passes to handlePageException like any other failure.
                        throw new InstantiationException(exc.getMessage());
                    } catch (Exception exc) {
                        throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.ClusterInfoBean", exc);
                    }
                    // Stored back so later lookups in this request get the same bean.
                    pageContext.setAttribute("clusterBean", clusterBean, PageContext.REQUEST_SCOPE);
                }
            }
            // The form posts to the clctrl handler; the hidden CL_REQ_* and CL_NSELECT fields are
            // filled by submitRequest and checkSelection just before submit.
            out.write("\r\n\r\n<FORM NAME=CL_FORM METHOD=POST ACTION=/proxy-admserv/bin/clctrl></P>\r\n\r\n<INPUT TYPE=HIDDEN NAME=\"CL_REQ_METHOD\" VALUE=\"\">\r\n<INPUT TYPE=HIDDEN NAME=\"CL_REQ_ACTION\" VALUE=\"\">\r\n<INPUT TYPE=HIDDEN NAME=\"CL_REQ_EXPECT\" VALUE=\"\">\r\n<INPUT TYPE=HIDDEN NAME=\"CL_NSELECT\"    VALUE=\"0\">\r\n<INPUT TYPE=HIDDEN NAME=\"CL_PRODUCT\"    VALUE=\"proxy\">\r\n\r\n<div class=\"TblMgn\">\r\n<table width=\"50%\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" class=\"Tbl\" title=\"\" summary=\"\">\r\n<caption class=\"TblTtlTxt\">\r\nSelect servers to perform actions below:\r\n</caption>\r\n<tr>\r\n<TD class=\"TblActTd\" colspan=\"6\" nowrap=\"nowrap\" align=\"left\">\r\n<INPUT TYPE=BUTTON NAME=\"CHKALL\" CLASS=\"Btn1\"\r\n       VALUE=\"Select All\"\r\n       onClick='setSelection(true)' onKeyPress='setSelection(true)' TITLE=\"Select All Servers\"> \r\n<INPUT TYPE=BUTTON NAME=\"RSTALL\" CLASS=\"Btn1\"\r\n       VALUE=\"Reset Selection\"\r\n       onClick='setSelection(false)' onKeyPress='setSelection(false)' TITLE=\"Reset Selection\">\r\n</TD>\r\n</TR>\r\n<TR>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"\"></a></th>\r\n\r\n<th class=\"TblColHdr\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Cluster Name\">Cluster Name</a></th>\r\n</TR>\r\n\r\n");
            String[] instance;
            String[] hostInstance;
            // May be null; it is passed to the bean's init and later escaped into the cookie path.
            String instanceName = request.getParameter("INSTANCE_NAME");
            try {
                int ret = 0;
                String sHost = "";
                try {
                    // The local host name is preferred; the bean's lookup from the request's
                    // server name is used only when the local lookup throws UnknownHostException.
                    sHost = InetAddress.getLocalHost().getHostName();
                } catch (UnknownHostException ex) {
                    sHost = clusterBean.getHostName(request.getServerName());
                }
                // A negative return means init failed; the bean receives the raw response writer,
                // not the buffered page writer.
                ret = clusterBean.init(sRoot, sHost, request.getServerPort(), instanceName, response.getWriter());
                if (ret < 0) {
                    // Drops the buffered page so far, so the error output from returnError is not
                    // preceded by partial HTML.
                    out.clearBuffer();
                    clusterBean.returnError("Cluster Database Empty", "../bin/index?options+clst+cladd60", response.getWriter());
                    return;
                }
            } catch (Exception ex) {
                out.clearBuffer();
                clusterBean.returnError("Cluster Database Empty", "../bin/index?options+clst+cladd60", response.getWriter());
                return;
            }
            // Running row number across all servers; it names the checkbox and url fields
            // (server0/url0, server1/url1, ...) and its final value becomes CL_NSERVER.
            int select = 0;
            String[] servers = clusterBean.getServers();
            int i = 0;
            int m = 0;
            // Visits every server, then each of its instances, then each host instance, so the
            // copy below runs servers × instances × host instances times.
            for (i = 0; i < servers.length; i++) {
                instance = clusterBean.getInstance(servers[i]);
                hostInstance = clusterBean.getHostInstance();
                for (m = 0; m < instance.length; m++) {
                    // For each host instance, creates the folder
                    // sRoot//host//config//cluster//server//instance, e.g.
                    // "/r//a//config//cluster//s1//i1" for host a, server s1, instance i1. mkdirs
                    // makes missing parents, and its false return when the folder already exists
                    // is ignored.
                    for (int n = 0; n < hostInstance.length; n++) {
                        (new File(sRoot + "//" + hostInstance[n] + "//config//cluster//" + servers[i] + "//" + instance[m])).mkdirs();
                        // Copies from the host instance's config folder into the folder just made;
                        // getContent is called anew on each pass, once per host instance.
                        clusterBean.copy(sRoot + "//" + hostInstance[n] + "//config", sRoot + "//" + hostInstance[n] + "//config//cluster//" + servers[i] + "//" + instance[m], clusterBean.getContent(sRoot, hostInstance[n]), servers[i]);
                    }
                    // Writes the checkbox before the hidden url field; the script's 2*j+i
                    // arithmetic depends on this order.
                    out.write("\r\n<TR>\r\n<TD scope=\"row\" width=2%>\r\n<INPUT TYPE=CHECKBOX NAME=server");
                    out.print(select);
                    out.write(" VALUE=");
                    out.print(instance[m]);
                    out.write(" TITLE=\"Select ");
                    out.print(instance[m]);
                    out.write("\">\r\n</TD>\r\n<TD>\r\n   <A HREF=\"");
                    out.print(clusterBean.getProtocol(servers[i]));
                    out.write("://");
                    out.print(servers[i]);
                    out.write(":");
                    out.print(clusterBean.getPort(servers[i]));
                    out.write("/");
                    out.print(instance[m]);
                    out.write("/bin/index\" TARGET=\"_blank\" >");
                    out.print(instance[m]);
                    out.write("</A>\r\n<INPUT TYPE=HIDDEN NAME=url");
                    // Post-increment: the checkbox and url of a row share the same number, and the
                    // counter moves on only after the url name is written.
                    out.print(select++);
                    out.write(" VALUE=");
                    out.print(clusterBean.getProtocol(servers[i]));
                    out.write("://");
                    out.print(servers[i]);
                    out.write(":");
                    out.print(clusterBean.getPort(servers[i]));
                    out.write(">\r\n \r\n</FONT> </TD></TR>\r\n");
                }
            }
            // Row count the script loops up to in setSelection, checkSelection and checkStatus.
            out.write(" \r\n<INPUT TYPE=HIDDEN NAME=\"CL_NSERVER\" VALUE=\"");
            out.print(select);
            // isNumber accepts an optional leading sign followed by digits: "+5" passes, "-" alone
            // fails, and an empty string passes because the loop never runs. The log viewers set
            // CL_NVARS to 1 and CL_VAR0 to "num", naming the field to forward, while the transfer
            // sets two variables naming the file and source pickers.
            out.write("\">\r\n</TABLE>\r\n\r\n<INPUT TYPE=HIDDEN NAME=\"CL_NVARS\"      VALUE=\"0\">\r\n<INPUT TYPE=HIDDEN NAME=\"CL_VAR0\"       VALUE=\"To-be-set-in-functions\">\r\n<INPUT TYPE=HIDDEN NAME=\"CL_VAR1\"       VALUE=\"To-be-set-in-functions\">\r\n\r\n<SCRIPT>\r\nfunction isNumber(s)\r\n{\r\n    var number=\"0123456789\";\r\n    var flag = true ;\r\n    for (i = 0; i < s.length; i++)\r\n    {\r\n        var c = s.charAt(i);\r\n        if (i==0 && ( (c == '-')  ||  (c == '+' )) )\r\n        {\r\n            if (s.length == 1)\r\n            flag = false;\r\n        }\r\n        else\r\n        {\r\n            if (number.indexOf(c) == -1)\r\n            flag = false;\r\n        }\r\n    }\r\n    return flag;\r\n}\r\nfunction ProcessStart()\r\n{\r\n   if (confirm(\"Are you sure to start selected remote servers?\")) {\r\n      submitRequest(\"GET\", \"bin/start\", \"*Success*\");\r\n   }\r\n}\r\n\r\nfunction ProcessStop()\r\n{\r\n   if (confirm(\"Are you sure to stop selected remote servers?\")) {\r\n      submitRequest(\"GET\", \"bin/shutdown\", \"*Success*\");\r\n   }\r\n}\r\n\r\nfunction ProcessRestart()\r\n{\r\n   if (confirm(\"Are you sure to restart selected remote servers?\")) {\r\n      submitRequest(\"GET\", \"bin/restart\", \"*success*\");\r\n   }\r\n}\r\n\r\nfunction ProcessViewAccessLog()\r\n{\r\n    if((!isNumber(document.CL_FORM.num.value)))\r\n        {\r\n            alert(\"Enter only Numbers\");\r\n            document.CL_FORM.num.setfocus();\r\n            return false;\r\n    }    \r\n   document.CL_FORM.CL_NVARS.value = \"1\";\r\n   document.CL_FORM.CL_VAR0.value  = \"num\";\r\n   submitRequest(\"GET\", \"bin/viewacc?cluster=1\", \"END OF LOG*\");\r\n}\r\n\r\nfunction ProcessViewErrorLog()\r\n{\r\n    if((!isNumber(document.CL_FORM.num.value)))\r\n        {\r\n            alert(\"Enter only Numbers\");\r\n            document.CL_FORM.num.setfocus();\r\n            return false;\r\n        }    \r\n   document.CL_FORM.CL_NVARS.value = \"1\";\r\n   document.CL_FORM.CL_VAR0.value  = \"num\";\r\n   submitRequest(\"GET\", \"bin/viewerr?cluster=1\", \"END OF LOG*\");\r\n}\r\n\r\nfunction ProcessConfigTransfer()\r\n{\r\n   if (confirm(\"All servers MUST have the EXACT configuration\\nin order for cluster file transfer to function\\nproperly, and you need to restart all receiving\\nservers after file transfer in order to pickup\\nthe new configured parameters' values!\\n\\nDo you still want to transfer configuration file\\nto the receiving servers?\")) {\r\n      document.CL_FORM.CL_NVARS.value = \"2\";\r\n      document.CL_FORM.CL_VAR0.value  = \"CL_XFER_FROM\";\r\n      document.CL_FORM.CL_VAR1.value  = \"CL_XFER_FILE\";\r\n      submitRequest(\"POST\", \"admin/clxfer\", \"*transferred*\");\r\n   }\r\n}\r\n\r\nfunction changeProcess(select)\r\n{\r\n  var option=   select.options[select.selectedIndex].value;\r\n  if (option == \"Start\")\r\n    ProcessStart();\r\n  if (option == \"Stop\")\r\n    ProcessStop();\r\n  if (option == \"Restart\")\r\n    ProcessRestart();\r\n}\r\n\r\nfunction processView(select)\r\n{ \r\n   var option = select.options[select.selectedIndex].value;\r\n  if (option == \"viewAccess\")\r\n    ProcessViewAccessLog();\r\n  else if (option == \"viewError\")\r\n    ProcessViewErrorLog();\r\n}\r\n\r\n\r\n</SCRIPT>\r\n\r\n<div class=\"TtlTxtDiv\">\r\n<h2 class=\"TtlTxt\">Perform the following actions on the server selected above:</h2>\r\n</div>\r\n\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" title=\"\">\r\n<TR>\r\n<td>\r\n<div class=\"ConTblCl2Div\">&nbsp;&nbsp;&nbsp;\r\n<SELECT NAME=\"ProcessChange\" TITLE=\"Select remote server status\">\r\n<OPTION VALUE=\"Start\" selected> Start\r\n<OPTION VALUE=\"Stop\" > Stop\r\n<OPTION VALUE=\"Restart\"> Restart\r\n</SELECT>\r\n</div></TD>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nServer: \r\n</span></div></td>\r\n<td>\r\n<INPUT TYPE=BUTTON NAME=\"OK\" VALUE=\"Go\" CLASS=\"Btn1\"\r\n       onClick='changeProcess(CL_FORM.ProcessChange)'  onKeyPress='changeProcess(CL_FORM.ProcessChange)' TITLE=\"OK\">\r\n</TD>\r\n</TR>\r\n</table>\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" title=\"\">\r\n<tr>\r\n<TR>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nView Last\r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n<INPUT TYPE=TEXT NAME=\"num\" VALUE=\"20\" SIZE=3 TITLE=\"Enter how many number of last log record lines need to be viewed\"> \r\n</div></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nrows of the\r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n<SELECT NAME = \"viewChange\" TITLE=\"Select Log\">\r\n<OPTION VALUE=\"viewAccess\" SELECTED> View Access\r\n<OPTION VALUE=\"viewError\" > View Error\r\n</SELECT>\r\n</div></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nlog file.\r\n</span></div></td>\r\n<td>\r\n<INPUT TYPE=BUTTON NAME=\"OK\" VALUE=\"Go\" CLASS=\"Btn1\"\r\n       onClick='processView(CL_FORM.viewChange)'  onKeyPress='processView(CL_FORM.viewChange)' TITLE=\"OK\">\r\n</TD>\r\n\r\n</TR>\r\n</table>\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" title=\"\">\r\n\r\n<TR>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nTransfer\r\n</span></div></td>\r\n<TD>\r\n<div class=\"ConTblCl2Div\">\r\n<SELECT NAME=\"CL_XFER_FILE\" TITLE=\"Select a configuration file that needs to be transferred from a server\">\r\n");
            // Fetched again because the row loop left it holding the value from its last call.
            hostInstance = clusterBean.getHostInstance();
            // Request parameter distinct from INSTANCE_NAME; it chooses whose config folder fills
            // the file picker.
            String selectedInst = request.getParameter("instanceName");
            // The instanceName parameter is used only when its config folder resolves under sRoot
            // and exists.
            // Otherwise the first host instance is used, so hostInstance needs at least one entry
            // here.
            if (selectedInst == null
                    || !isWithin(new File(sRoot + "/"), new File(sRoot + "/" + selectedInst + "/config"))
                    || !(new File(sRoot + "/" + selectedInst + "/config")).isDirectory()) {
                // Example: "../x" resolves outside sRoot, so the first host instance is used
                // instead.
                selectedInst = hostInstance[0];
            }
            // Names of the entries in the chosen config folder, in no guaranteed order.
            String[] names = (new File(sRoot + "/" + selectedInst + "/config")).list();
            for (i = 0; i < names.length; i++) {
                // Offers only plain files, leaving out subfolders and any name that contains
                // "clfilter" or ".dtd".
                if (!(new File(sRoot + "/" + selectedInst + "/config/" + names[i])).isDirectory() && names[i].indexOf("clfilter") == -1 && names[i].indexOf(".dtd") == -1) {
                    out.write("\r\n<OPTION VALUE=\"");
                    out.print(names[i]);
                    out.write("\"> ");
                    out.print(names[i]);
                    out.write(" \r\n");
                }
            }
            out.write(" \r\n</SELECT>\r\n</div></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n configuration file from</span></div></td>\r\n<td><div class=\"ConTblCl2Div\">\r\n<SELECT NAME=\"CL_XFER_FROM\" TITLE=\"Select a server instance from which the configuration file will be transferred\">\r\n");
            // One option per host instance; the one matching selectedInst is marked SELECTED, so
            // source and file list agree.
            for (i = 0; i < hostInstance.length; i++) {
                if (selectedInst.equals(hostInstance[i])) {
                    out.write(" \r\n<OPTION VALUE=\"");
                    out.print(request.getProtocol().substring(0, request.getProtocol().indexOf("/")));
                    out.write("://");
                    out.print(request.getServerName() + ":" + request.getServerPort() + "/" + hostInstance[i]);
                    out.write("\" SELECTED> ");
                    out.print(hostInstance[i]);
                    out.write("\r\n");
                } else {
                    out.write("\r\n<OPTION VALUE=\"");
                    out.print(request.getProtocol().substring(0, request.getProtocol().indexOf("/")));
                    out.write("://");
                    out.print(request.getServerName() + ":" + request.getServerPort() + "/" + hostInstance[i]);
                    out.write("\" > ");
                    out.print(hostInstance[i]);
                    out.write("\r\n\r\n");
                }
            }
            // Starts a cookie that records this page's URL with a path of "/" plus the instance
            // name plus "/".
            out.write("\r\n</SELECT>\r\n</div>\r\n</TD>\r\n<TD>\r\n<INPUT TYPE=BUTTON NAME=\"TRANSFER\" CLASS=\"Btn1\"\r\n       onClick='ProcessConfigTransfer()' onKeyPress='ProcessConfigTransfer()'\r\n       VALUE=\"Go\" TITLE=\"Transfer\">\r\n</TD>\r\n</TR>\r\n\r\n</TABLE>\r\n<br><br>\r\n\r\n<tr>\r\n<td width=34%% align=center><input type=reset value=\" Reset \" TITLE=\"Reset\" CLASS=\"Btn1\"></td>\r\n</tr>\r\n</table>\r\n<script language=\"Javascript\">\r\nparent.tabs.helplocation='CLCTRL';\r\n</SCRIPT>\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
            // Escaped so the request value cannot end the quoted script string; a null name is
            // written as the text "null".
            out.print(escapeJs(instanceName));
            out.write("/';\r\n</SCRIPT>\r\n</FORM>\r\n</HTML>\r\n\r\n");
        } catch (Throwable t) {
            // Discards partial output when a buffer exists, so the error page does not follow
            // half-rendered HTML.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            // Without a page context, the failure is wrapped and rethrown to the container.
            if (pageContext != null) pageContext.handlePageException(t);
            else throw new ServletException(t);
        } finally {
            // _jspx_parent is still null here, so no tags are walked; the call is kept for pages
            // that use tag handlers.
            _jspx_releaseTags(_jspx_parent, null);
            // Returns the page context to the factory; skipped when the failure came before the
            // factory was obtained.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }

    // Escapes a request value for use inside a single-quoted script string.
    private static String escapeJs(String value) {
        // Null becomes the four letters "null", which the caller writes into the cookie path.
        if (value == null) {
            return "null";
        }
        StringBuffer sb = new StringBuffer();
        for (int k = 0; k < value.length(); k++) {
            char c = value.charAt(k);
            if (Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.') {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            }
        }
        return sb.toString();
    }

    // Tells whether the target file lies below the given base folder.
    private static boolean isWithin(File base, File target) throws IOException {
        // Canonical paths resolve ".." and symbolic links before comparing; an IOException here
        // reaches the page's catch-all handler.
        String basePath = base.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/opt/ws2" from matching base "/opt/ws"
        // by prefix alone.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // A target equal to the base itself fails, since its canonical path lacks the trailing
        // separator.
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Releases tag handlers from the given tag up through its parents until it reaches stop or
     * null.
     */
    private static void _jspx_releaseTags(Tag tag, Tag stop) {
        while (tag != stop && tag != null) {
            Tag victim = tag;
            tag = tag.getParent();
            try {
                // A failure while releasing one tag is ignored, so the walk still reaches the
                // remaining parents.
                victim.release();
            } catch (Exception e) {
            }
        }
    }
}
