package com.zoho.show.server.library.fontlibrary.api;

import com.zoho.graphics.common.vo.UserInfo;

import java.io.InputStream;

/**
 * Read-side contract: checks whether the font library is enabled and opens a font file stream by
 * library id.
 */
public interface FontLibraryReadAPI {

    public boolean isFontLibraryEnabled(String dbSpaceId, Long libraryId, String zuid) throws Exception;

    InputStream getLibraryFontFile(UserInfo owner, Long libraryId, Long fontFileId) throws Exception;
}
