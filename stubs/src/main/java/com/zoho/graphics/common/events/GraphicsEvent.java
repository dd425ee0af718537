/* Stand-in for the graphics library's event registry: asynchronous listener class name to its event type, filled at start-up. */
package com.zoho.graphics.common.events;

import java.util.Collections;
import java.util.Map;

public class GraphicsEvent {

	public static Map<String, Integer> asyncEventType = Collections.emptyMap();
}
