/* Stand-in for the messaging service's user helpers: anonymous (guest) users and guest access of a
 * collaboration, kept by WmsApi in this process. */
package com.adventnet.wms.api;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicLong;

public class WebMessanger {

	private static final AtomicLong NEXT_GUEST = new AtomicLong(System.currentTimeMillis());

	/** Table keys: chid (collaboration id), uname, allow ("true"/"false"). */
	public static void setGuestAccess(Hashtable table) {
		WmsApi.setGuestAccess((String) table.get("chid"), Boolean.parseBoolean(String.valueOf(table.get("allow"))));
	}

	/** Creates a guest user named "$<number>" with the given display name: {displayName: guest id}. */
	public static Hashtable createAnnonUser(String displayName) {
		String guestId = "$" + NEXT_GUEST.incrementAndGet();
		WmsApi.setDisplayName(guestId, displayName);
		Hashtable<String, String> result = new Hashtable<>();
		result.put(displayName, guestId);
		return result;
	}
}
