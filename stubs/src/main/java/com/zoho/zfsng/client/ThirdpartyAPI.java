/* Stand-in for the team-drive client's links between resources and documents of other storages
 * (e.g. a file id of another drive), kept with the resource in the local store. */
package com.zoho.zfsng.client;

import com.zoho.zfsng.exception.ZFSException;

import org.json.JSONObject;

public class ThirdpartyAPI {

	ThirdpartyAPI() {
	}

	public boolean addThirdpartyInfo(String owner, String rid, int storageType, String storageId, String parentId, String extraInfo, long modifiedTime)
			throws ZFSException {
		synchronized (LocalDrive.class) {
			JSONObject rec = LocalDrive.require(rid);
			JSONObject links = rec.optJSONObject("_thirdparty");
			if (links == null) {
				links = new JSONObject();
				rec.put("_thirdparty", links);
			}
			links.put(String.valueOf(storageType), storageId);
			LocalDrive.save(rec);
			return true;
		}
	}

	public String getThirdpartyId(String owner, String rid, int storageType) throws ZFSException {
		JSONObject links = LocalDrive.require(rid).optJSONObject("_thirdparty");
		return links == null ? null : links.optString(String.valueOf(storageType), null);
	}

	public String getResourceIdOfThirdpartyId(String zid, int storageType, String storageId) throws ZFSException {
		for (JSONObject rec : LocalDrive.all()) {
			JSONObject links = rec.optJSONObject("_thirdparty");
			if (links != null && storageId.equals(links.optString(String.valueOf(storageType), null))) {
				return rec.getString("RESOURCE_ID");
			}
		}
		return null;
	}
}
