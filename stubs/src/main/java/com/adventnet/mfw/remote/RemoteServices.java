/*
 * Stand-in for the outside services that the program calls over https, and for the outbound proxy
 * that it fetches web fonts through: one https server on localhost (the JDK's HttpsServer) with the
 * key pair that the build makes (setting remote.keystore, under the server home), and a proxy that
 * tunnels CONNECT requests to this machine only. The container starts it as a service of
 * mfw.services. remote.port and remote.proxy.port 0 bind free ports; the settings that remote.domains
 * lists are then set to localhost:<bound port>, com.zoho.sas.proxy.port to the proxy's port, and the
 * JVM trusts the key pair (javax.net.ssl.trustStore) unless it was started with a trust store.
 * Its services, by path: /api/v1/ the team drive's REST API (com.zoho.zfsng.client.TeamDriveRestAPI),
 * /api/files.remote. Slack's file API, /crm/ the CRM, /getipinfo the IP location service,
 * /oauth/v2/token the accounts server, /api/v2/ the analytics app, /webfonts/ the static server's
 * web fonts. What they keep is under data/remote/ of the server home.
 */
package com.adventnet.mfw.remote;

import com.adventnet.mfw.service.Service;
import com.adventnet.persistence.DataObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zoho.conf.Configuration;
import com.zoho.sas.container.AppResources;
import com.zoho.zfsng.client.TeamDriveRestAPI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;

public class RemoteServices implements Service {

	private static final Logger LOGGER = Logger.getLogger(RemoteServices.class.getName());

	private HttpsServer server;
	private ServerSocket proxy;

	public void create(DataObject serviceDO) {
	}

	public void start() throws Exception {
		File keystore = new File(AppResources.getProperty("server.home"), Configuration.getString("remote.keystore"));
		String password = Configuration.getString("remote.keystore.password");
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keystore.toPath())) {
			keys.load(in, password.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Configuration.getInteger("remote.port", 0)), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/api/v1/", new TeamDriveRestAPI());
		server.createContext("/api/files.remote.", new SlackFilesAPI());
		server.createContext("/crm/", new CrmAPI());
		server.createContext("/getipinfo", new IPLocationAPI());
		server.createContext("/oauth/v2/token", new AccountsAPI());
		server.createContext("/api/v2/", new AnalyticsAPI());
		server.createContext("/webfonts/", new WebFontsAPI());
		server.start();
		if (System.getProperty("javax.net.ssl.trustStore") == null) {
			System.setProperty("javax.net.ssl.trustStore", keystore.getAbsolutePath());
			System.setProperty("javax.net.ssl.trustStorePassword", password);
		}
		String domain = "localhost:" + server.getAddress().getPort();
		for (String setting : Configuration.getString("remote.domains", "").split(",")) {
			if (!setting.trim().isEmpty()) {
				System.setProperty(setting.trim(), domain);
			}
		}

		proxy = new ServerSocket(Configuration.getInteger("remote.proxy.port", 0), 50, InetAddress.getLoopbackAddress());
		System.setProperty("com.zoho.sas.proxy.server.primary", "localhost");
		System.setProperty("com.zoho.sas.proxy.port", String.valueOf(proxy.getLocalPort()));
		Thread accept = new Thread(() -> {
			while (!proxy.isClosed()) {
				try {
					Socket client = proxy.accept();
					daemon(() -> tunnel(client));
				} catch (IOException e) {
					LOGGER.log(Level.FINE, "Proxy closed: {0}", e.getMessage());
				}
			}
		}, "remote-proxy");
		accept.setDaemon(true);
		accept.start();
		LOGGER.log(Level.INFO, "Outside services on https://{0}, proxy on localhost:{1}", new Object[] { domain, String.valueOf(proxy.getLocalPort()) });
	}

	public void stop() throws Exception {
		server.stop(0);
		proxy.close();
	}

	public void destroy() {
	}

	private static Thread daemon(Runnable work) {
		Thread t = new Thread(work, "remote-proxy-tunnel");
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** CONNECT host:port to a loopback address: answers 200 and passes the bytes both ways; any other request is refused. */
	private static void tunnel(Socket client) {
		try (Socket c = client) {
			InputStream in = c.getInputStream();
			StringBuilder head = new StringBuilder();
			while (!head.toString().endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				head.append((char) b);
			}
			String[] request = head.toString().split("\r\n")[0].split(" ");
			int colon = request[1].lastIndexOf(':');
			OutputStream out = c.getOutputStream();
			String host = colon < 0 ? "" : request[1].substring(0, colon);
			if (!request[0].equals("CONNECT") || !(host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]"))) {
				out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				return;
			}
			try (Socket target = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(request[1].substring(colon + 1)))) {
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				Thread back = daemon(() -> {
					try {
						target.getInputStream().transferTo(out);
						c.shutdownOutput();
					} catch (IOException e) {
						LOGGER.log(Level.FINE, "Tunnel closed: {0}", e.getMessage());
					}
				});
				in.transferTo(target.getOutputStream());
				target.shutdownOutput();
				back.join();
			}
		} catch (Exception e) {
			LOGGER.log(Level.FINE, "Tunnel failed: {0}", e.getMessage());
		}
	}

	// ---- helpers of the services

	/** The query's (or a form body's) parameters, decoded. */
	public static Map<String, String> params(String query) {
		Map<String, String> params = new HashMap<>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	public static Map<String, String> query(HttpExchange ex) {
		return params(ex.getRequestURI().getRawQuery());
	}

	public static String body(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The token of the Authorization header (the word after the scheme), or null. */
	public static String token(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		return auth == null || auth.indexOf(' ') < 0 ? null : auth.substring(auth.indexOf(' ') + 1).trim();
	}

	public static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void sendJson(HttpExchange ex, int status, Object json) throws IOException {
		send(ex, status, "application/json;charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A handler whose failures answer 500 and are logged. */
	public interface Handler extends HttpHandler {
		void serve(HttpExchange ex) throws Exception;

		default void handle(HttpExchange ex) throws IOException {
			try {
				serve(ex);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Request " + ex.getRequestURI() + " failed", e);
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		}
	}

	private static File store(String name) {
		return new File(AppResources.getProperty("server.home"), "data/remote/" + name + ".json");
	}

	/** The records a service keeps under a name (data/remote/<name>.json), none at first. */
	public static synchronized JSONArray read(String name) throws IOException {
		File f = store(name);
		return f.isFile() ? new JSONArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : new JSONArray();
	}

	public static synchronized void write(String name, JSONArray records) throws IOException {
		File f = store(name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), records.toString(1).getBytes(StandardCharsets.UTF_8));
	}
}
