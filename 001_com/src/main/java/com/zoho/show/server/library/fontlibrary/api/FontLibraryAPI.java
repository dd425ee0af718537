/*
 * Declares font-library operations on top of LibraryItemsAPI: enabling a library for fonts,
 * marking an uploaded font stream as a library font, reading the font document and font file
 * streams, and deleting a library font. Map results carry keys defined by implementations.
 */
package com.zoho.show.server.library.fontlibrary.api;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.library.api.LibraryItemsAPI;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public interface FontLibraryAPI extends LibraryItemsAPI{

    boolean enableFontLibrary(String dbSpaceId, Long libraryId,
                              String zuid, String name) throws Exception;

    HashMap markAsLibraryFont(String streamId, Long libraryId,
                              String rid, int fontFormat, HashMap fontInfo,
                              String userId, String druid) throws Exception;

    HashMap getLibraryFontDocument(UserInfo owner, String rid, Map params) throws Exception;

    InputStream getLibraryFontFile(UserInfo owner, String druid, Long fontFileId) throws Exception;

    boolean deleteLibraryFont(String dbSpaceId, String rid);

}
