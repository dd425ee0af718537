/*
 * Manages the font part of a shared library: a per-library, per-user enable flag kept in user
 * settings, turning uploaded font files into library items, reading stored font documents and
 * files back, and deleting library fonts. Uploading runs as one fixed sequence: a library resource
 * id is created, a font document record and its content are stored under it, the item is added to
 * the library with a status chosen by the caller's role, and library members are told through a
 * custom message. Read methods turn a font resource id into its font document id before fetching.
 * Deletion removes the library item before the font document and files.
 */
package com.zoho.show.server.library.fontlibrary.api.internal;

import com.adventnet.wms.api.WmsApi;
import com.adventnet.zoho.show.server.db.api.user.SettingsAPI;
import com.adventnet.zoho.show.server.db.api.user.ShowUserAPI;
import com.zoho.common.FontDocumentProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.show.server.db.api.FontDocumentAPI;
import com.zoho.show.server.db.api.FontDocumentGetAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.info.FontDocumentsInfo;
import com.zoho.show.server.library.api.LibraryItemStatusAPI;
import com.zoho.show.server.library.api.LibraryUsersAPI;
import com.zoho.show.server.library.enums.LibraryItemStatus;
import com.zoho.show.server.library.enums.LibraryItemType;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.factory.LibraryFactory;
import com.zoho.show.server.library.factory.LibraryReadFactory;
import com.zoho.show.server.library.fontlibrary.api.FontLibraryAPI;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FontLibraryAPIImpl implements FontLibraryAPI {

    Logger logger = Logger.getLogger(FontLibraryAPIImpl.class.getName());

    /**
     * Stores the flag as a setting under the key libraryId_userId_enableFontLibrary (library 5 and
     * user "42" give "5_42_enableFontLibrary"), which FontLibraryReadAPIImpl.isFontLibraryEnabled
     * reads back, so both key formats must stay identical. The value is stored as passed, without
     * checks, and any exception is logged and reported as false instead of being thrown.
     */
    @Override
    public boolean enableFontLibrary(String dbSpaceId, Long libraryId, String currentUserId, String enableFontLibrary) {
        Boolean response = false;
        ShowUserAPI showUserAPI = ShowUserAPI.getInstance();
        SettingsAPI settingsAPI = null;
        try {
            settingsAPI = showUserAPI.getSettingsAPI(dbSpaceId);
            settingsAPI.setSetting(dbSpaceId,libraryId+"_"+currentUserId+"_"+"enableFontLibrary",enableFontLibrary);
            response = true;
        }catch (Exception e){
            logger.log(Level.SEVERE,"Exception caught while enabling/disabling font library for user {0} : {1}",new String[]{currentUserId, IOUtil.getExceptionAsString(e)});
        }
        return response;
    }

    /**
     * Steps up to the status submission throw on failure, while the editor lookup, the item count
     * and the member message are only logged when they fail, so the upload still returns a
     * response.
     */
    @SuppressWarnings({"unchecked","rawtypes"})
    @Override
    public HashMap markAsLibraryFont(String dbSpaceId, Long libraryId, String currentUserId, int currentUserLibRole, HashMap uploadedFiles, String fontName, String fontDescription) throws Exception {

        HashMap resp = new HashMap();

        // Owner info for the library space, marked as created by the caller; it is used later as
        // the owner when the font document content is written.
        UserInfo destOwnerInfo = AuthSettings.getUserClass(14).getLibraryUserInfo(dbSpaceId);
        destOwnerInfo.setCreatorId(currentUserId);
        LibraryFactory libraryFactory = LibraryFactory.getInstance();
        LibraryReadFactory libraryReadFactory = LibraryReadFactory.getInstance();
        int libraryItemType = LibraryItemType.FONT.getLibraryItemType();

        // The resource id comes first because both the font document record and the library item
        // refer to it.
        String fontResourceId = createLibraryItem(dbSpaceId, libraryItemType);

        FontDocumentAPI fontDocumentAPI = ShowCommonAPI.getInstance().getFontDocumentAPI(dbSpaceId);
        FontDocumentGetAPI fontDocumentGetAPI = ShowCommonAPI.getInstance().getFontDocumentGetAPI(dbSpaceId);

        ZSUserInfo currentUser = AuthSettings.getUserInfoAPI().getZSUserInfo(currentUserId);
        Long fontDocId = fontDocumentAPI.addFontDocument(dbSpaceId, currentUser.getWmsUname(), currentUserId, fontResourceId, fontDescription, fontName);
        // The document content is built from uploadedFiles only after addFontDocument returns an
        // id for it, then stored with writeFontDocument.
        FontDocumentProtos.FontDocument fontDocument = fontDocumentAPI.formFontDocument(dbSpaceId, fontDocId,uploadedFiles, currentUserId);
        fontDocumentAPI.writeFontDocument(destOwnerInfo, fontDocId, fontDocument);

        FontDocumentsInfo fontDocumentsInfo = fontDocumentGetAPI.getFontDocumentInfo(dbSpaceId, fontDocId);
        logger.log(Level.INFO, "Font document created for the given input in dbSpace : {0} , info :{1}", new String[]{dbSpaceId, String.valueOf(fontDocumentsInfo)});

        LibraryUsersAPI libraryUsersAPI = libraryFactory.getLibraryUsersAPI(dbSpaceId);
        // Recipient list for the closing message: admins are always included, editors are added
        // below only for admin uploads, and the uploader is appended last.
        Collection<String> allLibraryMembers = libraryUsersAPI.getAllLibraryAdmins(dbSpaceId, libraryId);

        String approver = null;

        // Uploads by other roles stay PENDING with a null approver; admins and super admins
        // approve their own upload at once and are recorded as the approver.
        int libraryItemStatus = LibraryItemStatus.PENDING.getLibraryItemStatusInt();

        if(currentUserLibRole == LibraryMemberRole.ADMIN.getMemberRole() || currentUserLibRole == LibraryMemberRole.SUPER_ADMIN.getMemberRole()){
            libraryItemStatus = LibraryItemStatus.APPROVED.getLibraryItemStatusInt();
            approver = currentUserId;
            Collection<String> allEditors = null;
            try {
                allEditors = libraryUsersAPI.getAllLibraryEditors(dbSpaceId, libraryId);
                if(allEditors != null) {
                    allLibraryMembers.addAll(allEditors);
                }
            }catch (Exception e){
                logger.log(Level.SEVERE, "Exception caught while getting all editors in the library data space {0}, libraryId {1} : {2}", new String[]{dbSpaceId, String.valueOf(libraryId), IOUtil.getExceptionAsString(e)});
            }
        }
        String libraryItemStatusName = LibraryItemStatus.getLibraryItemStatusNameForInt(libraryItemStatus);

        // The returned library item id links the status record to this library entry.
        Long libraryItemId = addItemToLibrary(dbSpaceId, libraryId, LibraryItemType.FONT.getLibraryItemType(), fontDocId, fontResourceId);

        logger.log(Level.INFO, "AddToLibrary addItemToLibrary successful for font with rid :: {0} in dbSpace :{1} with status : {2}", new String[]{fontResourceId, dbSpaceId, libraryItemStatusName});

        LibraryItemStatusAPI libraryItemStatusAPI = libraryReadFactory.getLibraryItemStatusAPI(dbSpaceId);

        HashMap<String, Object> libraryItemStatusValues = libraryItemStatusAPI.createLibraryItemStatusObj(dbSpaceId, libraryId, Long.valueOf(currentUserId), libraryItemId, fontResourceId, LibraryItemType.FONT.getLibraryItemType(), libraryItemStatus, approver);
        // success reflects only this status submission, since earlier failures would already have
        // thrown.
        boolean success = libraryItemStatusAPI.submitLibraryResourceWithStatus(dbSpaceId, libraryItemStatusValues);

        logger.log(Level.INFO, "AddToLibrary submitLibraryResourceWithStatus successful for font with rid :: {0} in dbSpace :{1} with status : {2}, success : {3}", new String[]{fontResourceId, dbSpaceId, libraryItemStatusName, String.valueOf(success)});

        // The approved-item count is returned only for admin uploads; if it cannot be read, the
        // empty map set just before is returned in its place.
        if(currentUserLibRole == LibraryMemberRole.ADMIN.getMemberRole() || currentUserLibRole == LibraryMemberRole.SUPER_ADMIN.getMemberRole()) {
            HashMap feedbackLibraryItemCount = new HashMap();
            try {
                feedbackLibraryItemCount = libraryFactory.getLibraryItemAPI(dbSpaceId).getApprovedLibraryItemsCount(dbSpaceId, libraryId);
            }catch (Exception e){
                logger.log(Level.SEVERE,"Exception caught while getting library items count from db for librarySID  : {0}, libraryID : {1} :: {2}", new String[]{dbSpaceId, String.valueOf(libraryId), IOUtil.getExceptionAsString(e)});
            }
            resp.put("libraryItemsCount",feedbackLibraryItemCount);
        }

        resp.put("fontDocumentsInfo",fontDocumentsInfo);
        resp.put("libraryItemId",libraryItemId);
        resp.put("destResourceId",fontResourceId);
        // The owner name is taken from the AUTHOR_NAME entry of the stored document info.
        resp.put("owner",fontDocumentsInfo.get("AUTHOR_NAME"));
        resp.put("success",success);
        resp.put("library_item_status",libraryItemStatusName);
        resp.put("fontDocument", fontDocument);

        String recipients = null;
        Hashtable wmsMsgTable = new Hashtable();
        try {
            wmsMsgTable.put("module","new_library_font");
            wmsMsgTable.put("status", "success");
            wmsMsgTable.put("referrer", 14);
            wmsMsgTable.put("rsrcId",fontResourceId);
            wmsMsgTable.put("owner",fontDocumentsInfo.get("AUTHOR_NAME"));
            wmsMsgTable.put("library_item_status",libraryItemStatusName);
            wmsMsgTable.put("library_id",String.valueOf(libraryId));

            // The uploader is added so their own session also gets the message; names are joined
            // with commas, so two admins "a" and "b" plus uploader "u" give "a,b,u".
            allLibraryMembers.add(currentUserId);
            recipients = String.join(",",allLibraryMembers);
            WmsApi.sendCustomMessage(recipients, wmsMsgTable);
        } catch (Exception exp) {
            // recipients is still null in this log if the failure happened before the join.
            logger.log(Level.SEVERE, "Exception caught while sending wms message for markAsLibraryFont in dbSpaceId {0} to recipient list {1}, wmsMessage {2} :: {3} ", new String[]{dbSpaceId, recipients, String.valueOf(wmsMsgTable), IOUtil.getExceptionAsString(exp)});
        }
        return resp;
    }

    /**
     * A non-empty fontDocumentsInfo from the caller is used as it is, skipping a lookup; otherwise
     * it is loaded by resource id, and its FONT_DOCUMENT_ID must be a Long for the cast below.
     * Returns the document under "doc" and the info under "docInfo".
     */
    @Override
    public HashMap getLibraryFontDocument(UserInfo ownerInfo, String  fontRID, Map fontDocumentsInfo) throws Exception {
        String dbSpace = ownerInfo.getResourceSpace();
        HashMap responseMap = new HashMap();
        FontDocumentGetAPI fontDocumentGetAPI = ShowCommonAPI.getInstance().getFontDocumentGetAPI(dbSpace);
        if(fontDocumentsInfo == null || fontDocumentsInfo.isEmpty()){
            fontDocumentsInfo = fontDocumentGetAPI.getFontDocumentInfo(dbSpace,fontRID);
        }
        Long fontDocumentId = (Long) fontDocumentsInfo.get("FONT_DOCUMENT_ID");
        FontDocumentProtos.FontDocument fontDocument =  fontDocumentGetAPI.getFontDocument(ownerInfo,fontDocumentId);
        responseMap.put("doc",fontDocument);
        responseMap.put("docInfo",fontDocumentsInfo);
        return responseMap;
    }

    /**
     * Looks up the font document id for fontRID in the owner's resource space, then passes it to
     * the read API for the file stream.
     */
    @Override
    public InputStream getLibraryFontFile(UserInfo ownerInfo, String  fontRID, Long fontFileId) throws Exception {
        String dbSpace = ownerInfo.getResourceSpace();
        FontDocumentGetAPI fontDocumentGetAPI = ShowCommonAPI.getInstance().getFontDocumentGetAPI(dbSpace);
        Long fontDocumentId = fontDocumentGetAPI.getFontDocumentId(dbSpace,fontRID);
        return LibraryReadFactory.getInstance().getFontLibraryReadAPI(dbSpace).getLibraryFontFile(ownerInfo,fontDocumentId,fontFileId);
    }

    /**
     * The font document and its files are deleted only when removing the library item returned
     * true. If that second delete fails or throws, false is returned even though the library item
     * is already gone, and any exception is logged rather than thrown.
     */
    @Override
    public boolean deleteLibraryFont(String librarySID, String fontRID) {
        boolean status = false;
        try {
            status = deleteLibraryItem(librarySID, fontRID);
            if(status){
                status =  ShowCommonAPI.getInstance().getFontDocumentAPI(librarySID).deleteFontDocumentAndFontFiles(librarySID,fontRID,14);
            }
        }catch (Exception e) {
            logger.log(Level.SEVERE, "Exception caught while deleting library font fontRID = {0}, library Space ID = {1} :: {2}", new String[]{fontRID, librarySID, IOUtil.getExceptionAsString(e)});
            status = false;
        }
        return status;
    }
}
