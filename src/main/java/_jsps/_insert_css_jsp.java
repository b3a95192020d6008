/*
 * Emits a JavaScript block whose branching runs in the browser, not on the server. It lowercases
 * the user-agent string and writes a link to one of three style sheets. The ns6up sheet goes to
 * agents containing "mozilla" but neither "spoofer" nor "compatible". The ie5win sheet goes to
 * "msie 5.0", and ie6up to any other "msie" without "opera". Every other agent gets an alert and
 * then the ns6up sheet. _jspService sets up a page context, writes the fixed script, and releases
 * tags and the context in finally.
 */
package _jsps;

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

/**
 * Writes a script that picks one of three style sheets from the browser's user-agent string. The
 * pages include this as "insert_css.jsp".
 */
public class _insert_css_jsp extends HttpJspBase {


  public _insert_css_jsp( ) {
  }

  /**
   * Static flag checked twice around the lock, so a thread that waited on the lock does not call
   * _jspx_init again after another thread has set the flag.
   */
  private static boolean _jspx_inited = false;

  /**
   * Empty hook; nothing is initialized.
   */
  public final void _jspx_init() throws JspException {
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
      // Must precede getting the writer, because the response charset is fixed once a writer
      // exists.
      response.setContentType("text/html;charset=ISO-8859-1");
      // No error page, session required, an 8192-character buffer and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
        "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Trace: "mozilla/4.0 (compatible; msie 6.0; windows)" fails the first test on "compatible",
      // has "msie" without "opera" and lacks "msie 5.0", so it gets the ie6up sheet.
      out.write("<script LANGUAGE=\"JavaScript\">\r\n");
      out.write("// convert all characters to lowercase to simplify testing\r\n");
      out.write("var agent = navigator.userAgent.toLowerCase();\r\n");
      out.write("if ((agent.indexOf('mozilla') != -1)&& (agent.indexOf('spoofer') == -1)&& (agent.indexOf('compatible') == -1))\r\n");
      out.write("document.writeln('<link href=\"../css/css_ns6up.css\" type=\"text/css\" rel=\"stylesheet\">');\r\n");
      out.write("else if((agent.indexOf('msie') != -1) &&(agent.indexOf('opera') == -1)){if (agent.indexOf('msie 5.0') != -1)\r\n");
      out.write("document.writeln('<link href=\"../css/css_ie5win.css\" type=\"text/css\" rel=\"stylesheet\">');\r\n");
      out.write("else\r\n");
      out.write("document.writeln('<link href=\"../css/css_ie6up.css\" type=\"text/css\" rel=\"stylesheet\">');\r\n");
      out.write("}\r\n");
      out.write("else {\r\n");
      out.write("alert('Unsupported Browser version:Using the Style Sheet for Netscape 6.0.');\r\n");
      out.write("document.writeln('<link href=\"../css/css_ns6up.css\" type=\"text/css\" rel=\"stylesheet\">');}\r\n");
      out.write("</SCRIPT>\r\n");
    } catch (Throwable t) {
      // Discards unflushed script text so error output is not appended to a half-written block; a
      // zero buffer size means nothing is held.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // Before a page context exists, the throwable is wrapped in a ServletException instead.
      if (pageContext != null) pageContext.handlePageException(t);
      else throw new ServletException(t);
    } finally{
      _jspx_releaseTags(_jspx_eval_jato_childContent, null);

      // Guarded because an early failure can leave the factory null.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  /**
   * Walks up from t through getParent, releasing each tag until it reaches limit (not released) or
   * null; exceptions from release are ignored so one tag cannot stop the walk.
   */
  private static void _jspx_releaseTags(javax.servlet.jsp.tagext.Tag t,
   javax.servlet.jsp.tagext.Tag limit) {

    while( t != limit && t != null) {
      // Parent is read before release, since release may reset the tag's state.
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
