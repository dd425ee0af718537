/*
 * Declares reading, updating and deleting of thumbnail image records by Long id, with image
 * details passed as a Map<String, Object>.
 */
package com.zoho.show.server.db.api;

import com.zoho.graphics.common.vo.UserInfo;

import java.util.Map;

public interface ThumbImageAPI {
	/**
	 * Overloaded with and without a leading UserInfo argument.
	 */
	Map<String, Object> getThumbImageInfo(Long thumbId) throws Exception;
	Map<String, Object> getThumbImageInfo(UserInfo currentUser, Long thumbId) throws Exception;
	void deleteThumbImage(UserInfo currentUser, Long thumbId) throws Exception;
	void updateThumbImage(UserInfo currentUser, Long thumbId, Map<String, Object> imgInfoMap) throws Exception;
	void deleteThumbImageJobs(String metaData, Long deckId) throws Exception;
}
