/* Stand-in for the graphics library's stream helpers: copy, read and save streams and files. */
package com.zoho.graphics.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class IOStreamUtils {

	private static final int BUFFER_SIZE = 8192;

	/** Copies the stream into the output and closes both. */
	public static void write(InputStream is, OutputStream os) throws IOException {
		write(is, os, true);
	}

	/** Copies the stream into the output; the output is always closed, the input only when closeInput is set. */
	public static void write(InputStream is, OutputStream os, boolean closeInput) throws IOException {
		try {
			copy(is, os);
			os.flush();
		} finally {
			try {
				os.close();
			} finally {
				if (closeInput) {
					is.close();
				}
			}
		}
	}

	/** Writes the bytes to the output and closes it. */
	public static void write(byte[] bytes, OutputStream os) throws IOException {
		try {
			os.write(bytes);
			os.flush();
		} finally {
			os.close();
		}
	}

	private static long copy(InputStream is, OutputStream os) throws IOException {
		byte[] buf = new byte[BUFFER_SIZE];
		long total = 0;
		int n;
		while ((n = is.read(buf)) != -1) {
			os.write(buf, 0, n);
			total += n;
		}
		return total;
	}

	/** Reads the whole stream and closes it. */
	public static byte[] getBytes(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			copy(is, bos);
			return bos.toByteArray();
		} finally {
			is.close();
		}
	}

	/** Reads up to len leading bytes and pushes them back, so the stream still starts at its first byte. */
	public static byte[] getBytes(PushbackInputStream is, int len) throws IOException {
		byte[] buf = new byte[len];
		int read = 0;
		while (read < len) {
			int n = is.read(buf, read, len - read);
			if (n == -1) {
				break;
			}
			read += n;
		}
		if (read > 0) {
			is.unread(buf, 0, read);
		}
		if (read == len) {
			return buf;
		}
		byte[] part = new byte[read];
		System.arraycopy(buf, 0, part, 0, read);
		return part;
	}

	/** Counts the bytes left in the stream, reading it to its end without closing it. */
	public static long getSize(InputStream is) throws IOException {
		byte[] buf = new byte[BUFFER_SIZE];
		long total = 0;
		int n;
		while ((n = is.read(buf)) != -1) {
			total += n;
		}
		return total;
	}

	/** The stream's content as UTF-8 text. */
	public static String getContentAsString(InputStream is, boolean closeStream) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			copy(is, bos);
			return new String(bos.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			if (closeStream) {
				is.close();
			}
		}
	}

	/** The file's content as UTF-8 text. */
	public static String readFile(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	/** The stream's content as UTF-8 text; the stream is closed. */
	public static String readFile(InputStream is) throws IOException {
		return getContentAsString(is, true);
	}

	/** Writes the stream into dir/name (or name alone when dir is empty), creating the folder. */
	public static void saveBinaryFile(String dir, String name, ByteArrayInputStream bis) throws IOException {
		File file = (dir == null || dir.isEmpty()) ? new File(name) : new File(dir, name);
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		write(bis, new FileOutputStream(file), true);
	}

	/** The part of the name after its last dot, or null when there is none. */
	public static String getFileExtn(String fileName) {
		if (fileName == null) {
			return null;
		}
		int dot = fileName.lastIndexOf('.');
		if (dot < 0 || dot == fileName.length() - 1) {
			return null;
		}
		return fileName.substring(dot + 1);
	}

	/** The image MIME type for a file name or bare extension, or null when it is not an image. */
	public static String getImageContentType(String imageName) {
		if (imageName == null) {
			return null;
		}
		String extn = getFileExtn(imageName);
		extn = (extn == null ? imageName : extn).toLowerCase();
		switch (extn) {
			case "jpg":
			case "jpeg":
			case "jpe":
				return "image/jpeg";
			case "png":
				return "image/png";
			case "gif":
				return "image/gif";
			case "bmp":
				return "image/bmp";
			case "tif":
			case "tiff":
				return "image/tiff";
			case "svg":
				return "image/svg+xml";
			case "webp":
				return "image/webp";
			case "ico":
				return "image/x-icon";
			case "wmf":
				return "image/x-wmf";
			case "emf":
				return "image/x-emf";
			default:
				String type = URLConnection.guessContentTypeFromName("x." + extn);
				return (type != null && type.startsWith("image/")) ? type : null;
		}
	}

	/** Loads a properties file. */
	public static Properties getPropertiesFromFile(String path) throws IOException {
		Properties props = new Properties();
		try (InputStream is = new FileInputStream(path)) {
			props.load(is);
		}
		return props;
	}
}
