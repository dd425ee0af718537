/*
 * Stand-in for the graphics library's locale helpers. The languages offered are read from the
 * setting "LanguagesSupported": comma-separated "<code>:<display name>" pairs (English alone
 * when unset).
 */
package com.zoho.graphics.common.locale.util;

import com.zoho.components.server.util.I18NUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.locale.info.LocaleInformation;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

public class LocaleUtil {

	/** Rows of {language code, display name}. */
	public static String[][] languageSupported = readLanguages();

	private static String[][] readLanguages() {
		String setting = ConfigurationUtil.getProperty("LanguagesSupported");
		if (setting == null || setting.trim().isEmpty()) {
			return new String[][] {{"en", "English"}};
		}
		List<String[]> rows = new ArrayList<>();
		for (String pair : setting.split(",")) {
			int colon = pair.indexOf(':');
			if (colon > 0) {
				rows.add(new String[] {pair.substring(0, colon).trim(), pair.substring(colon + 1).trim()});
			}
		}
		return rows.toArray(new String[0][]);
	}

	private static boolean isSupported(String language) {
		for (String[] row : languageSupported) {
			String code = row[0];
			if (code.equalsIgnoreCase(language) || code.toLowerCase().startsWith(language.toLowerCase() + "_")) {
				return true;
			}
		}
		return false;
	}

	public static Locale getUserLocale(String language, String country) {
		if (language == null || language.isEmpty()) {
			return Locale.US;
		}
		return new Locale(language, country == null ? "" : country);
	}

	/** The locale of the user with this login name or e-mail address (en_US when unknown). */
	public static Locale getUserLocale(String userName) {
		try {
			UserInfo user = AuthSettings.getUserClass().getUserInfo(userName);
			if (user != null) {
				return getUserLocale(user.getLanguage(), user.getCountry());
			}
		} catch (Exception e) {
			// unknown user: the default below
		}
		return Locale.US;
	}

	/** The browser's preferred locale when its language is offered, else en_US. */
	public static LocaleInformation getLocaleInfo(HttpServletRequest request) {
		Locale locale = request.getLocale();
		if (locale == null || locale.getLanguage().isEmpty() || !isSupported(locale.getLanguage())) {
			locale = Locale.US;
		}
		return new LocaleInformation(locale);
	}

	/** The name given to a new document: the i18n key show.common.untitledpresentation in the user's language. */
	public static String getDefaultDocumentName(UserInfo userInfo, int docType) {
		Locale locale = getUserLocale(userInfo.getLanguage(), userInfo.getCountry());
		ConcurrentHashMap<String, ConcurrentHashMap<String, String>> keys = I18NUtil.getModuleProperties(locale, "common", false);
		String key = "show.common.untitledpresentation";
		String name = I18NUtil.getString(keys, key);
		return (name == null || name.equals(key)) ? "Untitled Presentation" : name;
	}
}
