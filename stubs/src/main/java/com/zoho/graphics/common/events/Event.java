/* Stand-in for the graphics library's event: its type, the user it concerns, an object and extra data. */
package com.zoho.graphics.common.events;

import com.zoho.graphics.common.vo.UserInfo;

import java.util.Map;

public class Event {

	private final int eventType;
	private final UserInfo userInfo;
	private final Object object;
	private final Map<String, Object> data;

	private Event(int eventType, UserInfo userInfo, Object object, Map<String, Object> data) {
		this.eventType = eventType;
		this.userInfo = userInfo;
		this.object = object;
		this.data = data;
	}

	public static Event createEvent(int eventType, UserInfo userInfo, Object object, Map<String, Object> data) {
		return new Event(eventType, userInfo, object, data);
	}

	public int getEventType() { return eventType; }
	public UserInfo getUserInfo() { return userInfo; }
	public Object getObject() { return object; }
	public Map<String, Object> getData() { return data; }
}
