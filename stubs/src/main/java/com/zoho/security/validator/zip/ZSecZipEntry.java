/* Stand-in for the security library's checked zip entry. */
package com.zoho.security.validator.zip;

import java.util.zip.ZipEntry;

public class ZSecZipEntry {

	private final ZipEntry entry;

	public ZSecZipEntry(ZipEntry entry) {
		this.entry = entry;
	}

	public String getName() {
		return entry.getName();
	}

	public boolean isDirectory() {
		return entry.isDirectory();
	}

	public ZipEntry getZipEntry() {
		return entry;
	}
}
