/*
 * Contract for a theme catalogue. It looks up a theme's data or document by ID, lists all themes,
 * fetches one picture, and checks whether a theme is imported; the UserInfo overloads act for a
 * given user. In ShowThemesAPIImpl, initialize must run before any lookup, because it builds the
 * map that the other methods read.
 */
package com.zoho.show.theme;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.datahandler.DocumentDataProtos;

import java.util.Map;
import java.util.Set;

public interface ShowThemesAPI {

    public ThemeData getThemeData(String themeID);
    public DocumentDataProtos.DocumentData getThemeDocumentData(String themeID);

    public ThemeData getThemeData(String themeID, UserInfo userInfo) throws Exception;
    public DocumentDataProtos.DocumentData getThemeDocumentData(String themeID, UserInfo userInfo) throws Exception;
    public Boolean isValidTheme(String themeID);
    public Map<String, Object> getAllThemesInfo();
    public Map<String, Object> getAllThemesData();
    public Set<String> getAllThemesIds();
    public void initialize() throws Exception;
    public PictureData getPictureData(String themeID, String imageId);
    public boolean isImportedTheme(UserInfo userInfo, Long themeId) throws Exception;
}
