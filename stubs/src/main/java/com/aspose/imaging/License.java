/* Stand-in for the imaging library's licence: no licence is available here, so setting one always fails. */
package com.aspose.imaging;

import java.io.InputStream;

public class License {

	public void setLicense(InputStream licenseStream) {
		throw new IllegalStateException("The imaging library licence cannot be set: no licence is available");
	}
}
