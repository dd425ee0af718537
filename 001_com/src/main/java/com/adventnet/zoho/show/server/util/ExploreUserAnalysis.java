/*
 * Records a slide layout usage event as a Creator form entry. It reads form, slideType, layoutId
 * and count from a JSON string, builds the form's API URL from the configured domain and account,
 * fetches an OAuth access token from configured client credentials, and posts the three layout
 * fields inside a data object. Failures during the token fetch and the post are logged, not
 * thrown.
 */
package com.adventnet.zoho.show.server.util;

import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.OAuthUtil;
import com.zoho.show.server.util.InternalEndpointsUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ExploreUserAnalysis {

	public static Logger logger = Logger.getLogger(ShowUserAnalysis.class.getName());

	public static void addUserActionToCreator(String jsonStr) throws Exception {
		
		// Parsing and the four get calls run before the try block, so bad JSON or a missing key
		// throws to the caller; numeric values become strings, so a count of 3 is sent as "3".
		JSONObject json = new JSONObject(jsonStr);
		String formType =  json.get("form").toString();
		String slideType =  json.get("slideType").toString();
		String layoutId =  json.get("layoutId").toString();
		String count =  json.get("count").toString();
		
		logger.log(Level.INFO, "Adding a record in creator ::: form ::: {0}", new String[] {formType});
		String applicationName = null;
		String formName = null;
		String targetURL = null;
		String creatorDomain = InternalEndpointsUtil.getCreatorDomain();
		String accountName = ConfigurationUtil.getProperty("CreatorAccountName");
		// Only this form type, in any letter case, sets the application, form name and URL; for
		// any other type they stay null.
		if(formType.equalsIgnoreCase("ExploreUserAnalysis")) {
			applicationName = "exploreuseranalysis";
			formName = "ExploreUserAnalysis";
			
			targetURL = "https://"+creatorDomain+"/api/v2/"+accountName+"/"+applicationName+"/form/"+formName;
		}
		
		try {
            String accessToken = OAuthUtil.generateAccessToken(Configuration.getString("CREATOR_CLIENT_ID"), Configuration.getString("CREATOR_CLIENT_SECRET"), Configuration.getString("CREATOR_REFRESH_TOKEN"), Configuration.getString("accounts.internal.domain"));
           
            JSONObject object = new JSONObject();
            object.put("SLIDE_TYPE", slideType);
            object.put("LAYOUT_ID", layoutId);
            object.put("LAYOUT_COUNT", count);
            
            JSONObject data = new JSONObject();
            data.put("data", object);
            
            JSONObject  header =  new JSONObject();
            header.put("accessToken", accessToken);
            header.put("contentType", "application/json");
			
			
            // The token and content type travel in a JSON object passed as the third argument to
            // executePost.
            String resp = WPHTTPClient.executePost(targetURL, data.toString(), header);
            logger.log(Level.INFO, "Creator URL :: {0} client portal details {1}", new String[] {targetURL, resp});
        } catch (Exception exp) {
            logger.log(Level.SEVERE,
            		"Exception while add records:: formType : {0}, Exception : {1}, SlideType : {2}, Layout_id : {3}, layout_count : {4}",
                    new String[] {formType, IOUtil.getExceptionAsString(exp), slideType, layoutId, count});
        }
	}
	
}
