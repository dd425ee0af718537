/*
 * Runs a JDK HttpServer on the loopback address and calls executeGetWithStatus against it,
 * checking that a 200 reply comes back as a map of status code and body and that a 500 reply
 * throws.
 */
package com.adventnet.zoho.show.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ShowAPIHTTPClientTest {

	/** A GET without query parameters is sent, and its status and body come back. */
	@Test
	void getWithoutParameters() throws Exception {
		// Port 0 lets the system pick a free port, and the URL reads it back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/info", exchange -> {
			byte[] body = "{\"name\":\"deck\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			Map response = ShowAPIHTTPClient.executeGetWithStatus("http://127.0.0.1:" + server.getAddress().getPort() + "/info", null, "Bearer", null);
			assertEquals(200, response.get(ShowAPIHTTPClient.STATUS_CODE));
			assertEquals("{\"name\":\"deck\"}", response.get(ShowAPIHTTPClient.RESPONSE));
		} finally {
			// Stopped in finally so the port and the server thread are released even when an
			// assertion fails.
			server.stop(0);
		}
	}

	/** A GET answered with a server error fails instead of coming back as an empty response. */
	@Test
	void getAnsweredWithAnErrorFails() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/info", exchange -> {
			// A length of -1 sends the 500 with no body at all.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.start();
		try {
			assertThrows(Exception.class, () -> ShowAPIHTTPClient.executeGetWithStatus("http://127.0.0.1:" + server.getAddress().getPort() + "/info", null, "Bearer", null));
		} finally {
			server.stop(0);
		}
	}
}
