/*
 * Holds a version id with an optional last saved version number; the one-argument constructor
 * leaves lastSavedVersion null until setLastSavedVersion is called.
 */
package com.zoho.show.server.vo;

public class VersionVO {

	Long versionId;
	Integer lastSavedVersion;
	
	public VersionVO(Long versionId, Integer lastSavedVersion) {
		this.lastSavedVersion = lastSavedVersion;
		this.versionId = versionId;
	}
	
	public Long getVersionId() {
		return versionId;
	}
	
	public VersionVO(Long versionId) {
		this.versionId = versionId;
	}
	
	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

	public Integer getLastSavedVersion() {
		return lastSavedVersion;
	}

	public void setLastSavedVersion(Integer lastSavedVersion) {
		this.lastSavedVersion = lastSavedVersion;
	}
}
