/*
 * Stand-in for the admin server's part: it served the pages under /<instance>/ and put the
 * INSTANCE_NAME parameter on each request from that first path segment. A request for
 * /<instance>/<name>.jsp reaches <name>.jsp with INSTANCE_NAME=<instance> unless it gives one; the
 * scripts the pages load beside them, /<instance>/<name>.js, reach <name>.js.
 */
package adminserver;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class InstancePathFilter implements Filter {

    public void init(FilterConfig config) {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        String path = ((HttpServletRequest) request).getServletPath();
        String[] parts = path.split("/");
        if (parts.length != 3 || !parts[2].matches(".+\\.jsp?")) {
            chain.doFilter(request, response);
            return;
        }
        String target = "/" + parts[2];
        if (request.getParameter("INSTANCE_NAME") == null)
            target += "?INSTANCE_NAME=" + URLEncoder.encode(parts[1], "UTF-8");
        request.getRequestDispatcher(target).forward(request, response);
    }

    public void destroy() {
    }
}
