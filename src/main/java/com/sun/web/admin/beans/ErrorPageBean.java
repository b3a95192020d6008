/*
 * Subclasses inherit returnError, which writes a complete HTML document of its own to the given
 * writer and then flushes that writer.
 */
package com.sun.web.admin.beans;

import java.io.PrintWriter;

/**
 * Base of the beans whose pages stop with an error page of their own.
 */
public abstract class ErrorPageBean {

    /** Writes a page with the message and a link to go on from. */
    public void returnError(String message, String link, PrintWriter writer) {
        writer.println("<HTML>\n<BODY BGCOLOR=\"#ffffff\">\n<FONT SIZE=\"3\" FACE=\"PrimaSans BT, Verdana, sans-serif\">");
        writer.println("<P><B>" + message + "</B></P>");
        writer.println("<P><A HREF=\"" + link + "\">Continue</A></P>");
        writer.println("</FONT>\n</BODY>\n</HTML>");
        // Flushing pushes the page through the writer even if the caller writes nothing more.
        writer.flush();
    }
}
