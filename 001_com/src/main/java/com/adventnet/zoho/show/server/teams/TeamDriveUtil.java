/*
 * Wraps the remote team-drive REST API for the signed-in user. It builds authorized HTTP calls,
 * reads team, license, settings, member, file and workflow data, and turns the JSON replies into
 * maps, value objects or JSON. Most lookups start from getTeamsForCurrentUser, whose team ids feed
 * getTeamLicenseDetails and getTeamDriveOrgInfo; those two check Redis first, under the team id
 * plus a fixed suffix, and call the service only on a miss. Every request takes its ticket and
 * token type from AuthSettings for the current request, and most add request-origin headers from
 * getUserRequestInfo or getRequestParamMap. Three transports are used: raw HttpURLConnection in
 * teamDriveRestAPI, WPHTTPClient with a parameter JSON, and ShowURLConnection in invokeRestAPI.
 */
package com.adventnet.zoho.show.server.teams;

import com.adventnet.zoho.show.server.db.api.listing.ShowListingAPI;
import com.adventnet.zoho.show.server.db.api.user.ShowUserAPI;
import com.adventnet.zoho.show.server.util.WPHTTPClient;
import com.zoho.components.server.util.I18NUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.locale.info.LocaleInformation;
import com.zoho.graphics.common.locale.util.LocaleUtil;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.util.RedisUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.UserRequestVO;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.show.operations.vo.retention.DataRetentionVO;
import com.zoho.show.server.common.util.LicenseUtil;
import com.zoho.show.server.common.vo.LicenseVO;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.fs.zfs.ZFSApiUtil;
import com.zoho.show.server.library.enums.LibraryClient;
import com.zoho.show.server.network.ShowURLConnection;
import com.zoho.show.server.util.InternalEndpointsUtil;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.zfsng.client.ZohoFS;
import com.zoho.zfsng.constants.ProductType;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import webclient.action.com.zoho.show.webclient.action.image.ImageConstants;

/**
 * Every member is static, so the class keeps no per-instance state; the only shared state is the
 * Redis entries written under the key suffixes below.
 */
public class TeamDriveUtil {
	/**
	 * Each cache key is an id followed by one of these suffixes; for a team id "abc" the license
	 * entry is "abc_licenseDetails" and the org entry is "abc_teamDetails".
	 */
	private static String redisTeamLicenseSuffix = "_licenseDetails";
	private static String redisTeamDetailsSuffix = "_teamDetails";
	/**
	 * Keyed by the user's id rather than a team id; it holds the whole team array, and only
	 * getTeamsForCurrentUser(true) reads or writes it.
	 */
	private static String redisUserTeamsSuffix = "_WDTeams";
	/**
	 * searchMember writes under the org id plus this suffix whatever the query, so each search
	 * replaces the previous entry for that org.
	 */
	private static String redisTeamMemberSuffix = "_UserList";
    /**
     * Written by isCurrentUserValidMemberOfOrg with the whole current-user reply for the org.
     */
    private static String redisCurrentUserOrgDetails = "_currentuser";
	/**
	 * Expiry passed to every Redis write in this class; its unit is whatever RedisUtil.writeString
	 * takes.
	 */
	private static int tdRestApiCacheExpiry = 900;
	private static String redisTeamSettingsSuffix = "_settingsDetails";
	/**
	 * Percent-encoded '[' and ']', used by getMyMediaResources so keys such as filter[type] go out
	 * already escaped.
	 */
	private static String encodedOpenSquareBrackets = "%5B";
	private static String encodedClosedSquareBrackets = "%5D";
    public static final String STATUS   = "status";
    /**
     * Key of the capability flags object inside license attributes, read by canViewDataRetention.
     */
    private static final String CAPABILITIES = "capabilities";
	public static Logger logger = Logger.getLogger(TeamDriveUtil.class.getName());;
	
	/**
	 * Uses the live request ticket only when zuid is the signed-in user and a ticket exists. For
	 * any other user, or when there is no ticket, it uses an OAuth token read from Redis under the
	 * bare zuid. A null zuid throws at equals.
	 */
	public static ZTeamDriveRestClient getTeamDriveClient(String zuid) throws Exception {
		String wdDomain = InternalEndpointsUtil.getWorkdriveDomain("https://");

		String ticket = AuthSettings.getUserClass().getCurrentTicket();
		if (zuid.equals(AuthSettings.getUserClass().getCurrentUserInfo().getCreatorId()) && ticket != null) {
			return ZTeamDriveRequestConfig.initialize("Zoho-ticket " + ticket, wdDomain);
		} else {
			// The Redis key is the zuid itself, with no suffix, unlike the cache entries written
			// elsewhere in this class.
			String accessToken = RedisUtil.readString(zuid);
			return ZTeamDriveRequestConfig.initialize("Zoho-oauthtoken " + accessToken, wdDomain);
		}
	}
	
	/**
	 * Unlike getTeamDriveClient, the service location comes from the TD_ClientLocation
	 * configuration property, and the caller supplies the OAuth token directly.
	 */
	public static ZTeamDriveRestClient getTDClient(String accessToken) throws Exception {
		String location = ConfigurationUtil.getProperty("TD_ClientLocation");
		return ZTeamDriveRequestConfig.initialize("Zoho-oauthtoken " + accessToken, location);
	}

	/**
	 * Sort and filter are both optional. sortOrder is read only when sortBy is set, and defaults
	 * to "asc" if it is null. A filter is set only when both type and value are non-null, as
	 * one-element lists. Names missing from sortByMap or sortOrderMap pass null to the setters.
	 * Example: ("name", "x", 0, 50, null, "desc") gives offset 0, limit 50 and a name=x filter,
	 * with no sort because sortBy is null, so "desc" is ignored.
	 */
	public static QueryCriteria getQueryCriteria(String type, String value, int offset, int limit, String sortBy, String sortOrder) {
		QueryCriteria cri = new QueryCriteria();
		cri.setOffset(offset);
		cri.setLimit(limit);
		if(sortBy != null) {
			cri.setSortType(TeamDriveConstants.sortByMap.get(sortBy));
			if(sortOrder != null) {
				cri.setSortOrder(TeamDriveConstants.sortOrderMap.get(sortOrder));
			} else {
				cri.setSortOrder("asc");
			}
	
		}
		if(type != null && value != null) {
			List<String> filterType = new ArrayList<>();
			List<String> filterValue = new ArrayList<>();
			filterType.add(type);
			filterValue.add(value);
			cri.setFilterType(filterType);
			cri.setFilterValue(filterValue);	
		}
		return cri;
	}
	
	/**
	 * Returns the response body text rather than a yes/no answer: the body of a 2xx reply, the
	 * error body for any other status, "" when no stream is available, and null on any exception.
	 * The caller has to interpret the text itself.
	 */
	public static String isTeamDriveUser(String teamDriveURL, String ticket) {
		try {
			URL url = new URL(teamDriveURL);
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("GET");
	    	// Always uses the ticket scheme here, whatever the current token type is.
	    	connection.setRequestProperty("Authorization", "Zoho-ticket " + ticket);
			connection.setRequestProperty("Accept", "application/vnd.api+json,*");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setReadTimeout(60000);
			connection.setUseCaches(false);
			String responseText = "";
			int statusCode = connection.getResponseCode();
			String respMesg = connection.getResponseMessage();
			logger.log(Level.INFO,"RemoteUpload StatusCode :::: {0} msg is {1} ", new String[]{String.valueOf(statusCode),respMesg});
            // getErrorStream can return null when an error reply has no body, which is why the
            // stream is null-checked before reading.
            InputStream in = (statusCode >= 200 && statusCode <= 299) ? connection.getInputStream() : connection.getErrorStream();
			if(in != null){
				byte[] respArr = IOStreamUtils.getBytes(in);
				// The bytes are decoded with the JVM's default charset, so how non-ASCII text
				// comes out depends on that setting.
				responseText = new String(respArr);
			}
			int statusSeries = statusCode / 100;
			boolean status = statusSeries == 2;  //2xx Codes
			return responseText;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Shorthand for a POST that sends the params as a form body with no extra headers.
	 */
	public static String teamDriveRestAPI(String teamDriveURL, Map<String, String> params, String ticket) throws Exception {
		return teamDriveRestAPI(teamDriveURL, "POST", params, new HashMap(), ticket);
	}
	
	/**
	 * Sends one request and returns the body as text whatever the status code, so callers detect
	 * errors from the JSON, for example an "errors" key, and not from an exception. It returns
	 * null on any exception. Callers such as getTeamDriveOrgInfo pass the result straight to new
	 * JSONObject, so a failed call surfaces as an exception in the caller.
	 */
	public static String teamDriveRestAPI(String teamDriveURL, String method, Map<String, String> params, Map<String, String> headers, String ticket) throws Exception {
		try {
			URL url = new URL(teamDriveURL);
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			logger.log(Level.FINE,"The url is "+teamDriveURL);
			connection.setRequestMethod(method);
			// The token type chooses the Authorization scheme. Any other type sends no
			// Authorization header, and a null type throws here before the request goes out.
			String tokenType = AuthSettings.getUserClass().getCurrentTokenType();
			if(tokenType.equals("OAUTHTOKEN")){
				connection.setRequestProperty("Authorization", "Zoho-oauthtoken " + ticket);
			}
			else if(tokenType.equals("TICKET")){
				connection.setRequestProperty("Authorization", "Zoho-ticket " + ticket);
			}
			connection.setRequestProperty("Accept", "application/vnd.api+json");
			// Caller headers are applied after Accept, and setRequestProperty replaces earlier
			// values, so a caller can override Accept or even Authorization.
			for(Map.Entry<String, String> map: headers.entrySet()) {
				connection.setRequestProperty(map.getKey(), map.getValue());
			}
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setReadTimeout(60000);
			connection.setUseCaches(false);
			
			//Write the params as the request body
			if(params != null && params.size() > 0) {
				StringBuilder buff = new StringBuilder();
				for(String key:params.keySet()) {
				    buff.append("&").append(key)
				     .append("=").append(params.get(key));
				}
				String paramStr = buff.toString().substring(1);
				OutputStream os = connection.getOutputStream();
				os.write(paramStr.getBytes(StandardCharsets.UTF_8));
				os.flush();
				os.close();
			}
			
			String responseText = "";
			// getResponseCode sends the request and blocks for the reply, bounded by the 60000 ms
			// read timeout set above.
			int statusCode = connection.getResponseCode();
			String respMesg = connection.getResponseMessage();
			logger.log(Level.FINE,"RemoteUpload StatusCode :::: {0} msg is {1} ", new String[]{String.valueOf(statusCode),respMesg});
            InputStream in = (statusCode >= 200 && statusCode <= 299) ? connection.getInputStream() : connection.getErrorStream();
			if(in != null){
				byte[] respArr = IOStreamUtils.getBytes(in);
				responseText = new String(respArr);
				logger.log(Level.FINE,"The resp text is "+responseText);
			}
			int statusSeries = statusCode / 100;
			boolean status = statusSeries == 2;  //2xx Codes
			return responseText;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Uncached variant: it always asks the remote service and never touches Redis.
	 */
	public static JSONArray getTeamsForCurrentUser() throws Exception {
		return getTeamsForCurrentUser(false);
	}
	
	/**
	 * With isCache true, a Redis hit under the user id plus _WDTeams returns without a network
	 * call, and a fresh non-empty reply is stored for later. With isCache false the cache is
	 * neither read nor written. An empty or data-less reply gives an empty array and is never
	 * cached, so the next cached call asks the service again.
	 */
	public static JSONArray getTeamsForCurrentUser(boolean isCache) throws Exception {
		ZSUserInfo currentUser = AuthSettings.getUserInfoAPI().getCurrentUser();
		String currentUserZUID = currentUser.getUserId();
		JSONArray data = null;
		if(isCache) {
			String redisValue = RedisUtil.readString(currentUserZUID+redisUserTeamsSuffix);
	        if (redisValue != null) {
	        	data = new JSONArray(redisValue);
	        }
		}
        if(data == null) {
    		String targetURL = InternalEndpointsUtil.getWorkdriveDomain("https://")+"/api/v1/users/" + currentUserZUID + "/organization";
    		// The current ticket is passed for both token types; teamDriveRestAPI chooses the
    		// header scheme from the token type.
    		String jsonStrResponse = teamDriveRestAPI(targetURL, "GET", Collections.emptyMap(), TeamDriveUtil.getUserRequestInfo(), AuthSettings.getUserClass().getCurrentTicket());
    		logger.log(Level.INFO," getTeamsForCurrentUser :  userId : {0}, response : {1}",new String[]{currentUserZUID,jsonStrResponse});
    		JSONObject jsonResponse = new JSONObject(jsonStrResponse);
    		// The cast needs "data" to be an array; an object under that key throws
    		// ClassCastException instead of taking the empty-array branch.
    		if (jsonResponse.has("data") && ((JSONArray) jsonResponse.get("data")).length() > 0) {
    			data = jsonResponse.getJSONArray("data");
	            if(isCache) {
	            	RedisUtil.writeString(currentUserZUID+redisUserTeamsSuffix, data.toString(), tdRestApiCacheExpiry);
	            }
                return data;
    		}
            else{
                logger.log(Level.WARNING,"Proper json rep not recieved from workdrive for zuid : {0} , resp : {1} ######## Going to return empty object.",new String[]{currentUserZUID,jsonStrResponse});
                return new JSONArray();
            }
        }
        return data;	
    }

	
	/**
	 * Cache first: a Redis hit is parsed and returned as is. On a miss it fetches the org, keeps
	 * only data.attributes and caches that subset, so cached and fresh results have the same
	 * shape. A reply without "data" returns null and is not cached, so the next call asks the
	 * service again.
	 */
	public static JSONObject getTeamDriveOrgInfo(String teamAlphaNumericId) throws Exception {
		String redisValue = RedisUtil.readString(teamAlphaNumericId+redisTeamDetailsSuffix);
        if(redisValue == null) {
        	String teamTargetURL = InternalEndpointsUtil.getWorkdriveDomain("https://")+"/api/v1/organization/"+teamAlphaNumericId;
        	String teamJsonStr = teamDriveRestAPI(teamTargetURL, "GET", Collections.emptyMap(), TeamDriveUtil.getUserRequestInfo(), AuthSettings.getUserClass().getCurrentTicket());
    		JSONObject jsonObject = new JSONObject(teamJsonStr);
    		if(jsonObject.has("data")) {
    			JSONObject jsonObject1 = jsonObject.getJSONObject("data").getJSONObject("attributes");
    			RedisUtil.writeString(teamAlphaNumericId+redisTeamDetailsSuffix, jsonObject1.toString(), tdRestApiCacheExpiry);
    			return jsonObject1;
    		} else {
    			return null;
    		}
        } else {
        	return new JSONObject(redisValue);
        }
	}
	
	/**
	 * Needs both org info and license details; if either is null the result is null.
	 * organization_type 1 marks the personal edition, whose name is the localized label instead of
	 * the org name. owner is the license's purchased_for value turned into a string. The (int)
	 * cast requires organization_type to be stored as an Integer.
	 */
	public static Map getTeamNameandOwner(String teamAlphaNumericId) throws Exception {
		JSONObject teamDetails = getTeamDriveOrgInfo(teamAlphaNumericId);
        JSONObject licenseDetails = getTeamLicenseDetails(teamAlphaNumericId);
        Boolean isPersonalEdition = Boolean.FALSE;
        if(teamDetails != null && teamDetails.has("organization_type")) {
            isPersonalEdition = (int) teamDetails.get("organization_type") == 1;
        }
		if(teamDetails != null && licenseDetails != null) {
			Map result = new HashMap<>();
            if(isPersonalEdition){
                result.put("name",getPersonalEditionSpaceName());
            }
            else{
                result.put("name",teamDetails.get("name"));
            }
			result.put("owner",String.valueOf(licenseDetails.get("purchased_for")));
			return result;
		}
		return null;
	}
	
	/**
	 * Same cache-first pattern as getTeamDriveOrgInfo but for the license attributes, which are
	 * also logged on every call, whether from the cache or fresh. Only replies that contain "data"
	 * are cached; anything else returns null.
	 */
	public static JSONObject getTeamLicenseDetails(String teamAlphaNumId) throws Exception {
		String redisKey = teamAlphaNumId + redisTeamLicenseSuffix;
		String redisValue = RedisUtil.readString(redisKey);
		logger.log(Level.INFO,"Redis string key :: {0}, value :: {1}", new String[]{redisKey, redisValue});
		if(redisValue == null) {
			String teamLicenseTargetURL = InternalEndpointsUtil.getWorkdriveDomain("https://")+"/api/v1/teams/"+teamAlphaNumId+"/license";
			String teamLicenseJsonStr = teamDriveRestAPI(teamLicenseTargetURL, "GET", Collections.emptyMap(), TeamDriveUtil.getUserRequestInfo(), AuthSettings.getUserClass().getCurrentTicket());
			logger.log(Level.INFO,"License JSON from WD :: {0}", teamLicenseJsonStr);
			JSONObject jsonObject = new JSONObject(teamLicenseJsonStr);
			if(jsonObject.has("data")) {
				JSONObject jsonObject1 = jsonObject.getJSONObject("data").getJSONObject("attributes");
				RedisUtil.writeString(teamAlphaNumId+redisTeamLicenseSuffix, jsonObject1.toString(), tdRestApiCacheExpiry);
				return jsonObject1;
			} else {
				return null;
			}
		} else {
			return new JSONObject(redisValue);
		}
	}
	
	/**
	 * Defaults to allowed. Only a drive-backed resource whose team settings explicitly carry
	 * allow_embed_download=false turns it off; missing settings, a null reply or a missing key all
	 * keep true. The team id is resolved from the resource's creator, and getTeamSettingsDetails
	 * fetches the settings live on every call.
	 */
	public static boolean hasAdminAllowedPublicDownload(String rsrcId, int referrer) throws Exception {
		boolean hasAdminAllowedDownload = true;
    	FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
		boolean isTeamDrive = fsApi.isWorkdriveResource(rsrcId);
		if(isTeamDrive) {
			String teamId = fsApi.getTeamIdFromLicenseDetails(rsrcId, fsApi.getResourceInfo(rsrcId).getCreator());
			JSONObject teamSettingsDetails = getTeamSettingsDetails(teamId);
			if(teamSettingsDetails != null && teamSettingsDetails.has("allow_embed_download") && !teamSettingsDetails.getBoolean("allow_embed_download")) {
				 hasAdminAllowedDownload = false;
			}
		}
		return hasAdminAllowedDownload;           	
    }
	
	/**
	 * Builds one map per team whose license display_status is ACTIVE; other teams, and teams
	 * without license details, are left out. Each map holds teamId (the license's purchased_for),
	 * a display name, admin flags, edition and fixed product keys. Integration keys are added only
	 * for the four listed service types, and only when the plan type is non-null and contains
	 * neither ESSENTIALS nor Personal. The team list is fetched uncached.
	 */
	public static List<Map> getAllTeamDetailsforWDCurrentUser() throws Exception {
		JSONArray teamsForCurrentUser = getTeamsForCurrentUser();
		List<Map> WDTeams = new ArrayList<>();
		if(teamsForCurrentUser.length()>0) {
			logger.log(Level.INFO,"@@@@@@@ teams more than one , count : {0} ",teamsForCurrentUser.length());
			for(int i=0;i<teamsForCurrentUser.length();i++){
				Map wdUserProduct = new HashMap();
				JSONObject jsonObject = teamsForCurrentUser.getJSONObject(i);
				// This string id, not the numeric teamId, keys every later cache lookup for the
				// team.
				String teamAlphaNumId = jsonObject.get("id").toString();
				JSONObject highLevelAttributes = jsonObject.getJSONObject("attributes");
				logger.log(Level.INFO,"High level attributes :: {0}", highLevelAttributes);
				JSONObject teamLicenseDetails = getTeamLicenseDetails(teamAlphaNumId);
				if(teamLicenseDetails != null && teamLicenseDetails.has("display_status") && teamLicenseDetails.get("display_status").toString().equals("ACTIVE")){
					String teamId=String.valueOf(teamLicenseDetails.get("purchased_for"));
					wdUserProduct.put("teamId", teamId);
					String teamName = highLevelAttributes.get("name").toString();
                    // isPersonalEditionTeam makes its own org-info lookup, usually served from the
                    // cache; if that lookup fails it reports false, and the escaped team name is
                    // used.
                    if(isPersonalEditionTeam(teamAlphaNumId)){
                        wdUserProduct.put("name", getPersonalEditionSpaceName());
                    }
                    else{
                        // The raw name has its escape sequences and double quotes removed and is
                        // then HTML-escaped, so it can be placed in markup.
                        wdUserProduct.put("name", EncodingUtil.escapeHTMLContent(EncodingUtil.removeDoubleQuote(EncodingUtil.removeEscapeSequences(teamName))));
                    }
					//To indicate whether it is a family premium account or not.
					boolean isFamilyPremiumEdition = false;
					if(teamLicenseDetails.has("plan_type")){
						// Any plan_type other than 21 leaves the flag false; the (int) cast
						// requires the value to be stored as an Integer.
						int planType = (int)teamLicenseDetails.get("plan_type");
						isFamilyPremiumEdition = planType == 21;
					}
					wdUserProduct.put("is_family_premium_edition", isFamilyPremiumEdition);
					
					wdUserProduct.put("teamUID", teamAlphaNumId);
					// getBoolean throws if either admin flag is missing, which aborts the whole
					// list rather than skipping the team.
					wdUserProduct.put("is_current_user_admin", highLevelAttributes.getBoolean("is_current_user_admin"));
					wdUserProduct.put("is_current_user_super_admin", highLevelAttributes.getBoolean("is_current_user_super_admin"));
                    if(highLevelAttributes.has("superadmin_contact")) {
                        wdUserProduct.put("superadmin_contact", highLevelAttributes.get("superadmin_contact").toString());
                    }
					if(highLevelAttributes.has("organization_type")) {
						int orgType = highLevelAttributes.getInt("organization_type");
						// An organization_type that is not in wdSubscriptionMap stores null as the
						// edition.
						wdUserProduct.put("edition", TeamDriveConstants.wdSubscriptionMap.get(orgType));	
					}
					// Unlike plan_type there is no has() check here, so a license without
					// display_service_type throws and aborts the whole list.
					String displayServiceType = teamLicenseDetails.get("display_service_type").toString();
					
					if(displayServiceType.equals("TEAMDRIVE") || displayServiceType.equals("WORKPLACE") || (displayServiceType.equals(LibraryClient.ZOHOONE.getClientName()))
                    || displayServiceType.equals(LibraryClient.REMOTELY.getClientName())) {
						// The cast requires a string; a non-string display_plan_type throws
						// ClassCastException.
						String displayPlanType = (String) teamLicenseDetails.get("display_plan_type");
						if( displayPlanType !=null && !displayPlanType.contains("ESSENTIALS") && !displayPlanType.contains("Personal")) {
							wdUserProduct.put("integration", LibraryClient.WORKDRIVE.getClientName());
							wdUserProduct.put("clientType", LibraryClient.WORKDRIVE.getClientType());
							String clientZSOID = teamAlphaNumId;
							wdUserProduct.put("clientZSOID",clientZSOID);
							String bundle_id = String.valueOf(teamLicenseDetails.get("bundle_id"));
							wdUserProduct.put("bundle_id", bundle_id);
							wdUserProduct.put("is_current_user_admin", highLevelAttributes.getBoolean("is_current_user_admin"));
                            if(highLevelAttributes.has("superadmin_contact")) {
                                wdUserProduct.put("superadmin_contact", highLevelAttributes.get("superadmin_contact").toString());
                            }
						}
					}
					// Every team that is kept is tagged as the TEAMDRIVE product, whatever its
					// service type or plan.
					wdUserProduct.put("product_type", ProductType.TEAMDRIVE.getType());
					wdUserProduct.put("product", "TEAMDRIVE");
					wdUserProduct.put("product_domain", ProductType.TEAMDRIVE.getDomain());
					WDTeams.add(wdUserProduct);
				}
			}
		}
		return WDTeams;
	}
	
	/**
	 * A non-empty q runs a live search and caches the whole reply under the org id alone. An empty
	 * or null q runs a live search without a query and caches the reply the same way.
	 */
	public static JSONObject searchMemberUsingQueryStr(String teamIdOrEnterpriseId, String q) throws Exception {
		// The key is encoded along with the value, so the query becomes ?search%5Ball%5D=..., and
		// q is form-encoded, so "a b" becomes "a+b".
		String queryParams = "";
		if(q != null && q.length() >0) {
			queryParams = "?"+URLEncoder.encode("search[all]", "UTF-8")+"="+URLEncoder.encode(q, "UTF-8");
			return searchMember(teamIdOrEnterpriseId, queryParams);
		}
		return searchMember(teamIdOrEnterpriseId, queryParams);
	}
	
	/**
	 * Works like searchMemberUsingQueryStr but filters on one user. An empty zuid runs a live
	 * search without a filter.
	 */
	public static JSONObject searchMemberUsingZUID(String teamIdOrEnterpriseId, String zuid) throws Exception {
		String queryParams = "";
		if(zuid != null && zuid.length() >0) {
			// Same encoding as the query search: zuid 123 gives ?filter%5Buser%5D=123.
			queryParams = "?"+URLEncoder.encode("filter[user]", "UTF-8")+"="+URLEncoder.encode(zuid, "UTF-8");
			return searchMember(teamIdOrEnterpriseId, queryParams);
		}
		return searchMember(teamIdOrEnterpriseId, queryParams);
	}
	
	/**
	 * Appends the prepared query string to the org's users URL and returns the whole reply when it
	 * has "data". That reply is written to Redis under the org id plus _UserList whatever the
	 * query. A reply without "data" returns null and leaves the cache entry as it was.
	 */
	private static JSONObject searchMember(String teamIdOrEnterpriseId, String queryParams) throws Exception {
		String teamMembersTargetURL = InternalEndpointsUtil.getWorkdriveDomain("https://")+"/api/v1/organization/"+teamIdOrEnterpriseId+"/users"+queryParams;
		logger.log(Level.INFO,"TargetURL to search Member (teamIdOrEnterpriseId = {0}, queryParams = {1}) : {2}",
				new String[]{teamIdOrEnterpriseId, queryParams, teamMembersTargetURL});
		String teamMemberList = teamDriveRestAPI(teamMembersTargetURL, "GET", Collections.emptyMap(), TeamDriveUtil.getUserRequestInfo(), AuthSettings.getUserClass().getCurrentTicket());		
		JSONObject respJSON = new JSONObject(teamMemberList);
		if(respJSON.has("data")) {
			RedisUtil.writeString(teamIdOrEnterpriseId+redisTeamMemberSuffix, respJSON.toString(), tdRestApiCacheExpiry);
			return respJSON;
		} else {
			return null;
		}
	}
	
	/**
	 * Sends a JSON:API PATCH that marks the team as last viewed, and ignores its result. Where
	 * auth goes depends on the token type: an OAuth token is passed as reqParams.accessToken for
	 * WPHTTPClient to apply, and a ticket becomes an explicit Authorization header. Any other type
	 * sends neither.
	 */
	public static void updateLastViewedForTeam(String teamAlphaNumId) throws Exception {
		String targetURL = InternalEndpointsUtil.getWorkdriveDomain("https://") + "/api/v1/organization/" + teamAlphaNumId;

		// The body built here is {"data":{"attributes":{"is_last_viewed":true},"id":<team
		// id>,"type":"organization"}}.
		JSONObject payLoad = new JSONObject();
		JSONObject dataObj = new JSONObject();
		JSONObject attributes = new JSONObject();
		attributes.put("is_last_viewed", true);
		dataObj.put("attributes", attributes);
		dataObj.put("id", teamAlphaNumId);
		dataObj.put("type", "organization");
		payLoad.put("data", dataObj);
		String urlParams = payLoad.toString();

		JSONObject reqParams = new JSONObject();
		String ticket = AuthSettings.getUserClass().getCurrentTicket();
		String tokenType = AuthSettings.getUserClass().getCurrentTokenType();
		// Starts from the request-origin headers, so the remote service sees the end user's IP,
		// user agent and MDM token along with the auth header.
		JSONObject headersObj = JSONUtil.getJSONObject(TeamDriveUtil.getUserRequestInfo());
		if (tokenType.equals("OAUTHTOKEN")) {
			reqParams.put("accessToken", ticket);
		} else if (tokenType.equals("TICKET")) {
			headersObj.put("Authorization", "Zoho-ticket " + ticket);
		}
		reqParams.put("headers", headersObj);

		WPHTTPClient.executePatch(targetURL, urlParams, reqParams);
	}
	
	/**
	 * Returns the team ids in the order the uncached team list gives them; the (String) cast
	 * requires each id to be stored as a string.
	 */
	public static List<String> getTeamUIDs(String zuid) throws Exception {
		JSONArray dataArr = getTeamsForCurrentUser();
		List<String> teamIds = new ArrayList<>();
		for(int itr=0 ; itr<dataArr.length() ; itr++) {
			JSONObject dataObj = dataArr.getJSONObject(itr);
			teamIds.add((String) dataObj.get("id"));
		}
		return teamIds;
	}
	
	/**
	 * Linear scan. For each of the user's team ids it loads the cached license details and returns
	 * the first id whose purchased_for, as a string, equals orgId. Example: orgId "100" matches a
	 * license with purchased_for 100, because String.valueOf turns the number into "100". No match
	 * gives null.
	 */
	public static String getTeamUID(String zuid, String orgId) throws Exception {
		List<String> teamUIDs = getTeamUIDs(zuid);
		for(String teamUID :teamUIDs) {
			JSONObject licenseDetails = getTeamLicenseDetails(teamUID);
			String purchasedForStr = (licenseDetails != null && licenseDetails.has("purchased_for"))?String.valueOf(licenseDetails.get("purchased_for")):null;	
			if(purchasedForStr != null && purchasedForStr.equals(orgId)) {
				return teamUID;
			}
		}
		return null;
	}
	
	/**
	 * Membership is judged only by the absence of an "errors" key. Any other JSON reply, even one
	 * without data, counts as membership and is cached under the org id plus _currentuser. A null
	 * reply from teamDriveRestAPI makes the parse throw instead of returning false.
	 */
	public static boolean isCurrentUserValidMemberOfOrg(String teamIdOrEnterpriseId) throws Exception {
		logger.log(Level.INFO,"isCurrentUserPartOfOrg method called for teamAlphaNumId :: {0} ", new String[]{teamIdOrEnterpriseId});
		String teamMembersTargetURL = InternalEndpointsUtil.getWorkdriveDomain("https://")+"/api/v1/organization/"+teamIdOrEnterpriseId+"/currentuser";
		logger.log(Level.INFO,"targetURL :: ", teamMembersTargetURL);
		String teamMemeberList = teamDriveRestAPI(teamMembersTargetURL, "GET", Collections.emptyMap(), TeamDriveUtil.getUserRequestInfo(), AuthSettings.getUserClass().getCurrentTicket());
		JSONObject respJSON = new JSONObject(teamMemeberList);
		if(respJSON.has("errors")) {
			return false;
		} else {
			RedisUtil.writeString(teamIdOrEnterpriseId+redisCurrentUserOrgDetails, respJSON.toString(), tdRestApiCacheExpiry);
			return true;
		}
	}

	    /**
	     * Builds the full space list, which loads license details for every team, then checks the
	     * super-admin flag of spaces whose zsoid equals the argument. A space without an owner
	     * attribute has zsoid -1, so an argument of -1 matches it. The loop goes on past a
	     * matching space that is not super admin and returns false only after every space has been
	     * checked.
	     */
	    public static boolean isCurrentUserSuperAdmin(Long zsoid) throws Exception {
			List<WDUserDetailsVO> wdUserDetailsVOS = TeamDriveUtil.getWDSpacesForCurrentUser();
			for(WDUserDetailsVO wdUserDetailsVO : wdUserDetailsVOS){
			Long userDetailsVOZsoid = wdUserDetailsVO.getZsoid();
				Long ownerZuid  = wdUserDetailsVO.getLicenseDetails().getOwnerzuid();
			if(Objects.equals(zsoid, userDetailsVOZsoid)){
				if(wdUserDetailsVO.isCurrentUserSuperAdmin()){
					logger.log(Level.INFO,"CurrentUser is SuperAdmin having ZSOID :{0} and ZUID :{1}",new String[]{String.valueOf(zsoid),String.valueOf(ownerZuid)});
					return true;
				}
			}
		}
	    return false;
	    }

		/**
		 * Returns the license's purchased_by value for the first space whose zsoid equals the
		 * argument, or null if none does. The space's zsoid is always set by parseLong, so equals
		 * on it cannot throw, and a null argument simply never matches.
		 */
		public static Long getCurrentOrgSuperAdminZUID(Long zsoid) throws Exception {
			List<WDUserDetailsVO> wdUserDetailsVOS = TeamDriveUtil.getWDSpacesForCurrentUser();
			for (WDUserDetailsVO wdUserDetailsVO : wdUserDetailsVOS) {

				Long userDetailsVOZsoid = wdUserDetailsVO.getZsoid();
				Long ownerZuid = wdUserDetailsVO.getLicenseDetails().getOwnerzuid();
				if (userDetailsVOZsoid.equals(zsoid)) {
					return ownerZuid;
				}
			}
			return null;
		}

    /**
     * Finds the media folder from teamDetails or, when that is null, from rid. It then lists the
     * folder's files, using a query string for type filter, paging and sort. A null referrer falls
     * back to the document context. Returns the raw response text, or null when the token type is
     * neither OAUTHTOKEN nor TICKET.
     */
    public static String getMyMediaResources(String rid, Integer referrer, String zuid, String type, int from, int count, String orderBy, Map teamDetails) throws Exception {
        logger.log(Level.INFO, "getMyMediaResources called :: zuid - {0}, rid - {1}, fileType - {2}", new String[]{zuid, rid, type});
        if(referrer == null) {
            referrer = ApplicationContext.getDocumentContext();
        }
        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
        String folderId;
        if(teamDetails != null){
            folderId = fsApi.getMyMediaFolderId(teamDetails, zuid);
        }
        else{
            folderId = fsApi.getMyMediaFolderId(rid, zuid);
        }
        String teamDriveUrl = InternalEndpointsUtil.getWorkdriveDomain("https://") + "/api/v1/files/" +folderId + "/files";

        // Example: type "image", from 0, count 20 and orderBy "name" give
        // filter%5Btype%5D=image&page%5Boffset%5D=0&page%5Blimit%5D=20&sort=name. type and orderBy
        // are appended without encoding.
        StringBuilder param = new StringBuilder();
        param.append("filter");
        param.append(encodedOpenSquareBrackets).append("type");
        param.append(encodedClosedSquareBrackets).append("=");
        param.append(type);

        param.append("&page");
        param.append(encodedOpenSquareBrackets).append("offset");
        param.append(encodedClosedSquareBrackets).append("=");
        param.append(from);

        param.append("&page");
        param.append(encodedOpenSquareBrackets).append("limit");
        param.append(encodedClosedSquareBrackets).append("=");
        param.append(count);
        param.append("&sort=");
        param.append(orderBy);

        final JSONObject reqParams = new JSONObject();
        // The ticket goes in as accessToken for both token types; only the scheme name passed to
        // executeGet below differs between them.
        reqParams.put("accessToken", AuthSettings.getUserClass().getCurrentTicket());

        String responseText = null;
        JSONObject headers = new JSONObject();
        headers.put("Accept", "application/vnd.api+json");
        UserRequestVO userRequestVO = ApplicationContext.getAppContext().getUserRequestDetails();
        if(userRequestVO != null){
            headers.put("Z-SIGNED_REMOTE_USER_IP", userRequestVO.getRemoteIp());
            headers.put("Z-UserAgent", userRequestVO.getUserAgent());
        }
        String mdmToken = AuthSettings.getSecurityWrapper().getMdmToken();
        if(mdmToken != null && (!mdmToken.isEmpty())) {
            headers.put("X-MDM-Token",mdmToken);
        }
        // Headers go to WPHTTPClient as a JSON string here, whereas updateLastViewedForTeam and
        // deleteLibraryFiles pass a JSONObject under the same key.
        reqParams.put("headers", headers.toString());

        String tokenType = AuthSettings.getUserClass().getCurrentTokenType();
        if(tokenType.equals("OAUTHTOKEN")){
            responseText = WPHTTPClient.executeGet(teamDriveUrl, String.valueOf(param), "Bearer", reqParams);
        }
        else if(tokenType.equals("TICKET")){
            responseText = WPHTTPClient.executeGet(teamDriveUrl, String.valueOf(param), "Zoho-ticket", reqParams);
        }

        logger.log(Level.FINE, " Response from Network : {0}", responseText);
        return responseText;
    }

	

	/**
	 * organization_type 1 means the personal edition. Any failure in the lookup is logged and
	 * reported as false, so callers never see an exception from this check.
	 */
	private static Boolean isPersonalEditionTeam(String teamAlphaNumId){
		Boolean isPersonalEdition = Boolean.FALSE;
		try {
			JSONObject teamDetails = getTeamDriveOrgInfo(teamAlphaNumId);
			if (teamDetails != null && teamDetails.has("organization_type")) {
				int orgType = (int) teamDetails.get("organization_type");
				isPersonalEdition = orgType == 1;
			}
		}
		catch (Exception e){
			logger.log(Level.SEVERE,"Exception while getting Team Org info :: {0}", IOUtil.getExceptionAsString(e));
		}
		return isPersonalEdition;
	}

	/**
	 * Returns the label for the user's language and country from the common module's properties.
	 * If any step of the lookup throws, it keeps the English default set at the start.
	 */
	public static String getPersonalEditionSpaceName() {
		String spaceNameForPersonalEdition = "WorkDrive Individual";
		try {
			UserInfo userInfo = AuthSettings.getUserClass().getCurrentUserInfo();
			String lang = userInfo.getLanguage();
			String countryCode = userInfo.getCountry();
			Locale locale = LocaleUtil.getUserLocale(lang, countryCode);
			LocaleInformation localeInfo = new LocaleInformation(locale);
			ConcurrentHashMap<String, ConcurrentHashMap<String, String>> keyMap = I18NUtil.getModuleProperties(localeInfo.getMyLocale(), "common", false);
			spaceNameForPersonalEdition = I18NUtil.getString(keyMap, "show.common.workdriveindividual");
		}
		catch (Exception e){
			logger.log(Level.SEVERE," Exception while getting I18N personal Edition Space name");
		}
		return spaceNameForPersonalEdition;
	}

	/**
	 * Reads the fields in a fixed order and stops at the first one that is missing or of the wrong
	 * type. It then logs the error and returns the partly filled VO, whose unset fields keep the
	 * VO's defaults. ACTIVE and EXTEND both count as active and SUSPEND as suspended; trial and
	 * essentials are substring checks on display_plan_type. A null licenseDetails throws inside
	 * the try and gives an empty VO.
	 */
	public static LicenseVO populateLicenseDetails(JSONObject licenseDetails) {
		LicenseVO licenseVO = new LicenseVO();
		try {
			String displayPlanType = licenseDetails.getString("display_plan_type");
			String licenseStatus = licenseDetails.getString("display_status");
			boolean isActiveLicense = licenseStatus.equals("ACTIVE") || licenseStatus.equals("EXTEND");
			boolean isSuspendedLicense = licenseStatus.equals("SUSPEND");
			boolean isTrialLicense = displayPlanType.contains("TRIAL");
			boolean isEssentialsPlan = displayPlanType.contains("ESSENTIALS");
			licenseVO.setTeamUID(licenseDetails.getString("RESOURCE_ID".toLowerCase()));
			licenseVO.setZsoid(licenseDetails.getLong("purchased_for"));
			licenseVO.setOwnerzuid(licenseDetails.getLong("purchased_by"));
			licenseVO.setExpiryDate(licenseDetails.getLong("billing_date"));
			// The four status flags are set only after all the getLong reads succeed, so a missing
			// billing_date leaves them at their defaults as well.
			licenseVO.setActive(isActiveLicense);
			licenseVO.setTrialLicense(isTrialLicense);
			licenseVO.setEssentialsPlan(isEssentialsPlan);
			licenseVO.setSuspendedLicense(isSuspendedLicense);
			licenseVO.setDisplayServiceType(licenseDetails.getString("display_service_type"));
		}
		catch (Exception e){
			logger.log(Level.SEVERE," Exception occurred while populating license details, {0}",new String[]{IOUtil.getExceptionAsString(e)});
		}
		return licenseVO;
	}

	/**
	 * Fetches a file's breadcrumb trail, with file_meta included, and takes the first entry's
	 * parentName and viewUrl as PARENT_NAME and PARENT_PERMA_LINK. The map stays empty when the
	 * reply has no meta, or when anything throws; such failures are logged, including a null
	 * response from an unsupported token type that cannot be parsed.
	 */
	public static Map getParentMetaInfo(String rid) {
		HashMap map = new HashMap();
			try {
				String teamDriveUrl = InternalEndpointsUtil.getWorkdriveDomain("https://") + "/api/v1/files/" + rid + "/breadcrumbs";
				JSONObject paramMap = new JSONObject();
				paramMap.put("accessToken", AuthSettings.getUserClass().getCurrentTicket());
				JSONObject headers = new JSONObject();
				headers.put("Accept", "application/vnd.api+json");
				UserRequestVO userRequestVO = ApplicationContext.getAppContext().getUserRequestDetails();
				if(userRequestVO != null){
					headers.put("Z-SIGNED_REMOTE_USER_IP", userRequestVO.getRemoteIp());
					headers.put("Z-UserAgent", userRequestVO.getUserAgent());
				}
				String mdmToken = AuthSettings.getSecurityWrapper().getMdmToken();
				if(mdmToken != null && (!mdmToken.isEmpty())) {
					headers.put("X-MDM-Token",mdmToken);
				}
				paramMap.put("headers", headers.toString());
				String param = "include=file_meta";
				String response = null;
				String tokenType = AuthSettings.getUserClass().getCurrentTokenType();
				if (tokenType.equals("OAUTHTOKEN")) {
					response = WPHTTPClient.executeGet(teamDriveUrl, param, "Bearer", paramMap);
				} else if (tokenType.equals("TICKET")) {
					response = WPHTTPClient.executeGet(teamDriveUrl, param, "Zoho-ticket", paramMap);
				}
				logger.log(Level.FINE, "ParentInfo Response from Wd for Rid : {0}, Response: {1}", new String[]{rid, response});
				JSONObject respJSON = new JSONObject(response);
				if (respJSON.has("meta")) {
					JSONObject meta = respJSON.getJSONObject("meta");
					JSONArray array = meta.getJSONArray("resource_bread_crumbs_info");
					// Only the first breadcrumb entry is used; an empty array throws here and ends
					// in the catch with an empty map.
					JSONObject data = array.getJSONObject(0);
					map.put("PARENT_NAME", data.get("parentName"));
					map.put("PARENT_PERMA_LINK", data.get("viewUrl"));
				}
			}
			catch (Exception ex){
				logger.log(Level.SEVERE," Exception occurred while getting parentMeta from WD. Rid :{0}, Exception : {1}",new String[]{rid,IOUtil.getExceptionAsString(ex)});
			}
			return map;

	}


	/**
	 * Builds one LicenseVO per team that has license details, combining license fields with the
	 * org attributes from the uncached team list. Teams without license details are skipped.
	 * getInt and getBoolean throw if organization_type, product_type or is_last_viewed is missing,
	 * which aborts the whole list.
	 */
	public static List<LicenseVO> getWDLicenseInfoForCurrentUser() throws Exception {
		JSONArray teamsForCurrentUser = getTeamsForCurrentUser();
		List<LicenseVO> licenseVOList = new ArrayList<LicenseVO>();
		for(int index=0 ; index<teamsForCurrentUser.length() ; index++){
			JSONObject teamInfoObj = teamsForCurrentUser.getJSONObject(index);
			String teamAlphaNumId = teamInfoObj.getString("id");
			JSONObject attributes = teamInfoObj.getJSONObject("attributes");
			JSONObject licenseDetailsObj = getTeamLicenseDetails(teamAlphaNumId);
			if(licenseDetailsObj != null) {
				LicenseVO licenseVO = populateLicenseDetails(licenseDetailsObj);
				int orgType = attributes.getInt("organization_type");
				licenseVO.setSubscriptionType(TeamDriveConstants.wdSubscriptionMap.get(orgType));
				licenseVO.setProductType(attributes.getInt("product_type"));
				licenseVO.setLastViewed(attributes.getBoolean("is_last_viewed"));
                // The personal-edition flag comes from the mapped subscription type; equals is
                // called on that lookup, so an organization_type missing from wdSubscriptionMap
                // throws here.
                boolean isPersonalEdition = licenseVO.getSubscriptionType().equals(TeamDriveConstants.WDSubscription.PERSONAL.toString());
                licenseVO.setPersonalEdition(isPersonalEdition);
                licenseVO.setPaidLicense(LicenseUtil.isPaidLicense(licenseVO));
                licenseVOList.add(licenseVO);
			}
		}
		return licenseVOList;
	}
	/**
	 * Fetched live on every call, with no Redis cache. Returns data.attributes, or null when the
	 * call fails or the reply has no "data".
	 */
	public static JSONObject getTeamSettingsDetails(String teamAlphaNumId) throws Exception {
		String teamSettingTargetURL = InternalEndpointsUtil.getWorkdriveDomain("https://")+"/api/v1/teams/"+teamAlphaNumId+"/settings";
		String teamSettingJsonStr = teamDriveRestAPI(teamSettingTargetURL, "GET", Collections.emptyMap(), TeamDriveUtil.getUserRequestInfo(), AuthSettings.getUserClass().getCurrentTicket());
		logger.log(Level.INFO,"Setting JSON from WD :: {0}", teamSettingJsonStr);
		JSONObject jsonObject = null;
		if(teamSettingJsonStr != null){
			jsonObject = new JSONObject(teamSettingJsonStr);
			if(jsonObject.has("data")) {
				return jsonObject.getJSONObject("data").getJSONObject("attributes");

			}
		}
		return null;
	}


	/**
	 * Returns the org's raw name, with no personal-edition substitution and no escaping, unlike
	 * getAllTeamDetailsforWDCurrentUser. getString throws if the cached or fetched attributes lack
	 * name.
	 */
	public static String getTeamName(String teamAlphaNumId) throws Exception {
		JSONObject teamDriveOrgInfo = getTeamDriveOrgInfo(teamAlphaNumId);
		if (teamDriveOrgInfo!=null) {
			return teamDriveOrgInfo.getString("name");
		}
		return null;
	}

	/**
	 * Maps an org id to the team's string id by matching the owner attribute across the user's
	 * teams, fetched uncached. Returns null when nothing matches or on any exception; a null
	 * wdZsoid throws inside the try and also ends as null.
	 */
	public static String getClientZsoid(String wdZsoid) {
		try {
			JSONArray teamsForCurrentUser = getTeamsForCurrentUser();
			for(int index=0 ; index<teamsForCurrentUser.length() ; index++){
				JSONObject teamForCurrentUser = teamsForCurrentUser.getJSONObject(index);
				JSONObject attributes = teamForCurrentUser.getJSONObject("attributes");
				String id = teamForCurrentUser.getString("id");
				if(attributes.has("owner") && wdZsoid.equals(attributes.getString("owner"))){
					return id;
				}
			}
		return null;
		}
		catch (Exception e){
			logger.log(Level.SEVERE," Exception while getting teams for current user : {0}",new String[]{IOUtil.getExceptionAsString(e)});
		}
		return null;
	}
	
	/**
	 * Returns only the data object of the file reply. An error reply without "data" throws
	 * JSONException after the full response is logged, so callers get an exception rather than
	 * null.
	 */
	public static JSONObject getMediaInfo(String mediaId) throws Exception{
		JSONObject data = new JSONObject();
		String teamDriveUrl = InternalEndpointsUtil.getWorkdriveDomain("https://")+"/api/v1/files/" + mediaId ;
		
		String responseText = teamDriveRestAPI(teamDriveUrl, "GET", Collections.emptyMap(), TeamDriveUtil.getUserRequestInfo(), AuthSettings.getUserClass().getCurrentTicket());
		
		try {
            JSONObject object = new JSONObject(responseText);
            data = object.getJSONObject("data");
            return data;
        } catch (JSONException e) {
        	logger.log(Level.SEVERE,"JSONException while parsing response string. response : {0}, Exception : {1}", new String[]{responseText, IOUtil.getExceptionAsString(e)});
        	throw e;
        }
		
	}

    /**
     * pType chooses the backend: 0 posts one trash request per file id to TRASH_APIURL, and 1
     * sends a single PATCH for all ids to TEAMRIVE_FILESTRASH_APIURL. STATUS reports success or
     * failure, and responseText holds the last raw reply. Any other pType makes no call, and with
     * a null responseText the returned object has no entries.
     */
    public static JSONObject deleteLibraryFiles(String[] fileIds, int pType) throws Exception {
        logger.log(Level.INFO,"deleteLibraryFiles called :: fileIds - {0}, productType - {1}",new String[]{Arrays.toString(Arrays.asList(fileIds).toArray()), String.valueOf(pType)});
        JSONObject response = new JSONObject();
        boolean isOauth = AuthSettings.getUserClass().getCurrentTokenType().equals("OAUTHTOKEN");
        String ticket = AuthSettings.getUserClass().getCurrentTicket();
        String responseText = null;
        final JSONObject reqParams = new JSONObject();
        JSONObject headers = JSONUtil.getJSONObject(TeamDriveUtil.getUserRequestInfo());
        // Auth is set as in updateLastViewedForTeam, except that every non-OAuth token type is
        // sent as a ticket header.
        if (isOauth) {
            reqParams.put("accessToken", ticket);
        } else {
            headers.put("Authorization", "Zoho-ticket " + ticket);
        }
        reqParams.put("headers",headers);
        if (pType == 0) {
            String apiURL = ImageConstants.TRASH_APIURL;
            String urlParameters = "";
            // Each post overwrites responseText, so only the reply for the last id is parsed below
            // and decides STATUS. Example: ids [a, b] where a is trashed but b fails give failure.
            for (String fileId : fileIds) {
                urlParameters = "docid=" + fileId;
                responseText = WPHTTPClient.executePost(apiURL, urlParameters, reqParams);
                logger.log(Level.FINE,"Delete file TD is called. FileId : {0}, response : {1}",new String[]{fileId,response.toString()});
            }
            JSONObject docsResp = new JSONObject(responseText);
            // When the reply has "response" but no "result" inside it, STATUS is left unset; only
            // the success message string counts as success.
            if(docsResp.has("response")) {
                JSONObject resObj = (JSONObject) docsResp.get("response");
                if (resObj.has("result")) {
                    JSONObject result = (JSONObject) resObj.get("result");
                    if(result.has("message") && result.get("message").equals("DOCUMENT_TRASHED_SUCCESSFULLY")) {
                        response.put("STATUS","success");
                    }
                    else{
                        response.put("STATUS","failure");
                    }
                }
            }
            else{
                response.put("STATUS","failure");
            }
        }
        else if(pType == 1){
            String apiURL = ImageConstants.TEAMRIVE_FILESTRASH_APIURL;
            int MOVE_TO_TRASH = 51;
            int DELETE_FROM_TRASH = 61;
            JSONArray dataArr = new JSONArray();
            // Builds a JSON:API batch; ids [a] give
            // {"data":[{"type":"files","id":"a","attributes":{"status":51}}]}.
            for(String fileId:fileIds){
                JSONObject attributes=new JSONObject();
                attributes.put("status",MOVE_TO_TRASH);
                JSONObject data =new JSONObject();
                data.put("type","files");
                data.put("id",fileId);
                data.put("attributes",attributes);
                dataArr.put(data);
            }
            JSONObject payloadData=new JSONObject();
            payloadData.put("data",dataArr);
            String urlParameters=payloadData.toString();
            HttpResponse res = WPHTTPClient.executePatch(apiURL,urlParameters,reqParams);
            // Here responseText is the HttpResponse's toString(), not its body, and success means
            // exactly status 200; any other code, including other 2xx codes, is a failure.
            responseText = res.toString();
            if(res.getStatusLine().getStatusCode() == 200){
                response.put("STATUS","success");
            }
            else {
                response.put("STATUS", "failure");
            }
        }
        response.put("responseText", responseText);
        return response;
    }
    /**
     * Collects the headers that carry the end user's IP, user agent and MDM token to the remote
     * service. Each is optional: missing request details or an empty token just leave that header
     * out, and a failure reading the MDM token is logged without dropping the others. Each call
     * returns a new mutable map, which callers extend with auth headers.
     */
    public static Map<String, String> getUserRequestInfo() {
		Map<String, String> headers = new HashMap<>();
		UserRequestVO userRequestVO = ApplicationContext.getAppContext().getUserRequestDetails();
        if(userRequestVO != null){
            headers.put("Z-SIGNED_REMOTE_USER_IP", userRequestVO.getRemoteIp());
            headers.put("Z-UserAgent", userRequestVO.getUserAgent());
        }
        try {
            String mdmToken = AuthSettings.getSecurityWrapper().getMdmToken();
            if(mdmToken != null && (!mdmToken.isEmpty())) {
                headers.put("X-MDM-Token",mdmToken);
            }
        }
        catch (Exception e){
            logger.log(Level.SEVERE,"Exception while getting MDM Token : {0}",new String[]{IOUtil.getExceptionAsString(e)});
        }
		return headers;
	}

    /**
     * Builds one value object per team from the uncached team list, each with its license details.
     * Unlike the other readers it uses opt getters, so missing attributes fall back to -1 for the
     * owner zsoid and to 0, false or "" otherwise. A non-numeric owner throws
     * NumberFormatException. A team without license details still gets an empty LicenseVO, because
     * populateLicenseDetails catches the failure.
     */
    public static List<WDUserDetailsVO> getWDSpacesForCurrentUser() throws Exception {
		JSONArray wdTeamInfos = getTeamsForCurrentUser();
		List<WDUserDetailsVO> wdUserDetailsVOS = new ArrayList<>();
		for (int index = 0; index < wdTeamInfos.length(); index++) {
			JSONObject wdTeamInfo = wdTeamInfos.getJSONObject(index);
			JSONObject attributes = wdTeamInfo.getJSONObject("attributes");
			WDUserDetailsVO wdUserDetailsVO = new WDUserDetailsVO();
			wdUserDetailsVO.setTeamId(wdTeamInfo.getString("id"));
			wdUserDetailsVO.setZsoid(Long.parseLong(attributes.optString("owner", "-1")));
			wdUserDetailsVO.setOrgType(attributes.optInt("organization_type"));
			wdUserDetailsVO.setCurrentUserAdmin(attributes.optBoolean("is_current_user_admin"));
			wdUserDetailsVO.setCurrentUserSuperAdmin(attributes.optBoolean("is_current_user_super_admin"));
			wdUserDetailsVO.setLastViewed(attributes.optBoolean("is_last_viewed"));
			wdUserDetailsVO.setPreferred(attributes.optBoolean("is_preferred"));
			wdUserDetailsVO.setSpaceName(attributes.optString("name"));
			wdUserDetailsVO.setRole(attributes.optInt("role_id"));
            wdUserDetailsVO.setSuperAdminContact(attributes.optString("superadmin_contact"));
			JSONObject licenseDetails = getTeamLicenseDetails(wdUserDetailsVO.getTeamId());
			wdUserDetailsVO.setLicenseDetails(populateLicenseDetails(licenseDetails));
			wdUserDetailsVOS.add(wdUserDetailsVO);
		}
		return wdUserDetailsVOS;
	}

	/**
	 * True when the user has a non-personal team (organization_type not 1) owned by orgZsoid whose
	 * license is ACTIVE or EXTEND, or whose plan type contains TRIAL. A trial counts even when its
	 * status is not active; for example owner match, status EXPIRED and plan "X_TRIAL" give true.
	 * Any exception is logged and gives false.
	 */
	public static boolean isPaidLicense(String orgZsoid) {
        try {
            JSONArray teamInfos = TeamDriveUtil.getTeamsForCurrentUser();
            for (int idx = 0; idx < teamInfos.length(); idx++) {
                JSONObject teamInfo = teamInfos.getJSONObject(idx);
                JSONObject attributes = teamInfo.getJSONObject("attributes");
                int orgType = attributes.getInt("organization_type");

                if (orgZsoid.equals(attributes.getString("owner")) && orgType!= 1) {
                    String id = teamInfo.getString("id");
                    JSONObject licenseDetails = TeamDriveUtil.getTeamLicenseDetails(id);
                    boolean isActive = false;
                    boolean isTrial = false;
                    if (licenseDetails != null) {
                        String displayStatus = licenseDetails.getString("display_status");
                        String displayPlanType = licenseDetails.getString("display_plan_type");
                        isActive    =   displayStatus.equals("ACTIVE") || displayStatus.equals("EXTEND");
                        isTrial     =   displayPlanType.contains("TRIAL");
                    }
                    if (isActive || isTrial) {
                        return true;
                    }
                }
            }
        }
        catch (Exception e){
            logger.log(Level.SEVERE,"Exception while checking paid license, zsoid : {0}, {1}",new String[]{orgZsoid, IOUtil.getExceptionAsString(e)});
		}
		return false;
	}

    /**
     * Resolves the email to a user id and asks the file-system client for that user's org details
     * on the resource; any non-null reply counts as membership.
     */
    public static boolean isOrgMember(String emailId, String resourceId) throws Exception {
        String zuid = AuthSettings.getUserClass().getUserInfo(emailId).getCreatorId();
        if (zuid == null) return false;
        String orgDetails = ZohoFS.getOrgDetails(zuid, resourceId);
        return orgDetails != null;
    }

	/**
	 * Reads the can_view_data_retention flag from the cached license capabilities. A missing
	 * license, missing capabilities, a missing flag and any exception all give false.
	 */
	public static boolean canViewDataRetention(String teamAlphaNumId) {
		boolean canViewDataRetention = false;
		try{
			JSONObject licenseDetails = getTeamLicenseDetails(teamAlphaNumId);
			if(licenseDetails != null && licenseDetails.has(CAPABILITIES)) {
				canViewDataRetention = licenseDetails.getJSONObject(CAPABILITIES).optBoolean("can_view_data_retention", false);
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception on getting license details : {0}", new String[]{teamAlphaNumId, IOUtil.getExceptionAsString(e)});
		}
		return canViewDataRetention;
	}

	/**
	 * -1 in either day count means unknown: the permission is off, the call failed, or the setting
	 * is absent. The settings come live from /settings/{team}, a different path from the
	 * /teams/{team}/settings used by getTeamSettingsDetails. can_view_data_retention is always
	 * present in the map.
	 */
	public static Map<String, Object> getRetentionInfo(String teamAlphaNumId) {
		Map<String, Object> retentionInfo = new HashMap<>();
		int trashToRetentionDays = -1;
		int deleteToPurgeDays = -1;
		boolean canViewDataRetention = canViewDataRetention(teamAlphaNumId);
		if(canViewDataRetention) {
			try {
				String teamSettingTargetURL = InternalEndpointsUtil.getWorkdriveDomain("https://") + "/api/v1/settings/" + teamAlphaNumId;
				String teamSettingJsonStr = teamDriveRestAPI(teamSettingTargetURL, "GET", Collections.emptyMap(), TeamDriveUtil.getUserRequestInfo(), AuthSettings.getUserClass().getCurrentTicket());
				logger.log(Level.INFO, "Setting JSON from WD :: {0}", teamSettingJsonStr);
				if (teamSettingJsonStr != null) {
					JSONObject jsonObject = new JSONObject(teamSettingJsonStr);
					if (jsonObject.has("data")) {
						JSONObject teamSettings = jsonObject.getJSONObject("data").getJSONObject("attributes");
						if (teamSettings != null) {
							trashToRetentionDays = teamSettings.optInt("trash_to_retention_days", -1);
							deleteToPurgeDays = teamSettings.optInt("delete_to_purge_days", -1);
						}
					}
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, " Exception on getting team settings details : {0}, {1}", new String[]{teamAlphaNumId, IOUtil.getExceptionAsString(e)});
			}
		}
		retentionInfo.put("trash_to_retention_days", trashToRetentionDays);
		retentionInfo.put("delete_to_purge_days", deleteToPurgeDays);
		retentionInfo.put("can_view_data_retention", canViewDataRetention);
		return retentionInfo;
	}

	/**
	 * Lists a file's workflow instances, optionally filtered by instance status; a null status
	 * sends no query string. Returns the parsed reply, or null when the token type is unsupported
	 * or anything fails, with the failure logged.
	 */
	public static JSONObject getWorkflowDetails(String rid, String status){
		try {
			String teamDriveUrl = InternalEndpointsUtil.getWorkdriveDomain("https://") + "/api/v1/files/" + rid + "/instances";
			JSONObject paramMap = getRequestParamMap();
			String param = null ;
			if(status != null) {
				String paramName = "filter[instance_status]";
				// Only the key is encoded, which gives filter%5Binstance_status%5D=<status>; the
				// status value is appended as given.
				param = EncodingUtil.encodeURIComponent(paramName) + "=" + status;
			}
			String response = getResponse(rid, teamDriveUrl, param, paramMap);
			logger.log(Level.INFO, "WorkFlow Response from Wd for Rid : {0}, Response: {1}", new String[]{rid, response});
			if (response == null) return null;
			return new JSONObject(response);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, " Exception occurred while getting parentMeta from WD. Rid :{0}, Exception : {1}", new String[]{rid, IOUtil.getExceptionAsString(ex)});
		}
		return null;
	}

	/**
	 * Chooses the scheme name WPHTTPClient uses for the token from the current token type. For any
	 * other type no request is made and null is returned. rid is used only in the log line.
	 */
	private static String getResponse(String rid, String teamDriveUrl, String param, JSONObject paramMap) throws Exception {
		String tokenType = AuthSettings.getUserClass().getCurrentTokenType();
		String response = null;
		if (tokenType.equals("OAUTHTOKEN")) {
			response = WPHTTPClient.executeGet(teamDriveUrl, param, "Bearer", paramMap);
		} else if (tokenType.equals("TICKET")) {
			response = WPHTTPClient.executeGet(teamDriveUrl, param, "Zoho-ticket", paramMap);
		}
		logger.log(Level.INFO, "token type of the current user :: {0} RID :: {1}", new String[]{tokenType, rid});
		return response;
	}

    /**
     * Fetches one workflow instance with an empty parameter string. An unsupported token type
     * gives null, and any failure is logged and gives null.
     */
    public static JSONObject getWorkFlowInstanceDetails(String instance_id) {
		try {
			String teamDriveUrl = InternalEndpointsUtil.getWorkdriveDomain("https://") + "/api/v1/instances/" + instance_id;
			JSONObject paramMap = getRequestParamMap();
			String response = getResponse(instance_id, teamDriveUrl, "", paramMap);
			if (response == null) return null;
			return new JSONObject(response);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, " Exception occurred while getting instance details from WD. Rid :{0}, Exception : {1}", new String[]{instance_id, IOUtil.getExceptionAsString(ex)});
		}
		return null;
	}
	/**
	 * With a null zsoid, the team id from the current user's product settings is used instead. The
	 * result holds IS_WORKFLOW_ENABLED, which is false unless the org details say true, together
	 * with org_id. If anything throws before those puts, the object comes back empty, so readers
	 * should not assume either key exists.
	 */
	public static JSONObject getWorkflowDetailsOfZsoid(String zsoid) {
		JSONObject orgDetails = new JSONObject();
		boolean isFlowEnabled = false;
		try {

			if (zsoid == null) {
				UserInfo userInfo = AuthSettings.getUserClass().getCurrentUserInfo();
				if (userInfo != null) {
					JSONObject productDetails = ShowUserAPI.getInstance().getSettingsAPI(userInfo.getResourceSpace()).getProductType(userInfo.getCreatorId());
					zsoid = productDetails.getString("teamId");
				}
			}
			JSONObject orgDetailsJson = ZFSApiUtil.getOrgDetailsByZsoid(zsoid);
			if (orgDetailsJson.has("IS_WORKFLOW_ENABLED")) {
				isFlowEnabled = orgDetailsJson.getBoolean("IS_WORKFLOW_ENABLED");
			}
			orgDetails.put("IS_WORKFLOW_ENABLED", isFlowEnabled);
			orgDetails.put("org_id", zsoid);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while getting workflow details for ZSOID : {0}, Exception : {1}", new String[]{zsoid, IOUtil.getExceptionAsString(e)});
		}
		return orgDetails;

	}

	/**
	 * Holds the same headers as getUserRequestInfo plus Accept, serialized as a JSON string under
	 * "headers" next to the ticket as accessToken. Here a failure reading the MDM token is not
	 * caught and propagates to the caller.
	 */
	private static JSONObject getRequestParamMap() throws Exception {
		JSONObject paramMap = new JSONObject();
		paramMap.put("accessToken", AuthSettings.getUserClass().getCurrentTicket());
		JSONObject headers = new JSONObject();
		headers.put("Accept", "application/vnd.api+json");
		UserRequestVO userRequestVO = ApplicationContext.getAppContext().getUserRequestDetails();
		if (userRequestVO != null) {
			headers.put("Z-SIGNED_REMOTE_USER_IP", userRequestVO.getRemoteIp());
			headers.put("Z-UserAgent", userRequestVO.getUserAgent());
		}
		String mdmToken = AuthSettings.getSecurityWrapper().getMdmToken();
		if (mdmToken != null && (!mdmToken.isEmpty())) {
			headers.put("X-MDM-Token", mdmToken);
		}
		paramMap.put("headers", headers.toString());
		return paramMap;
	}

	/**
	 * Resolves the team from the resource's owner only for drive-backed resources. Non-drive
	 * resources, and drive resources whose team id cannot be resolved, get a freshly constructed
	 * DataRetentionVO.
	 */
	public static DataRetentionVO getRetentionInfo(UserInfo ownerInfo, String rsrcId, int referrer) {
		boolean isWDRsrc = FSFactory.getInstance().getFileSystem(referrer).isWorkdriveResource(rsrcId);
		if(isWDRsrc) {
			String teamUID = FSFactory.getInstance().getFileSystem(referrer).getTeamIdFromLicenseDetails(rsrcId, ownerInfo.getCreatorId());
			if(teamUID != null) {
				return getDataRetentionInfo(teamUID);
			}
		} else {
			logger.log(Level.INFO, "Resource is not a workdrive resource rsrcId : {0} and referrer : {1}", new String[]{rsrcId, String.valueOf(referrer)});
		}
		return new DataRetentionVO();
	}

	/**
	 * Prefers retention data already stored on the current workspace, whose values are strings
	 * that are parsed here; Integer.parseInt throws NumberFormatException on a missing or
	 * non-numeric value. Otherwise it falls back to a live lookup by the workspace's teamUID. A
	 * null user, a null workspace or a missing teamUID gives a freshly constructed VO.
	 */
	public static DataRetentionVO getRetentionInfo(ZSUserInfo currentUserInfo) throws Exception {
		DataRetentionVO retentionVO = new DataRetentionVO();
		if(currentUserInfo != null) {
			Map currentWorkspace = ShowListingAPI.getInstance().getListingAPI(currentUserInfo.getUserId()).getCurrentWorkspace(currentUserInfo.getUserId());
			if(currentWorkspace != null && currentWorkspace.containsKey("data_retention_info")) {
				final Map retentionInfoMap = (Map) currentWorkspace.get("data_retention_info");
				retentionVO = new DataRetentionVO();
				retentionVO.setTrashToRetentionDays(Integer.parseInt((String)retentionInfoMap.get("trashToRetentionDays")));
				retentionVO.setDeleteToPurgeDays(Integer.parseInt((String)retentionInfoMap.get("deleteToPurgeDays")));
				retentionVO.setCanViewDataRetention(Boolean.parseBoolean((String)retentionInfoMap.get("canViewDataRetention")));
			} else {
				String teamUUID = currentWorkspace != null ? (String)currentWorkspace.get("teamUID") : null;
				if(teamUUID != null) {
					retentionVO = getDataRetentionInfo(teamUUID);
				}
			}
		} else {
			logger.log(Level.INFO, "Current user info is null");
		}
		return retentionVO;
	}

	/**
	 * Uses the same -1 defaults as the map-based getRetentionInfo, but reads the settings through
	 * invokeRestAPI, which turns failures into null, and takes the attributes out of the data
	 * object here. The settings call is skipped unless the license allows viewing retention.
	 */
	public static DataRetentionVO getDataRetentionInfo(String teamUUID) {
		int trashToRetentionDays = -1;
		int deleteToPurgeDays = -1;
		boolean canViewDataRetention = TeamDriveUtil.canViewDataRetention(teamUUID);
		if (canViewDataRetention) {
			JSONObject teamSettingObj = TeamDriveUtil.getTeamSettingsFromTeamDrive(teamUUID);
			if (teamSettingObj != null && teamSettingObj.has("attributes")) {
				JSONObject attrObj = teamSettingObj.getJSONObject("attributes");
				trashToRetentionDays = attrObj.optInt("trash_to_retention_days", -1);
				deleteToPurgeDays = attrObj.optInt("delete_to_purge_days", -1);
			}
		}
		DataRetentionVO retentionVO = new DataRetentionVO();
		retentionVO.setTrashToRetentionDays(trashToRetentionDays);
		retentionVO.setDeleteToPurgeDays(deleteToPurgeDays);
		retentionVO.setCanViewDataRetention(canViewDataRetention);
		return retentionVO;
	}

	/**
	 * Returns the whole data object rather than its attributes, so callers such as
	 * getDataRetentionInfo unwrap attributes themselves. A null reply or one without "data" gives
	 * null.
	 */
	private static JSONObject getTeamSettingsFromTeamDrive(String teamUUID) {
		String settingURL = InternalEndpointsUtil.getWorkdriveDomain("https://") + "/api/v1/settings/" + teamUUID;
		String settingJson = TeamDriveUtil.invokeRestAPI(settingURL, "GET", Collections.emptyMap(), TeamDriveUtil.getUserRequestInfo());
		logger.log(Level.INFO, "Setting JSON from WD :: {0}", settingJson);
		if (settingJson != null) {
			JSONObject settingObj = new JSONObject(settingJson);
			if (settingObj.has("data")) {
				return settingObj.getJSONObject("data");
			} else {
				logger.log(Level.INFO, "Data object is not available in the setting JSON : {0}", settingObj.toString());
			}
		}
		return null;
	}

	/**
	 * Rejects a null or unknown token type up front with null. Otherwise it adds caller headers
	 * and parameters first, then Authorization and Accept last. Only GET and POST are sent; any
	 * other method leaves the map null and returns null. The result is responseText from the
	 * connection's map, or null on an empty map or any exception.
	 */
	private static String invokeRestAPI(String requestUrl, String method, Map<String, String> params, Map<String, String> headers) {
		try {
			String tokenType = AuthSettings.getUserClass().getCurrentTokenType();
			if (tokenType == null || (!tokenType.equals("OAUTHTOKEN") && !tokenType.equals("TICKET"))) {
				logger.log(Level.INFO, "Current TokenType is NULL or Invalid : {0}", tokenType);
				return null;
			}
			ShowURLConnection connection = new ShowURLConnection(requestUrl);
			connection.addHeaders(headers);
			connection.addParameters(params);
			String ticket = AuthSettings.getUserClass().getCurrentTicket();
			if (tokenType.equals("OAUTHTOKEN")) {
				connection.addHeader("Authorization", "Zoho-oauthtoken " + ticket);
			} else {
				connection.addHeader("Authorization", "Zoho-ticket " + ticket);
			}
			connection.addHeader("Accept", "application/vnd.api+json");
			Map<String, Object> responseMap = null;
			if (method.equals("GET")) {
				responseMap = connection.executeGet();
			} else if (method.equals("POST")) {
				responseMap = connection.executePost();
			}
			if (responseMap != null && !responseMap.isEmpty()) {
				return (String) responseMap.get("responseText");
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while making rest call to teamdrive : {0}", IOUtil.getExceptionAsString(e));
		}
		return null;
	}
}
