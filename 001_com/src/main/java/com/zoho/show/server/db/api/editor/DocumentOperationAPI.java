package com.zoho.show.server.db.api.editor;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.Set;

@SuppressWarnings({ "rawtypes", "unchecked" })
public interface DocumentOperationAPI {

	public void trash(UserInfo userInfo, Long presentationId) throws Exception;

	public Set<DocumentsInfo> trashResources(UserInfo userInfo, Set<String> resourceIDSet) throws Exception;

	public Set<DocumentsInfo> trash(UserInfo userInfo, Set<String> fidSet) throws Exception;


	// This is the only method here without a throws clause.
	public Set<String> checkTrashPermission(UserInfo userInfo, Set<String> fidsSet);

}
