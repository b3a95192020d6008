/*
 * Renders an HTML form that shows four garbage collection margin percentages for one server
 * instance and posts edits to gcServlet. Each request reads the INSTANCE_NAME parameter and loads
 * that instance's configuration root from the installation directory held in sRoot. It then checks
 * two preconditions in order: cache configuration must exist, then a GC node must exist. If either
 * is missing, or gcBean fails to initialise, the buffered output is discarded and gcBean writes an
 * error page instead. Otherwise the form carries the current values, the server.xml last-modified
 * time and a referer, and a script stores the page address in a cookie whose path is the instance
 * name.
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

public class _gcTuning_jsp extends HttpJspBase {


    /**
     * Set once in jspInit and read by every request; if the property is unset it stays null and is
     * passed unchanged to AdminConfig and both beans.
     */
    String sRoot;             // Root directory of web Server installation




  public _gcTuning_jsp( ) {
  }

  /**
   * Static, so it is shared by every instance of this class; _jspService tests it both outside and
   * inside a lock on this, so concurrent first requests on one instance run _jspx_init only once.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init()
    throws JspException
  {
  }

  /**
   * The container calls this before the first request is served, so sRoot is already set when
   * _jspService reads it.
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
      // Arguments: no error page URL, session support on, an 8192-byte buffer and auto-flush; the
      // buffer is what lets the clearBuffer calls below drop the heading before an error page is
      // written.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      out = pageContext.getOut();

      out.write("<html>\r\n<head><title>Tune Garbage Collection</title>\r\n");
      // With flush false, the buffered heading is not sent before the included stylesheet markup.
      JspRuntimeLibrary.include(request, response, "insert_css.jsp" + "", out, false);
      // Rendering stops only when this request attribute holds exactly the string "true"; an
      // absent attribute or any other value continues.
      if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
      out.write("\r\n</head>\r\n\r\n<body class=\"DefBdy\" >\r\n<div class=\"TtlTxtDiv\">\r\n<h1 class=\"TtlTxt\">Tune Garbage Collection</h1>\r\n</div>\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n\r\n<p>\r\n\r\n");
      // <jsp:useBean id="gcBean" scope="request">
      GCBean gcBean = null;
      // Locking the request makes the look-up and the store one step; a bean already in request
      // scope under "gcBean" is reused instead of created.
      synchronized (request) {
        gcBean = (GCBean) pageContext.getAttribute("gcBean", PageContext.REQUEST_SCOPE);
        if (gcBean == null) {
          try {
            // A missing class becomes an InstantiationException and any other failure a
            // ServletException; both reach the outer catch.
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
        // Same request-scope reuse as gcBean, under the key "cacheBean".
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

      // Null when the parameter is absent; it is passed on unchanged to AdminConfig and the beans,
      // and escaped only where it is written into the page script.
      String sinstance = request.getParameter("INSTANCE_NAME");

      // A null GC node from the wrapper selects the second error branch below.
      XmlNode rootNode = AdminConfig.getInstance(sRoot, sinstance);
      XmlNodeWrapper wrapper = new XmlNodeWrapper(rootNode);
      XmlNode gcNode = wrapper.getGCNode();


      cacheBean.init(sRoot,sinstance);

      // The cache check comes first, so missing cache configuration is reported even when the GC
      // node is also missing; clearBuffer drops the heading, and returnError writes to the
      // response writer rather than to out.
      if(!(cacheBean.isCacheNodeAvailable())) {
          out.clearBuffer();
          gcBean.returnError("Please configure Caching before setting up Garbage Collection", "../bin/cache", response.getWriter());
          return;
      } else if (gcNode==null) {
          out.clearBuffer();
          gcBean.returnError("Please Configure Garbage Collection before Tuning GC", "gc.jsp", response.getWriter());
          return;
      } else {

            try  {

                // Reached only when both configuration checks pass; any exception here leads to
                // the third error page.
                gcBean.init(sRoot,sinstance);   
           
            }
            catch(Exception e) {
                // The page stops here, so the form below is not rendered without configuration data.
                out.clearBuffer();
                gcBean.returnError("Could not find Garbage collection configuration data", "../bin/cladd60", response.getWriter());
                return;
            }
      }
      out.write("\r\n\r\n<BR>\r\n\r\n<form method=\"POST\" action=gcServlet>\r\n\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" title=\"\">\r\n\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nGC Hi Margin Percent:\r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\"> \r\n<input type=\"text\" name=\"gchimargin\" title=\"Enter GC Hi Margin Percent\" value=");
      // Each getter reads the state loaded by gcBean.init; the input names gchimargin, gclomargin,
      // gcextramargin and gcleavefsfull are the parameter names posted to gcServlet.
      out.print( gcBean.getGCHiMarginPercent());
      out.write(" size=5 maxlength=5> % \r\n</div></td>\r\n</tr>\r\n\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nGC Lo Margin Percent:\r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\"> \r\n<input type=\"text\" name=\"gclomargin\" title=\"Enter GC Lo Margin Percent\" value=");
      out.print( gcBean.getGCLoMarginPercent());
      out.write(" size=5 maxlength=5> %\r\n</div></td>\r\n</tr>\r\n\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nGC Extra Margin Percent:\r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\"> \r\n<input type=\"text\" name=\"gcextramargin\" title=\"Enter GC Extra Margin Percent\" value=");
      out.print( gcBean.getGCExtraMarginPercent());
      out.write(" size=5 maxlength=5> %\r\n</div></td>\r\n</tr>\r\n\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nGC Leave Fs Full Percent:\r\n</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\"> \r\n<input type=\"text\" name=\"gcleavefsfull\" title=\"Enter GC Leave Fs Full Percent\" value=");
      out.print( gcBean.getGCLeaveFsFullPercent());
      out.write(" size=5 maxlength=5> % \r\n</div></td>\r\n</tr>\r\n</table>\r\n\r\n<BR>\r\n\r\n<BR>\r\n");
      // This include flushes (last argument true), so the form buffered so far is sent to the
      // client before the help footer.
      JspRuntimeLibrary.include(request, response, "footer_help.jsp?" + "token=cgc_tune" + "", out, true);
      if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
      out.write("\r\n\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");
      // Posts back the last-modified time of server.xml for this instance along with the edited
      // values.
      out.print( AdminConfig.getXmlLastModified(sRoot, "server.xml", sinstance));
      out.write(">\r\n<input TYPE=\"hidden\" NAME=\"referer\" VALUE=\"gcTuning.jsp\">\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
      // The instance name lands inside a single-quoted script string that sets the cookie path.
      // Escaping keeps it from ending that string, so "a'b" is written as "a&#39;b".
      out.print( escapeMarkup(sinstance));
      out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</body>\r\n</html>\r\n");

      // -------------- End of *.jsp ----------------
    } catch (Throwable ex) {
      // Discards any output still buffered, then lets the page context handle the error; only when
      // the page context was never created is it rethrown inside a ServletException.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) {
        pageContext.handlePageException(ex);
        return;
      }
      throw new ServletException(ex);
    } finally {
      _jspx_releaseTags(t, null);
      // The early returns above also leave through this finally, so the page context is released
      // on every path.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  // Escapes characters that would let a request value break out of the surrounding markup or script string
  private static String escapeMarkup(String value) {
    // Null stays null, and out.print then writes the text "null".
    if (value == null) return null;
    // Sized to the input; entities make the result longer and the buffer grows as needed.
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Each of the six listed characters becomes one entity and all others are copied unchanged;
      // for example a<b"c becomes a&lt;b&quot;c.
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
   * Walks from t up through getParent until it reaches stop or null, releasing each tag; an
   * exception from one release is ignored so the remaining parents are still released.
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
