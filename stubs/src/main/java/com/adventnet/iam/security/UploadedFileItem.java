/* Stand-in for the sign-in filter's uploaded file (a multipart part saved to a local file). */
package com.adventnet.iam.security;

import java.io.File;

public class UploadedFileItem {

	private final File uploadedFile;

	public UploadedFileItem(File uploadedFile) {
		this.uploadedFile = uploadedFile;
	}

	public File getUploadedFile() {
		return uploadedFile;
	}
}
