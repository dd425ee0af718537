/* Stand-in for the graphics library's media file kinds. */
package com.zoho.graphics.common.enums;

public enum MediaFileType {
	AUDIO(1),
	VIDEO(2);

	private final int type;

	MediaFileType(int type) {
		this.type = type;
	}

	public int getMediaFileType() {
		return type;
	}
}
