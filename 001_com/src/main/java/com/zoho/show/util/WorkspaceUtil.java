/*
 * Resolves a user's workspace, meaning product type, team id and team UID, into a map. The user's
 * settings are tried first and the listing API's current workspace is the fallback. Failures are
 * logged and the map is returned as filled so far; only a PRODUCTS_EMPTY security error is
 * rethrown.
 */
package com.zoho.show.util;

import com.adventnet.zoho.show.server.db.api.listing.ListingAPI;
import com.adventnet.zoho.show.server.db.api.listing.ShowListingAPI;
import com.adventnet.zoho.show.server.db.api.user.SettingsAPI;
import com.adventnet.zoho.show.server.db.api.user.ShowUserAPI;
import com.adventnet.zoho.show.server.exception.ErrorCode;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.exception.GraphicsSecurityException;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class WorkspaceUtil {
    private static Logger logger = Logger.getLogger(WorkspaceUtil.class.getName());
    public static HashMap getCurrentWorkspace(String zuid) throws GraphicsSecurityException {
        HashMap workspaceInfo = new HashMap();
        try {
            SettingsAPI settingsAPI = ShowUserAPI.getInstance().getSettingsAPI(zuid);
            JSONObject productInfoJSON = settingsAPI.getProductType(zuid);
            // The settings result is used only when it has both type and teamId; otherwise the
            // listing API is asked instead.
            if (productInfoJSON != null && !productInfoJSON.isEmpty() && productInfoJSON.has("type") && productInfoJSON.has("teamId")) {
                workspaceInfo.put("product_type", productInfoJSON.get("type"));
                workspaceInfo.put("teamId", productInfoJSON.get("teamId"));
                workspaceInfo.put("teamUID", productInfoJSON.get("teamUID"));
            } else {
                ListingAPI listingAPI = ShowListingAPI.getInstance().getListingAPI();
                // The three values are copied as they are, so a key missing from the returned map
                // becomes a null value.
                Map currentWorkspace = listingAPI.getCurrentWorkspace(zuid);
                workspaceInfo.put("product_type", currentWorkspace.get("product_type"));
                workspaceInfo.put("teamId", currentWorkspace.get("teamId"));
                workspaceInfo.put("teamUID", currentWorkspace.get("teamUID"));
            }
            logger.log(Level.INFO, "getCurrentWorkspace called for user with zuid : {0} | Workspace Info : {1} ", new String[]{zuid, String.valueOf(workspaceInfo)});
        } catch (Exception e) {
            // Only a GraphicsSecurityException with code PRODUCTS_EMPTY reaches the caller; every
            // other exception leads to returning the possibly empty map.
            if(e instanceof GraphicsSecurityException){
                GraphicsSecurityException ex = (GraphicsSecurityException) e;
                int errorCode = ex.getErrorCode();
                if (errorCode == ErrorCode.PRODUCTS_EMPTY) {
                    logger.log(Level.INFO, " Products is empty!!, Exception : {0} ", new String[] {IOUtil.getExceptionAsString(ex)});
                    throw ex;
                }
            }
            logger.log(Level.SEVERE, "Exception thrown while getting current workspace for zuid : {0}, {1}", new String[] {zuid,IOUtil.getExceptionAsString(e)});

        }
        return workspaceInfo;
    }
}
