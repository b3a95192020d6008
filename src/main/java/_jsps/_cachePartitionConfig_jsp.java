/*
 * Renders an HTML admin form for creating or editing one cache partition and, when a partition
 * name is given, a table of that partition's cache sections. Each request gets a request-scoped
 * CacheBean and initialises it with the install root, read once in jspInit, and the INSTANCE_NAME
 * parameter. It then fills the form fields from the bean's partition getters, or from fixed
 * defaults when no partitionname parameter is present. For an existing partition it reads the
 * partition's .sects file line by line and asks the bean for each section's size and status. The
 * form posts to cacheServlet with hidden server.xml timestamp and referer fields, and client-side
 * script checks the two text fields before submission.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;
import com.sun.web.admin.beans.CacheBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URLEncoder;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspRuntimeLibrary;

public class _cachePartitionConfig_jsp extends org.apache.jasper.runtime.HttpJspBase {
    
  /**
   * Install root read once per servlet instance in jspInit and shared by every request; if the
   * system property is unset it stays null and is passed as null to cacheBean.init and
   * getXmlLastModified.
   */
  String sRoot;
   public void jspInit() {
		sRoot = System.getProperty("com.sun.web.installRoot");
		
   }

  
  /**
   * Static flag checked twice around the synchronized block in _jspService, so _jspx_init runs
   * once even when the first requests arrive together.
   */
  private static boolean _jspx_inited = false;
  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
  }  
   public _cachePartitionConfig_jsp( ) {
  } 

  // Escapes text for use inside a quoted HTML attribute value.
  private static String escapeHtml(String s) {
    StringBuffer sb = new StringBuffer(s.length());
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

  // Escapes text for use inside a quoted JavaScript string literal.
  private static String escapeJs(String s) {
    if (s == null) return null;
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // The c < 128 test is needed because Character.isLetterOrDigit also accepts non-ASCII
      // letters, which would otherwise pass through unescaped.
      if ((c < 128 && Character.isLetterOrDigit(c)) || c == '-' || c == '.' || c == '_' || c == '/') {
        sb.append(c);
      } else {
        String hex = Integer.toHexString(c);
        sb.append("\\u");
        for (int j = hex.length(); j < 4; j++) sb.append('0');
        sb.append(hex);
      }
    }
    return sb.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    JspWriter out = null;
    javax.servlet.jsp.tagext.Tag _jspx_parent_ = null;


    try {
      if (!_jspx_inited)
        synchronized(this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
	  }
	}
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=ISO-8859-1");
      // Arguments are: no error page URL, a session is needed, an 8192-character buffer, and
      // autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      out = pageContext.getOut();


      out.write("<html>\r\n<head>\r\n<title>Cache Partition configuration</title>\r\n");
      JspRuntimeLibrary.include(request, response, "insert_css.jsp" + "", out, false);
      // If the request attribute javax.servlet.forward.seen is "true" after the include, the rest
      // of the page is skipped. The finally block still releases the page context.
      if("true".equals(request.getAttribute("javax.servlet.forward.seen")))
      {
      return;
      }
      // The embedded validate() rejects a blank Partition Location or Partition Name. It also
      // rejects any character outside space..tilde other than tab, newline or CR, and clears the
      // field that failed that check.
      out.write("\r\n</head>\r\n\r\n<body class=\"DefBdy\" >\r\n\r\n<body class=\"DefBdy\" >\r\n<div class=\"TtlTxtDiv\">\r\n<h1 class=\"TtlTxt\">Cache Partition Configuration</h1>\r\n</div>\r\n<SCRIPT language = \"Javascript\" >\r\n\r\n// whitespace characters\r\nvar whitespace = \" \\t\\n\\r\";\r\n \r\n\r\nfunction validate()\r\n{\r\n \r\n  if (isWhitespace(document.cachePartConfig.partitiondir.value))\r\n  {\r\n    alert(\"Please enter the Partition Location. \"); \r\n    return false;\r\n }\r\n \r\n if (isWhitespace(document.cachePartConfig.partitionname.value))\r\n  {\r\n    alert(\"Please enter the Partition Name\"); \r\n    return false;\r\n }\r\n\r\n if ( !isUsASCII(document.cachePartConfig.partitiondir.value) ) {\r\n    alert( 'Please input ASCII characters for Partition Location.' );\r\n    document.cachePartConfig.partitiondir.value = '';\r\n    return false; \r\n   }\r\n  if ( !isUsASCII(document.cachePartConfig.partitionname.value) ) {\r\n    alert( 'Please input ASCII characters for partitionname.' );\r\n    document.cachePartConfig.partitionname.value = '';\r\n    return false;\r\n   }\r\n return true;\r\n}\r\n\r\n// Check whether string s is empty.\r\n\r\nfunction isEmpty(s)\r\n{   return ((s == null) || (s.length == 0))\r\n}\r\n\r\n//Returns true if string s is empty or \r\n// whitespace characters only.\r\n\r\nfunction isWhitespace (s)\r\n{   var i;\r\n\r\n    // Is s empty?\r\n    if (isEmpty(s)) return true;\r\n\r\n    // Search through string's characters one by one\r\n    // until we find a non-whitespace character.\r\n    // When we do, return false; if we don't, return true.\r\n\r\n    for (i = 0; i < s.length; i++)\r\n    {   \r\n        // Check that current character isn't whitespace.\r\n        var c = s.charAt(i);\r\n\r\n        if (whitespace.indexOf(c) == -1) return false;\r\n    }\r\n\r\n    // All characters are whitespace.\r\n    return true;\r\n}\r\n\r\nfunction isUsASCII(string) \r\n{ \r\n    var result = true; \r\n    var i; \r\n    var ch; \r\n\r\n    for (i = 0; i < string.length; i++) { \r\n        ch = string.charAt(i); \r\n        if (ch < ' ' || '~' < ch) { \r\n            if (ch != '\\t' && ch != '\\n' && ch != '\\r') \r\n                result = false; \r\n        } \r\n    } \r\n\r\n    return result; \r\n} \r\n\r\n</SCRIPT>\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n\r\n");
      CacheBean cacheBean;
      // Look-up-or-create in request scope, synchronized on the request, so a bean already placed
      // in the request is reused and at most one is created per request.
      synchronized (request
) {
        cacheBean = (com.sun.web.admin.beans.CacheBean)pageContext.getAttribute("cacheBean",PageContext.REQUEST_SCOPE);
        if (cacheBean == null){
          try {
            cacheBean = (com.sun.web.admin.beans.CacheBean) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.sun.web.admin.beans.CacheBean");
          }
          catch (ClassNotFoundException exc) {
            // Becomes a java.lang.InstantiationException, which the outer catch at the end of the
            // method hands to handlePageException like any other failure.
            throw new InstantiationException(exc.getMessage());
          }
          catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class " + "com.sun.web.admin.beans.CacheBean", exc);
          }
          pageContext.setAttribute("cacheBean", cacheBean, PageContext.REQUEST_SCOPE);
        }
      }
      out.write("\r\n");
      String sinstance = request.getParameter("INSTANCE_NAME");
      String partitionName = request.getParameter("partitionname");
      // The bean must be initialised with root and instance before any of the partition getters
      // below are called.
      cacheBean.init(sRoot, sinstance);
      
      out.write("\r\n\r\n<FORM name=cachePartConfig ACTION=cacheServlet METHOD=POST onSubmit=\"return validate()\">\r\n<table BORDER=0 CELLSPACING=0 CELLPADDING=0 TITLE=\"\">\r\n\r\n<tr>\r\n<input type=\"hidden\" name=\"hiddenPartitionName\" value=\"");
      // Carries the requested partition name back unchanged alongside the editable partitionname
      // field.
      out.print((partitionName != null)? escapeHtml(partitionName):"");
      out.write("\">\r\n<td valign=top><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nPartition Location:</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n<input type=\"text\" name=\"partitiondir\" title=\"Enter Cache Partition Location\" value=\"");
      out.print((partitionName != null) ? cacheBean.getPartitionLocation(partitionName): "");
      out.write("\" SIZE=40>\r\n<div></td>\r\n\r\n</tr><tr>\r\n<td valign=top><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n\r\nMnemonic Name:</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n<input type=\"text\" name=\"partitionname\"  title=\"Enter Partition's Mnemonic Name\"value=\"");
      out.print((partitionName != null) ? escapeHtml(partitionName): "");
      out.write("\" SIZE=8>\r\n</td>\r\n</tr><tr>\r\n\r\n<td valign=top><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nStatus:</span></div></td>\r\n<td valign=top><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n");
      // A new partition, with no name given, shows status NA.
      out.print((partitionName != null) ?cacheBean.getPartitionStatus(partitionName) : "NA");
      out.write("\r\n</span></div></td>\r\n\r\n ");
 // The delete checkbox is offered only when editing an existing partition.
 if (partitionName != null){
      out.write("\r\n<td><div class=\"ConTblCl2Div\">\r\n<input type=\"checkbox\" name=\"deleteoption\" title=\"Delete Cache Partition\" >\r\n<div></td>\r\n<td valign=top><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n Delete</span></div></td>\r\n");
 } 
      out.write("\r\n\r\n</tr>\r\n<tr>\r\n<td valign=top><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nMax Size:</span></div></td>\r\n<td>\r\n<div class=\"ConTblCl2Div\">\r\n<input type=\"text\" name=\"maxsize\" title=\"Specify Cache Partition's Max Size\" value=");
      // Defaults for a new partition are a 100 MB max size, with size, min avail and avail all 0.
      out.print((partitionName != null) ? cacheBean.getPartitionMaxSize(partitionName): 100L);
      out.write(" SIZE=4>\r\n MB</div></td>\r\n</tr>\r\n<tr>\r\n<td valign=top><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nSize:</span></div></td>\r\n<td valign=top><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n");
      out.print((partitionName != null) ? cacheBean.getPartitionSize(partitionName): 0L);
      out.write(" MB</span></div></td>\r\n</tr>\r\n<tr>\r\n<td valign=top><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nMin Avail:</span></div></td>\r\n<td><div class=\"ConTblCl2Div\">\r\n<input type=\"text\" name=\"minspace\" title=\"Specify Cache Partition's Min Avail\" value=");
      out.print((partitionName != null) ? cacheBean.getPartitionMinAvailSize(partitionName): 0L);
      out.write(" SIZE=\"4\" >\r\n MB</div></td>\r\n</tr>\r\n<tr>\r\n<td valign=top><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nAvail:</span></div></td>\r\n<td valign=top><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n");
      out.print((partitionName != null) ? cacheBean.getActualSpaceAvailable(partitionName): 0L);
      out.write(" MB</span></div></td>\r\n\r\n</tr>\r\n");
// When a partition is named, the form table is closed here and a section table is opened; the
// closing tag written after this block then ends whichever table is open.
if (partitionName != null) {
      out.write("\r\n</table>\r\n<br>\r\n<div class=\"TblMgn\">\r\n<table width=\"98%\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" class=\"Tbl\" title=\"\" summary=\"\">\r\n<caption class=\"TblTtlTxt\">\r\nCache Section Table for this Partition\r\n</caption>\r\n<tr>\r\n<td class=\"TblActTd\" colspan=\"6\" nowrap=\"nowrap\" align=\"left\">\r\n</td>\r\n</tr>\r\n\r\n<tr>\r\n\r\n<th class=\"TblColHdr\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Sect #\">Sect #</a></th>\r\n\r\n<th class=\"TblColHdr\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Sect ID\">Sect ID</a></th>\r\n\r\n<th class=\"TblColHdr\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Size\">Size</a></th>\r\n\r\n<th class=\"TblColHdr\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Status\">Status</a></th>\r\n\r\n</tr>\r\n\r\n");
     
  
 String partitionLocation = cacheBean.getPartitionLocation(partitionName);
 
 String Sectid = null;
 String Sect_Number = null;
 String Sect_Number_disp = null;
 long currsize  = 0;
 String status = null;
 
  // Path is location + separator + ".cache-data/.sects"; with location /cache/p1 on a Unix host it
  // is /cache/p1/.cache-data/.sects.
  File sectsFile = new File(partitionLocation + System.getProperty("file.separator") + ".cache-data/.sects");
  if(sectsFile.exists() == false)
   {
   		// Discards the page buffered so far and writes the error through response.getWriter
   		// instead; the return still runs the finally block.
   		out.clearBuffer();
   		cacheBean.returnError("Please Restart the Server before configuring this Partition.","cachePartitionTable.jsp",response.getWriter());
   		return;
   }
   BufferedReader br = new BufferedReader(new FileReader(sectsFile));
   try {
   String inLine;
   // Each line needs at least three whitespace-separated tokens: section id, zero-based section
   // number and a third value; extra tokens are ignored. Fewer tokens throw NoSuchElementException
   // and a non-numeric number throws NumberFormatException, both ending in handlePageException.
   while ((inLine = br.readLine()) != null) { 
     StringTokenizer sections = new StringTokenizer(inLine);      	
     Sectid = sections.nextToken();
     Sect_Number = sections.nextToken();
      
      // Converts to one-based for display, e.g. 0 becomes 1.
      Sect_Number = Integer.toString(Integer.parseInt(Sect_Number) + 1);
      
      // Joins the one-based number and the third token with the file separator, so the line "s0 0
      // 8" displays as 1/8 on Unix.
      Sect_Number_disp = Sect_Number + System.getProperty("file.separator") + sections.nextToken();
      // A section's directory is the partition location plus the section id; size and status are
      // both looked up from that path.
      currsize = cacheBean.getSectionCurrentSize(partitionLocation + System.getProperty("file.separator")+Sectid);
      status = cacheBean.getSectionCurrentStatus(partitionLocation + System.getProperty("file.separator")+Sectid);
      
      out.write("\r\n\r\n<tr>\r\n<td scope=\"row\" ALIGN=CENTER COLSPAN=1 NOWRAP><tt> ");
      out.print(Sect_Number_disp);
      out.write(" </tt></td>\r\n<td ALIGN=CENTER COLSPAN=1 NOWRAP><tt> ");
      out.print(Sectid);
      out.write(" </tt></td>\r\n<td ALIGN=CENTER COLSPAN=1 NOWRAP><tt> ");
      out.print(currsize);
      out.write("  MB</tt>\r\n<td ALIGN=CENTER COLSPAN=1 NOWRAP><tt> ");
      out.print(status);
      out.write(" </tt>\r\n</tr>\r\n\r\n");
    
	}
   } finally {
     // Closes the reader even when a line fails to parse mid-table.
     br.close();
   }
  
 }
      out.write("\r\n</table>\r\n\r\n<BR>\r\n<BR>\r\n");
      // Unlike the CSS include, this one flushes the output before including the footer.
      JspRuntimeLibrary.include(request, response, "footer_help.jsp?token=cparttbl&back_button=true" + "", out, true);
      if("true".equals(request.getAttribute("javax.servlet.forward.seen")))
      {
      return;
      }
      out.write("\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");
      // Sends the server.xml modification time for this instance along with the form.
      out.print(AdminConfig.getXmlLastModified(sRoot, "server.xml", sinstance));
      out.write(">\r\n<input TYPE=\"hidden\" NAME=\"referer\" VALUE=");
      // Points back to this page, adding the partition name URL-encoded in ISO-8859-1 to match the
      // page charset, so "my part" becomes partitionname=my+part.
      out.print( (partitionName == null)? "cachePartitionConfig.jsp" : "cachePartitionConfig.jsp?partitionname=" + URLEncoder.encode(partitionName, "ISO-8859-1"));
      out.write("\r\n\r\n\r\n\r\n</FORM>\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
      out.print(escapeJs(sinstance));
      out.write("/';\r\n</SCRIPT>\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Any failure, including the parse errors above, clears unflushed output before delegating
      // to the page context, or is wrapped in ServletException if no page context was created.
      if (out != null && out.getBufferSize() != 0)
      out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
      else throw new ServletException(t);
    } finally {
      _jspx_releaseTags(_jspx_parent_, null);
      // Runs on every exit, including the early returns, so the page context is always given back
      // to the factory once obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  /**
   * Walks from tag up through its parents, stopping before endTag or at null, and releases each
   * one; exceptions from release are ignored so the remaining tags are still released.
   */
  private static void _jspx_releaseTags(Tag tag, Tag endTag) {
    while (tag != endTag && tag != null) {
      Tag current = tag;
      tag = tag.getParent();
      try {
        current.release();
      } catch (Exception e) {
      }
    }
  }
}
