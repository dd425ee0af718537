/* Stand-in for the old HTTPClient library's connection to one host: hands on to
 * java.net.HttpURLConnection, with the library's process-wide proxy, per-host proxy exceptions,
 * default timeout and cookie store. */
package HTTPClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HTTPConnection {

	private static volatile String proxyHost;
	private static volatile int proxyPort;
	private static final Set<String> NO_PROXY = ConcurrentHashMap.newKeySet();
	private static volatile int defaultTimeout;

	private final URL base;
	private int timeout;
	private NVPair[] defaultHeaders;
	private boolean allowUserInteraction = true;
	private String authorization;

	public HTTPConnection(URL url) {
		this.base = url;
		this.timeout = defaultTimeout;
	}

	public static void setProxyServer(String host, int port) {
		proxyHost = host;
		proxyPort = port;
	}

	public static void dontProxyFor(String host) {
		NO_PROXY.add(host.toLowerCase());
	}

	public static void doProxyFor(String host) {
		NO_PROXY.remove(host.toLowerCase());
	}

	public static void setDefaultTimeout(int millis) {
		defaultTimeout = millis;
	}

	public void setDefaultHeaders(NVPair[] headers) {
		this.defaultHeaders = headers;
	}

	public void setAllowUserInteraction(boolean allow) {
		this.allowUserInteraction = allow;
	}

	public void setTimeout(int millis) {
		this.timeout = millis;
	}

	/** Credentials sent with every request of this connection (the realm is not checked). */
	public void addBasicAuthorization(String realm, String user, String password) {
		this.authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
	}

	public HTTPResponse Get(String file, String query, NVPair[] headers) throws IOException {
		String target = file;
		if (query != null && !query.isEmpty()) {
			target = file + (file.contains("?") ? "&" : "?") + query;
		}
		URL url = new URL(base, target);
		boolean useProxy = proxyHost != null && !NO_PROXY.contains(url.getHost().toLowerCase());
		HttpURLConnection conn = (HttpURLConnection) (useProxy ? url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)))
				: url.openConnection());
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setAllowUserInteraction(allowUserInteraction);
		if (useProxy && AuthorizationInfo.getBasicAuthorization(proxyHost, proxyPort) != null) {
			conn.setRequestProperty("Proxy-Authorization", AuthorizationInfo.getBasicAuthorization(proxyHost, proxyPort));
		}
		if (authorization != null) {
			conn.setRequestProperty("Authorization", authorization);
		}
		setHeaders(conn, defaultHeaders);
		setHeaders(conn, headers);
		URI uri;
		try {
			uri = url.toURI();
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
		for (Map.Entry<String, List<String>> cookie : CookieModule.COOKIES.get(uri, conn.getRequestProperties()).entrySet()) {
			if (!cookie.getValue().isEmpty()) {
				conn.setRequestProperty(cookie.getKey(), String.join("; ", cookie.getValue()));
			}
		}
		int status = conn.getResponseCode();
		String reason = conn.getResponseMessage();
		CookieModule.COOKIES.put(uri, conn.getHeaderFields());
		InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
		byte[] data = null;
		if (in != null) {
			// The whole body is read before Get returns, whereas the library's response reads it
			// on demand.
			try (InputStream body = in) {
				data = body.readAllBytes();
			}
		}
		conn.disconnect();
		return new HTTPResponse(status, reason, data);
	}

	private static void setHeaders(HttpURLConnection conn, NVPair[] headers) {
		if (headers != null) {
			for (NVPair header : headers) {
				conn.setRequestProperty(header.getName(), header.getValue());
			}
		}
	}
}
