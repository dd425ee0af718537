/*
 * Packages a saved presentation as a zip for the zstemplate, zstheme and zsslidedoc formats.
 * exportZSTheme loads the saved masters, layouts, slides and document from converter storage and
 * cleans each with ConversionProtoUtil according to the format. It gathers them into one
 * DocumentData proto, written as the first zip entry, and picture and media files referenced by
 * the document follow under media/. Notes collected while cleaning each item are joined into a
 * JSON summary stored back into the export's conversion info. Masters are built before layouts,
 * and layouts before slides, because the slide-template path looks up each layout's master and
 * each slide's layout in the lists already built.
 */
package com.zoho.show.conversion.zslides;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.common.RelationshipProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.server.storage.StorageConstants;
import com.zoho.show.server.vo.ExportInfoVO;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class ZohoShowThemeExporter {
    public static Logger logger = Logger.getLogger(ZohoShowThemeExporter.class.getName());
 /**
  * Both the zip stream and the caller's output stream are closed in the finally block, so the
  * caller's stream cannot be written to after this returns.
  */
 public void exportZSTheme(UserInfo ownerInfo, DocumentsInfo docInfo,ExportInfoVO exportInfoVO,OutputStream outputstream) throws Exception {
     ZipOutputStream out = null;
     Long docId = null;
     String format = null;
     String rsrcVersionId=null;
     try {
         // Creating the zip stream has its own try, so a failure there is logged and rethrown
         // before the main block and its finally run.
         out = new ZipOutputStream(outputstream);
     }catch(Exception ex){
         logger.log(Level.SEVERE,"Exception while exporting for user {0}. Resource Details {1} . Exception Trace {2}",new String[]{ownerInfo.getOwnerId(),exportInfoVO.toString(),IOUtil.getExceptionAsString(ex)});
         throw ex;
     }
     try {
         docId = exportInfoVO.getDocId();
         format = exportInfoVO.getFormat();
         rsrcVersionId=exportInfoVO.getRsrcVersionId();

         ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
         ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
         // presInfo is expected to hold "masters", "layouts", "slides" and "doc" entries, and the
         // casts below assume those types.
         Map presInfo = store.getSavedPresentationInfo(ownerInfo, docId, rsrcVersionId,docInfo);


         DocumentDataProtos.DocumentData.Builder docData = DocumentDataProtos.DocumentData.newBuilder();

         Collection<MasterProtos.Master> masterCol = (Collection<MasterProtos.Master>) presInfo.get("masters");
         Collection<SlideProtos.Slide> layoutCol = (Collection<SlideProtos.Slide>) presInfo.get("layouts");
         Collection<SlideProtos.Slide> slideCol = (Collection<SlideProtos.Slide>) presInfo.get("slides");
         DocumentProtos.Document doc = (DocumentProtos.Document) presInfo.get("doc");

         DocumentProtos.Document.Builder docBuilder=doc.toBuilder();
         // Embedded fonts are cleared only from the copy stored in the zip. The original doc is
         // still what addImages and addMedias read from below.
         docBuilder.clearEmbeddedFonts();

         docData.setDoc(docBuilder);
         JSONObject infoObj = exportInfoVO.getConversionInfo();

         // Only zstheme and zsslidedoc set a flag. zstemplate sets neither, so it gets only
         // hidden-shape removal and the generic removeUnusedValueForThemes pass.
         boolean isThemeExport = format.equals("zstheme") ? true : false;
         boolean isSlideTemplateExport = format.equals("zsslidedoc") ? true : false;

         // When conversion info is missing or lacks a key, the defaults are an empty theme name,
         // the document id as theme id, and style 0.
         String themeName = infoObj != null && infoObj.has("themeName") ? infoObj.getString("themeName") : "";
         String themeId = infoObj != null && infoObj.has("themeId") ? infoObj.getString("themeId") : String.valueOf(docId);
         int themeStyle = infoObj != null && infoObj.has("themeStyle") ? infoObj.getInt("themeStyle") : 0;

         // For theme exports, docInfo itself is changed to type THEME, with the theme id and name,
         // before it is serialized as the docInfo string.
         if (isThemeExport) {
             docInfo.put("DOCUMENT_TYPE", "THEME");
             docInfo.put("DOCUMENT_ID", themeId);
             docInfo.put("DOCUMENT_NAME", themeName);
             docInfo.put("THEME_NAME", themeName);
             docInfo.put("DESCRIPTION", themeName);
         }
         String docData_Info = JSONUtil.toJSONString(docInfo);
         docData.setDocInfo(docData_Info);

         JSONObject totalJson = new JSONObject();
         // i numbers the entries from 1 within each category, giving keys such as master1,
         // master2, layout1 and slide1 in totalJson. It is reset to 1 before each loop.
         int i = 1;

         for (MasterProtos.Master master : masterCol) {
             JSONObject jsonObject = new JSONObject();
             MasterProtos.Master.Builder masterBuilder = master.toBuilder();
             SlideProtos.Slide.Builder slideBuilder = masterBuilder.getSlideBuilder();
             // Hidden shapes are removed from the master's own slide, which is set back on the
             // builder before the theme-only changes.
             slideBuilder = ConversionProtoUtil.removeHiddenShapesInSlide(slideBuilder);
             masterBuilder.setSlide(slideBuilder.build());
             if (isThemeExport) {
                 masterBuilder = ConversionProtoUtil.removeFontFamilyAndRef(masterBuilder);
                 masterBuilder = ConversionProtoUtil.setThemeNameStyleAndId(masterBuilder, themeName, themeId, themeStyle);
                 masterBuilder = ConversionProtoUtil.setTextBodyStyleFill(masterBuilder);
             }

             // removeUnusedValueForThemes returns a general object that is cast back, and it fills
             // jsonObject with this master's notes for totalJson. The third argument is true only
             // in the layout loop.
             MasterProtos.Master updatedMaster = (MasterProtos.Master) ConversionProtoUtil.removeUnusedValueForThemes(masterBuilder.build(), jsonObject, false, isThemeExport, isSlideTemplateExport);
             docData.addMasters(updatedMaster);
             totalJson.put("master" + i++, jsonObject);
         }

         i = 1;
         for (SlideProtos.Slide layout : layoutCol) {
             JSONObject jsonObject = new JSONObject();

             SlideProtos.Slide.Builder layoutBuilder = ConversionProtoUtil.removeHiddenShapesInSlide(layout.toBuilder());

             if (isSlideTemplateExport) {
                 // The master is looked up among those already added to docData. When none is
                 // found, the layout gets only the background and list-style checks.
                 MasterProtos.Master masterRel = ConversionProtoUtil.getRelationalMaster(layoutBuilder,docData.getMastersList());

                 layoutBuilder = ConversionProtoUtil.checkLayoutBG(layoutBuilder);

                 layoutBuilder = ConversionProtoUtil.checkLayoutListStyles(layoutBuilder, jsonObject, masterRel);

                 if (masterRel != null) {
                     layoutBuilder = ConversionProtoUtil.checkAllPropsAndTransform(layoutBuilder, masterRel.getSlide(), true);
                 }
             }

             SlideProtos.Slide updatedLayout = (SlideProtos.Slide) ConversionProtoUtil.removeUnusedValueForThemes(layoutBuilder.build(), jsonObject, true, isThemeExport, isSlideTemplateExport);

             docData.addLayouts(updatedLayout);
             totalJson.put("layout" + i++, jsonObject);
         }

         i = 1;
         for (SlideProtos.Slide slide : slideCol) {
             JSONObject jsonObject = new JSONObject();

             SlideProtos.Slide.Builder slideBuilder = ConversionProtoUtil.removeHiddenShapesInSlide(slide.toBuilder());

             if (isSlideTemplateExport) {
                 // The slide's layout is looked up among the layouts already cleaned and added to
                 // docData, so the slide is compared with the cleaned layout.
                 SlideProtos.Slide relLayout = ConversionProtoUtil.getRelationalSlide(slideBuilder,
                         docData.getLayoutsList());

                 slideBuilder = ConversionProtoUtil.checkAllPropsAndTransform(slideBuilder, relLayout, false);
             }
             SlideProtos.Slide updatedSlide = (SlideProtos.Slide) ConversionProtoUtil.removeUnusedValueForThemes(slideBuilder.build(), jsonObject, false, isThemeExport, isSlideTemplateExport);

             // checkPlaceHolder runs on the cleaned slide and adds its findings to the same
             // jsonObject.
             ConversionProtoUtil.checkPlaceHolder(updatedSlide, jsonObject);

             if (!isThemeExport) {
                 // For example, a slide left with 5 shapes gets "NO OF SHAPES": 5 in its entry;
                 // theme exports leave this out.
                 jsonObject.put("NO OF SHAPES", updatedSlide.getShapesCount());
             }
             docData.addSlides(updatedSlide);
             totalJson.put("slide" + i++, jsonObject);
         }
         // The entry is document.dat, or for themes the theme id plus .dat. With no themeId given
         // for document 42, that gives 42.dat.
         String partName = "document.dat";
         if (isThemeExport) {
             partName = themeId + ".dat";
         }

         out.putNextEntry(new ZipEntry(partName));
         docData.build().writeTo(out);
         out.closeEntry();

         // Images and media are added as further entries after the document entry; addImages'
         // returned map is not used here.
         addImages(ownerInfo, docId, doc, out);

         addMedias(ownerInfo, docId, doc, out);

         out.flush();


         String zohoShowThemeExportMeta = totalJson.toString();
         // When there was no conversion info, a new object is created and set on exportInfoVO, so
         // the summary still reaches the caller through it.
         if (infoObj == null) {
             infoObj = new JSONObject();
             exportInfoVO.setConversionInfo(infoObj);
         }
         infoObj.put("ZohoShowThemeExportMeta", zohoShowThemeExportMeta);

         logger.log(Level.INFO, "Export as themes/templates has been completed . JSON Details : {0} , doc id = {1}", new String[]{zohoShowThemeExportMeta, String.valueOf(docId)});

     } catch (Exception e){
         logger.log(Level.SEVERE,"Exception occured while converting: DocId = {1} , resource space = {2}, format = {3} , Exception = {0} ",new String[]{IOUtil.getExceptionAsString(e), String.valueOf(docId), ownerInfo.getResourceSpace(), format});
         throw e;
     }finally {
         try {
             // Each close has its own try, so a failure closing the zip still leads to an attempt
             // to close the DFS stream.
             out.close();
         }catch(Exception ex){
             logger.log(Level.WARNING,"Exception occurred while closing the zip output stream: {0} ",new String[]{IOUtil.getExceptionAsString(ex)});
         }
         try {
             outputstream.close();
         }catch(Exception ex){
             logger.log(Level.WARNING,"Exception occurred while closing the dfs output stream: {0} ",new String[]{IOUtil.getExceptionAsString(ex)});
         }
     }
    }

    /**
     * Copies each distinct picture of doc into a media/ entry and returns a map from picture key
     * to entry name. A relationship whose id was already handled is skipped, and a key already
     * copied under another id reuses that entry. j counts every relationship, skipped ones
     * included, so the third relationship with key 77 and extension png becomes
     * media/77_image3.png. A failure on one picture is logged and the loop continues.
     */
    private Map<Long, String> addImages(UserInfo ownerInfo, Long docId,DocumentProtos.Document doc,ZipOutputStream out) throws Exception {

        Map<Long,String> imagesMap = new HashMap<Long,String>();

        Map<String,String> imageRelsMap = new HashMap<String,String>();

        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);

        int j = 0;

        List<RelationshipProtos.Relationship> pics = doc.getPicturesList();
        for (RelationshipProtos.Relationship rel : pics) {
            j++;
            Long picKey = Long.parseLong(rel.getKey());
            String picId = rel.getId();
            if (imageRelsMap.containsKey(picId)) {
                continue;
            }

            if (imagesMap.containsKey(picKey)) {
                imageRelsMap.put(picId, imagesMap.get(picKey));
                continue;
            }
            InputStream is = null;
            try {
                Map info = store.getImageInfo(ownerInfo, docId, picKey);
                // A picture with no stored info gets no entry and no map record, though j has
                // already moved on.
                if (info == null) {
                    logger.log(Level.INFO, "No picture info available for {0}", new String[]{picKey.toString()});
                    continue;
                }
                String extn = (String) info.get("IMAGE_EXTENSION");
                is = store.getImageStream(ownerInfo, docId, picKey);

                String partName = "media/"+picKey + "_image" + j + "." + extn;

                out.putNextEntry(new ZipEntry(partName));

                int available;
                byte[] contentArray = new byte[4096];
                int size = 4096;

                // Bytes are copied in 4096-byte chunks until read returns -1. The entry ends when
                // the next putNextEntry or the zip's close runs.
                while ((available = is.read(contentArray, 0, size)) != -1) {
                    out.write(contentArray, 0, available);
                }
                imagesMap.put(picKey, partName);
                imageRelsMap.put(picId, partName);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Error in getting image for {0} is {1}", new String[]{picKey.toString(), IOUtil.getExceptionAsString(e)});
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ex) {
                        logger.log(Level.WARNING, "Exception occurred while closing the image stream: {0} ", new String[]{IOUtil.getExceptionAsString(ex)});
                    }
                }
            }
        }
        return imagesMap;
    }

    /**
     * Copies media files the same way as addImages, naming them media/<key>_media<j>.<extn> with
     * the extension and file type taken from getMediaInfo. There is no null check on the info map;
     * any exception for one file, including a missing map, is logged and the loop moves on.
     */
    private void addMedias(UserInfo ownerInfo, Long docId,DocumentProtos.Document doc,ZipOutputStream out) throws Exception {
        Map<Long,String> mediasMap = new HashMap<Long,String>();
        Map<String,String> mediaRelsMap = new HashMap<String,String>();

        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);

        int j = 0;

        List<RelationshipProtos.Relationship> medias = doc.getMediaFilesList();
        for (RelationshipProtos.Relationship media : medias) {
            j++;
            Long mediaKey = Long.parseLong(media.getKey());
            String mediaId = media.getId();

            if (mediaRelsMap.containsKey(mediaId)) {
                continue;
            }


            if (mediasMap.containsKey(mediaKey)) {
                mediaRelsMap.put(mediaId, mediasMap.get(mediaKey));
                continue;
            }
            InputStream is = null;
            try {
                Map mediaInfo = store.getMediaInfo(ownerInfo, docId, mediaKey);
                String extn = (String) mediaInfo.get("FILE_EXTN");
                String fileType = (String)mediaInfo.get("FILE_TYPE");

                is = store.getMediaFile(ownerInfo, docId, mediaKey, extn, fileType);

                String partName = "media/"+mediaKey + "_media" + j + "." + extn;

                out.putNextEntry(new ZipEntry(partName));
                int available;
                byte[] contentArray = new byte[4096];
                int size = 4096;

                while ((available =  is.read(contentArray, 0, size)) != -1) {
                    out.write(contentArray, 0, available);
                }
                mediasMap.put(mediaKey, partName);
                mediaRelsMap.put(mediaId, partName);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Error in getting media file for {0} is {1}", new String[]{mediaKey.toString(), IOUtil.getExceptionAsString(e)});
            } finally{
                if(is != null){
                    // A failure in this close is not caught, so it propagates out of addMedias and
                    // fails the export.
                    is.close();
                }
            }
        }
    }
}
