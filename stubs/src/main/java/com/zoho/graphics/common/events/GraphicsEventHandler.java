/* Stand-in for the graphics library's event handler interface; the program's EventHandler implements it. */
package com.zoho.graphics.common.events;

import com.zoho.graphics.common.vo.UserInfo;

import java.util.Map;

public interface GraphicsEventHandler {

	void notifyListeners(int eventType, UserInfo userInfo) throws Exception;

	void notifyListeners(int eventType, UserInfo userInfo, Map<String, Object> data) throws Exception;

	void notifyListeners(int eventType, UserInfo userInfo, Object obj) throws Exception;

	void notifyListeners(int eventType, UserInfo userInfo, Object obj, Map<String, Object> data) throws Exception;

	void notifyAsyncListeners(int eventType, String ownerSpace, Long docId, String data, Long delayTime) throws Exception;

	void notifyAsyncListeners(int eventType, String ownerSpace, Long docId, String data, Long delayTime, Integer txTimeOut) throws Exception;

	void notifyAsyncListeners(String asyncTaskPoolName, int eventType, String ownerSpace, Long docId, String data, Long delayTime) throws Exception;

	void notifyAsyncListeners(String asyncTaskPoolName, int eventType, String ownerSpace, Long docId, String data, Long delayTime, String repetitionName) throws Exception;

	void notifyImageProcessListener(UserInfo userInfo, int eventType, Long parentImgId, Long docId, String payload) throws Exception;
}
