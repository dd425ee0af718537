/* Stand-in for the team-drive preview engine: a picture is its own preview, so its content is
 * stored as the extracted image of the version; other files get no preview. */
package com.zoho.zfsng.client;

import com.zoho.zfsng.exception.ZFSException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ZPreview {

	private static final List<String> PICTURES = Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "webp", "svg");

	public static boolean generatePreview(String owner, String rid, String versionId, int pageCount, boolean force, int priority) throws ZFSException {
		JSONObject rec = LocalDrive.require(rid);
		String extension = rec.optString("EXTENSION").toLowerCase();
		if (!PICTURES.contains(extension)) {
			return false;
		}
		try (InputStream in = ZohoFS.getResourceContentAsStream(owner, rid, "-1", extension)) {
			return ZohoFS.addOrUpdateExtractedImage(owner, rid, versionId, in, extension);
		} catch (IOException e) {
			throw new ZFSException("F900", "Cannot read " + rid, e);
		}
	}
}
