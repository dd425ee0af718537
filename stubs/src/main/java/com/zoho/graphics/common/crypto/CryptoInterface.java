/* Stand-in for the graphics library's string encryption interface; the program's ShowCryptoImpl and DevCryptoImpl implement it. */
package com.zoho.graphics.common.crypto;

public interface CryptoInterface {

	String encryptString(String plain) throws Exception;

	String decryptString(String encrypted) throws Exception;
}
