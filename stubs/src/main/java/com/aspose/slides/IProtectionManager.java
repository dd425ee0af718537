/* Stand-in for the presentation library's protection details. */
package com.aspose.slides;

public interface IProtectionManager {

	/** True when the presentation is write-protected and the password matches that protection. */
	boolean checkWriteProtection(String password);

	/** True when the presentation was opened with a password. */
	boolean isEncrypted();
}
