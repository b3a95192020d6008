/*
 * Produces a two-frame page for administering one virtual server: a top frame that loads top.jsp
 * and a lower frame that loads vsadmin.jsp. It reads the vsid and INSTANCE_NAME parameters,
 * initialises a request-scope VirtualServer bean with them and the installation root, and asks the
 * bean for a class name. Both frame addresses are built from vsid and that class name, and both
 * open in status mode. A script in the head records whether the browser runs on Windows and
 * whether it is Internet Explorer.
 */
package _jsps;

import com.sun.web.admin.beans.VirtualServer;

import java.beans.Beans;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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

public class _index_jsp extends HttpJspBase {


  /**
   * Set once in jspInit and passed to virtualServer.init on every request; null if the property is
   * unset.
   */
  String sRoot;                           // Root directory of web Server installation



  public _index_jsp( ) {
  }

  /**
   * Static and double-checked under a lock on this, so _jspx_init runs once per instance even with
   * concurrent first requests.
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


  sRoot = System.getProperty("com.sun.web.installRoot");
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
  {
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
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
      // Session support is requested here, and an 8192-byte buffer lets the outer catch discard
      // partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      session = pageContext.getSession();
      out = pageContext.getOut();

      // The agent checks lower-case the user-agent string first, so matching on 'win', '16bit' and
      // 'msie' ignores case.
      out.write("<HTML>\r\n<HEAD>\r\n<TITLE>Virtual Server Administration</TITLE>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nvar curTab = 0;\r\nvar tabSet = 1;\r\nvar typGroup = 0;\r\n// user agent information\r\nvar agent = navigator.userAgent.toLowerCase();\r\nvar isWindows = 0;\r\nif ((agent.indexOf('win')!=-1) || (agent.indexOf('16bit')!=-1))\r\n  isWindows = 1;\r\nvar isIE = (agent.indexOf('msie') != -1);\r\n</SCRIPT>\r\n</HEAD>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // <jsp:useBean id="virtualServer" scope="request">
      VirtualServer virtualServer = null;
      // Request-scope bean: a concurrent request of the same session (another tab) cannot
      // re-initialise it between init and getClassname below.
      synchronized (request) {
        // Reuses a VirtualServer already stored in request scope under "virtualServer", otherwise
        // creates and stores one.
        virtualServer = (VirtualServer) pageContext.getAttribute("virtualServer", PageContext.REQUEST_SCOPE);
        if (virtualServer == null) {
          try {
            virtualServer = (VirtualServer) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.VirtualServer");
          } catch (ClassNotFoundException exc) {
            throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.VirtualServer", exc);
          }
          pageContext.setAttribute("virtualServer", virtualServer, PageContext.REQUEST_SCOPE);
        }
      }
      out.write("\r\n");

  // Null when the parameter is absent; passed to init unchanged.
  String vsid = request.getParameter("vsid");

      out.write("\r\n");

  String instanceName = request.getParameter("INSTANCE_NAME");

      out.write("\r\n");


  // Runs before getClassname, so the class name is read only after the bean is set up for this
  // root, instance and vsid.
  virtualServer.init(sRoot, instanceName,vsid);

      out.write("\r\n");

  String classname= virtualServer.getClassname();

      // ROWS="100,*" gives the tabs frame 100 pixels and the options frame the remaining height.
      out.write("\r\n<FRAMESET ROWS=\"100,*\" FRAMEBORDER=\"no\" BORDER=\"0\">\r\n  <FRAME SRC=top.jsp?vsid=");
      // URL-encoding keeps the value from splitting the query string; for example vsid a b&c is
      // written as a+b%26c.
      out.print(encodeParam(vsid));
      out.write("&CLASS_NAME=");
      out.print(encodeParam(classname));
      out.write("&type=status NAME=\"tabs\" TITLE=\"Tabs frame\" FRAMEBORDER=\"no\" SCROLLING=\"no\" NORESIZE MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\">\r\n  <FRAME SRC=\"vsadmin.jsp?vsid=");
      out.print(encodeParam(vsid));
      out.write("&type=status&classname=");
      out.print(classname);
      out.write("\" NAME=\"options\" TITLE=\"Options Frame\" FRAMEBORDER=\"no\" NORESIZE MARGINWIDTH=\"16\" MARGINHEIGHT=\"16\">\r\n</FRAMESET>\r\n</HTML>\r\n\r\n");

      // -------------- End of *.jsp ----------------
    } catch (Throwable ex) {
      // Drops buffered output and lets the page context handle the error; only without a page
      // context is it wrapped in a ServletException.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) {
        pageContext.handlePageException(ex);
        return;
      }
      throw new ServletException(ex);
    } finally {
      _jspx_releaseTags(t, null);
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  // URL-encodes a request value before it is written into a frame URL
  private static String encodeParam(String value) throws UnsupportedEncodingException {
    // Null is returned as null and printed as "null"; otherwise the value is encoded in
    // ISO-8859-1, the same charset the page declares.
    return value == null ? null : URLEncoder.encode(value, "ISO-8859-1");
  }

  /**
   * Releases tags from t upward through getParent until stop or null, ignoring any exception from
   * a single release.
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
