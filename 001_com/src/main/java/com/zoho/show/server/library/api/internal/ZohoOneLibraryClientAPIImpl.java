/*
 * Checks the current user's ZohoOne or Remotely org membership and looks up members of a team or
 * an org. getActiveOrgsForUser is the shared source of org data. It first reads a per-user Redis
 * entry and only calls the orgs endpoint on a miss, trying the zohoone account type and then
 * remotely. isValidClientZSOID parses that JSON to match an org id. getUserList searches a team
 * through TeamDriveUtil and keeps active members, and isMemberOfClientOrg reuses that search to
 * confirm an exact zuid match. getOrgUsers returns the service's raw user list for an org,
 * optionally narrowed by a query.
 */
package com.zoho.show.server.library.api.internal;

import com.adventnet.zoho.show.server.teams.TeamDriveUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.util.NetworkUtils;
import com.zoho.graphics.common.util.RedisUtil;
import com.zoho.graphics.common.vo.UserRequestVO;
import com.zoho.show.server.library.api.LibraryClientAPI;
import com.zoho.show.server.library.enums.LibraryClient;
import com.zoho.show.server.library.util.LibraryConstants;
import com.zoho.show.server.library.util.LibraryReadUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoOneLibraryClientAPIImpl implements LibraryClientAPI {

    private static Logger logger = Logger.getLogger(ZohoOneLibraryClientAPIImpl.class.getName());
    @Override
    public boolean isValidClientZSOID(String clientZSOID) throws Exception {
        logger.log(Level.INFO, "clientZOID :: {0} ",clientZSOID);
        String activeOrgsForUser = this.getActiveOrgsForUser();
        boolean isValidOrgUser = false;
        // The cached or fetched text must be a JSON object, or this constructor throws. Each org
        // entry must carry account_type and is_active, because get and getBoolean throw when a key
        // is absent.
        JSONObject orgJSONObject = new JSONObject(activeOrgsForUser);
        if (orgJSONObject.has("orgs")) {
            JSONArray orgs = orgJSONObject.getJSONArray("orgs");
            int length = orgs.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = orgs.getJSONObject(i);
                String account_type = (String) jsonObject.get("account_type");
                boolean is_active = jsonObject.getBoolean("is_active");
                logger.log(Level.INFO, "isActive :: {0} , account type :: {1}", new String[]{String.valueOf(is_active), account_type});
                if (is_active && (account_type.equals("zohoone") || account_type.equals("remotely"))) {
                    // The org_id is compared in its string form, so a numeric id such as 12345 in
                    // the JSON matches the argument "12345".
                    String orgId = jsonObject.get("org_id").toString();
                    if (orgId.equals(clientZSOID)) {
                        isValidOrgUser = true;
                        break;
                    }
                }
            }
        }
        return isValidOrgUser;
    }

    @Override
    public boolean isValidOrgUser(String clientZSOID) throws Exception {
        return false;
    }

    @Override
    public List<HashMap> getUserList(String clientIdentifier, String teamId, String searchStr) throws Exception {
        logger.log(Level.INFO, "Client ZSOID :: {0}, teamId :: {1}, search string :: {2}",new String[]{clientIdentifier,teamId,searchStr});

        List<HashMap> list = new ArrayList<HashMap>();

        JSONObject wdResp;
        if (Character.isDigit(searchStr.charAt(0))) {
            wdResp = TeamDriveUtil.searchMemberUsingZUID(teamId, searchStr);
        } else {
            wdResp = TeamDriveUtil.searchMemberUsingQueryStr(teamId, searchStr);
        }

        logger.log(Level.INFO, "users for WD from ZohoOne : {0}", new String[] { wdResp.toString() });

        if (wdResp.has("data")) {

            JSONArray dataArray = wdResp.getJSONArray("data");

            for(int i = 0; i < dataArray.length(); i++) {
                // Every data entry must contain an "attributes" object, or getJSONObject throws
                // and the whole search fails.
                JSONObject memberAttributes = dataArray.getJSONObject(i).getJSONObject("attributes");

                String status = memberAttributes.get("status").toString();

                // Only the exact status "ACTIVE" is kept; members in any other status are left out
                // of the result.
                if(status.equals("ACTIVE")) {
                    HashMap resultUser = new HashMap();

                    Long zuid = memberAttributes.getLong("zuid");
                    resultUser.put("zuid", zuid);

                    String displayName = memberAttributes.get("display_name").toString();
                    resultUser.put("display_name", EncodingUtil.removeEscapeSequences(displayName));

                    list.add(resultUser);
                }
            }
        }

        return list;
    }

    @Override
    public String getActiveOrgsForUser() throws Exception {
        String filter_account_type = LibraryClient.ZOHOONE.getClientName().toLowerCase();

        String currentUserId = AuthSettings.getUserInfoAPI().getCurrentUser().getUserId();
        String redisKey = currentUserId+"_activeOrgsForUser";
        String redisValue = RedisUtil.readString(redisKey);

        logger.log(Level.INFO, "Redis string key :: {0}, value :: {1}", new String[]{redisKey,redisValue});

        // A cached value counts as a hit only if the text contains "200" anywhere; any other
        // cached text leads to a fresh call.
        if ((redisValue != null) && redisValue.contains("200")) {
            return redisValue;
        }

        Map<String,String> headers = new HashMap<String,String>();
        UserRequestVO userRequestVO = ApplicationContext.getAppContext().getUserRequestDetails();
        if(userRequestVO != null){
            headers.put("Z-SIGNED_REMOTE_USER_IP", userRequestVO.getRemoteIp());
            headers.put("Z-UserAgent", userRequestVO.getUserAgent());
        }
        String mdmToken = AuthSettings.getSecurityWrapper().getMdmToken();
        if(mdmToken != null && !mdmToken.isEmpty()){
            headers.put("X-MDM-Token", mdmToken);
        }

        String executeGet = NetworkUtils.executeGet(LibraryConstants.ZOHO_ONE_API_URL + "/orgs", "filter_account_type=" + filter_account_type + "&filter_user_status=active&filter_status=active&ticket=" + AuthSettings.getUserClass().getCurrentTicket(), headers);
        logger.log(Level.INFO, "@@@@ ZohoOne response for active orgs @@@@ {0}", executeGet);
        // If the zohoone query's response lacks "200", the query is repeated with
        // filter_account_type "remotely" (REMOTELY's name lowercased), and that second response is
        // the one returned.
        if (!executeGet.contains("200")) {
            filter_account_type = LibraryClient.REMOTELY.getClientName().toLowerCase();
            executeGet = NetworkUtils.executeGet(LibraryConstants.ZOHO_ONE_API_URL + "/orgs", "filter_account_type=" + filter_account_type + "&filter_user_status=active&filter_status=active&ticket=" + AuthSettings.getUserClass().getCurrentTicket());
            logger.log(Level.INFO, "@@@@ Remotely response for active orgs @@@@ {0}", executeGet);
        }
        // Only a response containing "200" is written back to the cache, with 900 as the expiry
        // argument, so failures are refetched on the next call.
        if (executeGet.contains("200")) {
            RedisUtil.writeString(currentUserId+"_activeOrgsForUser", executeGet, 900);
        }
        return executeGet;
    }

    @Override
    public JSONObject getOrgInfo(String zohoOneZSOID) throws Exception {
        return LibraryReadUtil.getOrgInfoForZohoOne(zohoOneZSOID);
    }

	@Override
	public String getOrgUsers(String clientOrgId, String searchStr) throws Exception {
		logger.log(Level.INFO, "@@@@@@@@@@@@ zohoone url @@@@@@@ {0} with clientOrgId {1} and searchstr : {2}",
				new String[] {LibraryConstants.ZOHO_ONE_API_URL, clientOrgId, searchStr });
		String resp = null;
		if (searchStr == null) {
			resp = NetworkUtils.executeGet(LibraryConstants.ZOHO_ONE_API_URL + "/internal/serviceinteg/orgs/" + clientOrgId + "/users",
					"filter_usertype=confirmed&filter_status=active&iscsignature=" + AuthSettings.getSecurityWrapper().getServiceSignature() + "&filter_appname=show");
		} else {
			resp = NetworkUtils.executeGet(LibraryConstants.ZOHO_ONE_API_URL + "/internal/serviceinteg/orgs/" + clientOrgId + "/users",
					"filter_usertype=confirmed&filter_status=active&iscsignature=" + AuthSettings.getSecurityWrapper().getServiceSignature() + "&filter_appname=show&q=" + URLEncoder.encode(searchStr, "UTF-8"));
		}
		return resp;
	}

    @Override
    public boolean isMemberOfClientOrg(String clientIdentifier, String teamId, String zuid) throws Exception {
        logger.log(Level.INFO, "Client ZSOID :: {0}, teamId :: {1}, zuid :: {2}",new String[]{clientIdentifier,teamId,zuid});

        List<HashMap> userList = getUserList(clientIdentifier, teamId, zuid);
        Iterator itr = userList.iterator();
        while(itr.hasNext()){
            HashMap userInfo = (HashMap) itr.next();
            if (userInfo.containsKey("zuid")) {
                String userZUID = String.valueOf(userInfo.get("zuid"));
                if(zuid.equals(userZUID)){
                    return true;
                }
            }
        }
        return false;
    }
}
