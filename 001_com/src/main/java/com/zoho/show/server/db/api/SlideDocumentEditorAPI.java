/*
 * Declares two slide document editing operations built around a SlideDocVO: adding a slide
 * document resource, which returns a Map<String, Object>, and converting a slide between source
 * and destination users and shows.
 */
package com.zoho.show.server.db.api;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.vo.SlideDocVO;

import java.util.HashMap;
import java.util.Map;

public interface SlideDocumentEditorAPI {
	public Map<String,Object> addSlideDocumentResource(UserInfo userInfo, SlideDocVO slideDocVO, int operation) throws Exception;
	public HashMap convertSlideToSlideDocument(UserInfo userInfo, UserInfo destinationUserInfo, Long showId, Long  destinationShowId, SlideDocVO slideDocVO, int convertSlideToSlideDocOrSlideDoc, Map<String, Object> directoryMap) throws Exception;
}
