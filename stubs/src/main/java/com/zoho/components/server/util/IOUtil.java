/* Stand-in for the shared components' IO helpers: exception stack traces as text, file and properties reading. */
package com.zoho.components.server.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class IOUtil {

	public static String getExceptionAsString(Throwable t) {
		if (t == null) {
			return "null";
		}
		StringWriter sw = new StringWriter();
		try (PrintWriter pw = new PrintWriter(sw)) {
			t.printStackTrace(pw);
		}
		return sw.toString();
	}

	public static String readFile(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	/** Loads a properties file, read as UTF-8. */
	public static Properties loadProperties(String path) throws IOException {
		Properties props = new Properties();
		try (InputStream is = new FileInputStream(path)) {
			props.load(new java.io.InputStreamReader(is, StandardCharsets.UTF_8));
		}
		return props;
	}
}
