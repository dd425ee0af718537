/* Stand-in for the sign-in service's user record: reads the user.<zuid>.* entries of the local
 * account settings (see AccountStore). */
package com.adventnet.iam;

public class User {

	private final long zuid;

	User(long zuid) {
		this.zuid = zuid;
	}

	private String get(String field) {
		return AccountStore.get("user." + zuid + "." + field);
	}

	public long getZUID() {
		return zuid;
	}

	/** -1 when the user belongs to no org. */
	public long getZOID() {
		return Long.parseLong(AccountStore.get("user." + zuid + ".zoid", "-1"));
	}

	public String getLoginName() {
		return get("loginname");
	}

	public String getPrimaryEmail() {
		return get("email");
	}

	public String getDisplayName() {
		String name = get("displayname");
		return name == null ? getLoginName() : name;
	}

	public String getCountry() {
		return get("country");
	}

	public String getLanguage() {
		return get("language");
	}

	public String getLanguageVariant() {
		return get("languagevariant");
	}

	public String getTimezone() {
		return get("timezone");
	}

	public String getMobile() {
		return get("mobile");
	}

	/** Account status code as kept by the accounts service; 1 is an active account. */
	public int getUserStatus() {
		return Integer.parseInt(AccountStore.get("user." + zuid + ".status", "1"));
	}

	public boolean isActive() {
		return getUserStatus() == 1;
	}

	public boolean isConfirmed() {
		return Boolean.parseBoolean(AccountStore.get("user." + zuid + ".confirmed", "true"));
	}

	public boolean hasVerifiedEmail() {
		return Boolean.parseBoolean(AccountStore.get("user." + zuid + ".verifiedemail", "true"));
	}

	public UserPreference getUserPreference() {
		return new UserPreference(Integer.parseInt(AccountStore.get("user." + zuid + ".newsletter", "0")));
	}

	@Override
	public String toString() {
		return "User[" + zuid + ", " + getLoginName() + "]";
	}
}
