/*
 * Serves a fixed HTML page saying that cookies may be disabled in the browser and the previous
 * page cannot be brought back. It reads no request data: it runs the one-time init check, writes
 * the page through the page context's writer, and then applies error and cleanup handling.
 */
package _jsps;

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

public class _enableCookies_jsp extends HttpJspBase {

    /**
     * Static flag shared by all instances; it is set after the first request runs the empty init
     * step.
     */
    private static boolean _jspx_inited = false;
    public final void _jspx_init() throws JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException {

	JspFactory      _jspxFactory = null;
	PageContext pageContext = null;
	JspWriter out = null;
        Tag _jspx_tag = null;
	

	try {
	    if (!_jspx_inited) {
		synchronized (this) {
		    // Checked again under the lock so that concurrent first requests run the init only
		    // once.
		    if (!_jspx_inited) {
			_jspx_init();
			_jspx_inited = true;
		    }
		}
	    }
	    _jspxFactory = JspFactory.getDefaultFactory();
	    response.setContentType("text/html;charset=ISO-8859-1");
	    // No error page URL, a session required, an 8192-character buffer and autoflush on.
	    pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
	    out = pageContext.getOut();


      out.write("<HTML>\r\n<HEAD>\r\n<TITLE>Cookies Error Page</TITLE>\r\n</HEAD>\r\n\r\n<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n  <TR>\r\n   <TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\">Cookies May not be anabled on your browser, Cannot bring previous page</FONT></TD>\r\n  </TR>\r\n</TABLE>\r\n</FONT>\r\n<P>\r\n\r\n</body>\r\n</html>\r\n");
    }catch (Throwable t) {
      // Clears any buffered text before passing the error on, or wraps it when no page context
      // exists.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
      else throw new ServletException(t);
    } finally {
      // No tag is ever set here, so only the page context release does any work.
      _jspx_releaseTags(_jspx_tag, null);
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
	 }
      }

      /**
       * Releases tags from the given one up to the stop tag, ignoring any failure so the walk can
       * finish.
       */
      private static void _jspx_releaseTags(Tag _jspx_tag, Tag _jspx_parent_ ) {
          while (_jspx_tag != _jspx_parent_ && _jspx_tag != null) {
              Tag _jspx_t = _jspx_tag;
              _jspx_tag = _jspx_tag.getParent();
              try {
                  _jspx_t.release();
              }
              catch (Exception e ) {
              }
          }
      }
}
