package com.zoho.show.server.db.api.editor;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.VersionsAPI;

import java.util.Map;

@SuppressWarnings("rawtypes")
public interface CollabVersionsAPI extends VersionsAPI {

	public Map getVersionInfo(UserInfo userInfo, Long presentationId, String versionName) throws Exception;
	public Map getVersionInfoMap(UserInfo userInfo, Long presentationId, String versionName) throws Exception;
	/**
	 * The index is a primitive int, so this lookup can never receive null, unlike the name-based
	 * ones.
	 */
	public Map getVersionInfoForIndex(UserInfo userInfo, Long presentationId, int revisionIndex) throws Exception;

	public Map revert(UserInfo userInfo, Long presentationId, String daId, String pushType, Long slideId) throws Exception;
	/**
	 * This revert overload adds the lwv flag; a call with five arguments binds to the overload
	 * above instead.
	 */
	public Map revert(UserInfo userInfo, Long presentationId, String daId, String pushType, Long slideId, boolean lwv) throws Exception;


}
