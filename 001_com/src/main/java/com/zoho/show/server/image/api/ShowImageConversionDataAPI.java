package com.zoho.show.server.image.api;

import com.zoho.graphics.common.vo.UserInfo;

import java.io.InputStream;

/**
 * image-processing api to get the converted image from sts
 *
 */
public interface ShowImageConversionDataAPI {
	/**
	 * Needs both the image id and its document id. The returned stream is left for the caller to
	 * close.
	 */
	public InputStream getWebpConvertedImage(UserInfo userInfo, Long imgId, Long docId) throws Exception ;
}
