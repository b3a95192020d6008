/*
 * Stand-in for the old Jasper runtime's JspException, which no package registry serves. The
 * compiled pages name it only in the throws clause of _jspx_init.
 */
package org.apache.jasper.runtime;

public class JspException extends Exception {

    public JspException(String message) {
        super(message);
    }
}
