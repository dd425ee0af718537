/*
 * Implements the conversion update operations by handing each one to a database API chosen for the
 * user's resource space, or to QueryUtil for the document store table. The import queue,
 * conversion queue and document store methods catch any exception, log it and return normally, so
 * their callers do not see the failure despite the throws clause. updatePNGConversionQueue has no
 * such handler, so its exceptions reach the caller. The methods share no state beyond the logger.
 */
package com.zoho.show.conversion.common.api.internal;

import com.adventnet.ds.query.Criteria;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.conversion.common.api.ConversionDBNTAPI;
import com.zoho.show.server.db.api.ExportAPI;
import com.zoho.show.server.db.api.ImportAPI;
import com.zoho.show.server.db.api.PNGConversionAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConversionDBNTAPIImpl implements ConversionDBNTAPI {

    private static final Logger LOGGER = Logger.getLogger(ConversionDBNTAPIImpl.class.getName());


    @Override
    public void updateImportQueue(UserInfo userInfo, Long importId, Map<String, Object> metaValues) throws Exception {
        try {
            ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
            // The resource space from the user info selects which ImportAPI instance receives the
            // update.
            ImportAPI importAPI = showCommonAPI.getImportAPI(userInfo.getResourceSpace());
            importAPI.update(userInfo, importId, metaValues);
        }catch (Exception e) {
            // The exception is logged at INFO and not rethrown, so a failed update looks like a
            // successful one to the caller.
            LOGGER.log(Level.INFO, "Exception while updating values in ImportQueue in a separate transaction : {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
        }
    }

    @Override
    public void updateConversionQueue(UserInfo userInfo, Long jobId, Map<String, Object> metaValues) throws Exception {
        try {
            ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
            // As with imports, the resource space picks the ExportAPI instance that holds the
            // conversion queue row for jobId.
            ExportAPI exportAPI = showCommonAPI.getExportAPI(userInfo.getResourceSpace());
            exportAPI.update(userInfo, jobId, metaValues);
        }catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception while updating values in ConversionQueue in a separate transaction : {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
        }
    }

    @Override
    public void updateDocumentStore(UserInfo userInfo, Criteria criteria, Map<String, Object> metaValues) throws Exception {
        try {
            // The table name is fixed here; the caller's criteria alone decide which rows receive
            // metaValues.
            QueryUtil.update("DocumentsDFSStore", criteria, metaValues, userInfo.getResourceSpace());
        }catch (Exception e) {
            // Unlike the two queue methods, a failure here is logged at SEVERE along with the
            // resource space, but it is still swallowed.
            LOGGER.log(Level.SEVERE, "Exception occurred while update the size in store table. ResourceSpace : {0}, Exception : {1}",
                    new String[]{userInfo.getResourceSpace(), IOUtil.getExceptionAsString(e)});
        }
    }

    @Override
    public void updatePNGConversionQueue(UserInfo userInfo, Long jobId, Map<String, Object> metaValues)  throws Exception {
        // The PNG API is fetched without a resource space, and any exception from either call
        // propagates to the caller.
        PNGConversionAPI pngConversionAPI = ShowCommonAPI.getInstance().getPNGConversionAPI();
        pngConversionAPI.updateMetaValues(userInfo, jobId, metaValues);
    }

}
