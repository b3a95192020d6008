/*
 * Renders an HTML admin page that lists the cache partitions of the server instance named by the
 * INSTANCE_NAME request parameter, with a totals row. _jspService gets a page context, then reuses
 * or creates a request-scoped CacheBean and initializes it with sRoot, which jspInit set once, and
 * the instance name. If no cache node is available it sends an error page instead. Otherwise it
 * writes one row per partition index and a form posting to cachePartitionConfig.jsp. A closing
 * script sets a cookie whose path embeds the instance name via jsEscape. The finally block
 * releases tags and the page context on every exit, early returns included.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;
import com.sun.web.admin.beans.CacheBean;

import java.beans.Beans;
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
import org.apache.jasper.runtime.JspRuntimeLibrary;

public class _cachePartitionTable_jsp extends HttpJspBase{
	/**
	 * Shared by every request this servlet instance serves; System.getProperty leaves it null when
	 * the property is unset, and that null is passed on to CacheBean.init and AdminConfig.
	 */
	String sRoot;

	public void jspInit(){
		sRoot = System.getProperty("com.sun.web.installRoot");
	}

	/**
	 * Double-checked flag: the second test inside the synchronized block makes concurrent first
	 * requests run _jspx_init only once.
	 */
	private static boolean _jspx_inited = false;
	public final void _jspx_init() throws JspException{
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException{

		JspFactory _jspxFactory = null;
		javax.servlet.jsp.PageContext pageContext = null;
		HttpSession session = null;
		ServletContext application = null;
		ServletConfig config = null;
		JspWriter out = null;
		Object page = this;
		JspWriter _jspx_out = null;
		Tag tag = null;

		try{		
			if(!_jspx_inited){
				synchronized(this){
					if(!_jspx_inited){
						_jspx_init();
						_jspx_inited = true;
					}
				}
			}
			_jspxFactory = JspFactory.getDefaultFactory();
			response.setContentType("text/html;charset=ISO-8859-1");
			// Arguments are no error page URL, a session required, an 8192-char buffer and
			// autoflush; the buffer is what lets clearBuffer later discard already written markup.
			pageContext = _jspxFactory.getPageContext(this, request, response,"", true, 8192, true);

			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;

			out.write("<html>\r\n<head><title>Add / Edit Cache Partitions</title>\r\n");
			JspRuntimeLibrary.include(request, response,"insert_css.jsp" + "", out, false);

			// Stops rendering when the request carries this attribute as "true" after the include,
			// so nothing more is appended to the response.
			if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))){
				return;
			}
			out.write("\r\n</head>\r\n\r\n<body class=\"DefBdy\" >\r\n<div class=\"TtlTxtDiv\">\r\n<h1 class=\"TtlTxt\">Add / Edit Cache Partitions</h1>\r\n</div>\r\n\r\n");
			out.write("\r\n\r\n");
			out.write("\r\n\r\n");
			out.write("\r\n\r\n");

			/************************  Initializations **************************/
			CacheBean cacheBean = null ;


			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n\r\n");
			/************************  bean initialization   *****************/

			boolean cacheBean_created=false;
			// Locking the request makes the get-or-create of the request-scoped bean atomic, so
			// every page taking part in this request shares one CacheBean; a
			// ClassNotFoundException becomes InstantiationException, any other failure a
			// ServletException, and both reach the outer catch.
			synchronized(request){
				cacheBean = (CacheBean)pageContext.getAttribute("cacheBean",PageContext.REQUEST_SCOPE);
				if (cacheBean == null ){
					cacheBean_created=true;
					try{
						cacheBean = (CacheBean) Beans.instantiate(this.getClass().getClassLoader(),"com.sun.web.admin.beans.CacheBean");
					}catch(ClassNotFoundException exc){
						throw new InstantiationException(exc.getMessage());
					}catch(Exception exc){
						throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.CacheBean",exc);  }

					pageContext.setAttribute("cacheBean",cacheBean,PageContext.REQUEST_SCOPE);
				}

			}


			out.write("\r\n\r\n");

			String sinstance = request.getParameter("INSTANCE_NAME") ;
			// initializing
			cacheBean.init(sRoot,  sinstance );
			// The bean must be initialized before any getter is used; when no cache node exists
			// the buffered header is discarded so the error written through response.getWriter
			// stands alone.
			if (cacheBean.isCacheNodeAvailable() == false) {
				out.clearBuffer();
				cacheBean.returnError("Please configure Caching before setting up Partitions ", "../bin/cache", response.getWriter());
				return;
			}
			int numPartitions = cacheBean.getNumOfPartitions();

			out.write("\r\n\r\n<form method=\"POST\" action=cachePartitionConfig.jsp>\r\n\r\n<BR>\r\n<BR>\r\n<div class=\"TblMgn\">\r\n<table width=\"98\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" class=\"Tbl\" title=\"\" summary=\"\">\r\n<caption class=\"TblTtlTxt\">\r\nPartition Details:</caption>\r\n<tr>\r\n<td class=\"TblActTd\" colspan=\"6\" nowrap=\"nowrap\" align=\"left\">\r\n<input TYPE=submit NAME=submit Class=\"Btn1\" VALUE=\"Add Cache Partition\" title=\"Add Cache Partition\">\r\n</td>\r\n</tr>\r\n<tr>\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Partition\">Partition</a></th>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Max Size\">Max Size(Actual Max)</a></th>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Size\">Size(Size Available)</a></th>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Sections\">Sections</a></th>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Status\">Status</a></th>\r\n\r\n</tr>\r\n\r\n");

			// calculate TOTALS
			int totalMaxSize = 0;
			int totalActualMaxSize = 0;
			int totalPartitionSize = 0;
			int totalSpaceAvailable = 0;
			int totalNumOfSections = 0;

			// Indexes run from 0 to numPartitions-1; with zero partitions only the header row and
			// a totals row of zeros are written.
			for(int i =0; i<numPartitions; i++){ 
				String link="cachePartitionConfig.jsp?partitionname="+ cacheBean.getPartitionName(i);
				out.write("\r\n \r\n<tr>\r\n<td scope=\"row\" NOWRAP><a HREF=");
				out.print(link);
				out.write(" title=\"Edit Cache Partition\">");
				out.print( cacheBean.getPartitionName(i) );
				out.write("</td>\r\n<td NOWRAP>");
				out.print( cacheBean.getPartitionMaxSize(i) );
				out.write("<br>(");
				out.print( cacheBean.getPartitionActualMaxSize(i) );
				out.write(")</td>\r\n<td NOWRAP>");
				out.print( cacheBean.getPartitionSize(i) );
				out.write("<br>(");
				out.print( cacheBean.getSpaceAvailable(i) );
				out.write(")</td>\r\n<td NOWRAP>");
				out.print( cacheBean.getNumOfSections(i) );
				out.write("</td>\r\n<td NOWRAP>");
				out.print( cacheBean.getPartitionStatus(i) );
				out.write("</td>\r\n</tr>\r\n\r\n");

				// Each value is added to the running total and the sum cast to int, so a
				// fractional part or bits beyond int range are dropped; partitions with max sizes
				// 100 and 250 give totalMaxSize 350.
				totalMaxSize  = (int) (totalMaxSize  + cacheBean.getPartitionMaxSize(i));
				totalActualMaxSize = (int) (totalActualMaxSize + cacheBean.getPartitionActualMaxSize(i));
				totalPartitionSize = (int) (totalPartitionSize + cacheBean.getPartitionSize(i));
				totalSpaceAvailable = (int) (totalSpaceAvailable + cacheBean.getSpaceAvailable(i));
				totalNumOfSections  = totalNumOfSections + cacheBean.getNumOfSections(i);
			}

			// Unlike the per-partition rows, the totals row appends " MB" to each figure.
			out.write("\r\n\r\n<tr>\r\n<td ><b>Total:</b></td>\r\n<td NOWRAP>");
			out.print( totalMaxSize );
			out.write(" MB(");
			out.print( totalActualMaxSize );
			out.write(" MB)</td>\r\n<td NOWRAP>");
			out.print( totalPartitionSize );
			out.write(" MB(");
			out.print( totalSpaceAvailable );
			out.write(" MB)</td>\r\n<td NOWRAP>");
			out.print( totalNumOfSections );
			out.write("</td>\r\n<td>    </td>\r\n</tr>\r\n\r\n</table>\r\n<BR>\r\n<BR>\r\n\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");
			// Posted with the form as a hidden field holding the last-modified value of server.xml
			// for this instance.
			out.print( AdminConfig.getXmlLastModified(sRoot,"server.xml",sinstance) );
			out.write(">\r\n<input TYPE=\"hidden\" NAME=\"referer\" VALUE=\"cachePartitionTable.jsp\">\r\n</form>\r\n");


			out.write("<script LANGUAGE=\"JavaScript\">\r\nparent.tabs.helplocation='cparttbl';\r\n </SCRIPT>\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
			out.print( jsEscape(sinstance) );
			out.write("/';\r\n</SCRIPT>\r\n</body>\r\n</html>\r\n");
		}catch (Throwable t){
			// Discards any buffered partial page, then hands the error to the page context; if the
			// failure came before the context existed, it is rethrown wrapped in a
			// ServletException.
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			if (pageContext != null) {
				pageContext.handlePageException(t);
				return;
			}
			throw new ServletException(t);
		}finally{
			// Runs after normal completion and after each early return alike.
			_jspx_releaseTags(tag, null);
			if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
		}
	}
	private static String jsEscape(String s){
		if (s == null) return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int k = 0; k < s.length(); k++){
			char c = s.charAt(k);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '-' || c == '_'){
				sb.append(c);
			}else{
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int p = hex.length(); p < 4; p++) sb.append('0');
				sb.append(hex);
			}
		}
		return sb.toString();
	}
	private static void _jspx_releaseTags(Tag tag, Tag stopTag){
		// Walks from tag up through its parents until stopTag or null, reading the parent before
		// release so the chain is not lost; exceptions from release are swallowed so every tag is
		// still visited.
		while (tag != stopTag && tag != null){
			Tag current = tag;
			tag = tag.getParent();
			try {current.release();} catch (Exception e) {}
		}
	}
}
