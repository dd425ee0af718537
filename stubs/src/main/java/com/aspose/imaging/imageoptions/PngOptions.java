/* Stand-in for the imaging library's PNG save options. */
package com.aspose.imaging.imageoptions;

public class PngOptions {

	/**
	 * Only the vector rasterisation options are kept here; the library's PNG options also carry
	 * colour type, compression and its other save settings.
	 */
	private WmfRasterizationOptions vectorRasterizationOptions;

	public WmfRasterizationOptions getVectorRasterizationOptions() {
		return vectorRasterizationOptions;
	}

	public void setVectorRasterizationOptions(WmfRasterizationOptions options) {
		this.vectorRasterizationOptions = options;
	}
}
