/*
 * Declares authorisation checks made through an integration service. One returns a permission
 * value object built from the user, resource, path and query parameters, origin, token and service
 * name; the other returns a boolean for deleting a presentation.
 */
package com.zoho.show.integration.api;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.integration.common.IntegResourceInfo;
import com.zoho.show.integration.common.vo.ShowIntegrationPermissionVO;

import java.util.Map;

public interface ShowIntegrationAPI {

    ShowIntegrationPermissionVO authoriseByIntegService(UserInfo userInfo, IntegResourceInfo resourceData,Map<String,String> pathParam,String origin,String authToken,String serviceName,Map<String, String> queryParam) throws Exception;

    boolean authoriseDeletePresByIntegService(String docId,IntegResourceInfo resourceData,String userUUID, String userUUIDIdentityType);
}
