/* Stand-in for the accounts service's close-account helper: the kinds of close-account handlers. */
package com.zoho.accounts;

public class CloseAccountUtil {

	public enum HandlerType {
		ORG, USER
	}
}
