/*
 * Declares clip and media copy operations on presentations. They take user identities, document
 * ids and JSON or string payloads, and return raw maps or strings. Every method may throw any
 * Exception, so callers must catch or propagate it.
 */
package com.zoho.show.server.db.api.editor;

import com.zoho.clipboard.ShowClipsProtos;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

@SuppressWarnings("rawtypes")
public interface ClipAPI {
	
	public Map copyMedia(JSONArray mediaArray, String fidString, Long presentationId, int startIndex) throws Exception;
	
	public String copyClip(UserInfo targetUserInfo, UserInfo sourceUserInfo, String sourceDocId, Long targetDocId, String clips, String mediaClipString, int type) throws Exception;
	
	public String getShowClipsForIds(UserInfo userInfo, UserInfo mediaSourceUserInfo, Long presentationId, String ids) throws Exception;
    
    public String getRecentClip(UserInfo userInfo, UserInfo mediaSourceUserInfo, Long presentationId) throws Exception;

    public ShowClipsProtos.ShowClips getRawRecentClip(String presentationId, String unArchiveId) throws Exception;

	/**
	 * This method has no public modifier, but interface methods are implicitly public, so it is as
	 * callable as the rest.
	 */
	Map copyImage(UserInfo imageOwnerUserInfo, JSONArray slides, String imageString, Long presentationId, int startIndex) throws Exception;
	
	public Map copyMedia(UserInfo mediaOwnerUserInfo, Long fid, String mediaString, Set<Long> slideIds, int startIndex) throws Exception;
}
