/* Stand-in for the sign-in filter's provider hook: a class named in url.<n>.providers of
 * SERVER_HOME/conf/iam-security.properties; it runs before the request goes on and refuses it by
 * throwing a RuntimeException. */
package com.adventnet.iam.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface SecurityProvider {

	void authorize(HttpServletRequest request, HttpServletResponse response, ActionRule rule);
}
