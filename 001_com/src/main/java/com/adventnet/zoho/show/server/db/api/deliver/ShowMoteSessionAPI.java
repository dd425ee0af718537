/*
 * Declares methods that map a presentation id to a session id string and a session id to a Long
 * zuid, and that remove a presentation's session id.
 */
package com.adventnet.zoho.show.server.db.api.deliver;

public interface ShowMoteSessionAPI {
	public void removeSessionId(Long prezId) throws Exception;
	public String getShowMoteSessionId(Long prezId) throws Exception;
	public Long getUserZuid(String sessionId) throws Exception;
}
