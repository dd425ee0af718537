/* Stand-in for the sign-in service's user preferences (user.<zuid>.newsletter in the account
 * settings). */
package com.adventnet.iam;

public class UserPreference {

	private final int newsLetterSubscription;

	UserPreference(int newsLetterSubscription) {
		this.newsLetterSubscription = newsLetterSubscription;
	}

	public int getNewsLetterSubscription() {
		return newsLetterSubscription;
	}
}
