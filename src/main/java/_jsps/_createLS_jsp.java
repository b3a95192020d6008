/*
 * Renders the "Add Listen Socket" form. It includes a CSS page, emits a validate() script that
 * calls functions from validate.js, gets or creates a ListenSockets bean in request scope, and
 * initialises it with sRoot and INSTANCE_NAME to prefill the ID and server name fields. When the
 * request has no certs parameter, it writes a script that sends the browser to the security list
 * command, with this page's URL as the target. The security select offers "Enabled" only when
 * certs yields at least one token. The page ends with a hidden last-modified field, a footer
 * include and an instance-scoped cookie script.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;
import com.sun.web.admin.beans.ListenSockets;
import com.sun.web.admin.util.MiscUtil;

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

public class _createLS_jsp extends HttpJspBase {

	/**
	 * Install root read once in jspInit and shared read-only by all requests, then passed to both
	 * the bean and AdminConfig.
	 */
	String sRoot ;

  	public void jspInit() {
		sRoot = System.getProperty("com.sun.web.installRoot") ;
	}

	/**
	 * Static one-time init flag shared by all instances of this class.
	 */
	static private boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        JspWriter out = null;
        JspWriter _jspx_out = null;
        // This single slot stays null, so the finally block releases no tags.
        Tag _jspx_lastTags[] = new Tag[1];
        try
        {
            // Double-checked test: the lock is taken only while the flag is still false, and the
            // inner test stops a second thread from repeating the init.
            if(!_jspx_inited)
            {
                synchronized(this)
                {
                    if(!_jspx_inited)
                    {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html;charset=ISO-8859-1");
            // No error page, a session, an 8192-byte buffer and autoflush.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            out = pageContext.getOut();
            _jspx_out = out;
            out.write("<HTML>\r\n<HEAD>\r\n<TITLE>Add Listen Socket</TITLE>\r\n");
            // A forward inside insert_css.jsp sets javax.servlet.forward.seen, and the page then
            // stops before writing anything more.
            JspRuntimeLibrary.include(request, response, "insert_css.jsp" + "", out, true);
            if ("true".equals(request.getAttribute("javax.servlet.forward.seen")))
                return;
            // validate() stops at the first failing check, in this order: required port, id, IP
            // address, port value, then server name.
            out.write("\r\n</HEAD>\r\n\r\n<SCRIPT language=\"JavaScript\" src=\"alert_en.js\"></SCRIPT>\r\n<SCRIPT language=\"JavaScript\" src=\"validate.js\"></SCRIPT>\r\n\r\n<SCRIPT language=\"JavaScript\">\r\n\r\nfunction validate()\r\n{\r\n    if (!validateRequiredField(document.createLS.port))\r\n        return false;\r\n\r\n    if (!validateId(document.createLS.id))\r\n        return false;\r\n\r\n    if (!validateIpAddress(document.createLS.ip))\r\n        return false;\r\n\r\n    if (!validatePort(document.createLS.port))\r\n        return false;\r\n\r\n    if (!validateServerName(document.createLS.servername))\r\n        return false;\r\n\r\n    return true;\r\n}\r\n\r\n</SCRIPT>\r\n\r\n");
            out.write("\r\n\r\n");


String id ;
{
	id = request.getParameter("id");
}

            out.write("\r\n\r\n");
            out.write("\r\n\r\n");
            out.write("\r\n");
            out.write("\r\n\r\n");

    // Both stay null until the bean supplies suggestions after init.
    String auto_id = null, auto_servername = null;

	
	

// bean listenSockets connected to `lsockets'
ListenSockets listenSockets = null;
// The lock on the request makes the look-up and store atomic, so two threads sharing a request
// cannot create two beans. An existing "lsockets" bean placed earlier in the same request is
// reused.
synchronized(request){
	listenSockets = (ListenSockets) pageContext.getAttribute("lsockets", PageContext.REQUEST_SCOPE );
	if (listenSockets == null){
      try {
      	 // Loads the bean class with this servlet's own class loader.
      	 listenSockets  = (ListenSockets) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.ListenSockets");
      } catch (ClassNotFoundException exc) {
      	// The checked exception propagates to the outer catch and is handled by
      	// handlePageException like any other failure.
      	throw new java.lang.InstantiationException(exc.getMessage());
      } catch (Exception exc) {
        throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.ListenSockets", exc);
      }
      // Stored so any later page in the same request gets this same bean.
      pageContext.setAttribute("lsockets", listenSockets, PageContext.REQUEST_SCOPE);
	}
}

            out.write("\r\n\r\n");

String sinstance = request.getParameter("INSTANCE_NAME");

    // Must run before the getSuggested calls, because they read state that init sets from sRoot
    // and the instance.
    listenSockets.init(sRoot , sinstance);
    auto_id = listenSockets.getSuggestedId();
    auto_servername = listenSockets.getSuggestedServerName();

    
    // A missing certs parameter triggers the redirect script. A present but empty value skips the
    // redirect and yields no tokens, so only "Disabled" is offered.
    String certs = request.getParameter("certs");
    
    if(certs == null) {
	// The redirect only writes script output; the server still renders the rest of the form.
	out.write("\r\n       <SCRIPT language=\"JavaScript\">\r\n           window.location = '../bin/security?cmd=sec-list&target=");
	// Target is the URI plus "?" plus the query string, so /x/createLS.jsp with INSTANCE_NAME=a
	// gives /x/createLS.jsp?INSTANCE_NAME=a. A null query string appears as "null".
	out.print( escapeJs(request.getRequestURI() + "?" + request.getQueryString()) );
	out.write("'\r\n       </SCRIPT>\r\n");
	
    }
    String[] securityValues = MiscUtil.tokenizeArr(certs);
    
    
            out.write("   \r\n\r\n<body class=\"DefBdy\" >\r\n\r\n<div class=\"TtlTxtDiv\">\r\n<h1 class=\"TtlTxt\">Add Listen Socket</h1>\r\n</div>\r\n\r\n");
            out.write("<form name=createLS method=POST action=createls onSubmit=\"return validate();\">\r\n\r\n");
            out.write("<P>\r\n\r\n");
            out.write("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" title=\"\">\r\n<tr>\r\n");
            out.write("<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nListen Socket ID: \r\n</span></div></td>\r\n\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n");
            // Prefilled with the bean's suggested ID.
            out.write("<INPUT name=\"id\" value=\"" + auto_id + "\" TITLE=\"Enter ID for the new listen socket\" alt=\"Listen Socket ID\" size=15 maxlength=256> </div></TD>\r\n");
            out.write("</TR>\r\n\r\n");
            out.write("<tr>\r\n");
            out.write("<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nIP Address: \r\n</span></div></td>\r\n\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n");
            // The IP field defaults to "any".
            out.write("<INPUT name=\"ip\" value=\"any\" TITLE=\"Enter IP address of the listen socket\" alt=\"IP Address\" size=15 maxlength=256> </div></TD>\r\n");
            out.write("</TR>\r\n\r\n");
            out.write("<tr>\r\n");
            out.write("<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nPort: \r\n</span></div></td>\r\n");
            out.write("<td>\r\n<div class=\"ConTblCl2Div\">\r\n");
            // maxlength=5 allows up to five characters, enough for 65535.
            out.write("<INPUT name=\"port\" value=\"\" TITLE=\"Enter the port number\" alt=\"Port\" size=5 maxlength=5> </div></TD>\r\n");
            out.write("</TR>\r\n\r\n");
            out.write("<tr>\r\n");
            out.write("<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nServer Name: \r\n</span></div></td>\r\n");
            out.write("<td>\r\n<div class=\"ConTblCl2Div\">\r\n");
            // Prefilled with the bean's suggested server name.
            out.write("<INPUT name=\"servername\" value=\"" + auto_servername + "\" TITLE=\"Enter the server name\"  alt=\"Server Name\" size=40 maxlength=256> </div></TD>\r\n");
            out.write("</TR>\r\n\r\n");
            out.write("<tr>\r\n");
            out.write("<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nSecurity: \r\n</span></div></td>\r\n");
            out.write("<td>\r\n<div class=\"ConTblCl2Div\">\r\n");
            out.write("<SELECT name=\"security\" TITLE=\"Security\" >\r\n");
        // Zero tokens offers only "Disabled". One or more tokens also offers "Enabled", with
        // "Disabled" still preselected.
        if(securityValues.length < 1) {
        
            out.write("\r\n<OPTION value=\"off\" SELECTED>Disabled\r\n");
            
        } else {
            
            
            out.write("\r\n<OPTION value=\"on\">Enabled\r\n<OPTION value=\"off\" SELECTED>Disabled\r\n");
            
        }
        
		    
            out.write("\r\n</SELECT>\r\n</div></TD>\r\n");
            out.write("</TR>\r\n");
            out.write("</TABLE>\r\n\r\n");
            // Sends server.xml's last-modified value for this instance with the POST to createls.
            out.write("<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=" + AdminConfig.getXmlLastModified(sRoot, "server.xml", sinstance) + ">\r\n");

// The footer page receives two tokens, createLS_SM and token-admin=createLS.
String footerPage = "footer_help.jsp?token=createLS_SM&token-admin=createLS" ;

            JspRuntimeLibrary.include(request, response, footerPage + "", out, true);
            // Returns early if the footer include forwarded, leaving the form and body unclosed;
            // the finally block still releases resources.
            if ("true".equals(request.getAttribute("javax.servlet.forward.seen")))
                return;
            // Limits the adminReferer cookie to the /<instance>/ path; the instance name is
            // escaped for the single-quoted string.
            out.write("\r\n</form>\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
            out.print( escapeJs(sinstance) );
            out.write("/';\r\n</SCRIPT>\r\n</BODY>\r\n</HTML>\r\n");
        } catch(Throwable t)
        {
            // Clears buffered output so the error page does not follow half-written HTML.
            out = _jspx_out;
            if(out != null)
                if(out.getBufferSize() != 0)
                    out.clearBuffer();
            if(pageContext != null)
            {
                // Hands the exception to the page context when one exists; otherwise it is wrapped
                // in a ServletException.
                pageContext.handlePageException(t);
                return;
            }
            throw new ServletException(t);
        }
        finally
        {
            // Releases tags first, then returns the page context to the factory if one was
            // obtained.
            _jspx_releaseTags(_jspx_lastTags[0], null);
            if(_jspxFactory != null)
                _jspxFactory.releasePageContext(pageContext);
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string in a script block.
    private static String escapeJs(String value)
    {
        // Null stays null, and the JspWriter then prints "null".
        if(value == null)
            return null;
        StringBuffer sb = new StringBuffer(value.length());
        for(int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch(c)
            {
                // Escapes each character independently. For example, a'b<c becomes a\'b\x3cc.
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                // Hex escapes for "<" and ">" stop a value such as "</script>" from closing the
                // enclosing script element.
                case '<': sb.append("\\x3c"); break;
                case '>': sb.append("\\x3e"); break;
                case '\r': sb.append("\\r"); break;
                case '\n': sb.append("\\n"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void _jspx_releaseTags(Tag tag, Tag stop)
    {
        // Walks parent links until stop or null and swallows release exceptions, so one failing
        // handler does not block the rest.
        while(tag != stop && tag != null)
        {
            Tag current = tag;
            tag = tag.getParent();
            try
            {
                current.release();
            } catch(Exception e) {}
        }
    }
}
