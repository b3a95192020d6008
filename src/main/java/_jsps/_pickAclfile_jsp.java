/*
 * Renders a POST form to editacl that lists the ACL settings of the virtual servers in a class.
 * Each entry gets one table row with an edit or delete choice, its id, a link to aclfile.jsp, a
 * database drop-down and a base DN field. Two session beans are reused or created. DBSwitch,
 * stored under "dbswitch_conf", supplies the database ids. AclBean, stored under "acl_populate",
 * supplies the per-entry arrays. Both beans are initialized again on every request from the
 * install root and the request parameters. When AclBean's count is zero, a report message replaces
 * the table. Hidden fields carry the class name and a last-modified value for the config file, and
 * the page ends with a help footer and the referer-cookie script.
 */
package _jsps;

import com.sun.web.admin.beans.AclBean;
import com.sun.web.admin.beans.AdminConfig;
import com.sun.web.admin.beans.DBSwitch;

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

public class _pickAclfile_jsp extends HttpJspBase {

    /**
     * Read once in jspInit from a system property and shared by all requests. Both beans receive
     * it unchanged, even when it is null.
     */
    String sRoot;

    public void jspInit() {
        sRoot = System.getProperty("com.sun.web.installRoot");
    }

    /**
     * Static one-time flag. _jspx_init is empty, so the flag only records that the init step has
     * run.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {}

    public void _jspService(HttpServletRequest request,
            HttpServletResponse  response)
        throws IOException, ServletException { JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;
        Tag tag0 = null;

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
            response.setContentType(
                    "text/html;charset=ISO-8859-1");

            // No error page URL, a session is required, the buffer is 8192 characters and it
            // flushes automatically when full.
            pageContext = _jspxFactory.getPageContext(this,
                    request, response, "", true, 8192, true);
            session = pageContext.getSession();
            out = pageContext.getOut();

            out.write("<HTML>\r\n<HEAD>\r\n<TITLE> ACL Settings for Virtual Servers</TITLE>\r\n</HEAD>\r\n\r\n<BODY BGCOLOR=\"#ffffff\" LINK=\"#666699\" VLINK=\"#666699\" ALINK=\"#333366\" >\r\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">\r\n<TABLE BORDER=\"0\" BGCOLOR=\"#9999cc\" CELLPADDING=\"5\" CELLSPACING=\"0\" WIDTH=\"100%\">\r\n  <TR>\r\n   <TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" COLOR=\"white\"><B>ACL Settings for Virtual Servers</B></FONT></TD>\r\n  </TR>\r\n</TABLE>\r\n<P>\r\n\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction pop_up(url) {\r\npopup = window.open(url, 'ssl2edit', 'scrollbars=1,resizable=1,width=500,height=425')\r\n}\r\n</SCRIPT>\r\n\r\n");

            out.write("\r\n\r\n");

            out.write("\r\n\r\n");

            out.write("\r\n\r\n");

            String sInst = request.getParameter("INSTANCE_NAME");
            out.write("\r\n");

            String sClass = request.getParameter("CLASS_NAME");
            out.write("\r\n\r\n\r\n");

            // Class instantiations.

            com.sun.web.admin.beans.DBSwitch db = null;
            boolean _jspx_specialNecessary_db = false;
            // Locks the session so that the lookup and the store under "dbswitch_conf" act as one
            // step, and concurrent requests in one session share a single bean. The flag is always
            // false, so a bean is created only when the attribute is missing.
            synchronized(session) {
                if (_jspx_specialNecessary_db == true || (db = (com.sun.web.admin.beans.DBSwitch) pageContext.getAttribute("dbswitch_conf", PageContext.SESSION_SCOPE)) == null) {
                    try {
                        db = (DBSwitch) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.DBSwitch");
                    }
                    catch (ClassNotFoundException exc) {
                        // A missing class is rethrown as InstantiationException, and any other
                        // failure is wrapped in a ServletException. The outer handler catches
                        // both.
                        throw new InstantiationException(exc.getMessage());
                    }
                    catch (Exception exc) {
                        throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.DBSwitch", exc);
                    }
                    pageContext.setAttribute("dbswitch_conf", db, PageContext.SESSION_SCOPE);
                }
            }
            out.write("\r\n");
            com.sun.web.admin.beans.AclBean aclBean = null;
            // The same pattern as for DBSwitch, under a separate key and a separate lock block.
            // Each bean is created independently and both stay in the session across requests.
            boolean _jspx_specialNecessary_aclBean = false;
            synchronized(session) {
                if (_jspx_specialNecessary_aclBean == true || (aclBean = (com.sun.web.admin.beans.AclBean) pageContext.getAttribute("acl_populate", PageContext.SESSION_SCOPE)) == null) {
                    try {
                        aclBean = (AclBean) Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.AclBean");
                    }
                    catch (ClassNotFoundException exc) {
                        throw new InstantiationException(exc.getMessage());
                    }
                    catch (Exception exc) {
                        throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.AclBean", exc);
                    }
                    pageContext.setAttribute("acl_populate", aclBean, PageContext.SESSION_SCOPE);
                }
            }

            out.write("\r\n\r\n");

            // Both beans are initialized before any of their arrays are read, so a bean reused
            // from the session reports data for this request's instance and class.
            aclBean.init(sRoot, sInst, sClass);
            out.write("\r\n");

            db.init(sRoot, sInst);
            out.write("\r\n\r\n");

            String [] dbIds = db.get_ids();
            out.write("\r\n");

            String [] dbNames = db.get_dbs();
            out.write("\r\n\r\n<form name=EditAclFile method=POST action=editacl>\r\n\r\n\r\n");

            // The length of sVSList sets the number of rows. udb_id, udb_name and udb_bdn are read
            // with the same index, so each must hold at least that many entries, or the error
            // handler takes over.
            String []sVSList = aclBean.getVSList();
            out.write("\r\n");

            int size = sVSList.length;
            out.write("\r\n\r\n");

            String []udb_id = aclBean.getUserdb_id();
            out.write("\r\n");

            String []udb_name = aclBean.getUserdb_database();
            out.write("\r\n");

            String []udb_bdn = aclBean.getUserdb_basedn();
            out.write("\r\n");

            String []udb_cmap = aclBean.getUserdb_certmap();
            out.write("\r\n\r\n");

            String []sAclIds = aclBean.getAllAclIds();
            out.write("\r\n");

            // The count, not the list length, decides between the table and the report. A count of
            // 0 prints only the report, while a non-zero count with an empty list prints a
            // header-only table.
            int id_count = aclBean.getCount();
            out.write("\r\n<input type=hidden name=covs value=\"");

            // The class name is HTML-escaped because it sits inside a double-quoted attribute. For
            // example, a"b is written as a&quot;b.
            out.print(escapeHtml(sClass));

            out.write("\">\r\n\r\n");

            if (id_count != 0) {

                out.write("\r\n\r\n<TABLE border=1 width=50%>\r\n<TR>\r\n<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER>\r\nOption\r\n</B></CENTER></font></tH>\r\n<TH BGCOLOR=\"#9999cc\"  scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\n<B><CENTER>\r\nID\r\n</B></CENTER></font></tH>\r\n<TH BGCOLOR=\"#9999cc\" scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\nACL File\r\n</B></CENTER></font></tH>\r\n<TH BGCOLOR=\"#9999cc\"  scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\nDatabase\r\n</B></CENTER></font></tH>\r\n<TH BGCOLOR=\"#9999cc\"  scope=\"col\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" COLOR=\"white\" SIZE=\"3\">\r\nBase DN\r\n</B></CENTER></font></tH>\r\n</TR>\r\n\r\n");

                // Every row repeats the field names option, id, dbid, database and basedn. The
                // submitted form therefore carries one value per row for each name, in row order.
                for( int x = 0; x < size; x++ ) {

                    out.write("\r\n<TR> \r\n<TD scope=\"row\" NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<select NAME=\"option\" TITLE=\"Select to edit or delete this ACL setting\">\r\n<option value=\"edit\" selected> Edit\r\n<option value=\"delete\"> Delete\r\n</select>\r\n</FONT></td>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n");

                    out.print(sVSList[x]);

                    out.write("\r\n<input TYPE=\"hidden\" NAME=\"id\" SIZE=\"9\" VALUE=");

                    out.print(sVSList[x]);

                    out.write("> \r\n</FONT></TD>\r\n<TD NOWRAP><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<a href=\"");

                    out.print("aclfile.jsp?id=" + sVSList[x]);

                    out.write("\" target=\"_blank\" title=\"Edit ACL file in new window\"> Edit</a>\r\n</TD>\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<input TYPE=\"hidden\" NAME=\"dbid\" VALUE=\"");

                    out.print(udb_id[x]);

                    out.write("\">\r\n<SELECT name=\"database\" TITLE=\"Select the database\">\r\n");

                    // Every row offers the same full list of database ids from DBSwitch.
                    for( int y = 0; y < dbIds.length; y++ ) {

                        out.write("\r\n<OPTION value=\"");

                        out.print(dbIds[y]);

                        out.write("\" ");

                        // Marks the option whose id equals this row's udb_name. For example, with
                        // ids {"a","b"} and udb_name "b", the second option gets SELECTED. If
                        // nothing matches, no option is marked.
                        out.print(dbIds[y].equals(udb_name[x]) ? "SELECTED" : "");

                        out.write(">");

                        out.print(dbIds[y]);

                        out.write("\r\n");

                    }

                    out.write("\r\n</SELECT>\r\n</FONT></td>\r\n<TD NOWRAP> <FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\">\r\n<input TYPE=\"text\" NAME=\"basedn\" SIZE=\"20\" VALUE=\"");

                    // Prefills the text field with the row's current base DN.
                    out.print(udb_bdn[x]);

                    out.write("\" TITLE=\"Edit the BASE DN\">\r\n</FONT></td>\r\n</TR>\r\n");

                }

                out.write("\r\n\r\n</TABLE>\r\n");

            }
            else {
                out.write("\r\n<center><b><FONT FACE=\"PrimaSans BT, Verdana, sans-serif\" SIZE=\"3\" color=#AA0000>REPORT:</FONT> You do not have any ACL files defined\r\n</b></center>\r\n");

            }

            out.write("\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");

            // The config file's last-modified value is written into the form at render time, so
            // the value sent back shows which state of server.xml the page was built from.
            out.print( AdminConfig.getXmlLastModified(sRoot, "server.xml", sInst) );
            out.write("\r\n<br><br>\r\n");

            out.write("\r\n");

            // After the footer is included, a "true" forward attribute stops the page before the
            // cookie script and the closing tags. A missing attribute compares as false.
            JspRuntimeLibrary.include(request, response, "footer_help.jsp?token=pickAclfile" + "", out, true);
            if ("true".equals(request.getAttribute("javax.servlet.forward.seen")))
                return;

            out.write("\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
            out.print(escapeJs(sInst));
            out.write("/';\r\n</SCRIPT>\r\n</form>\r\n</html>\r\n");

        } catch (Throwable t) {
            // Drops output that is buffered but not yet sent before the error is handled.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
            else throw new ServletException(t);
        } finally {
            // tag0 stays null on this page, so no tags are released. The page context is released
            // only when the factory was obtained.
            _jspx_releaseTags(tag0, null);
            if (_jspxFactory != null)
                _jspxFactory.releasePageContext(pageContext);
        }
    }

    // Makes a request value safe inside a quoted HTML attribute
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Replaces the five characters that can end or open markup in an attribute. The
            // ampersand is escaped too, so an input of &amp; becomes &amp;amp;. Every other
            // character, including control characters, is copied unchanged.
            switch (c) {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    // Makes a request value safe inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < ' ') {
                String hex = Integer.toHexString(c);
                buf.append("\\u");
                // Left-pads the hex form to four digits, which is enough because a char never
                // exceeds 0xffff.
                for (int pad = hex.length(); pad < 4; pad++) {
                    buf.append('0');
                }
                buf.append(hex);
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Releases tags from t upward until parent or null. The next parent is read before each
     * release, and a failing release does not stop the walk.
     */
    private static void _jspx_releaseTags(Tag t, Tag parent) {
        while (t != parent && t != null) {
            Tag current = t;
            t = t.getParent();
            try {
                current.release();
            } catch (Exception ex) {
                // a failing release is ignored
            }
        }
    }
}
