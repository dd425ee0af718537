/* Stand-in for the graphics library's event listener interface. */
package com.zoho.graphics.common.events;

public interface EventListener {

	void handleEvent(Event event) throws Exception;
}
