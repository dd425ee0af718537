/* Stand-in for the graphics library's image-processing store interface; the program's ShowImageProcessingStore implements it. */
package com.zoho.graphics.common.image.util;

import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.vo.UserInfo;

public interface ImageProcessingStore {

	Store getImageConversionStore(UserInfo userInfo, Long imageId) throws Exception;
}
