/* Stand-in for the team-drive client's resource record: a map of upper-case keys (RESOURCE_ID,
 * NAME, OWNER, CREATOR, RESOURCE_TYPE, STATUS, PARENT_ID, SPACE_ID, EXTRA_PROP...) with typed
 * getters that accept numbers or their text. */
package com.zoho.zfsng.client;

import java.util.Map;

public class ResourceInfo {

	private final Map<String, Object> data;

	public ResourceInfo(Map<String, Object> data) {
		this.data = data;
	}

	/** The live map behind this record. */
	public Map<String, Object> getData() {
		return data;
	}

	public String getProperty(String key) {
		Object value = data.get(key);
		return value == null ? null : String.valueOf(value);
	}

	private int getInt(String key) {
		String value = getProperty(key);
		return value == null || value.isEmpty() ? -1 : Integer.parseInt(value);
	}

	private long getLong(String key) {
		String value = getProperty(key);
		return value == null || value.isEmpty() ? -1L : Long.parseLong(value);
	}

	public String getResourceId() {
		return getProperty("RESOURCE_ID");
	}

	public String getName() {
		return getProperty("NAME");
	}

	public String getOwner() {
		return getProperty("OWNER");
	}

	public String getCreator() {
		return getProperty("CREATOR");
	}

	public String getModifiedBy() {
		return getProperty("MODIFIED_BY");
	}

	public String getParentId() {
		return getProperty("PARENT_ID");
	}

	public String getExtension() {
		return getProperty("EXTENSION");
	}

	public String getExtraProperties() {
		return getProperty("EXTRA_PROP");
	}

	public String getSpaceId() {
		return getProperty("SPACE_ID");
	}

	public int getResourceType() {
		return getInt("RESOURCE_TYPE");
	}

	public int getStatus() {
		return getInt("STATUS");
	}

	public int getServiceType() {
		return getInt("SERVICE_TYPE");
	}

	public long getScope() {
		return getLong("SCOPE");
	}

	public long getCreatedTime() {
		return getLong("CREATED_TIME");
	}

	public long getStatusChangeTime() {
		return getLong("STATUS_CHANGE_TIME");
	}

	public long getLastOpenedTime() {
		return getLong("LAST_OPENED_TIME");
	}

	public boolean isFavorite() {
		return Boolean.parseBoolean(getProperty("FAVORITE"));
	}

	@Override
	public String toString() {
		return "ResourceInfo" + data;
	}
}
