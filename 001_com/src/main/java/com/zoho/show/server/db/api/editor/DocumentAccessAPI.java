package com.zoho.show.server.db.api.editor;

import com.zoho.common.DocumentSettingProtos;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.Hashtable;
import java.util.Set;

import org.json.JSONArray;

@SuppressWarnings({ "rawtypes", "unchecked" })
public interface DocumentAccessAPI {
	
	public boolean addDocumentAccess(UserInfo userInfo, Long fidLong, DocumentSettingProtos.DocumentSetting documentSetting, String fidStr, String shareOption) throws Exception;

	// addUserSet is a Set of strings, so duplicate user ids cannot reach the method within one
	// call.
	public String updateDocumentAccess(UserInfo userInfo, Long fidLong, String daId, Set<String> addUserSet, String edittedUserMap, String edittedUserAccessMap) throws Exception;

	public String readDocumentAccessForUser(UserInfo userInfo, Long presentationId, String daId, String lmdt) throws Exception;

	public Boolean updateCommentLevelSetting(UserInfo userInfo, Long presentationId, String userId, JSONArray commentSettingArray) throws Exception;
	
	// Returns a raw Hashtable, which by its contract cannot hold null keys or values.
	public Hashtable readCommentLevelSetting(UserInfo userInfo, Long presentationId, String userId) throws Exception;
    
}
