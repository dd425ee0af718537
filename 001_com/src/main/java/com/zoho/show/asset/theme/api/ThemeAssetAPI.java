/*
 * Declares theme operations: adding a theme built from ThemeData with its categories and names,
 * listing themes by status in pages, loading a theme document for an account or an anonymous user,
 * reading saved master slides and images, and changing status, renaming or deleting a theme. Most
 * methods take a UserInfo for the acting user.
 */
package com.zoho.show.asset.theme.api;

import com.adventnet.zoho.show.server.db.info.AssetsInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.MasterProtos;
import com.zoho.show.asset.theme.enums.AssetStatus;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.theme.PictureData;
import com.zoho.show.theme.ThemeData;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface ThemeAssetAPI {


    void addTheme(UserInfo userInfo,Long documentId,ThemeData themeData,List<Long> categoryIds,String themeName,String themeAnonymousName) throws Exception;

    List<AssetsInfo> getAllThemesInfo(AssetStatus themeStatus, int chunkSize, int page, boolean show) throws Exception;

    /**
     * The two overloads differ only in how the owner is identified: by a Long account id or by an
     * anonymous user id string.
     */
    DocumentDataProtos.DocumentData getThemeDocument(UserInfo userInfo,Long accountId) throws Exception;

    DocumentDataProtos.DocumentData getThemeDocument(UserInfo userInfo,String anonymousUserId) throws Exception;

    Map<String, Map<String,Object>> getCategorisedThemes(Long[] otherThemes) throws Exception;

    Map<Long, MasterProtos.Master> getSavedMasterSlidesMap(UserInfo userInfo,Long documentId) throws Exception;

    /**
     * Returns image streams keyed by Long ids for the given document data.
     */
    Map<Long,InputStream> getImageIsMap(DocumentDataProtos.DocumentData documentData,UserInfo userInfo,String oxId) throws Exception;

    /**
     * Neither image getter declares a checked exception, unlike the other theme operations.
     */
    PictureData getThemeImage(Long documentId,Long imageId);

    List<PictureData> getAllImagesOFTheme(Long documentId);

    void changeStatus(String themeAnonymousId,AssetStatus status) throws Exception;

    void renameTheme(UserInfo userInfo,String anonymousId,String newTitle) throws Exception;

    void deleteTheme(UserInfo userInfo,String oxiD) throws Exception;

}
