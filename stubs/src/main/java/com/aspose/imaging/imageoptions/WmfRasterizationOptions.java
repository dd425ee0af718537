/* Stand-in for the imaging library's metafile rasterisation options: page size and background. */
package com.aspose.imaging.imageoptions;

import com.aspose.imaging.Color;

public class WmfRasterizationOptions {

	private Color backgroundColor;
	private float pageWidth;
	private float pageHeight;

	public Color getBackgroundColor() { return backgroundColor; }
	public void setBackgroundColor(Color backgroundColor) { this.backgroundColor = backgroundColor; }
	public float getPageWidth() { return pageWidth; }
	public void setPageWidth(float pageWidth) { this.pageWidth = pageWidth; }
	public float getPageHeight() { return pageHeight; }
	public void setPageHeight(float pageHeight) { this.pageHeight = pageHeight; }
}
