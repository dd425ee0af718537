/*
 * Holds the permission result for an integration resource as nullable Boolean flags in three
 * groups: access checks, capabilities and viewing modes. Jackson serializes it to JSON. It is
 * filled either by the full constructor or field by field through the setters. toString renders
 * every flag for logging and prints null for any flag left unset.
 */
package com.zoho.show.integration.common.vo;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ShowIntegrationPermissionVO {

    /**
     * Jackson reads and writes this flag under the key authorized instead of the Java field name.
     */
    @JsonProperty("authorized")
    Boolean isAuthorized;

    /**
     * Jackson uses the key validdomain for this flag.
     */
    @JsonProperty("validdomain")
    Boolean isValidDomain;

    /**
     * Since public is a Java keyword it cannot be a field name, so the JSON key is set here.
     */
    @JsonProperty("public")
    Boolean isPublic;

    //Capabilities
    Boolean allowDownload;
    Boolean allowDuplicate;

    //Mode
    Boolean readComment;
    Boolean share;
    Boolean readOnly;
    Boolean readEdit;

    /**
     * Leaves every flag null, which lets Jackson create the object before it fills the fields from
     * JSON.
     */
    public ShowIntegrationPermissionVO() {
    }

    /**
     * Takes the nine flags in field order, and any of them may be null. The parameters
     * isAuthorised and isValidCustomDomain end up in isAuthorized and isValidDomain.
     */
    public ShowIntegrationPermissionVO(Boolean isAuthorised, Boolean isValidCustomDomain, Boolean isPublic, Boolean allowDownload, Boolean allowDuplicate, Boolean readComment, Boolean share, Boolean readOnly, Boolean readEdit) {
        this.isAuthorized = isAuthorised;
        this.isValidDomain = isValidCustomDomain;
        this.isPublic = isPublic;
        this.allowDownload = allowDownload;
        this.allowDuplicate = allowDuplicate;
        this.readComment = readComment;
        this.share = share;
        this.readOnly = readOnly;
        this.readEdit = readEdit;
    }

    public Boolean getAuthorized() {
        return isAuthorized;
    }

    public void setAuthorized(Boolean authorized) {
        isAuthorized = authorized;
    }

    public Boolean getValidDomain() {
        return isValidDomain;
    }

    public void setValidDomain(Boolean validDomain) {
        isValidDomain = validDomain;
    }

    public Boolean getPublic() {
        return isPublic;
    }

    public void setPublic(Boolean aPublic) {
        isPublic = aPublic;
    }

    public Boolean getAllowDownload() {
        return allowDownload;
    }

    public void setAllowDownload(Boolean allowDownload) {
        this.allowDownload = allowDownload;
    }

    public Boolean getAllowDuplicate() {
        return allowDuplicate;
    }

    public void setAllowDuplicate(Boolean allowDuplicate) {
        this.allowDuplicate = allowDuplicate;
    }

    public Boolean getReadComment() {
        return readComment;
    }

    public void setReadComment(Boolean readComment) {
        this.readComment = readComment;
    }

    public Boolean getShare() {
        return share;
    }

    public void setShare(Boolean share) {
        this.share = share;
    }

    public Boolean getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    public Boolean getReadEdit() {
        return readEdit;
    }

    public void setReadEdit(Boolean readEdit) {
        this.readEdit = readEdit;
    }

    @Override
    public String toString() {
        // Builds one line grouped as PERMISSION, CAPABILITIES and MODE. Appending a null Boolean
        // writes null instead of throwing. The labels use the constructor parameter names, for
        // example isAuthorised, not the JSON keys.
        StringBuilder stringBuilder = new StringBuilder()
                .append("{PERMISSION: isAuthorised = ").append(isAuthorized).append("; ")
                .append("isValidCustomDomain = ").append(isValidDomain).append("; ")
                .append("isPublic = ").append(isPublic).append("; ")
                .append("CAPABILITIES: allowDownload = ").append(allowDownload).append("; ")
                .append("allowDuplicate = ").append(allowDuplicate).append("; ")
                .append("MODE: readComment = ").append(readComment).append("; ")
                .append("share = ").append(share).append("; ")
                .append("readOnly = ").append(readOnly).append("; ")
                .append("readEdit = ").append(readEdit).append("}");
        return stringBuilder.toString();
    }
}
