/*
 * Pass-through CryptoInterface implementation: encryptString, decryptString and
 * decryptStringWithFallBack each return their argument unchanged, so values stay as plain text.
 */
package com.zoho.show.server.crypto.internal;

import com.zoho.graphics.common.crypto.CryptoInterface;

public class DevCryptoImpl implements CryptoInterface {

  @Override
  public String encryptString(String encString) throws Exception {
    return encString;
  }

  @Override
  public String decryptString(String decString) throws Exception {
    return decString;
  }

  public String decryptStringWithFallBack(String decString) throws Exception {
    return decString;
  }

}
