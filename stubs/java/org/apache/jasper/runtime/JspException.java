/*
 * Stand-in for the old Jasper runtime's JspException. The one served jar that holds it,
 * tomcat:jasper-runtime 4.0.4, brings its own older HttpJspBase and JspRuntimeLibrary, which clash
 * with the container's Jasper. The compiled pages name it only in the throws clause of _jspx_init.
 */
package org.apache.jasper.runtime;

/**
 * A plain checked exception that carries only a message and extends Exception directly.
 */
public class JspException extends Exception {

    public JspException(String message) {
        super(message);
    }
}
