/*
 * Decides whether a theme id refers to a library item. It resolves the theme's resource id in the
 * user's resource space and answers true only when that id is a library resource and a library
 * item record exists for it.
 */
package com.zoho.show.server.library.util;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.library.db.info.LibraryItemsInfo;
import com.zoho.show.server.library.factory.LibraryReadFactory;
import com.zoho.show.server.util.ShowDocumentUtil;

import java.util.logging.Logger;

public class LibraryItemsUtil {

    public static Logger logger = Logger.getLogger(LibraryItemsUtil.class.getName());
    public static boolean isLibraryTheme(UserInfo userInfo, Long themeId) throws Exception {
        DocumentAPI docAPI = ShowCommonAPI.getInstance().getDocumentAPI(userInfo.getResourceSpace());
        String srcThemeRID = docAPI.getResourceId(userInfo.getResourceSpace(),themeId);
        if(ShowDocumentUtil.isLibraryResource(srcThemeRID)) {
            // An id shaped like a library resource but with no item record still gives false.
            LibraryItemsInfo libraryItemsInfo = LibraryReadFactory.getInstance().getLibraryItemsReadAPI(userInfo.getResourceSpace()).getLibraryItem(userInfo.getResourceSpace(),srcThemeRID);
            if(libraryItemsInfo != null) {
                return true;
            }
        }
        return false;
    }
}
