/*
 * Gives each thumbnail image kind a fixed integer code, from -1 for user documents up to 3.
 */
package com.zoho.show.server.enums;

public enum ThumbnailType {

	USER_DOCUMENT(-1), IMPORTED_THEME(0), USER_CREATED_THEME(1), SLIDE_DOCUMENT(2), THEME_IMAGE(3);

	Integer image_type;

	ThumbnailType(int imageType) {
		image_type = imageType;
	}

	public int getImageType() {
        return image_type;
    }

}
