/*
 * Implements CryptoInterface by delegating to the EncryptAgent singleton. Every call passes the
 * same key name "show", the shared static AbstractStore.earOAuthRefreshToken and a true flag.
 * Encryption and the two decryption methods therefore work on the same key material and can be
 * paired. Decryption differs from encryption in how it handles failure.
 */
package com.zoho.show.server.crypto.internal;

import com.zoho.components.server.util.IOUtil;
import com.zoho.ear.common.util.EARException;
import com.zoho.ear.encryptagent.EncryptAgent;
import com.zoho.graphics.common.crypto.CryptoInterface;
import com.zoho.graphics.common.store.AbstractStore;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ShowCryptoImpl implements CryptoInterface {
  
  public static Logger logger = Logger.getLogger(ShowCryptoImpl.class.getName());

  @Override
  public String encryptString(String encString) throws Exception {
    // Unlike decryption, any failure here is not caught and propagates to the caller.
    return EncryptAgent.getInstance().encrypt("show", encString, AbstractStore.earOAuthRefreshToken, true);
  }

  @Override
  public String decryptString(String decString) throws Exception {
    // The null start is what a caller gets back when decryption fails.
    String decryptedString = null;
    try {
      decryptedString = EncryptAgent.getInstance().decrypt("show", decString, AbstractStore.earOAuthRefreshToken, true);
    } catch (EARException earEx) {
      logger.log(Level.SEVERE, "Exception while decrypting : {0} is : {1}", new String[] { decString, IOUtil.getExceptionAsString(earEx) });
    }
    return decryptedString;
  }

  /**
   * Same body as decryptString but with no throws clause, so callers need no try block; they must
   * still check for a null result when decryption fails.
   */
  public String decryptStringWithFallBack(String decString) {
    String decryptedString = null;
    try {
      decryptedString = EncryptAgent.getInstance().decrypt("show", decString, AbstractStore.earOAuthRefreshToken, true);
    } catch (EARException earEx) {
      logger.log(Level.SEVERE, "Exception while decrypting : {0} is : {1}", new String[] { decString, IOUtil.getExceptionAsString(earEx) });
    }
    return decryptedString;
  }

}
