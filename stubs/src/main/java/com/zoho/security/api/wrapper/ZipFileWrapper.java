/*
 * Stand-in for the security library's checked zip file: opens the zip and applies the rule.
 * Entries whose names leave the archive (absolute or "..") are always left out; entries with a
 * blocked extension or a known content type matching the blocked pattern are left out under
 * "sanitize", and make any other action refuse the zip; more entries than allowed refuse it.
 */
package com.zoho.security.api.wrapper;

import com.zoho.security.validator.zip.ZSecZipEntry;
import com.zoho.security.validator.zip.ZipSanitizerRule;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipFileWrapper {

	private final ZipFile zipFile;
	private final Map<String, ZSecZipEntry> entries = new LinkedHashMap<>();

	public ZipFileWrapper(File file, ZipSanitizerRule rule) throws IOException {
		zipFile = new ZipFile(file);
		try {
			int count = 0;
			for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				if (rule != null && ++count > rule.getMax_files_count()) {
					throw new ZipException("Zip holds more than " + rule.getMax_files_count() + " entries");
				}
				String name = entry.getName();
				if (name.startsWith("/") || name.startsWith("\\") || name.contains("..")) {
					continue;
				}
				if (rule != null && isBlocked(name, rule)) {
					if ("sanitize".equalsIgnoreCase(rule.getAction())) {
						continue;
					}
					throw new ZipException("Blocked zip entry " + name);
				}
				entries.put(name, new ZSecZipEntry(entry));
			}
		} catch (IOException e) {
			zipFile.close();
			throw e;
		}
	}

	private static boolean isBlocked(String name, ZipSanitizerRule rule) {
		int dot = name.lastIndexOf('.');
		String extn = (dot < 0) ? "" : name.substring(dot + 1).toLowerCase();
		if (rule.getBlockedExtensions() != null) {
			for (String blocked : rule.getBlockedExtensions()) {
				if (blocked.equalsIgnoreCase(extn)) {
					return true;
				}
			}
		}
		String contentType = URLConnection.guessContentTypeFromName(name);
		return contentType != null && rule.getBlockedContentTypes() != null && rule.getBlockedContentTypes().matcher(contentType).matches();
	}

	public Enumeration<ZSecZipEntry> entries() {
		return Collections.enumeration(entries.values());
	}

	/** The entry of that name, or null when the zip has none (or it was left out). */
	public ZSecZipEntry getEntry(String name) {
		return entries.get(name);
	}

	/** The entry's content, or null for no entry. */
	public InputStream getInputStream(ZSecZipEntry entry) throws IOException {
		return entry == null ? null : zipFile.getInputStream(entry.getZipEntry());
	}

	public void close() throws IOException {
		zipFile.close();
	}
}
