/*
 * Carries an optional rebranding domain name and turns it into JSON, with an empty object when no
 * domain is set.
 */
package com.zoho.show.server.common.vo;

import org.json.JSONObject;

public class RebrandingVO {

    private String domainName = null;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public JSONObject toJsonObj() {
        JSONObject rebrandingInfoObj = new JSONObject();
        // Without this check a null name would give the same empty object, since org.json drops
        // null values.
        if(domainName != null) {
            rebrandingInfoObj.put("domainname", domainName);
        }
        return rebrandingInfoObj;
    }

    public String toString() {
        return toJsonObj().toString();
    }

}
