/*
 * Hands out three integration beans through a shared instance from getInstance. The workspace DB
 * bean is looked up with a dbSpace, while the analytics and integration beans are looked up by
 * name alone.
 */
package com.zoho.show.server.db.api;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.show.integration.api.ShowIntegrationAPI;
import com.zoho.show.integration.common.db.api.ShowWorkSpaceDbAPI;
import com.zoho.show.integration.zanalytics.api.ZAnalyticsAPI;

public class ShowWorkSpacesAPI {
    public static ShowWorkSpacesAPI getInstance() {
        if (api == null) {
            api = new ShowWorkSpacesAPI();
        }
        return api;
    }

    public ShowWorkSpaceDbAPI getShowWorkSpaceDbAPI(String dbSpace) throws Exception{
        return (ShowWorkSpaceDbAPI)BeanUtil.lookup("ShowWorkSpaceDbAPI", dbSpace);
    }

    /**
     * Nothing is cached here: every call runs BeanUtil.lookup again, unlike the no-argument
     * getters in ShowCommonDefaultAPI.
     */
    public ZAnalyticsAPI getZAnalyticsAPI() throws Exception{
        return (ZAnalyticsAPI)BeanUtil.lookup("ZAnalyticsAPI");
    }

    public ShowIntegrationAPI getShowIntegrationAPI() throws Exception {
        return (ShowIntegrationAPI)BeanUtil.lookup("ShowIntegrationAPI");
    }

    private static ShowWorkSpacesAPI api = null;
}
