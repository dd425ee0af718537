/* Stand-in for the encryption-at-rest library's file agent: keeps the key-service token the agents present. */
package com.zoho.ear.fileencryptagent;

public class FileEncryptAgent {

	private static volatile String kmsRefreshToken;

	public static void setKMSModuleRefreshToken(String token) {
		kmsRefreshToken = token;
	}

	public static String getKMSModuleRefreshToken() {
		return kmsRefreshToken;
	}
}
