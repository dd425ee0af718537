package com.zoho.show.conversion.image.pdf;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.server.db.api.DocumentDataAPI;
import com.zoho.show.server.db.api.PdfSchedulerAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideAPI;
import com.zoho.show.server.db.api.SlideDataAPI;
import com.zoho.show.server.db.api.VersionsAPI;
import com.zoho.show.server.vo.ExportInfoVO;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.json.JSONObject;

public class SaveAsPdf {

	public static Logger logger = Logger.getLogger(SaveAsPdf.class.getName());

	/**
	 * The finally block always closes out, even on success. Errors from a single slide are logged
	 * and swallowed, which can leave out empty. Errors outside that path are rethrown.
	 */
	public void getPdfDocument(UserInfo ownerInfo, DocumentsInfo docInfo, ExportInfoVO exportInfoVO, OutputStream out)
			throws Exception {
		logger.log(Level.INFO, "Export to Pdf Details {0} ", new String[] { exportInfoVO.toString() });
		String osName = System.getProperty("os.name");
		logger.log(Level.INFO, "OS name {0}", new String[] { osName });
		InputStream is = null;
		Long docId = exportInfoVO.getDocId();
		String rsrcVersionId = exportInfoVO.getRsrcVersionId();
		Boolean isPublishedVersion = exportInfoVO.isPublishedVersion();

		JSONObject conversionInfo = exportInfoVO.getConversionInfo();
		// Defaults to false when conversionInfo or the key is absent. The stored value must be a
		// Boolean, or the cast throws.
		boolean skipHiddenSlide = conversionInfo != null && conversionInfo.has("skipHiddenSlide")
				&& (boolean) conversionInfo.get("skipHiddenSlide");
		try {
			ShowCommonAPI api = ShowCommonAPI.getInstance();
			DocumentDataAPI documentDataAPI = api.getDocumentDataAPI(ownerInfo.getResourceSpace());
			VersionsAPI versionAPI = api.getVersionsAPI(ownerInfo.getResourceSpace());
			SlideDataAPI slideDataAPI = api.getSlideDataAPI(ownerInfo.getResourceSpace());
			DocumentProtos.Document document = null;
			Map<Long, SlideProtos.Slide> slidesMap = null;
			// With no version id, the saved document is used. With a version id, the version map
			// is used, falling back to the saved document when the map is null.
			if (rsrcVersionId == null) {
				document = documentDataAPI.getSavedDocument(ownerInfo, docId, false);
				slidesMap = slideDataAPI.getSavedSlidesMap(ownerInfo, docId, document);
			} else {
				if (docInfo != null) {
					Map map = versionAPI.getVersionInfoMap(ownerInfo, docId, rsrcVersionId);
					if (map != null) {
						document = (DocumentProtos.Document) map.get("doc");
						slidesMap = (LinkedHashMap) map.get("slides");
					} else {
						document = documentDataAPI.getSavedDocument(ownerInfo, docId, false);
						slidesMap = slideDataAPI.getSavedSlidesMap(ownerInfo, docId, document);
					}
				}
			}
			Long[] slideIds = ProtoUtil.getSlideIds(document);
			int slidesLen = slideIds.length;
			String prefix = null;
			// isPublishedVersion is unboxed here, so it must be non-null.
			if (isPublishedVersion) {
				prefix = "published";
			}
			// The "approved" prefix overrides "published" when both apply.
			if (docInfo != null) {
				int referrer = (int) docInfo.get("REFERRER");
				// referrer 14 marks a document opened from approvals
				if (referrer == 14) {
					prefix = "approved";
				}
			}
			// A single slide is copied straight to out without a PDFBox merge.
			if (slidesLen == 1) {
				try {

					// When the only slide is hidden, nothing is written and out is simply closed.
					if (skipHiddenSlide && isHiddenSlide(slidesMap, slideIds[0])) {
						return;
					}

					is = getPdfStream(ownerInfo, docId, slideIds[0], document, rsrcVersionId, prefix);
					if (is == null) {
						return;
					}
					IOStreamUtils.write(is, out);
					logger.log(Level.INFO, "The pdf is created successfully");
				} catch (Exception e) {
					logger.log(Level.INFO, "Exception in slide {0} to pdf : {1} ",
							new Object[] { docId, IOUtil.getExceptionAsString(e) });
				} finally {
					try {
						if (is != null) {
							is.close();
							is = null;
						}
					} catch (Exception ex) {
						logger.log(Level.INFO, "Exception in slide {0} to pdf : {1} ",
								new Object[] { docId, IOUtil.getExceptionAsString(ex) });
					}
				}
			} else {
				mergePdfs(ownerInfo, docId, slideIds, document, rsrcVersionId, prefix, slidesMap, skipHiddenSlide, out);
			}
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception in doc to pdf : {1} ",
					new Object[] { docId, IOUtil.getExceptionAsString(e) });
			throw e;
		} finally {
			try {
				if (out != null) {
					out.close();
					out = null;
				}
			} catch (Exception e) {
				logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
			}
		}
	}

	private void mergePdfs(UserInfo ownerInfo, Long docId, Long[] slideIds, DocumentProtos.Document document, String rsrcVersionId,
			String prefix, Map<Long, SlideProtos.Slide> slidesMap, boolean skipHiddenSlide, OutputStream out) throws Exception {
		PDFMergerUtility util = new PDFMergerUtility();
		InputStream is = null;
		try {
			// Hidden slides and slides with no PDF stream are left out of the merge, so the page
			// count can be lower than slidesLen.
			for (Long slideId : slideIds) {

				if (skipHiddenSlide) {
					if (isHiddenSlide(slidesMap, slideId)) {
						continue;
					}
				}

				is = getPdfStream(ownerInfo, docId, slideId, document, rsrcVersionId, prefix);
				if (is == null) {
					logger.log(Level.INFO, "Pdf stream not available for slide {0} in doc : {1} ",
							new Object[] { slideId, docId });
				} else {
					util.addSource(is);
				}
			}
			util.setDestinationStream(out);
			// Main-memory-only setup builds the whole merged PDF in the heap, so memory use grows
			// with the slide count.
			util.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception in document {0} to pdf : {1} ",
					new Object[] { docId, IOUtil.getExceptionAsString(e) });
		} finally {
			if (is != null) {
				try {
					is.close();
					is = null;
				} catch (Exception ex) {
					logger.log(Level.INFO, "Exception in document {0} to pdf : {1} ",
							new Object[] { docId, IOUtil.getExceptionAsString(ex) });
				}
			}
		}
	}

	private InputStream getPdfStream(UserInfo ownerInfo, Long docId, Long slideId, DocumentProtos.Document document,
			String rsrcVersionId, String prefix) throws Exception {
		InputStream is;
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		SlideAPI slideApi = api.getSlideAPI(ownerInfo.getResourceSpace());
		is = slideApi.getPdfStream(ownerInfo, docId, slideId, prefix);
		// A missing PDF triggers slide image creation and a second read. That second read can
		// still return null.
		if (is == null) {
			logger.log(Level.INFO,
					"The pdf is not yet created for the slideId {0} in docId {1} with versionId {2}", new String[] {
							String.valueOf(slideId), String.valueOf(docId), rsrcVersionId });
			slideApi.createSlideImages(ownerInfo, docId, slideId, rsrcVersionId, prefix);
			is = slideApi.getPdfStream(ownerInfo, docId, slideId, prefix);
		} else {
			PdfSchedulerAPI pdfApi = api.getPdfSchedulerAPI(ownerInfo.getResourceSpace());
			Long imageId = pdfApi.getAlreadyAddedImageId(ownerInfo, docId, slideId);
			// When the scheduler table still holds an image id for the slide, the row is cleared
			// and the slide is regenerated before it is read.
			if(imageId > 0){
				pdfApi.deleteRow(ownerInfo, docId, slideId);
				slideApi.createSlideImages(ownerInfo, docId, slideId, rsrcVersionId, prefix);
				is = slideApi.getPdfStream(ownerInfo, docId, slideId, prefix);
			}
		}
		return is;
	}

	private boolean isHiddenSlide(Map<Long, SlideProtos.Slide> slidesMap, Long slideId) {
		// A null map, a slide absent from the map, or an unset hidden flag all count as visible.
		if (slidesMap != null) {
			SlideProtos.Slide slide = slidesMap.get(slideId);
			if (slide != null) {
				return slide.getData().hasHidden() && slide.getData().getHidden();
			}
		}
		return false;
	}
}
