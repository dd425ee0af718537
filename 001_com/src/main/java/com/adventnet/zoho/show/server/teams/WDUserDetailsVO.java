/*
 * Carries one user's team drive details (team id, org type, admin flags, space name, role and
 * license) and renders them as a JSON object with uppercase keys. Setters only store values.
 * toJson reads every getter and nests the license through LicenseVO.toJsonObj, and toString
 * returns that JSON text.
 */
package com.adventnet.zoho.show.server.teams;

import com.zoho.show.server.common.vo.LicenseVO;

import org.json.JSONObject;

public class WDUserDetailsVO {

    private String teamId = null;
    /**
     * The -1 in zsoid, orgType and role marks a value not yet set; it reaches the JSON as -1
     * unless a setter replaces it.
     */
    private Long zsoid = -1l;
    private int orgType = -1;
    private boolean currentUserAdmin = false;
    private boolean currentUserSuperAdmin = false;
    private boolean lastViewed = false;
    private boolean preferred = false;
    private String spaceName = null;
    private int role = -1;
    private String superAdminContact = null;
    /**
     * The license starts as an empty LicenseVO so toJson can call toJsonObj without a prior set.
     * Passing null to setLicenseDetails makes toJson throw NullPointerException.
     */
    private LicenseVO licenseDetails = new LicenseVO();

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public Long getZsoid() {
        return zsoid;
    }

    public void setZsoid(Long zsoid) {
        this.zsoid = zsoid;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public boolean isCurrentUserAdmin() {
        return currentUserAdmin;
    }

    public void setCurrentUserAdmin(boolean currentUserAdmin) {
        this.currentUserAdmin = currentUserAdmin;
    }

    public boolean isCurrentUserSuperAdmin() {
        return currentUserSuperAdmin;
    }

    public void setCurrentUserSuperAdmin(boolean currentUserSuperAdmin) {
        this.currentUserSuperAdmin = currentUserSuperAdmin;
    }

    public boolean isLastViewed() {
        return lastViewed;
    }

    public void setLastViewed(boolean lastViewed) {
        this.lastViewed = lastViewed;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getSuperAdminContact() {
        return superAdminContact;
    }

    public void setSuperAdminContact(String superAdminContact) {
        this.superAdminContact = superAdminContact;
    }

    public LicenseVO getLicenseDetails() {
        return licenseDetails;
    }

    public void setLicenseDetails(LicenseVO licenseDetails) {
        this.licenseDetails = licenseDetails;
    }

    /**
     * org.json drops a key when put with a null value, so a null teamId, zsoid, spaceName or
     * superAdminContact is left out of the result rather than written as null.
     */
    public JSONObject toJson() {
        JSONObject wdUserDetails = new JSONObject();
        wdUserDetails.put("TEAM_ID", getTeamId());
        wdUserDetails.put("ZSOID", getZsoid());
        wdUserDetails.put("ORG_TYPE", getOrgType());
        wdUserDetails.put("IS_CURRENT_USER_ADMIN", isCurrentUserAdmin());
        wdUserDetails.put("IS_CURRENT_USER_SUPER_ADMIN", isCurrentUserSuperAdmin());
        wdUserDetails.put("IS_LAST_VIEWED", isLastViewed());
        wdUserDetails.put("IS_PREFERRED", isPreferred());
        wdUserDetails.put("SPACE_NAME", getSpaceName());
        wdUserDetails.put("ROLE", getRole());
        wdUserDetails.put("SUPER_ADMIN_CONTACT", getSuperAdminContact());
        wdUserDetails.put("LICENSE_DETAILS", getLicenseDetails().toJsonObj());
        return wdUserDetails;
    }

    @Override
    public String toString() {
        // Builds a new JSON object on each call, so the text always reflects the current field
        // values.
        return toJson().toString();
    }
}
