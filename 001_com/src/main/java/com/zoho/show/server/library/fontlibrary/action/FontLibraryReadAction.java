/*
 * Streams one file of a font embedded in a presentation to the client, after checking that the
 * caller may read it. The Struts entry point hands the request to loadEmbeddedFontFile, which
 * looks up the embedded-font record in the owner's resource space and confirms it belongs to the
 * presentation named by rid. Access is then granted for an internal call, a valid broadcast
 * audience member or a user the presentation is shared with; otherwise a library-level check
 * decides. On success the matching font file is resolved and written out by LibraryReadUtil, and
 * each refusal raises LibraryAuthException.
 */
package com.zoho.show.server.library.fontlibrary.action;

import com.adventnet.zoho.show.server.db.api.deliver.BroadCastDBFlowAPI;
import com.adventnet.zoho.show.server.db.api.deliver.ShowDeliverAPI;
import com.zoho.common.FontDocumentProtos;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.show.server.db.api.EmbeddedFontDocumentsGetAPI;
import com.zoho.show.server.db.api.FontDocumentGetAPI;
import com.zoho.show.server.db.api.FontFilesAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.library.exception.LibraryAuthException;
import com.zoho.show.server.library.util.LibraryAuthUtil;
import com.zoho.show.server.library.util.LibraryInfoUtil;
import com.zoho.show.server.library.util.LibraryReadUtil;
import com.zoho.show.server.util.ShowDocumentUtil;
import com.zoho.show.webclient.action.Struts2UrlAction;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FontLibraryReadAction extends Struts2UrlAction {

    Logger logger = Logger.getLogger(FontLibraryReadAction.class.getName());



    /**
     * Returning null tells Struts2 to run no result, because the font bytes are already written to
     * the response. The exception is rethrown after logging so the framework's error handling
     * still sees it.
     */
    @Override
    public String execute() throws Exception
    {
        try {
            loadEmbeddedFontFile(request,response);
            return null;

        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception caught in FontLibraryReadAction: ", e);
            throw e;
        }
    }


    private void loadEmbeddedFontFile(HttpServletRequest request, HttpServletResponse response) throws Exception {

        String rid = request.getParameter("rid");

        // CURRENT_USER may be absent, for example for a broadcast viewer. Then currentUserId is
        // null and the collaborator check below is skipped.
        ZSUserInfo currentUserInfo = (ZSUserInfo) request.getAttribute("CURRENT_USER");
        String currentUserId = (currentUserInfo == null)?null:currentUserInfo.getUserId();

        UserInfo owner = (UserInfo) request.getAttribute("OWNER");            // UserInfo of the owner of this resource (rid)
        // referrer selects which file system FSFactory returns for the sharing check. It falls
        // back to the application's document context when the request does not carry it.
        int referrer = request.getAttribute("referrer") != null ? (int) request.getAttribute("referrer") :
                ApplicationContext.getDocumentContext();

        String dbSpaceId = owner.getResourceSpace();
        // Long.valueOf throws NumberFormatException when embeddedFontId is missing or not numeric,
        // and execute logs and rethrows it.
        Long embeddedFontDocId = Long.valueOf(request.getParameter("embeddedFontId"));
        ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
        EmbeddedFontDocumentsGetAPI embeddedFontDocGetAPI = showCommonAPI.getEmbeddedFontDocumentsGetAPI(dbSpaceId);
        
        Map embeddedFontDocumentsInfo = embeddedFontDocGetAPI.getEmbeddedFont(dbSpaceId, embeddedFontDocId);

        // The embedded font must belong to the document named by rid, which the checks below
        // authorise.
        Map documentOfFont = (embeddedFontDocumentsInfo == null || embeddedFontDocumentsInfo.isEmpty()) ? null
                : (Map) ShowDocumentUtil.getShowDocumentInfoByType(owner, (Long) embeddedFontDocumentsInfo.get("SHOW_DOCUMENT_ID")).get("docInfo");
        if (documentOfFont == null || !rid.equals(documentOfFont.get("RESOURCE_ID"))) {
            throw new LibraryAuthException((int) 14);
        }
        
        // These fields name the library font this embedding was made from. The library SID is
        // turned into a String because the font APIs below take it that way, and a null SID stays
        // null.
        String fontRID = (String) embeddedFontDocumentsInfo.get("FONT_DOCUMENT_RESOURCE_ID");
        Long libraryId = (Long) embeddedFontDocumentsInfo.get("LIBRARY_ID");
        Long _librarySID = (Long) embeddedFontDocumentsInfo.get("LIBRARY_SID");
        String librarySID = _librarySID == null ? null : String.valueOf(_librarySID);

        String fontWeight = request.getParameter("fontWeight");
        // Boolean.valueOf gives true only for "true" in any letter case, so a missing italic
        // parameter means non-italic.
        boolean italic = Boolean.valueOf(request.getParameter("italic"));
        String fontFileKey = request.getParameter("fontFileKey");

        logger.log(Level.INFO, "LOAD_EMBEDDED_FONT_FILE called for rid : {0} , fontDocRID : {1}, fontVariant : {2}, italic : {3} and currentUserZUID : {4}",
                    new String[]{rid, fontRID, fontWeight, String.valueOf(italic), currentUserId});

        String isInternalApi = (String) request.getAttribute("INTERNAL_API");
        // The check is skipped only when the INTERNAL_API attribute is exactly the String "true".
        Boolean skipAuthorisation = isInternalApi != null && isInternalApi.equals("true");       // asking for embedded font via internal API, auth check skipped
        boolean authorisedForBroadcast = false;

        boolean isBroadcast = Boolean.valueOf(request.getParameter("isBroadcast"));

        if (isBroadcast) {                                              // if broadcast, auth with broadcast specifics
            // broadcastId must be present and numeric whenever isBroadcast is true, or parsing
            // throws here.
            Long broadcastId = Long.valueOf(request.getParameter("broadcastId"));
            String audId = request.getParameter("audId");
            BroadCastDBFlowAPI broadCastDBFlowAPI = ShowDeliverAPI.getInstance().getBroadcastDBFlowAPI();
            // Validity is checked from the owner, broadcast id and audience id, not from
            // currentUserId, so a viewer without a signed-in user can still be authorised.
            authorisedForBroadcast  = broadCastDBFlowAPI.isValidUser(owner, broadcastId, audId);
            logger.log(Level.INFO, "Authorising embedded font (FontDocRID = {0}, fontVariant = {1}) in presentation RID = {2} for broadcast user (currentUserZUID = {3}, broadcastId ={4}, audienceId = {5}); isAuthorised = {6}",
                                                                                                new Object[]{fontRID, fontWeight, rid, currentUserId, broadcastId, audId, authorisedForBroadcast});
        }

        // shared presentation case - directly check if its a shared resource
        boolean authorisedForCollaborator = false;

        if (currentUserInfo != null) {
            FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
            // Sharing is checked on the presentation rid, not on the font, since the font was
            // already tied to that presentation.
            authorisedForCollaborator = fsApi.isResourceShared(currentUserId, rid);
            logger.log(Level.INFO, "Authorising embedded font (FontDocRID = {0}, fontVariant = {1}) in presentation RID = {2} for userID = {3}" +
                    " (if collaborator); isAuthorised = {4}", new Object[]{fontRID, fontWeight, rid, currentUserId, authorisedForCollaborator});
        }

        // Any one of the three grants is enough, and authorisedForCollaborator is reused as the
        // overall result for the step below.
        if (skipAuthorisation || authorisedForBroadcast || authorisedForCollaborator) {     // skip authorisation only for some cases
            // skipAuthorisation true for internal api, authorisedForBroadcast true for broadcast user, authorisedForCollaborator true for shared case
            authorisedForCollaborator = true;
        }
        else {
            // Without a grant, access depends on the library info the current user has for rid,
            // and currentUserId may be null here.
            Map libraryInfoForResource = LibraryInfoUtil.getLibraryInfoForResource(currentUserId, rid);
            authorisedForCollaborator = LibraryAuthUtil.authorizeFontLibraryResource(fontRID, libraryId, librarySID, libraryInfoForResource);
        }


        if (authorisedForCollaborator) {

            // The font document and files are read as the library's user for librarySID, not as
            // the caller.
            UserInfo ownerInfo = AuthSettings.getUserClass((int)14).getLibraryUserInfo(librarySID);

            FontDocumentGetAPI fontDocumentGetAPI = ShowCommonAPI.getInstance().getFontDocumentGetAPI(librarySID);
            Long fontDocumentId = fontDocumentGetAPI.getFontDocumentId(librarySID, fontRID);
            FontDocumentProtos.FontDocument fontDocument = fontDocumentGetAPI.getFontDocument(ownerInfo, fontDocumentId);

            FontFilesAPI fontFilesAPI = ShowCommonAPI.getInstance().getFontFilesAPI(librarySID);
            // The font file is chosen by key, weight and italic flag, so a presentation can only
            // fetch variants its font document holds.
            Long fontFileId = fontFilesAPI.getFontFileId(fontDocument, fontFileKey, fontWeight, italic);

            if (fontFileId == null) {             // font variant requested is not present in the fontDocument
                throw new LibraryAuthException((int)14);
            }

            // Headers and font bytes go straight to the response, which is why execute returns no
            // result.
            LibraryReadUtil.setHeadersAndSendFontFile(request, response, ownerInfo, librarySID, fontFileId, fontDocumentId);
        }
        else {
            throw new LibraryAuthException((int)14);
        }
    }
}
