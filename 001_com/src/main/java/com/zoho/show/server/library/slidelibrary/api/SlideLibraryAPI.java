/*
 * Declares the slide-library operations on top of the shared library-items contract. They cover
 * adding a slide to a library, renaming, deleting and fetching a library slide, and copying or
 * inserting library slides into an existing document or a new presentation. Results come back as
 * loosely typed maps, except insertion, which returns a collaboration delta response.
 */
package com.zoho.show.server.library.slidelibrary.api;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.collaboration.DeltaResponseProtos;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.info.SlideDocumentsInfo;
import com.zoho.show.server.library.api.LibraryItemsAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract layer between the caller and the Normal slides related API layer
 * to perform the desired operation.
 */
public interface SlideLibraryAPI extends LibraryItemsAPI {
    
    /**
     * Takes the source resource, the target library ID, the owner of the source resource and a
     * document type; the result is a raw HashMap, so callers read it by key.
     */
    public HashMap addToLibrary(String rid, String userId, String name, String description, Long libId, String srcResourceOwnerId, final int docType) throws Exception;
    
    public String renameLibrarySlide (final String rid, final Long itemId, final String itemName, final String newName, final String itemCreator, final int libItemType) throws Exception;
    
    public boolean deleteLibrarySlide (final String rid, final Long itemID, final String itemName, final int libItemType, final String itemCreator, final int libType) throws Exception;
    
    public HashMap getLibrarySlide (String librarySID, UserInfo userInfo, String libItemRID, SlideDocumentsInfo slideDocumentsInfo, String itemName) throws Exception;
    
    /**
     * Copies the slides named in slideRIDs, passing separate source and destination creator IDs so
     * the copy can cross spaces.
     */
    public Map<String, Object> copyLibrarySlides (UserInfo userInfo, DocumentsInfo documentsInfo, Map librarySpaceInfo, String[] slideRIDs, String srcCreatorId, String destCreatorId) throws Exception;
    
    public HashMap<String, Object> createNewPresentation (final String userId, UserInfo destSpaceUserInfo, String[] slideRIDs, String newPresName, String srcCreatorId, String srcLibrarySID, String themeRID,
            final boolean isTemplateRID) throws Exception;
    
    /**
     * The insertion index arrives as a String, not a number, and the process ID is passed through
     * with it.
     */
    public DeltaResponseProtos.DeltaResponse insertSlideIntoDocument (UserInfo userInfo, DocumentsInfo documentsInfo, Map librarySpaceInfo, String[] slideRIDs, String srcCreatorId, String destCreatorId,
            String presentationName, String insertionIndex, int processId) throws Exception;
}
