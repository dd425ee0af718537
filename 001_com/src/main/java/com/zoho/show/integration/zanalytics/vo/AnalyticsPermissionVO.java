/*
 * Carries the permission answer for an analytics resource as primitive flags, a role number and an
 * error message. The six-argument constructor normalizes a denied result: it clears every flag,
 * sets the role to -1 and sets the message to Permission Denied. The seven-argument constructor
 * copies its values as given. The setters change fields afterwards without any such normalization.
 */
package com.zoho.show.integration.zanalytics.vo;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AnalyticsPermissionVO {

    boolean hasPermission;
    boolean canDownload;
    boolean canDuplicate;

    /**
     * Jackson reads and writes this flag under the key owner.
     */
    @JsonProperty("owner")
    boolean isOwner;

    /**
     * Since public is a Java keyword, the JSON key is given here.
     */
    @JsonProperty("public")
    boolean isPublic;

    /**
     * Set to -1 by the six-argument constructor when permission is denied; otherwise the caller
     * supplies it.
     */
    int userRole;

    String errorMessage;

    /**
     * Leaves every boolean false, userRole 0 and errorMessage null, which are Java's field
     * defaults.
     */
    public AnalyticsPermissionVO () {

    }

    /**
     * Copies all seven values without checks, so a hasPermission of false can still carry true
     * capability flags.
     */
    public AnalyticsPermissionVO(boolean hasPermission, boolean canDownload, boolean canDuplicate, boolean isOwner, boolean isPublic, int userRole, String errorMessage) {
        this.hasPermission = hasPermission;
        this.canDownload = canDownload;
        this.canDuplicate = canDuplicate;
        this.isOwner = isOwner;
        this.isPublic = isPublic;
        this.userRole = userRole;
        this.errorMessage = errorMessage;
    }


    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Example: new AnalyticsPermissionVO(false, true, true, true, true, 2) yields all flags false,
     * userRole -1 and errorMessage Permission Denied. With true as the first argument the other
     * values are kept and errorMessage stays null.
     */
    public AnalyticsPermissionVO(boolean hasPermission, boolean canDownload, boolean canDuplicate, boolean isOwner, boolean isPublic, int userRole) {
        if (!hasPermission) {
            this.hasPermission = false;
            this.canDownload = false;
            this.canDuplicate = false;
            this.isOwner = false;
            this.isPublic = false;
            this.userRole = -1;
            this.errorMessage = "Permission Denied";
        } else {
            this.hasPermission = hasPermission;
            this.canDownload = canDownload;
            this.canDuplicate = canDuplicate;
            this.isOwner = isOwner;
            this.isPublic = isPublic;
            this.userRole = userRole;
        }
    }

    public boolean isCanDuplicate() {
        return canDuplicate;
    }

    public void setCanDuplicate(boolean canDuplicate) {
        this.canDuplicate = canDuplicate;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    /**
     * Changes only hasPermission; the other flags and errorMessage stay as they were.
     */
    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }
}
