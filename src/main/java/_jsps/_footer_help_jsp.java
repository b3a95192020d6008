package _jsps;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

public class _footer_help_jsp extends org.apache.jasper.runtime.HttpJspBase {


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
      // Runs _jspx_init once under the instance lock before the first request proceeds.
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
      // No error page, session required, 8192-character buffer with autoflush.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      out = pageContext.getOut();

      out.write("\r\n");

    String token = request.getParameter("token");
    
    //If we are at the admserv level and there is a token-admin variable then we are manipulating the admin console tabs
    //& need the value in token-admin. This is needed because their can be a tab group with the same
    //name in the admserv and the http service level with the same name (Log+) and the
    //token (li5503)t would be the same in both locations
    if ("proxy-admserv".equals(request.getParameter("INSTANCE_NAME"))){
        String tokenAdmin = request.getParameter("token-admin");
        // A token-admin value, even an empty one, replaces token; otherwise token keeps its own
        // value.
        if (tokenAdmin != null)
            token = tokenAdmin;
    }

    
    // if there is a back_button parameter, print back button 
    String backButton = request.getParameter("back_button" );             
 
     out.write("\r\n\r\n<table border=0 width=\"30%\" cellspacing=\"25\"><tr><td width=\"33%\" align=left><input type=submit value=\"   OK   \" TITLE=\"OK\" class=\"Btn1\"></div></div></td>\r\n<td width=\"34%\" align=left><input type=reset value=\" Reset \" TITLE=\"Reset\" class=\"Btn1\"></div></div></td>\r\n");
// Any back_button value, including an empty string, adds the Back button; only a missing parameter
// omits it.
if( backButton != null ) {
     out.write("\r\n<td width=\"34%\" align=left><input TYPE=\"button\" VALUE=\"Back\"\r\n    onClick=\"top.frames[0].refreshpage()\" onKeyPress=\"top.frames[0].refreshpage()\" TITLE=\"Back\" CLASS=\"Btn1\"></td>\r\n");
}
     out.write("\r\n</tr>\r\n</table>\r\n<script language=\"Javascript\">\r\nparent.tabs.helplocation=\'");
      // Assigned inside a single-quoted script literal. A null token sets helplocation to the text
      // "null".
      out.print(jsEscape(token));
      out.write("\';\r\n</SCRIPT>\r\n\r\n");
} catch (Throwable t) {
  // Clears partial output, when buffered, before handing the exception on.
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
    // Releases tags from the current one up to __oldTag, swallowing release exceptions. A null
    // start leaves the loop unentered.
    while (__currentTag != __oldTag && __currentTag != null) {
      Tag __parent = __currentTag.getParent();
      try {
        __currentTag.release();
      } catch (Exception e) {}
      __currentTag = __parent;
    }
  }
}
