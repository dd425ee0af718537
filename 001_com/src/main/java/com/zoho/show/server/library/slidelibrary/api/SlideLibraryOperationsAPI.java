/*
 * Declares two slide operations: marking a slide, found by resource ID and slide GUID, as a
 * library slide, and converting a slide into a slide document using both the caller's and the
 * library owner's user info.
 */
package com.zoho.show.server.library.slidelibrary.api;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public interface SlideLibraryOperationsAPI {
	
    HashMap markAsLibrarySlide(String rid, String sname, String slideGUID, String description, Long libraryId, String libraryOwnerZSOID, final int libraryType) throws Exception;
    
    HashMap convertToSlideDoc(UserInfo userInfo, UserInfo libraryOwnerInfo, HashMap librarySpaceInfo, Long librarySid, DocumentsInfo documentInfo, JSONObject localJSON, String slideId) throws Exception;

}
