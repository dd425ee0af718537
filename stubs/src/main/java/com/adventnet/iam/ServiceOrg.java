/* Stand-in for the sign-in service's service org (an org of one product, e.g. a library space). */
package com.adventnet.iam;

public class ServiceOrg {

	private Long zsoid;
	private int orgType;
	private String orgName;
	private Long createdBy;
	private boolean isCRMPushNeeded = true;

	public Long getZSOID() {
		return zsoid;
	}

	void setZSOID(Long zsoid) {
		this.zsoid = zsoid;
	}

	public int getOrgType() {
		return orgType;
	}

	void setOrgType(int orgType) {
		this.orgType = orgType;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public boolean isCRMPushNeeded() {
		return isCRMPushNeeded;
	}

	public void setIsCRMPushNeeded(boolean isCRMPushNeeded) {
		this.isCRMPushNeeded = isCRMPushNeeded;
	}
}
