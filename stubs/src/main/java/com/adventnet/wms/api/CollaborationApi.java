/* Stand-in for the messaging service's session listing of a collaboration (kept by WmsApi). */
package com.adventnet.wms.api;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class CollaborationApi {

	/** {user: {session id: ""}} for every user with an open session; empty when there is none. */
	public static Hashtable getSessions(String collabId) {
		Hashtable<String, Hashtable<String, String>> sessions = new Hashtable<>();
		WmsApi.Collab collab = WmsApi.COLLABS.get(collabId);
		if (collab != null) {
			for (Map.Entry<String, Set<String>> entry : collab.sessions.entrySet()) {
				Hashtable<String, String> ids = new Hashtable<>();
				for (String session : entry.getValue()) {
					ids.put(session, "");
				}
				sessions.put(entry.getKey(), ids);
			}
		}
		return sessions;
	}
}
