/*
 * Stand-in for the container's decryption of secret settings (proxy passwords). The settings of
 * this server home are kept in plain text, so the stored value is the secret itself.
 */
package com.adventnet.sas.provisioning;

public final class Configuration {
	private Configuration() {
	}

	public static String decrypt(String value) {
		return value;
	}

	public static String checkAndDecrypt(String value) {
		return value;
	}
}
