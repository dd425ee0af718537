/* Stand-in for the graphics library's kinds of owner a media file belongs to. */
package com.zoho.graphics.common.enums;

public enum ParentMediaType {
	DOCUMENT(1);

	private final int type;

	ParentMediaType(int type) {
		this.type = type;
	}

	public int getParentMediaType() {
		return type;
	}
}
