package com.zoho.show.integration.common.api;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.show.server.db.api.deliver.ShowIntegrationBroadcastAPI;
import com.adventnet.zoho.show.server.db.api.deliver.internal.ShowIntegrationBroadcastAPIImpl;

/**
 * ShowIntegrationAPI is where all show's api related to integrations, like sdk and showintegration will be present
 * 
 */

public class ShowIntegrationAPI {
	
	private static ShowIntegrationAPI api = null;
	
	public static ShowIntegrationAPI getInstance() {
		if(api == null) {
			api = new ShowIntegrationAPI();
		}
		return api;
	}
	
	/**
	 * The bean is looked up again on every call for the given DB space. The cast fails if the bean
	 * found is not an SDKAPI.
	 */
	public SDKAPI getSDKAPI(String dbSpace) throws Exception {
		return (SDKAPI) BeanUtil.lookup("SDKAPI",dbSpace);
	}
	
	
	/**
	 * Returns a new instance on every call; nothing is cached.
	 */
	public ShowIntegrationBroadcastAPI getShowIntegrationBroadcastAPI() {
		return new ShowIntegrationBroadcastAPIImpl();
	}

}
