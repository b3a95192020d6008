/*
 * Renders the HTML top frame of a virtual server admin page: buttons for the current server
 * instance and class, a drop-down of virtual servers, an Apply link, and Status/Settings tabs.
 * jspInit stores the install root once, then each request reads the INSTANCE_NAME, CLASS_NAME,
 * type and vsid parameters. It gets or creates a session-scoped VSBean, initializes it with those
 * values and lists the virtual servers for the class. The type parameter decides which tab is
 * drawn as active, and vsid is matched against the list before it is URL-encoded into the tab
 * links. Any failure clears the unsent buffer and goes to handlePageException, and the finally
 * block releases the page context.
 */
package _jsps;

import com.sun.web.admin.beans.VSBean;

import java.beans.Beans;
import java.io.IOException;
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

public class _top_jsp extends HttpJspBase {
    /**
     * Set once in jspInit from a system property and only read afterwards by every request; it is
     * null when that property is not defined.
     */
    String sRoot;
    
    public _top_jsp() {}
    
    public void jspInit() {
        // HttpJspBase calls jspInit once before the first request, so every request passes the
        // same root to VSBean.init.
        sRoot   = System.getProperty("com.sun.web.installRoot");            
    }
    
    /**
     * Static flag guarded by the double-checked block in _jspService, so _jspx_init runs at most
     * once even when requests arrive concurrently.
     */
    private static boolean _jspx_inited = false;
    
    /**
     * Has an empty body, so the one-time guard in _jspService only ever sets the flag.
     */
    public final void _jspx_init() throws JspException {
    }
    
    /**
     * Writes the whole page into a buffered JspWriter. Any exception, including bean creation
     * failures, lands in the outer catch, and the page context is always returned to the factory
     * in finally.
     */
    public void _jspService(HttpServletRequest request,
    HttpServletResponse response)
    
    throws java.io.IOException, ServletException
    
    {        JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    Tag _jspx_tmpTag0 = null;
    
    
    try {
        // The outer check skips locking once the flag is set, and the inner check stops two
        // threads that both passed the outer check from running _jspx_init twice.
        if (!_jspx_inited) {
            synchronized (this) {
                if (!_jspx_inited) {
                    _jspx_init();
                    _jspx_inited = true;
                }
            }
        }
        _jspxFactory = JspFactory.getDefaultFactory();
        // Set before the page context obtains the writer, so the ISO-8859-1 charset applies to
        // everything written through out.
        response.setContentType("text/html;charset=ISO-8859-1");
        // Passes no error page URL, requires a session (so session is non-null below), and uses an
        // 8192-byte buffer with autoFlush. A full buffer is therefore sent rather than raising an
        // error.
        pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
        session = pageContext.getSession();
        out = pageContext.getOut();
        
        // changeServer reloads the whole parent frameset with index.jsp and the chosen vsid, and
        // openTab loads a link into the sibling frame named options and records the tab id in
        // parent.curTab.
        out.write("<HTML>\r\n<HEAD>\r\n<TITLE>Tab Frame</TITLE>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\n\r\nfunction changeServer(select) {\r\n  var server = select.options[select.selectedIndex].value;\r\n  var loc = \"index.jsp?vsid=\" +  server;\r\n  parent.location = loc;\r\n}\r\n\r\nfunction openTab(id, link) {\r\n  var loc = link;\r\n  parent.options.location = loc;\r\n  parent.curTab = id;\r\n}\r\n\r\n</SCRIPT>\r\n</HEAD>\r\n");
        
        
        out.write("\r\n");
        out.write("\r\n");
        
        // Each parameter is null when absent. A null serverName or className passes through
        // escapeHtml as null and out.print writes the text "null".
        String serverName  = request.getParameter("INSTANCE_NAME");
        
        out.write("\r\n");
        String className      = request.getParameter("CLASS_NAME");        
        
        out.write("\r\n");
        String type = request.getParameter("type");
        out.write("\r\n\r\n\r\n");
        
        String vsid = request.getParameter("vsid");
        
        out.write("\r\n");
        
        out.write("\r\n");
        
        VSBean vsBean = null;
        
        // Locking on the session stops two concurrent requests from the same session from each
        // creating a bean and overwriting the other's attribute.
        synchronized (session) {
            vsBean = (com.sun.web.admin.beans.VSBean)pageContext.getAttribute("top_vsbean", PageContext.SESSION_SCOPE);
            if (vsBean == null){
                try {
                    // Created through the servlet's own class loader. A ClassNotFoundException is
                    // rethrown as InstantiationException and other failures as ServletException,
                    // and both reach the outer catch.
                    vsBean = (com.sun.web.admin.beans.VSBean) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.VSBean");
                }
                catch (ClassNotFoundException exc) {
                    throw new InstantiationException(exc.getMessage());
                } catch (Exception exc) {
                    throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.VSBean", exc);
                }
                // Stored only after a successful creation, so later requests in the same session
                // reuse this instance.
                pageContext.setAttribute("top_vsbean", vsBean, PageContext.SESSION_SCOPE);
            }
        }//end of synchronized block
        
        out.write("\r\n\r\n");
        
        // Runs on every request outside the lock, so the session's bean is re-initialized with the
        // current request's instance and class names each time.
        vsBean.init(sRoot, serverName, className);
        
        out.write("\r\n\r\n");
        
        // A static call that depends only on className, not on the bean just initialized.
        String serverList[] = VSBean.getAllVS(className);
        
        out.write("\r\n\r\n<BODY BGCOLOR=\"#CCCCCC\" TEXT=\"white\" LINK=\"white\" ALINK=\"#333366\" VLINK=\"white\" ONRESIZE=\"parent.tabSet=1; location.reload()\">\r\n<TABLE HEIGHT=\"80%\" BORDER=\"0\" CELLSPACING=\"0\" CELLPADDING=\"0\" BGCOLOR=\"#666699\" WIDTH=\"100%\">\r\n  <TR>\r\n   <TD>\r\n   <TABLE BORDER=\"0\" CELLSPACING=\"0\" CELLPADDING=\"0\">\r\n     <TR>\r\n      <TD><IMG SRC=\"../../icons/spacer.gif\" WIDTH=\"5\" HEIGHT=\"1\"></TD>\r\n      <TD NOWRAP><FONT SIZE=\"-1\" FACE=\"PrimaSans BT, Verdana, sans-serif\">iPlanet<FONT SIZE=\"-2\" COLOR=\"#999999\"><sup>TM</sup></FONT><B><BR>\r\n      Web Server 6.0</B></FONT></TD>\r\n      <TD><IMG SRC=\"../../icons/spacer.gif\" WIDTH=\"10\" HEIGHT=\"1\"></TD>\r\n      <TD NOWRAP ALIGN=\"left\" VALIGN=\"center\"><FONT SIZE=\"2\" FACE=\"PrimaSans BT, Verdana, sans-serif\">      <IMG SRC=\"../../icons/spacer.gif\" WIDTH=\"5\" HEIGHT=\"1\"><BR CLEAR=\"all\">\r\n      <FORM>\r\n      <INPUT type=\"button\" name=\"sInst\" value=\"");
        // Escaped because the value sits inside a double-quoted attribute; for example <x> is
        // written as &lt;x&gt;.
        out.print( escapeHtml(serverName) );
        out.write("\" ONCLICK=\"top.location='../../bin/index'\">\r\n      </FORM>\r\n      </FONT></TD>\r\n      <TD><IMG SRC=\"../../icons/spacer.gif\" WIDTH=\"10\" HEIGHT=\"1\"></TD>\r\n      <TD NOWRAP ALIGN=\"left\" VALIGN=\"center\"><FONT SIZE=\"2\" FACE=\"PrimaSans BT, Verdana, sans-serif\">      <IMG SRC=\"../../icons/spacer.gif\" WIDTH=\"5\" HEIGHT=\"1\"><BR CLEAR=\"all\">\r\n      <FORM>\r\n      <INPUT type=\"button\" name=\"covs\" value=\"");
        out.print( escapeHtml(className) );
        out.write("\" ONCLICK=\"top.location='../classindex'\">\r\n      </FORM>\r\n      </FONT></TD>\r\n      <TD><IMG SRC=\"../../icons/spacer.gif\" WIDTH=\"10\" HEIGHT=\"1\"></TD>\r\n      <TD NOWRAP ALIGN=\"left\" VALIGN=\"center\"><FONT SIZE=\"2\" FACE=\"PrimaSans BT, Verdana, sans-serif\">      <IMG SRC=\"../../icons/spacer.gif\" WIDTH=\"5\" HEIGHT=\"1\"><BR CLEAR=\"all\">\r\n      <FORM>\r\n      <SELECT NAME=\"servSelect\" ONCHANGE=\"changeServer(this)\">\r\n      ");
        
        // Emits one OPTION per server. The entry equal to the raw vsid is marked SELECTED, so the
        // comparison must run before vsid is URL-encoded after the loop.
        for (int i = 0; i < serverList.length; i++) {
            
            out.write("\r\n        <OPTION VALUE=\"");
            out.print( serverList[i]);
            out.write("\" ");
            out.print( vsid != null && vsid.equals(serverList[i]) ? "SELECTED" : "" );
            out.write(">");
            out.print( serverList[i] );
            out.write("\r\n      ");
            
        }
        
        // vsid is written into links and script strings below
        if (vsid != null) vsid = URLEncoder.encode(vsid, "ISO-8859-1");
        
        // From here on vsid holds its URL-encoded form, or stays null and prints as "null" in
        // every link.
        out.write("\r\n      </SELECT>\r\n      <B>Virtual Server Manager</B>\r\n      </FORM>\r\n      </FONT></TD>\r\n      <TD WIDTH=\"80%\" ALIGN=\"right\">\r\n      <TABLE>\r\n        <TR>\r\n   <TD VALIGN=\"top\">\r\n   <CENTER>\r\n   <TABLE BORDER=\"0\" CELLSPACING=\"0\" CELLPADDING=\"0\">\r\n     <TR>\r\n<!-- Changes made to fix 534474 - jdoe --!>\r\n\r\n      <TD COLSPAN=\"3\" BGCOLOR=\"999999\"><IMG SRC=\"../icons/spacer.gif\" WIDTH=\"1\" HEIGHT=\"1\"></TD>\r\n     </TR>\r\n     <TR>\r\n      <TD ROWSPAN=\"2\" BGCOLOR=\"999999\"><IMG SRC=\"../icons/spacer.gif\" WIDTH=\"1\" HEIGHT=\"1\"></TD>\r\n      <TD>\r\n      <TABLE BORDER=\"0\" CELLSPACING=\"0\" CELLPADDING=\"4\">\r\n        <TR>\r\n         <TD ALIGN=\"center\"><FONT SIZE=\"2\" FACE=\"PrimaSans BT, Verdana, sans-serif\"><A HREF=\"../commit\" TARGET=\"options\">Apply</A></FONT></TD>\r\n        </TR>\r\n      </TABLE>\r\n      </TD>\r\n      <TD BGCOLOR=\"999999\"><IMG SRC=\"../icons/spacer.gif\" WIDTH=\"1\" HEIGHT=\"1\"></TD>\r\n     </TR>\r\n     <TR>\r\n      <TD COLSPAN=\"2\" BGCOLOR=\"999999\"><IMG SRC=\"../icons/spacer.gif\" WIDTH=\"1\" HEIGHt=\"1\"></TD>\r\n\r\n<!-- End changes - 534474 - jdoe --!>\r\n     </TR>\r\n   </TABLE>\r\n   </CENTER>\r\n   </TD>\r\n        </TR>\r\n      </TABLE>\r\n      </TD>\r\n      <TD><IMG SRC=\"../../icons/spacer.gif\" WIDTH=\"10\" HEIGHT=\"1\"></TD>\r\n     </TR>\r\n   </TABLE>\r\n  </TD>\r\n </TR>\r\n <TR VALIGN=\"bottom\">\r\n  <TD>\r\n   <TABLE BORDER=\"0\" CELLSPACING=\"0\" CELLPADDING=\"0\">\r\n     <TR>\r\n      <TD ROWSPAN=\"2\"><IMG SRC=\"../../icons/spacer.gif\" WIDTH=\"12\" HEIGHT=\"12\"></TD>\r\n\r\n");
        // For status, the Status tab uses the light images with no link and the Settings tab uses
        // dark images. Its links reload this frame with type=set and call openTab(2, ...) to load
        // vsadmin.jsp into the options frame.
        if ("status".equals(type)) {
            
            out.write("\r\n<TD ROWSPAN=\"2\"><IMG SRC=\"../../icons/lgLeftTab.gif\" ALT=\" Status\" WIDTH=\"13\" HEIGHT=\"22\" BORDER=\"0\"></A></TD>\r\n<TD BGCOLOR=\"white\" NOWRAP><IMG SRC=\"../../icons/spacer.gif\" WIDTH=\"1\" HEIGHT=\"1\"></TD>\r\n<TD ROWSPAN=\"2\"><IMG SRC=\"../../icons/lgRightTab.gif\" ALT=\" Status\" WIDTH=\"13\" HEIGHT=\"22\" BORDER=\"0\"></A></TD>\r\n\r\n");
            
            out.write("<TD ROWSPAN=\"2\"><A HREF=\"top.jsp?vsid=");
            out.print( vsid );
            out.write("&type=set\" TARGET=\"_self\" ONCLICK=\"openTab(2, 'vsadmin.jsp?vsid=");
            out.print( vsid );
            out.write("&type=set')\" ><IMG SRC=\"../../icons/dgLeftTab.gif\" ALT=\"Settings\" WIDTH=\"13\" HEIGHT=\"22\" BORDER=\"0\"></A></TD>\r\n<TD BGCOLOR=\"white\" NOWRAP><IMG SRC=\"../../icons/spacer.gif\" WIDTH=\"1\" HEIGHT=\"1\"></TD>\r\n<TD ROWSPAN=\"2\"><A HREF=\"top.jsp?vsid=");
            out.print( vsid );
            out.write("&type=set\" TARGET=\"_self\" ONCLICK=\"openTab(2, 'vsadmin.jsp?vsid=");
            out.print( vsid );
            out.write("&type=set')\" ><IMG SRC=\"../../icons/dgRightTab.gif\" ALT=\"Settings\" WIDTH=\"13\" HEIGHT=\"22\" BORDER=\"0\"></A></TD>\r\n");
            
            
            // Closes the image row; the next row holds the clickable text labels for both tabs.
            out.write("     </TR>\r\n     <TR>\r\n");
            
            
            // The #cccccc background with black text marks the active tab, and the #999999
            // background with white text marks the inactive one.
            out.write("<TD BGCOLOR=\"#cccccc\" NOWRAP><A HREF=\"top.jsp?vsid=");
            out.print( vsid );
            out.write("&type=status\" TARGET=\"_self\" ONCLICK=\"openTab(0, 'vsadmin.jsp?vsid=");
            out.print( vsid );
            out.write("&type=status')\" ><FONT SIZE=\"2\" FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"black\"><B> Status</B></FONT></A></TD>\r\n");
            
            
            out.write("<TD BGCOLOR=\"#999999\" NOWRAP><A HREF=\"top.jsp?vsid=");
            out.print( vsid );
            out.write("&type=set\" TARGET=\"_self\" ONCLICK=\"openTab(2, 'vsadmin.jsp?vsid=");
            out.print( vsid );
            out.write("&type=set')\" ><FONT SIZE=\"2\" FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\"><B>Settings</B></FONT></A></TD>\r\n");
            
            
        }
        out.write("\r\n");
        // Mirrors the status branch with the roles swapped. type cannot equal both values, and for
        // any other type, including null, no tab cells are written, only the closing markup.
        if ("set".equals(type)) {
            
            out.write("\r\n      <TD ROWSPAN=\"2\"><A HREF=\"top.jsp?vsid=");
            out.print( vsid );
            out.write("&type=status\" TARGET=\"_self\" ONCLICK=\"openTab(0, 'vsadmin.jsp?vsid=");
            out.print( vsid );
            out.write("&type=status')\"><IMG SRC=\"../../icons/dgLeftTab.gif\" ALT=\" Status\" WIDTH=\"13\" HEIGHT=\"22\" BORDER=\"0\"></A></TD>\r\n<TD BGCOLOR=\"white\" NOWRAP><IMG SRC=\"../../icons/spacer.gif\" WIDTH=\"1\" HEIGHT=\"1\"></TD>\r\n<TD ROWSPAN=\"2\"><A HREF=\"top.jsp?vsid=");
            out.print( vsid );
            out.write("&type=status\" TARGET=\"_self\" ONCLICK=\"openTab(0, 'vsadmin.jsp?vsid=");
            out.print( vsid );
            out.write("&type=status')\"><IMG SRC=\"../../icons/dgRightTab.gif\" ALT=\" Status\" WIDTH=\"13\" HEIGHT=\"22\" BORDER=\"0\"></A></TD>\r\n\r\n");
            
            
            out.write("\r\n<TD ROWSPAN=\"2\"><IMG SRC=\"../../icons/lgLeftTab.gif\" ALT=\" Settings\" WIDTH=\"13\" HEIGHT=\"22\" BORDER=\"0\"></A></TD>\r\n<TD BGCOLOR=\"white\" NOWRAP><IMG SRC=\"../../icons/spacer.gif\" WIDTH=\"1\" HEIGHT=\"1\"></TD>\r\n<TD ROWSPAN=\"2\"><IMG SRC=\"../../icons/lgRightTab.gif\" ALT=\" Settings\" WIDTH=\"13\" HEIGHT=\"22\" BORDER=\"0\"></A></TD>\r\n     </TR>\r\n     <TR>\r\n");
            
            
            out.write("<TD BGCOLOR=\"#999999\" NOWRAP><A HREF=\"top.jsp?vsid=");
            out.print( vsid );
            out.write("&type=status\" TARGET=\"_self\" ONCLICK=\"openTab(0, 'vsadmin.jsp?vsid=");
            out.print( vsid );
            out.write("&type=status')\" ><FONT SIZE=\"2\" FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\"><B> Status</B></FONT></A></TD>\r\n");
            
            
            out.write("<TD BGCOLOR=\"#cccccc\" NOWRAP><A HREF=\"top.jsp?vsid=");
            out.print( vsid );
            out.write("&type=set\" TARGET=\"_self\" ONCLICK=\"openTab(2, 'vsadmin.jsp?vsid=");
            out.print( vsid );
            out.write("&type=set')\" ><FONT SIZE=\"2\" FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"black\"><B>Settings</B></FONT></A></TD>\r\n");
            
            
        }
        out.write("\r\n\r\n     </TR>\r\n   </TABLE>\r\n  </TD>\r\n </TR>\r\n</TABLE>\r\n</BODY>\r\n\r\n\r\n</HTML>\r\n\r\n");
    } catch (Throwable t) {
        
        // Discards only output still in the buffer; with autoFlush, content flushed earlier has
        // already reached the client.
        if (out != null && out.getBufferSize() != 0)
            out.clearBuffer();
        // Without a page context there is nothing to dispatch to, so the throwable is wrapped in a
        // ServletException.
        if (pageContext != null) pageContext.handlePageException(t);
        else throw new ServletException(t);
    } finally {
        // _jspx_tmpTag0 is never assigned, so this call releases nothing; releasePageContext then
        // returns the context to the factory, even after an exception.
        _jspx_releaseTags(_jspx_tmpTag0, null);
        if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
    }
    
    // Escapes text for use inside HTML content and quoted attributes
    private static String escapeHtml(String s) {
        // Null input gives null output instead of throwing, which the attribute writes above rely
        // on for absent parameters.
        if (s == null) return null;
        // The length is only a starting capacity, because each escape grows the text, e.g. "a\"b"
        // becomes "a&quot;b".
        StringBuffer sb = new StringBuffer(s.length());
        // Replaces each of the five markup characters with its entity and copies every other
        // character unchanged.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    // Releases tags from the given one up through its parents until stopTag is reached
    private static void _jspx_releaseTags(Tag tag, Tag stopTag) {
        // Stops before stopTag, or at the top of the chain when stopTag is null. The parent is
        // read before release so the walk can continue, and exceptions from release are ignored so
        // the remaining tags are still released.
        while (tag != stopTag && tag != null) {
            Tag t = tag;
            tag = tag.getParent();
            try {
                t.release();
            } catch (Exception e) {
            }
        }
    }
    }
