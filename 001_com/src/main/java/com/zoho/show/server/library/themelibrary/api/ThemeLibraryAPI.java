package com.zoho.show.server.library.themelibrary.api;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.server.library.api.LibraryItemsAPI;
import com.zoho.show.server.library.db.info.LibraryItemsInfo;

import java.util.HashMap;

import org.json.JSONObject;

public interface ThemeLibraryAPI extends LibraryItemsAPI {
    
    /**
     * Creates a library record for a theme and returns the libJSON with libraryStore ID for that theme
     * 
     * @param userId
     * @param userInfo
     * @param resourceId
     * @param libraryId
     * @param themeName
     * @param description
     * @param srcResourceOwnerId
     * @param docType
     * @return
     * @throws Exception
     */
    public HashMap markAsLibraryTheme(String userId, UserInfo userInfo, String resourceId, Long libraryId, String themeName, String description, String srcResourceOwnerId, int docType) throws Exception;
    
    /**
     * Creates a new presentation using the theme from the library and updates the default theme to library theme
     * 
     * @param userInfo
     * @param srcSpaceUserInfo
     * @param newPresName
     * @param libraryItemRID
     * @param slideId
     * @param docSlide
     * @param libraryId
     * @param libraryInfo
     * @param srcResourceOwnerId
     * @return
     * @throws Exception
     */
    public DocumentsInfo createPresentationFromLibraryTheme(UserInfo userInfo, UserInfo srcSpaceUserInfo, String newPresName, String libraryItemRID, String slideId, JSONObject docSlide, Long libraryId, LibraryItemsInfo libraryInfo, String srcResourceOwnerId) throws Exception;
    
    /**
     * Gets us a theme docData that will be used across in the line with the flow.
     * @param userInfo
     * @param libraryId
     * @param libraryInfo
     * @return DocumentData
     * @throws Exception
     */
    public DocumentDataProtos.DocumentData getPublishedLibraryThemeDocData(UserInfo userInfo, Long libraryId, LibraryItemsInfo libraryInfo) throws Exception;

    /**
     * Overloads differ only in taking a String resource ID or a Long library ID. A bare null
     * argument is therefore ambiguous and will not compile; cast it to choose one.
     */
    public DocumentDataProtos.DocumentData getPublishedLibraryThemeDocData(UserInfo userInfo, String resourceId, LibraryItemsInfo libraryInfo) throws Exception;

    /**
     * Same overload rule: a String resource ID and a Long library ID select different lookups, so
     * a null must be cast.
     */
    public DocumentDataProtos.DocumentData getLibraryThemeDocData(UserInfo userInfo, String resid) throws Exception;

    public DocumentDataProtos.DocumentData getLibraryThemeDocData(UserInfo userInfo, Long libid) throws Exception;
    
    /**
     * Several library IDs can be given at once. tempSlideId and presentationRID identify the
     * target presentation whose theme is replaced.
     */
    public HashMap changeThemeUsingLibraryTheme(UserInfo userInfo, UserInfo libOwnerInfo, String libResourceId, Long[] libraryIds, String tempSlideId, DocumentsInfo docInfo, String presentationRID) throws Exception;

    /**
     * Renames a theme item and returns a String result. docType identifies the kind of document
     * being renamed.
     */
    public String renameTheme(String rid, final Long itemId, String itemName, String newName, int docType, String srcResourceOwnerId) throws Exception;
    
    /**
     * Deletes a theme item and reports success as a boolean. libItemType and libType distinguish
     * the item kind from the library kind.
     */
    public boolean deleteLibraryTheme(String rid, final Long itemId, String itemName, final int libItemType, final int libType, String srcResourceOwnerId) throws Exception;
}
