/*
 * Resolves the collaboration id tied to a document and returns a CollaborationAPI for it, creating
 * the collaboration when none is stored yet. The getCollabAPI and getContent paths go through
 * createOrGetCollabId, which first asks getCollaborationId for a stored id and falls back to
 * createCollaboration on null. Where the id comes from depends on the user. Remote-API users read
 * it from the document's file system, theme users share one WMS id from a constants table, and
 * other users read it from the file system by resource or document id. getContent then fetches one
 * message by its mDocId from the resolved API.
 */
package com.zoho.show.server.collaboration;

import com.adventnet.wms.api.WebMessanger;
import com.adventnet.wms.api.WmsApi;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.util.GeneralUtils;
import com.adventnet.zoho.show.server.util.PresentationConstants;
import com.google.protobuf.Message;
import com.zoho.graphics.collaboration.container.CollaborationAPI;
import com.zoho.graphics.collaboration.container.CollaborationUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.enums.ShowDocumentType;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.util.ShowDocumentUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ShowCollaborationUtil {
    private final static Logger LOGGER = Logger.getLogger(ShowCollaborationUtil.class.getName());

    /**
     * Returns the collaborationAPI instance for the given <code>docInfo</code>
     */
    public static CollaborationAPI getCollabAPI(UserInfo userInfo, DocumentsInfo docInfo) throws Exception {
        // Resolving may create and persist a new collaboration, so even this read path can write.
        Long cId = createOrGetCollabId(userInfo, docInfo);
        return CollaborationUtil.getCollaborationAPI(userInfo, (Long) docInfo.get("DOCUMENT_ID"), cId);
    }

    /**
     * Returns the collaborationAPI instance for the given <code>docId</code> 
     */
    public static CollaborationAPI getCollabAPI(UserInfo userInfo, Long docId) throws Exception {
        long cId = ShowCollaborationUtil.getCollabID(userInfo, docId);
        return CollaborationUtil.getCollaborationAPI(userInfo, docId, cId);
    }
    
    /**
     * Returns CollabId for 'docId'. If CollabId is null for the 'docId', then creates Collaboration and returns the same.
     */
    public static long getCollabID(UserInfo userInfo, Long docId) throws Exception {
        HashMap showDocumentInfo = ShowDocumentUtil.getShowDocumentInfoByType(userInfo, docId);
        HashMap docInfo = (HashMap) showDocumentInfo.get("docInfo");
        int docType = (int) showDocumentInfo.get("DOCUMENT_TYPE");
        // Slide documents carry their collaboration id in the looked-up info and skip the
        // resolve-or-create path. Other types are treated as DocumentsInfo rows.
        if(docType == ShowDocumentType.SLIDE_DOCUMENT.getResourceType()){
            return (long) docInfo.get("COLLABORATION_ID");
        }
        return createOrGetCollabId(userInfo, (DocumentsInfo) docInfo);
    }

    public static CollaborationAPI getCollabAPI(UserInfo userInfo, Long docId, Long cId) {
        // Uses the given cId as it is, with no lookup or creation.
        return CollaborationUtil.getCollaborationAPI(userInfo, docId, cId);
    }

    public static Message getContent(UserInfo userInfo, Long docId, Long cId, String mDocId) throws Exception{
        CollaborationAPI collaborationAPI = getCollabAPI(userInfo, docId, cId);
        return collaborationAPI.getContent(mDocId);
    }

    public static Message getContent(UserInfo userInfo, Long docId, String mDocId) throws Exception{
        CollaborationAPI collaborationAPI = getCollabAPI(userInfo, docId);
        return collaborationAPI.getContent(mDocId);
    }

    public static Message getContent(UserInfo userInfo, DocumentsInfo docInfo, String mDocId) throws Exception{
        CollaborationAPI collaborationAPI = getCollabAPI(userInfo, docInfo);
        return collaborationAPI.getContent(mDocId);
    }
    
    public static long createOrGetCollabId(UserInfo userInfo, DocumentsInfo docInfo) throws Exception {
        Long cId = ShowCollaborationUtil.getCollaborationId(userInfo, docInfo);
        // A null from the lookup triggers creation; a non-null id is returned unchanged.
        if(cId == null) {
            LOGGER.log(Level.INFO, " Collaboration is null. Attempting to create a new collabId while getting docContainer");
            cId = ShowCollaborationUtil.createCollaboration(userInfo, docInfo);
        }
        return cId;
    }

    /**
     * Returns CollabId for 'docId'. If any issue occurs in getting collabId, null is returned.
     */
    private static Long getCollaborationId(UserInfo userInfo, DocumentsInfo docInfo) throws Exception {
        String collabId = null;
        FSFactory fs = FSFactory.getInstance();
        // A null docInfo is logged with the user's creator id and resource space and reported as
        // null.
        if(docInfo == null){
            LOGGER.log(Level.INFO, "Received docInfo as null for getting CollabId for user - {0}, dbSpace - {1}",new String[]{userInfo.getCreatorId(), userInfo.getResourceSpace()});
            return null;
        }
        Long docId = (Long) docInfo.get("DOCUMENT_ID");
        // REFERRER selects which file-system implementation FSFactory returns for the lookup.
        int referrer = (int) docInfo.get("REFERRER");
        if(userInfo.isRemoteApi()){
            FileSystemAPI fsApi = fs.getFileSystem(referrer);
            Long cId = fsApi.getCollabId(userInfo, docId);
            if (cId == null) {
                LOGGER.log(Level.INFO, "CollabId from Remote Table is null for docId : {0}", new String[]{docId.toString()});
                return null;
            }
            collabId = String.valueOf(cId);
        } else if(userInfo.isThemeUser()) {
            // Theme users share one WMS id from the constants table, and its first character is
            // dropped before parsing.
            collabId = PresentationConstants.noAccountsWmsIds.get("showthemes");
            collabId = collabId.substring(1);
        } else {
            String rsrcId = (String) docInfo.get("RESOURCE_ID");
            FileSystemAPI fsApi = fs.getFileSystem(referrer);
            Long zfsCollabId = null;
                // Referrer 14 looks up by the resource id string; every other referrer looks up by
                // the numeric document id.
                if(referrer==14) {
                    zfsCollabId = fsApi.getCollabId(userInfo,rsrcId);
                }else{
                    zfsCollabId = fsApi.getCollabId(userInfo,docId);
                }
            if (zfsCollabId == null) {
                LOGGER.log(Level.INFO, "CollabId is null from ZFS for docId {0}",new String[]{docId.toString()});
                return null;
            }
            collabId = zfsCollabId.toString();
        }
        // The id is carried as text across the branches and parsed once. Exceptions from the
        // file-system lookups propagate rather than yielding null.
        return Long.parseLong(collabId);
    }

    /**
     * Creates a new CollabId when <code>getCollaborationId</code> returns null.
     */
    private static Long createCollaboration(UserInfo userInfo, DocumentsInfo docInfo) throws Exception {
        String rsrcId = (String) docInfo.get("RESOURCE_ID");
        Long docId = (Long) docInfo.get("DOCUMENT_ID");
        // The referrer comes from GeneralUtils here, rather than directly from the REFERRER column
        // as in getCollaborationId.
        int referrer = GeneralUtils.getReferrer(docInfo);
        Long collaborationId = null;
        if(!userInfo.isRemoteApi() && !userInfo.isThemeUser()){
            // A new WMS collaboration is created with the user's WMS name as both arguments. Its
            // id is then saved as COLLAB_ID in the file system's additional info for this owner
            // and resource, so the next lookup finds it instead of creating again.
            String wmsCollabId = WmsApi.createCollaboration(userInfo.getWmsUname(), userInfo.getWmsUname());
            collaborationId = Long.parseLong(wmsCollabId);
            FSFactory fs = FSFactory.getInstance();
            FileSystemAPI fsApi = fs.getFileSystem(referrer);
            fsApi.updateAdditionalInfo(userInfo.getOwnerId() ,rsrcId ,"COLLAB_ID" ,collaborationId.toString());
        } else {
            String collabIdText = null;
            // Remote and theme users reuse an existing id rather than creating one; the remote id
            // comes from the file system by document id.
            if(userInfo.isRemoteApi()){
                FSFactory fs = FSFactory.getInstance();
                FileSystemAPI fsApi = fs.getFileSystem(referrer);
                collaborationId = fsApi.getCollabId(userInfo, docId);
                collabIdText = collaborationId.toString();
            } else if(userInfo.isThemeUser()){
                collabIdText = PresentationConstants.noAccountsWmsIds.get("showthemes");
                collabIdText = collabIdText.substring(1);
                collaborationId = Long.parseLong(collabIdText);
            }
            // Guest access is opened on that id, which serves as both the channel id and the user
            // name.
            Hashtable<String,String> table = new Hashtable<String,String>();
            table.put("chid", collabIdText);
            table.put("uname", collabIdText);
            table.put("allow", "true");
            WebMessanger.setGuestAccess(table);
        }
        return collaborationId;
    }

}
