/*
 * Classifies resource ids and looks up stored document records. A resource id is URL-safe Base64
 * text, and its decoded form starts with a tag before the first colon. The string predicates
 * decode that prefix and compare it with fixed tags, returning false instead of throwing on bad
 * input. The lookup methods try the document, slide document and font document stores in that
 * order, and the numeric-id versions go on to broadcast comments and broadcasts, stopping at the
 * first hit. The other helpers build a DocumentData proto from a presentation info map, trim a
 * document info map to the columns sent out, and collect delta authors.
 */
package com.zoho.show.server.util;

import com.adventnet.ds.query.Column;
import com.adventnet.wms.api.WmsApi;
import com.adventnet.zoho.show.server.db.api.deliver.BroadCastDBFlowAPI;
import com.adventnet.zoho.show.server.db.api.deliver.BroadcastCommentAPI;
import com.adventnet.zoho.show.server.db.api.deliver.ShowDeliverAPI;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.collaboration.CollaborationProtos;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.util.RedisUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.server.auth.internal.ShowUserUtils;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.FontDocumentGetAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideDocumentAPI;
import com.zoho.show.server.db.info.FontDocumentsInfo;
import com.zoho.show.server.db.info.SlideDocumentsInfo;
import com.zoho.show.server.enums.ProductType;
import com.zoho.show.server.enums.ShowDocumentType;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds only static helpers. Apart from the logger and the result-map key constant it keeps no
 * state, so calls need no setup or ordering.
 */
public class ShowDocumentUtil {

    /**
     * Used only by createCollabIDForShowDocuments to log each new collaboration id.
     */
    private static Logger logger = Logger.getLogger(ShowDocumentUtil.class.getName());
    /**
     * Key under which getShowDocumentInfoByType records whether any store held the document. The
     * String-id variant writes the same literal directly, so maps from both can be read with this
     * constant.
     */
    public static final String DOES_DOCUMENT_EXIST  = "doesDocumentExist";

    /**
     * Returns true only when the first colon-separated segment of the decoded id equals this
     * method's tag exactly. A decode failure, including a null id, returns false even though the
     * signature declares Exception.
     */
    public static boolean isSlackResource(String rsrcId) throws Exception {
        boolean isSlackResource = false;
        String decodedRid;
        try {
            // The URL decoder throws on characters outside the URL-safe alphabet, and the bytes
            // become text in the platform default charset.
            byte[] decodedRidBytes = Base64.getUrlDecoder().decode(rsrcId);
            decodedRid = new String(decodedRidBytes);
        } catch (Exception e) {
            return false;
        }
        String[] arr = decodedRid.split(":");
        // split drops trailing empty strings, so a decoded value made only of colons gives an
        // empty array. An empty decoded value gives one empty segment, which just fails the
        // compare. Example: decoded "AB:7:x" gives first segment "AB".
        if (arr.length == 0) return isSlackResource;
        String uniqueId = arr[0];
        // The compare is exact and case-sensitive, so a prefix that differs only in case does not
        // match.
        if (uniqueId.equals("SLACK")) {
            isSlackResource = true;
        }
        return isSlackResource;
    }

    /**
     * Unlike the other tag checks, this one uses contains, so any first segment that holds SHOWLIB
     * as a substring matches; for example, a decoded "XSHOWLIB1:9" counts. Every failure is caught
     * and gives false, including a null id and a colon-only value whose empty split makes index 0
     * throw.
     */
    public static boolean isLibraryResource(String resourceId) {
        try {
            byte[] actualByte = Base64.getUrlDecoder().decode(resourceId);
            String parsedResourceId = new String(actualByte);
            String libConst = parsedResourceId.split(":")[0];
            if(!libConst.contains("SHOWLIB")) {
                return false;
            } 
            return true;
        } catch(Exception e) {
            return false;
        }
        
    }
    
    /**
     * Looks up the record's resource id in the documents store first, then in slide documents when
     * that returns null, and applies the string check to the result. An id found in neither store
     * reaches isLibraryResource(null), which returns false. Any lookup exception also gives false,
     * so callers cannot tell a non-library record from a failed query.
     */
    public static boolean isLibraryResource(UserInfo ownerInfo, Long docId) {
        try {
            DocumentAPI docAPI = ShowCommonAPI.getInstance().getDocumentAPI(ownerInfo.getResourceSpace());
            String rid = docAPI.getResourceId(ownerInfo.getResourceSpace(), docId);
            if (rid == null) {
                SlideDocumentAPI slideDocumentAPI = ShowCommonAPI.getInstance().getSlideDocumentAPI(ownerInfo.getResourceSpace());
                rid = slideDocumentAPI.getSlideDocRID(ownerInfo.getResourceSpace(), docId);
            }
            return isLibraryResource(rid);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Same decode-and-compare steps as isSlackResource, checked against this method's own tag. Any
     * decode failure gives false.
     */
    public static boolean isWFHResource(String rsrcId) {
        boolean isWFHResource = false;
        String resourceId = null;
        try {
            byte[] actualByte = Base64.getUrlDecoder().decode(rsrcId);
            resourceId = new String(actualByte);
        } catch (Exception e) {
            return false;
        }
        String[] arr = resourceId.split(":");
        if (arr.length == 0) return isWFHResource;
        String uniqueId = arr[0];
        if (uniqueId.equals("WFH")) {
            isWFHResource = true;
        }
        return isWFHResource;
    }

    /**
     * Same pattern again with its own tag, using an exact, case-sensitive match on the first
     * segment.
     */
    public static boolean isShowAsset(String rsrcId) {
        boolean isShowAsset = false;
        String resourceId = null;
        try {
            byte[] actualByte = Base64.getUrlDecoder().decode(rsrcId);
            resourceId = new String(actualByte);
        } catch (Exception e) {
            return false;
        }
        String[] arr = resourceId.split(":");
        if (arr.length == 0) return isShowAsset;
        String uniqueId = arr[0];
        if (uniqueId.equals("ShwAsset")) {
            isShowAsset = true;
        }
        return isShowAsset;
    }

    /**
     * Each of the six wrappers below checks one tag through the two-argument isShowIntegResource.
     * Their tags are exactly the ones the single-argument isShowIntegResource(String) accepts, so
     * a new wrapper's tag must also be added to that switch.
     */
    public static boolean isAnalyticsResource(String rsrcId) {
        return isShowIntegResource(rsrcId, "ZAN");
    }
    
    public static boolean isCrmResource (String rsrcId) {
       return isShowIntegResource(rsrcId, "CRM");
    }
    
    public static boolean isMeetingResource (String rsrcId) {
        return isShowIntegResource(rsrcId, "MTG");
    }
    
    public static boolean isAnalyticsPlusResource (String rsrcId) {
        return isShowIntegResource(rsrcId, "ANP");
    }
    
    public static boolean isTrainerCentralResource (String rsrcId) {
        return isShowIntegResource(rsrcId, "TCL");
    }
    
    public static boolean isWebinarResource (String rsrcId) {
        return isShowIntegResource(rsrcId, "WBR");
    }
    
    /**
     * Shared decoder for the integration checks. It returns the text before the first colon, or
     * null when decoding fails or the decoded value holds only colons. A null rid makes decode
     * throw, and that is caught here too.
     */
    private static String getUniqueIdFromRid(String rid){
        String decodedRid;
        try {
            byte[] decodedRidBytes = Base64.getUrlDecoder().decode(rid);
            decodedRid = new String(decodedRidBytes);
        } catch (Exception e) {
            return null;
        }
        String[] arr = decodedRid.split(":");
        if (arr.length == 0) return null;
        return arr[0];
    }
    
    /**
     * Both arguments must be non-null for a match, so a null tag is rejected rather than compared.
     */
    private static boolean isShowIntegResource(String rsrcId, String integServiceUniqueId) {
        boolean isShowIntegResource = false;
        if(rsrcId != null && integServiceUniqueId != null) {
            String uniqueId = getUniqueIdFromRid(rsrcId);
            isShowIntegResource = (uniqueId != null && uniqueId.equals(integServiceUniqueId));
        }
        return isShowIntegResource;
    }
    
    /**
     * Accepts any of the six integration tags that the per-service wrappers test. A null id or one
     * that cannot be decoded returns false.
     */
    public static boolean isShowIntegResource(String rid){
        if(rid != null){
            String uniqueId = getUniqueIdFromRid(rid);
            if(uniqueId != null)
            {
              switch(uniqueId) {
                case "ZAN":
                case "CRM":
                case "MTG":
                case "ANP":
                case "TCL":
                case "WBR":
                    return true;
                default:
                    break;
              }
            }
        }
        return false;
    }

    /**
     * Numeric counterpart that matches exactly the six listed resource-type codes. This class does
     * not map these codes to the string tags.
     */
    public static boolean isShowIntegResource(int resourceType){
        switch (resourceType){
            case 12014:
            case 12015:
            case 12016:
            case 12017:
            case 12018:
            case 12019:
                return true;
            default:
                return false;
        }
    }

    /**
     * True when the id carries an integration tag; otherwise the referrer alone decides. Example:
     * an untagged id with referrer 14 gives true, and the same id with referrer 13 gives false.
     * The id check runs first, so a tagged id gives true for any referrer.
     */
    public static boolean isNonWdResource(String rid, int referrer) {
        boolean isNonWdResource = false;
        if(isShowIntegResource(rid)) {
            isNonWdResource = true;
        } else {
            switch(referrer) {
                case 12:
                case 14:
                case 15:
                    isNonWdResource = true;
                    break;
                default:
                    break;
            }
        }
        return isNonWdResource;
    }

    /**
     * Defaults fetchFromDb to false, so the first probe uses documentAPI.getDocumentInfo instead
     * of getMetaDataInfo.
     */
    public static HashMap getShowDocumentInfoByType(UserInfo ownerInfo, Long docId) throws Exception{
        return getShowDocumentInfoByType(ownerInfo, docId , false);
    }

    /**
     * Tries five stores in turn: documents, slide documents, font documents, broadcast comments,
     * then broadcasts. The map is filled from the first store that returns non-null. On a hit it
     * holds docInfo, DOCUMENT_TYPE and DOES_DOCUMENT_EXIST true; on a miss it holds only
     * DOES_DOCUMENT_EXIST false, so readers must check that key before reading docInfo.
     */
    public static HashMap getShowDocumentInfoByType(UserInfo ownerInfo, Long docId, boolean fetchFromDb) throws Exception {
        DocumentsInfo documentInfo = null;
        HashMap respMap = new HashMap();
        boolean doesDocumentExist;
        String dbSpaceId = ownerInfo.getResourceSpace();
        ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
        DocumentAPI documentAPI = showCommonAPI.getDocumentAPI(dbSpaceId);
        // fetchFromDb only chooses which DocumentAPI call serves the first store; the later stores
        // are queried the same way either way.
        if(fetchFromDb){
            documentInfo = documentAPI.getMetaDataInfo(dbSpaceId, docId, null);
        }else{
              documentInfo = documentAPI.getDocumentInfo(dbSpaceId, null, docId);
        }
        doesDocumentExist = (documentInfo != null);
        if(doesDocumentExist){
            respMap.put("docInfo", documentInfo);
            // Only this branch reads the type from the record itself; the other stores get a fixed
            // type from ShowDocumentType.
            respMap.put("DOCUMENT_TYPE", documentInfo.get("DOCUMENT_TYPE"));
        }else {
            SlideDocumentAPI slideDocumentAPI = showCommonAPI.getSlideDocumentAPI(dbSpaceId);
            SlideDocumentsInfo slideDocumentsInfo = slideDocumentAPI.getSlideDocumentsInfo(dbSpaceId, docId);
            doesDocumentExist = (slideDocumentsInfo != null);
            if (doesDocumentExist) {
                respMap.put("docInfo", slideDocumentsInfo);
                respMap.put("DOCUMENT_TYPE", ShowDocumentType.SLIDE_DOCUMENT.getResourceType());
            } else {
                FontDocumentGetAPI fontDocumentGetAPI = showCommonAPI.getFontDocumentGetAPI(dbSpaceId);
                FontDocumentsInfo fontDocumentsInfo = fontDocumentGetAPI.getFontDocumentInfo(dbSpaceId, docId);
                doesDocumentExist = (fontDocumentsInfo != null);
                if (doesDocumentExist) {
                    respMap.put("docInfo", fontDocumentsInfo);
                    respMap.put("DOCUMENT_TYPE", ShowDocumentType.FONT_DOCUMENT.getResourceType());
                } else {
                    // The broadcast comment and broadcast lookups take the whole UserInfo instead
                    // of the space id, and broadcasts come from ShowDeliverAPI rather than
                    // ShowCommonAPI. Exceptions raised here propagate unchanged to the caller.
                    try {
                        BroadcastCommentAPI broadcastCommentAPI = showCommonAPI.getBroadCastCommentAPI(dbSpaceId);
                        Map broadcastCommentInfo = broadcastCommentAPI.getCommentDocumentInfo(ownerInfo, docId);
                        doesDocumentExist = (broadcastCommentInfo != null);
                        if(doesDocumentExist) {
                            respMap.put("docInfo", broadcastCommentInfo);
                            respMap.put("DOCUMENT_TYPE", ShowDocumentType.BROADCAST_COMMENT.getResourceType());
                        } else {
                            BroadCastDBFlowAPI broadcastDBFlowAPI = ShowDeliverAPI.getInstance().getBroadcastDBFlowAPI();
                            Map broadcastInfo = broadcastDBFlowAPI.getBroadcastInfo(ownerInfo, docId);
                            doesDocumentExist = (broadcastInfo != null);
                            if (doesDocumentExist) {
                                respMap.put("docInfo", broadcastInfo);
                                respMap.put("DOCUMENT_TYPE", ShowDocumentType.BROADCAST.getResourceType());
                            }
                        }
                    } catch(Exception ex) {
                        throw ex;
                    }
                }
            }
        }
        // Written on every path, hit or miss, so the key is always present in the returned map.
        respMap.put(DOES_DOCUMENT_EXIST, doesDocumentExist);
        return respMap;

    }

    /**
     * Resource-id variant that tries only documents, slide documents and font documents.
     * Broadcasts are never consulted, so an id known only there reports false. getDocumentInfo
     * here takes the resource id second and null for the numeric id, the reverse of the docId
     * variant.
     */
    public static HashMap getShowDocumentInfoByType(UserInfo ownerInfo, String resourceId) throws Exception {
        HashMap respMap = new HashMap();
        DocumentsInfo documentInfo;
        boolean doesDocumentExist;
        String dbSpaceId = ownerInfo.getResourceSpace();
        ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
        DocumentAPI documentAPI = showCommonAPI.getDocumentAPI(dbSpaceId);
        documentInfo = documentAPI.getDocumentInfo(ownerInfo.getResourceSpace(), resourceId, null);
        doesDocumentExist = (documentInfo != null);

        if(doesDocumentExist){
            respMap.put("docInfo", documentInfo);
            respMap.put("DOCUMENT_TYPE", documentInfo.get("DOCUMENT_TYPE"));

        }else {
            SlideDocumentAPI slideDocumentAPI = showCommonAPI.getSlideDocumentAPI(dbSpaceId);
            SlideDocumentsInfo slideDocumentsInfo = slideDocumentAPI.getSlideDocumentsInfo(dbSpaceId, resourceId);
            doesDocumentExist = (slideDocumentsInfo != null);
            if (doesDocumentExist) {
                respMap.put("docInfo", slideDocumentsInfo);
                respMap.put("DOCUMENT_TYPE", ShowDocumentType.SLIDE_DOCUMENT.getResourceType());
            }else {
                FontDocumentGetAPI fontDocumentGetAPI = showCommonAPI.getFontDocumentGetAPI(dbSpaceId);
                FontDocumentsInfo fontDocumentsInfo = fontDocumentGetAPI.getFontDocumentInfo(dbSpaceId, resourceId);
                doesDocumentExist = (fontDocumentsInfo != null);
                if (doesDocumentExist) {
                    respMap.put("docInfo", fontDocumentsInfo);
                    respMap.put("DOCUMENT_TYPE", ShowDocumentType.FONT_DOCUMENT.getResourceType());
                }
            }
        }
        // Same literal as DOES_DOCUMENT_EXIST, so maps from both variants share the key.
        respMap.put("doesDocumentExist", doesDocumentExist);
        return respMap;
    }

    /**
     * Returns the cached type when one is stored under the docId followed by _DOCUMENT_TYPE; for
     * example, docId 42 reads key "42_DOCUMENT_TYPE". A cached value that is not an integer throws
     * NumberFormatException.
     */
    public static int getShowDocumentType(UserInfo userInfo, Long docId) throws Exception {
        String redisValue = RedisUtil.readString(docId+"_DOCUMENT_TYPE");
        if (redisValue != null) {
            return Integer.parseInt((redisValue));
        }
        DocumentsInfo documentInfo;
        String dbSpaceId = userInfo.getResourceSpace();
        boolean doesDocumentExist;
        // Fallback when no store holds the id: a missing document reports the presentation type
        // instead of failing.
        int docType = ShowDocumentType.PRESENTATION.getResourceType();
        ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
        DocumentAPI documentAPI = showCommonAPI.getDocumentAPI(dbSpaceId);
        // Fetches only the DOCUMENT_TYPE column to keep the first probe narrow. The slide probe
        // likewise asks only for RESOURCE_ID, because it only needs to know the record exists.
        documentInfo = documentAPI.getSelectedDocInfo(dbSpaceId, docId, Collections.singletonList(Column.getColumn("Documents", "DOCUMENT_TYPE")));
        doesDocumentExist = (documentInfo != null);
        if(doesDocumentExist){
            docType = (Integer)documentInfo.get("DOCUMENT_TYPE");
        }else {
            SlideDocumentAPI slideDocumentAPI = showCommonAPI.getSlideDocumentAPI(dbSpaceId);
            SlideDocumentsInfo slideDocumentsInfo = slideDocumentAPI.getSelectedSlideDocInfo(dbSpaceId, docId, Collections.singletonList("RESOURCE_ID"));
            doesDocumentExist = (slideDocumentsInfo != null);
            if (doesDocumentExist) {
                docType = ShowDocumentType.SLIDE_DOCUMENT.getResourceType();
            }else {
                FontDocumentGetAPI fontDocumentGetAPI = showCommonAPI.getFontDocumentGetAPI(dbSpaceId);
                FontDocumentsInfo fontDocumentsInfo = fontDocumentGetAPI.getFontDocumentInfo(dbSpaceId, docId);
                doesDocumentExist = (fontDocumentsInfo != null);
                if (doesDocumentExist) {
                    docType = ShowDocumentType.FONT_DOCUMENT.getResourceType();
                } else {
                    BroadcastCommentAPI broadcastCommentAPI = showCommonAPI.getBroadCastCommentAPI(dbSpaceId);
                    Map broadcastCommentInfo = broadcastCommentAPI.getCommentDocumentInfo(userInfo, docId);
                    doesDocumentExist = (broadcastCommentInfo != null);
                    if (doesDocumentExist) {
                        docType = ShowDocumentType.BROADCAST_COMMENT.getResourceType();
                    } else {
                        BroadCastDBFlowAPI broadcastDBFlowAPI = ShowDeliverAPI.getInstance().getBroadcastDBFlowAPI();
                        Map broadcastInfo = broadcastDBFlowAPI.getBroadcastInfo(userInfo, docId);
                        doesDocumentExist = (broadcastInfo != null);
                        if (doesDocumentExist) {
                            docType = ShowDocumentType.BROADCAST.getResourceType();
                        }
                    }
                }
            }
        }
        // Written back on every cache miss, including the default type for an id no store knows,
        // with 3600 as the expiry argument. A later call inside that window returns the cached
        // value without any lookup.
        RedisUtil.writeString(docId+"_DOCUMENT_TYPE", String.valueOf(docType), 3600);
        return docType;
    }

    /**
     * Uncached resource-id variant with the same three-store order as the String
     * getShowDocumentInfoByType. Broadcast stores are skipped, and an unknown id reports the
     * presentation type.
     */
    public static int getShowDocumentType(UserInfo ownerInfo, String resourceId) throws Exception {
        DocumentsInfo documentInfo;
        boolean doesDocumentExist = false;
        String dbSpaceId = ownerInfo.getResourceSpace();
        int docType = ShowDocumentType.PRESENTATION.getResourceType();
        ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
        DocumentAPI documentAPI = showCommonAPI.getDocumentAPI(dbSpaceId);
        documentInfo = documentAPI.getSelectedDocInfo(dbSpaceId, resourceId, Collections.singletonList(Column.getColumn("Documents", "DOCUMENT_TYPE")));
        doesDocumentExist = (documentInfo != null);
        if(doesDocumentExist){
            docType = (Integer)documentInfo.get("DOCUMENT_TYPE");
        }else {
            SlideDocumentAPI slideDocumentAPI = showCommonAPI.getSlideDocumentAPI(dbSpaceId);
            SlideDocumentsInfo slideDocumentsInfo = slideDocumentAPI.getSelectedSlideDocInfo(dbSpaceId, resourceId, Collections.singletonList("RESOURCE_ID"));
            doesDocumentExist = (slideDocumentsInfo != null);
            if (doesDocumentExist) {
                docType = ShowDocumentType.SLIDE_DOCUMENT.getResourceType();
            }else {
                FontDocumentGetAPI fontDocumentGetAPI = showCommonAPI.getFontDocumentGetAPI(dbSpaceId);
                FontDocumentsInfo fontDocumentsInfo = fontDocumentGetAPI.getFontDocumentInfo(dbSpaceId, resourceId);
                doesDocumentExist = (fontDocumentsInfo != null);
                if (doesDocumentExist) {
                    docType = ShowDocumentType.FONT_DOCUMENT.getResourceType();
                }
            }
        }
        return docType;
    }

    /**
     * This method will create a CollabID for the specified user
     */
    public static Long createCollabIDForShowDocuments(String wmsUserName, String zuid) throws Exception {
        // The WMS user name is passed as both arguments. The returned id text must parse as a
        // long, or NumberFormatException propagates.
        String _collaborationId= WmsApi.createCollaboration(wmsUserName, wmsUserName);
        Long collaborationId = Long.parseLong(_collaborationId);
        // zuid is used only in this log line and plays no part in creating the collaboration.
        logger.log(Level.INFO, "CollabID :: {0} created for user :: {1}", new String[]{collaborationId.toString(), zuid});
        return collaborationId;
    }
    /**
     * Includes the encrypted user id and leaves out EXTRA_PROP.
     */
    public static  DocumentDataProtos.DocumentData.Builder getDocumentData(Map presInfo) throws Exception {
        return getDocumentData(presInfo, true);

    }

    /**
     * Same as getDocumentData except that ENCRYPTED_USER_ID is never added.
     */
    public static  DocumentDataProtos.DocumentData.Builder getDocDataWithoutEncryptedId(Map presInfo) throws Exception {
        return getDocumentData(presInfo, false);
    }

    /**
     * Keeps the caller's encrypted-id choice and leaves EXTRA_PROP out.
     */
    public static  DocumentDataProtos.DocumentData.Builder getDocumentData(Map presInfo, boolean needEncryptedUserId) throws Exception {
        return getDocumentData(presInfo, needEncryptedUserId, false);
    }

    /*
        This method is used to return the DocumentData proto object built from the given presentation info.
     */
    public static  DocumentDataProtos.DocumentData.Builder getDocumentData(Map presInfo, boolean needEncrypteUserId, boolean needExtraProp) throws Exception {
        // Each collection is added only when present and non-empty, so a missing key leaves that
        // repeated field empty instead of failing.
        DocumentDataProtos.DocumentData.Builder  docData = DocumentDataProtos.DocumentData.newBuilder();
        Collection<MasterProtos.Master> masterCol = (Collection<MasterProtos.Master>) presInfo.get("masters");
        if(masterCol != null && masterCol.size() > 0) {
            docData.addAllMasters(masterCol);
        }

        Collection<SlideProtos.Slide> layoutCol = (Collection<SlideProtos.Slide>) presInfo.get("layouts");
        if(layoutCol != null && layoutCol.size() > 0) {
            docData.addAllLayouts(layoutCol);
        }

        Collection<SlideProtos.Slide> slideCol = (Collection<SlideProtos.Slide>) presInfo.get("slides");
        if(slideCol != null && slideCol.size() > 0) {
            docData.addAllSlides(slideCol);
        }

        // Set unconditionally. Generated protobuf setters reject null with NullPointerException,
        // so presInfo must carry a doc entry.
        DocumentProtos.Document document = (DocumentProtos.Document) presInfo.get("doc");
        docData.setDoc(document);
        // The docInfo entry must be a DocumentsInfo. It is cut down to the exported columns and
        // stored in the proto as a JSON string, not as a nested message.
        DocumentsInfo docInfo = getModifiedDocInfo((DocumentsInfo) presInfo.get("docInfo"), needEncrypteUserId, needExtraProp);
        String docInfoStr = JSONUtil.toJSONString(docInfo);
        docData.setDocInfo(docInfoStr);
        return docData;
    }

    public static DocumentsInfo getModifiedDocInfo(DocumentsInfo oldDocInfo) throws Exception {
        // Defaults to adding the encrypted user id.
        return getModifiedDocInfo(oldDocInfo, true);
    }

    public static DocumentsInfo getModifiedDocInfo(DocumentsInfo oldDocInfo, boolean needEncryptedUserId) throws Exception {
        // Defaults to leaving EXTRA_PROP out.
        return getModifiedDocInfo(oldDocInfo, needEncryptedUserId, false);

    }

    /*
        This method builds a new document information map holding only the needed columns,
        preferring the encrypted name and description and adding their HTML-encoded forms.
     */
    public static DocumentsInfo getModifiedDocInfo(DocumentsInfo oldDocInfo, boolean needEncryptedUserId, boolean needExtraProp) throws Exception {

        // The encrypted name wins when it is non-empty; otherwise the plain name is used, which
        // may itself be null.
        String docName = (String) oldDocInfo.get("ENCRYPTED_DOCUMENT_NAME");
        if (docName == null || docName.isEmpty()) {
            docName = (String) oldDocInfo.get("DOCUMENT_NAME");
        }


        String description = (String) oldDocInfo.get("ENCRYPTED_DESCRIPTION");
        // The description gets the same preference, but it ends as an empty string rather than
        // null when neither column has text.
        if (description == null || description.isEmpty()) {
            description  = (String) oldDocInfo.get("DESCRIPTION");
            description = description != null && !description.isEmpty() ? description : "";
        }

        DocumentsInfo newDocInfo = new DocumentsInfo();
        // These columns are always written and hold null when the source lacks them. The
        // conditional columns below are written only when their key is present, even if its value
        // is null.
        newDocInfo.put("RESOURCE_ID", oldDocInfo.get("RESOURCE_ID"));
        newDocInfo.put("DOCUMENT_NAME", docName);
        newDocInfo.put("LAST_MODIFIED_TIME", oldDocInfo.get("LAST_MODIFIED_TIME"));
        newDocInfo.put("CREATED_DATE", oldDocInfo.get("CREATED_DATE"));
        newDocInfo.put("LAST_AUTHOR_NAME", oldDocInfo.get("LAST_AUTHOR_NAME"));
        newDocInfo.put("LAST_SAVED_VERSION", oldDocInfo.get("LAST_SAVED_VERSION"));
        newDocInfo.put("DOCUMENT_ID", oldDocInfo.get("DOCUMENT_ID"));
        newDocInfo.put("AUTHOR_NAME", oldDocInfo.get("AUTHOR_NAME"));
        newDocInfo.put("DESCRIPTION", description);
        newDocInfo.put("CURRENT_VERSION", oldDocInfo.get("CURRENT_VERSION"));
        newDocInfo.put("ENCODED_DOCUMENT_NAME", EncodingUtil.escapeHTMLContent(docName));
        newDocInfo.put("ENCODED_DESCRIPTION", EncodingUtil.escapeHTMLContent(description));

        if(oldDocInfo.containsKey("PRODUCT_TYPE")) {
            newDocInfo.put("PRODUCT_TYPE", oldDocInfo.get("PRODUCT_TYPE"));
        }

        // When PRODUCT_TYPE is present, PRODUCT is derived from it through ProductType. An
        // existing PRODUCT is copied only otherwise, so PRODUCT_TYPE wins when both exist.
        if(oldDocInfo.containsKey("PRODUCT_TYPE")) {
            int productType = (Integer) oldDocInfo.get("PRODUCT_TYPE");
            newDocInfo.put("PRODUCT", ProductType.getProductForType((Integer) oldDocInfo.get("PRODUCT_TYPE")));
        } else if(oldDocInfo.containsKey("PRODUCT")) {
            newDocInfo.put("PRODUCT", oldDocInfo.get("PRODUCT"));
        }
        if(oldDocInfo.containsKey("OWNER")) {
            newDocInfo.put("OWNER", oldDocInfo.get("OWNER"));
        }
        if(oldDocInfo.containsKey("CREATOR")) {
            newDocInfo.put("CREATOR", oldDocInfo.get("CREATOR"));
        }
        if(oldDocInfo.containsKey("SPACE_ID")) {
            newDocInfo.put("SPACE_ID", oldDocInfo.get("SPACE_ID"));
        }
        if(oldDocInfo.containsKey("USER_ROLE")) {
            newDocInfo.put("USER_ROLE", oldDocInfo.get("USER_ROLE"));
        }
        if(oldDocInfo.containsKey("COLLABORATION_ID")) {
            newDocInfo.put("COLLABORATION_ID", oldDocInfo.get("COLLABORATION_ID"));
        }
        if(oldDocInfo.containsKey("SCOPE")) {
            newDocInfo.put("SCOPE", oldDocInfo.get("SCOPE"));
        }
        if(oldDocInfo.containsKey("STATUS")) {
            newDocInfo.put("STATUS", oldDocInfo.get("STATUS"));
        }
        if(oldDocInfo.containsKey("LAST_OPENED_TIME")) {
            newDocInfo.put("LAST_OPENED_TIME", oldDocInfo.get("LAST_OPENED_TIME"));
        }
        if(oldDocInfo.containsKey("STATUS_CHANGE_TIME")) {
            newDocInfo.put("STATUS_CHANGE_TIME", oldDocInfo.get("STATUS_CHANGE_TIME"));
        }
        // NAME, when present, overwrites the DOCUMENT_NAME chosen above.
        if(oldDocInfo.containsKey("NAME")) {
            newDocInfo.put("DOCUMENT_NAME", oldDocInfo.get("NAME"));
        }
        if(oldDocInfo.containsKey("MODIFIED_BY")) {
            newDocInfo.put("MODIFIED_BY", oldDocInfo.get("MODIFIED_BY"));
        }
        
        if(oldDocInfo.containsKey("AUTHOR_DISPLAY_NAME")) {
            newDocInfo.put("AUTHOR_DISPLAY_NAME", oldDocInfo.get("AUTHOR_DISPLAY_NAME"));
        }
        if(oldDocInfo.containsKey("REFERRER")) {
            newDocInfo.put("REFERRER", oldDocInfo.get("REFERRER"));
        }
        if(oldDocInfo.containsKey("CAPABILITIES")) {
            newDocInfo.put("CAPABILITIES", oldDocInfo.get("CAPABILITIES"));
        }
        if(oldDocInfo.containsKey("IS_FAVORITE")) {
            newDocInfo.put("IS_FAVORITE", oldDocInfo.get("IS_FAVORITE"));
        }
        // The encrypted id comes from ShowUserUtils, not from the input map, and is skipped when
        // that call returns null.
        if(needEncryptedUserId) {
            String encryptedUserId = ShowUserUtils.getEncryptedUserId();
            if (encryptedUserId != null) {
                newDocInfo.put("ENCRYPTED_USER_ID", encryptedUserId);
            }
        }
        // EXTRA_PROP is copied only when requested, even if the source map has it.
        if(needExtraProp) {
            if(oldDocInfo.containsKey("EXTRA_PROP")) {
                newDocInfo.put("EXTRA_PROP", oldDocInfo.get("EXTRA_PROP"));
            }
        }
        return newDocInfo;
    }
    /**
     * Edits the given map in place. DOCUMENT_NAME takes the encrypted name with no fallback, while
     * the description falls back to the plain column when the encrypted one is empty. The three
     * encrypted columns are then removed, so only the plain-named keys remain.
     */
    public static void removeAndReplaceEncryptColumn(DocumentsInfo docInfo) {
        docInfo.put("DOCUMENT_NAME", docInfo.get("ENCRYPTED_DOCUMENT_NAME"));
        String desc = (String) docInfo.get("ENCRYPTED_DESCRIPTION");
        if(desc == null || desc.isEmpty()) {
            desc = (String) docInfo.get("DESCRIPTION");
        }
        docInfo.put("DESCRIPTION", desc);
        docInfo.remove("ENCRYPTED_DESCRIPTION");
        docInfo.remove("ENCRYPTED_DOCUMENT_NAME");
        docInfo.remove("ENCRYPTED_DOCUMENT_NAME_URL");
    }

    /*
          This method is used to return the sorted, distinct Authors of the Deltas.
       */
    public static List<String> getDeltaAuthors(List<CollaborationProtos.DocumentDelta> deltas) {
        // TreeSet both drops duplicates and sorts in natural String order. Example: authors b, a,
        // b give [a, b], and an empty delta list gives an empty list.
        Set<String> authSet = new TreeSet<String>();

        for(CollaborationProtos.DocumentDelta delta : deltas) {
            authSet.add(delta.getAuthor());
        }
        List<String> authors = new ArrayList<String>(authSet);
        return authors;
    }


    /**
     * Delegates to the DocumentAPI for the given space and returns its result unchanged, including
     * for an unknown rid.
     */
    public static Long getDocumentId(String resourceSpace, String rid) throws Exception {
        ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
        DocumentAPI docAPI = showCommonAPI.getDocumentAPI(resourceSpace);
        return docAPI.getDocumentId(resourceSpace, rid);
    }
}
