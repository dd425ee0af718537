/*
 * Stand-in for the encryption-at-rest library's string agent. Keys are kept by a local key
 * service: one random 256-bit AES key per key name in SERVER_HOME/data/ear/<name>.key, made on
 * first use. Text is sealed with AES-GCM; the result is base64 (URL-safe when asked) of the
 * 12-byte nonce followed by the sealed bytes.
 */
package com.zoho.ear.encryptagent;

import com.zoho.ear.common.util.EARException;
import com.zoho.sas.container.AppResources;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptAgent {

	private static final EncryptAgent INSTANCE = new EncryptAgent();
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Map<String, SecretKey> keys = new ConcurrentHashMap<>();

	public static EncryptAgent getInstance() {
		return INSTANCE;
	}

	private synchronized SecretKey key(String keyName) throws Exception {
		SecretKey key = keys.get(keyName);
		if (key != null) {
			return key;
		}
		File dir = new File(AppResources.getProperty("server.home"), "data/ear");
		File file = new File(dir, keyName.replaceAll("[^A-Za-z0-9._-]", "_") + ".key");
		byte[] bytes;
		if (file.isFile()) {
			bytes = Files.readAllBytes(file.toPath());
		} else {
			dir.mkdirs();
			bytes = new byte[32];
			RANDOM.nextBytes(bytes);
			Files.write(file.toPath(), bytes);
		}
		key = new SecretKeySpec(bytes, "AES");
		keys.put(keyName, key);
		return key;
	}

	public String encrypt(String keyName, String plain, String token, boolean urlSafe) throws EARException {
		try {
			byte[] nonce = new byte[12];
			RANDOM.nextBytes(nonce);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key(keyName), new GCMParameterSpec(128, nonce));
			byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[nonce.length + sealed.length];
			System.arraycopy(nonce, 0, out, 0, nonce.length);
			System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
			return (urlSafe ? Base64.getUrlEncoder().withoutPadding() : Base64.getEncoder()).encodeToString(out);
		} catch (Exception e) {
			throw new EARException("Encryption with key " + keyName + " failed", e);
		}
	}

	public String decrypt(String keyName, String encrypted, String token, boolean urlSafe) throws EARException {
		try {
			byte[] in = (urlSafe ? Base64.getUrlDecoder() : Base64.getDecoder()).decode(encrypted);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, key(keyName), new GCMParameterSpec(128, in, 0, 12));
			return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new EARException("Decryption with key " + keyName + " failed", e);
		}
	}
}
