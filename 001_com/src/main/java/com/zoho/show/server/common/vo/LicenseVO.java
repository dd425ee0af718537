/*
 * Holds one license record as plain fields, with -1 and null as the "not set" values for ids,
 * expiry, product type and text. Values are set through setters by callers such as LicenseUtil and
 * read back through getters or through toJsonObj, which writes a fixed subset under snake-case or
 * short keys. lastViewed, displayServiceType and the suspended, essentials and personal edition
 * flags never reach the JSON.
 */
package com.zoho.show.server.common.vo;

import org.json.JSONObject;

public class LicenseVO {

    private String teamUID = null;
    /**
     * -1 until a caller stores an organization id; LicenseUtil leaves it at -1 for a private
     * resource space.
     */
    private Long zsoid = -1L;
    private boolean active = false;
    private boolean trialLicense = false;
    private Long ownerzuid = -1L;
    private Long expiryDate = -1L;
    private String subscriptionType = null;
    /**
     * -1 means no product was chosen; LicenseUtil stores 0, 1, 2 or an integration's own type.
     */
    private int productType = -1;
    private boolean lastViewed = false;
    /**
     * A stored flag, separate from LicenseUtil.isPaidLicense, which works from active, trial and
     * the three plan flags instead.
     */
    private boolean paidLicense = false;
    /**
     * Defaults to true, unlike OrgVO's logo flag, which defaults to false.
     */
    private boolean logoEnabled = true;
    private String licenseStatus = null;
    private String displayServiceType = null;
    /**
     * Read by LicenseUtil.isPaidLicense; a suspended license is never counted as paid there.
     */
    private boolean isSuspendedLicense = false;
    private boolean isEssentialsPlan = false;
    private boolean isPersonalEdition = false;

    public String getTeamUID() {
        return teamUID;
    }

    public void setTeamUID(String teamUID) {
        this.teamUID = teamUID;
    }

    public Long getZsoid() {
        return zsoid;
    }

    public void setZsoid(Long zsoid) {
        this.zsoid = zsoid;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Long getOwnerzuid() {
        return ownerzuid;
    }

    public void setOwnerzuid(Long ownerzuid) {
        this.ownerzuid = ownerzuid;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public boolean isTrialLicense() {
        return trialLicense;
    }

    public void setTrialLicense(boolean trialLicense) {
        this.trialLicense = trialLicense;
    }

    public boolean isLastViewed() {
        return lastViewed;
    }

    public void setLastViewed(boolean lastViewed) {
        this.lastViewed = lastViewed;
    }

    public boolean isPaidLicense() {
        return paidLicense;
    }

    public void setPaidLicense(boolean paidLicense) {
        this.paidLicense = paidLicense;
    }

    public boolean isLogoEnabled() {
        return logoEnabled;
    }

    public void setLogoEnabled(boolean logoEnabled) {
        this.logoEnabled = logoEnabled;
    }

    public void setLicenseStatus(String licenseStatus) {
        this.licenseStatus = licenseStatus;
    }

    public String getLicenseStatus() {
        return licenseStatus;
    }

    public void setDisplayServiceType(String displayServiceType) {
        this.displayServiceType = displayServiceType;
    }

    public String getDisplayServiceType() {
        return displayServiceType;
    }

    public JSONObject toJsonObj() {
        JSONObject licenseObj = new JSONObject();
        // org.json drops a key put with a null value, so teamUID and licenseStatus appear only
        // once set, while the Long fields always appear, as -1 when unset.
        licenseObj.put("zsoid", getZsoid());
        licenseObj.put("isactive", isActive());
        licenseObj.put("ownerzuid", getOwnerzuid());
        licenseObj.put("expiry", getExpiryDate());
        licenseObj.put("teamUID", getTeamUID());
        licenseObj.put("product_type", getProductType());
        licenseObj.put("is_trial_license", isTrialLicense());
        // Checked by hand, so a null subscription type never reaches put.
        if(subscriptionType != null) {
            licenseObj.put("subscriptionType", subscriptionType);
        }
        licenseObj.put("is_paid_license", isPaidLicense());
        licenseObj.put("is_logo_enabled", isLogoEnabled());
        licenseObj.put("licenseStatus", getLicenseStatus());
        return licenseObj;
    }
    
    /**
     * Builds a new JSONObject on each call, so the text carries the same fields as toJsonObj.
     */
    public String toString() {
        return toJsonObj().toString();
    }

    public boolean isSuspendedLicense() {
        return isSuspendedLicense;
    }

    public void setSuspendedLicense(boolean isSuspendedLicense) {
        this.isSuspendedLicense = isSuspendedLicense;
    }

    public boolean isEssentialsPlan() {
        return isEssentialsPlan;
    }

    public void setEssentialsPlan(boolean isEssentialsPlan) {
        this.isEssentialsPlan = isEssentialsPlan;
    }

    public boolean isPersonalEdition() {
        return isPersonalEdition;
    }

    public void setPersonalEdition(boolean isPersonalEdition) {
        this.isPersonalEdition = isPersonalEdition;
    }

}
