/* Stand-in for the team-drive client's audit API: user events go to the local store's audit log. */
package com.zoho.zfsng.client;

import com.zoho.zfsng.exception.ZFSException;

import org.json.JSONObject;

public class AuditAPI {

	AuditAPI() {
	}

	public boolean logUserEvent(String owner, String rid, String resourceType, String action, String zid, int serviceType, String details, String product)
			throws ZFSException {
		LocalDrive.audit(new JSONObject().put("action", action).put("rid", rid).put("owner", owner).put("resourceType", resourceType).put("by", zid)
				.put("serviceType", serviceType).put("details", details).put("product", product));
		return true;
	}
}
