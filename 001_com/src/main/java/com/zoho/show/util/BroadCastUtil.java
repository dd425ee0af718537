/*
 * Decides which broadcast actions the signed-in user may take on a resource, builds and reverses
 * invite codes, and reads configuration switches that choose between the older and newer broadcast
 * tables and the proto path. Capabilities come from the file system's share check and the
 * resource's product type. Each switch is on either globally or through a comma-separated list of
 * resource spaces. The public proto check needs the private proto switch and the table check,
 * which queries both broadcast APIs, and then reads the session type.
 */
package com.zoho.show.util;

import com.adventnet.zoho.show.server.db.api.deliver.BroadCastNewAPI;
import com.adventnet.zoho.show.server.db.api.deliver.BroadcastAPI;
import com.adventnet.zoho.show.server.db.api.deliver.ShowDeliverAPI;
import com.adventnet.zoho.show.server.teams.TeamDriveConstants;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.common.util.LicenseUtil;
import com.zoho.show.server.common.vo.LicenseVO;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BroadCastUtil {
	
	private static Logger logger = Logger.getLogger(BroadCastUtil.class.getName());

	/**
	 * Both flags start false and stay false unless a signed-in user holds canShare on rsrcId.
	 * External broadcast then follows canShare directly. Internal broadcast depends on the product
	 * type: type 0 takes the user's org-user flag, type 1 needs an ENTERPRISE or TEAM
	 * subscription, and any other type leaves it false.
	 */
	public static Map getBroadcastCapabilities(String rsrcId) throws Exception{
		Map capabilities = new HashMap();
		
		boolean canInternalBroadcast = false;
        boolean canExternalBroadcast = false;
            
        UserInfo currentUserInfo = AuthSettings.getUserClass(ApplicationContext.getUserContext()).getCurrentUserInfo();
        // A null user is treated as a guest, so both flags are returned as false.
        if(currentUserInfo == null){
        	logger.log(Level.INFO, "Guest User is not Authorized to broadcast");
        }else{
        	FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(ApplicationContext.getDocumentContext());
            boolean canShare = fsApi.hasCapability(currentUserInfo.getCreatorId(), rsrcId, "canShare");
            int productType = fsApi.getResourceProductType(rsrcId);
            
            if(canShare){
            	canExternalBroadcast = true;
            	if(productType == 0){
                    canInternalBroadcast = currentUserInfo.getIsOrgUser();
                }else if(productType == 1){
                	// The license is loaded only for product type 1. Its subscription type is
                	// compared with the constants' toString text, so a TEAM subscription sets
                	// internal broadcast to true.
                	LicenseVO licenseVO = LicenseUtil.getLicenseDetails(rsrcId, ApplicationContext.getDocumentContext(), currentUserInfo, true);
                	String subscriptionType = licenseVO.getSubscriptionType();
                	if( subscriptionType.equals(TeamDriveConstants.WDSubscription.ENTERPRISE.toString()) || subscriptionType.equals(TeamDriveConstants.WDSubscription.TEAM.toString()) ){
                		canInternalBroadcast = true;
                	}
                }
        	}
        }
        
        capabilities.put("CAN_INTERNAL_BROADCAST", canInternalBroadcast);
        capabilities.put("CAN_EXTERNAL_BROADCAST", canExternalBroadcast);
        // The String array fills the {0} and {1} placeholders in the message.
        logger.log(Level.INFO, "canInternalBroadcast : {0}, canExternalBroadcast : {1}", new String[]{String.valueOf(canInternalBroadcast), String.valueOf(canExternalBroadcast)});
        
        return capabilities;
	}

	/**
	 * The plaintext is broadcastId, resource space and time joined by ';'. For example, 42, "s1"
	 * and 1000 give "42;s1;1000", which is then encrypted by the configured crypto class.
	 * decryptInviteCode passes a code to that same class's decryptString.
	 */
	public static String encryptInviteCode(UserInfo userInfo, long broadcastId, long time) throws Exception {
		return AuthSettings.getCryptoClass().encryptString(broadcastId+";"+userInfo.getResourceSpace()+";"+time);
	}
	
	public static String decryptInviteCode(String inviteCode) throws Exception {
		return AuthSettings.getCryptoClass().decryptString(inviteCode);
	}

	/**
	 * True when the global flag is set or the user's resource space appears in
	 * BROADCAST_NEW_TABLE_ENABLED_ORGS. Entries are split on commas without trimming, so the list
	 * "a, b" matches space "a" but not "b" because of the leading space.
	 */
	public static boolean isBroadcastNewTableEnabled(UserInfo userInfo) {
		boolean isBroadcastNewTableEnabled = Configuration.getBoolean("IS_BROADCAST_NEW_TABLE_ENABLED", false);
		
		String broadcastNewTableEnabledOrgs = Configuration.getString("BROADCAST_NEW_TABLE_ENABLED_ORGS");
		boolean isBroadcastNewTableEnabledOrgs = broadcastNewTableEnabledOrgs != null && Arrays.asList(broadcastNewTableEnabledOrgs.split(",")).contains(userInfo.getResourceSpace());
		
		logger.log(Level.INFO, "isBroadcastNewTableEnabled : {0} isBroadcastNewTableEnabledOrgs : {1} broadcastNewTableEnabledOrgs : {2} dbSpace : {3}",
												new String[] {String.valueOf(isBroadcastNewTableEnabled), String.valueOf(isBroadcastNewTableEnabledOrgs), broadcastNewTableEnabledOrgs, userInfo.getResourceSpace()});
		return isBroadcastNewTableEnabled || isBroadcastNewTableEnabledOrgs;
	}
	
	/**
	 * Decides from a row that is already loaded: true only when BROADCAST_ID is present and
	 * REMOTE_ID is absent. A map holding both keys gives false.
	 */
	public static boolean isBroadcastNewTableEnabled(Map broadcastInfo) {
		boolean isBroadcastNewTableEnabled = broadcastInfo.get("BROADCAST_ID") != null &&  broadcastInfo.get("REMOTE_ID") == null;
		logger.log(Level.INFO, "isBroadcastNewTableEnabled : {0}", new String[] {String.valueOf(isBroadcastNewTableEnabled)});
		
		return isBroadcastNewTableEnabled;
	}
	
	/**
	 * Looks up the id in both tables. The result is true only when the new table has the broadcast
	 * and the old one does not, so an id found in both tables or in neither gives false.
	 */
	public static boolean isBroadcastNewTableEnabled(UserInfo userInfo, Long broadcastId) throws Exception {
		BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
		Map broadcastNewInfo = broadcastNewAPI.getBroadcastInfo(userInfo, broadcastId);
		
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		Map broadcastInfo = broadcastAPI.getBroadcastInfo(userInfo, broadcastId);
		
		boolean isBroadcastNewTableEnabled = broadcastNewInfo != null && broadcastInfo == null;
		logger.log(Level.INFO, "isBroadcastNewTableEnabled : {0}", new String[] { String.valueOf(isBroadcastNewTableEnabled)});
		
		return isBroadcastNewTableEnabled;
	}
	
	/**
	 * True only when the proto switch is on for the user's space, the broadcast exists only in the
	 * new table, and its session type is 0, 1 or 2. The new-table row is fetched again here, after
	 * the table check has already read it.
	 */
	public static boolean isBroadcastProtoEnabled(UserInfo userInfo, Long broadcastId) throws Exception {
		if(isBroadcastProtoEnabled(userInfo) && isBroadcastNewTableEnabled(userInfo, broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			Map broadcastInfo = broadcastNewAPI.getBroadcastInfo(userInfo, broadcastId);
			
			if(broadcastInfo != null) {
				// The cast unboxes the stored value, so SESSION_TYPE must be present as an
				// Integer.
				int sessionType = (int) broadcastInfo.get("SESSION_TYPE");
				return sessionType == 0 || sessionType == 1 || sessionType == 2;
			}
		}
		
		return false;
	}
	
	/**
	 * Uses the same global-or-listed pattern with the proto keys. Being private, it is reached
	 * only through the public overload above.
	 */
	private static boolean isBroadcastProtoEnabled(UserInfo userInfo) {
		boolean isBroadcastProtoEnabled = Configuration.getBoolean("IS_BROADCAST_PROTO_ENABLED", false);
		
		String broadcastProtoEnabledOrgs = Configuration.getString("BROADCAST_PROTO_ENABLED_ORGS");
		boolean isBroadcastProtoEnabledOrgs = broadcastProtoEnabledOrgs != null && Arrays.asList(broadcastProtoEnabledOrgs.split(",")).contains(userInfo.getResourceSpace());
		
		logger.log(Level.INFO, "isBroadcastProtoEnabled : {0} isBroadcastProtoEnabledOrgs : {1} broadcastProtoEnabledOrgs : {2} dbSpace : {3}",
												new String[] {String.valueOf(isBroadcastProtoEnabled), String.valueOf(isBroadcastProtoEnabledOrgs), broadcastProtoEnabledOrgs, userInfo.getResourceSpace()});
		return isBroadcastProtoEnabled || isBroadcastProtoEnabledOrgs;
	}

	/**
	 * Uses the same global-or-listed pattern for the proto authorization keys, with the same
	 * untrimmed comma split.
	 */
	public static boolean isBroadcastProtoAuthorizationEnabled(UserInfo userInfo) {
		boolean isBroadcastProtoAuthorizationEnabled = Configuration.getBoolean("IS_BROADCAST_PROTO_AUTHORIZATION_ENABLED", false);
		String broadcastProtoAuthorizationEnabledOrgs = Configuration.getString("BROADCAST_PROTO_AUTHORIZATION_ENABLED_ORGS");
		boolean isBroadcastProtoAuthorizationEnabledOrgs = broadcastProtoAuthorizationEnabledOrgs != null && Arrays.asList(broadcastProtoAuthorizationEnabledOrgs.split(",")).contains(userInfo.getResourceSpace());
		
		logger.log(Level.INFO, "isBroadcastProtoAuthorizationEnabled : {0} isBroadcastProtoAuthorizationEnabledOrgs : {1} broadcastProtoAuthorizationEnabledOrgs : {2} dbSpace : {3}",
				new String[] {String.valueOf(isBroadcastProtoAuthorizationEnabled), String.valueOf(isBroadcastProtoAuthorizationEnabledOrgs), broadcastProtoAuthorizationEnabledOrgs, userInfo.getResourceSpace()});
		return isBroadcastProtoAuthorizationEnabled || isBroadcastProtoAuthorizationEnabledOrgs;
	}
	
}
