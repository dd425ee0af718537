/*
 * Starts a loopback JDK HttpServer that records the raw request body and answers with a small
 * JSON, then sends remoteUpload to it and searches the recorded multipart text for the field name,
 * the file name and the file bytes.
 */
package com.adventnet.zoho.show.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class WPHTTPClientTest {

	/** A multipart upload posts the file, with its name, beside the text fields. */
	@Test
	void remoteUploadSendsTheFile() throws Exception {
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/upload", exchange -> {
			// The whole body is read before the response is sent, so it is all in received by the
			// time remoteUpload returns.
			received.write(exchange.getRequestBody().readAllBytes());
			byte[] body = "{\"gdocId\":\"g1\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			Map response = new WPHTTPClient().remoteUpload("http://127.0.0.1:" + server.getAddress().getPort() + "/upload", "deck.zslides",
					"slide bytes".getBytes(StandardCharsets.UTF_8), new String[] {"fname"}, new String[] {"Deck"}, new HashMap<>());
			assertEquals(true, response.get(WPHTTPClient.STATUS));
			String posted = received.toString(StandardCharsets.UTF_8);
			// The parallel arrays pair each field name with its value; only the name's presence in
			// a Content-Disposition header is checked.
			assertTrue(posted.contains("name=\"fname\""));
			assertTrue(posted.contains("filename=\"deck.zslides\""));
			assertTrue(posted.contains("slide bytes"));
		} finally {
			server.stop(0);
		}
	}
}
