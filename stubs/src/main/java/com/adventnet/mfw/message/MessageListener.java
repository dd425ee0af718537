/* Stand-in for the container's message listener: the container calls onMessage for the topics it is registered with (start-up listeners get null at start). */
package com.adventnet.mfw.message;

public interface MessageListener {
	void onMessage(Object message);
}
