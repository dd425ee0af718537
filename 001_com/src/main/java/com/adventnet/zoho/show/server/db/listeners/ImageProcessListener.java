/*
 * Processes stored images in the background, one ImageProcessTask row per scheduler job. run reads
 * the row, resolves the owner from the "referrer" in TASK_INFO, and decodes the image once with
 * ImageIO. It then either writes one resized copy per factor through resize, or re-encodes the
 * image at full size into another format. Both paths go through draw, which paints onto a fresh
 * RGB or ARGB canvas, and encode, which turns the canvas into bytes. Everything after the row
 * lookup that can fail is caught and logged, and the task row is deleted on every path that
 * reaches the try block.
 */
package com.adventnet.zoho.show.server.db.listeners;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.db.events.ShowEventConstants;
import com.adventnet.zoho.show.server.util.ImageUtil;
import com.adventnet.zoho.show.server.util.ShowImageResizeUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.scheduler.RunnableJob;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.image.ShowImageProcessingStore;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * Scheduler job that EventHandler.notifyImageProcessListener submits for an ImageProcessTask row
 * (the job id is its TASK_ID), for the owner named in AUTHOR_NAME. Action 0 (resize) stores, for
 * each factor of TASK_INFO, a copy of the image scaled to fit the factor's bound
 * (ShowImageResizeUtil.maxResizeMap) as <image id>_<factor>.<extension> in the document's image
 * store, with its ImageResize row (a WebP's copies in jpeg, as ImageIO writes no WebP); action 1
 * (conversion) stores the image in the format convertImageExtn in the converted image store. The
 * row is removed afterwards, also when the task failed (it is logged).
 */
public class ImageProcessListener implements RunnableJob {

	private static Logger logger = Logger.getLogger(ImageProcessListener.class.getName());

	@Override
	public void run(long jobId) throws Exception {
		// Kept in a variable because the same criterion deletes the task row at the end of run.
		Criteria cri = new Criteria(Column.getColumn("ImageProcessTask", "TASK_ID"), jobId, 0);
		Row row = QueryUtil.getRow("ImageProcessTask", cri);
		if (row == null) {
			logger.log(Level.INFO, "No image process task for job {0}", String.valueOf(jobId));
			return;
		}
		String space = (String) row.get("AUTHOR_NAME");
		int action = (Integer) row.get("ACTION");
		Long docId = (Long) row.get("DOCUMENT_ID");
		// PARENT_ID is stored as a string and is parsed here, outside the try, so a non-numeric
		// value propagates and the task row is not deleted.
		Long imageId = Long.valueOf((String) row.get("PARENT_ID"));
		Map info = JSONUtil.toMap((String) row.get("TASK_INFO"));
		try {
			// Unlike AsyncListener, "referrer" is required here. A missing value becomes "null",
			// and the NumberFormatException is caught below, logged, and the row is still deleted.
			UserInfo ownerInfo = AuthSettings.getUserClass(Integer.parseInt(String.valueOf(info.get("referrer")))).getUserInfo(space);
			BufferedImage image;
			// try-with-resources closes the image stream whether or not decoding succeeds.
			try (InputStream is = ShowCommonAPI.getInstance().getImageNTAPI(space).getImageAsStream(ownerInfo, docId, imageId.longValue())) {
				image = ImageIO.read(is);
			}
			// ImageIO.read returns null when no installed reader accepts the bytes. Turning that
			// into an IOException sends unreadable images to the logged-failure path.
			if (image == null) {
				throw new IOException("No reader for the image");
			}
			switch (action) {
				case ShowEventConstants.IMAGEPROCESS_IMAGE_RESIZE:
					// Factors may arrive as JSON numbers or strings, hence the String.valueOf
					// before parsing. An exception on one factor skips the remaining factors, but
					// copies already written for earlier factors stay.
					for (Object factor : (List) info.get("factors")) {
						resize(ownerInfo, docId, imageId, (String) info.get("parentImgExtn"), image, Integer.parseInt(String.valueOf(factor)));
					}
					break;
				case ShowEventConstants.IMAGEPROCESS_IMAGE_CONVERSION:
					String extn = (String) info.get("convertImageExtn");
					// Conversion keeps the original width and height and passes alpha false, so
					// transparent areas come out white in the converted file.
					byte[] converted = encode(draw(image, image.getWidth(), image.getHeight(), false), extn);
					new ShowImageProcessingStore().getImageConversionStore(ownerInfo, imageId).write(imageId, extn, converted, String.valueOf(docId));
					break;
				// An unknown action is only logged; the task row is still deleted below.
				default:
					logger.log(Level.WARNING, "No handler for image process action {0}, task {1}", new String[]{String.valueOf(action), String.valueOf(jobId)});
			}
			logger.log(Level.INFO, "Image process task {0} of action {1} done for space {2}, image {3}", new String[]{String.valueOf(jobId), String.valueOf(action), space, String.valueOf(imageId)});
		} catch (Exception e) {
			// Catching every Exception here lets the delete below run after a failed task too, so
			// a failing image is not retried by this job.
			logger.log(Level.SEVERE, "Image process task {0} of action {1} failed for space {2}, image {3} : {4}", new String[]{String.valueOf(jobId), String.valueOf(action), space, String.valueOf(imageId), IOUtil.getExceptionAsString(e)});
		}
		// Deletes through the default persistence, while the ImageResize rows in resize are added
		// through the owner's space persistence.
		GraphicsPersistence.getInstance().getPersistence().delete(cri);
	}

	private static void resize(UserInfo ownerInfo, Long docId, Long imageId, String extn, BufferedImage image, int factor) throws Exception {
		// WebP is swapped for jpeg before anything is drawn, so the alpha check, the encoder and
		// the stored extension all use jpeg.
		extn = ImageUtil.WEBP_IMAGE_EXTN.equals(extn) ? ImageUtil.JPEG_IMAGE_EXTN : extn;
		// The scale is the factor's bound over the image's longer side, capped at 1 so small
		// images are never enlarged. A factor missing from maxResizeMap gives null, and unboxing
		// it throws a NullPointerException that ends the whole task.
		float scale = Math.min(1f, ShowImageResizeUtil.maxResizeMap.get(factor) / Math.max(image.getWidth(), image.getHeight()));
		// For example, a scale of 0.25 on a 1600×1200 image gives 400×300. The Math.max(1, …)
		// keeps very thin images drawable: 4000×2 at 0.1 rounds the height 0.2 to 0 and is raised
		// to 1.
		int width = Math.max(1, Math.round(image.getWidth() * scale));
		int height = Math.max(1, Math.round(image.getHeight() * scale));
		// Alpha is kept only for non-jpeg formats whose source has alpha, since jpeg has no
		// transparency channel.
		byte[] resized = encode(draw(image, width, height, !ImageUtil.JPEG_IMAGE_EXTN.equals(extn) && image.getColorModel().hasAlpha()), extn);
		// The copy is written under the image id with the factor as its name, in the document's
		// image store, before its row is recorded.
		StoreFactory.getInstance().getImageStore(ownerInfo, docId, imageId).write(imageId, String.valueOf(factor), extn, new ByteArrayInputStream(resized), String.valueOf(docId));
		// One timestamp serves as both RESIZED_TIME and FILE_LAST_MODIFIED_TIME, so the two always
		// match for a new copy.
		long now = System.currentTimeMillis();
		Row row = new Row("ImageResize");
		row.set("PARENT_IMAGE_ID", imageId);
		row.set("IMAGE_EXTENSION", extn);
		row.set("RESIZED_TIME", now);
		row.set("AUTHOR_NAME", ownerInfo.getResourceSpace());
		row.set("DFS_RESOURCE_ID", String.valueOf(docId));
		// The final pixel size, not the bound, is recorded, stored as floats.
		row.set("WIDTH", (float) width);
		row.set("HEIGHT", (float) height);
		row.set("RESIZE_FACTOR", String.valueOf(factor));
		row.set("STATUS", 1);
		row.set("RETRIED", 0);
		row.set("FILE_LAST_MODIFIED_TIME", now);
		// Each factor adds its own ImageResize row in a separate add call, in the owner's resource
		// space.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		data.addRow(row);
		persistence.add(data);
	}

	/**
	 * The image drawn at the size; without alpha on white, as formats like jpeg have none.
	 */
	private static BufferedImage draw(BufferedImage image, int width, int height, boolean alpha) {
		// TYPE_INT_RGB has no alpha channel, so the non-alpha path needs the white background
		// below to fill transparent pixels.
		BufferedImage target = new BufferedImage(width, height, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = target.createGraphics();
		// Bilinear interpolation smooths the scaled result; it has no effect when the width and
		// height equal the source.
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// With alpha, the null background leaves transparent pixels transparent. Without alpha,
		// transparent source pixels are painted over white instead of black.
		g.drawImage(image, 0, 0, width, height, alpha ? null : Color.WHITE, null);
		// Releases the Graphics2D resources once drawing is done; the BufferedImage stays usable.
		g.dispose();
		return target;
	}

	private static byte[] encode(BufferedImage image, String extn) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// ImageIO.write returns false when no writer exists for the format name. Throwing keeps an
		// empty byte array from being stored as an image.
		if (!ImageIO.write(image, extn, out)) {
			throw new IOException("No writer for " + extn);
		}
		return out.toByteArray();
	}
}
