/*
 * Resolves the GraphicsEventHandler bean registered for a database space through the bean lookup.
 */
package com.adventnet.zoho.show.server.db.events;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.graphics.common.events.GraphicsEventHandler;

public class EventHandlerLookup 
{
	public static GraphicsEventHandler getEventHandler(String dbSpace) throws Exception
	{
		return (GraphicsEventHandler) BeanUtil.lookup("GraphicsEventHandler", dbSpace);
	}
}
