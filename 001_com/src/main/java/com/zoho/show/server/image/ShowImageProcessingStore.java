package com.zoho.show.server.image;

import com.zoho.graphics.common.image.util.ImageProcessingStore;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.image.api.ShowImageConversionDataAPI;

import java.io.InputStream;
import java.util.logging.Logger;

/**
 * sts store for image-processing-common; also bean "ShowImageConversionDataAPI", which reads the
 * converted copies that the ImageProcessListener job writes there, under the document id.
 *
 */
public class ShowImageProcessingStore implements ImageProcessingStore, ShowImageConversionDataAPI {

	private static Logger logger = Logger.getLogger(ShowImageProcessingStore.class.getName());
	
	/**
	 * The second argument to getConvertedImageStore is always null here. Only userInfo and imageId
	 * vary between calls.
	 */
	@Override
	public Store getImageConversionStore(UserInfo userInfo, Long imageId) throws Exception {
		return StoreFactory.getInstance().getConvertedImageStore(userInfo, null, imageId);
	}

	/**
	 * Called as (owner, document id, image id) by OnlineConverterStorage.getWebpConvertedImage: the
	 * jpeg copy of the WebP image, null when none is stored.
	 */
	@Override
	public InputStream getWebpConvertedImage(UserInfo userInfo, Long docId, Long imageId) throws Exception {
		return getImageConversionStore(userInfo, imageId).read(imageId, "jpeg", String.valueOf(docId));
	}
}
