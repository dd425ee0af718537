/*
 * Helpers for library resource IDs and licensing. A library resource ID is URL-safe Base64 that
 * decodes to a colon-separated string whose second field is the library space ID. A separate
 * lookup reads license details from the file system to decide whether a resource or team belongs
 * to a qualifying organization. Failures are swallowed, giving null or an empty map instead of an
 * exception.
 */
package com.zoho.show.server.library.util;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.library.enums.LibraryClient;

import java.util.Base64;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CommonLibraryUtil {
	
    public static Logger logger = Logger.getLogger(CommonLibraryUtil.class.getName());
    
    // librarySpaceId will be returned
    public static String getSpaceIdFromLibraryResource (String rid) {
    
        // Null here means the ID was not valid URL-safe Base64.
        String parsedRid = getParsedResourceId(rid);
        if(parsedRid == null) {
            return null;
        }
        // Example: a decoded value "x:y:z" yields "y", while "x" with no colon yields null.
        String[] arr = parsedRid.split(":");
        
        if(arr.length < 2) {
            return null;
        }
        
        return arr[1];
    }
    
    /**
     * Returns the keys clientZSOID, bundle_id and serviceType only when the license service type
     * matches one of the listed clients and the plan type is neither ESSENTIALS nor Personal; in
     * every other case, including errors, the map is empty.
     */
    public static HashMap getLibraryClientOrgIdFromRid(String resourceIdorTeamUID, String resourceCreator) {
        
        HashMap<String, String> zohoOneDetails = new HashMap<String,String>();
        
        try {
            ZSUserInfo currentUser = AuthSettings.getUserInfoAPI().getCurrentUser();
            // Falls back to the resource creator when no user is signed in; a non-numeric ID makes
            // parseLong throw, which the catch turns into an empty map.
            String userId = currentUser != null ? currentUser.getUserId() : resourceCreator;
            Long zuid = Long.parseLong(userId);
            FileSystemAPI fileSystemAPI = FSFactory.getInstance().getFileSystem(ApplicationContext.getUserContext());
            JSONObject teamLicenseDetails = fileSystemAPI.getLicenseDetails(resourceIdorTeamUID, zuid);
            if (teamLicenseDetails != null && teamLicenseDetails.length() > 0) {
                String serviceType = teamLicenseDetails.has("DISPLAY_SERVICE_TYPE") ? (teamLicenseDetails.get("DISPLAY_SERVICE_TYPE").toString()) : null;
                if (serviceType != null && (serviceType.equals(LibraryClient.ZOHOONE.getClientName()) || serviceType.equals(LibraryClient.REMOTELY.getClientName()) || serviceType.equals("TEAMDRIVE") || serviceType.contains("WORKPLACE"))) {
                    // A missing DISPLAY_PLAN_TYPE key makes get throw, and a non-string value
                    // fails the cast; both end in the catch below.
                    String displayPlanType = (String) teamLicenseDetails.get("DISPLAY_PLAN_TYPE");
                    if (displayPlanType != null && !displayPlanType.contains("ESSENTIALS") && !displayPlanType.contains("Personal")) {
                        String clientIdentifier = fileSystemAPI.getOrgId(String.valueOf(zuid), resourceIdorTeamUID);
                        zohoOneDetails.put("clientZSOID", clientIdentifier);
                        String bundle_id = String.valueOf(teamLicenseDetails.get("BUNDLE_ID"));
                        zohoOneDetails.put("bundle_id", bundle_id);
                        // The service type is recorded as the WorkDrive client name whichever
                        // accepted type matched.
                        zohoOneDetails.put("serviceType", LibraryClient.WORKDRIVE.getClientName());
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception caught while getting License Details from WD for rid :{0} :: {1}", new String[] {resourceIdorTeamUID, IOUtil.getExceptionAsString(e)});
        }
        return zohoOneDetails;
    }
    
    public static String getParsedResourceId (String rid) {
        
        byte[] actualByte;
        String decodedRid = new String();
        
        try {
            // The URL decoder expects the '-' and '_' alphabet, so input using '+' or '/' throws
            // and yields null; the bytes are turned into text with the platform default charset.
            actualByte = Base64.getUrlDecoder().decode(rid);
            decodedRid = new String(actualByte);
            
            return decodedRid;
        } catch (Exception e) {
            return null;
        }
    }
}
