/* Stand-in for the sign-in filter's URL rule (url.<n>.* in SERVER_HOME/conf/iam-security.properties):
 * a path pattern (a regular expression over the path after the context path), whether a signed-in
 * user is required, the security providers to run and the action rules. */
package com.adventnet.iam.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class URLRule {

	private final String url;
	private final Pattern pattern;
	private final boolean authenticationRequired;
	private final List<String> providers;
	private final List<ActionRule> actionRules = new ArrayList<>();

	URLRule(String url, boolean authenticationRequired, List<String> providers) {
		this.url = url;
		this.pattern = Pattern.compile(url);
		this.authenticationRequired = authenticationRequired;
		this.providers = providers;
	}

	void addActionRule(ActionRule rule) {
		actionRules.add(rule);
	}

	public String getUrl() {
		return url;
	}

	public Collection<ActionRule> getAllActionRule() {
		return actionRules;
	}

	boolean matches(String path) {
		return pattern.matcher(path).matches();
	}

	boolean isAuthenticationRequired() {
		return authenticationRequired;
	}

	List<String> getProviders() {
		return providers;
	}

	/** The first action rule whose operation parameter has its value in the request (or names none). */
	ActionRule getActionRule(HttpServletRequest request) {
		for (ActionRule rule : actionRules) {
			if (rule.getOperationParam() == null || String.valueOf(rule.getOperationValue()).equals(request.getParameter(rule.getOperationParam()))) {
				return rule;
			}
		}
		return new ActionRule(null, null, null);
	}
}
