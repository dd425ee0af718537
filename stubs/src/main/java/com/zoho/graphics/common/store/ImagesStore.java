/* Stand-in for the graphics library's image store: a Store of images that also reads an image by its id. */
package com.zoho.graphics.common.store;

import com.zoho.graphics.common.vo.UserInfo;

import java.io.IOException;
import java.io.InputStream;

public class ImagesStore extends Store {

	ImagesStore(UserInfo ownerInfo, Long docId, Long[] imageIds) {
		super(ownerInfo, "images", docId, imageIds, null, null);
	}

	public InputStream readImage(UserInfo ownerInfo, Long imageId, String extn, String parent) throws IOException {
		return read(imageId, extn, parent);
	}
}
