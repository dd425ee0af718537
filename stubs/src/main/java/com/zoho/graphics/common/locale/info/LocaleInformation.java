/* Stand-in for the graphics library's locale details of a user or request. */
package com.zoho.graphics.common.locale.info;

import java.util.Locale;

public class LocaleInformation {

	private final Locale locale;

	public LocaleInformation(Locale locale) {
		this.locale = locale;
	}

	public Locale getMyLocale() {
		return locale;
	}

	public String getLanguage() {
		return locale.getLanguage();
	}

	public String getCountry() {
		return locale.getCountry();
	}
}
