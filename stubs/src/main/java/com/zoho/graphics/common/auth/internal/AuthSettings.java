/*
 * Stand-in for the graphics library's auth settings: hands out the program's UserUtil,
 * UserInfoAPI and CryptoInterface classes configured per referrer in the user-classes file
 * (see UserClassUtil). One instance of each class is made and shared.
 */
package com.zoho.graphics.common.auth.internal;

import com.zoho.graphics.common.auth.util.UserClassUtil;
import com.zoho.graphics.common.crypto.CryptoInterface;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.user.UserInfoAPI;
import com.zoho.graphics.common.user.UserUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AuthSettings {

	private static final Map<String, Object> INSTANCES = new ConcurrentHashMap<>();
	private static final SecurityWrapper SECURITY_WRAPPER = new SecurityWrapper();

	/** The user class of the current request's user context. */
	public static UserUtil getUserClass() {
		return getUserClass(ApplicationContext.getUserContext());
	}

	public static UserUtil getUserClass(int referrer) {
		return (UserUtil) instance(referrer, "className");
	}

	public static UserInfoAPI getUserInfoAPI() {
		return getUserInfoAPI(ApplicationContext.getUserContext());
	}

	public static UserInfoAPI getUserInfoAPI(int referrer) {
		return (UserInfoAPI) instance(referrer, "userInfoAPI");
	}

	public static CryptoInterface getCryptoClass() {
		return (CryptoInterface) instance(ApplicationContext.getUserContext(), "cryptoClass");
	}

	public static SecurityWrapper getSecurityWrapper() {
		return SECURITY_WRAPPER;
	}

	private static Object instance(int referrer, String kind) {
		Map entry = (Map) UserClassUtil.userClasses.get(referrer);
		if (entry == null || entry.get(kind) == null) {
			entry = (Map) UserClassUtil.userClasses.get("default");
		}
		if (entry == null || entry.get(kind) == null) {
			throw new IllegalStateException("No " + kind + " configured for referrer " + referrer);
		}
		String className = (String) entry.get(kind);
		return INSTANCES.computeIfAbsent(className, name -> {
			try {
				return Class.forName(name).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create " + name, e);
			}
		});
	}
}
