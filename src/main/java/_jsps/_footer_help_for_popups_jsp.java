/*
 * Renders a footer row of OK, Reset, Help and Quit buttons for popup windows. The token request
 * parameter, escaped for JavaScript, is placed in the Help button's click and keypress handlers.
 * If a top.helpwin window already exists, the handler focuses it and points its infotopic frame at
 * the tutor URL with a "?!" prefix. Otherwise it opens a new 500-by-500 window at the tutor URL
 * with a plain "?" prefix. Quit calls dismiss(), and errors are handled and the page context
 * released as in the other pages.
 */
package _jsps;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

/*
 Footer Page specifically for popups
*/
public class _footer_help_for_popups_jsp extends org.apache.jasper.runtime.HttpJspBase {


  private static boolean _jspx_inited = false;
  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    JspWriter out = null;
    Tag __saveTag = null;


    try {
      // The flag is checked before and inside the lock, so _jspx_init runs at most once per class
      // and later requests skip synchronisation.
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
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      out = pageContext.getOut();

    // The token is null when the parameter is absent. jsEscape then returns null, and out.print
    // writes the text null into each handler.
    String token = request.getParameter("token");

      out.write("\r\n\r\n<center><table border=0 width=100%%><tr><td width=25%% align=center><input type=submit value=\"   OK   \" TITLE=\"OK\"></td>\r\n<td width=25%% align=center><input type=reset value=\" Reset \" TITLE=\"Reset\"></td>\r\n<td width=25% align=center><input type=button value=\"  Help  \"  TITLE=\"Get help in new window\" onClick=\"if ( top.helpwin ) {  top.helpwin.focus();  top.helpwin.infotopic.location='/proxy-admserv/admin/tutor?!");
      // The token sits in a single-quoted JavaScript string inside a double-quoted HTML attribute.
      // Escaping both kinds of quote keeps it from closing either one.
      out.print(jsEscape(token));
      out.write("';} else {  window.open('/proxy-admserv/admin/tutor?");
      out.print(jsEscape(token));
      out.write("', 'infowin_https', 'resizable=1,width=500,height=500');}\" onKeyPress=\"if ( top.helpwin ) {  top.helpwin.focus();  top.helpwin.infotopic.location='/proxy-admserv/admin/tutor?!");
      out.print(jsEscape(token));
      out.write("';} else {  window.open('/proxy-admserv/admin/tutor?");
      out.print(jsEscape(token));
      out.write("', 'infowin_https', 'resizable=1,width=500,height=500');}\"></td>\r\n<td width=25% align=center><INPUT type=\"button\" name=\"dismiss_but\"  TITLE=\"Quit\" value=\"   Quit   \" onClick=dismiss() onKeyPress=dismiss()></td>\r\n</tr>\r\n</table>\r\n\r\n");
} catch (Throwable t) {
  // Drops any buffered partial output before the throwable is passed on, unless the writer is
  // unbuffered.
  if (out != null && out.getBufferSize() != 0)
    out.clearBuffer();
  if (pageContext != null) pageContext.handlePageException(t);
  else throw new ServletException(t);
} finally {
  _jspx_releaseTags(__saveTag, null);
  if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
}
}

  // Escapes a request value for use inside a quoted JavaScript string literal.
  private static String jsEscape(String value) {
    if (value == null) return null;
    StringBuffer buf = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&') {
        String hex = Integer.toHexString(c);
        buf.append("\\u");
        for (int j = hex.length(); j < 4; j++) buf.append('0');
        buf.append(hex);
      } else {
        buf.append(c);
      }
    }
    return buf.toString();
  }

  private static void _jspx_releaseTags(Tag __currentTag, Tag __oldTag) {
    // Releases tags upward through their parents until reaching __oldTag or null, ignoring
    // exceptions thrown by release.
    while (__currentTag != __oldTag && __currentTag != null) {
      Tag __parent = __currentTag.getParent();
      try {
        __currentTag.release();
      } catch (Exception e) {}
      __currentTag = __parent;
    }
  }
}
