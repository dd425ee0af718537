/*
 * Holds organization flags together with an optional nested LicenseVO and RebrandingVO. toJsonObj
 * writes the four flags every time and nests each child's own JSON only when that child is set, so
 * the output grows from these fields alone.
 */
package com.zoho.show.server.common.vo;

import org.json.JSONObject;

public class OrgVO {

    private Long zoid = -1L;
    private boolean rebrandingEnabled = false;
    private boolean logoEnabled = false;
    /**
     * Defaults to true, unlike the two other flags, so an org counts as paid until
     * setPaidOrg(false) is called.
     */
    private boolean isPaidOrg = true;
    private RebrandingVO rebrandingDetails = null;
    private LicenseVO licenseDetails = null;

    public Long getZoid() {
        return zoid;
    }

    public void setZoid(Long zoid) {
        this.zoid = zoid;
    }

    public boolean isRebrandingEnabled() {
        return rebrandingEnabled;
    }

    public void setRebrandingEnabled(boolean rebrandingEnabled) {
        this.rebrandingEnabled = rebrandingEnabled;
    }

    public boolean isLogoEnabled() {
        return logoEnabled;
    }

    public void setLogoEnabled(boolean logoEnabled) {
        this.logoEnabled = logoEnabled;
    }

    public RebrandingVO getRebrandingDetails() {
        return rebrandingDetails;
    }

    public void setRebrandingDetails(RebrandingVO rebrandingDetails) {
        this.rebrandingDetails = rebrandingDetails;
    }

    public LicenseVO getLicenseDetails() {
        return licenseDetails;
    }

    public void setLicenseDetails(LicenseVO licenseDetails) {
        this.licenseDetails = licenseDetails;
    }

    public JSONObject toJsonObj() {
        JSONObject orgDetailsObj = new JSONObject();
        orgDetailsObj.put("zoid", zoid);
        orgDetailsObj.put("is_rebranding_enabled", rebrandingEnabled);
        orgDetailsObj.put("is_logo_enabled", logoEnabled);
        orgDetailsObj.put("is_paid_org", isPaidOrg);
        // Left out, not written as null, when no license was attached, so readers must treat
        // license_details as optional.
        if(licenseDetails != null) {
            orgDetailsObj.put("license_details", licenseDetails.toJsonObj());
        }
        if(rebrandingDetails != null) {
            orgDetailsObj.put("rebranding_details", rebrandingDetails.toJsonObj());
        }
        return orgDetailsObj;
    }

    public String toString() {
        return toJsonObj().toString();
    }

    public boolean isPaidOrg() {
        return isPaidOrg;
    }

    public void setPaidOrg(boolean isPaidOrg) {
        this.isPaidOrg = isPaidOrg;
    }

}
