/*
 * Renders an HTML form that lists each virtual server's access-log and error-log file names for
 * editing and posts it to the "logs" action. Each request reads INSTANCE_NAME and CLASS_NAME and
 * gets three request-scoped beans. It initializes the document-root and logs beans with the
 * install root captured in jspInit, then re-initializes the single VirtualServer bean once per
 * virtual-server ID to fill each row. After the table it writes server.xml's modification time,
 * includes the help footer and sets a referer cookie whose path is the instance name.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;
import com.sun.web.admin.beans.DocRootBean;
import com.sun.web.admin.beans.LogsBean;
import com.sun.web.admin.beans.VirtualServer;

import java.beans.Beans;
import java.io.IOException;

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

public class _logs_jsp extends HttpJspBase {


    /**
     * Install root from the com.sun.web.installRoot system property, set in jspInit; every bean
     * init call and the last-modified lookup use it as their base path, and it is null when the
     * property is unset.
     */
    String sRoot;




    public _logs_jsp( ) {
    }

    /**
     * Static, so it is shared by every instance of this class; _jspService checks it before and
     * after locking on this so that _jspx_init runs once.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {
    }

    /**
     * Runs once when the servlet starts, so sRoot is already set when the first request reaches
     * _jspService.
     */
    public void jspInit() {
        sRoot = System.getProperty("com.sun.web.installRoot");
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

	 JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;
	Object page = this;
        JspWriter _jspx_out = null;
	Tag _jspx_parent = null;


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
            // No error page URL, session enabled, an 8192-byte buffer and auto-flush; the buffer
            // is what lets the catch block discard partial output.
            pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;


	/* ##################################################################
	 *  FILE - logs.jsp   
	 */
	
   	out.write("<html>\r\n<head><title>Logging Settings </title></head>\r\n<" +
		  "BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"" +
		  "#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif" +
		  "\">\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELL" +
		  "SPACING=\"0\" WIDTH=\"100%\">\r\n<TR>\r\n<TD NOWRAP><FONT FACE=\"PrimaS" +
		  "ans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>Logging Sett" +
		  "ings for Virtual Servers</B></FONT></TD>\r\n</TR>\r\n</TABLE>\r\n");

	/* ##################################################################
	 *
	 * Beans that are used when this page is invoked.
	 *
	 */

	out.write("\r\n\r\n");
	out.write("\r\n");

	out.write("\r\n\r\n");
	out.write("\r\n");

	 // Both parameters are null when absent and are passed unchanged to every bean init call
	 // below.
	 String instanceName = request.getParameter("INSTANCE_NAME"); 
	out.write("\r\n");

	 String className = request.getParameter("CLASS_NAME"); 
	out.write("\r\n");

	 
			DocRootBean
			 doc_bean = null;
 			// Lookup-or-create under a lock on the request: a DocRootBean already stored as
 			// "doc_bean" in this request is reused, otherwise a new one is instantiated and stored
 			// so later code in the same request sees the same object.
 			synchronized (request) {
 				doc_bean = (DocRootBean) pageContext.getAttribute("doc_bean", PageContext.REQUEST_SCOPE);
 				if (doc_bean == null) {
 					try {
 						// A missing class becomes an InstantiationException and any other failure
 						// a ServletException naming the class; both reach the outer catch.
 						doc_bean = (DocRootBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.DocRootBean");
 					} catch (ClassNotFoundException exc) {
 						throw new InstantiationException(exc.getMessage());
 					} catch (Exception exc) {
 						throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.DocRootBean", exc);
 					}
 					pageContext.setAttribute("doc_bean", doc_bean, PageContext.REQUEST_SCOPE);
 				}
 			}
 		
	out.write("\r\n");

	 
			LogsBean
			 log_bean = null;
 			// Same lookup-or-create pattern, keyed "log_bean".
 			synchronized (request) {
 				log_bean = (LogsBean) pageContext.getAttribute("log_bean", PageContext.REQUEST_SCOPE);
 				if (log_bean == null) {
 					try {
 						log_bean = (LogsBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.LogsBean");
 					} catch (ClassNotFoundException exc) {
 						throw new InstantiationException(exc.getMessage());
 					} catch (Exception exc) {
 						throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.LogsBean", exc);
 					}
 					pageContext.setAttribute("log_bean", log_bean, PageContext.REQUEST_SCOPE);
 				}
 			}
 		
	out.write("\r\n");

	 
			VirtualServer
			 virtualServer = null;
 			// Same pattern, keyed "virtualServer"; one bean serves every row of the loop below.
 			synchronized (request) {
 				virtualServer = (VirtualServer) pageContext.getAttribute("virtualServer", PageContext.REQUEST_SCOPE);
 				if (virtualServer == null) {
 					try {
 						virtualServer = (VirtualServer) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.VirtualServer");
 					} catch (ClassNotFoundException exc) {
 						throw new InstantiationException(exc.getMessage());
 					} catch (Exception exc) {
 						throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.VirtualServer", exc);
 					}
 					pageContext.setAttribute("virtualServer", virtualServer, PageContext.REQUEST_SCOPE);
 				}
 			}
 		
	out.write("\r\n");

	// doc_bean must be initialized before getVsIds is read below.
	doc_bean.init(sRoot, instanceName, className);
	log_bean.init(sRoot, instanceName, className);

	out.write(" \r\n<P>\r\n<form method=POST ACTION=\"logs\">\r\n<table width=5" +
		  "0% border=1>\r\n<tr>\r\n<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP>" +
		  " <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=" +
		  "\"3\">\r\n<B><CENTER>\r\nID\r\n</B></CENTER></font></tH>\r\n<TH BGCOLOR" +
		  "=\"#9999cc\" scope=\"col\"  NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana" +
		  ", sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER>\r\nAccess Log" +
		  "\r\n</B></CENTER></font></tH>\r\n<TH BGCOLOR=\"#9999cc\"  scope=\"col" +
		  "\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"whi" +
		  "te\" SIZE=\"3\">\r\n<B><CENTER>\r\nError Log\r\n</B></CENTER></font></t" +
		  "H>\r\n<TH BGCOLOR=\"#9999cc\"  scope=\"col\" NOWRAP> <FONT FACE=\"Prima" +
		  "Sans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER" +
		  ">\r\nDefault\r\n</B></CENTER></font></tH>\r\n</tr>\r\n");

	/* ##############################################################
	 *
	 * One table row per virtual server.
	 *
	 */

	String[] vsIds = doc_bean.getVsIds();

	// One row per ID; an empty array leaves only the header row.
	for (int i = 0; i < vsIds.length; i++) {

		// The shared bean is re-initialized for this ID, so getAccessLog and getErrorLog must be
		// read after this call and before the next iteration.
		virtualServer.init(sRoot, instanceName, className, vsIds[i]);

out.write("\r\n\r\n\r\n<tr>\r\n<TD  scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT," +
		  " Verdana, sans-serif\" SIZE=\"3\">\r\n");
out.print(vsIds[i]);
// The hidden id and Option=edit fields repeat in every row, so the POST carries one id per virtual
// server in table order.
out.write("\r\n<input TYPE=\"hidden\" NAME=\"id\" SIZE=\"9\" VALUE=");
out.print(vsIds[i]);
out.write(">\r\n<input TYPE=\"hidden\" NAME=\"Option\" SIZE=\"9\" VALUE=edit\r\n" +
		  "</FONT></td>\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-" +
		  "serif\" SIZE=\"3\">\r\n<input TYPE=\"text\" NAME=\"accesslog\" SIZE=\"4" +
		  "0\" VALUE=");
out.print(virtualServer.getAccessLog());
out.write(" TITLE=\"Edit access log file name\"> \r\n</FONT></td>\r\n<TD NOW" +
		  "RAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<" +
		  "input TYPE=\"text\" NAME=\"errorlog\" SIZE=\"40\" VALUE=");
out.print(virtualServer.getErrorLog());
out.write(" TITLE=\"Edit error log file name\"> \r\n</FONT></td>\r\n<TD NOWRAP" +
		  "> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<a h" +
		  "ref =\"logs?id=");
// The Default link sends a GET for this one ID with Option=delete and empty accesslog and errorlog
// values.
out.print(vsIds[i]);
out.write("&Option=delete&accesslog=&errorlog=\">Default</a>\r\n</FONT></td>\r\n" +
		  "</tr>\r\n");
}

	out.write("\r\n</table>\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");
// Records server.xml's modification time for this instance as it was when the form was rendered.
out.print(AdminConfig.getXmlLastModified(sRoot, "server.xml", instanceName));
	out.write("\r\n<br><br>\r\n");
 String footerUrl = "footer_help.jsp" + "?token=logs"; 
	out.write("\r\n");
// Includes the help footer with token=logs, flushing the buffer first.
JspRuntimeLibrary.include(request,response,footerUrl + "",out,true);
	// When the include leaves javax.servlet.forward.seen set to "true", the script and the closing
	// form, body and html tags are not written.
	if ("true".equals(request.getAttribute("javax.servlet.forward.seen")))
		return;
	out.write("\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window" +
		  ".location.href + '; path=/");
// Keeps the instance name inside the single-quoted cookie string; for example a'b is written as
// a\'b.
out.print(escapeJs(instanceName));
	out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</BODY>\r\n</html>\r\n\r\n");

	}
	catch( Throwable ex1 ) {
	    // Discards buffered output not yet sent, so the error handling does not follow a
	    // half-written form.
	    if (out != null && out.getBufferSize() != 0)
		out.clearBuffer();
	    if (pageContext != null) pageContext.handlePageException(ex1);
		else throw new ServletException(ex1);
	}
	finally {
	    // _jspx_parent is never reassigned from null here, so this releases nothing.
	    _jspx_releaseTags( _jspx_parent, null );
	    // Runs even after an exception, but only when the factory was obtained.
	    if( _jspxFactory != null )
		_jspxFactory.releasePageContext(pageContext);
		 
	}
    	
    }

    // Escapes a value for use inside a single-quoted JavaScript string.
    private static String escapeJs( String s ) {
        // Null comes back as null. Backslash, both quotes and CR/LF gain a backslash, and < >
        // become hex escapes, so x</y becomes x\x3c/y.
        if (s == null) return null;
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': buf.append("\\\\"); break;
                case '\'': buf.append("\\'"); break;
                case '"': buf.append("\\\""); break;
                case '<': buf.append("\\x3c"); break;
                case '>': buf.append("\\x3e"); break;
                case '\r': buf.append("\\r"); break;
                case '\n': buf.append("\\n"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Walks from t up through getParent until it reaches limit or null, releasing each tag;
     * exceptions are ignored so one failing tag does not stop the rest.
     */
    private static void _jspx_releaseTags( Tag t, Tag limit ) {
        while( t!=limit && t!=null ) {
            Tag next=t.getParent();
            try { t.release(); } catch( Exception ex ) { }
            t=next;
        }
    }

}
