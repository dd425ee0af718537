/* Stand-in for the old HTTPClient library's cookie handling: one cookie store for every
 * HTTPConnection of the process. */
package HTTPClient;

import java.net.CookieManager;
import java.net.CookiePolicy;

public class CookieModule {

	static final CookieManager COOKIES = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	/** A null handler accepts every cookie; no other handler is used by the program. */
	public static void setCookiePolicyHandler(Object handler) {
		// A non-null handler is never consulted here, unlike the library.
		COOKIES.setCookiePolicy(handler == null ? CookiePolicy.ACCEPT_ALL : CookiePolicy.ACCEPT_ORIGINAL_SERVER);
	}

	public static void discardAllCookies() {
		COOKIES.getCookieStore().removeAll();
	}
}
