/*
 * Stand-in for the imaging library's image. Raster images (TIFF, PNG, JPEG, BMP, GIF) are read
 * with Java's ImageIO; metafiles (WMF, EMF) are rasterised by LibreOffice headless (Debian
 * package libreoffice-impress, which brings Draw). save writes PNG.
 */
package com.aspose.imaging;

import com.aspose.imaging.fileformats.tiff.TiffImage;
import com.aspose.imaging.imageoptions.PngOptions;
import com.aspose.imaging.imageoptions.WmfRasterizationOptions;
import com.aspose.slides.OfficeConverter;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class Image implements AutoCloseable {

	protected BufferedImage raster;

	protected Image(BufferedImage raster) {
		this.raster = raster;
	}

	public static Image load(InputStream is) throws IOException {
		byte[] bytes = is.readAllBytes();
		boolean tiff = bytes.length > 4 && ((bytes[0] == 'I' && bytes[1] == 'I' && bytes[2] == 42 && bytes[3] == 0)
				|| (bytes[0] == 'M' && bytes[1] == 'M' && bytes[2] == 0 && bytes[3] == 42));
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
		if (img != null) {
			return tiff ? new TiffImage(img) : new Image(img);
		}
		if (isMetafile(bytes)) {
			return new Image(rasteriseMetafile(bytes));
		}
		throw new IOException("Unsupported image format");
	}

	private static boolean isMetafile(byte[] b) {
		boolean placeableWmf = b.length > 4 && (b[0] & 0xFF) == 0xD7 && (b[1] & 0xFF) == 0xCD && (b[2] & 0xFF) == 0xC6 && (b[3] & 0xFF) == 0x9A;
		boolean wmf = b.length > 4 && ((b[0] == 1 || b[0] == 2) && b[1] == 0 && b[2] == 9 && b[3] == 0);
		boolean emf = b.length > 44 && b[0] == 1 && b[1] == 0 && b[2] == 0 && b[3] == 0 && b[40] == ' ' && b[41] == 'E' && b[42] == 'M' && b[43] == 'F';
		return placeableWmf || wmf || emf;
	}

	private static BufferedImage rasteriseMetafile(byte[] bytes) throws IOException {
		Path dir = Files.createTempDirectory("metafile");
		try {
			boolean emf = bytes.length > 44 && bytes[40] == ' ' && bytes[41] == 'E';
			File in = dir.resolve(emf ? "image.emf" : "image.wmf").toFile();
			Files.write(in.toPath(), bytes);
			File png = OfficeConverter.convert(in, "png", "draw_png_Export", dir.toFile());
			BufferedImage img = ImageIO.read(png);
			if (img == null) {
				throw new IOException("The metafile could not be rasterised");
			}
			return img;
		} finally {
			try (Stream<Path> paths = Files.walk(dir)) {
				paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}

	public int getWidth() {
		return raster.getWidth();
	}

	public int getHeight() {
		return raster.getHeight();
	}

	/** Writes the image as PNG, on the page size and background the options ask for. */
	public void save(OutputStream os, PngOptions options) throws IOException {
		BufferedImage out = raster;
		WmfRasterizationOptions vector = (options == null) ? null : options.getVectorRasterizationOptions();
		if (vector != null) {
			int w = vector.getPageWidth() > 0 ? Math.round(vector.getPageWidth()) : raster.getWidth();
			int h = vector.getPageHeight() > 0 ? Math.round(vector.getPageHeight()) : raster.getHeight();
			out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = out.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			if (vector.getBackgroundColor() != null) {
				g.setColor(vector.getBackgroundColor().toAwt());
				g.fillRect(0, 0, w, h);
			}
			g.drawImage(raster, 0, 0, w, h, null);
			g.dispose();
		}
		if (!ImageIO.write(out, "png", os)) {
			throw new IOException("No PNG writer");
		}
	}

	public void close() {
		raster = null;
	}
}
