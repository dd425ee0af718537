/*
 * Lists kinds of font parent, each with a numeric type and a name.
 */
package com.zoho.show.server.enums;

public enum ParentFontType {

	STAND_ALONE(1, "STAND_ALONE"),
	DOCUMENT(2, "DOCUMENT"),
	TEMPLATE(3, "TEMPLATE"),
	/**
	 * Shares type 3 with TEMPLATE, so the number alone does not tell the two apart.
	 */
	SLIDEDOCUMENT(3, "SLIDEDOCUMENT"),
	FONTDOCUMENT(4, "FONTDOCUMENT");
	
	int fontParentType;
	String fontParentName;
	
	private ParentFontType(int parentType, String parentName) {
		this.fontParentType = parentType;
		this.fontParentName = parentName;
	}

	public int getFontParentType() {
		return fontParentType;
	}

	public String getFontParentName() {
		return fontParentName;
	}

	
}
