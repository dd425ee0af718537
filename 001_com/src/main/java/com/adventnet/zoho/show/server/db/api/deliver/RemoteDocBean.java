/*
 * Declares no methods, so it can only serve as a marker type.
 */
package com.adventnet.zoho.show.server.db.api.deliver;

public interface RemoteDocBean {
}
