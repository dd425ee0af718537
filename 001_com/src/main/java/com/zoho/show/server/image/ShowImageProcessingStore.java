package com.zoho.show.server.image;

import com.zoho.graphics.common.image.util.ImageProcessingStore;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.logging.Logger;

/**
 * sts store for image-processing-common
 *
 */
public class ShowImageProcessingStore implements ImageProcessingStore {

	private static Logger logger = Logger.getLogger(ShowImageProcessingStore.class.getName());
	
	/**
	 * The second argument to getConvertedImageStore is always null here. Only userInfo and imageId
	 * vary between calls.
	 */
	@Override
	public Store getImageConversionStore(UserInfo userInfo, Long imageId) throws Exception {
		return StoreFactory.getInstance().getConvertedImageStore(userInfo, null, imageId);
	}
}
