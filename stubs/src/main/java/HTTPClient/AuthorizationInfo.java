/* Stand-in for the old HTTPClient library's credential store: Basic credentials per host and port,
 * sent to a proxy server with these host and port. */
package HTTPClient;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AuthorizationInfo {

	private static final Map<String, String> BASIC = new ConcurrentHashMap<>();

	public static void addBasicAuthorization(String host, int port, String realm, String user, String password) {
		// The realm is ignored here; the library keeps credentials per realm.
		BASIC.put(host.toLowerCase() + ":" + port, "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
	}

	static String getBasicAuthorization(String host, int port) {
		return BASIC.get(host.toLowerCase() + ":" + port);
	}
}
