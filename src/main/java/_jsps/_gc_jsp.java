/*
 * Renders the form that chooses a garbage collection mode for a server instance, with three radio
 * buttons (disabled, automatic, explicit) posted to gcServlet. Each request reads INSTANCE_NAME,
 * loads that instance's configuration from the installation root in sRoot, and gets request-scope
 * gcBean and cacheBean objects. Missing cache configuration ends the request with an error page; a
 * missing GC node is not an error here and leaves only the disabled button checked. When a GC node
 * exists, gcBean supplies a mode string and a scheduled flag, which together select at most one
 * checked button. The form also carries the server.xml last-modified time and a referer, and a
 * script stores the page address in a cookie whose path is the instance name.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;
import com.sun.web.admin.beans.CacheBean;
import com.sun.web.admin.beans.GCBean;
import com.sun.web.admin.beans.XmlNodeWrapper;
import com.sun.web.admin.util.XmlNode;

import java.beans.Beans;
import java.io.IOException;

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

public class _gc_jsp extends HttpJspBase {


    /**
     * Set once in jspInit and read by every request; stays null if the property is unset and is
     * then passed on unchanged.
     */
    String sRoot;             // Root directory of web Server installation




  public _gc_jsp( ) {
  }

  /**
   * Static and double-checked under a lock on this, so concurrent first requests on one instance
   * run _jspx_init only once.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init()
    throws JspException
  {
  }

  /**
   * Runs before the first request, so sRoot is ready for _jspService.
   */
  public void jspInit() {


    sRoot = System.getProperty("com.sun.web.installRoot");// Initialize the root of webserver installation
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
  {
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    JspWriter out = null;
    Tag t = null;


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
      // An 8192-byte buffer with auto-flush; buffering is what lets clearBuffer drop the heading
      // before the cache error page.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      out = pageContext.getOut();

      out.write("<html>\r\n<head><title>Set Garbage Collection Preferences</title>\r\n");
      JspRuntimeLibrary.include(request, response, "insert_css.jsp" + "", out, false);
      // Continues unless this request attribute is exactly the string "true".
      if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
      out.write("\r\n</head>\r\n\r\n<body class=\"DefBdy\" >\r\n<div class=\"TtlTxtDiv\">\r\n<h1 class=\"TtlTxt\">Set Garbage Collection Preferences</h1>\r\n</div>\r\n\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n\r\n\r\n");
      // <jsp:useBean id="gcBean" scope="request">
      GCBean gcBean = null;
      // Reuses a gcBean already stored in request scope, otherwise creates one and stores it; the
      // lock keeps the look-up and the store together.
      synchronized (request) {
        gcBean = (GCBean) pageContext.getAttribute("gcBean", PageContext.REQUEST_SCOPE);
        if (gcBean == null) {
          try {
            // A missing class becomes an InstantiationException and any other failure a
            // ServletException, both handled by the outer catch.
            gcBean = (GCBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.GCBean");
          } catch (ClassNotFoundException exc) {
            throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.GCBean", exc);
          }
          pageContext.setAttribute("gcBean", gcBean, PageContext.REQUEST_SCOPE);
        }
      }
      out.write("\r\n");
      // <jsp:useBean id="cacheBean" scope="request">
      CacheBean cacheBean = null;
      synchronized (request) {
        // Same request-scope reuse as gcBean, keyed "cacheBean".
        cacheBean = (CacheBean) pageContext.getAttribute("cacheBean", PageContext.REQUEST_SCOPE);
        if (cacheBean == null) {
          try {
            cacheBean = (CacheBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.CacheBean");
          } catch (ClassNotFoundException exc) {
            throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.CacheBean", exc);
          }
          pageContext.setAttribute("cacheBean", cacheBean, PageContext.REQUEST_SCOPE);
        }
      }
      out.write("\r\n");


    // Each flag holds "" or "checked" and is printed inside a radio input tag, so an empty flag
    // leaves that button unchecked.
    String enabledChecked ="";
    String disabledChecked ="";
    String explicitChecked ="";
    String sinstance;
    // Declared outside the try so the markup below can test it; it stays null when the
    // configuration has no GC node.
    XmlNode gcNode = null;

    try {
      sinstance = request.getParameter("INSTANCE_NAME");

      XmlNode rootNode = AdminConfig.getInstance(sRoot, sinstance);
      XmlNodeWrapper wrapper = new XmlNodeWrapper(rootNode);
      gcNode = wrapper.getGCNode();


      // cacheBean is initialised for the same root and instance before its availability check.
      cacheBean.init(sRoot,sinstance);
      // Without cache configuration the page stops with the error page alone.
      if(!(cacheBean.isCacheNodeAvailable())) {
          out.clearBuffer();
          gcBean.returnError("Please configure Caching before setting up Garbage Collection", "../bin/cache", response.getWriter());
          return;
      } else if (gcNode!=null) {
          gcBean.init(sRoot,sinstance);    
          // The mode is compared as the strings "true" and "false"; any other value matches no
          // branch and leaves every flag empty.
          String gcModeSelected = gcBean.getGCMode();
          boolean scheduledGC = gcBean.isScheduled();


          // The explicit test comes first: mode "false" with a schedule gives explicit, mode
          // "true" gives automatic whatever the schedule flag, and mode "false" without a schedule
          // gives disabled.
          if(gcModeSelected.equals("false") && scheduledGC) {
                explicitChecked = "checked";
          } else if (gcModeSelected.equals("true") ) {
                enabledChecked = "checked";
          } else if(gcModeSelected.equals("false") && !scheduledGC) {
                disabledChecked = "checked";
          }
      }

    } catch (Exception e) 
    {
        // The exception is printed and then rethrown, so it still reaches the outer Throwable
        // handler, which clears the buffer and hands it to the page context.
        e.printStackTrace();
	throw e;
    }


      out.write("\r\n\r\n<form method=\"POST\" action=gcServlet>\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" title=\"\">\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nCache Garbage Collection Mode:\r\n</span></div></td>\r\n\r\n<td align=right><div class=\"ConTblCl2Div\">\r\n  ");
// With no GC node the disabled button gets a fixed checked attribute; otherwise disabledChecked
// decides, so it is checked only for mode "false" without a schedule.
if(gcNode ==null) { 
      out.write("\r\n<INPUT type=\"radio\" name=\"mode\" title=\"Disable Cache Garbage Collection\" checked value=\"disabled\"> </div></td> \r\n");
} else {
      out.write("\r\n    <INPUT type=\"radio\" name=\"mode\" title=\"Disable Cache Garbage Collection\" value=\"disabled\" ");
      out.print( disabledChecked);
      out.write("> </div></td> \r\n");
}
      out.write("\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n Disabled</span></div></td></tr>\r\n<tr>\r\n<td></td><td align=right><div class=\"ConTblCl2Div\">\r\n<INPUT type=\"radio\" name=\"mode\" value=\"enabled\" title=\"Automatic Cache Garbage Collection\" ");
      out.print( enabledChecked);
      out.write("></div></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n Automatic </span></div></td></tr>\r\n<tr>\r\n<td></td><td align=right><div class=\"ConTblCl2Div\">\r\n<INPUT type=\"radio\" name=\"mode\" value=\"explicit\" title=\"Set Garbage Collection Preferences Expilicitly\"");
      out.print( explicitChecked);
      out.write(" > </div></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n Explicit (Use ScheduleGarbageCollection tab to set this.)\r\n</span></div></td></tr>\r\n\r\n</table>\r\n<BR>\r\n<BR>\r\n\r\n");
      // This include flushes, so the form buffered so far is sent before the help footer.
      JspRuntimeLibrary.include(request, response, "footer_help.jsp?" + "token=cgc" + "", out, true);
      if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
      out.write("\r\n\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");
      // Posts back the last-modified time of server.xml for this instance with the chosen mode.
      out.print( AdminConfig.getXmlLastModified(sRoot, "server.xml", sinstance));
      out.write(">\r\n<input TYPE=\"hidden\" NAME=\"referer\" VALUE=\"gc.jsp\">\r\n\r\n\r\n</form>\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
      // The instance name is written inside a single-quoted script string; for example x\y is
      // written as x&#92;y.
      out.print( escapeMarkup(sinstance));
      out.write("/';\r\n</SCRIPT>\r\n</BODY>\r\n</HTML>\r\n");

      // -------------- End of *.jsp ----------------
    } catch (Throwable ex) {
      // Drops any buffered output and lets the page context handle the error; only if the page
      // context was never created is it wrapped in a ServletException.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) {
        pageContext.handlePageException(ex);
        return;
      }
      throw new ServletException(ex);
    } finally {
      _jspx_releaseTags(t, null);
      // Early returns also pass through this finally, so the page context is released on every
      // path.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  // Escapes characters that would let a request value break out of the surrounding markup or script string
  private static String escapeMarkup(String value) {
    // A null input returns null, which out.print writes as "null".
    if (value == null) return null;
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Each of the six listed characters maps to one entity; for example <a> becomes &lt;a&gt;,
      // and all other characters are copied as they are.
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        case '\\': sb.append("&#92;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Releases tags from t upward through getParent until stop or null; a failing release is ignored
   * so the walk continues to the parents.
   */
  private static void _jspx_releaseTags(Tag t, Tag stop) {
    while ((t != stop) && (t != null)) {
      Tag t1 = t;
      t = t.getParent();
      try {
        t1.release();
      } catch (Exception ex) {}
    }
  }
}
