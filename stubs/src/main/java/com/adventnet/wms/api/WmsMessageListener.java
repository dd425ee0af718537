/* Stand-in for the messaging service's delivery end: a listener receives every message sent in this
 * process. Listeners are named in listeners= of SERVER_HOME/conf/wms.properties or added with
 * WmsApi.addListener. */
package com.adventnet.wms.api;

import java.util.Map;

public interface WmsMessageListener {

	/**
	 * @param kind      "collaboration", "custom", "crossproduct:<service>" or "feed"
	 * @param channel   the collaboration id for collaboration messages, else null
	 * @param recipient the user the message is for (null for a whole collaboration)
	 * @param message   the message table as sent
	 */
	void onMessage(String kind, String channel, String recipient, Map<?, ?> message);
}
