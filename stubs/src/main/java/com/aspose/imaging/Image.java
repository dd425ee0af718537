/*
 * Stand-in for the imaging library's image. Raster images (TIFF, PNG, JPEG, BMP, GIF) are read
 * with Java's ImageIO; metafiles (WMF, EMF) are rasterised by LibreOffice headless (Debian
 * package libreoffice-impress, which brings Draw) on a page of the size their header gives. save
 * writes PNG.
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
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class Image implements AutoCloseable {

	private static final String PAGE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<office:document xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\" xmlns:style=\"urn:oasis:names:tc:opendocument:xmlns:style:1.0\""
			+ " xmlns:draw=\"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0\" xmlns:svg=\"urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0\""
			+ " xmlns:fo=\"urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0\" office:version=\"1.2\" office:mimetype=\"application/vnd.oasis.opendocument.graphics\">"
			+ "<office:styles/><office:automatic-styles><style:page-layout style:name=\"P\"><style:page-layout-properties fo:margin-top=\"0in\" fo:margin-bottom=\"0in\""
			+ " fo:margin-left=\"0in\" fo:margin-right=\"0in\" fo:page-width=\"%1$s\" fo:page-height=\"%2$s\"/></style:page-layout></office:automatic-styles>"
			+ "<office:master-styles><style:master-page style:name=\"M\" style:page-layout-name=\"P\"/></office:master-styles><office:body><office:drawing>"
			+ "<draw:page draw:master-page-name=\"M\"><draw:frame svg:x=\"0in\" svg:y=\"0in\" svg:width=\"%1$s\" svg:height=\"%2$s\"><draw:image>"
			+ "<office:binary-data>%3$s</office:binary-data></draw:image></draw:frame></draw:page></office:drawing></office:body></office:document>";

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
			// A metafile comes back here as a plain Image already turned into pixels, while the
			// library loads WMF and EMF as vector images of their own classes that are rasterised
			// only when saved.
			return new Image(rasteriseMetafile(bytes));
		}
		// An unsupported format ends in a checked IOException here, unlike the library, whose load
		// reports it with its ImageLoadException.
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
			String[] size = metafileSize(bytes, emf);
			if (size != null) {
				// a drawing whose page is the metafile's own size, the picture filling it (LibreOffice would
				// put the metafile alone on an A4 page)
				in = dir.resolve("image.fodg").toFile();
				Files.writeString(in.toPath(), String.format(PAGE, size[0], size[1], Base64.getEncoder().encodeToString(bytes)));
			}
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

	/** The metafile's size from its header: a placeable WMF's bounding box (in its units per inch), an EMF's frame (0.01 mm); null for a WMF without the placeable header. */
	private static String[] metafileSize(byte[] b, boolean emf) {
		ByteBuffer buf = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
		if (emf) {
			return new String[] {(buf.getInt(32) - buf.getInt(24)) / 1000.0 + "cm", (buf.getInt(36) - buf.getInt(28)) / 1000.0 + "cm"};
		}
		if (buf.getInt(0) != 0x9AC6CDD7) {
			return null;
		}
		double inch = buf.getShort(14) & 0xFFFF;
		return new String[] {(buf.getShort(10) - buf.getShort(6)) / inch + "in", (buf.getShort(12) - buf.getShort(8)) / inch + "in"};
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
		// Page size and background are applied to any image here, a raster one included, which is
		// stretched to fill the page; the library uses these vector options only when it
		// rasterises a vector image.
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
