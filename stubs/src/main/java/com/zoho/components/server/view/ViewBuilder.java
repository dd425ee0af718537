/* Stand-in for the shared components' view builder: keeps the application's ViewFactory, which the i18n helper asks for its resource folders. */
package com.zoho.components.server.view;

public class ViewBuilder {

	private static volatile ViewFactory viewFactory;

	public static void init(ViewFactory factory) {
		viewFactory = factory;
	}

	public static ViewFactory getViewFactory() {
		return viewFactory;
	}
}
