package com.zoho.show.server.db.api.editor;

import com.zoho.graphics.common.vo.UserInfo;

@SuppressWarnings("rawtypes")
public interface SocialStatusAPI {
	
	public Long addLike(UserInfo userInfo, Long markId, String presentationId, Integer markType) throws Exception;

	public Boolean disLike(UserInfo userInfo, Long markId, String documentId, Integer markType) throws Exception;
 
	/**
	 * Interface fields are implicitly public, static and final, so these act as shared constants
	 * with values 0, 1 and 2.
	 */
	public static final int LIKE  = 0;
	public static final int PRESENTATION = 1;
	public static final int SLIDE = 2;
}
