/* Stand-in for the graphics collaboration library's container registry: the document containers loaded on this server, by document id. */
package com.zoho.graphics.collaboration.container;

import com.zoho.graphics.common.vo.UserInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CollaborationUtil {

	private static final Map<Long, CollaborationAPI> CONTAINERS = new ConcurrentHashMap<>();

	/** The container of the document, loading it when it is not loaded yet. */
	public static CollaborationAPI getCollaborationAPI(UserInfo userInfo, Long docId, Long collabId) {
		return CONTAINERS.computeIfAbsent(docId, id -> new CollaborationAPI(userInfo, id, collabId));
	}

	public static boolean isDocumentLoaded(UserInfo userInfo, Long docId) {
		return CONTAINERS.containsKey(docId);
	}

	public static void removeDocContainer(Long docId) {
		CONTAINERS.remove(docId);
	}

	public static void removeDocContainers(Set<Long> docIds) {
		for (Long docId : docIds) {
			CONTAINERS.remove(docId);
		}
	}
}
