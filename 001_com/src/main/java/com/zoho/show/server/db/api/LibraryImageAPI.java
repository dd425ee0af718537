package com.zoho.show.server.db.api;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.show.server.fs.zfs.ProductInfo;
import com.zoho.show.server.image.ImageVO;

import java.util.Map;

import org.json.JSONObject;

/**
 * LIBRARYIMAGE Bean API
 *
 */

public interface LibraryImageAPI {

    /**
     * Returns the library images of the given package.
     *
     * @param userInfo
     *            the user info
     * @param productInfo
     *            the product info
     * @param packageName
     *            the image package
     * @param countOnly
     *            if true then just return the number of images
     * @param offset
     *            the record to start from
     * @param count
     *            the number of rows to fetch
     * @return the result only the size of list if countOnly is true. Else
     *         return the Map object
     */
    public Map<String, Object> getLibraryImages(ZSUserInfo userInfo, ProductInfo productInfo, String packageName, boolean countOnly, int offset, int count);

    /**
     * Returns the images user searched
     *
     * @param userInfo
     *            the user info
     * @param productInfo
     *            the product info
     * @param packageName
     *            the name of the image package
     * @param searchString
     *            the string that the user searched
     * @param countOnly
     *            if this is true then return only size of list. else return all
     *            values
     * @param offset
     *            the record to start from
     * @param count
     *            the number of rows to fetch
     * @return the result only the size of list if countOnly is true. Else
     *         return the Map object
     */
    public Map<String, Object> searchLibraryImages(ZSUserInfo userInfo, ProductInfo productInfo, String packageName, String searchString,
            boolean countOnly, int offset, int count, String searchColumn, String searchValue) throws Exception;

    /**
     * Takes a UserInfo, not the ZSUserInfo used by the two lookup methods above, and returns a
     * JSONObject rather than a Map.
     */
    public JSONObject addImagesToLibrary(UserInfo userInfo, DocumentsInfo documentsInfo, ImageVO imageVO);
}
