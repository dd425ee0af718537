/* Stand-in for the sign-in service's servlet filter: signs every request in as the user of the
 * local account settings, finds the URL rule of SERVER_HOME/conf/iam-security.properties that
 * matches the path, refuses a request that needs a user when nobody is signed in (a valid
 * iscsignature parameter stands for a service of this server), runs the rule's security providers
 * and then lets the request go on. A provider refuses by throwing; the answer is 403 with the
 * exception's message (the error code). */
package com.adventnet.iam.security;

import com.adventnet.iam.IAMUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SecurityFilter implements Filter {

	private static final Logger LOGGER = Logger.getLogger(SecurityFilter.class.getName());

	private final Map<String, SecurityProvider> providers = new ConcurrentHashMap<>();

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		SecurityFilterProperties.getInstance("ROOT");
	}

	private SecurityProvider getProvider(String className) {
		return providers.computeIfAbsent(className, name -> {
			try {
				return (SecurityProvider) Class.forName(name).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create security provider " + name, e);
			}
		});
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		SecurityUtil.setCurrentRequest(request);
		IAMUtil.signIn();
		try {
			String path = request.getRequestURI().substring(request.getContextPath().length());
			URLRule rule = SecurityFilterProperties.getInstance("ROOT").getURLRule(path);
			if (rule != null) {
				if (rule.isAuthenticationRequired() && IAMUtil.getCurrentUser() == null
						&& !SecurityUtil.isValidSignature(request.getParameter("iscsignature"))) {
					response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Sign-in required");
					return;
				}
				ActionRule actionRule = rule.getActionRule(request);
				for (String provider : rule.getProviders()) {
					try {
						getProvider(provider).authorize(request, response, actionRule);
					} catch (RuntimeException e) {
						LOGGER.log(Level.INFO, "Request {0} refused by {1}: {2}", new Object[] { path, provider, e.getMessage() });
						response.sendError(HttpServletResponse.SC_FORBIDDEN, e.getMessage());
						return;
					}
				}
			}
			chain.doFilter(request, response);
		} finally {
			IAMUtil.signOut();
			SecurityUtil.setCurrentRequest(null);
		}
	}

	@Override
	public void destroy() {
		providers.clear();
	}
}
