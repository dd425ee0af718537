package com.zoho.show.server.library.templatelibrary.api;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.library.api.LibraryItemsAPI;
import com.zoho.show.server.library.db.info.LibraryItemsInfo;

import java.util.Collection;
import java.util.HashMap;

public interface TemplateLibraryAPI extends LibraryItemsAPI {

    /**
     * To mark an existing Presentation as library template
     * 
     * @param userId
     * @param sourceId
     * @param libraryId
     * @param templateName
     * @param description
     * @param srcResourceOwnerId
     * @param documentType
     * @return
     * @throws Exception
     */
    public HashMap markAsLibraryTemplate(String userId, String sourceId, Long libraryId, String templateName, String description, String srcResourceOwnerId, int documentType) throws Exception;

    /**
     * To get the association ID from SlideRIDs and package it along with template ID and template store ID for further use
     * 
     * @param templateIds
     * @param userId
     * @param libraryId
     * @return
     * @throws Exception
     */
    public Collection<Long> getTemplateSlideIds(String templateIds, String userId, Long libraryId) throws Exception;

    /**
     * Renames a template item in the given library and returns a String result. The resource owner
     * is passed so the item can be found in the owner's space.
     */
    public String renameTemplate(String itemRID, final Long libraryId, String templateId, String newTemplName, String srcResourceOwnerId, int libItemType) throws Exception;
    
    /**
     * Deletes a template item and reports success as a boolean. libItemType and libType identify
     * the item kind and the library kind.
     */
    public boolean deleteLibraryTemplate(String itemRID, final Long libraryId, String templateId, int libItemType, int libType, String srcResourceOwnerId) throws Exception;
    
    /**
     * Creates a presentation from a library template. The theme, starting slide and parent bundle
     * are passed explicitly.
     */
    public HashMap createPresentation(String userId, UserInfo destSpaceUserInfo, String newPresName, String libraryItemRID, LibraryItemsInfo libraryDocumentsInfo, DocumentsInfo parentInfo, String themeId, String slideId, int parentBundleId) throws Exception;

}
