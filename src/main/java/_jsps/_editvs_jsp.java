/*
 * Renders an HTML form listing the virtual servers of one class within one server instance. Each
 * row holds an edit or delete choice, the server's state, its connection groups and its URL hosts.
 * Each request reads INSTANCE_NAME and CLASS_NAME, rejects any that are not single path segments,
 * and passes them with the install root to three request-scoped beans. The class bean supplies the
 * server IDs and their states, and the listen-sockets bean supplies the connection groups. One
 * server bean is re-initialized for each row before that row's socket IDs and hosts are read, and
 * a client-side script checks the rows before the form posts to editvs.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;
import com.sun.web.admin.beans.ListenSockets;
import com.sun.web.admin.beans.VSClass;
import com.sun.web.admin.beans.VirtualServer;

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

public class _editvs_jsp extends HttpJspBase {

    /**
     * Install root, read once in jspInit from a system property and null when that property is not
     * set. It is passed to every bean init call and to the last-modified lookup.
     */
    String sRoot;

    public void jspInit() {
       sRoot = System.getProperty("com.sun.web.installRoot");
    }

    /**
     * Set once the first request has run _jspx_init; it is static, so all instances of this class
     * share it.
     */
    private static boolean _jspx_inited = false;
    /**
     * Has no body, so the one-time init step does nothing beyond setting the flag.
     */
    public final void _jspx_init() throws JspException {
    }

    // Tells whether a name can stand as a single entry of a folder.
    private static boolean isPathSegment(String s) {
        // Null passes, so a missing parameter reaches the bean init calls as null. Any slash,
        // backslash or NUL, or the exact names "." and "..", fail: "web1" passes, while "a/b" and
        // ".." do not.
        return s == null || (s.indexOf('/') < 0 && s.indexOf('\\') < 0
                && s.indexOf('\0') < 0 && !s.equals(".") && !s.equals(".."));
    }

    // Escapes text for use inside a quoted HTML attribute.
    private static String escapeHtml(String s) {
        // Null comes back as null rather than as an empty string.
        if (s == null) return null;
        // Sized to the input, since escaping only ever lengthens the text; for example a"b becomes
        // a&quot;b.
        StringBuffer sb = new StringBuffer(s.length());
        for (int idx = 0; idx < s.length(); idx++) {
            char c = s.charAt(idx);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // The apostrophe is written as a numeric reference, so the result also fits
                // single-quoted attributes.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException {

	JspFactory      _jspxFactory = null;
	PageContext pageContext = null;
	JspWriter out = null;
        Tag _jspx_tag = null;
	

	try {
	    // Checked again inside the lock, so two concurrent first requests cannot both run
	    // _jspx_init.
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
	    // Arguments are: no error page URL, a session required, an 8192-character buffer and
	    // autoflush on.
	    pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
	    out = pageContext.getOut();


      // validate(n) gets the row count. At 0 it blocks the submit. At 1 it reads urlhosts and
      // connections as single fields, and at more than 1 it reads them as arrays, because
      // same-named fields form a collection only when there are several. A row set to delete asks
      // for confirmation and returns that answer at once, so later rows are not checked.
      out.write("<html>\r\n<head><title>Virtual Servers Table</title></head>\r\n\r\n<SCRIPT language = \"Javascript\">\r\n\r\nfunction isEmpty(s)\r\n{\r\n    var nonSpaceRegExp = /\\S+/;\r\n    if (s.match(nonSpaceRegExp)) return false;\r\n    else return true;\r\n}\r\n\r\nfunction validate(vslistLength)\r\n{\r\n   var regExp1 = /^\\s*[\\sA-Za-z]+[A-Za-z0-9_\\.\\s\\-]*\\s*$/;\r\n   var theOpt = document.editvs.Option;\r\n   var theUrl = document.editvs.urlhosts;\r\n   var theSname = document.editvs.servername;\r\n   if (vslistLength < 1 ) {\r\n      return false;\r\n   } else if (vslistLength == 1 ) {\r\n    if ( isEmpty(theUrl.value) )\r\n       {\r\n               alert(\"Missing Urlhost\");\r\n               return false;\r\n       }\r\n           if( !((theUrl.value).match(regExp1)))\r\n           {\r\n                   alert(\"Invalid urlhost name\");\r\n                   return false;\r\n           }\r\n      var k = document.editvs.connections.selectedIndex;\r\n      if (k == -1) \r\n           {\r\n           alert(\" Please select one of the Connections OR NONE \"); \r\n                   return false;\r\n           }\r\n}\r\nelse\r\n{\r\n   for(var i = 0;i <vslistLength; i++)\r\n   {\r\n    if ( isEmpty(theUrl[i].value) )\r\n       {\r\n               alert(\"Missing Urlhost\");\r\n               return false;\r\n       }\r\n           if( !((theUrl[i].value).match(regExp1)))\r\n           {\r\n                   alert(\"Invalid urlhost name\");\r\n                   return false;\r\n           }\r\n           if(theOpt[i][theOpt[i].selectedIndex].value ==\"delete\")\r\n           {\r\n                   if (confirm(\"Are you sure you want to delete?\"))\r\n                           return true;\r\n                   else return false;\r\n           }\r\n      var k = document.editvs.connections[i].selectedIndex;\r\n      if (k == -1) \r\n           {\r\n           alert(\" Please select one of the Connections OR NONE \"); \r\n                   return false;\r\n           }\r\n   }\r\n}\r\n   return true;\r\n}\r\n\r\n</SCRIPT>\r\n<P>\r\n\r\n");


      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      

  boolean _jspx_beanCreated_0 = false;
  VSClass vsClass;
  // Locked on the request so that two threads sharing it cannot both find the attribute missing
  // and each create a bean.
  synchronized (request) {
    
    
    // The bean is reused if something earlier in this request stored it,
    // and is created and stored here otherwise.
    vsClass = (VSClass) pageContext.getAttribute("vsClass",  PageContext.REQUEST_SCOPE);
    if (vsClass == null)
    {
	_jspx_beanCreated_0 = true;
	try {
	    // Uses this class's loader. A missing class becomes an InstantiationException, and any
	    // other failure becomes a ServletException naming the bean class; the outer handler
	    // catches both.
	    vsClass = (VSClass) Beans.instantiate ((this.getClass()).getClassLoader(),
		"com.sun.web.admin.beans.VSClass");
	} catch (ClassNotFoundException exc) {
	    throw new InstantiationException(exc.getMessage());
	} catch (Exception exc) {
	    throw new ServletException (" Cannot create bean of class com.sun.web.admin.beans.VSClass", exc);
	}
	pageContext.setAttribute("vsClass", vsClass, PageContext.REQUEST_SCOPE);
    }
  }
  out.write("\r\n");
  boolean _jspx_beanCreated_1 = false;
  VirtualServer vs;
  // Same lookup-or-create step, for the single server bean that every table row reuses.
  synchronized (request) {
    
    
    vs = (VirtualServer) pageContext.getAttribute("vs",  PageContext.REQUEST_SCOPE);
    if (vs == null)
    {
	_jspx_beanCreated_1 = true;
	try {
	    vs = (VirtualServer) Beans.instantiate ((this.getClass()).getClassLoader(),
		"com.sun.web.admin.beans.VirtualServer");
	} catch (ClassNotFoundException exc) {
	    throw new InstantiationException(exc.getMessage());
	} catch (Exception exc) {
	    throw new ServletException (" Cannot create bean of class com.sun.web.admin.beans.VirtualServer", exc);
	}
	pageContext.setAttribute("vs", vs, PageContext.REQUEST_SCOPE);
    }
  }
  out.write("\r\n");
  boolean _jspx_beanCreated_2 = false;
  ListenSockets lsockets;
  // Same lookup-or-create step, for the bean that lists the instance's listen sockets.
  synchronized (request) {
    
    
    lsockets = (ListenSockets) pageContext.getAttribute("lsockets",  PageContext.REQUEST_SCOPE);
    if (lsockets == null)
    {
	_jspx_beanCreated_2 = true;
	try {
	    lsockets = (ListenSockets) Beans.instantiate ((this.getClass()).getClassLoader(),
		"com.sun.web.admin.beans.ListenSockets");
	} catch (ClassNotFoundException exc) {
	    throw new InstantiationException(exc.getMessage());
	} catch (Exception exc) {
	    throw new ServletException (" Cannot create bean of class com.sun.web.admin.beans.ListenSockets", exc);
	}
	pageContext.setAttribute("lsockets", lsockets, PageContext.REQUEST_SCOPE);
    }
  }
  out.write("\r\n\r\n");


 	String sinstance = request.getParameter("INSTANCE_NAME"); 



      out.write("\r\n");
      String className = null;
      className= request.getParameter("CLASS_NAME");
      // Both names are checked before any bean sees them. A failure throws here, so nothing below
      // runs and the outer handler takes over.
      if (!isPathSegment(sinstance) || !isPathSegment(className)) {
          throw new ServletException("Invalid instance or class name");
      }

      out.write("\r\n");
 // Each bean is initialized before any of its getters is called below.
 vsClass.init(sRoot, sinstance, className); 



      out.write("\r\n");
lsockets.init(sRoot,sinstance);



      out.write("\r\n");
String [] listenSockets = null;
listenSockets = lsockets.getListenSockets();



      out.write("\r\n");
String [] allVS = null;
allVS = vsClass.getAllVS();



      out.write("\r\n");
String [] vsStates = null;
// The row loop indexes vsStates by the same position as allVS, so the two arrays are read as
// parallel.
vsStates = vsClass.getVSStates();


      out.write("\r\n\r\n<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n<TR>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Virtual Servers</B></FONT></TD>\r\n</TR>\r\n</TABLE>\r\n\r\n<P>\r\n\r\n<form method=POST ACTION=\"editvs\" name=\"editvs\" onSubmit=\"return validate(");
      // Row count handed to the script's validate; it is 0 when no servers came back.
      out.print(allVS != null ? allVS.length : 0 );
      out.write(")\">\r\n\r\n<input type=hidden name=covs value=\"");
      // The class name goes back as a hidden field, escaped because it comes straight from the
      // request.
      out.print(escapeHtml(className));
      out.write("\">\r\n\r\n<table width=50% border=1>\r\n\r\n<tr>\r\n<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER> Option </B></CENTER></font></tH>\r\n\r\n<TH BGCOLOR=\"#9999cc\"  scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER> ID </B></CENTER></font></tH>\r\n\r\n<TH BGCOLOR=\"#9999cc\"  scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER> State </B></CENTER></font></tH>\r\n\r\n<TH BGCOLOR=\"#9999cc\"  scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER> Connections </B></CENTER></font></tH>\r\n\r\n<TH BGCOLOR=\"#9999cc\"  scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER> Urlhosts </B></CENTER></font></tH>\r\n\r\n</tr>\r\n\r\n");
 if(allVS != null) {

		for (int vsIdx = 0; vsIdx < allVS.length; vsIdx++) {


 // The shared server bean is re-initialized for each ID, so getLsIds, getUrlhostsString and
 // isDefaultVS answer for this row only.
 vs.init(sRoot, sinstance, className, allVS[vsIdx]); 


			String[] lsIds = null; 
			lsIds = vs.getLsIds(); 
			String urlhostsString = vs.getUrlhostsString(); 


      out.write("\r\n\r\n<tr scope=\"row\">\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<select NAME=\"Option\" TITLE=\"Select to edit or delete this virtual server\">\r\n<option value=\"edit\"> Edit\r\n");

 // Delete is offered only when the bean reports that the ID is not the default server, so the
 // default server can only be edited.
 if(!vs.isDefaultVS(allVS[vsIdx])) {

      out.write("\r\n<option value=\"delete\"> Delete\r\n");

			}

      out.write("\r\n</select>\r\n</FONT></td>\r\n\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n");
      out.print(allVS[vsIdx]);
      out.write("\r\n<input TYPE=\"hidden\" NAME=\"id\" SIZE=\"17\" VALUE=\"");
      out.print(allVS[vsIdx]);
      out.write("\">\r\n</FONT></td>\r\n\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<select NAME=\"state\" TITLE=\"Select server state\">\r\n<option value =\"on\"  ");
      // An option is marked selected only when the state string matches it exactly. A state other
      // than on, off or disabled leaves none selected, and the browser then shows the first
      // option.
      out.print(vsStates[vsIdx].equals("on") ? "selected" : "");
      out.write("> On\r\n<option value =\"off\" ");
      out.print(vsStates[vsIdx].equals("off") ? "selected" : "");
      out.write("> Off\r\n<option value =\"disabled\" ");
      out.print(vsStates[vsIdx].equals("disabled") ? "selected" : "");
      out.write("> Disabled\r\n</select>\r\n</FONT></td>\r\n\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<SELECT NAME=\"connections\" MULTIPLE SIZE=4 TITLE=\"Select the connection group\">\r\n");

					// Every listen socket becomes an option, and connected is set to 1 when any of
					// this server's socket IDs equals it. With sockets {ls1, ls2}, lsIds {ls2} and
					// server vs1, the options are ls1+vs1 and ls2+vs1, and only the second is
					// selected.
					for(int lsIdx=0; lsIdx < listenSockets.length;
					    lsIdx++) {
				       		int connected = 0;
				       		for(int j = 0; j<lsIds.length ; j++) {
				       			if(listenSockets[lsIdx].equals(lsIds[j])) {
							connected = 1;
							}
						}

      // Each value joins the socket and the server ID with '+', so every option names its own
      // row's server.
      out.write("\r\n<option value =\"");
      out.print(listenSockets[lsIdx]);
      out.write("+");
      out.print(allVS[vsIdx]);
      out.write("\"  ");
      out.print( (connected==1) ? "selected" : "");
      out.write("> ");
      out.print(listenSockets[lsIdx]);
      out.write("\r\n");

			  		}

      out.write("\r\n</SELECT>\r\n</FONT></td>\r\n\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<input TYPE=\"text\" NAME=\"urlhosts\" SIZE=\"9\" VALUE=\"");
      // Missing hosts show as an empty field instead of text.
      out.print(((urlhostsString != null) ? urlhostsString : ""));
      out.write("\" TITLE=\"Edit the url hosts\">\r\n</FONT></td>\r\n\r\n</tr>\r\n\r\n");

		 }  // End of For Loop

    } // End of if

      out.write("\r\n\r\n</table>\r\n<P>\r\n\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");
      // Carries the value AdminConfig reports for the instance's server.xml along with the form
      // post.
      out.print(AdminConfig.getXmlLastModified(sRoot, "server.xml", sinstance));
      out.write("\r\n");
 String footerPage = "footer_help.jsp?token=editvs"; 
      out.write("\r\n");

    // Pulls in the footer page with the editvs token, flushing the output first.
    JspRuntimeLibrary.include(request, response, footerPage + "", out, true);
// When the request attribute reads "true" after the include, the page stops here without writing
// the closing form and body tags.
if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;


      out.write("\r\n</form>\r\n\r\n</body>\r\n</html>\r\n");
    }catch (Throwable t) {
      // Buffered output is discarded so the error handling starts from an empty response body.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // Without a page context there is nothing to handle the error, so it is wrapped and
      // rethrown.
      if (pageContext != null) pageContext.handlePageException(t);
      else throw new ServletException(t);
    } finally {
      // _jspx_tag is still null at this point, so the release walk ends at once; the page context
      // is returned only if the factory was obtained.
      _jspx_releaseTags(_jspx_tag, null);
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
	 }
      }

      /**
       * Walks from the given tag up through its parents until reaching the stop tag or null,
       * releasing each one. An exception from one release is ignored, so the walk continues to the
       * rest.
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
