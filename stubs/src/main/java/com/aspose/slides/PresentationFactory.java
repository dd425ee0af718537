/*
 * Stand-in for the presentation library's factory: tells the format of a file from its bytes.
 * OLE2 files are PowerPoint 97-2003 (encrypted when their "Current User" record says so) or
 * encrypted OOXML packages; zip files are told by the main part of [Content_Types].xml or, for
 * OpenDocument, by their mimetype entry.
 */
package com.aspose.slides;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class PresentationFactory {

	static final int PPT = 1, PPS = 2, PPTX = 3, PPSX = 4, ODP = 5, POTX = 6, PPTM = 7, PPSM = 8, POTM = 9, UNKNOWN = 255;

	private static final PresentationFactory INSTANCE = new PresentationFactory();

	public static PresentationFactory getInstance() {
		return INSTANCE;
	}

	public IPresentationInfo getPresentationInfo(InputStream is) {
		try {
			byte[] bytes = is.readAllBytes();
			int[] info = detect(bytes);
			boolean encrypted = info[1] != 0;
			return new IPresentationInfo() {
				public int getLoadFormat() {
					return info[0];
				}

				public boolean isEncrypted() {
					return encrypted;
				}

				public boolean isPasswordProtected() {
					return encrypted;
				}
			};
		} catch (IOException e) {
			throw new PptReadException("The file could not be read", e);
		}
	}

	/** {load format, 1 when encrypted else 0}. */
	static int[] detect(byte[] bytes) throws IOException {
		if (bytes.length >= 8 && (bytes[0] & 0xFF) == 0xD0 && (bytes[1] & 0xFF) == 0xCF && (bytes[2] & 0xFF) == 0x11 && (bytes[3] & 0xFF) == 0xE0) {
			try (POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(bytes))) {
				DirectoryNode root = fs.getRoot();
				if (root.hasEntry("EncryptionInfo") && root.hasEntry("EncryptedPackage")) {
					return new int[] {PPTX, 1};
				}
				if (root.hasEntry("PowerPoint Document")) {
					return new int[] {PPT, isEncryptedPpt(root) ? 1 : 0};
				}
			}
			return new int[] {UNKNOWN, 0};
		}
		if (bytes.length >= 4 && bytes[0] == 'P' && bytes[1] == 'K' && bytes[2] == 3 && bytes[3] == 4) {
			try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(bytes))) {
				ZipEntry entry;
				while ((entry = zis.getNextEntry()) != null) {
					if (entry.getName().equals("[Content_Types].xml")) {
						return new int[] {ooxmlFormat(new String(zis.readAllBytes(), StandardCharsets.UTF_8)), 0};
					}
					if (entry.getName().equals("mimetype")) {
						String mime = new String(zis.readAllBytes(), StandardCharsets.US_ASCII).trim();
						return new int[] {mime.startsWith("application/vnd.oasis.opendocument.presentation") ? ODP : UNKNOWN, 0};
					}
				}
			}
		}
		return new int[] {UNKNOWN, 0};
	}

	/** The "Current User" record holds 0xF3D1C4DF instead of 0xE391C05F when the file is encrypted. */
	private static boolean isEncryptedPpt(DirectoryNode root) throws IOException {
		if (!root.hasEntry("Current User")) {
			return false;
		}
		try (DocumentInputStream dis = root.createDocumentInputStream("Current User")) {
			byte[] head = new byte[16];
			if (dis.read(head) < 16) {
				return false;
			}
			long token = (head[12] & 0xFFL) | (head[13] & 0xFFL) << 8 | (head[14] & 0xFFL) << 16 | (head[15] & 0xFFL) << 24;
			return token == 0xF3D1C4DFL;
		}
	}

	private static int ooxmlFormat(String contentTypes) {
		if (contentTypes.contains("presentationml.slideshow.main+xml")) {
			return PPSX;
		}
		if (contentTypes.contains("presentationml.template.main+xml")) {
			return POTX;
		}
		if (contentTypes.contains("presentationml.presentation.main+xml")) {
			return PPTX;
		}
		if (contentTypes.contains("ms-powerpoint.slideshow.macroEnabled.main+xml")) {
			return PPSM;
		}
		if (contentTypes.contains("ms-powerpoint.template.macroEnabled.main+xml")) {
			return POTM;
		}
		if (contentTypes.contains("ms-powerpoint.presentation.macroEnabled.main+xml")) {
			return PPTM;
		}
		return UNKNOWN;
	}
}
