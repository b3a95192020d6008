/*
 * Renders request statistics for a server instance, either for one process id or for all of them,
 * with a selector that switches process and an optional auto-refresh. _jspService reads pid,
 * pollInterval and INSTANCE_NAME, creates a page-scoped RequestStatsBean and calls init on it with
 * these values, the request URI and the install root read in jspInit. When init returns a negative
 * code, an error message written straight to the response replaces the page. Otherwise the bean's
 * totals and its per-category counts and percentages are laid out as a table with one bar per
 * category. A small script reloads the page for the chosen pid and keeps the same poll interval.
 */
package _jsps;

import com.sun.web.admin.beans.RequestStatsBean;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspRuntimeLibrary;

public class _requestStats_jsp extends org.apache.jasper.runtime.HttpJspBase  {

    public _requestStats_jsp( ) {
    }

    /**
     * Static and shared by every instance; it is set once _jspx_init has run, so the locked block
     * is skipped afterwards.
     */
    private static boolean _jspx_inited = false;
    String sRoot;

    public final void _jspx_init()
        throws org.apache.jasper.runtime.JspException {
    }

    public void jspInit() {
        // jspInit runs before any request is served, so sRoot is set by the time it is passed to
        // init; it is null when the property is unset.
        sRoot = java.lang.System.getProperty("com.sun.web.installRoot");
    }


    public void _jspService(HttpServletRequest request, HttpServletResponse  response)
        throws java.io.IOException, ServletException {

        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        javax.servlet.ServletContext application = null;
        javax.servlet.ServletConfig config = null;
        javax.servlet.jsp.JspWriter out = null;
        org.apache.jasper.runtime.HttpJspBase page = this;
        javax.servlet.jsp.PageContext _jspx_page_context = null;
        Tag tag = null;

        try {
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();

            response.setContentType("text/html;charset=ISO-8859-1");
            // Unlike the MIME page, no session is requested, so this page neither creates nor
            // joins one; the buffer holds 8192 characters and auto-flushes.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", false, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            out = pageContext.getOut();

            //  HTML
            out.write("<HTML>\r\n");

    // Null when absent; it becomes "All" further down, after the bean exists.
    String pid = request.getParameter("pid");

            out.write("\r\n");

    String pollInterval = request.getParameter("pollInterval");
    // matches needs the whole string to fit, e.g. "30" passes, while "", "-5" and "30x" fail and
    // are set to null.
    if ( pollInterval != null && !pollInterval.matches("[0-9]+") ) pollInterval = null;

            out.write("\r\n");

	// When pollInterval is given, a Refresh meta tag reloads the page after that many seconds. The
	// value is echoed into an attribute, so it is escaped. A value that is not a whole number is dropped.
	if ( pollInterval != null ) {

            out.write("\r\n<meta http-equiv=\"Refresh\" Content=\"");
            out.print(escapeHtml(pollInterval));
            out.write("\">\r\n");

	}

            out.write("\r\n<HEAD>\r\n<TITLE>Request Statistics</TITLE>\r\n");
            // The false argument leaves out unflushed before the included page runs.
            JspRuntimeLibrary.include(request, response, "insert_css.jsp" + "", out, false);
            // stop here if the included page forwarded the request
            if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;

            // The script keeps the path of the current URL and builds a fresh query from the
            // chosen pid, e.g. /stats?pid=All&x=1 becomes /stats?pid=1234; location.replace loads
            // it without adding a history entry.
            out.write("\r\n</HEAD>\r\n\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\n\r\nfunction getStats(select)\r\n{\r\n    var pid = select.options[select.selectedIndex].value;\r\n    var loc = \"\";\r\n    var oldhref = location.href;\r\n    var qindex = oldhref.indexOf(\"?\");\r\n    if ( qindex == -1 ) {\r\n        loc = oldhref + \"?pid=\" + pid;\r\n    }\r\n    else {\r\n        var newres = oldhref.substring(0, qindex);\r\n        loc = newres + \"?pid=\" + pid;\r\n    }\r\n");

		if ( pollInterval != null ) {

            // Appending the interval keeps auto-refresh on after a process is picked: with
            // pollInterval 30 the script loads ?pid=1234&pollInterval=30.
            out.write("\r\n        loc += \"&pollInterval=");
            out.print(escapeHtml(pollInterval));
            out.write("\";\r\n");

		}

            out.write("\r\n    location.replace(loc);\r\n}\r\n\r\n</SCRIPT>\r\n\r\n");
            out.write("\r\n\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");

        RequestStatsBean requestStats = null;
        boolean requestStats_created = false;
        // Page scope ends with this pageContext, so a new request finds no bean and a fresh one is
        // created each time.
        synchronized (pageContext) {
            requestStats = (RequestStatsBean) pageContext.getAttribute("requestStats", PageContext.PAGE_SCOPE);
            if (requestStats == null){
                requestStats_created = true;
                try {
                    requestStats = (RequestStatsBean) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.RequestStatsBean");
                } catch (ClassNotFoundException exc) {
                    // Thrown inside the try block, so it reaches the catch at the end, as does the
                    // ServletException below.
                    throw new InstantiationException(exc.getMessage());
                } catch (Exception exc) {
                    throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.RequestStatsBean", exc);
                }
                pageContext.setAttribute("requestStats", requestStats, PageContext.PAGE_SCOPE);
            }
        }

            out.write("\r\n");

    // Defaulting to "All" makes pid non-null for the equals calls below and selects the
    // all-processes view, which adds the process count row.
    if ( pid == null )        
		pid = "All";

            out.write("\r\n");

	String sinstance = request.getParameter("INSTANCE_NAME");

            out.write("\r\n");

	String requestUri = request.getRequestURI();

            out.write("\r\n");

	// A negative code means the statistics could not be read: returnError writes its message to
	// response.getWriter() and the page ends without the table.
	if ( requestStats.init( sinstance, requestUri, pid, sRoot, response.getWriter()) < 0 ) {
		// Clearing out drops the head and script still held in its buffer, so they do not come
		// before the error message written through the response writer.
		out.clearBuffer();
		requestStats.returnError(
			"Could not get statistics.  Server to be monitored is not running or statistics are disabled.",
			"monitorStats.html", response.getWriter());
		// The return still passes through finally, which releases the page context.
		return;
	}

            out.write("\r\n\r\n");

    // Reached only when init returned zero or more, so every getter below runs after a
    // non-negative init.
    String[] pids = requestStats.getAllPids();

            out.write("\r\n");

    int totalReq = requestStats.getTotalRequests();

            out.write("\r\n");

    long bytesReceived = requestStats.getBytesReceived();

            out.write("\r\n");

    long bytesSent = requestStats.getBytesSent();

            out.write("\r\n");

    int numberOfPids = requestStats.getNumberOfPids();

            out.write("\r\n");

    // Names, values and percentages are read at the same index c in the table loop, so the value
    // and percentage arrays need at least as many entries as this list.
    String[] catList = requestStats.getCategoryNameList();

            out.write("\r\n");

    int[] catValList = requestStats.getCategoryValueList();

            out.write("\r\n");

    String[] catPerList = requestStats.getCategoryPercentageList();

            out.write("\r\n\r\n<body class=\"DefBdy\" >\r\n<div class=\"TtlTxtDiv\">\r\n<h1 class=\"TtlTxt\">Request Statistics For Process Id ");
            // pid comes from the request, so it is escaped before it goes into the heading.
            out.print(escapeHtml(pid));
            out.write("</h1>\r\n</div>\r\n\r\n<BR>\r\n\r\n<form name=serverstat>\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" title=\"\">\r\n<tr>\r\n<td valign=\"top\"><div class=\"TtlTxtDiv\">\r\n<h2 class=\"TtlTxt\">\r\nSelect Process Id \r\n</h2></div></td>\r\n<td><div class=\"ConTblCl1Div\">\r\n<SELECT NAME=\"pid\" TITLE=\"Select Process ID\" >\r\n");

        for ( int i = 0; i < pids.length; i++)  {

            out.write("\r\n<option value=\"");
            out.print(pids[i]);
            out.write("\" ");
            // Marks the option equal to the current pid; with the default "All", that option is
            // selected when the bean's list contains it.
            out.print(pid.equals(pids[i]) ? "SELECTED":"");
            out.write("> ");
            out.print(pids[i]);
            out.write("\r\n");

	}

            out.write("\r\n</SELECT>\r\n</span></div></td>\r\n\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n<INPUT TYPE=BUTTON NAME=GO_BUTTON VALUE=\"Select\" TITLE=\"Go\" class=\"Btn1\" ONKEYPRESS=\"getStats(document.serverstat.pid)\" ONCLICK=\"getStats(document.serverstat.pid)\">\r\n</div></td>\r\n</tr>\r\n</table>\r\n<BR>\r\n\r\n<TABLE>\r\n    <TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n    Total Number Of Requests:</span></div></TD>\r\n    <TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n    <b>");
            out.print(totalReq);
            out.write("</b></span></div></TD></TR>\r\n\r\n    <TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n    Number Of Bytes Received:</span></div></TD>\r\n    <TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n    <b>");
            out.print(bytesReceived);
            out.write("</b></span></div></TD></TR>\r\n\r\n    <TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n    Number Of Bytes Sent:</span></div></TD>\r\n    <TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n    <b>");
            out.print(bytesSent);
            out.write("</b></span></div></TD></TR>\r\n");
    // With no pid parameter, pid is "All" and the Number Of Processes row is added; with pid=1234
    // that row is left out.
    if ( pid.equals("All") ) {

            out.write("\r\n    <TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n    Number Of Processes:</span></div></TD>\r\n    <TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n    <b>");
            out.print(numberOfPids);
            out.write("</b></span></div></TD>\r\n    </TR>\r\n");
    }

            out.write("\r\n</TABLE>\r\n<div class=\"TblMgn\">\r\n<table width=\"98%\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" class=\"Tbl\">\r\n<caption class=\"TblTtlTxt\">\r\nServer Requests Statistics\r\n</caption>\r\n<tr>\r\n<td class=\"TblActTd\" colspan=\"6\" nowrap=\"nowrap\" align=\"left\">\r\n</td>\r\n</tr>\r\n<tr>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Category\">Category</a></th>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Percent\">Percent</a></th>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Total\">Total</a></th>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Bar Graph\">Bar Graph</a></th>\r\n\r\n</TR>\r\n");
 for(int c =0; c < catList.length; c++ ) { 

            out.write("\r\n<TR>\r\n<TD width=20% align=left scope=\"row\"><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n");
            out.print(catList[c]);
            out.write("</span></div></TD>\r\n<TD width=5% align=\"left\"><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n");
            out.print(catPerList[c]);
            out.write("</span></div></TD>\r\n<TD width=5% align=center><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n");
            out.print(catValList[c]);
            out.write("</span></div></TD>\r\n<TD width=70%><hr noshade align=left size=4 width=");
            // The percentage text is printed a second time as the hr width, so the bar's length
            // follows it; a value such as 40% draws a bar 40% of the cell wide.
            out.print(catPerList[c]);
            out.write("></TD>\r\n</TR>\r\n");
 }

            out.write("\r\n</TABLE>\r\n<BR>\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
            // Scopes the adminReferer cookie, which holds this page's URL, to the instance's path;
            // the name comes from the request, so it is escaped.
            out.print(escapeHtml(sinstance));
            out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</html>\r\n");
        } catch (Throwable t) {
            // Only output still in the buffer can be discarded; anything already sent by
            // auto-flush stays with the client.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
            else throw new ServletException(t);
        } finally {
            _jspx_releaseTags(tag, null);
            // Runs on every exit, including the early returns after the include and after
            // returnError.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }

    /**
     * Replaces the five HTML-special characters, e.g. 5'> becomes 5&#39;&gt;. Null stays null, and
     * out.print writes that as "null".
     */
    private static String escapeHtml(String value) {
        if (value == null) return null;
        // Sized to the input; entities make the buffer grow past that length.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void _jspx_releaseTags(Tag tag, Tag stopTag) {
        // Releases tag and then each of its ancestors until stopTag or null; the parent is fetched
        // before release, and a failing release is ignored so the walk goes on.
        while (tag != stopTag && tag != null) {
            Tag current = tag;
            tag = tag.getParent();
            try {
                current.release();
            } catch (Exception ex) {
            }
        }
    }
}
