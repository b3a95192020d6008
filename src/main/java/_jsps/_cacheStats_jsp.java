/*
 * Renders an HTML page of cache statistics for one server process, or for all of them, chosen by
 * the pid request parameter. _jspService first checks the optional pollInterval and emits a
 * refresh tag and a script that rebuilds the URL when another process is picked. It then obtains a
 * page-scoped CacheStatsBean, initialises it with request parameters and the installRoot captured
 * in jspInit, and reads the bean's counters and category arrays into a summary table and two
 * bar-graph tables. escape encodes request text that is written into markup or script strings, and
 * the finally block releases tags and the page context on every exit path.
 */
package _jsps;

import com.sun.web.admin.beans.CacheStatsBean;

import java.beans.Beans;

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

import org.apache.jasper.runtime.JspRuntimeLibrary;

public class _cacheStats_jsp
    extends org.apache.jasper.runtime.HttpJspBase
 {
    /**
     * Read once in jspInit and passed to the bean's init on every request; it is null when the
     * system property is not set.
     */
    String installRoot;

    public void jspInit ()
    {
        // The servlet container calls jspInit before any request reaches _jspService, so every
        // request sees the value read here.
        installRoot = System.getProperty("com.sun.web.installRoot");
    }

// START JSP MAIN
    private static boolean _jspx_inited = false;

    /**
     * Runs at most once per page, through the guarded block at the top of _jspService; its body is
     * empty, so that block in effect only sets the flag.
     */
    public final void _jspx_init()
	 throws org.apache.jasper.runtime.JspException
    {
    }

    /**
     * Per request: set up the page context and writer, emit the head and script, build and
     * initialise the bean, then either write an error and stop, or write the statistics tables.
     */
    public void _jspService (HttpServletRequest request, 
                            HttpServletResponse response)
	 throws java.io.IOException, ServletException
    {
        JspFactory _jspxFactory = null;
	PageContext pageContext = null;
	HttpSession session = null;
	ServletContext application = null;
	ServletConfig config = null;
	JspWriter out = null;
	Object page = this;
	JspWriter _jspx_out = null;
	Tag _jspx_current = null;

        try {
            // The flag is tested outside the lock so later requests skip synchronizing, and tested
            // again inside so that two concurrent first requests call _jspx_init only once.
            if (!_jspx_inited) {
		synchronized (this){
		    if (!_jspx_inited){
			_jspx_init();
			_jspx_inited = true;
		    }
		}
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // Set before any output is written, so that the writer taken from the page context
            // encodes the page as ISO-8859-1.
            response.setContentType("text/html;charset=ISO-8859-1");
            // false joins no session, so session stays null; the 8192-character buffer with
            // autoflush is what lets clearBuffer later discard markup that has not yet been
            // flushed.
            pageContext = _jspxFactory.getPageContext(this, request, response,
	    			"", false, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            out = pageContext.getOut();
            _jspx_out = out;
 out.write("<HTML>\r\n" );
 
String pid = request.getParameter("pid");
out.write("\r\n");
 
String pollInterval = request.getParameter("pollInterval");
// Only one or more ASCII digits are kept: "30" passes, while "30s" or "" becomes null, and then no
// refresh tag or script parameter is emitted.
if (pollInterval != null && !pollInterval.matches("[0-9]+")) pollInterval = null;
out.write("\r\n");
 
// With pollInterval "30" this writes Content="30", so the browser reloads the same URL, query
// included, every 30 seconds.
if(pollInterval != null) {
       out.write("\r\n");
       out.write("<meta http-equiv=\"Refresh\" Content=\"" );
out.print(escape(pollInterval));
out.write("\">\r\n");
 }
       out.write("\r\n<HEAD>\r\n<TITLE>Cache Statistics</TITLE>\r\n" );
      // Writes the shared stylesheet page into the head through this page's writer, without
      // flushing first.
      JspRuntimeLibrary.include(request, response, ("insert_css.jsp")+"", out, false);
      // If the included page set this attribute to "true", rendering stops here; the return still
      // passes through the finally block, which releases the page context.
      if( "true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
out.write("\r\n</HEAD>\r\n\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\n\r\nfunction getStats(select)\r\n{\r\n    var pid = select.options[select.selectedIndex].value;\r\n\tvar loc = \"\";\r\n\tvar oldhref = location.href;\r\n\tvar qindex = oldhref.indexOf(\"?\");\r\n\tif ( qindex == -1 ) {\r\n\t\tloc = oldhref + \"?pid=\" + pid;\r\n\t}\r\n\telse {\r\n\t\tvar newres = oldhref.substring(0, qindex);\r\n\t\tloc = newres + \"?pid=\" + pid;\r\n\t}\r\n" );
 
// Adds pollInterval to the URL the script builds, so that picking a process keeps the
// auto-refresh; the script drops every other query parameter, INSTANCE_NAME included.
if(pollInterval != null) {
    out.write("\r\n        loc += \"&pollInterval=" );
out.print(escape(pollInterval));
out.write("\";\r\n" );
 	}
    out.write("\r\n\tlocation.replace(loc);\r\n}\r\n\r\n</SCRIPT>\r\n\r\n\r\n\r\n\r\n\r\n\r\n" );
            // useBean
            String _jspx_id_bean_name = "cacheStatsBean";
            CacheStatsBean cacheStatsBean = null;
            boolean _jspx_special_bean = false;
            // Page scope belongs to this request's page context, so the lookup normally finds
            // nothing and a new bean is made with this class's loader.
            synchronized (pageContext) {
                cacheStatsBean = (CacheStatsBean) pageContext.getAttribute(_jspx_id_bean_name, PageContext.PAGE_SCOPE);
                if (cacheStatsBean  == null ){
                    _jspx_special_bean = true;
                    try {
                        cacheStatsBean = (CacheStatsBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.CacheStatsBean");
                    } catch (ClassNotFoundException exc) {
                        // A missing class becomes an InstantiationException and any other failure
                        // a ServletException; both reach the outer catch and handlePageException.
                        throw new InstantiationException(exc.getMessage());
                    } catch (Exception exc) {
                        throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.CacheStatsBean", exc);
                    }
                    pageContext.setAttribute( _jspx_id_bean_name, cacheStatsBean, PageContext.PAGE_SCOPE);
                }
            }
out.write("\r\n" );
 
// The default is applied before init, so init, the heading, the SELECTED match and the
// process-count row all see "All".
if (pid == null)
    pid = "All";
out.write("\r\n" );
 
String instanceName = request.getParameter("INSTANCE_NAME");
String classname = request.getParameter("CLASS_NAME");

// A negative result means the statistics are unavailable. clearBuffer discards the markup buffered
// so far, so that the client sees only the message returnError writes straight to
// response.getWriter(); this holds while that earlier output has not been flushed out of the
// buffer.
if (cacheStatsBean.init(instanceName, classname, request.getRequestURI(),
              pid, installRoot, response.getWriter()) < 0){

    out.clearBuffer();
    cacheStatsBean.returnError(
      "Could not get statistics.  Server to be monitored is not running or statistics are disabled.",
      "monitorStats.html", response.getWriter());

    return;
}
out.write("\r\n\r\n" );
 // Every getter is read only after a successful init, and each value is printed as returned.
 String[] pids = cacheStatsBean.getAllPids();
out.write("\r\n" );
 int maxAge = cacheStatsBean.getMaxAge();
out.write("\r\n" );
 int heap = cacheStatsBean.getMaxHeapCacheSize();
out.write("\r\n" );
 int memmap = cacheStatsBean.getMaxMmapCacheSize();
out.write("\r\n" );
 long filesAtStartup = cacheStatsBean.getFilesAtStartup();
out.write("\r\n" );
 long filesCreated = cacheStatsBean.getFilesCreated();
out.write("\r\n" );
 long filesReaped = cacheStatsBean.getFilesReaped();
out.write("\r\n" );
 int numberOfPids = cacheStatsBean.getNumberOfPids();
out.write("\r\n" );
 String[] categoryNameList = cacheStatsBean.getCategoryNameList();
out.write("\r\n" );
 int[] categoryValueList = cacheStatsBean.getCategoryValueList();
out.write("\r\n" );
 String[] categoryPercentageList = cacheStatsBean.getCategoryPercentageList();
out.write("\r\n" );
 String[] categoryDiskNameList = cacheStatsBean.getCategoryDiskNameList();
out.write("\r\n" );
 long[] categoryDiskValueList = cacheStatsBean.getCategoryDiskValueList();
out.write("\r\n" );
 String[] categoryDiskPercentageList = cacheStatsBean.getCategoryDiskPercentageList();
out.write("\r\n\r\n   <body class=\"DefBdy\" >\r\n   <div class=\"TtlTxtDiv\">\r\n   <h1 class=\"TtlTxt\">Cache Statistics For Process Id " );
out.print(escape(pid));
out.write("\r\n   </div>\r\n<BR>\r\n\r\n<form name=cachestat>\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" title=\"\">\r\n<tr>\r\n<td valign=\"top\"><div class=\"TtlTxtDiv\">\r\n<h2 class=\"TtlTxt\">\r\nSelect Process Id\r\n</h2></div></td>\r\n<td><div class=\"ConTblCl1Div\">\r\n<SELECT NAME=\"pid\" TITLE=\"Select Process ID\" >\r\n" );

// One option per process id from the bean; the option equal to the current pid is marked SELECTED,
// so "All" is preselected when the bean lists it.
for( int i=0; i<pids.length;i++){

out.write("\r\n<option value=\"" );
out.print(pids[i]);
out.write("\" " );
out.print( pid.equals(pids[i])?"SELECTED" : "" );
out.write("> " );
out.print(pids[i]);
out.write("\r\n"); 
}


out.write("\r\n</SELECT>\r\n</span></div></td>\r\n\r\n<td>\r\n<INPUT TYPE=BUTTON NAME=GO_BUTTON VALUE=\"Select\" TITLE=\"Go\" class=\"Btn1\" ONKEYPRESS=\"getStats(document.cachestat.pid)\" ONCLICK=\"getStats(document.cachestat.pid)\">\r\n</table>\r\n<BR>\r\n\r\n<TABLE>\r\n\t<TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\tMaximum Cache Age (seconds):</span></div></TD>\r\n\t<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t" );
out.print(maxAge);
out.write("</div></span></TD></TR>\r\n\t<TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\tMaximum Heap Cache Size:</span></div></TD>\r\n\t<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t" );
out.print(heap);
out.write("</span></div></TD></TR>\r\n\t<TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\tMaximum Memory Cache Map Size:</span></div></TD>\r\n\t<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t" );
out.print(memmap);
out.write("</span></div></TD></TR>\r\n\t<TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\tFiles At Startup:</span></div></TD>\r\n\t<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t" );
out.print(filesAtStartup);
out.write("</div></span></TD></TR>\r\n\t<TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\tFiles Created:</span></div></TD>\r\n\t<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t" );
out.print(filesCreated);
out.write("</div></span></TD></TR>\r\n\t<TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\tFiles Reaped:</span></div></TD>\r\n\t<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t" );
out.print(filesReaped);
out.write("</div></span></TD></TR>\r\n" );
 // The process-count row appears only in the "All" view.
 if (pid.equals ("All"))  { 
out.write("\r\n\t<TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\tNumber Of Processes:</span></div></TD>\r\n\t<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t" );
out.print(numberOfPids);
out.write("</span></div></TD></TR>\r\n" );
 }
out.write("\r\n</TABLE>\r\n<div class=\"TblMgn\">\r\n<table width=\"98%\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" class=\"Tbl\">\r\n<caption class=\"TblTtlTxt\">\r\nCache Statistics\r\n</caption>\r\n<tr>\r\n<td class=\"TblActTd\" colspan=\"6\" nowrap=\"nowrap\" align=\"left\">\r\n</td>\r\n</tr>\r\n<tr>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Category\">Category</a></th>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Percent\">Percent</a></th>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Total\">Total</a></th>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Bar Graph\">Bar Graph</a></th>\r\n\r\n</TR>\r\n" );
 // Index i is used across the name, percentage and value arrays, so the other two must be at least
 // as long as the names, or the exception goes to the outer catch. The same percentage string is
 // both the cell text and the bar's width attribute.
 for(int i=0; i<categoryNameList.length; i++){ 
out.write("\r\n\r\n<TR><TD width=20% align=left scope=\"row\"><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n" );
out.print(categoryNameList[i]);
out.write("</span></div></TD>\r\n<TD width=5% align=\"left\"><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n" );
out.print(categoryPercentageList[i]);
out.write("</span></div></TD>\r\n<TD width=5% align=center><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n" );
out.print(categoryValueList[i]);
out.write("</span></div></TD>\r\n<TD width=70%><hr noshade align=left size=4 width=" );
out.print(categoryPercentageList[i]);
out.write("></TD>\r\n</TR>\r\n" );
}
out.write("\r\n" );

// Disk categories use the same row layout, with long totals and their own three parallel arrays.
for(int i=0; i<categoryDiskNameList.length; i++){ 
out.write("\r\n\r\n<TR><TD width=20% align=left scope=\"row\"><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n" );
out.print(categoryDiskNameList[i]);
out.write("</span></div></TD>\r\n<TD width=5% align=\"left\"><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n" );
out.print(categoryDiskPercentageList[i]);
out.write("</span></div></TD>\r\n<TD width=5% align=center><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n" );
out.print(categoryDiskValueList[i]);
out.write("</span></div></TD>\r\n<TD width=70%><hr noshade align=left size=4 width=" );
out.print(categoryDiskPercentageList[i]);
out.write("></TD>\r\n</TR>\r\n" );
}
// Stores the current URL in the adminReferer cookie, with a path built from the escaped
// INSTANCE_NAME; when that parameter is absent, escape returns null and print writes "null".
out.write("\r\n</TABLE>\r\n<BR>\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/" );
out.print(escape(instanceName));
out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</html>\r\n" );
        } catch (Throwable t) {
            // Any failure, including a bad array index, drops unflushed output and goes to the
            // page context's error handling, or is wrapped when no page context exists yet.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
	    else throw new ServletException(t);
        } finally {
            // Runs on normal end, on early return and on error; no tag is ever set here, so the
            // release loop does nothing, and the page context goes back to the factory.
            _jspx_releaseTags(_jspx_current, null);
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }

    // Escapes request text for output inside HTML markup and quoted script strings.
    private static String escape(String s) {
        // null stays null, so a caller printing the result writes the text "null".
        if (s == null) return null;
        // The initial capacity is the input length and grows as entities are appended; for
        // example, a"<b becomes a&quot;&lt;b.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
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

    /**
     * Walks from curr up the parent chain, releasing each tag until max or null is reached; an
     * exception from one release is swallowed so that the rest are still released.
     */
    private static void _jspx_releaseTags (Tag curr, Tag max) {
	while ((curr != max) && (curr != null)) {
	    Tag next = curr.getParent();
	    try {
		 curr.release();
	    } catch (Exception e) {}
	    curr = next;
	}
    }

}
