/*
 * Renders an HTML admin page that lists every cache section of every partition for the instance
 * named by INSTANCE_NAME and lets each one be assigned to another partition. After the same
 * request-scoped CacheBean setup and cache-node check as the partition table, it gathers all
 * partition names. It then reads each partition's .cache-data/.sects file line by line. Each line
 * becomes a row with a hidden source field and a select of destinations inside a form posting to
 * cacheServlet. A footer include, a hidden server.xml last-modified field and a cookie script
 * close the page. The catch and finally blocks clear the buffer, delegate errors and release the
 * page context on every path.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;
import com.sun.web.admin.beans.CacheBean;

import java.beans.Beans;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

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

public class _cacheSectionTable_jsp extends HttpJspBase{
	/**
	 * Set once in jspInit and read by every request; null when the system property is unset.
	 */
	String sRoot;

	public void jspInit(){
		sRoot = System.getProperty("com.sun.web.installRoot");
	}

	/**
	 * Rechecked inside the synchronized block so simultaneous first requests run _jspx_init only
	 * once.
	 */
	private static boolean _jspx_inited = false;
	public final void _jspx_init() throws JspException{
	}

	public void _jspService(HttpServletRequest request,HttpServletResponse response) throws IOException,ServletException{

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
			// The 8192-char buffer with autoflush lets clearBuffer discard the header when an
			// error page is sent instead.
			pageContext = _jspxFactory.getPageContext(this, request, response,"", true, 8192, true);

			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;

			out.write("<html>\r\n<head><title>Manage Sections</title>\r\n");
			JspRuntimeLibrary.include(request, response,"insert_css.jsp" + "", out, false);

			// Stops rendering when the forward marker attribute reads "true" after the include,
			// leaving the response as it stands.
			if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))){
				return;
			}
			out.write("\r\n</head>\r\n\r\n<body class=\"DefBdy\" >\r\n<div class=\"TtlTxtDiv\">\r\n<h1 class=\"TtlTxt\">Manage Sections</h1>\r\n</div>\r\n\r\n");
			out.write("\r\n\r\n");
			out.write("\r\n\r\n");

			/**********************  Initializations **************************/
			CacheBean cacheBean = null ;		



			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n\r\n");
			/**********************  bean initialization ***********************/

			boolean cacheBean_created=false;
			// Get-or-create under the request lock, so pages in the same request share one
			// CacheBean; instantiation failures surface as InstantiationException or
			// ServletException and reach the outer catch.
			synchronized(request){
				cacheBean = (CacheBean)pageContext.getAttribute("cacheBean",PageContext.REQUEST_SCOPE);
				if (cacheBean == null ){
					cacheBean_created=true;
					try{
						cacheBean = (com.sun.web.admin.beans.CacheBean) Beans.instantiate(this.getClass().getClassLoader(),"com.sun.web.admin.beans.CacheBean");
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
			// Without a cache node the partly written page is cleared and only the bean's error
			// output, written through response.getWriter, is sent.
			if (cacheBean.isCacheNodeAvailable() == false) {
				out.clearBuffer();
				cacheBean.returnError("Please configure Caching before setting up Sections ", "../bin/cache", response.getWriter());
				return;
			}
			cacheBean.init(sRoot,  sinstance );
			out.write("\r\n\r\n<form ACTION=cacheServlet METHOD=POST>\r\n \r\n<BR>\r\n<BR>\r\n<div class=\"TblMgn\">\r\n<table width=\"98\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" class=\"Tbl\" title=\"\" summary=\"\">\r\n<caption class=\"TblTtlTxt\">\r\nSection Details:</caption>\r\n<tr>\r\n<td class=\"TblActTd\" colspan=\"6\" nowrap=\"nowrap\" align=\"left\">\r\n<!input TYPE=submit CLASS=Btn1 NAME=submit VALUE=\"Apply\">\r\n</td>\r\n</tr>\r\n<tr>\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Sect #\">Section Number</a></th>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Sect ID\">Section ID</a></th>\r\n\r\n<th class=\"TblColHdrSrt\" scope=\"col\" align=\"left\">\r\n<a href=\"#\" class=\"TblHdrLnk\" title=\"Partition\">Partition</a></th>\r\n\r\n</tr>\r\n\r\n<input TYPE=HIDDEN NAME=\"dim\" VALUE=");
			// Written into the form as the hidden field "dim" so it is posted to cacheServlet.
			out.print( cacheBean.getCacheDim() );
			out.write(" >\r\n\r\n");

			// create vector of all partitions
			Vector partitionNames = new Vector();
			// All names are collected first so that each section row can offer every other
			// partition as a destination without querying the bean again.
			int numPartitions = cacheBean.getNumOfPartitions();
			for(int i =0; i<numPartitions; i++){
				partitionNames.add(cacheBean.getPartitionName(i));
			}


			for(int i =0; i<numPartitions; i++){ 

				// get the partition name and location of the current partition being looked at
				// get the section ID, status and size
				String partitionName = cacheBean.getPartitionName(i);
				String partitionLocation = cacheBean.getPartitionLocation(i);
				// The reader is closed by try-with-resources; the file path is the partition
				// location, the platform separator and .cache-data/.sects.
				try(BufferedReader read = new BufferedReader(new FileReader(partitionLocation + System.getProperty("file.separator") + ".cache-data/.sects"))){
					String line;
					while ((line = read.readLine()) != null) {
						StringTokenizer st = new StringTokenizer(line);
						// Each line needs at least three whitespace-separated tokens: section ID,
						// zero-based section number and a third value; fewer tokens or a
						// non-numeric number throws, which the catch below logs to stdout before
						// going on to the next partition, keeping rows already written.
						String sectionID = st.nextToken();
						String sectionNumber = st.nextToken();
						// Shown one-based and joined to the third token with the file separator:
						// the line "abc 0 7" gives "1/7" where the separator is '/'.
						sectionNumber = Integer.toString(Integer.parseInt(sectionNumber) + 1);
						String sectionNum = sectionNumber + System.getProperty("file.separator") + st.nextToken();
						long sectionSize = cacheBean.getSectionCurrentSize(partitionLocation + System.getProperty("file.separator") + sectionID);
						String sectionStatus = cacheBean.getSectionCurrentStatus(partitionLocation + System.getProperty("file.separator") + sectionID);

						out.write("\r\n\r\n<tr>\r\n\r\n<input TYPE=\"hidden\" NAME=\"referer\" VALUE=\"cacheSectionTable.jsp\" >\r\n<input TYPE=HIDDEN NAME=");
						// Names pair the section ID with the partition index, so the same ID in
						// two partitions stays distinct: ID abc in partition 2 posts abc-source2
						// and abc-dest2.
						out.print( sectionID + "-source" + i);
						out.write(" VALUE=");
						out.print( partitionName );
						out.write(" >\r\n<td scope=\"row\" COLSPAN=1 NOWRAP> ");
						out.print( sectionNum );
						out.write(" </td>\r\n<td COLSPAN=1 NOWRAP> ");
						out.print( sectionID );
						out.write(" </td>\r\n<td COLSPAN=1 NOWRAP>\r\n    <select NAME= ");
						out.print( sectionID + "-dest" + i);
						out.write("  title= ");
						out.print( "Select_partition_to_move" + sectionID + "Section");
						out.write(">\r\n                       <option VALUE=");
						out.print( partitionName  );
						out.write(" SELECTED>");
						out.print( partitionName );
						out.write("\r\n\t\t\t\t    \r\n");

						// Offers every partition whose name differs from the current one, labeled
						// "current -> other" with the other name as value; with a single partition
						// the select holds only the pre-selected current name.
						for(int j=0; j<partitionNames.size(); j++){

							if(!(partitionNames.elementAt(j).equals(partitionName))){
								out.write("\t\t  \r\n                           <option VALUE=");
								out.print( partitionNames.elementAt(j)  );
								out.write(" >\r\n                                ");
								out.print( partitionName  );
								out.write(" -&gt; ");
								out.print( partitionNames.elementAt(j)  );
								out.write("\r\n");
							}
						}
						out.write("\t     \r\n\r\n</select>\r\n</tr>\r\n\r\n");
					}
				}catch(Exception e){
					System.out.println("Error in "+e.toString());
				}
			}
			out.write("\r\n\r\n</table>\r\n\r\n");
			// Includes the footer with flush set to true, then checks the forward marker again
			// before writing the rest of the form.
			JspRuntimeLibrary.include(request, response,"footer_help.jsp?token=csecttbl" + "", out, true);

			if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))){
				return;
			}
			out.write("\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=");
			out.print( AdminConfig.getXmlLastModified(sRoot,"server.xml",sinstance) );
			out.write(">\r\n</form>\r\n");


			out.write("<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
			out.print( jsEscape(sinstance) );
			out.write("/';\r\n</SCRIPT>\r\n\r\n</body>\r\n</html>\r\n");
		}catch (Throwable t){
			// Drops buffered markup, then lets the page context handle the error, or rethrows it
			// wrapped when no context was created.
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			if (pageContext != null) {
				pageContext.handlePageException(t);
				return;
			}
			throw new ServletException(t);
		}finally {
			// Runs on normal completion and after every early return.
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
				// A char never exceeds 0xffff, so padding with zeros always yields exactly four
				// digits.
				for (int p = hex.length(); p < 4; p++) sb.append('0');
				sb.append(hex);
			}
		}
		return sb.toString();
	}
	private static void _jspx_releaseTags(Tag tag,Tag stopTag){
		// Climbs the parent chain until stopTag or null, taking the parent before release;
		// exceptions from release are ignored so the walk always finishes.
		while (tag != stopTag && tag != null){
			Tag current = tag; 
			tag = tag.getParent();
			try{
				current.release();
			}catch (Exception e){}
		}
	}
}
