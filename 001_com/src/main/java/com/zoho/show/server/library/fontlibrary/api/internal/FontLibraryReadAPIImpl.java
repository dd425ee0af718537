/*
 * Reads the per-user font library flag stored by FontLibraryAPIImpl.enableFontLibrary and streams
 * stored font files from the owner's resource space.
 */
package com.zoho.show.server.library.fontlibrary.api.internal;

import com.adventnet.zoho.show.server.db.api.user.SettingsAPI;
import com.adventnet.zoho.show.server.db.api.user.ShowUserAPI;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.FontDocumentGetAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.library.fontlibrary.api.FontLibraryReadAPI;

import java.io.InputStream;

public class FontLibraryReadAPIImpl implements FontLibraryReadAPI {
    /**
     * A null user returns false without reading settings. A missing or empty setting is also
     * false, and Boolean.valueOf is true only for "true" in any letter case, so any other stored
     * text counts as disabled.
     */
    @Override
    public boolean isFontLibraryEnabled(String dbSpaceId, Long libraryId, String currentUserId) throws Exception {
        Boolean isFontLibraryEnabled = false;
        String enableFontLibrary = null;
        if(currentUserId == null){
            return isFontLibraryEnabled;
        }
        ShowUserAPI showUserAPI = ShowUserAPI.getInstance();
        SettingsAPI settingsAPI	= showUserAPI.getSettingsAPI(dbSpaceId);
        enableFontLibrary = settingsAPI.getSetting(dbSpaceId,libraryId+"_"+currentUserId+"_"+"enableFontLibrary");
        if(enableFontLibrary != null && !enableFontLibrary.isEmpty()){
            isFontLibraryEnabled =  Boolean.valueOf(enableFontLibrary);
        }
        return  isFontLibraryEnabled;
    }

    /**
     * The owner's resource space picks which font document store the file is read from.
     */
    @Override
    public InputStream getLibraryFontFile(UserInfo ownerInfo, Long fontDocumentId, Long fontFileId) throws Exception {
        String dbSpace = ownerInfo.getResourceSpace();
        FontDocumentGetAPI fontDocumentGetAPI = ShowCommonAPI.getInstance().getFontDocumentGetAPI(dbSpace);
        return fontDocumentGetAPI.getFontFile(ownerInfo,fontDocumentId,fontFileId);
    }
}
