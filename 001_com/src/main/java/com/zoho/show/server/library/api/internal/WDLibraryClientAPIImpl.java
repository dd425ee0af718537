/*
 * Answers library-client questions by calling TeamDriveUtil. It checks whether the current user
 * belongs to an org with a qualifying active license, whether the user is a valid org member, and
 * which active members match a search. isValidClientZSOID builds on getActiveOrgsForUser, which
 * caches the current user's team list in Redis as JSON text. isMemberOfClientOrg builds on
 * getUserList. Member searches send a search string that starts with a digit to the ZUID lookup
 * and any other string to the text query, and they keep only ACTIVE members as maps of zuid and
 * unescaped display_name.
 */
package com.zoho.show.server.library.api.internal;

import com.adventnet.zoho.show.server.teams.TeamDriveUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.util.RedisUtil;
import com.zoho.show.server.library.api.LibraryClientAPI;
import com.zoho.show.server.library.util.LibraryReadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class WDLibraryClientAPIImpl implements LibraryClientAPI {

    private static Logger logger = Logger.getLogger(WDLibraryClientAPIImpl.class.getName());

    /**
     * Lifetime passed to RedisUtil.writeString when the active-orgs list is cached.
     */
    private static int wdRestApiCacheExpiry = 900;

    @Override
    public boolean isValidClientZSOID(String clientZSOID) throws Exception {

        logger.log(Level.INFO, "clientZOID :: {0} ", new String[] {clientZSOID});
        // The org list comes from getActiveOrgsForUser, so it may be served from the Redis cache
        // rather than fetched fresh.
        String activeOrgsForUser = getActiveOrgsForUser();
        boolean isValidOrgUser = false;
        JSONArray orgs = new JSONArray(activeOrgsForUser);
        int length = orgs.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = orgs.getJSONObject(i);
            // Ids are compared as strings, so a numeric id in the JSON still matches the
            // clientZSOID text.
            String orgId = jsonObject.get("id").toString();
            if (orgId.equals(clientZSOID)) {
                // License details are fetched only for the org that matches, not for every org in
                // the list.
                JSONObject licenseDetails = TeamDriveUtil.getTeamLicenseDetails(clientZSOID);
                if (licenseDetails != null && licenseDetails.length() > 0) {
                    String displayPlanType = licenseDetails.has("display_plan_type") ? String.valueOf(licenseDetails.get("display_plan_type"))
                            : null;
                    String displayStatus = licenseDetails.has("display_status")
                            ? String.valueOf(licenseDetails.get("display_status"))
                            : null;
                    // An org qualifies only when its plan type contains neither PERSONAL nor
                    // ESSENTIAL and its status is exactly ACTIVE. For example, plan TEAM with
                    // status ACTIVE passes, while any plan with status EXPIRED, or a missing plan
                    // type, fails.
                    if (displayPlanType != null && !displayPlanType.contains("PERSONAL") && !displayPlanType.contains("ESSENTIAL") && "ACTIVE".equals(displayStatus)) {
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
        return TeamDriveUtil.isCurrentUserValidMemberOfOrg(clientZSOID);
    }

    @Override
    public List<HashMap> getUserList(String clientIdentifier, String teamId, String searchStr) throws Exception {

        logger.log(Level.INFO, "Client ZSOID :: {0}, teamId :: {1}, search string :: {2}", new String[] { clientIdentifier, teamId, searchStr });
        List<HashMap> list = new ArrayList<>();
        // searchStr must be non-empty and non-null. charAt(0) below throws
        // StringIndexOutOfBoundsException for an empty string and NullPointerException for null.
        JSONObject wdResp;
        // A search string starting with a digit is treated as a ZUID
        if (Character.isDigit(searchStr.charAt(0))) {
            wdResp = TeamDriveUtil.searchMemberUsingZUID(teamId, searchStr);
        } else {
            wdResp = TeamDriveUtil.searchMemberUsingQueryStr(teamId, searchStr);
        }
        logger.log(Level.INFO, "Users for searchString = {0} fetched from WD successfully", new String[]{searchStr});
        // A response without a data array yields an empty list rather than an error.
        if (wdResp.has("data")) {
            JSONArray dataArray = wdResp.getJSONArray("data");
            for (int i=0; i < dataArray.length(); i++) {
                JSONObject memberAttributes = dataArray.getJSONObject(i).getJSONObject("attributes");
                String status = memberAttributes.get("status").toString();
                // Members with any status other than ACTIVE are skipped. Each member that is kept
                // becomes a map holding only zuid as a Long and display_name with its escape
                // sequences removed.
                if(status.equals("ACTIVE")) {
                    HashMap resultUser = new HashMap();
                    Long zuid = memberAttributes.getLong("zuid");
                    resultUser.put("zuid", zuid);
                    String displayName = memberAttributes.get("display_name").toString();
                    resultUser.put("display_name",EncodingUtil.removeEscapeSequences(displayName));
                    list.add(resultUser);
                }
            }
        }
        return list;
    }

    @Override
    public String getActiveOrgsForUser() throws Exception {
        String currentUserId = AuthSettings.getUserInfoAPI().getCurrentUser().getUserId();
        // The cache key is the current user's id followed by _activeOrgsForUser, so each user has
        // a separate cached org list.
        String redisKey = currentUserId+"_activeOrgsForUser";
        String redisValue = RedisUtil.readString(redisKey);
        logger.log(Level.INFO,"Successfully fetched value for Redis string key :: {0}",new String[] {redisKey});
        // A cache hit returns the stored JSON text without calling TeamDriveUtil.
        if(redisValue != null) {
            return redisValue;
        }
        JSONArray jsonArray = TeamDriveUtil.getTeamsForCurrentUser();
        logger.log(Level.INFO,"@@@@ Workdrive response for active orgs @@@@ {0}",String.valueOf(jsonArray));
        // An empty team array is not cached, so a user with no orgs causes a fresh fetch on every
        // call and receives "[]".
        if(jsonArray.length() > 0){
            RedisUtil.writeString(currentUserId+"_activeOrgsForUser",String.valueOf(jsonArray), wdRestApiCacheExpiry);
        }
        return String.valueOf(jsonArray);
    }

    @Override
    public JSONObject getOrgInfo(String clientIdentifier) throws Exception {
        return LibraryReadUtil.getOrgInfoForWD(clientIdentifier);
    }

    @Override
    public String getOrgUsers(String clientIdentifier, String searchStr) throws Exception {
        logger.log(Level.INFO, "Client ZSOID :: {0}, teamId :: {1}, search string :: {2}", new String[] { clientIdentifier, searchStr });
        // Uses the same search and ACTIVE filtering as getUserList, but searches with
        // clientIdentifier as the team. It returns the list in Java's List and HashMap toString
        // text, not JSON.
        List<HashMap> list = new ArrayList<HashMap>();
        JSONObject wdResp;
        if (Character.isDigit(searchStr.charAt(0))) {
            wdResp = TeamDriveUtil.searchMemberUsingZUID(clientIdentifier, searchStr);
        } else {
            wdResp = TeamDriveUtil.searchMemberUsingQueryStr(clientIdentifier, searchStr);
        }
        logger.log(Level.INFO, "users for WD : {0}", new String[] {wdResp.toString()});
        if (wdResp.has("data")) {
            JSONArray dataArray = wdResp.getJSONArray("data");
            for (int i=0; i < dataArray.length(); i++) {
                JSONObject memberAttributes = dataArray.getJSONObject(i).getJSONObject("attributes");
                String status = memberAttributes.get("status").toString();
                if(status.equals("ACTIVE")) {
                    HashMap resultUser = new HashMap();
                    Long zuid = memberAttributes.getLong("zuid");
                    resultUser.put("zuid", zuid);
                    String displayName = memberAttributes.get("display_name").toString();
                    resultUser.put("display_name",EncodingUtil.removeEscapeSequences(displayName));
                    list.add(resultUser);
                }
            }
        }
        return list.toString();
    }

    @Override
    public boolean isMemberOfClientOrg(String clientIdentifier, String teamId, String zuid) throws Exception {
        logger.log(Level.INFO, "Client ZSOID :: {0}, teamId :: {1}, zuid :: {2}", new String[] { clientIdentifier, teamId, zuid });
        // The zuid itself is used as the search string, so a zuid that starts with a digit takes
        // the ZUID lookup. The search runs within teamId, and clientIdentifier is only logged.
        List<HashMap> userList = getUserList(clientIdentifier, teamId, zuid);
        Iterator itr = userList.iterator();
        while(itr.hasNext()) {
            HashMap userInfo = (HashMap) itr.next();
            if (userInfo.containsKey("zuid")) {
                String userZUID = String.valueOf(userInfo.get("zuid"));
                // Compares strings because the list stores zuid as a Long while the parameter is a
                // String. For example, Long 42 becomes "42" and matches a zuid of "42".
                if (zuid.equals(userZUID)) {
                    return true;
                }
            }
        }
        return false;
    }
}
