/*
 * Renders an HTML page of DNS statistics for one server process or for "All", served as a JSP page
 * servlet. _jspService reads the pid and pollInterval parameters and writes the head, with an
 * optional meta refresh and an included stylesheet page. It then gets a page-scoped DNSStatsBean
 * and initialises it with the instance name, request URI, pid and install root. From the bean it
 * reads the process list, cache limit, process count and per-category names, totals and
 * percentages. These fill a process selector, a summary table and a bar-graph table. If the bean's
 * init returns a negative value, the buffered output is dropped and the bean writes an error page
 * instead.
 */
package _jsps;

import com.sun.web.admin.beans.DNSStatsBean;

import java.beans.Beans;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;
import org.apache.jasper.runtime.JspRuntimeLibrary;

public class _dnsStats_jsp extends HttpJspBase 
{


  public void jspInit()
  {
	// Read once when the container initialises this servlet instance and passed to the bean's init
	// on every request; it is null if the system property is unset.
	sRoot = System.getProperty("com.sun.web.installRoot");
  }


  String sRoot;

  /**
   * Static, so it is shared by all instances of this class; it is checked both before and inside
   * the synchronized block, so requests after the first skip the lock.
   */
  private static boolean _jspx_inited = false;
  public final void _jspx_init() throws JspException
  {
  }

  public void _jspService(HttpServletRequest  request,
			  HttpServletResponse response)
    throws IOException, ServletException
  {
    JspFactory _jspFactory = null;
    PageContext pageContext = null;
    JspWriter out = null;
    Tag fragment = null;


    try {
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
      // The arguments are no error page (""), no session, an 8192-byte buffer and autoflush; the
      // buffer is what lets the error paths below discard page text with clearBuffer, as long as
      // it has not been flushed yet.
      pageContext = _jspFactory.getPageContext(this, request, response,
			"", false, 8192, true);


      out = pageContext.getOut();



      out.write("<HTML>\r\n");
      String pid = request.getParameter("pid");
      out.write("\r\n");String pollInterval = request.getParameter("pollInterval");
      // Only a non-empty string of digits is kept: "30" passes, while "" or "30;url=x" becomes
      // null, so no refresh tag is written and nothing is appended in the script below.
      if (pollInterval != null && !pollInterval.matches("[0-9]+")) pollInterval = null;
      out.write("\r\n");if ( pollInterval != null ){
      out.write("\r\n<meta http-equiv=\"Refresh\" Content=\"");
      out.print(escapeHtml(pollInterval));
      out.write("\">\r\n");
      }
      out.write("\r\n<HEAD>\r\n<TITLE>DNS Statistics</TITLE>\r\n");
      // The stylesheet page is included without flushing first; if the request attribute named
      // here equals "true" afterwards, this page writes nothing more.
      JspRuntimeLibrary.include(request, response, "insert_css.jsp" + "", out, false);if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
      // getStats replaces the whole query string with just the selected pid: for example
      // "...?pid=1&pollInterval=10" becomes "...?pid=2", and the block below adds pollInterval
      // back when it was valid.
      out.write("\r\n</HEAD>\r\n\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction getStats(select)\r\n{\r\n    var pid = select.options[select.selectedIndex].value;\r\n\tvar loc = \"\";\r\n\tvar oldhref = location.href;\r\n\tvar qindex = oldhref.indexOf(\"?\");\r\n\tif ( qindex == -1 ) {\r\n\t\tloc = oldhref + \"?pid=\" + pid;\r\n\t}\r\n\telse {\r\n\t\tvar newres = oldhref.substring(0, qindex);\r\n\t\tloc = newres + \"?pid=\" + pid;\r\n\t}\r\n");
      if ( pollInterval != null ){
      out.write("\r\n        loc += \"&pollInterval=");
      out.print(escapeHtml(pollInterval));
      out.write("\";\r\n");
      }
      out.write("\r\n\tlocation.replace(loc);\r\n}\r\n\r\n</SCRIPT>\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      DNSStatsBean	dnsStatsBean= null;
      // In page scope the lookup only finds a bean stored in this page context, so a request
      // normally instantiates a fresh bean here.
      synchronized (pageContext) {
        dnsStatsBean= (com.sun.web.admin.beans.DNSStatsBean) pageContext.getAttribute("dnsStatsBean", PageContext.PAGE_SCOPE);
        if (dnsStatsBean== null){
          try {
	    dnsStatsBean = (com.sun.web.admin.beans.DNSStatsBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.DNSStatsBean");
	  } catch (ClassNotFoundException exc) {
            // This checked exception is not a ServletException; like any other failure, it reaches
            // the outer Throwable handler.
            throw new InstantiationException(exc.getMessage());
	  } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.DNSStatsBean", exc);
          }
          pageContext.setAttribute("dnsStatsBean", dnsStatsBean, PageContext.PAGE_SCOPE);
        }
      }
      out.write("\r\n");
// A missing pid means "All"; the same value selects the matching option and decides whether the
// process-count row is shown.
if ( pid == null)
	{
		pid = "All";
	}
      out.write("\r\n");
// The bean gets the response's own writer, which bypasses the buffer of out, so text written
// through it is not removed by out.clearBuffer.
PrintWriter writer = response.getWriter();
      out.write("\r\n");String sinstance = request.getParameter("INSTANCE_NAME");
      out.write("\r\n");
      out.write("\r\n");
// On a negative result, clearBuffer discards the head and script already buffered in out;
// returnError then writes through the response writer and the method returns, while the finally
// block still releases the page context.
if((dnsStatsBean.init(sinstance, request.getRequestURI(), pid, sRoot, writer)) < 0 ) {
		out.clearBuffer();
		dnsStatsBean.returnError("Could not get statistics.  Server to be monitored is not running or statistics are disabled.","monitorStats.html",response.getWriter());
		return;
	}
      out.write("\r\n\r\n");
String[] pidList = dnsStatsBean.getAllPids();
      out.write("\r\n");
int dnsMaxCacheEntries = dnsStatsBean.getMaxDNSCacheEntries();
      out.write("\r\n");
int numberOfPids = dnsStatsBean.getNumberOfPids();
      out.write("\r\n");
// The three category arrays are read in step by the table loop, which runs to catName.length, so
// catPercent and catValue need at least as many entries.
String[] catName = dnsStatsBean.getCategoryNameList();
      out.write("\r\n");
int[] catValue = dnsStatsBean.getCategoryValueList();
      out.write("\r\n");
String[] catPercent = dnsStatsBean.getCategoryPercentageList();
      out.write("\r\n\r\n   <body class=\"DefBdy\" >\r\n   <div class=\"TtlTxtDiv\">\r\n   <h1 class=\"TtlTxt\">DNS Statistics For Process Id ");
      out.print(escapeHtml(pid));
      out.write("</h1>\r\n   </div>\r\n<BR>\r\n<form name=dnsstat>\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" title=\"\">\r\n<tr>\r\n<td valign=\"top\"><div class=\"TtlTxtDiv\">\r\n<h2 class=\"TtlTxt\">\r\nSelect Process Id \r\n</h2></div></td>\r\n<td><div class=\"ConTblCl1Div\">\r\n<SELECT NAME=\"pid\" TITLE=\"Select Process ID\" >\r\n");
for ( int i=0; i <pidList.length; i++) {
      out.write("\r\n<option value=\"");
      out.print(pidList[i]);
      out.write("\" ");
      // Only an option equal to pid is marked SELECTED; with pid "All", an option is selected only
      // if pidList itself contains "All".
      out.print(pid.equals(pidList[i]) ? "SELECTED" : "");
      out.write("> ");
      out.print(pidList[i]);
      out.write("\r\n");
}
      out.write("\r\n</SELECT>\r\n</span></div></td>\r\n\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n<INPUT TYPE=BUTTON NAME=GO_BUTTON VALUE=\"Select\" TITLE=\"Go\" class=\"Btn1\" ONKEYPRESS=\"getStats(document.dnsstat.pid)\" ONCLICK=\"getStats(document.dnsstat.pid)\">\r\n</div></td>\r\n</tr>\r\n</table>\r\n<BR>\r\n\r\n<TABLE>\r\n\t<TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\tMaximum DNS Cache Entries:</span></div></TD>\r\n\t<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t<b>");
      out.print(dnsMaxCacheEntries);
      out.write("</b></span></div></TD></TR>\r\n");
// The process-count row appears only in the combined "All" view.
if ( pid.equals("All")){
      out.write("\r\n\t<TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\tNumber Of Processes:</span></div></TD>\r\n\t<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t<b>");
      out.print(numberOfPids);
      out.write("</b></span></div></TD>\r\n\t</TR>\r\n");}
      out.write("\r\n</TABLE>\r\n<div class=\"TblMgn\">\r\n<table width=\"98%\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" class=\"Tbl\">\r\n<caption class=\"TblTtlTxt\">\r\nDNS Statistics\r\n</caption>\r\n<tr>\r\n<td class=\"TblActTd\" colspan=\"6\" nowrap=\"nowrap\" align=\"left\">\r\n</td>\r\n</tr>\r\n<tr>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Category\">Category</a></th>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Percent\">Percent</a></th>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Total\">Total</a></th>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Bar Graph\">Bar Graph</a></th>\r\n\r\n</TR>\r\n");
for ( int i=0; i <catName.length; i++) {
      out.write("\r\n<TR>\r\n<TD scope=\"row\" width=20% align=left><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n");
      out.print(catName[i]);
      out.write("</span></div></TD>\r\n<TD width=5% align=\"left\"><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n");
      out.print(catPercent[i]);
      out.write("</span></div></TD>\r\n<TD width=5% align=center><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n");
      out.print(catValue[i]);
      out.write("</span></div></TD>\r\n<TD width=70%><hr noshade align=left size=4 width=");
      // The same percentage string as in the Percent column sets the hr width, so the bar length
      // follows that column.
      out.print(catPercent[i]);
      out.write("></TD>\r\n</TR>\r\n");
}
      // Stores the page URL in an adminReferer cookie whose path is built from the escaped
      // instance name; if INSTANCE_NAME is absent, escapeHtml returns null and out.print writes
      // "null".
      out.write("\r\n</TABLE>\r\n<BR>\r\n\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
      out.print(escapeHtml(sinstance));
      out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</html>\r\n");
    } catch( Throwable ex) { 
      // Buffered output is discarded only when out has a buffer; handlePageException then takes
      // over the failure, and without a page context the error is rethrown wrapped in a
      // ServletException.
      if (out != null  &&  out.getBufferSize() != 0)
         out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(ex);
      else throw new ServletException(ex);
    } finally {
     _jspx_releaseTags(fragment, null);
     // The page context goes back to the factory on every path, including the early returns after
     // the include and after returnError.
     if( _jspFactory != null) _jspFactory.releasePageContext(pageContext);
    }
  }

  // Escapes markup characters of request values echoed into the page; null stays null.
  private static String escapeHtml(String value)
  {
    if (value == null) return null;
    // The capacity is only the input length, and escaping grows the text: "a&b" (3 chars) becomes
    // "a&amp;b" (7).
    StringBuffer escaped = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': escaped.append("&amp;"); break;
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '"': escaped.append("&quot;"); break;
        case '\'': escaped.append("&#39;"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }

  /**
   * Walks from fragment up through getParent, releasing each tag until it reaches parent or null;
   * an exception from one release is ignored so the walk carries on.
   */
  private static void _jspx_releaseTags(Tag fragment, Tag parent)
  {
    while (fragment != parent && fragment != null) {
      Tag currentFragment = fragment;
      fragment = fragment.getParent();
      try {
        currentFragment.release();
      } catch (Exception ex) {}
    }
  }

}
