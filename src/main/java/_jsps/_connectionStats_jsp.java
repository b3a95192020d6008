/*
 * Renders an HTML page of connection statistics for one server process, or for all of them, chosen
 * by the pid request parameter. jspInit reads the install root once. Each request to _jspService
 * then checks pollInterval, writes an optional refresh tag and a script that rebuilds the page
 * URL, includes a shared stylesheet page, and gets a page-scoped stats bean. The bean's init must
 * succeed before any counter is read; on failure the buffered output is dropped and the bean
 * writes an error response instead. The counters fill a table and a process selector, and
 * escapeHtml encodes request values placed in markup or script strings.
 */
package _jsps;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;

public class _connectionStats_jsp extends HttpJspBase {


  /**
   * Install root read from a system property in jspInit and passed to the bean's init on every
   * request; it stays null if the property is unset.
   */
  String sRoot;

  public void jspInit() {

        sRoot = System.getProperty("com.sun.web.installRoot");

  }



  /**
   * Static, so all instances share it; it is set after the first call of _jspx_init, which has an
   * empty body here.
   */
  private static boolean _jspx_inited = false;
  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse  response)
        throws IOException, ServletException {
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    _connectionStats_jsp page = this;
    Tag _jspx_Tag = null;
  Tag _parent = null;
  try {
    // The outer test skips the lock once the flag is set, and the inner test stops a thread that
    // waited on the lock from running the init a second time.
    if (!_jspx_inited) {
      synchronized(this) {
        if (!_jspx_inited) {
          _jspx_init();
          _jspx_inited = true;
        }
      }
    }
    _jspxFactory = JspFactory.getDefaultFactory();
    response.setContentType("text/html;charset=ISO-8859-1");
    // The arguments mean no session, an 8192-byte buffer and autoflush on, so session is never
    // read on this page.
    pageContext = _jspxFactory.getPageContext(this, request, response,
                "", false, 8192, true);
    application = pageContext.getServletContext();
    config = pageContext.getServletConfig();
    out = pageContext.getOut();

    out.write("<HTML>\r\n");

	// read and save the Process ID sent as part of the URLs

    	String procId = request.getParameter("pid");

    
    out.write("\r\n");

	// read the value to auto-reload the page
    	String pollInterval = request.getParameter("pollInterval");
    	// Only one or more ASCII digits are kept: "30" survives, while "30s" or "" becomes null,
    	// which suppresses both the refresh tag and the URL parameter below.
    	if (pollInterval != null && !pollInterval.matches("[0-9]+")) pollInterval = null;
        
    
    out.write("\r\n");

	if (pollInterval != null) {
    
    // The browser reloads the page after the given number of seconds.
    out.write("\r\n<meta http-equiv=\"Refresh\" Content=\"");
    out.print(escapeHtml(pollInterval));
    out.write("\">\r\n");

	}
    
    out.write("\r\n<HEAD>\r\n<TITLE>Connection Statistics</TITLE>\r\n");
    // The stylesheet page is included without flushing first, so everything written so far stays
    // in the buffer.
    org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "insert_css.jsp" + "", out, false);
    // When the include ended in a forward, this page writes nothing more.
    if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;

    // getStats drops the whole old query string and keeps only the path, so ".../stats?pid=3&x=1"
    // with option 7 selected becomes ".../stats?pid=7".
    out.write("\r\n</HEAD>\r\n\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\n\r\nfunction getStats(select)\r\n{\r\n    var pid = select.options[select.selectedIndex].value;\r\n\tvar loc = \"\";\r\n\tvar oldhref = location.href;\r\n\tvar qindex = oldhref.indexOf(\"?\");\r\n\tif ( qindex == -1 ) {\r\n\t\tloc = oldhref + \"?pid=\" + pid;\r\n\t}\r\n\telse {\r\n\t\tvar newres = oldhref.substring(0, qindex);\r\n\t\tloc = newres + \"?pid=\" + pid;\r\n\t}\r\n");

	if (pollInterval != null) {
    
    // Carries the refresh interval into the new URL so auto-reload survives a process switch.
    out.write("\r\n        loc += \"&pollInterval=");
    out.print(escapeHtml(pollInterval));
    out.write("\";\r\n");

	}
    
    // location.replace loads the new URL without adding a browser history entry.
    out.write("\r\n\tlocation.replace(loc);\r\n}\r\n\r\n</SCRIPT>\r\n\r\n");
    out.write("\r\n\r\n");
    out.write("\r\n");
    String instanceName = request.getParameter("INSTANCE_NAME");
    out.write("\r\n");
    String className = request.getParameter("CLASS_NAME");
    out.write("\r\n");
    String requestUri = request.getRequestURI();
    out.write("\r\n");
    out.write("\r\n");
    out.write("\r\n");
 
	// The bean is looked up in page scope, so each request normally creates a fresh instance here.
	com.sun.web.admin.beans.ConnectionStatsBean conStatsBean = null;
        synchronized ( pageContext ) {
 		conStatsBean = (com.sun.web.admin.beans.ConnectionStatsBean) pageContext.getAttribute( "conStatsBean", PageContext.PAGE_SCOPE );
		if ( conStatsBean == null ) {
			try {
				conStatsBean = (com.sun.web.admin.beans.ConnectionStatsBean) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.ConnectionStatsBean");
			}
			catch ( ClassNotFoundException exc ) {
				// This exception is not a ServletException; the outer catch receives it and passes
				// it to handlePageException.
				throw new InstantiationException(exc.getMessage());
			}
			catch ( Exception exc ) {
				throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.ConnectionStatsBean" ,exc);
			}
			pageContext.setAttribute( "conStatsBean", conStatsBean, PageContext.PAGE_SCOPE );
		}
	}
    out.write("\r\n");

	// no process id given: show the statistics of all processes
	if (procId == null)
		procId = "All";
    
    out.write("\r\n");
// init must run before the getters below; a negative result means the statistics could not be
// read.
if (conStatsBean.init(instanceName, className, procId, sRoot, requestUri, response.getWriter()) < 0) {
		// Drops the page text still buffered, so only the error output written through the
		// response writer reaches the client.
		out.clearBuffer();
		// pass control to some general error catcher file
		conStatsBean.returnError("Could not get Statistics, Server to be monitored is not running currently or Stats are disabled","monitorStats.html",response.getWriter());
		// Returning here still runs the finally block, which releases the page context.
		return;
	}
    
    out.write("\r\n\r\n");

	// These pids feed the process selector; the counters below all come from the same init call.
	String allProcesses[] = conStatsBean.getAllPids();
    
    out.write("\r\n");



	int totalConnections = conStatsBean.getTotalConnections();
    
    out.write("\r\n");
	
	int maxQueued = conStatsBean.getMaxQueued();
    
    out.write("\r\n");

	int peakQueued = conStatsBean.getPeakQueued();
    
    out.write("\r\n");

	int countQueued = conStatsBean.getCountQueued();
    
    out.write("\r\n");

	int numberProcesses = conStatsBean.getNumberOfPids();
    
    out.write("\r\n\r\n<body class=\"DefBdy\" >\r\n<div class=\"TtlTxtDiv\">\r\n<h1 class=\"TtlTxt\">Connection Statistics For Process Id ");
    out.print(escapeHtml(procId));
    out.write("</h1>\r\n</div>\r\n<BR>\r\n\r\n<form name=connectionstat>\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" title=\"\">\r\n<tr>\r\n<td valign=\"top\"><div class=\"TtlTxtDiv\">\r\n<h2 class=\"TtlTxt\">\r\nSelect Process Id \r\n</h2></div></td>\r\n\r\n<td><div class=\"ConTblCl1Div\">\r\n<SELECT TITLE=\"Select Process ID\" NAME=\"pid\">\r\n");

	// Each pid becomes an option, and the one equal to procId is marked SELECTED; with the default
	// "All", no option is preselected unless the list holds that exact string.
	for (int i = 0; i < allProcesses.length; i++) {

    
    out.write("\r\n<option value=\"");
    out.print(allProcesses[i]);
    out.write("\" ");
    out.print(procId.equals(allProcesses[i]) ? "SELECTED" : "");
    out.write("> ");
    out.print(allProcesses[i]);
    out.write("\r\n");

	}
    
    out.write("\r\n</SELECT>\r\n</span></div></td>\r\n\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n<input name=\"Go_BUTTON\" type=button Value=\"Select\" Title=\"Go\" class=\"Btn1\" onClick=\"getStats(document.connectionstat.pid)\" onKeyPress=\"getStats(document.connectionstat.pid)\">\r\n</div></td>\r\n</tr>\r\n</table>\r\n<BR>\r\n\r\n<TABLE>\r\n\t<TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\t Total Number Of Connections:</span></div></TD>\r\n\t<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t<b>");
    out.print(totalConnections);
    out.write(" </b></span></div></TD>\r\n\t</TR>\r\n\t<TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\tMaximum Number Of Queued Connections:</span></div></TD>\r\n\t<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t<b>");
    out.print(maxQueued);
    out.write(" </b></span></div></TD>\r\n\t</TR>\r\n\t<TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\tPeak Number Of Queued Connections:</span></div></TD>\r\n\t<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t<b>");
    out.print(peakQueued);
    out.write(" </b></span></div></TD>\r\n\t</TR>\r\n\t<TR><TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\tCurrent Number Of Queued Connections:</span></div></TD>\r\n\t<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t<b>");
    out.print(countQueued);
    out.write("</b></span></div></TD>\r\n\t</TR>\r\n");

		// If all processes selected, show the number of processes 
		if (procId.equals("All")) {
    
    out.write("\r\n\t<TR> <TD><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\tNumber Of Processes:</span></div></TD>\r\n\t<TD><div class=\"ConTblCl2Div\"><span class=\"LblLev2Txt\">\r\n\t<b>");
    // Only written in the "All" view.
    out.print(numberProcesses);
    out.write("</b></span></div></TD>\r\n\t</TR>\r\n");

		}
    
    // Stores the current URL in an adminReferer cookie whose path is scoped to the instance name;
    // with no INSTANCE_NAME the path reads /null/.
    out.write("\r\n</TABLE>\r\n<BR>\r\n\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
    out.print(escapeHtml(instanceName));
    out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</html>\r\n");
  } catch (Throwable t) {
    // Throws away partial page output so the error page does not follow half-written HTML.
    if (out != null && out.getBufferSize() != 0)
      out.clearBuffer();
    if (pageContext != null) pageContext.handlePageException(t);
    else throw new ServletException(t);
  } finally {
    // Both tag references are still null, so the release loop does nothing on this page.
    _jspx_releaseTags(_jspx_Tag, _parent);
    if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
  }
  }
  /**
   * Walks from a tag up through its parents until it reaches the given parent or null, releasing
   * each one; an exception from one release is ignored so the rest of the chain is still released.
   */
  private static void _jspx_releaseTags(Tag _jspx_t, Tag parent) {
    while (_jspx_t != parent && _jspx_t != null) {
      Tag _jspx_ot = _jspx_t;
      _jspx_t = _jspx_t.getParent();
      try {
        _jspx_ot.release();
      } catch (Exception ex) {
      }
    }
  }

  // escapes request values written into the page markup and quoted script strings
  private static String escapeHtml(String value) {
    // A null value returns null, and JspWriter.print then writes the text "null". For example,
    // a<b"c becomes a&lt;b&quot;c.
    if (value == null) return null;
    // Starts with the input's length as capacity; the buffer grows when entities are added.
    StringBuffer escaped = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Only these five characters are replaced; every other character is copied as is.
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
}
