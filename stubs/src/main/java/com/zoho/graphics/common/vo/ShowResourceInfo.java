/* Stand-in for the graphics library's file-system resource details. */
package com.zoho.graphics.common.vo;

import java.util.HashMap;
import java.util.Map;

public class ShowResourceInfo {

	private String resourceId;
	private int resourceType;
	private String name;
	private String owner;
	private String creator;
	private long createdTime;
	private int status;
	private String modifiedBy;
	private long statusChangeTime;
	private String parentId;
	private int serviceType;
	private String extension;
	private int scope;
	private long lastOpenedTime;
	private String extraProperties;
	private boolean favorite;
	private String spaceId;
	private Map<String, Object> data = new HashMap<>();

	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	public int getResourceType() { return resourceType; }
	public void setResourceType(int resourceType) { this.resourceType = resourceType; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getOwner() { return owner; }
	public void setOwner(String owner) { this.owner = owner; }
	public String getCreator() { return creator; }
	public void setCreator(String creator) { this.creator = creator; }
	public long getCreatedTime() { return createdTime; }
	public void setCreatedTime(long createdTime) { this.createdTime = createdTime; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public String getModifiedBy() { return modifiedBy; }
	public void setModifiedBy(String modifiedBy) { this.modifiedBy = modifiedBy; }
	public long getStatusChangeTime() { return statusChangeTime; }
	public void setStatusChangeTime(long statusChangeTime) { this.statusChangeTime = statusChangeTime; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public int getServiceType() { return serviceType; }
	public void setServiceType(int serviceType) { this.serviceType = serviceType; }
	public String getExtension() { return extension; }
	public void setExtension(String extension) { this.extension = extension; }
	public int getScope() { return scope; }
	public void setScope(int scope) { this.scope = scope; }
	public long getLastOpenedTime() { return lastOpenedTime; }
	public void setLastOpenedTime(long lastOpenedTime) { this.lastOpenedTime = lastOpenedTime; }
	public String getExtraProperties() { return extraProperties; }
	public void setExtraProperties(String extraProperties) { this.extraProperties = extraProperties; }
	public boolean isFavorite() { return favorite; }
	public void setFavorite(boolean favorite) { this.favorite = favorite; }
	public String getSpaceId() { return spaceId; }
	public void setSpaceId(String spaceId) { this.spaceId = spaceId; }
	/** Every field of the resource, by its upper-case name. */
	public Map<String, Object> getData() { return data; }
	public void setData(Map data) { this.data = data; }
}
