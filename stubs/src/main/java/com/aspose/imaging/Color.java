/* Stand-in for the imaging library's colour. */
package com.aspose.imaging;

public class Color {

	private final java.awt.Color awtColor;

	private Color(int r, int g, int b) {
		awtColor = new java.awt.Color(r, g, b);
	}

	public static Color getWhiteSmoke() {
		return new Color(245, 245, 245);
	}

	public java.awt.Color toAwt() {
		return awtColor;
	}
}
