/*
 * Renders the edit form for one listen socket of a server instance, filling every field from a
 * request-scoped ListenSocket bean. _jspService reads INSTANCE_NAME and id, loads the socket with
 * ls.init, and forwards to listls.jsp when the bean reports it does not exist. Otherwise it splits
 * the certs parameter into URL-decoded certificate nicknames. When certs is absent, it first emits
 * a script that sends the browser to the security list command with this page's URL as the target.
 * The security block, with certificate choice and the cipher rows built by the two format helpers,
 * appears only when the bean reports security enabled. sRoot is set once in jspInit and shared by
 * every request, which pass it to ls.init and AdminConfig.
 */
package _jsps;

import com.sun.web.admin.beans.AdminConfig;
import com.sun.web.admin.beans.ListenSocket;
import com.sun.web.admin.util.MiscUtil;

import java.beans.Beans;
import java.io.IOException;
import java.net.URLDecoder;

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

public class _editls_jsp extends org.apache.jasper.runtime.HttpJspBase {
	
	/**
	 * Install root read from a system property in jspInit, and null when that property is unset;
	 * this one value serves every request.
	 */
	String sRoot;
	
	/**
	 * Returns one row pair for an SSL2 cipher: a checkbox that is pre-checked when
	 * ls.isSsl2CipherEnabled(cipher) is true, its label, and a hidden knownssl2ciphers input. The
	 * hidden input is written for every row, so a submitted form names each cipher shown whether
	 * or not it was checked. The string ends by closing the row and opening a new one with two
	 * empty cells, so consecutive calls stack their rows under the label column.
	 */
	private String formatSsl2CipherCheckbox(ListenSocket ls, String cipher, String description) {
		return "<td align=right><div class=\"ConTblCl2Div\"><INPUT TYPE=\"checkbox\" NAME=\"enabledssl2ciphers\" VALUE=\"" + cipher + "\" ALT=\"" + description + "\" " + " TITLE=\"Select to" + description + "\" " + (ls.isSsl2CipherEnabled(cipher) ? "CHECKED" : "") + "> " + "</div></td><td valign=top><div class=ConTblCl1Div><span class=LblLev2Txt>" + description + "</span></div></td>" + "<INPUT TYPE=\"hidden\" NAME=\"knownssl2ciphers\" VALUE=\"" + cipher + "\"></tr><tr><td></td><td></td>";
	}	
	
	/**
	 * Same layout as the SSL2 helper, but it reads isSsl3TlsCipherEnabled and uses the
	 * enabledssl3tlsciphers and knownssl3tlsciphers field names.
	 */
	private String formatSsl3TlsCipherCheckbox(ListenSocket ls, String cipher, String description) {
		return "<td align=right><div class=\"ConTblCl2Div\"><INPUT TYPE=\"checkbox\" NAME=\"enabledssl3tlsciphers\" VALUE=\"" + cipher + "\" ALT=\"" + description + "\" " + " TITLE=\"Select to" + description + "\" " + (ls.isSsl3TlsCipherEnabled(cipher) ? "CHECKED" : "") + "> " + "</div></td><td valign=top><div class=ConTblCl1Div><span class=LblLev2Txt>" + description + "</span></div></td>" + "<INPUT TYPE=\"hidden\" NAME=\"knownssl3tlsciphers\" VALUE=\"" + cipher + "\"></tr><tr><td></td><td></td>";
	}	
	
	// Escapes request-supplied text before it is written into the page
	private static String escapeHtml(String s) {
		// A null id passes straight through, and out.print then writes the text null.
		if (s == null) return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Each of the five characters becomes an entity, so a"<b> becomes a&quot;&lt;b&gt;.
			// The quote cases matter because the results land inside double-quoted VALUE
			// attributes.
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	// Escapes text that is written into a JavaScript string literal
	private static String escapeJs(String s) {
		if (s == null) return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == '\u2028' || c == '\u2029') {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int p = hex.length(); p < 4; p++) sb.append('0');
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public void jspInit() {
		// Runs once before the first request, so a change to the property after that is not seen.
		sRoot = System.getProperty("com.sun.web.installRoot");
	}

	/**
	 * Static flag checked twice around a lock in _jspService; _jspx_init has an empty body, so the
	 * flag only records that the step ran.
	 */
	private static boolean _jspx_inited = false;
	public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
		JspFactory _jspxFactory = null;
		javax.servlet.jsp.PageContext pageContext = null;
		JspWriter out = null;
		Object page = this;
		String  _value = null;
		Tag _tag = null;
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
			// The content type is set before the page context is created, so the writer it hands
			// out uses ISO-8859-1.
			response.setContentType("text/html;charset=ISO-8859-1");
			// Creates the page context with no error page, with a session, an 8192-byte buffer and
			// autoflush on. The buffer is what lets the later out.clear() discard the head before
			// the forward.
			pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
			out = pageContext.getOut();
		
			out.write("<html>\r\n<head>\r\n<title>Edit Listen Sockets</title>\r\n");
			JspRuntimeLibrary.include(request, response, "insert_css.jsp" + "", out, false);
			// Stops rendering if the include set the forward.seen attribute to "true", so nothing
			// further is written after a forward.
			if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
			out.write("\r\n</head>\r\n\r\n<SCRIPT language=\"JavaScript\" src=\"alert_en.js\"></SCRIPT>\r\n<SCRIPT language=\"JavaScript\" src=\"validate.js\"></SCRIPT>\r\n\r\n<SCRIPT language=\"JavaScript\">\r\n\r\nfunction validate()\r\n{\r\n    if (!validateIpAddress(document.editls.ip))\r\n        return false;\r\n\r\n    if (!validatePort(document.editls.port))\r\n        return false;\r\n\r\n    if (!validateServerName(document.editls.servername))\r\n        return false;\r\n\r\n    if (!validateNumber(document.editls.acceptorthreads, 1, 1024))\r\n        return false;\r\n\r\n    if (!validateFamily(document.editls.family.value))\r\n        return false;\r\n\r\n    return true;\r\n}\r\n\r\n</SCRIPT>\r\n\r\n");
out.write("\r\n\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n\r\n");
 
    ListenSocket ls = null;

    
		boolean _jspx_createBean = false;
		// The lookup and creation happen under a lock on the request, so only one ListenSocket is
		// stored in request scope. A bean that an earlier component already placed there is reused
		// as it is.
		synchronized (request) {
		ls = (ListenSocket) pageContext.getAttribute("ls", PageContext.REQUEST_SCOPE);
		if (ls == null){
			_jspx_createBean = true;
			try {
				ls = (ListenSocket) java.beans.Beans.instantiate(this.getClass().getClassLoader() , "com.sun.web.admin.beans.ListenSocket");
			}
			catch (ClassNotFoundException exc) {
				// A missing bean class is rethrown as InstantiationException; any other failure is
				// wrapped in a ServletException. Both end in the Throwable handler below.
				throw new InstantiationException(exc.getMessage());
			}
			catch (Exception exc) {
				throw new ServletException(" Cannot create bean of class com.sun.web.admin.beans.ListenSocket", exc);
			}
			
			pageContext.setAttribute("ls", ls, PageContext.REQUEST_SCOPE);
		}
		} 

out.write("\r\n\r\n");

String sinstance = request.getParameter("INSTANCE_NAME");
String id = request.getParameter("id");

	// ls.init runs only when id is present. Without an id the bean keeps whatever state it already
	// had, and exists() alone decides whether the page is shown.
	if(id != null)
	{
		ls.init(sRoot, sinstance, id);
	}
	if(ls.exists() == false) {
	
out.write("\r\n        ");

		// Discards the head HTML that is still buffered, so listls.jsp starts with an empty
		// response. This works only because the 8192-byte buffer has not flushed yet.
		out.clear();
		pageContext.forward("listls.jsp" + "");
		return;

	}

	String certs = request.getParameter("certs");

	// The redirect script is only written into the page. Rendering continues with certs null, so
	// the rest of the form is still produced behind it.
	if(certs == null) {

out.write("\r\n       <SCRIPT language=\"JavaScript\">\r\n        window.location = '../bin/security?cmd=sec-list&target=");
// The target is the full URI plus the query string. It is passed through escapeJs because it sits
// inside a single-quoted JavaScript string.
out.print(escapeJs(request.getRequestURI() + "?" + request.getQueryString()));
out.write("'\r\n       </SCRIPT>\r\n");

	}
	String [] tokens = MiscUtil.tokenizeArr(certs);

	for(int t=0; t<tokens.length; t++) {

		// The one-argument decode uses the platform default encoding and turns '+' into a space,
		// so my+cert%2D1 becomes "my cert-1".
		tokens[t] = java.net.URLDecoder.decode(tokens[t]);

	}
	

out.write("\r\n\r\n");
out.write("\r\n\r\n");
out.write("\r\n\r\n\r\n<body class=\"DefBdy\" >\r\n<div class=\"TtlTxtDiv\">\r\n<h1 class=\"TtlTxt\">Edit Listen Sockets</h1>\r\n</div>\r\n\r\n<form method=POST ACTION=\"editls\" name=\"editls\" onSubmit=\"return validate();\">\r\n\r\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" title=\"\">\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n<b>General</b>\r\n</span></div></td></tr>\r\n\r\n<tr>\r\n<td></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nListen Socket ID:\r\n</span></div></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n");
// The id is echoed twice: once as visible text and once in a hidden field, so the POST carries it
// back.
out.print(escapeHtml(id));
out.write("<INPUT TYPE=\"hidden\" NAME=\"id\" VALUE=\"");
out.print(escapeHtml(id));
out.write("\">\r\n</span></div></td>\r\n</TR>\r\n\r\n<tr>\r\n<td></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nIP Address:\r\n</span></div></td>\r\n<TD> <div class=\"ConTblCl2Div\">\r\n<INPUT TYPE=\"text\" SIZE=\"15\" MAXLENGTH=\"256\" NAME=\"ip\" VALUE=\"");
out.print(ls.getIp());
out.write("\" ALT=\"IP Address\" TITLE=\"Edit IP Address\"> \r\n</TD>\r\n</TR>\r\n\r\n<tr>\r\n<td></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nPort:\r\n</span></div></td>\r\n<TD> <div class=\"ConTblCl2Div\">\r\n<INPUT TYPE=\"text\" SIZE=\"5\" MAXLENGTH=\"5\" NAME=\"port\" VALUE=\"");
out.print(ls.getPort());
// oldPort keeps the port as loaded, so the submitted form carries both the original and the edited
// value.
out.write("\" ALT=\"Port\" TITLE=\"Edit port number\">\r\n</TD>\r\n</TR>\r\n<input type=\"hidden\" name=\"oldPort\" value=\"");
out.print(ls.getPort());
out.write("\" >\r\n<tr>\r\n<td></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nServer Name:\r\n</span></div></td>\r\n<TD> <div class=\"ConTblCl2Div\">\r\n<INPUT TYPE=\"text\" SIZE=\"40\" MAXLENGTH=\"256\" NAME=\"servername\" VALUE=\"");
out.print(ls.getServerName() );
out.write("\" ALT=\"Server Name\" TITLE=\"Edit Server Name\">\r\n</TD>\r\n</TR>\r\n\r\n\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n<b>Security</b>\r\n</span></div></td></tr>\r\n<tr>\r\n<td></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nSecurity:\r\n</span></div></td>\r\n<TD> <div class=\"ConTblCl2Div\">\r\n<SELECT NAME=\"security\" TITLE=\"Security\">\r\n");

	// With no certificates and security off, only Disabled is offered. Otherwise both options
	// appear with the bean's state selected; for example, no tokens with security on shows both
	// options with Enabled selected.
	if( tokens.length < 1 && ls.isSecurityEnabled() == false) {

out.write("\r\n<OPTION VALUE=\"off\" SELECTED\">Disabled</OPTION>\r\n");

	} else {

out.write("\r\n<OPTION VALUE=\"on\" ");
out.print(ls.isSecurityEnabled() ? "SELECTED" : "");
out.write(">Enabled</OPTION>\r\n<OPTION VALUE=\"off\" ");
out.print(ls.isSecurityEnabled() ? "" : "SELECTED");
out.write(">Disabled</OPTION>\r\n");

	}

out.write("\r\n</SELECT>\r\n</TD>\r\n</TR>\r\n\r\n");

// Everything from the certificate choice through the SSL3/TLS cipher rows is written only when the
// bean reports security enabled.
if(ls.isSecurityEnabled()) {

out.write("\r\n\r\n<tr>\r\n<td></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nServer Certificate Name:\r\n</span></div></td>\r\n<TD> <div class=\"ConTblCl2Div\">\r\n");

	// With no nicknames, a warning replaces the select, so no servercertnickname parameter is
	// submitted.
	if( tokens.length < 1) {
	
out.write("\r\n<FONT FACE=\"PrimaSans BT, Verdana, sans-serif\"><FONT color=\"red\"><B>WARNING:</B></FONT> No server certificates installed.</FONT>\r\n");

	} else {
	
out.write("\r\n<SELECT NAME=\"servercertnickname\" TITLE=\"Choose the server certificate\">\r\n");

		String certNickname = ls.getServerCertNickname();
		for(int t=0; t<tokens.length; t++) {
		
out.write("\r\n<OPTION VALUE=\"");
out.print(escapeHtml(tokens[t]));
out.write("\" ");
// The raw decoded token is compared exactly with the bean's nickname. If none match, the browser
// selects the first option by default.
out.print(tokens[t].equals(certNickname) ? "SELECTED" : "");
out.write('>');
out.print(escapeHtml(tokens[t]));
out.write("</OPTION>\r\n");
 
		}
		
out.write("\r\n</SELECT>\r\n");

	}

out.write("\r\n</TD>\r\n</TR>\r\n\r\n<tr>\r\n<td></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nClient Authentication:\r\n</span></div></td>\r\n<TD> <div class=\"ConTblCl2Div\">\r\n<SELECT NAME=\"clientauth\" ALT=\"Client Authentication\" TITLE=\"Enable or Disable Client Authentication\">\r\n<OPTION VALUE=\"on\" ");
out.print(ls.isClientAuthEnabled() ? "SELECTED" : "");
out.write(">Required</OPTION>\r\n<OPTION VALUE=\"off\" ");
out.print(ls.isClientAuthEnabled() ? "" : "SELECTED");
out.write(">Optional</OPTION>\r\n</SELECT>\r\n</TD>\r\n</TR>\r\n\r\n\r\n<tr>\r\n<td></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nSSL Version 2:\r\n</span></div></td>\r\n<TD> <div class=\"ConTblCl2Div\">\r\n<SELECT NAME=\"ssl2\" ALT=\"SSL Version 2\" TITLE=\"Enable or Disable SSL Version2\">\r\n<OPTION VALUE=\"on\" ");
out.print(ls.isSsl2Enabled() ? "SELECTED" : "");
out.write(">Enabled</OPTION>\r\n<OPTION VALUE=\"off\" ");
out.print(ls.isSsl2Enabled() ? "" : "SELECTED");
// The defaultssl2ciphers checkbox is never pre-checked, whatever the bean's state.
out.write(">Disabled</OPTION>\r\n</SELECT>\r\n</TD>\r\n</TR>\r\n</table>\r\n\r\n<table>\r\n<tr>\r\n<td width=68></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nSSL Version 2 Ciphers:\r\n&nbsp;</span></div></td>\r\n\r\n<TD align=right><div class=\"ConTblCl2Div\">\r\n<INPUT TYPE=\"checkbox\" NAME=\"defaultssl2ciphers\" VALUE=\"true\" ALT=\"Use the default set of SSL version 2 ciphers\" TITLE=\"Select default set of SSL Version 2 Ciphers\"></div></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nUse The Default Set Of SSL Version 2 Ciphers\r\n</span></div></td></tr><tr><td></td><td></td>\r\n\r\n");
// The order of these calls fixes the order of the cipher rows.
out.print(formatSsl2CipherCheckbox(ls, "rc4", "Enable RC4 With 128 Bit Encryption And MD5 Authentication"));
out.write("\r\n\r\n");
out.print(formatSsl2CipherCheckbox(ls, "rc4export", "Enable RC4 With 40 Bit Encryption And MD5 Authentication"));
out.write("\r\n");
out.print(formatSsl2CipherCheckbox(ls, "rc2", "Enable RC2 With 128 Bit Encryption And MD5 Authentication"));
out.write("\r\n");
out.print(formatSsl2CipherCheckbox(ls, "rc2export", "Enable RC2 With 40 Bit Encryption And MD5 Authentication"));
out.write("\r\n");
out.print(formatSsl2CipherCheckbox(ls, "desede3", "Enable Triple DES With 168 Bit Encryption And MD5 Authentication"));
out.write("\r\n");
out.print(formatSsl2CipherCheckbox(ls, "des", "Enable DES With 56 Bit Encryption And MD5 Authentication"));
out.write("\r\n</table>\r\n<table>\r\n<tr>\r\n<td width=68></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nSSL Version 3:\r\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></div></td>\r\n\r\n<TD> <div class=\"ConTblCl2Div\">\r\n<SELECT NAME=\"ssl3\" TITLE=\"Enable or Disable SSL Version3\">\r\n<OPTION VALUE=\"on\" ");
out.print(ls.isSsl3Enabled() ? "SELECTED" : "");
out.write(">Enabled</OPTION>\r\n<OPTION VALUE=\"off\" ");
out.print(ls.isSsl3Enabled() ? "" : "SELECTED");
out.write(">Disabled</OPTION>\r\n</SELECT>\r\n</TD>\r\n</TR>\r\n\r\n<tr>\r\n<td></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nTLS:\r\n</span></div></td>\r\n\r\n<TD> <div class=\"ConTblCl2Div\">\r\n<SELECT NAME=\"tls\" TITLE=\"Enable or Disable TLS\">\r\n<OPTION VALUE=\"on\" ");
out.print(ls.isTlsEnabled() ? "SELECTED" : "");
out.write(">Enabled</OPTION>\r\n<OPTION VALUE=\"off\" ");
out.print(ls.isTlsEnabled() ? "" : "SELECTED");
out.write(">Disabled</OPTION>\r\n</SELECT>\r\n</TD>\r\n</TR>\r\n\r\n<tr>\r\n<td></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nTLS Rollback:\r\n</span></div></td>\r\n<TD> <div class=\"ConTblCl2Div\">\r\n<SELECT NAME=\"tlsrollback\" ALT=\"TLS Rollback\" TITLE=\"Enable or Disable TLS Rollback\">\r\n<OPTION VALUE=\"on\" ");
out.print(ls.isTlsRollbackEnabled() ? "SELECTED" : "");
out.write(">Enabled</OPTION>\r\n<OPTION VALUE=\"off\" ");
out.print(ls.isTlsRollbackEnabled() ? "" : "SELECTED");
out.write(">Disabled</OPTION>\r\n</SELECT>\r\n</TD>\r\n</TR>\r\n</TABLE>\r\n\r\n<table>\r\n<tr>\r\n<td width=68></td>\r\n<td valign=\"top\" width=170><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nSSL Version 3 and TLS Ciphers:\r\n</span></div></td>\r\n\r\n<TD align=right><div class=\"ConTblCl2Div\">\r\n<INPUT TYPE=\"checkbox\" NAME=\"defaultssl3tlsciphers\" VALUE=\"true\" ALT=\"Use the default set of SSL version 3 and TLS ciphers\" TITLE=\"Select default set of SSL Version3 and TLS ciphers\"> \r\n</div></td>\r\n<td><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nUse The Default Set Of SSL Version 3 And TLS Ciphers\r\n</span></div></td></tr><tr><td></td><td></td>\r\n");
// Each row's value is a fixed literal, and its checked state comes from the bean's SSL3/TLS cipher
// set.
out.print(formatSsl3TlsCipherCheckbox(ls, "rsa_rc4_128_sha", "Enable RC4 With 128 Bit Encryption And SHA Authentication"));
out.write("\r\n");
out.print(formatSsl3TlsCipherCheckbox(ls, "rsa_rc4_128_md5", "Enable RC4 With 128 Bit Encryption And MD5 Authentication"));
out.write("\r\n");
out.print(formatSsl3TlsCipherCheckbox(ls, "rsa_rc4_56_sha", "Enable RC4 With 56 Bit Encryption With SHA Authentication"));
out.write("\r\n");
out.print(formatSsl3TlsCipherCheckbox(ls, "rsa_rc4_40_md5", "Enable RC4 With 40 Bit Encryption And MD5 Authentication"));
out.write("\r\n");
out.print(formatSsl3TlsCipherCheckbox(ls, "rsa_3des_sha", "Enable Triple DES With 168 Bit Encryption And SHA Authentication"));
out.write("\r\n");
out.print(formatSsl3TlsCipherCheckbox(ls, "rsa_des_sha", "Enable DES With 56 Bit Encryption And SHA Authentication"));
out.write("\r\n");
out.print(formatSsl3TlsCipherCheckbox(ls, "rsa_des_56_sha", "Enable DES With 56 Bit Encryption And SHA Authentication (RSA 1024 bit export)"));
out.write("\r\n");
out.print(formatSsl3TlsCipherCheckbox(ls, "rsa_rc2_40_md5", "Enable RC2 With 40 Bit Encryption And MD5 Authentication"));
out.write("\r\n");
out.print(formatSsl3TlsCipherCheckbox(ls, "rsa_null_md5", "Enable No Encryption, Only MD5 Authentication"));
out.write("\r\n");
out.print(formatSsl3TlsCipherCheckbox(ls, "fortezza", "Enable Fortezza With 80 Bit Encryption And SHA Authentication"));
out.write("\r\n");
out.print(formatSsl3TlsCipherCheckbox(ls, "fortezza_rc4_128_sha", "Enable RC4 With 128 Bit Encryption And Fortezza/SHA Authentication"));
out.write("\r\n");
out.print(formatSsl3TlsCipherCheckbox(ls, "fortezza_null", "Enable No Encryption, Only Fortezza/SHA Authentication"));
out.write("\r\n");
out.print(formatSsl3TlsCipherCheckbox(ls, "fips_3des_sha", "Enable Triple DES With 168 Bit Encryption And SHA Authentication (FIPS)"));
out.write("\r\n");
out.print(formatSsl3TlsCipherCheckbox(ls, "fips_des_sha", "Enable DES With 56 Bit Encryption And SHA Authentication (FIPS)"));
out.write("\r\n</TD>\r\n</TR>\r\n\r\n");
}
out.write("\r\n\r\n</table>\r\n\r\n<table>\r\n<tr>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\n<b>Advanced</b>\r\n</span></div></td></tr>\r\n\r\n<tr>\r\n<td></td>\r\n<td valign=\"top\" width=160><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nNumber of Acceptor Threads:\r\n</span></div></td>\r\n<TD> <div class=\"ConTblCl2Div\">\r\n<INPUT TYPE=\"text\" SIZE=\"5\" MAXLENGTH=\"5\" NAME=\"acceptorthreads\" TITLE=\"Edit the number of acceptor threads\" VALUE=\"");
out.print(ls.getNumAcceptorThreads());
out.write("\" ALT=\"Number of Acceptor Threads\">\r\n</TD>\r\n</TR>\r\n\r\n<tr>\r\n<td></td>\r\n<td valign=\"top\"><div class=\"ConTblCl1Div\"><span class=\"LblLev2Txt\">\r\nProtocol Family:\r\n</span></div></td>\r\n<TD> <div class=\"ConTblCl2Div\">\r\n<INPUT TYPE=\"text\" SIZE=\"5\" MAXLENGTH=\"5\" NAME=\"family\" TITLE=\"Edit the protocol family name\" VALUE=\"");
out.print(ls.getFamily());
out.write("\" ALT=\"Protocol Family\">\r\n</TD>\r\n</TR>\r\n\r\n</TABLE>\r\n\r\n<input TYPE=\"hidden\" NAME=\"LAST_MODIFIED_TIME\" VALUE=\"");
// Writes server.xml's last-modified value for this instance, read at render time, into the form so
// it is posted back with the edits.
out.print(AdminConfig.getXmlLastModified(sRoot, "server.xml", sinstance) );
out.write("\">\r\n");
// Picks the help footer token: EDITLS for the proxy-admserv instance and LISTLS_SM for all others.
// After either include, rendering stops if a forward was seen.
if(sinstance.equals("proxy-admserv")) {
out.write("\r\n");
JspRuntimeLibrary.include(request, response, "footer_help.jsp?token=EDITLS&back_button=true" + "", out, false);
if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
out.write("\r\n");

} else{

out.write("\r\n");
JspRuntimeLibrary.include(request, response, "footer_help.jsp?token=LISTLS_SM&back_button=true" + "", out, false);
if ("true".equals(request.getAttribute("javax.servlet.forward.seen"))) return;
out.write("\r\n");

}

// Stores the current page URL in an adminReferer cookie scoped to the /instance/ path. The
// instance name is escaped with escapeJs because it sits inside a single-quoted literal.
out.write("\r\n\r\n<script language=JavaScript>\r\ndocument.cookie='adminReferer=' + window.location.href + '; path=/");
out.print(escapeJs(sinstance));
out.write("/';\r\n</SCRIPT>\r\n</form>\r\n\r\n</BODY>\r\n</HTML>\r\n\r\n");
} catch (Throwable t) {
			// Clears any partial HTML still in the buffer so the error output does not mix with
			// it. When no page context was ever created, the error is wrapped in a
			// ServletException instead.
			if (out != null && out.getBufferSize() != 0)
			out.clearBuffer();
			if (pageContext != null) pageContext.handlePageException(t);
			else throw new ServletException(t);
			}
		 finally {
		// _tag is always null here, so no tags are released. releasePageContext returns the
		// context to the factory on every path, including the early returns after a forward.
		_jspx_releaseTags(_tag, null);
		if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
		}
	}
	/**
	 * Walks up from parent through getParent until reaching stopAt or null, releasing each tag on
	 * the way. Exceptions from release are ignored, so one failing tag does not stop the rest from
	 * being released.
	 */
	private static void _jspx_releaseTags(Tag parent, Tag stopAt) {
		Tag tag = null;
		while (parent != stopAt && parent != null) {
			tag = parent;
			parent = parent.getParent();
			try {tag.release();} catch (Exception _tagReleaseException) {}
		}
	}
	
}
