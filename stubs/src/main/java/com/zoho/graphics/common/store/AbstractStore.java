/* Stand-in for the graphics library's store base settings: the file service name and the key-service token for encrypted stores, set at start-up. */
package com.zoho.graphics.common.store;

public abstract class AbstractStore {

	public static String serviceName;

	public static String earOAuthRefreshToken;
}
