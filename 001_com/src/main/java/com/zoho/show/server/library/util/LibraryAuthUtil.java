/*
 * Checks whether library items such as slides, fonts, embedded fonts and embedded slide documents
 * may be used from a given resource. The map-based checks walk the supported_libraries list of a
 * library-info map, look up each type's entry under its lowercase name to get a libraryId, and ask
 * the library read API chosen by library space ID whether the item RID belongs to that library.
 * The embedded checks first look for an existing embedded record in the user's resource space. If
 * none exists, they resolve the presentation's resource ID and library info, then authorize the
 * item through authoriseAndGetLibraryId.
 */
package com.zoho.show.server.library.util;

import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.EmbeddedFontDocumentsGetAPI;
import com.zoho.show.server.db.api.EmbeddedSlideDocumentAPI;
import com.zoho.show.server.db.api.FontDocumentGetAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideDocumentAPI;
import com.zoho.show.server.db.info.EmbeddedFontDocumentsInfo;
import com.zoho.show.server.db.info.EmbeddedSlideDocumentsInfo;
import com.zoho.show.server.library.api.LibraryItemsReadAPI;
import com.zoho.show.server.library.exception.LibraryAuthException;
import com.zoho.show.server.library.factory.LibraryReadFactory;
import com.zoho.show.server.util.ShowDocumentUtil;
import com.zoho.show.server.vo.EmbeddedFontsVO;
import com.zoho.show.server.vo.EmbeddedSlideDocumentVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LibraryAuthUtil {

    private static Logger logger = Logger.getLogger(LibraryAuthUtil.class.getName());

    /**
     * Stops at the first library type that accepts the RID and returns false when the list is
     * empty. Each listed type must have an entry keyed by its lowercase name, for example type
     * "Font" is read from key "font".
     */
    public static boolean authorizeLibraryResource(String libraryItemRID, Map libraryInfoForResource) throws Exception {
        
        String librarySID = (String) libraryInfoForResource.get("librarySID");
        boolean isAuthorisedResource = false;
                
        List<String> supportedLibraries = (List) libraryInfoForResource.get("supported_libraries");
        for(String libraryType : supportedLibraries) {
            
            HashMap libraryInfo = (HashMap) libraryInfoForResource.get(libraryType.toLowerCase());            
            Long libraryId = (Long) libraryInfo.get("libraryId");            
            isAuthorisedResource = authorizeLibraryResource(libraryItemRID, libraryId, librarySID);
            if(isAuthorisedResource) {
                break;
            }
        }
        
        return isAuthorisedResource;
    }

    /**
     * Picks the read API through the factory keyed by library space ID, then asks it whether the
     * RID is a valid item of that library.
     */
    public static boolean authorizeLibraryResource(String libraryItemRID, Long libraryId, String librarySID) throws Exception {
        
        LibraryItemsReadAPI libraryItemsReadAPI = LibraryReadFactory.getInstance().getLibraryItemsReadAPI(librarySID);
        return libraryItemsReadAPI.validLibraryResource(librarySID, libraryId, libraryItemRID);
    }
    
    /**
     * Unlike the general check, only the entry whose libraryId equals the given one is tested, so
     * a null libraryId skips every entry and yields false.
     */
    public static boolean authorizeFontLibraryResource(String libraryFontRID, Long libraryId, String libraryZSOID, Map libraryInfoForResource) throws Exception {
        
        String librarySID = (String) libraryInfoForResource.get("librarySID");
        
        // A font from another library space is rejected with error code 14 before any library
        // lookup happens.
        if (!librarySID.equals(libraryZSOID) ) {
            throw new LibraryAuthException(14);
        }
        
        boolean isAuthorisedResource = false;
                
        List<String> supportedLibraries = (List) libraryInfoForResource.get("supported_libraries");
        for(String libraryType : supportedLibraries) {
            
            HashMap libraryInfo = (HashMap) libraryInfoForResource.get(libraryType.toLowerCase());            
            Long _libraryId = (Long) libraryInfo.get("libraryId");
            
            if(libraryId == null || !libraryId.equals(_libraryId)) {
                continue;
            }
            
            isAuthorisedResource = authorizeLibraryResource(libraryFontRID, libraryId, librarySID);
            if(isAuthorisedResource) {
                break;
            }
        }
        
        return isAuthorisedResource;
    }

    /**
     * Any status other than "ERROR" counts as eligible. The returned owner info gets
     * resourceSpaceId as both its resource space and its DFS owner space, plus the resource
     * creator as its creator ID.
     */
    public static UserInfo authorizeZFSResource(String rid, String currentUserId, boolean toContribute) throws Exception{
        
        Map eligibleResourceForLibrary = LibraryInfoUtil.isEligibleResourceForLibrary(rid, currentUserId, toContribute);
        String status = (String) eligibleResourceForLibrary.get("status");
        if (!status.equals("ERROR")) {

            String ownerId = (String) eligibleResourceForLibrary.get("resourceOwner");
            UserInfo srcOwnerInfo = AuthSettings.getUserClass(7).getUserInfo(ownerId);
            srcOwnerInfo.setResourceSpace((String) eligibleResourceForLibrary.get("resourceSpaceId"));
            srcOwnerInfo.setCreatorId((String) eligibleResourceForLibrary.get("resourceCreator"));
            srcOwnerInfo.setDFSOwnerSpace((String) eligibleResourceForLibrary.get("resourceSpaceId"));           
            return srcOwnerInfo;

        } else {
            // The exception message carries both the resource ID and the user ID for the log.
            throw new LibraryAuthException(1, "Attempt to add an unauthorized entity from resource " + rid + " into library by user " + currentUserId);
        }
    }
    
    /**
     * Returns the first libraryId that authorizes the RID, or -1L when none does; callers test for
     * -1. Example: if library 10 rejects the RID and library 20 accepts it, the result is 20.
     */
    public static Long authoriseAndGetLibraryId(String libraryItemRID, HashMap libraryInfoForResource) throws Exception {
        
        String librarySID = (String) libraryInfoForResource.get("librarySID");
        boolean isAuthorisedResource = false;
                
        List<String> supportedLibraries = (List) libraryInfoForResource.get("supported_libraries");
        for(String libraryType : supportedLibraries) {
            
            HashMap libraryInfo = (HashMap) libraryInfoForResource.get(libraryType.toLowerCase());     
            Long libraryId = (Long) libraryInfo.get("libraryId");
            
            isAuthorisedResource = authorizeLibraryResource(libraryItemRID, libraryId, librarySID);
            
            if(isAuthorisedResource) {
                return libraryId;
            }
        }
        return -1L;
    }
    
    public static EmbeddedFontsVO authorizeEmbeddedFont(String embeddedFontId, Long documentId, UserInfo userInfo) {
        
    	// matches needs the whole string to be digits, so "123" takes the stored-record path while
    	// "abc" or an empty string takes the lookup path.
    	String number = "[0-9]+";
        String librarySID = null;
        Long libraryId = null;
        String fontDocumentRID = null;
        int showDocumentType = -1;
        Long showDocumentId= null;
        
        ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
        
        try {

            /**
             * When can embedded font can be authorised:
             * 
             * 1. When you are updating the embedded font DB.
                   Requires authorising if the library font is allowed to be embedded for the presentation
             * 2. When you are creating an HTML doc. 
                   Requires authorising if the embedded font is valid or not.
                   In this case you do not know if the embedded font is present or not in the DB.
             *
             * The API is commonly used for 1 & 2
             */

            logger.log (Level.INFO, "Authorising embedded font (fontId = {0}) for document ID = {1} and user ID = {2}", new String[] {embeddedFontId, String.valueOf(documentId), userInfo.getCreatorId()});
            
            /**
             * First check if the parameter 'embeddedFontId' is a number or not
             * If the embeddedFontId is a non-numeric string, then this flow is for 1. i.e. To be added into embedded_font_documents table
             * If the embeddedFontId is a numeric string, then this (auth) flow is for 2. To get the fontDocumentRID from embedded_font_documents
             */            
            if (embeddedFontId.matches(number)) {
            
                //Requires authorizing if the embeddedFontId is stored in DB

            	Long embeddedFontDocumentId = Long.valueOf(embeddedFontId);
            	// The embedded record is read from the user's resource space, not the library
            	// space.
            	EmbeddedFontDocumentsGetAPI embeddedFontDocumentsGetAPI = showCommonAPI.getEmbeddedFontDocumentsGetAPI(userInfo.getResourceSpace());
                Map embeddedFont = embeddedFontDocumentsGetAPI.getEmbeddedFont(userInfo.getResourceSpace(), embeddedFontDocumentId);

                // String.valueOf turns the stored space ID, whatever its type, into the string the
                // font lookup below expects.
                librarySID = String.valueOf(embeddedFont.get("LIBRARY_SID"));
                libraryId = (Long) embeddedFont.get("LIBRARY_ID");
                fontDocumentRID = (String) embeddedFont.get("FONT_DOCUMENT_RESOURCE_ID");
                // The Integer cast unboxes into an int, so a missing document type throws and ends
                // in the catch, giving null.
                showDocumentType = (Integer) embeddedFont.get("SHOW_DOCUMENT_TYPE");

            } else {

                //Requires authorizing if the embeddedFontId can actually be stored in the DB  
                HashMap showDocumentInfo = ShowDocumentUtil.getShowDocumentInfoByType(userInfo, documentId);
                HashMap docInfo = (HashMap) showDocumentInfo.get("docInfo");
                String resourceId = (String) docInfo.get("RESOURCE_ID");
                fontDocumentRID = embeddedFontId;
                
                HashMap libraryInfo = (HashMap) LibraryInfoUtil.getLibraryInfoForResource(userInfo.getCreatorId(), resourceId);
                librarySID = (String) libraryInfo.get("librarySID");
                // The font RID itself is checked against each supported library of the
                // presentation's resource.
                libraryId = authoriseAndGetLibraryId(fontDocumentRID, libraryInfo);
                if (libraryId == -1) {
                    return null;
                }

                // The document type is read from the top level of the info map, while RESOURCE_ID
                // comes from the nested docInfo map.
                showDocumentType = (Integer) showDocumentInfo.get("DOCUMENT_TYPE");
            }
            
            FontDocumentGetAPI fontDocumentGetAPI = showCommonAPI.getFontDocumentGetAPI(librarySID);
            // Both paths end here, so even a stored embedded record is rejected once its font no
            // longer exists in the library.
            boolean doesFontExist = fontDocumentGetAPI.doesFontExist(librarySID, fontDocumentRID);
            
            if(!doesFontExist) {
                return null;
            }
            
            showDocumentId = documentId;
            EmbeddedFontsVO embeddedFontsVO = new EmbeddedFontsVO(showDocumentId, showDocumentType, fontDocumentRID, libraryId, librarySID);
            return embeddedFontsVO;
        } catch (Exception e) {
            // Every failure is logged and turned into null, so callers cannot tell an error from
            // an unauthorized font.
            logger.log (Level.SEVERE, "Exception caught while validating embedded font {0}", e);
            return null;
        }
    }
    
    /**
     * Unlike authorizeEmbeddedFont, this throws on failure and always returns a VO. An existing
     * record gives embedded TRUE with its stored IDs. Otherwise the font gets library IDs only if
     * a library authorizes it and it exists, and embedded is FALSE.
     */
    public static EmbeddedFontsVO authorizeEmbeddedFontByRID(UserInfo userInfo , Long docId , String embeddedFontRid) throws Exception {
    	EmbeddedFontDocumentsGetAPI embeddedFontDocumentsGetAPI = ShowCommonAPI.getInstance().getEmbeddedFontDocumentsGetAPI(userInfo.getResourceSpace());
    	EmbeddedFontDocumentsInfo embeddedFont = embeddedFontDocumentsGetAPI.getEmbeddedFont(userInfo.getResourceSpace(), docId, embeddedFontRid);
    	
    	if (embeddedFont != null) {
			// Here LIBRARY_SID is read as a Long and only turned into a string for the VO.
			Long librarySId = (Long) embeddedFont.get("LIBRARY_SID");
			Long libraryId = (Long) embeddedFont.get("LIBRARY_ID");
			int docType = (Integer) embeddedFont.get("SHOW_DOCUMENT_TYPE");
			Long embeddedFontId = (Long) embeddedFont.get("EMBEDDED_FONT_DOCUMENT_ID");
			EmbeddedFontsVO vo = new EmbeddedFontsVO(docId, docType, embeddedFontRid, libraryId, String.valueOf(librarySId));
			vo.setEmbeddedFontId(embeddedFontId);
			vo.setEmbedded(Boolean.TRUE);
			return vo;
		}

		EmbeddedFontsVO vo = null;
		HashMap info = ShowDocumentUtil.getShowDocumentInfoByType(userInfo, docId);
		HashMap docInfo = (HashMap) info.get("docInfo");
		String resourceId = (String) docInfo.get("RESOURCE_ID");

		HashMap libraryInfo = (HashMap) LibraryInfoUtil.getLibraryInfoForResource(userInfo.getCreatorId(), resourceId);
		String librarySID = (String) libraryInfo.get("librarySID");
		Long libraryId = authoriseAndGetLibraryId(embeddedFontRid, libraryInfo);
		int showDocumentType = (Integer) info.get("DOCUMENT_TYPE");

		if (libraryId != -1) {
			FontDocumentGetAPI fontDocumentGetAPI = ShowCommonAPI.getInstance().getFontDocumentGetAPI(librarySID);
			boolean doesFontExist = fontDocumentGetAPI.doesFontExist(librarySID, embeddedFontRid);
			if (doesFontExist) {
				vo = new EmbeddedFontsVO(docId, showDocumentType, embeddedFontRid, libraryId, librarySID);
			}
		}
		if (vo == null) {
			// The fallback keeps the document and font RID but leaves library ID and space ID
			// null, marking a font that no library authorized.
			vo = new EmbeddedFontsVO(docId, showDocumentType, embeddedFontRid, null, null);
		}
		vo.setEmbedded(Boolean.FALSE);
		return vo;
	}

	/**
	 * Follows the same pattern as authorizeEmbeddedFontByRID, but for slide documents, and adds a
	 * timestamp to each result.
	 */
	public static EmbeddedSlideDocumentVO authorizeEmbeddedSlideDocument(UserInfo userInfo, Long docId,
			String embeddedSlideRId) throws Exception {
		EmbeddedSlideDocumentAPI embeddedSlideDocumentAPI = ShowCommonAPI.getInstance()
				.getEmbeddedSlideDocumentsAPI(userInfo.getResourceSpace());
		EmbeddedSlideDocumentsInfo embeddedInfo = embeddedSlideDocumentAPI
				.getEmbeddedSlideDocument(userInfo.getResourceSpace(), docId, embeddedSlideRId);

		if (embeddedInfo != null) {
			Long librarySId = (Long) embeddedInfo.get("LIBRARY_SID");
			Long libraryId = (Long) embeddedInfo.get("LIBRARY_ID");
			// An existing record keeps its stored added time; the new-VO paths below use the
			// current time.
			Long addedTime = (Long) embeddedInfo.get("ADDED_TIME");
			Long embeddedSlideDocumentId = (Long) embeddedInfo.get("EMBEDDED_SLIDE_DOCUMENT_ID");
			EmbeddedSlideDocumentVO vo = new EmbeddedSlideDocumentVO(docId, embeddedSlideRId, libraryId, librarySId,
					addedTime);
			vo.setEmbedded(Boolean.TRUE);
			vo.setEmbeddedSlideDocumentId(embeddedSlideDocumentId);
			return vo;
		}

		EmbeddedSlideDocumentVO vo = null;
		HashMap info = ShowDocumentUtil.getShowDocumentInfoByType(userInfo, docId);
		HashMap docInfo = (HashMap) info.get("docInfo");
		String resourceId = (String) docInfo.get("RESOURCE_ID");

		HashMap libraryInfo = (HashMap) LibraryInfoUtil.getLibraryInfoForResource(userInfo.getCreatorId(), resourceId);
		String librarySID = (String) libraryInfo.get("librarySID");
		// The slide RID is checked against each supported library of the presentation's resource
		// in list order.
		Long libraryId = authoriseAndGetLibraryId(embeddedSlideRId, libraryInfo);

		if (libraryId != -1) {
			SlideDocumentAPI slideDocumentAPI = ShowCommonAPI.getInstance().getSlideDocumentAPI(librarySID);
			boolean doesSlideDocumentExist = slideDocumentAPI.doesSlideDocumentExist(librarySID, embeddedSlideRId);
			if (doesSlideDocumentExist) {
				// Long.valueOf needs a numeric library space ID; otherwise NumberFormatException
				// propagates to the caller.
				vo = new EmbeddedSlideDocumentVO(docId, embeddedSlideRId, libraryId, Long.valueOf(librarySID),
						System.currentTimeMillis());
			}
		}
		if (vo == null) {
			// Library ID and space ID stay null when no library authorizes the slide or the slide
			// document does not exist.
			vo = new EmbeddedSlideDocumentVO(docId, embeddedSlideRId, null, null, System.currentTimeMillis());
		}
		vo.setEmbedded(Boolean.FALSE);
		return vo;
	}
	
	
}
