/* Stand-in for the sign-in service's user API over the local account settings. */
package com.adventnet.iam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserAPI {

	public User getUser(Long zuid) throws IAMException {
		return zuid == null ? null : AccountStore.findUser(zuid.longValue());
	}

	/** Looks the user up by ZUID, login name or email; null when there is no such user. */
	public User getUser(String name) throws IAMException {
		return AccountStore.findUser(name);
	}

	/** The users found for the given names; unknown names are left out. */
	public List<User> getUsers(String[] names) throws IAMException {
		List<User> users = new ArrayList<>();
		for (String name : names) {
			User user = AccountStore.findUser(name);
			if (user != null) {
				users.add(user);
			}
		}
		return users;
	}

	public void changeLocale(Long zuid, String country, String language, String timeZone) throws IAMException {
		if (getUser(zuid) == null) {
			throw new IAMException("No such user " + zuid);
		}
		try {
			AccountStore.update("user." + zuid + ".country", country);
			AccountStore.update("user." + zuid + ".language", language);
			AccountStore.update("user." + zuid + ".timezone", timeZone);
		} catch (IOException e) {
			throw new IAMException("Cannot store the locale of " + zuid, e);
		}
	}
}
