/* Stand-in for the sign-in service's bulk user lookup by ZUID. */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BulkUserAPI {

	/** Users keyed by the requested ZUID string; unknown ids are left out. */
	public Map<String, User> getUsers(Set<String> zuids) throws IAMException {
		Map<String, User> users = new HashMap<>();
		for (String zuid : zuids) {
			User user = AccountStore.findUser(Long.parseLong(zuid));
			if (user != null) {
				users.put(zuid, user);
			}
		}
		return users;
	}
}
