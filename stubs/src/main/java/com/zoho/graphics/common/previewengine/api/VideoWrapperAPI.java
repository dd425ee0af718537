/* Stand-in for the graphics library's video API: a video is registered and stored as a media file of kind VIDEO of its document. */
package com.zoho.graphics.common.previewengine.api;

import com.zoho.graphics.common.enums.MediaFileType;
import com.zoho.graphics.common.enums.ParentMediaType;
import com.zoho.graphics.common.lookup.CommonAPILookUp;
import com.zoho.graphics.common.vo.MediaFileVO;
import com.zoho.graphics.common.vo.MediaFilesInfo;
import com.zoho.graphics.common.vo.UserInfo;

import java.io.InputStream;

public class VideoWrapperAPI {

	private final String space;

	public VideoWrapperAPI(String space) {
		this.space = space;
	}

	public MediaFilesInfo addVideo(UserInfo ownerInfo, String fileName, String extn, String docId, Long creatorId, InputStream is, boolean keepOpen) throws Exception {
		MediaFileVO vo = new MediaFileVO(MediaFileType.VIDEO.getMediaFileType(), fileName, extn, -1L, docId, ParentMediaType.DOCUMENT.getParentMediaType(), is);
		return CommonAPILookUp.getInstance().getMediaFilesAPI(space).addMediaFile(ownerInfo, vo, creatorId, true, keepOpen);
	}
}
