/*
 * Gathers string keys, status messages and service URLs for image handling. Most URLs are built at
 * class initialization by joining a base from InternalEndpointsUtil with a fixed path, and two
 * values come from ConfigurationUtil properties. Since all are static finals, they are fixed for
 * the life of the loaded class, and a configuration change is not seen until the class is loaded
 * again.
 */
package webclient.action.com.zoho.show.webclient.action.image;

import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.show.server.util.InternalEndpointsUtil;

/**
 * <p> ImageConstants holds file specific constants</p>
 */
public class ImageConstants
{
    //Constants

    public static final String RESOURCE_ID = "RESOURCE_ID";

    public static final String IMAGE_NAME = "IMAGE_NAME";

    public static final String IMAGE_EXTENSION = "IMAGE_EXTENSION";

    public static final String AUTHOR_ID = "AUTHOR_ID";

    public static final String AUTHOR_NAME = "AUTHOR_NAME";

    public static final String THUMBNAIL_IMAGE_URL = "THUMBNAIL_IMAGE_URL";

    public static final String IMAGE_URL = "IMAGE_URL";

    public static final String TRASHED_IMAGES = "Trashed_Images";

    public static final String IMAGE_TRASHED_SUCCESSFULLY = "Image_Trashed_Successfully";

    public static final String IMAGE_NOT_FOUND = "Image_does_not_exist";

    public static final String IMAGE_LIST_EMPTY = "Image_list_Empty";

    public static final String INVALID_IMAGE_PRODUCT_TYPE = "Invalid_image_product_type";

    public static final String DOCUMENT_TRASHED_SUCCESSFULLY = "DOCUMENT_TRASHED_SUCCESSFULLY";

    public static final int MAX_COUNT = 100;

    public static final String IMAGE_PNG = "png";

    /**
     * These seven blank finals get their values in the static block below. That block must assign
     * each exactly once, or the class will not compile.
     */
    public static final String THUMB_APIURL;

    public static final String TRASH_APIURL;

    public static final String FILES_APIURL;

    public static final String SEARCH_APIURL;

    public static final String VIEW_DOCS_APIURL;

    public static final String THUMB_IMAGE_URL;

    public static final String ACTUAL_IMAGE_URL;

    // Each domain is looked up once and shared by the URLs built on it
    static {
        String docsAPIURL = InternalEndpointsUtil.getApiDocsDomain("https://");
        THUMB_APIURL = docsAPIURL+"/files/v1/thumbnailview" ;//NO I18N
        TRASH_APIURL = docsAPIURL+"/files/v1/trash" ;//NO I18N
        FILES_APIURL = docsAPIURL+"/files/v1/files" ;//NO I18N
        SEARCH_APIURL = docsAPIURL+"/files/v1/search" ;//NO I18N
        // The value ends with a parameter name and "=", so a document id appended to it becomes
        // that parameter's value.
        VIEW_DOCS_APIURL = docsAPIURL+"/viewuploadeddoc.do?docId=" ;//NO I18N
        // The thumbnail and full-size image URLs use a different base from the API URLs above.
        // Both end in "/", so an appended id forms the last path segment.
        String downloadServerURL = InternalEndpointsUtil.getShowDownloadDomain("https://");
        THUMB_IMAGE_URL = downloadServerURL+"/v1/docs/th/" ;//NO I18N
        ACTUAL_IMAGE_URL = downloadServerURL+"/v1/docs/download/" ;//NO I18N
    }
    
    
    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; a null value or any
     * other text gives false, so the flag is off unless set.
     */
    public static final boolean DOWNLOAD_SERVER_STATUS = Boolean.parseBoolean(ConfigurationUtil.getProperty("docs.downloadServer.isEnabled"));

    // Teamdrive related constants

    public static final String TEAMDRIVE_APIURL = InternalEndpointsUtil.getWorkdriveDomain("https://");

    /**
     * The URLs below depend on TEAMDRIVE_APIURL being declared above them. Static fields
     * initialize in source order, so moving one above it would read null and build a URL that
     * starts with "null".
     */
    public static final String TEAMDRIVEFILES_APIURL = TEAMDRIVE_APIURL + "/files/v1/files" ;//NO I18N

    public static final String TEAMDRIVETRASH_APIURL = TEAMDRIVE_APIURL+"/files/v1/trash" ;//NO I18N

    public static final String TEAMDRIVESEARCH_APIURL = TEAMDRIVE_APIURL+"/files/v1/search" ;//NO I18N

    /**
     * These two have package access, unlike the public URLs around them, so only classes in this
     * package can read them.
     */
    static final String TEAMDRIVE_THUMB_IMAGE_URL = TEAMDRIVE_APIURL+"/api/v1/thumbnail" ;//NO I18N

    static final String TEAMDRIVE_ACTUAL_IMAGE_URL = TEAMDRIVE_APIURL+"/previewdata" ;//NO I18N

    /**
     * This uses the "/api/v1" path prefix, like the thumbnail URL, not the "/files/v1" prefix of
     * the other file URLs.
     */
    public static final String TEAMRIVE_FILESTRASH_APIURL = TEAMDRIVE_APIURL+"/api/v1/files";//NO I18N
    
    public static final String DOWNLOAD_SERVER_URL = InternalEndpointsUtil.getDownloadDomain("https://");

    public static final String DOCS_HOST_NAME = InternalEndpointsUtil.getDocsDomain("http://");// No I18N
    
    public static final String TEAMDRIVE_PREVIEWENGINE_HOSTNAME = InternalEndpointsUtil.getPEMediaDomain("https://");

    public static final String TEAMDRIVE_PREVIEWENGINE_SERVICEKEY = ConfigurationUtil.getProperty("teamdrive.previewEngine.serviceKey");
}
