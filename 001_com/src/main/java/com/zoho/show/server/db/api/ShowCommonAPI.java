/*
 * Gives one shared access point to many database-backed beans. Most getters take a space string
 * and call BeanUtil.lookup with a fixed bean name and that string on every call, casting the
 * result to the interface; nothing is cached for them. The no-argument getAuthorizationAPI and
 * getPNGConversionAPI instead look up by name alone and keep the result in static fields.
 * getAssetCategoryMappingAPI uses the fixed space "ShowAsset". Callers obtain the object through
 * getInstance.
 */
package com.zoho.show.server.db.api;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.show.server.db.api.deliver.BroadcastCommentAPI;
import com.zoho.show.asset.db.api.AssetAPI;
import com.zoho.show.asset.theme.api.ThemeAssetAPI;
import com.zoho.show.asset.theme.api.ThemeCategoryAPI;
import com.zoho.show.asset.theme.api.ThemeCategoryMappingAPI;
import com.zoho.show.migration.bean.RestoreDataSourceBeanAPI;
import com.zoho.show.migration.bean.RestoreExceptionLogAPI;
import com.zoho.show.server.delete.DocumentDeleteAPI;
import com.zoho.show.server.image.api.ShowImageConversionDataAPI;
import com.zoho.show.server.media.api.ShowMediaFilesAPI;

public class ShowCommonAPI {
    /**
     * Creates the instance on the first call and returns that same object afterwards; the class
     * has no instance fields, so every getter behaves the same on it.
     */
    public static ShowCommonAPI getInstance() {
        if (api == null) {
            api = new ShowCommonAPI();
        }
        return api;
    }

    /**
     * This is the pattern each getter with a space string follows: for dbSpace "a" it calls
     * BeanUtil.lookup("DocumentAPI", "a") and casts. A bean of another type makes the cast throw
     * ClassCastException, and any lookup exception reaches the caller.
     */
    public DocumentAPI getDocumentAPI(String dbSpace) throws Exception{
        return (DocumentAPI)BeanUtil.lookup("DocumentAPI", dbSpace);
    }
    
    public DocumentDataAPI getDocumentDataAPI(String dbSpace) throws Exception{
        return (DocumentDataAPI)BeanUtil.lookup("DocumentDataAPI", dbSpace);
    }
    
    public ImageAPI getImageAPI(String dbSpace) throws Exception{
        return (ImageAPI)BeanUtil.lookup("ImageAPI", dbSpace);
    }

    public ImageNTAPI getImageNTAPI(String dbSpace) throws Exception{
        return (ImageNTAPI)BeanUtil.lookup("ImageNTAPI", dbSpace);
    }

    public ImageResizeAPI getImageResizeAPI(String dbSpace) throws Exception{
        return (ImageResizeAPI)BeanUtil.lookup("ImageResizeAPI", dbSpace);
    }

    public VersionsAPI getVersionsAPI(String dbSpace) throws Exception{
        return (VersionsAPI)BeanUtil.lookup("VersionsAPI", dbSpace);
    }

    public VersionsNTAPI getVersionsNTAPI(String dbSpace) throws Exception{
        return (VersionsNTAPI)BeanUtil.lookup("VersionsNTAPI", dbSpace);
    }
    
    public SlideAPI getSlideAPI(String dbSpace) throws Exception{
        return (SlideAPI)BeanUtil.lookup("SlideAPI", dbSpace);
    }

    public SlideDataAPI getSlideDataAPI(String dbSpace) throws Exception{
        return (SlideDataAPI)BeanUtil.lookup("SlideDataAPI", dbSpace);
    }

    public CustomFilesAPI getCustomFilesAPI(String dbSpace) throws Exception{
        return (CustomFilesAPI)BeanUtil.lookup("CustomFilesAPI", dbSpace);
    }
    
    public ThemeAPI getThemeAPI(String dbSpace) throws Exception{
        return (ThemeAPI)BeanUtil.lookup("ThemeAPI", dbSpace);
    }

    public ImportAPI getImportAPI(String dbSpace) throws Exception{
        return (ImportAPI)BeanUtil.lookup("ImportAPI", dbSpace);
    }
    
    public ExportAPI getExportAPI(String dbSpace) throws Exception{
        return (ExportAPI)BeanUtil.lookup("ExportAPI", dbSpace);
    }

    public ExportNTAPI getExportNTAPI(String dbSpace) throws Exception{
        return (ExportNTAPI)BeanUtil.lookup("ExportNTAPI", dbSpace);
    }

    public PdfSchedulerAPI getPdfSchedulerAPI(String dbSpace) throws Exception{
        return (PdfSchedulerAPI)BeanUtil.lookup("PdfSchedulerAPI", dbSpace);
    }
    public MailToPresentationAPI getMailToPresentationAPI(String dbSpace) throws Exception{
        return (MailToPresentationAPI)BeanUtil.lookup("MailToPresentationAPI", dbSpace);
    }

    public ExportClientAPI getExportClientAPI(String dbSpace) throws Exception{
        return (ExportClientAPI)BeanUtil.lookup("ExportClientAPI", dbSpace);
    }

    public AuthorizationAPI getAuthorizationAPI(String dbSpace) throws Exception{
        return (AuthorizationAPI)BeanUtil.lookup("AuthorizationAPI", dbSpace);
    }

    public DeleteResourceAPI getDeleteResourceAPI(String dbSpace) throws Exception{
        return (DeleteResourceAPI)BeanUtil.lookup("DeleteResourceAPI", dbSpace);
    }

    public SlideDocumentAPI getSlideDocumentAPI(String dbSpace) throws Exception{
        return (SlideDocumentAPI)BeanUtil.lookup("SlideDocumentAPI", dbSpace);
    }

    /**
     * Unlike the overload above, this one omits the space argument and caches. The first non-null
     * lookup result is stored in authAPI and returned on every later call without another lookup.
     * If the lookup throws or returns null, authAPI stays null and the next call tries again. The
     * dbSpace overload never reads or writes this cache.
     */
    public AuthorizationAPI getAuthorizationAPI() throws Exception {
        if(authAPI == null) {
            authAPI = (AuthorizationAPI)BeanUtil.lookup("AuthorizationAPI");
        }
        return authAPI;
    }

    public DBAccessAPI getDBAccessAPI(String dbSpace) throws Exception{
        return (DBAccessAPI)BeanUtil.lookup("DBAccessAPI", dbSpace);
    }

    public LibraryImageAPI getLibraryImageAPI(String dbSpace) throws Exception{
        return (LibraryImageAPI)BeanUtil.lookup("LibraryImageAPI", dbSpace);
    }

    public PNGConversionNoTAPI getPNGConversionNoTAPI(String dbSpace) throws Exception {
        return (PNGConversionNoTAPI)BeanUtil.lookup("PNGConversionNoTAPI", dbSpace);
    }

    public PNGConversionAPI getPNGConversionAPI(String dbSpace) throws Exception {
        return (PNGConversionAPI)BeanUtil.lookup("PNGConversionAPI", dbSpace);
    }

    /**
     * Uses the same caching as the no-argument getAuthorizationAPI, with pngConversionAPI as its
     * store; the dbSpace overload above still looks up on every call.
     */
    public PNGConversionAPI getPNGConversionAPI() throws Exception {
        if(pngConversionAPI == null) {
            pngConversionAPI = (PNGConversionAPI)BeanUtil.lookup("PNGConversionAPI");
        }
        return pngConversionAPI;
    }

    public ShowMediaFilesAPI getShowMediaFilesAPI(String dbSpace) throws Exception{
        return (ShowMediaFilesAPI)BeanUtil.lookup("ShowMediaFilesAPI", dbSpace);
    }
    
    /**
     * Takes no argument because the space is fixed to "ShowAsset", so every caller gets the bean
     * looked up in that one space.
     */
    public AssetCategoryMappingAPI getAssetCategoryMappingAPI() throws Exception{
        return (AssetCategoryMappingAPI)BeanUtil.lookup("AssetCategoryMappingAPI", "ShowAsset");
    }
    
    /**
     * Follows the same lookup pattern; the space parameter is named dbspaceInfo but is passed
     * through unchanged.
     */
    public TranslateAPI getTranslateAPI(String dbspaceInfo) throws Exception {
        return (TranslateAPI) BeanUtil.lookup("TranslateAPI", dbspaceInfo);
    }
    
    public FontDocumentAPI getFontDocumentAPI(String dbSpace) throws Exception{
        return (FontDocumentAPI)BeanUtil.lookup("FontDocumentAPI", dbSpace);
    }

    public FontDocumentGetAPI getFontDocumentGetAPI(String dbSpace) throws Exception{
        return (FontDocumentGetAPI)BeanUtil.lookup("FontDocumentGetAPI", dbSpace);
    }

    public FontFilesAPI getFontFilesAPI(String dbSpace) throws Exception{
        return (FontFilesAPI)BeanUtil.lookup("FontFilesAPI", dbSpace);
    }

    public EmbeddedFontDocumentsAPI getEmbeddedFontDocumentsAPI(String dbSpace) throws Exception{
        return (EmbeddedFontDocumentsAPI)BeanUtil.lookup("EmbeddedFontDocumentsAPI", dbSpace);
    }

    /**
     * The bean name is the singular "EmbeddedSlideDocumentAPI" although the method name is plural;
     * renaming either side must keep the lookup string matching the bean's name.
     */
    public EmbeddedSlideDocumentAPI getEmbeddedSlideDocumentsAPI(String dbSpace) throws Exception{
        return (EmbeddedSlideDocumentAPI)BeanUtil.lookup("EmbeddedSlideDocumentAPI", dbSpace);
    }

    public EmbeddedFontDocumentsGetAPI getEmbeddedFontDocumentsGetAPI(String dbSpace) throws Exception{
        return (EmbeddedFontDocumentsGetAPI)BeanUtil.lookup("EmbeddedFontDocumentsGetAPI", dbSpace);
    }
    
    /**
     * The method spells BroadCast, but the bean name passed is "BroadcastCommentAPI".
     */
    public BroadcastCommentAPI getBroadCastCommentAPI(String dbSpace) throws Exception{
        return (BroadcastCommentAPI)BeanUtil.lookup("BroadcastCommentAPI", dbSpace);
    }

    /**
     * Takes a data source name instead of a dbSpace and looks up "RestoreDataSourceBeanAPI" with
     * it; the method name does not follow the bean name.
     */
    public RestoreDataSourceBeanAPI getDataSourceBean(String datasource) throws Exception {
        return (RestoreDataSourceBeanAPI) BeanUtil.lookup("RestoreDataSourceBeanAPI", datasource);
    }

    /**
     * This one is also keyed by a data source name, here for the exception-log bean.
     */
    public RestoreExceptionLogAPI getExceptionLogAPI(String logDatasource) throws Exception {
        return (RestoreExceptionLogAPI) BeanUtil.lookup("RestoreExceptionLogAPI", logDatasource);
    }
    
    public ImageProcessSchedulerAPI getImageProcessSchedulerAPI(String dbSpace) throws Exception{
        return (ImageProcessSchedulerAPI)BeanUtil.lookup("ImageProcessSchedulerAPI", dbSpace);
    }

    public ResourceVersionAPI getResourceVersionAPI(String dbSpace) throws Exception{
        return (ResourceVersionAPI)BeanUtil.lookup("ResourceVersionAPI", dbSpace);
    }

    public ThumbImageAPI getThumbImageAPI(String dbSpace) throws Exception{
        return (ThumbImageAPI)BeanUtil.lookup("ThumbImageAPI", dbSpace);
    }
    public DocumentDeleteAPI getDocumentDeleteAPI(String dbSpace) throws Exception{
        return (DocumentDeleteAPI)BeanUtil.lookup("DocumentDeleteAPI", dbSpace);
    }
    
    public ThreadPoolWarmUpAPI getThreadPoolWarmUpAPI(String dbSpace) throws Exception{
        return (ThreadPoolWarmUpAPI)BeanUtil.lookup("ThreadPoolWarmUpAPI", dbSpace);
    }
    
    //beans for the asset and theme category related tables
    public ThemeAssetAPI getThemeAssetAPI(String dbspace) throws Exception{
        // The theme and asset getters here follow the same uncached per-call lookup with the given
        // space.
        return (ThemeAssetAPI)BeanUtil.lookup("ThemeAssetAPI", dbspace);
    }
    
    public AssetAPI getAssetAPI(String dbspace) throws Exception{
        return (AssetAPI)BeanUtil.lookup("AssetAPI", dbspace);
    }
    
    public ThemeCategoryAPI getThemeCategoryAPI(String dbspace) throws Exception{
        return (ThemeCategoryAPI)BeanUtil.lookup("ThemeCategoryAPI", dbspace);
    }
    
    public ThemeCategoryMappingAPI getThemeCategoryMappingAPI(String dbspace) throws Exception{
        return (ThemeCategoryMappingAPI)BeanUtil.lookup("ThemeCategoryMappingAPI", dbspace);
    }
    
    public ShowImageConversionDataAPI getShowImageConversionDataAPI(String dbSpace) throws Exception {
        return (ShowImageConversionDataAPI) BeanUtil.lookup("ShowImageConversionDataAPI", dbSpace);
    }
    
    /**
     * Holds the instance from getInstance; it is static, so all callers in the class loader share
     * it.
     */
    private static ShowCommonAPI api = null;
    /**
     * Cache for the no-argument getAuthorizationAPI only; it stays null until a lookup returns a
     * bean.
     */
    private static AuthorizationAPI authAPI = null;
    /**
     * Cache for the no-argument getPNGConversionAPI, filled the same way.
     */
    private static PNGConversionAPI pngConversionAPI = null;
}
