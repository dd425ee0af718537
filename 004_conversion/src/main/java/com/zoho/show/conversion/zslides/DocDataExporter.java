/*
 * Packs a saved presentation into a zip archive written to the caller's stream. exportZSlides
 * loads the document, masters, layouts and slides from converter storage. It passes each part
 * through ProtoUtil, which collects the ids of pictures and media they reference into two sets,
 * and writes the result as one protobuf entry, "document.dat". It then appends entries for
 * pictures, media, chart or sheet custom files and the embedded font list, in that order. The
 * picture and media helpers write only ids found in those sets, so they must run after the parts
 * are processed. For a mobile export, the folder prefix is removed from picture, media and custom
 * file paths, so those entries sit at the zip root.
 */
package com.zoho.show.conversion.zslides;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.common.CustomFileProtos.CustomFile;
import com.zoho.common.CustomFileProtos.CustomFile.FileType;
import com.zoho.common.RelationshipProtos.Relationship;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos.Document;
import com.zoho.show.MasterProtos.Master;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.datahandler.DocumentDataProtos.DocumentData;
import com.zoho.show.exportdata.EmbeddedFontDocumentDataProtos.EmbeddedFontDocumentData;
import com.zoho.show.exportdata.EmbeddedFontDocumentDataProtos.EmbeddedFontDocumentData.FontDocumentData;
import com.zoho.show.server.db.api.EmbeddedFontDocumentsGetAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.info.EmbeddedFontDocumentsInfo;
import com.zoho.show.server.storage.StorageConstants;
import com.zoho.show.server.vo.ExportInfoVO;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class DocDataExporter {
    public static Logger logger = Logger.getLogger(DocDataExporter.class.getName());

    /**
     * Closes the zip and the caller's stream only when the whole export succeeds. On any failure
     * the exception is logged, both streams are left open and the exception is rethrown.
     */
    public void exportZSlides(UserInfo ownerInfo, DocumentsInfo docInfo, ExportInfoVO exportInfoVO, OutputStream baos) throws Exception {

        ZipOutputStream out = null;
        // Cleared in the catch block, so the finally block closes the streams only after a
        // successful export.
        boolean closeStream = true;

        try {
            // If wrapping fails, the method logs and rethrows before the main try is entered, so
            // the finally block never runs with a null zip stream.
            out = new ZipOutputStream(baos);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while exporting for user {0}. Resource Details {1} . Exception Trace {2}", new String[]{ownerInfo.getOwnerId(), exportInfoVO.toString(), IOUtil.getExceptionAsString(ex)});
            throw ex;
        }

        try {
            Long docId = exportInfoVO.getDocId();
            String rsrcVersionId = exportInfoVO.getRsrcVersionId();

            ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
            ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);

            // The returned map is read by the keys "masters", "layouts", "slides" and "doc" with
            // unchecked casts. A missing collection makes its loop below throw, which fails the
            // whole export.
            Map presInfo = store.getSavedPresentationInfo(ownerInfo,docId,rsrcVersionId,docInfo);

            DocumentData.Builder docData = DocumentData.newBuilder();
            Collection<Master> masterCol = (Collection<Master>) presInfo.get("masters");
            Collection<Slide> layoutCol = (Collection<Slide>) presInfo.get("layouts");
            Collection<Slide> slideCol = (Collection<Slide>) presInfo.get("slides");
            Document doc = (Document) presInfo.get("doc");
            docData.setDoc(doc);

            // Only these four columns go into the exported JSON. DOCUMENT_NAME is filled from the
            // encrypted name column.
            Map reqDocInfo = new HashMap();
            reqDocInfo.put("LAST_MODIFIED_TIME", docInfo.get("LAST_MODIFIED_TIME"));
            reqDocInfo.put("RESOURCE_ID", docInfo.get("RESOURCE_ID"));
            reqDocInfo.put("DOCUMENT_NAME", docInfo.get("ENCRYPTED_DOCUMENT_NAME"));
            reqDocInfo.put("DOCUMENT_ID", docInfo.get("DOCUMENT_ID"));

            String docInfoStr = JSONUtil.toJSONString(reqDocInfo);
            docData.setDocInfo(docInfoStr);
            // The JSON string has already been built and set, so clearing the temporary map does
            // not change the output.
            reqDocInfo.clear();

            JSONObject infoObj = exportInfoVO.getConversionInfo();
            // Because && binds tighter than ?:, the flag is false when the conversion info is null
            // or has no "isMobileExport" key.
            boolean isMobileExport = infoObj != null && infoObj.has("isMobileExport") ? infoObj.getBoolean("isMobileExport") : false;

            // ids of pictures referenced by masters, layouts and slides; unreferenced ones are skipped
            Set<String> picValue = new HashSet<String>();

            // ids of media referenced by the document, masters, layouts and slides; unreferenced ones are skipped
            Set<String> mediaValue = new HashSet<String>();

            // The document background is not part of any master, layout or slide, so its media id
            // is added here; otherwise addMedias would skip that file as unreferenced.
            if(doc.hasShowProps() && doc.getShowProps().hasBackground() && doc.getShowProps().getBackground().hasMedia()) {
                mediaValue.add(doc.getShowProps().getBackground().getMedia().getMediaId());
            }

            for(Master master : masterCol) {
                // The returned master, not the loaded one, is what gets exported, while the two
                // sets gather ids across all masters, layouts and slides.
                Master updatedMaster = ProtoUtil.addMasterPictureMediaVal(master, picValue, mediaValue);
                docData.addMasters(updatedMaster);
            }

            for (Slide layout : layoutCol) {
                Slide updatedLayout = ProtoUtil.addSlidePictureMediaVal(layout, picValue, mediaValue);
                docData.addLayouts(updatedLayout);
            }

            for (Slide slide : slideCol) {
                Slide updatedSlide = ProtoUtil.addSlidePictureMediaVal(slide, picValue, mediaValue);
                docData.addSlides(updatedSlide);
            }


            String partName = "document.dat";
            // The document entry is written before any picture or media entry. Each later
            // putNextEntry call ends the previous entry.
            out.putNextEntry(new ZipEntry(partName));
            docData.build().writeTo(out);

            // addImages returns its key-to-entry map, but the value is not used here. Exceptions
            // thrown by these helpers reach the catch block below and fail the export.
            addImages(ownerInfo, docId, doc, out, isMobileExport, picValue);
            addMedias(ownerInfo, docId, doc, out, isMobileExport, mediaValue);
            addCustomFiles(ownerInfo, docId, doc, out, docInfo,isMobileExport);
            exportEmbedFonts(ownerInfo, docId, out);

            // Flushes before the finally block closes the streams.
            baos.flush();
            out.flush();


        } catch (Exception e) {
            logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
            closeStream = false;
            throw e;
        } finally {
            if (closeStream) {
                try {
                    out.close();
                    out = null;
                } catch (Exception ex) {
                    logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(ex)});
                }

                try {
                    baos.close();
                } catch (Exception ex) {
                    logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(ex)});
                }
            }
        }

    }

    /**
     * Writes a single "font/font.dat" entry that lists the id and resource id of each embedded
     * font. No entry is written when none are found. This path keeps its folder even for mobile
     * exports.
     */
    private void exportEmbedFonts(UserInfo ownerInfo, Long docId, ZipOutputStream out) throws Exception {
        EmbeddedFontDocumentsGetAPI embeddedFontDocumentsGetAPI = ShowCommonAPI.getInstance().getEmbeddedFontDocumentsGetAPI(ownerInfo.getResourceSpace());
        Collection<EmbeddedFontDocumentsInfo> allEmbeddedFonts = embeddedFontDocumentsGetAPI.getAllEmbeddedFonts(ownerInfo.getResourceSpace(), docId, 2);
        if(allEmbeddedFonts != null && !allEmbeddedFonts.isEmpty()) {
            EmbeddedFontDocumentData.Builder embeddedFontDocumentData = EmbeddedFontDocumentData.newBuilder();

            for(EmbeddedFontDocumentsInfo embeddedFontDocumentsInfo : allEmbeddedFonts) {
                FontDocumentData.Builder fontDocumentData = FontDocumentData.newBuilder();
                // The id column is cast to Long; any other type throws, and the exception ends the
                // export.
                fontDocumentData.setEmbeddedFontId(((Long)embeddedFontDocumentsInfo.get("EMBEDDED_FONT_DOCUMENT_ID")).toString());
                fontDocumentData.setEmbeddedFontResourceId((String)embeddedFontDocumentsInfo.get("FONT_DOCUMENT_RESOURCE_ID"));
                embeddedFontDocumentData.addFontDocumentData(fontDocumentData.build());
            }
            out.putNextEntry(new ZipEntry("font/font.dat"));
            embeddedFontDocumentData.build().writeTo(out);
        }
    }

    /**
     * Copies each referenced media file into the zip once. A repeated id is skipped. A new id with
     * a key that was already written is mapped to the existing entry. Ids missing from mediaValue
     * are logged and skipped. A failure while fetching one file is logged, and the loop moves on
     * to the next file.
     */
    private void addMedias(UserInfo ownerInfo, Long docId, Document doc, ZipOutputStream out, boolean isMobileExport, Set<String> mediaValue) throws Exception {


        Map<Long,String> mediasMap = new HashMap<Long,String>();
        Map<String,String> mediaRelsMap = new HashMap<String,String>();

        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);


        String extn;
        String fileType;
        int j = 0;

        List<Relationship> medias = doc.getMediaFilesList();

        for(Relationship media : medias) {
            // j is the 1-based position in the list and is counted before any skip, so names can
            // have gaps. For example, the third relationship with key 42 and extension "mp4"
            // becomes "media/42_media3.mp4".
            j++;
            // This parse is outside the try block, so a non-numeric key ends the whole export
            // instead of skipping one file.
            Long mediaKey = Long.parseLong(media.getKey());
            String mediaId = media.getId();
            InputStream is = null;

            if(mediaRelsMap.containsKey(mediaId)) {
                continue;
            }

            // The same stored file appears under another id. That id reuses the entry already
            // written, so no duplicate bytes are added.
            if(mediasMap.containsKey(mediaKey)) {
                mediaRelsMap.put(mediaId,mediasMap.get(mediaKey));
                continue;
            }

            if(!mediaValue.contains(mediaId)) {
                logger.log(Level.SEVERE,"Media value are not used in any of the slides layouts masters. MediaID = {0} , MediaKey = {1} ", new String[] {mediaId, mediaKey.toString() });
                continue;
            }

            try {
                Map<String, Object> mediaInfo = store.getMediaInfo(ownerInfo, docId, mediaKey);
                extn = (String) mediaInfo.get("FILE_EXTN");
                fileType = (String) mediaInfo.get("FILE_TYPE");
                is = store.getMediaFile(ownerInfo,docId,mediaKey,extn,fileType);
                String partName = "media/" + mediaKey + "_media" + j + "." + extn;
                if(isMobileExport) {
                    // For the example above, a mobile export writes "42_media3.mp4" at the zip
                    // root.
                    partName = partName.replace("media/","");
                }
                out.putNextEntry(new ZipEntry(partName));
                byte[] contentArray = new byte[4096];
                int size = 4096;
                int available;

                // Copies in 4096-byte chunks until read returns -1.
                while ((available = is.read(contentArray, 0, size)) != -1) {
                    out.write(contentArray, 0, available);
                }

                // Recorded only after the full copy, so a failed file is not treated as written
                // when later duplicates are checked.
                mediasMap.put(mediaKey,partName);
                mediaRelsMap.put(mediaId,partName);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Error in getting media file for {0} is {1}",new String[]{mediaKey.toString(), IOUtil.getExceptionAsString(e)});
            } finally {
                if(is != null) {
                    is.close();
                }
            }
        }
    }



    /**
     * Uses the same de-duplication, reference check and naming scheme as addMedias. It also skips
     * a key whose image info is null. Returns a map from each written picture key to its entry
     * name.
     */
    private Map<Long, String> addImages(UserInfo ownerInfo, Long docId, Document doc, ZipOutputStream out, boolean isMobileExport, Set<String> picValue) throws Exception {
        Map<Long,String> imagesMap = new HashMap<Long,String>();
        Map<String,String> imageRelsMap = new HashMap<String,String>();

        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);

        String extn;
        int j = 0;

        List<Relationship> pics = doc.getPicturesList();

        for(Relationship rel : pics) {
            j++;
            // Parsed outside the try block, so a non-numeric key ends the export.
            Long picKey = Long.parseLong(rel.getKey());
            String picId = rel.getId();

            if(imageRelsMap.containsKey(picId)) {
                continue;
            }

            if(imagesMap.containsKey(picKey)) {
                imageRelsMap.put(picId,imagesMap.get(picKey));
                continue;
            }

            if(!picValue.contains(picId)) {
                logger.log(Level.SEVERE,"picvalues are not used in any of the slides layouts masters. PicID = {0} , PicKey = {1} ", new String[] {picId, picKey.toString() });
                continue;
            }

            InputStream is = null;
            try {
                Map<String,Object> info = store.getImageInfo(ownerInfo, docId, picKey);

                if(info == null) {
                    logger.log(Level.INFO, "No picture info available for {0}", new String[]{picKey.toString()});
                    // The finally block still runs on continue, and the stream is still null at
                    // that point.
                    continue;
                }

                extn = (String) info.get("IMAGE_EXTENSION");
                is = store.getImageStream(ownerInfo, docId, picKey);
                // The "_image" and "_media" suffixes keep pictures and media apart in the shared
                // "media/" folder. For example, the second picture with key 7 and extension "png"
                // becomes "media/7_image2.png".
                String partName = "media/" + picKey + "_image" + j + "." + extn;
                if(isMobileExport) {
                    partName = partName.replace("media/","");
                }
                out.putNextEntry(new ZipEntry(partName));
                byte[] contentArray = new byte[4096];
                int size = 4096;
                int available;

                while ((available = is.read(contentArray, 0, size)) != -1) {
                    out.write(contentArray, 0, available);
                }

                imagesMap.put(picKey,partName);
                imageRelsMap.put(picId,partName);
            } catch (Exception e) {
                logger.log(Level.INFO, "Error in getting image for {0} is {1}",new String[]{picKey.toString(), IOUtil.getExceptionAsString(e)});
            } finally {
                if(is != null) {
                    is.close();
                }
            }
        }

        return imagesMap;
    }

    /**
     * Writes chart style and color XML files and embedded chart sheets. Files of any other kind
     * produce no entry. There is no per-file catch, so any exception here propagates and fails the
     * export. REFERRER is unboxed from an Integer, so a null value throws.
     */
    private void addCustomFiles(UserInfo ownerInfo, Long docId, Document doc, ZipOutputStream out, DocumentsInfo docInfo, boolean isMobileExport) throws Exception {
        int referrer = (Integer) docInfo.get("REFERRER");
        String extn;
        int fileType;

        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);

        List<CustomFile> files = doc.getFilesList();
        InputStream is = null;
        String partName = null;
        for(CustomFile file : files) {
            is = null;
            FileType type = file.getType();
            Relationship rel = file.getFile();
            String fileId =  rel.getId();
            String fileKeyStr =  rel.getKey();
            extn = "xml";

            if(type == FileType.XML) {
                Long fileKey = Long.parseLong(fileKeyStr);
                Map<String, Object> info = store.getCustomFileInfo(ownerInfo, docId, fileKey);
                // An XML file with no stored info is skipped.
                if(info == null || info.isEmpty()) {
                    continue;
                }
                // FILE_TYPE is stored as a string. A non-numeric value throws and ends the export.
                fileType = Integer.parseInt((String)info.get("FILE_TYPE"));
                extn = (String)info.get("FILE_EXTN");
                // 5 is a chart style file, 6 a chart color file; types 0 and 1 are skipped
                if(fileType == 5 || fileType == 6) {
                    is = store.getChartStyleAndColor(ownerInfo, docId, fileKey, fileType);
                    if(fileType == 5) {
                        partName = "chart/" + fileId + "_style.xml";
                    } else if(fileType == 6) {
                        partName = "chart/" + fileId + "_color.xml";
                    }
                    if(isMobileExport) {
                        partName = partName.replace("chart/", "");
                    }

                } else if(fileType == 0 || fileType == 1) {
                    continue;
                }
            } else if (type == FileType.SHEET) {
                is = store.getChartSheet(ownerInfo, docId, fileKeyStr, referrer);
                // For example, a file id "c1" becomes "embed/c1_sheet.xlsx", or "c1_sheet.xlsx"
                // for a mobile export.
                partName = "embed/" + fileId  + "_sheet.xlsx";
                if(isMobileExport) {
                    partName = partName.replace("embed/", "");
                }
            }
            // partName is only used when a stream was set, and every branch that sets a stream
            // also sets partName for the current file.
            if (is != null) {
                out.putNextEntry(new ZipEntry(partName));
                // The whole file is read into memory before writing, unlike the chunked copy used
                // for pictures and media.
                byte[] barr = IOStreamUtils.getBytes(is);
                out.write(barr, 0, barr.length);
                barr = null;
            }
        }
    }



}
