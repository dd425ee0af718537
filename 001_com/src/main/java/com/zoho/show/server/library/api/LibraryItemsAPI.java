/*
 * Manages the rows of the LibraryItems table and the status changes of library items through
 * default methods that each resolve a persistence for the given database space and read or write
 * rows by library id, item id, mapping id or resource id. Single-row reads and the
 * column-selecting lookups always include LIBRARY_ITEM_ID in the result. The central flow is
 * updateLibraryItemStatus: it writes the new status through the status API, and on approval it
 * clears comments, creates a version, records it as the approved version and schedules thumbnail
 * rendering. It then notifies users by mail and by a WMS message and returns a response map. Count
 * helpers join the item and status tables to report approved or pending totals per item type.
 */
package com.zoho.show.server.library.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.wms.api.WmsApi;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.VersionsInfo;
import com.zoho.show.server.db.api.PdfSchedulerAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideAPI;
import com.zoho.show.server.db.api.VersionsAPI;
import com.zoho.show.server.db.api.editor.CommentEditorAPI;
import com.zoho.show.server.db.api.editor.ShowEditorAPI;
import com.zoho.show.server.db.info.SlideDocumentsInfo;
import com.zoho.show.server.enums.ThumbnailType;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.library.db.info.LibraryItemStatusInfo;
import com.zoho.show.server.library.db.info.LibraryItemsInfo;
import com.zoho.show.server.library.enums.LibraryItemStatus;
import com.zoho.show.server.library.enums.LibraryItemType;
import com.zoho.show.server.library.factory.LibraryFactory;
import com.zoho.show.server.library.factory.LibraryReadFactory;
import com.zoho.show.server.library.util.LibraryMailUtil;
import com.zoho.show.server.library.vo.librarymail.LibraryItemMail;
import com.zoho.show.webclient.util.VersionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds default implementations only, so an implementation gets all behaviour by declaring the
 * interface; instances are fetched from LibraryFactory by space id elsewhere in this code.
 */
public interface LibraryItemsAPI {

    /**
     * Interface fields are implicitly public, static and final, so this one logger is shared by
     * every implementation.
     */
    Logger LOGGER = Logger.getLogger(LibraryItemsAPI.class.getName());

    /**
     * Inserts one LibraryItems row with COUNT starting at 0 and returns its LIBRARY_ITEM_ID, or 0L
     * when anything fails, because exceptions are logged and not rethrown.
     */
    default Long addItemToLibrary(String dbSpaceId, Long libraryId, int libraryItemType, Long libraryItemMappingId, String rid) {
        Long libraryItemId = 0L;
        try {
            Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpaceId);
            Row row = new Row("LibraryItems");
            row.set("LIBRARY_ID", libraryId);
            row.set("LIBRARY_ITEM_TYPE", libraryItemType);
            row.set("LIBRARY_ITEM_MAPPING_ID", libraryItemMappingId);
            row.set("RESOURCE_ID", rid);
            row.set("COUNT", 0);
            DataObject dataObj = persistence.constructDataObject();
            dataObj.addRow(row);
            persistence.add(dataObj);
            // The id is read back from the same Row object after the add, not from a separate
            // query.
            libraryItemId = (Long) row.get("LIBRARY_ITEM_ID");
            LOGGER.log(Level.INFO, "library item id : {0} of resource id : {1} added in library : {2}", new String[]{libraryItemId.toString(), rid, libraryId.toString()});
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception caught while adding a library item resource: {0}", IOUtil.getExceptionAsString(e));
        }
        return libraryItemId;
    }

    /**
     * Returns every item of one library as maps sorted on LIBRARY_ITEM_MAPPING_ID; an empty
     * library gives whatever the sort helper returns for no rows.
     */
    default Collection<LibraryItemsInfo> getAllLibraryItems(String dbSpaceId, Long libraryId) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("LibraryItems", "LIBRARY_ID"), libraryId, 0);
        Iterator rowItr = getLibraryItemItr(dbSpaceId,criteria);
        return QueryUtil.getRowsAsSortedListOfMaps(rowItr, "LIBRARY_ITEM_MAPPING_ID", true, false);
    }

    /**
     * Fetches all LibraryItems rows matching an arbitrary criteria through a DataObject; callers
     * get a raw row iterator and convert it themselves.
     */
    default Iterator getLibraryItemItr(String dbSpaceId, Criteria criteria) throws Exception {
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpaceId);
        SelectQuery query = QueryConstructor.get("LibraryItems", criteria);
        DataObject dObj = persistence.get(query);
        return dObj.getRows("LibraryItems");
    }

    /**
     * Paged read of one library's items: the Range takes startIndex and count straight from the
     * caller, and all columns are selected.
     */
    default Collection<LibraryItemsInfo> getLibraryItems(String dbSpaceId, Long libraryId, int startIndex, int count) throws Exception {
        Criteria libraryIdCriteria = new Criteria(Column.getColumn("LibraryItems", "LIBRARY_ID"), libraryId, 0);
        SelectQuery libItemsSelectQuery = new SelectQueryImpl(Table.getTable("LibraryItems"));
        libItemsSelectQuery.setCriteria(libraryIdCriteria);
        libItemsSelectQuery.setRange(new Range(startIndex, count));
        libItemsSelectQuery.addSelectColumn(Column.getColumn("LibraryItems", "*"));
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpaceId);
        DataObject libItemsObj = persistence.get(libItemsSelectQuery);
        Collection<LibraryItemsInfo> libraryItemsInfos = new ArrayList<>();
        // A null DataObject yields the empty list made above instead of a null result.
        if (libItemsObj != null) {
            libraryItemsInfos = QueryUtil.getRowsAsListOfMaps(libItemsObj.getRows("LibraryItems"));
        }
        return libraryItemsInfos;
    }

    /**
     * Returns the stored COUNT plus one, so a row with COUNT 3 yields 4; if the lookup or cast
     * throws, the error is logged and 0 is returned, so callers cannot tell a failure from a real
     * value.
     */
    default int getLibraryItemUsageCount(String dbSpaceId, Long libraryItemId) throws Exception {
        int libraryItemCount = 0;
        try {
            Row row = QueryUtil.getRow("LibraryItems", new Criteria(Column.getColumn("LibraryItems", "LIBRARY_ITEM_ID"), libraryItemId, 0), dbSpaceId);
            libraryItemCount = (int) row.get("COUNT") + 1;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception caught while getting count from library items table {0}",
                    IOUtil.getExceptionAsString(e));
        }
        return libraryItemCount;
    }

    default String createLibraryItem(String dbSpaceId, int libraryItemType) throws Exception {
        // Creates the backing resource in the file system chosen by the factory and returns the id
        // string that file system hands back; no LibraryItems row is written here.
        String encryptedRsrcId = FSFactory.getInstance().getFileSystem(14).addResource(dbSpaceId,null, libraryItemType);
        return encryptedRsrcId;
    }

    /**
     * For each resource id, reads COUNT through the other overload, adds one and writes it back to
     * the rows matching that RESOURCE_ID, so COUNT 3 becomes 4. Returns false only for an empty
     * array; any failure throws instead of returning false.
     */
    default boolean incrementLibraryItemUsageCount(UserInfo userInfo, String[] rids) throws Exception {
        boolean success = false;
        // One map is reused across iterations; its single COUNT entry is overwritten for each
        // resource id.
        HashMap values = new HashMap();
        for (int index = 0; index < rids.length; index++) {
            values.put("COUNT", (getLibraryItemUsageCount(userInfo, rids[index])) + 1);
            Criteria criteria = new Criteria(new Column("LibraryItems", "RESOURCE_ID"), rids[index], 0);
            QueryUtil.update("LibraryItems", criteria, values, userInfo.getResourceSpace());
            success = Boolean.TRUE;
        }
        return success;
    }

    /**
     * Unlike the space-id overload, this returns COUNT unchanged and lets exceptions propagate;
     * the row is looked up in the user's resource space.
     */
    default int getLibraryItemUsageCount(UserInfo userInfo, String rid) throws Exception {
        Row row = QueryUtil.getRow("LibraryItems", new Criteria(Column.getColumn("LibraryItems", "RESOURCE_ID"), rid, 0), userInfo.getResourceSpace());
        return (int) row.get("COUNT");
    }

    /**
     * Finds the row by RESOURCE_ID and deletes it; a failure is logged and rethrown, so the method
     * either returns true or throws, never false.
     */
    default boolean deleteLibraryItem(String librarySID, String rid) throws Exception {
        try {
            LOGGER.log(Level.INFO, "Deleting library item RID = {0} from librarySpaceId = {1}", new String[]{rid, librarySID});
            Criteria libraryItemsCriteria = new Criteria(new Column("LibraryItems", "RESOURCE_ID"), rid, 0);
            Row libraryItemsRow = QueryUtil.getRow("LibraryItems", libraryItemsCriteria, librarySID);
            QueryUtil.delete(librarySID, libraryItemsRow);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception caught while deleting library item RID = {0} from librarySpaceId = {1} :: {2}", new String[]{rid, librarySID, IOUtil.getExceptionAsString(e)});
            throw e;
        }
        LOGGER.log(Level.INFO, "Successfully deleted library item rid = {0} from librarySpaceIs = {1}", new String[]{rid, librarySID});
        return true;
    }

    /**
     * Delegates to the versions API of the owner's resource space, labelling the document
     * identified by the mapping id with the given description.
     */
    default VersionsInfo createLabelForNewLibraryItem(UserInfo ownerInfo, Long libraryItemMappingId, String description) throws Exception {
        VersionsAPI versionsAPI = ShowCommonAPI.getInstance().getVersionsAPI(ownerInfo.getResourceSpace());
        return versionsAPI.createLabel(ownerInfo, libraryItemMappingId, description, null);
    }

    /**
     * Stores versionId as APPROVED_VERSION_ID of the item; returns false when updateValues reports
     * failure or when building the update throws.
     */
    default boolean updateApprovedVersion(String dbSpaceId, Long libraryItemId, Long versionId) throws Exception {
        boolean success = true;
        try {
            HashMap<String, Object> updateVals = new HashMap<>();
            updateVals.put("APPROVED_VERSION_ID", versionId);
            success = updateValues(dbSpaceId, libraryItemId, updateVals);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception caught while updating version in child table: {0}", IOUtil.getExceptionAsString(e));
            success = false;
        }
        return success;
    }

    /**
     * Applies any column-to-value map to the row with this LIBRARY_ITEM_ID; exceptions are logged
     * and turned into false rather than thrown.
     */
    default boolean updateValues(String dbSpaceId, Long libraryItemId, Map<String, Object> values) {
        try {
            Criteria criteria = new Criteria(Column.getColumn("LibraryItems", "LIBRARY_ITEM_ID"), libraryItemId, 0);
            QueryUtil.update("LibraryItems", criteria, values, dbSpaceId);
            return true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception caught while updating LibraryItems Table :: {0}", IOUtil.getExceptionAsString(e));
            return false;
        }
    }

    /**
     * Looks up a single item by mapping id, returning LIBRARY_ITEM_ID plus the requested columns.
     */
    default LibraryItemsInfo getSelectedLibraryItem(String dbSpaceId, Long libraryItemMappingId, List columns) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("LibraryItems", "LIBRARY_ITEM_MAPPING_ID"), libraryItemMappingId, 0);
        return getSelectedColumns(dbSpaceId, columns, criteria);
    }

    /**
     * Same as the mapping-id overload but keyed on RESOURCE_ID; overload resolution picks this one
     * for a String argument.
     */
    default LibraryItemsInfo getSelectedLibraryItem(String dbSpaceId, String resourceId, List columns) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("LibraryItems", "RESOURCE_ID"), resourceId, 0);
        return getSelectedColumns(dbSpaceId, columns, criteria);
    }

    /**
     * Multi-item variant: the criteria compares LIBRARY_ITEM_MAPPING_ID against the whole array,
     * and the column list is built the same way as in getSelectedColumns.
     */
    default Collection<LibraryItemsInfo> getSelectedLibraryItems(String dbSpaceId, Long[] libraryItemMappingIds, List columns) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("LibraryItems", "LIBRARY_ITEM_MAPPING_ID"), libraryItemMappingIds, 8);
        SelectQuery query = new SelectQueryImpl(new Table("LibraryItems"));
        query.addSelectColumn(Column.getColumn("LibraryItems", "LIBRARY_ITEM_ID"));
        Iterator colItr = columns.iterator();
        while (colItr.hasNext()) {
            String col = (String) colItr.next();
            // Skipping LIBRARY_ITEM_ID avoids selecting it twice, since it was added
            // unconditionally above; each column entry must be a String or the cast fails.
            if (!col.equals("LIBRARY_ITEM_ID")) {
                query.addSelectColumn(Column.getColumn("LibraryItems", col));
            }
        }
        query.setCriteria(criteria);
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpaceId);
        DataObject data = persistence.get(query);
        Iterator rows = data.getRows("LibraryItems");
        return QueryUtil.getRowsAsListOfMaps(rows);
    }

    /**
     * Builds a select of LIBRARY_ITEM_ID plus the caller's columns, so the result always carries
     * the item id even when the list omits it or is empty; the first matching row is converted to
     * a map.
     */
    default LibraryItemsInfo getSelectedColumns(String dbSpaceId, List columns, Criteria cri) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("LibraryItems"));
        query.addSelectColumn(Column.getColumn("LibraryItems", "LIBRARY_ITEM_ID"));
        Iterator colItr = columns.iterator();
        while (colItr.hasNext()) {
            String col = (String) colItr.next();
            if (!col.equals("LIBRARY_ITEM_ID")) {
                query.addSelectColumn(Column.getColumn("LibraryItems", col));
            }
        }
        query.setCriteria(cri);
        Row row = QueryUtil.getRow(query, "LibraryItems", dbSpaceId);
        return (LibraryItemsInfo) QueryUtil.getRowAsMap(row);
    }

    /**
     * Moves an item to a new status and returns a response map with STATUS, ids, the new status
     * name, who updated it and, on approval, the new approved version id and per-type approved
     * counts. All database writes and mail sending happen only when the target is APPROVED or
     * differs from the current status, so re-approving an approved item runs the full approval
     * again. The WMS message and the response are produced in every case.
     */
    default HashMap updateLibraryItemStatus(String dbSpaceId, UserInfo ownerInfo, Long libraryId, int currentStatus, int statusToBeUpdated, String currentUserId, String requestor, String libraryItemResourceId, LibraryItemsInfo libraryItemsInfo, LibraryItemMail libraryItemMailVO, HashMap docInfo , HashMap showDocumentInfo ) throws Exception {
        HashMap respMap = new HashMap();
        Long newApprovedVersion = null;
        CommentEditorAPI commentEditorAPI = ShowEditorAPI.getInstance().getCommentEditorAPI(ownerInfo.getResourceSpace());
        String tobeUpdatedStatus = LibraryItemStatus.getLibraryItemStatusNameForInt(statusToBeUpdated);
        String statusCurrently = LibraryItemStatus.getLibraryItemStatusNameForInt(currentStatus);
        // Item type drives every branch below: comment cleanup, versioning and thumbnail
        // scheduling each depend on it.
        int libraryItemType = (int) libraryItemsInfo.get("LIBRARY_ITEM_TYPE");
        LibraryItemStatus statusEnum = LibraryItemStatus.getLibraryItemStatusForInt(statusToBeUpdated);
        //Avoid updating db if current and status to be updated are same and status to be updated is not approved
        if (statusEnum == LibraryItemStatus.APPROVED || currentStatus != statusToBeUpdated) {
            //On approval, remove all the comments of the template, slide or theme document.
            if(statusToBeUpdated == LibraryItemStatus.APPROVED.getLibraryItemStatusInt()){
                // Templates and themes use the document comment call and slide documents the slide
                // document call, with docInfo cast to match; a type outside these three keeps its
                // comments.
                if(libraryItemType == LibraryItemType.TEMPLATE.getLibraryItemType()){
                    commentEditorAPI.deleteAllCommentsFromDocument(ownerInfo, (DocumentsInfo) docInfo , dbSpaceId);
                 }else if(libraryItemType == LibraryItemType.SLIDE_DOCUMENT.getLibraryItemType()){
                    commentEditorAPI.deleteAllCommentsFromSlideDocument(ownerInfo, (SlideDocumentsInfo) docInfo , dbSpaceId);
                 }else if(libraryItemType == LibraryItemType.THEME.getLibraryItemType()){
                    commentEditorAPI.deleteAllCommentsFromDocument(ownerInfo, (DocumentsInfo) docInfo , dbSpaceId);
                 }
            }
            LibraryReadFactory libraryReadFactory = LibraryReadFactory.getInstance();
            LibraryItemStatusAPI libraryItemStatusAPI = libraryReadFactory.getLibraryItemStatusAPI(dbSpaceId);
            HashMap<String, Object> libraryItemStatusUpdateValues = new HashMap<>();
            // One timestamp is taken so that on a PENDING request REQUESTED_TIME and
            // STATUS_CHANGE_TIME are identical.
            Long currentTime = System.currentTimeMillis();
            // PENDING records who asked and when, APPROVED and REJECTED record who decided; other
            // statuses add only STATUS and STATUS_CHANGE_TIME below.
            switch (statusEnum) {
                case PENDING:
                    libraryItemStatusUpdateValues.put("REQUESTOR", currentUserId);
                    libraryItemStatusUpdateValues.put("REQUESTED_TIME", currentTime);
                    break;
                case APPROVED:
                case REJECTED:
                    libraryItemStatusUpdateValues.put("APPROVER", currentUserId);
                    break;
                default:
                    break;
            }
            libraryItemStatusUpdateValues.put("STATUS", statusToBeUpdated);
            libraryItemStatusUpdateValues.put("STATUS_CHANGE_TIME", currentTime);
            // The status row is addressed by the item's resource id, not by its item id.
            libraryItemStatusAPI.updateLibraryItemStatus(dbSpaceId, libraryItemResourceId, libraryItemStatusUpdateValues);
            Long libItemMappingId = (Long) libraryItemsInfo.get("LIBRARY_ITEM_MAPPING_ID");
            if (statusEnum == LibraryItemStatus.APPROVED) {
                // Fonts are approved without creating a version or scheduling any rendering, so
                // APPROVED_VERSION_ID is not updated for them.
                if (libraryItemType != LibraryItemType.FONT.getLibraryItemType()) {
                    Map<String, Object> versionInfo = VersionUtil.makeVersion(ownerInfo, libItemMappingId, tobeUpdatedStatus, true,showDocumentInfo);
                    int lsv = (int) versionInfo.get("LAST_SAVED_VERSION");
                    // -1 marks a docInfo without LAST_SAVED_VERSION; the value is only logged and
                    // does not affect the flow.
                    int docLsv = -1;
                    if (docInfo.containsKey("LAST_SAVED_VERSION")) {
                        docLsv = (int) docInfo.get("LAST_SAVED_VERSION");
                    }
                    LOGGER.log(Level.INFO, "Last saved version of the version created {0} , document lsv :: {1}, document id {2}",
                            new String[]{String.valueOf(lsv),String.valueOf(docLsv), String.valueOf(libItemMappingId)});
                    newApprovedVersion = (Long) versionInfo.get("VERSION_ID");
                    String newApprovedResVersionId = (String) versionInfo.get("RESOURCE_VERSION_ID");
                    // The resource version passed to rendering is the new resource version id with
                    // an "aprv_" prefix, so an id r1 becomes aprv_r1.
                    String resVersion = "aprv_" + newApprovedResVersionId;
                    // The boolean result is ignored, so a failed write of the approved version
                    // does not stop thumbnail scheduling or the response.
                    updateApprovedVersion(dbSpaceId, (Long) libraryItemsInfo.get("LIBRARY_ITEM_ID"), newApprovedVersion);
                    // Schedule to generate slides images for the approved version.
                    PdfSchedulerAPI pdfApi = ShowCommonAPI.getInstance().getPdfSchedulerAPI(ownerInfo.getResourceSpace());
                    // Templates schedule one job per slide id from the slide API, so an approved
                    // template with 5 slides queues 5 jobs; themes get a version but no job.
                    if (libraryItemType == LibraryItemType.TEMPLATE.getLibraryItemType()) {
                        LOGGER.log(Level.INFO, "Scheduling to create slide thumbnails for approved resource version id  {0} and version ID {2} , for all slides of library presentation docID = {1}",
                                new String[]{resVersion, String.valueOf(libItemMappingId), String.valueOf(newApprovedVersion)});
                        SlideAPI slideAPI = ShowCommonAPI.getInstance().getSlideAPI(dbSpaceId);
                        List<Long> slideIds = slideAPI.getAllSlideIds(ownerInfo, libItemMappingId);
                        for (Long slideId : slideIds) {
                            pdfApi.createSlidePdfAndImage(ownerInfo, libItemMappingId, slideId, resVersion, 0, null);
                        }
                    } else if (libraryItemType == LibraryItemType.SLIDE_DOCUMENT.getLibraryItemType()) {
                        LOGGER.log(Level.INFO, "Scheduling to create slide thumbnail for approved version {0} of library slide slideDocId = {1}",
                                new String[]{resVersion,String.valueOf(libItemMappingId)});
                        // A slide document is rendered as a single slide, so the mapping id is
                        // passed both as the document id and as the slide id, with the slide
                        // document thumbnail type.
                        pdfApi.createSlidePdfAndImage(ownerInfo, libItemMappingId, libItemMappingId, resVersion, 0, Integer.valueOf(ThumbnailType.SLIDE_DOCUMENT.getImageType()));
                    }
                }

            }
            try {
                // Mail goes out only for a decision on someone else's pending request: requestor
                // u1, approver u2, PENDING to APPROVED or REJECTED sends it, while u1 acting on
                // their own request sends nothing.
                boolean isRequestApproved = !requestor.equals(currentUserId) && currentStatus == LibraryItemStatus.PENDING.getLibraryItemStatusInt() && statusToBeUpdated == LibraryItemStatus.APPROVED.getLibraryItemStatusInt();
                boolean isRequestRejected = !requestor.equals(currentUserId) && currentStatus == LibraryItemStatus.PENDING.getLibraryItemStatusInt() && statusToBeUpdated == LibraryItemStatus.REJECTED.getLibraryItemStatusInt();
                if (isRequestApproved || isRequestRejected) {
                    LibraryMailUtil.sendMail(libraryItemMailVO);
                }
            } catch (Exception e) {
                // Mail failures, including a null requestor, are logged and do not abort the
                // status change.
                LOGGER.log(Level.SEVERE, "Exception thrown while sending library mail for updateLibraryItemStatus for librarySID : {0}, and rid {1} for zuid : {2} ::: {3}", new String[]{dbSpaceId, libraryItemResourceId, currentUserId, IOUtil.getExceptionAsString(e)});
            }
        }
        // This lookup sits outside any try block, so if it throws, the exception reaches the
        // caller after the status has already been written.
        UserInfo currentUser = AuthSettings.getUserClass(14).getUserInfo(currentUserId);
        String status_updated_by = currentUser.getDisplayName();
        String recipients = null;
        // Hashtable rejects null values, so a null status name or requestor throws inside this try
        // and only the WMS message is lost.
        Hashtable wmsMsgTable = new Hashtable();
        try {
            wmsMsgTable.put("module", "library_item_status_update");
            wmsMsgTable.put("status", "success");
            wmsMsgTable.put("referrer", 14);
            wmsMsgTable.put("prev_status", statusCurrently);
            wmsMsgTable.put("current_status", tobeUpdatedStatus);
            wmsMsgTable.put("rsrcId", libraryItemResourceId);
            wmsMsgTable.put("requestor", requestor);
            wmsMsgTable.put("library_item_type", LibraryItemType.getSearchNameForLibraryItemType(libraryItemType));
            wmsMsgTable.put("status_updated_by", status_updated_by);
            wmsMsgTable.put("approver", currentUserId);
            wmsMsgTable.put("owner", dbSpaceId);
            wmsMsgTable.put("library_id", String.valueOf(libraryId));
            Collection<String> recipientList = LibraryFactory.getInstance().getLibraryUsersAPI(dbSpaceId).getAllLibraryAdmins(dbSpaceId, libraryId);
            // The requestor is appended to the admin list, so admins a and b with requestor r give
            // the recipient string "a,b,r".
            recipientList.add(requestor);
            recipients = String.join(",", recipientList);
            WmsApi.sendCustomMessage(recipients, wmsMsgTable);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception thrown while sending WMS message for updateLibraryItemStatus for librarySID : {0}, and rid {1} for recipient list {2} , wmsMessage {3} ::: {4}",
                    new String[]{dbSpaceId, libraryItemResourceId,recipients,String.valueOf(wmsMsgTable),IOUtil.getExceptionAsString(e)});
        }
        respMap.put("STATUS", "SUCCESS");
        respMap.put("LIBRARY_ITEM_ID", libraryItemsInfo.get("LIBRARY_ITEM_ID"));
        respMap.put("RESOURCE_ID", libraryItemResourceId);
        if (newApprovedVersion != null) {
            respMap.put("APPROVED_VERSION_ID", newApprovedVersion);
        }
        respMap.put("LIBRARY_ITEM_STATUS", tobeUpdatedStatus);
        respMap.put("STATUS_UPDATED_BY", status_updated_by);
        respMap.put("APPROVER", currentUserId);
        // Approved counts are added only for approvals; if counting fails, an empty map is
        // returned in its place instead of an error.
        if (statusToBeUpdated == LibraryItemStatus.APPROVED.getLibraryItemStatusInt()) {
            HashMap feedbackLibraryItemCount = new HashMap();
            try {
                feedbackLibraryItemCount = getApprovedLibraryItemsCount(dbSpaceId, libraryId);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception caught while getting library items count from db for librarySID  : {0}, libraryID : {1} :: {2}", new String[]{dbSpaceId, String.valueOf(libraryId), IOUtil.getExceptionAsString(e)});
            }
            respMap.put("libraryItemsCount", feedbackLibraryItemCount);
        }
        return respMap;
    }

    /**
     * Counts every item of the given type in the library with no status filter, so pending and
     * rejected items are included.
     */
    default int getApprovedLibraryItemTypeCount(String dbSpaceId, Long libraryID, int libraryItemType) throws Exception {
        Criteria criteria1 = new Criteria(Column.getColumn("LibraryItems", "LIBRARY_ID"),libraryID,0);
        Criteria criteria2 = new Criteria(Column.getColumn("LibraryItems", "LIBRARY_ITEM_TYPE"),libraryItemType,0);
        Criteria criteria = criteria1.and(criteria2);
        return QueryUtil.getCount("LibraryItems",criteria,dbSpaceId);
    }

    /**
     * Counts status rows joined to their LibraryItems row on LIBRARY_ITEM_ID, filtered by library
     * and status; the type filter reads the status table's own LIBRARY_ITEM_TYPE column.
     */
    default int getLibraryItemsCount(String dbSpaceId, Long libraryId, int libraryItemType, int libraryItemStatus) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("LibraryItemStatus"));
        selectQuery.addSelectColumn(Column.getColumn("LibraryItems", "LIBRARY_ID"));
        selectQuery.addSelectColumn(Column.getColumn("LibraryItemStatus", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("LibraryItemStatus", "LIBRARY_ITEM_STATUS_ID"));
        selectQuery.addSelectColumn(Column.getColumn("LibraryItemStatus", "LIBRARY_ITEM_TYPE"));
        Criteria joinCriteria = new Criteria(Column.getColumn("LibraryItemStatus", "LIBRARY_ITEM_ID"), Column.getColumn("LibraryItems", "LIBRARY_ITEM_ID"), 0);
        Join join = new Join("LibraryItemStatus", "LibraryItems", joinCriteria, 2);
        selectQuery.addJoin(join);
        Criteria c1 = new Criteria(Column.getColumn("LibraryItems", "LIBRARY_ID"), libraryId, 0);
        Criteria c2 = new Criteria(Column.getColumn("LibraryItemStatus", "STATUS"), libraryItemStatus, 0);
        Criteria criteria = c1.and(c2);
        // The ALL type disables the type filter, giving the total for that status across types.
        if (libraryItemType != LibraryItemType.ALL.getLibraryItemType()) {
            Criteria c3 = new Criteria(Column.getColumn("LibraryItemStatus", "LIBRARY_ITEM_TYPE"), libraryItemType, 0);
            criteria = criteria.and(c3);
        }
        selectQuery.setCriteria(criteria);
        return QueryUtil.getCount(dbSpaceId, "LibraryItemStatus", selectQuery);
    }

    /**
     * Produces a map from each type's search name to its approved count, one count query per type
     * returned by getAllLibraryItemTypes.
     */
    default HashMap getApprovedLibraryItemsCount(String librarySID, Long libraryID) throws Exception {
        HashMap resp = new HashMap();
        List<Integer> allLibraryItemTypes = LibraryItemType.getAllLibraryItemTypes();
        // The API is fetched through the factory for this space instead of using this instance, so
        // counting goes through whichever implementation the factory returns.
        LibraryItemsAPI libraryItemsAPI = LibraryFactory.getInstance().getLibraryItemAPI(librarySID);
        for (Integer libraryItemType : allLibraryItemTypes) {
            int count = libraryItemsAPI.getLibraryItemsCount(librarySID, libraryID, libraryItemType, LibraryItemStatus.APPROVED.getLibraryItemStatusInt());
            resp.put(LibraryItemType.getSearchNameForLibraryItemType(libraryItemType), count);
        }
        return resp;
    }

    /**
     * Same as the approved variant but counts items with PENDING status.
     */
    default HashMap getPendingLibraryItemsCount(String librarySID, Long libraryID) throws Exception {
        HashMap resp = new HashMap();
        List<Integer> allLibraryItemTypes = LibraryItemType.getAllLibraryItemTypes();
        LibraryItemsAPI libraryItemsAPI = LibraryFactory.getInstance().getLibraryItemAPI(librarySID);
        for (Integer libraryItemType : allLibraryItemTypes) {
            int count = libraryItemsAPI.getLibraryItemsCount(librarySID, libraryID, libraryItemType, LibraryItemStatus.PENDING.getLibraryItemStatusInt());
            resp.put(LibraryItemType.getSearchNameForLibraryItemType(libraryItemType), count);
        }
        return resp;
    }

    /**
     * Routes deletion by item type. Types other than template, slide document, theme and font are
     * left untouched. The template and slide calls take the status and creator id in opposite order.
     */
    default void deleteLibraryItem(UserInfo userInfo, LibraryItemsInfo libraryItemInfo, LibraryItemStatusInfo libraryItemStatusInfo, Long libraryId, String dbSpaceId) throws Exception {
        String resourceId = (String) libraryItemInfo.get("RESOURCE_ID");
        int libraryItemType = (int) libraryItemInfo.get("LIBRARY_ITEM_TYPE");
        int libraryItemStatus = (int) libraryItemStatusInfo.get("STATUS");
        // The same fixed referrer value is passed to template, slide and theme deletion.
        int referrer = 14;
        LibraryFactory libraryFactory = LibraryFactory.getInstance();
        if (LibraryItemType.TEMPLATE.getLibraryItemType() == libraryItemType) {
            libraryFactory.getTemplateLibraryAPI(dbSpaceId).deleteLibraryTemplate(dbSpaceId, libraryId, resourceId, referrer, libraryItemStatus, userInfo.getCreatorId());
        } else if (LibraryItemType.SLIDE_DOCUMENT.getLibraryItemType() == libraryItemType) {
            libraryFactory.getSlideLibraryAPI(dbSpaceId).deleteLibrarySlide(dbSpaceId, libraryId, resourceId, referrer, userInfo.getCreatorId(), libraryItemStatus);
        } else if (LibraryItemType.THEME.getLibraryItemType() == libraryItemType) {
            libraryFactory.getThemeLibraryAPI(dbSpaceId).deleteLibraryTheme(dbSpaceId, libraryId, resourceId, referrer, libraryItemStatus, userInfo.getCreatorId());
        } else if (LibraryItemType.FONT.getLibraryItemType() == libraryItemType) {
            // Font deletion needs only the space and resource id; library id, status and creator
            // are not passed.
            libraryFactory.getFontLibraryAPI(dbSpaceId).deleteLibraryFont(dbSpaceId, resourceId);
        }
    }

    /**
     * Returns the owning library of a resource id, or null when getRow yields no row for it.
     */
    default Long getLibraryIdForRid(String rid, String libraryZsoid) throws Exception {
        Long libraryId = null;
        Row row = QueryUtil.getRow("LibraryItems", new Criteria(Column.getColumn("LibraryItems", "RESOURCE_ID"), rid, 0), libraryZsoid);
        if (row != null) {
            libraryId = (Long) row.get("LIBRARY_ID");
        }
        return libraryId;
    }
}
