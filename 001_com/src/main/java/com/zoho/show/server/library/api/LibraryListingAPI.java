/*
 * Search and listing calls for library items. Most of them take a LibraryListingVO, and all of
 * them return raw HashMaps.
 */
package com.zoho.show.server.library.api;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.library.vo.LibraryListingVO;

import java.util.HashMap;

public interface LibraryListingAPI {
    public HashMap searchLibraryItem(Long libraryId, UserInfo userInfo, String searchKey, int libraryItemType, String orderBy, String cursor) throws Exception;

    /**
     * The seven-argument form of searchLibraryItem. The six-argument form takes orderBy and cursor
     * in place of the last three strings.
     */
    public HashMap searchLibraryItem(Long libraryId, UserInfo userInfo, String searchKey, int libraryItemType, String MY_ASSIGNMENT, String before, String DESC) throws Exception;

    public HashMap getLibraryItemsUsingJOIN(LibraryListingVO listingVO) throws Exception;

    public HashMap getLibraryItemsForListing(LibraryListingVO listingVO) throws Exception;

    public HashMap getApprovedLibraryItemsForListing(LibraryListingVO listingVO) throws Exception;

    public HashMap getLibraryDraftsForListing(LibraryListingVO listingVO) throws Exception;

    public HashMap getLibraryItems(LibraryListingVO libraryListingVO) throws Exception;
}
