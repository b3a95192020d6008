/*
 * Serves an HTML page of keep-alive statistics for the chosen process or for "All". _jspService
 * keeps pollInterval only if it is all digits, then writes an optional refresh tag and a head that
 * includes insert_css.jsp. Next comes a getStats script that rebuilds the URL with the selected
 * pid and carries pollInterval forward. A KAStatsBean is found or created in page scope and
 * initialized with INSTANCE_NAME, the request URI, the pid, sRoot and the response writer. A
 * negative result clears the output and hands off to returnError. Otherwise the bean's getters
 * feed a process selector, summary rows and a per-category table.
 */
package _jsps;

import com.sun.web.admin.beans.KAStatsBean;

import java.beans.Beans;
import java.io.IOException;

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
 * Renders keep-alive statistics for one process, or for "All". It reads the pid, pollInterval
 * and INSTANCE_NAME parameters.
 */
public class _keepAliveStats_jsp extends HttpJspBase {

    /**
     * Set once in jspInit and passed to every bean init call; stays null when the system property
     * is absent.
     */
    String sRoot = null;
    public void jspInit()
	{
	this.sRoot = System.getProperty("com.sun.web.installRoot");
	}

  public _keepAliveStats_jsp( ) {
  }

  /**
   * Static flag checked again inside the lock, so a waiting thread does not rerun _jspx_init.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  // Escapes HTML special characters in request values before they are echoed into the page
  private static String escapeHtml(String s) {
    // Null input returns null. For example, a<b becomes a&lt;b.
    if (s == null) return null;
    // Starting capacity equals the input length; escaping only grows text, e.g. O'Neil (6 chars)
    // becomes O&#39;Neil (10).
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Backslash is replaced too, because the escaped values are also placed inside quoted
      // JavaScript strings, where a raw backslash would start an escape sequence.
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        case '\\': sb.append("&#92;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    javax.servlet.jsp.tagext.Tag _jspx_eval_jato_childContent = null;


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
      // Session argument is false, so no session is created or joined and session stays null.
      pageContext = _jspxFactory.getPageContext(this, request, response,
        "", false, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      out = pageContext.getOut();
      _jspx_out = out;

			out.write("<HTML>\r\n");
		    String pid = request.getParameter("pid");
		    out.write("\r\n");
			String pollInterval = request.getParameter("pollInterval");
			// Keeps "10" but drops "10s" and "" (the + needs at least one digit), so only digits
			// reach the refresh tag and the script.
			if (pollInterval != null && !pollInterval.matches("[0-9]+")) pollInterval = null;
			out.write("\r\n");
			
			if (pollInterval != null) { // refresh the page every pollInterval seconds
			
				// Content "10" reloads the page every 10 seconds at the same URL, keeping the
				// current pid.
				out.write("\r\n<meta http-equiv=\"Refresh\" Content=\"");
				out.print( escapeHtml(pollInterval) );
				out.write("\">\r\n");
			}
			
			out.write("\r\n<HEAD>\r\n");
			out.write("<TITLE>");
			out.write("Keep-Alive Statistics");
			out.write("</TITLE>\r\n");
            // The included style-sheet script lands inside HEAD, ahead of the closing tag written
            // below.
            org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "insert_css.jsp" + "", out, false);
			// When the request attribute equals the string "true" after the include, the page
			// stops here and nothing further is written.
			if("true".equals(request.getAttribute ("javax.servlet.forward.seen")))
				return;
			out.write("\r\n</HEAD>\r\n\r\n");
			out.write("<SCRIPT LANGUAGE=\"JavaScript\">\r\n\r\n");
			out.write("function getStats(select)\r\n{\r\n");
			// The script drops any existing query string and appends the selected pid, e.g.
			// "...?pid=3&pollInterval=5" with option 7 becomes "...?pid=7".
			out.write("    var pid = select.options[select.selectedIndex].value;\r\n");
			out.write("\tvar loc = \"\";\r\n");
			out.write("\tvar oldhref = location.href;\r\n");
			out.write("\tvar qindex = oldhref.indexOf(\"?\");\r\n");
			out.write("\tif ( qindex == -1 ) {\r\n");
			out.write("\t\tloc = oldhref + \"?pid=\" + pid;\r\n");
			out.write("\t}\r\n");
			out.write("\telse {\r\n");
			out.write("\t\tvar newres = oldhref.substring(0, qindex);\r\n");
			out.write("\t\tloc = newres + \"?pid=\" + pid;\r\n");
			out.write("\t}\r\n");
			// The server writes the interval into the script at render time, so the example above
			// ends as "...?pid=7&pollInterval=5".
			if (pollInterval != null) {
				out.write("\r\n        loc += \"&pollInterval=");
				out.print( escapeHtml(pollInterval) );
				out.write("\";\r\n");
}
			// location.replace swaps the current history entry instead of adding one.
			out.write("\r\n\tlocation.replace(loc);\r\n");
			out.write("}\r\n\r\n");
			out.write("</SCRIPT>\r\n\r\n");
			out.write("\r\n\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			KAStatsBean kaStatsBean = null;
            // Page scope lasts only for this invocation, so the bean is normally absent and is
            // built with this class's loader.
            synchronized (pageContext) {
                kaStatsBean = (com.sun.web.admin.beans.KAStatsBean) pageContext.getAttribute("kaStatsBean", PageContext.PAGE_SCOPE);
                if (kaStatsBean == null) {
                    /* Creates a new bean if one isn't found in the page scope */
                    try {
                        kaStatsBean = (com.sun.web.admin.beans.KAStatsBean) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.KAStatsBean");
                    }
                    catch (ClassNotFoundException exc) {
                        // Both exceptions escape to the outer catch; other failures are wrapped
                        // with their cause kept.
                        throw new InstantiationException(exc.getMessage());
                    }
                    catch (Exception exc) {
                        throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.KAStatsBean", exc);
                    }
                    pageContext.setAttribute("kaStatsBean", kaStatsBean, PageContext.PAGE_SCOPE);
                }
            }

			out.write("\r\n");
			String instanceName = request.getParameter("INSTANCE_NAME");
			out.write("\r\n");
			out.write("\r\n");
			// Defaulting before init makes pid non-null, so the later pid.equals calls cannot
			// throw.
			if(pid == null) pid = "All";
			out.write("\r\n");
			// A negative return drops the buffered page and passes returnError a message,
			// "monitorStats.html" and the response writer; rendering stops there.
			if ( kaStatsBean.init( instanceName, request.getRequestURI(), pid, sRoot, response.getWriter()) < 0 ) {
				out.clearBuffer();
				kaStatsBean.returnError("Could not get statistics.  Server to be monitored is not running or statistics are disabled.", "monitorStats.html", response.getWriter());
				return;
				}
			out.write("\r\n\r\n");
			// extract all the data
			String pidList[] = kaStatsBean.getAllPids();
			out.write("\r\n");
			int maxKeepAlive = kaStatsBean.getMaxKeepAliveSockets();
			out.write("\r\n");
			int timeout = kaStatsBean.getKeepAliveTimeout();
			out.write("\r\n");
			int numberOfPids = kaStatsBean.getNumberOfPids();
			out.write("\r\n");
			String[] categoryNameList = kaStatsBean.getCategoryNameList();
			out.write("\r\n");
			int[] categoryValueList = kaStatsBean.getCategoryValueList();
			out.write("\r\n");
			String[] categoryPercentageList = kaStatsBean.getCategoryPercentageList();
			out.write("\r\n\r\n");
 // end of Data Extraction

			out.write("<body class=\"DefBdy\" >\r\n");
			out.write("<div class=\"TtlTxtDiv\">\r\n");
			out.write("<h1 class=\"TtlTxt\">");
			out.write("Keep-Alive Statistics For Process");
			out.write(' ');
			out.print( escapeHtml(pid) );
			out.write("</h1>\r\n");
			out.write("</div>\r\n");
			out.write("<BR>\r\n\r\n");
			out.write("<form name=vstat>\r\n");
			out.write("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" title=\"\">\r\n");
			out.write("<tr>\r\n");
			out.write("<td>\r\n");
			out.write("<div class=\"TtlTxtDiv\">\r\n");
			out.write("<h2 class=\"TtlTxt\">");
			out.write("Select Process Id");
			out.write(' ');
			out.write("</h2></div></td>\r\n");
			out.write("<td><div class=\"ConTblCl1Div\">\r\n");
			out.write("<SELECT NAME=\"pid\" TITLE=\"");
			out.write("Select Process ID");
			out.write("\">\r\n");
			// One option per pid; the one equal to the current pid is marked SELECTED, so "All" is
			// preselected when the list contains "All".
			for ( int i = 0; i < pidList.length; i++ ) {
			out.write("\r\n<option value=\"");
			out.print( pidList[i] );
			out.write("\" ");
			out.print( ( pid.equals( pidList[i] ) ) ? "SELECTED" : "" );
			out.write("> ");
			out.print( pidList[i] );
			out.write("\r\n");
} 
			out.write("\r\n</SELECT></span></td>\r\n");
			out.write("<td><div class=\"ConTblCl2Div\">\r\n");
			out.write("<INPUT TYPE=BUTTON NAME=GO_BUTTON TITLE=\"");
			out.write("Go");
			out.write("\" VALUE=\"");
			out.write("Select");
			out.write("\" class=\"Btn1\" ONKEYPRESS=\"getStats(document.vstat.pid)\" ONCLICK=\"getStats(document.vstat.pid)\">\r\n");
			out.write("</table>\r\n");
			out.write("<br>\r\n\r\n");
			out.write("<TABLE>\r\n\t");
			out.write("<TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\t");
			out.write("Maximum Keep-Alive Connections");
			out.write(":\r\n\t</span></div></TD>\r\n\t");
			out.write("<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t");
			out.write("<b>");
			out.print( maxKeepAlive);
			out.write("</b></span></div></TD>\r\n\t");
			out.write("</TR>\r\n\t");
			out.write("<TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\t");
			out.write("Keep-Alive Timeout");
			out.write(":</span></div></TD>\r\n\t");
			out.write("<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t");
			out.write("<b>");
			out.print( timeout );
			out.write("</b></span></div></TD>\r\n\t");
			out.write("</TR>\r\n");
			// The process count row appears only for the "All" view.
			if (pid.equals("All")) { 
				out.write("\r\n\t");
				out.write("<TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\t");
				out.write("Number Of Processes");
				out.write(":</span></div></TD>\r\n\t");
				out.write("<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t");
				out.write("<b>");
				out.print( numberOfPids );
				out.write("</b></div></span></TD></TR>\r\n");
}
			out.write("\r\n</TABLE>\r\n\r\n");
			out.write("<div class=\"TblMgn\">\r\n");
			out.write("<table width=\"98%\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" class=\"Tbl\">\r\n");
			out.write("<caption class=\"TblTtlTxt\">\r\n");
			out.write("");
			out.write("Keep-Alive Statistics");
			out.write("\r\n");
			out.write("</caption>\r\n");
			out.write("<tr>\r\n"); 
			out.write("<td class=\"TblActTd\" colspan=\"6\" nowrap=\"nowrap\" align=\"left\">\r\n"); 
			out.write("</td>\r\n");
			out.write("</tr>\r\n");

			
    
			out.write("<tr>\r\n");
			out.write("\r\n"); 
			out.write("<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n");  
			out.write("<a href=\"#\" class=\"TblHdrLnk\" title=\"");
			out.write("Category");
			out.write("\">");
			out.write("Category");
			out.write("</a></th>\r\n");
			out.write("\r\n"); 
			out.write("<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n");  
			out.write("<a href=\"#\" class=\"TblHdrLnk\" title=\"");
			out.write("Percent");
			out.write("\">");
			out.write("Percent");
			out.write("</a></th>\r\n");
			out.write("\r\n"); 
			out.write("<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n");  
			out.write("<a href=\"#\" class=\"TblHdrLnk\" title=\"");
			out.write("Total");
			out.write("\">");
			out.write("Total");
			out.write("</a></th>\r\n");
			out.write("\r\n"); 
			out.write("<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n");  
			out.write("<a href=\"#\" class=\"TblHdrLnk\" title=\"");
			out.write("Bar Graph");
			out.write("\">");
			out.write("Bar Graph");
			out.write("</a></th>\r\n</TR>\r\n");

			// The loop is bounded by the name list, and the percentage and value arrays are read
			// at the same index, so each must be at least as long.
			for ( int i = 0; i < categoryNameList.length; i++) {
				out.write("\r\n");
				out.write("<TR>\r\n");
				out.write("<TD scope=\"row\" width=20% align=left><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n");
				out.print( categoryNameList[i] );
				out.write("</span></div></TD>\r\n");
				out.write("<TD width=5% align=\"left\"><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n");
				out.print( categoryPercentageList[i] );
				out.write("</span></div></TD>\r\n");
				out.write("<TD width=5% align=center><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n");
				out.print( categoryValueList[i] );
				out.write("</span></div></TD>\r\n");
				// The percentage string is used verbatim as the hr width, so its text alone sets
				// the bar length.
				out.write("<TD width=70%><hr noshade align=left size=4 width=");
				out.print( categoryPercentageList[i] );
				out.write("></TD>\r\n</TR>\r\n");
}
			out.write("\r\n</TABLE>\r\n<br>\r\n");
			out.write("<script language=JavaScript>\r\n");
			// The cookie path is "/" + instanceName + "/"; a null instanceName stays null after
			// escaping and prints as the text "null".
			out.write("document.cookie='adminReferer=' + window.location.href + '; path=/");
			out.print( escapeHtml(instanceName) );
			out.write("/';\r\n");
			out.write("</SCRIPT>\r\n");
			out.write("</form>\r\n");
			out.write("</html>\r\n");
    } catch (Throwable t) {
      // Discards buffered output so error handling starts from an empty page; a zero buffer size
      // means nothing is held.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // Without a page context the throwable is wrapped in a ServletException.
      if (pageContext != null) pageContext.handlePageException(t);
      else throw new ServletException(t);
    } finally{
      _jspx_releaseTags(_jspx_eval_jato_childContent, null);

      // Guarded because an early failure can leave the factory null.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  /**
   * Releases each tag from t up its parent chain until limit or null, ignoring failures so the
   * walk continues.
   */
  private static void _jspx_releaseTags(javax.servlet.jsp.tagext.Tag t,
   javax.servlet.jsp.tagext.Tag limit) {

    while( t != limit && t != null) {
      javax.servlet.jsp.tagext.Tag next = t.getParent();

      try {
        t.release();
      } catch (Exception ex) {
        // do nothing
      }

      t = next;
    }
  }
}
