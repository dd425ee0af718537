/* Stand-in for the presentation library's licence: no licence is available here, so setting one always fails. */
package com.aspose.slides;

import java.io.InputStream;

public class License {

	public void setLicense(InputStream licenseStream) {
		throw new IllegalStateException("The presentation library licence cannot be set: no licence is available");
	}
}
