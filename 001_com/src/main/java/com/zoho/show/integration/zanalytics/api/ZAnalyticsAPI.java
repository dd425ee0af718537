/*
 * Declares a single call that checks a user's permission on an analytics resource and returns the
 * resulting flags.
 */
package com.zoho.show.integration.zanalytics.api;

import com.zoho.show.integration.zanalytics.vo.AnalyticsPermissionVO;

public interface ZAnalyticsAPI {
    AnalyticsPermissionVO hasPermission(String serviceOrgName, Long resourceId, String userId, String token, String domain) throws Exception;
}
