/* Stand-in for the IP location service (https://<internaliplocation.show.internal.domain>/getipinfo
 * ?type=json&ip=..., served by RemoteServices): answers {"IP", "COUNTRY_NAME", "REGION"} of the first
 * IPv4 network of conf/iplocation.properties (<network>/<prefix length>=<country>|<region>) that
 * holds the address, or {"IP"} alone when none does. */
package com.adventnet.mfw.remote;

import com.sun.net.httpserver.HttpExchange;
import com.zoho.sas.container.AppResources;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.json.JSONObject;

class IPLocationAPI implements RemoteServices.Handler {

	public void serve(HttpExchange ex) throws Exception {
		String ip = RemoteServices.query(ex).get("ip");
		Properties networks = new Properties();
		try (InputStream in = Files.newInputStream(new File(AppResources.getProperty("server.home"), "conf/iplocation.properties").toPath())) {
			networks.load(in);
		}
		JSONObject answer = new JSONObject().put("IP", ip);
		long address = ipv4(ip);
		for (String network : networks.stringPropertyNames()) {
			String[] cidr = network.split("/");
			long mask = (0xffffffffL << (32 - Integer.parseInt(cidr[1]))) & 0xffffffffL;
			if (address >= 0 && (address & mask) == (ipv4(cidr[0]) & mask)) {
				String[] place = networks.getProperty(network).split("\\|");
				answer.put("COUNTRY_NAME", place[0]).put("REGION", place.length > 1 ? place[1] : "");
			}
		}
		RemoteServices.sendJson(ex, 200, answer);
	}

	/** The dotted IPv4 address as a number, -1 for anything else. */
	private static long ipv4(String ip) {
		String[] parts = String.valueOf(ip).split("\\.");
		long value = 0;
		try {
			for (String part : parts) {
				int b = Integer.parseInt(part);
				if (b < 0 || b > 255 || parts.length != 4) {
					return -1;
				}
				value = (value << 8) | b;
			}
		} catch (NumberFormatException e) {
			return -1;
		}
		return value;
	}
}
