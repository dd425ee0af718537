/*
 * Lazily creates one shared instance, which looks up the bean named UserAnalysisAPI for the given
 * database space and returns it.
 */
package com.adventnet.zoho.show.server.db.api.useranalysis;

import com.adventnet.mfw.bean.BeanUtil;

public class ShowUserAnalysisAPI {

	private static ShowUserAnalysisAPI showUserAnalysisAPI= null;

	public static ShowUserAnalysisAPI getInstance(){
		if (showUserAnalysisAPI == null) {
			showUserAnalysisAPI= new ShowUserAnalysisAPI();
		}
		return showUserAnalysisAPI;
	}

	public UserAnalysisAPI getUserAnalysisAPI(String dbSpace) throws Exception{
		return (UserAnalysisAPI) BeanUtil.lookup("UserAnalysisAPI", dbSpace);
	}
}
