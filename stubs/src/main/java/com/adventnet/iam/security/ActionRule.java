/* Stand-in for the sign-in filter's action rule: one operation of a URL rule, read from
 * SERVER_HOME/conf/iam-security.properties (url.<n>.action.<m>.param / .value / .apiscope). */
package com.adventnet.iam.security;

public class ActionRule {

	private final String operationParam;
	private final String operationValue;
	private final String apiScope;

	public ActionRule(String operationParam, String operationValue, String apiScope) {
		this.operationParam = operationParam;
		this.operationValue = operationValue;
		this.apiScope = apiScope;
	}

	public String getOperationParam() {
		return operationParam;
	}

	public String getOperationValue() {
		return operationValue;
	}

	public String getAPIScope() {
		return apiScope;
	}

	@Override
	public String toString() {
		return "ActionRule[" + operationParam + "=" + operationValue + ", scope=" + apiScope + "]";
	}
}
