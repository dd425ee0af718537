/*
 * Records one user action as a record in a remote form-based app over its REST API. The JSON input
 * becomes a map, and the form type chooses the app, the form and the fields of the record. An
 * access token is then obtained from a stored refresh token, and the record is posted as {"data":
 * {...}}. Missing input keys throw to the caller, while failures during the token request or the
 * post are only logged.
 */
package com.adventnet.zoho.show.server.util;

import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.util.OAuthUtil;
import com.zoho.show.server.util.InternalEndpointsUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Util class to interact with 3rd party service creator
 */
public class ShowUserAnalysis {
    public static Logger logger = Logger.getLogger(ShowUserAnalysis.class.getName());

    /**
     * Method to get app name, form name, targetURL into which record needs to be added and
     * get field key-value pair to add a record.
     * @param jsonStr accepts jsonString which having multiple (key, value) pairs
     * @throws Exception Throws Exception if any runtime and invalid json object exists
     */
    public static void addUserActionToCreator(String jsonStr) throws Exception {

        // userId, date, action and form must all be present, because a missing key gives null and
        // toString throws here, outside the try, so the error reaches the caller.
        Map map = JSONUtil.toMap(jsonStr);
        String userId = map.get("userId").toString();
        String date = map.get("date").toString();
        String action = map.get("action").toString();
        String formType = map.get("form").toString();
        logger.log(Level.INFO, "Adding a record in creator:::: form {0}  action {1}", new String[]{formType, action});
        String applicationName = null;
        String formName = null;
        String targetURL = null;
        String creatorDomain = InternalEndpointsUtil.getCreatorDomain();
        String accountName = ConfigurationUtil.getProperty("CreatorAccountName");

        JSONObject object = new JSONObject();
        // Form types are compared ignoring case, and an unknown type leaves the record empty and
        // the app and form names null.
        if (formType.equalsIgnoreCase("ShowUserAnalysis")) {
            String create = "0";
            String publish = "0";
            String broardcast = "0";
            String share = "0";

            // A known action, compared ignoring case, sets exactly one flag to "1". For example,
            // "publish" gives CREATE "0", PUBLISH "1", BROARDCAST "0" and SHARE "0", and any other
            // action leaves all four at "0".
            if (action.equalsIgnoreCase("CREATE"))
                create = "1";
            else if (action.equalsIgnoreCase("PUBLISH"))
                publish = "1";
            else if (action.equalsIgnoreCase("BROARDCAST"))
                broardcast = "1";
            else if (action.equalsIgnoreCase("SHARE"))
                share = "1";
            applicationName = "showuseranalysis";
            formName = "ShowUserAnalysis";
            object.put("USER_ID", userId);
            object.put("DATE_field", date);
            object.put("CREATE", create);
            object.put("PUBLISH", publish);
            object.put("BROARDCAST", broardcast);
            object.put("SHARE", share);
        } else if (formType.equalsIgnoreCase("NewUserStats")) {
            // This form also needs zoid and requestURL in the input, and the action value is
            // stored as the referring service.
            String zoid = map.get("zoid").toString();
            String requestURL = map.get("requestURL").toString();
            applicationName = "newshowusers";
            formName = "NewShowUsers";
            object.put("USER_ID", userId);
            object.put("DATE_field", date);
            object.put("REFERER_SERVICE", action);
            object.put("ZOID", zoid);
            object.put("REQUEST_URL", requestURL);
        } else if (formType.equalsIgnoreCase("RemoteApiStats")) {
            // Only the REMOTEAPI action fills this form, with a count of one per call.
            if (action.equalsIgnoreCase("REMOTEAPI")) {
                String apiKey = map.get("apiKey").toString();
                applicationName = "remoteapistats";
                formName = "RemoteAPIStats";
                object.put("API_KEY", apiKey);
                object.put("DATE_field", date);
                object.put("COUNT_field", "1");
            }
        } else if (formType.equalsIgnoreCase("NewUIUserStats")) {
            // The app name for this form comes from configuration rather than being fixed.
            applicationName = ConfigurationUtil.getProperty("NewUIShowUserAppName");
            formName = "NewUIShowUsers";
            object.put("USER_ID", userId);
            object.put("DATE_field", date);
        }

        try {
            // For example, with account a and form type ShowUserAnalysis the path ends in
            // /api/v2/a/showuseranalysis/form/ShowUserAnalysis.
            targetURL = "https://"+ creatorDomain +"/api/v2/" + accountName + "/" + applicationName + "/form/" + formName;
            // A new access token is requested on every call, using the configured client id,
            // secret and refresh token against the accounts domain.
            String accessToken = OAuthUtil.generateAccessToken(Configuration.getString("CREATOR_CLIENT_ID"),
                    Configuration.getString("CREATOR_CLIENT_SECRET"),
                    Configuration.getString("CREATOR_REFRESH_TOKEN"),
                    Configuration.getString("accounts.internal.domain"));
            JSONObject param = new JSONObject();
            param.put("data", object);
            JSONObject header = new JSONObject();
            header.put("accessToken", accessToken);
            header.put("contentType", "application/json");
            String response = WPHTTPClient.executePost(targetURL, param.toString(), header);
            logger.log(Level.INFO, "Response from creator : {0} ", response);
        } catch (Exception exp) {
            // The exception is logged with form type, action and user id and is not rethrown, so
            // the caller is not told that the record was not added.
            exp.printStackTrace();
            logger.log(Level.SEVERE, "Exception while add records:: formType : {0}, action : {1}, userId : {2}, Exception : {3}", new String[]{formType, action, userId, IOUtil.getExceptionAsString(exp)});
        }

    }
}
