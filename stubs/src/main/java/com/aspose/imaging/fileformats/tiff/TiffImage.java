/* Stand-in for the imaging library's TIFF image (its first page), read with Java's ImageIO. */
package com.aspose.imaging.fileformats.tiff;

import com.aspose.imaging.Image;

import java.awt.image.BufferedImage;

public class TiffImage extends Image {

	public TiffImage(BufferedImage raster) {
		super(raster);
	}
}
