/* Stand-in for the sign-in service's request helpers. The signed-in user of the running request is
 * set by the sign-in filter (com.adventnet.iam.security.SecurityFilter) from the local account
 * settings; outside a request nobody is signed in. The ticket is signin.ticket of those settings. */
package com.adventnet.iam;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Hex;

public class IAMUtil {

	public enum TokenType {
		TICKET, OAUTHTOKEN
	}

	private static final ThreadLocal<User> CURRENT_USER = new ThreadLocal<>();

	/** Signs the running request in as the configured user (none when signin.user is empty). */
	public static void signIn() {
		CURRENT_USER.set(AccountStore.getSignedInUser());
	}

	public static void signOut() {
		CURRENT_USER.remove();
	}

	public static User getCurrentUser() {
		return CURRENT_USER.get();
	}

	/** A user without an org is bound by no org policy; an org policy is allowed unless set to false. */
	public static boolean checkOrgPolicy(User user, String policyName) {
		if (user == null) {
			return false;
		}
		long zoid = user.getZOID();
		return zoid == -1 || Boolean.parseBoolean(AccountStore.get("org." + zoid + ".policy." + policyName, "true"));
	}

	public static boolean isCurrentUserAllowed(String policyName) {
		return checkOrgPolicy(getCurrentUser(), policyName);
	}

	/** Forgets the cached account data, so the next read (and this request) sees the changes. */
	public static void clearTicketCache(HttpServletRequest request, String serviceName) {
		AccountStore.reload();
		if (getCurrentUser() != null) {
			signIn();
		}
	}

	public static String getCurrentTicket() {
		return getCurrentUser() == null ? null : AccountStore.get("signin.ticket");
	}

	public static TokenType getCurrentTokenType() {
		return getCurrentTicket() == null ? null : TokenType.TICKET;
	}

	/** SHA-256 of the current ticket in hex, or null without a ticket. */
	public static String getCurrentISCTicketHash() {
		String ticket = getCurrentTicket();
		if (ticket == null) {
			return null;
		}
		try {
			return Hex.encodeHexString(MessageDigest.getInstance("SHA-256").digest(ticket.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
