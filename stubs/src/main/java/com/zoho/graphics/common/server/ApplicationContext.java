/*
 * Stand-in for the graphics library's application context: the ContextObject of the current
 * thread. A thread that set none works in the default context: users of referrer 1 and
 * documents of referrer 7, as the preview filter starts.
 */
package com.zoho.graphics.common.server;

public class ApplicationContext {

	private static final ThreadLocal<ContextObject> CONTEXT = ThreadLocal.withInitial(() -> new ContextObject(1, 7));

	public static void setAppContext(ContextObject contextObject) {
		CONTEXT.set(contextObject);
	}

	public static ContextObject getAppContext() {
		return CONTEXT.get();
	}

	public static int getUserContext() {
		return CONTEXT.get().getUserContext();
	}

	public static int getDocumentContext() {
		return CONTEXT.get().getDocumentContext();
	}
}
