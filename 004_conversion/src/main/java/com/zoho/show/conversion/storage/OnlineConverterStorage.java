/*
 * Persists the output of a presentation import: protobuf documents, masters, layouts and slides,
 * plus embedded images, audio, video, custom XML files and chart workbooks, and reads saved
 * presentations and their assets back. Each method fetches a per-resource-space API from a
 * singleton (ShowCommonAPI, CommonAPILookUp, StoreFactory or FSFactory) using the owner's resource
 * space or a referrer, then delegates, so the only shared state is the logger and the batch size.
 * Bulk slide and layout writes are split into fixed-size groups, each sent to its own Store. Media
 * enters through addMultiMedia, which routes on the lowercased extension to a direct image write,
 * a scheduled PNG conversion, or audio/video registration. Image writes then record dimensions and
 * size and may schedule resizing and webp conversion.
 */
package com.zoho.show.conversion.storage;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.wms.common.WmsService;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.db.info.ImagesInfo;
import com.adventnet.zoho.show.server.util.GeneralUtils;
import com.adventnet.zoho.show.server.util.ImageUtil;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.adventnet.zoho.show.server.util.ShowImageResizeUtil;
import com.google.protobuf.Message;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.enums.MediaFileType;
import com.zoho.graphics.common.enums.ParentMediaType;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.lookup.CommonAPILookUp;
import com.zoho.graphics.common.media.api.MediaFilesAPI;
import com.zoho.graphics.common.previewengine.api.VideoWrapperAPI;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.vo.MediaFileVO;
import com.zoho.graphics.common.vo.MediaFilesInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.instrument.Stats;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.image.util.ConversionImageUtil;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.server.db.api.CustomFilesAPI;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.DocumentDataAPI;
import com.zoho.show.server.db.api.ImageAPI;
import com.zoho.show.server.db.api.ImageNTAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideAPI;
import com.zoho.show.server.db.api.SlideDataAPI;
import com.zoho.show.server.db.api.VersionsAPI;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.image.ImageVO;
import com.zoho.show.server.image.api.ShowImageConversionDataAPI;
import com.zoho.show.server.wms.WMSUtil;
import com.zoho.show.util.ShowCommonUtil;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OnlineConverterStorage implements ShowConverterStorage {

    private static Logger logger = Logger.getLogger(OnlineConverterStorage.class.getName());

    /**
     * Largest number of ids sent to one Store by writeSlides and writeLayouts; 45 ids, for
     * example, go out as groups of 20, 20 and 5.
     */
    public static final int BATCH = 20;

    /**
     * Builds the message from the builder and saves it under docId through the DocumentAPI of the
     * owner's resource space.
     */
    @Override
    public void addDocument(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder doc) throws Exception {
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        DocumentAPI docsAPI = api.getDocumentAPI(ownerInfo.getResourceSpace());
        docsAPI.saveDocument(ownerInfo, docId, doc.build());
    }

    @Override
    public void addZslidesDocument(UserInfo userInfo, Long docId, DocumentDataProtos.DocumentData.Builder documentData) {
    }

    /**
     * The master builder is built into an immutable message, and SlideAPI.create stores it and
     * returns the id it assigns.
     */
    @Override
    public Long writeSlideMaster(UserInfo ownerInfo, Long docId, MasterProtos.Master.Builder masterProto) throws Exception {
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        SlideAPI slidesApi = api.getSlideAPI(ownerInfo.getResourceSpace());
        MasterProtos.Master master = masterProto.build();
        return slidesApi.create(ownerInfo, docId, master);

    }

    /**
     * Layouts go through the same SlideAPI.create path as slides, so the returned id is whatever
     * that call assigns.
     */
    @Override
    public Long writeSlideLayout(UserInfo ownerInfo, Long docId, SlideProtos.Slide.Builder layoutProto) throws Exception {
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        SlideAPI slidesApi = api.getSlideAPI(ownerInfo.getResourceSpace());
        SlideProtos.Slide layout = layoutProto.build();
        return slidesApi.create(ownerInfo, docId, layout);
    }

    /**
     * Reserves resourceCount new resource ids for the document, passing along the REFERRER value
     * read from the document's info map.
     */
    @Override
    public List<Long> createResources(UserInfo ownerInfo, Long docId, int resourceCount) throws Exception {
        String spaceId = ownerInfo.getResourceSpace();
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        api.getDocumentAPI(spaceId);
        SlideAPI slidesAPI = api.getSlideAPI(spaceId);
        Map documentInfo = ShowCommonAPI.getInstance().getDocumentAPI(spaceId).getDocumentInfo(spaceId, null, docId);
        String rid = (String) documentInfo.get("RESOURCE_ID");
        // The int cast unboxes the map value, so a missing REFERRER throws NullPointerException
        // and a non-Integer value throws ClassCastException.
        int referrer = (int) documentInfo.get("REFERRER");
        return slidesAPI.createResources(ownerInfo, docId, resourceCount, referrer);
    }

    /**
     * Passing a null slide id tells the four-argument overload to let SlideAPI assign a new id.
     */
    @Override
    public Long writeSlide(UserInfo ownerInfo, Long docId, SlideProtos.Slide.Builder slideProto) throws Exception {
        return writeSlide(ownerInfo, docId,null, slideProto);
    }
    
    /**
     * The map keys are the master ids, and the store is chosen from exactly that id set; all
     * masters go in one writeAtomicMessages call, with no batching.
     */
    @Override
    public void writeMasters(UserInfo ownerInfo, Long docId, Map<Long, com.google.protobuf.Message> masters) throws Exception{
    	Long[] masterIdArr = masters.keySet().toArray(new Long[0]);
        Store store = StoreFactory.getInstance().getMasterSlideStore(ownerInfo, docId, masterIdArr);
        store.writeAtomicMessages(ownerInfo, masterIdArr, masters, docId);
    }

    /**
     * Splits the ids into groups of at most BATCH and asks StoreFactory for a store per group,
     * because the store is selected from the ids it will hold. Once the map has BATCH or more
     * entries, it is never written in a single call.
     */
    @Override
    public void writeSlides(UserInfo ownerInfo, Long docId, Map<Long, com.google.protobuf.Message> slides) throws Exception {
        // The keys are copied into a list so subList can slice them by index; every call receives
        // the full map, and the id array names the group to write.
        List<Long> slideIds = new ArrayList(slides.keySet());
        int size = slideIds.size();
        // Fewer than 20 ids, including none, go in one call; an empty map still reaches the store
        // with an empty array.
        if(size < BATCH) {
            Long[] slideIdArr = slideIds.toArray(new Long[0]);
            Store store = StoreFactory.getInstance().getSlideStore(ownerInfo, docId, slideIdArr);
            store.writeAtomicMessages(ownerInfo, slideIdArr, slides, docId);
        }
        else {
            // q counts the full groups; for 45 ids q is 2, covering indexes 0–19 and 20–39.
            int q = size / BATCH;
            for(int j=0; j < q; j++) {
                int start = j * BATCH;
                int end = start + BATCH;
                List<Long> subSlides = slideIds.subList(start , end);
                Long[] slideIdArr = subSlides.toArray(new Long[0]);
                Store store = StoreFactory.getInstance().getSlideStore(ownerInfo, docId, slideIdArr);
                store.writeAtomicMessages(ownerInfo, slideIdArr, slides, docId);
            }
            // The remainder starts right after the last full group; for 45 ids start is 40 and end
            // is 45, so five ids go in a final call. When size is an exact multiple such as 40,
            // the guard skips an empty call.
            int start = BATCH*q;
            int end = size;
            if(end>start){
                List<Long> subSlides = slideIds.subList(start , end);
                Long[] slideIdArr = subSlides.toArray(new Long[0]);
                Store store = StoreFactory.getInstance().getSlideStore(ownerInfo, docId, slideIdArr);
                store.writeAtomicMessages(ownerInfo, slideIdArr, slides, docId);
            }
        }
    }

    /**
     * Matches writeSlides step for step, including the fixed BATCH grouping and the use of
     * getSlideStore for each group.
     */
    @Override
    public void writeLayouts(UserInfo ownerInfo, Long docId, Map<Long, com.google.protobuf.Message> layouts) throws Exception{
        List<Long> slideIds = new ArrayList(layouts.keySet());
        int size = slideIds.size();
        if(size < BATCH) {
            Long[] slideIdArr = slideIds.toArray(new Long[0]);
            Store store = StoreFactory.getInstance().getSlideStore(ownerInfo, docId, slideIdArr);
            store.writeAtomicMessages(ownerInfo, slideIdArr, layouts, docId);
        }
        else {
            // Same arithmetic as for slides: 25 layouts give q = 1, so one group covers indexes
            // 0–19 and the remainder covers 20–24.
            int q = size / BATCH;
            for(int j=0; j < q; j++) {
                int start = j * BATCH;
                int end = start + BATCH;
                List<Long> subSlides = slideIds.subList(start , end);
                Long[] slideIdArr = subSlides.toArray(new Long[0]);
                Store store = StoreFactory.getInstance().getSlideStore(ownerInfo, docId, slideIdArr);
                store.writeAtomicMessages(ownerInfo, slideIdArr, layouts, docId);
            }
            int start = BATCH*q;
            int end = size;
            if(end>start){
                List<Long> subSlides = slideIds.subList(start , end);
                Long[] slideIdArr = subSlides.toArray(new Long[0]);
                Store store = StoreFactory.getInstance().getSlideStore(ownerInfo, docId, slideIdArr);
                store.writeAtomicMessages(ownerInfo, slideIdArr, layouts, docId);
            }
        }
    }

    /**
     * When slideId is null, create assigns and returns a new id; otherwise the given id is used
     * with the four-argument create and returned unchanged.
     */
    @Override
    public Long writeSlide(UserInfo ownerInfo, Long docId,Long slideId, SlideProtos.Slide.Builder slideProto) throws Exception {
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        SlideAPI slidesApi = api.getSlideAPI(ownerInfo.getResourceSpace());
        SlideProtos.Slide slide = slideProto.build();
        if (slideId == null)
            slideId = slidesApi.create(ownerInfo, docId, slide);
        else
            slidesApi.create(ownerInfo, docId, slideId, slide);
        return slideId;
    }


    /**
     * Returns an image id for image formats, a media file id for audio or video, and null when an
     * exception without a rollback marker is raised. Images get an UPLOADED_DATE stamp afterwards;
     * audio and video return before that step.
     */
    @Override
    public Long addMultiMedia(UserInfo ownerInfo, Long docId, String format, InputStream is) throws Exception {
        // A webp file is treated as an image only when webp is enabled for this owner; otherwise
        // it falls through to the audio and video checks.
        boolean isWebpEnabled = ImageUtil.isWebpEnabled(ownerInfo);
        // Lowercasing once means the built file names and the Stats counter keys use the lowercase
        // form.
        format = format.toLowerCase();
        Long imageId = null;
        long currTimeMillis = System.currentTimeMillis();
        // This name is used only on the audio and video paths; with format "mp3" and millis 1700
        // it is "media1700.mp3".
        String fileName = "media" + currTimeMillis + "." + format;
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        ImageAPI imageApi = api.getImageAPI(ownerInfo.getResourceSpace());
        logger.log(Level.INFO, "Enter addMedia method OwnerId : {0}, DocId : {1}, Format : {2}", new String[]{ownerInfo.getResourceSpace(), String.valueOf(docId), format});
        try {
            // jpeg/jpg, enabled webp, gif, png and svg are stored directly under their own
            // extension, and their dimensions are then read back from storage.
            if (format.equalsIgnoreCase("jpeg") || format.equalsIgnoreCase("jpg")) {
                String imageName = "Image" + currTimeMillis + "."+ format;
                ImagesInfo imgInfo = addImageWithoutClose(ownerInfo, docId, imageName, format, is);
                imageId = (Long) imgInfo.get("IMAGE_ID");
            }else if (isWebpEnabled && format.equalsIgnoreCase("webp")) {
                String imageName = "Image" + currTimeMillis + "."+ format;
                ImagesInfo imgInfo = addImageWithoutClose(ownerInfo, docId, imageName, format, is);
                imageId = (Long) imgInfo.get("IMAGE_ID");
            }else if (format.equalsIgnoreCase("gif")) {
                String imageName = "Image" + currTimeMillis + "."+ format;
                ImagesInfo imgInfo = addImageWithoutClose(ownerInfo, docId, imageName, format, is);
                imageId = (Long) imgInfo.get("IMAGE_ID");
            }
            else if (format.equalsIgnoreCase("png")) {
                String imageName = "Image" + currTimeMillis + "."+ format;
                ImagesInfo imgInfo = addImageWithoutClose(ownerInfo, docId, imageName, format, is);
                imageId = (Long) imgInfo.get("IMAGE_ID");
            } else if (format.equalsIgnoreCase("svg")) {
                String imageName = "Image" + currTimeMillis + "."+ format;
                ImagesInfo imgInfo = addImageWithoutClose(ownerInfo, docId, imageName, format, is);
                imageId = (Long) imgInfo.get("IMAGE_ID");
            } else if (format.equalsIgnoreCase("jfif")) {
                // jfif is stored under a .jpg name with extension "jpg", so the later steps,
                // including the webp check, see it as jpg.
                String imageName = "Image" + currTimeMillis + ".jpg";
                ImagesInfo imgInfo = addImageWithoutClose(ownerInfo, docId, imageName, "jpg", is);
                imageId = (Long) imgInfo.get("IMAGE_ID");
            } else if (format.equalsIgnoreCase("tmp")) {
                // tmp input is recorded as png with a .png name and written directly, with no
                // conversion step.
                String imageName = "Image" + currTimeMillis + ".png";
                ImagesInfo imgInfo = addImageWithoutClose(ownerInfo, docId, imageName, "png", is);
                imageId = (Long) imgInfo.get("IMAGE_ID");
            } else if (format.equalsIgnoreCase("tiff") || format.equalsIgnoreCase("tif")) {
                // tiff, emf and wmf get a .png name but are passed to addImage with their source
                // format, which schedules a PNG conversion; each one also increments its own
                // counter.
                Stats.increment("TIFF", 1);
                String imageName = "Image" + currTimeMillis + ".png";
                imageId = addImage(ownerInfo, docId, imageName, format, is);
            } else if (format.equalsIgnoreCase("emf")) {
                Stats.increment("EMF", 1);
                String imageName = "Image" + currTimeMillis + ".png";
                imageId = addImage(ownerInfo, docId, imageName, format, is);
            } else if (format.equalsIgnoreCase("wmf")) {
                Stats.increment("WMF", 1);
                String imageName = "Image" + currTimeMillis + ".png";
                imageId = addImage(ownerInfo, docId, imageName, format, is);
            } else if (PPTXUtil.checkIfSupportedAudio(is, format, fileName, docId)) {
                Stats.increment(format, 1);
                String tmpFileName = ConversionUtil.constructTempFileName(docId, true, fileName);
                is = Files.newInputStream(Paths.get(tmpFileName));
                // The audio is registered with the document as its parent. The temp folder is
                // deleted only after the add returns, so a throw from addAudioFile skips the
                // delete.
                MediaFilesInfo mediaInfo = addAudioFile(ownerInfo, docId, fileName, format, is);
                ShowCommonUtil.deleteTempFolders(tmpFileName);
                // Audio and video return here and never reach the image-only UPLOADED_DATE update
                // below.
                return (Long) mediaInfo.get("MEDIA_FILE_ID");
            } else if (PPTXUtil.checkIfSupportedVideo(is, format, fileName, docId)) {
                Stats.increment(format, 1);
                String tmpFileName = ConversionUtil.constructTempFileName(docId, true, fileName);
                is = Files.newInputStream(Paths.get(tmpFileName));
                MediaFilesInfo mediaInfo = addVideoFile(ownerInfo, docId, fileName, format, is);
                ShowCommonUtil.deleteTempFolders(tmpFileName);
                return (Long) mediaInfo.get("MEDIA_FILE_ID");
            }
        }
        catch (DataAccessException dae){
            String msg = dae.getMessage();
            if(msg!=null && msg.indexOf("STATUS_MARKED_ROLLBACK")>0)
                throw dae;
            // Database and SQL failures return null without the log entry that the general handler
            // writes.
            return null;
        }catch (SQLException sqle) {
            String msg = sqle.getMessage();
            if(msg!=null && msg.indexOf("STATUS_MARKED_ROLLBACK")>0)
                throw sqle;
            return null;
        }
        catch (Exception e) {
            String msg = e.getMessage();
            if(msg!=null && msg.indexOf("STATUS_MARKED_ROLLBACK")>0)
                throw e;
            logger.log(Level.INFO, "Exception in adding image with format {0} is : {1} ", new Object[]{format, IOUtil.getExceptionAsString(e)});
            return null;
        }
        // Reached only by the image branches, which stamp the current time as UPLOADED_DATE; the
        // LinkedHashMap cast holds because val is created as one.
        Map<String, Object> val = new LinkedHashMap<>();
        val.put("UPLOADED_DATE",System.currentTimeMillis());
        imageApi.updateImageProperties(ownerInfo, docId, imageId, (LinkedHashMap)val);
        logger.log(Level.INFO, "Image added successfully OwnerId : {0}, DocId : {1}, ImageId : {2} Exit addImagge.", new String[]{ownerInfo.getResourceSpace(), String.valueOf(docId), String.valueOf(imageId)});
        return imageId;
    }

    /**
     * Inserts the image row as type 1 with extension "png" whatever the source format, then
     * schedules conversion with the original format and stream, and returns the id right after
     * scheduling.
     */
    private Long addImage(UserInfo ownerInfo, Long docId, String imageName, String format, InputStream is) throws Exception {
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        ImageAPI imageApi = api.getImageAPI(ownerInfo.getResourceSpace());
        ImagesInfo imagesInfo = imageApi.addImageToDB(ownerInfo, docId, imageName, 1, "png", System.currentTimeMillis());
        Long imageId = (Long) imagesInfo.get("IMAGE_ID");
        ConversionImageUtil.schedulePngConversion(ownerInfo, docId, imageId, format, is);
        return imageId;
    }

    /**
     * Creates the row as type 1 with the given extension, then writes the stream through
     * writeImageWithoutClose with resizing requested.
     */
    private ImagesInfo addImageWithoutClose(UserInfo ownerInfo, Long docId, String imageName, String extn, InputStream is) throws Exception {
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        ImageAPI imageApi = api.getImageAPI(ownerInfo.getResourceSpace());
        int imageType = 1;
        boolean needResize = true;
        ImagesInfo info = imageApi.addImageToDB(ownerInfo, docId, imageName, imageType, extn, System.currentTimeMillis());
        return writeImageWithoutClose(ownerInfo, docId, info, is, needResize);
    }

    /**
     * Builds a MediaFileVO of type AUDIO whose parent is the document (docId as a string).
     * Long.valueOf on the creator id throws NumberFormatException for a non-numeric id, which
     * addMultiMedia's general handler turns into null.
     */
    private MediaFilesInfo addAudioFile(UserInfo ownerInfo, Long docId, String fileName, String extn, InputStream is) throws Exception {
        MediaFileType mediaFileType = MediaFileType.AUDIO;
        MediaFileVO mediaFileVO = new MediaFileVO(mediaFileType.getMediaFileType(), fileName, extn, -1L, docId.toString(), ParentMediaType.DOCUMENT.getParentMediaType(), is);
        return CommonAPILookUp.getInstance().getMediaFilesAPI(ownerInfo.getResourceSpace()).addMediaFile(ownerInfo, mediaFileVO, Long.valueOf(ownerInfo.getCreatorId()), true, false);
    }

    /**
     * Hands the video to VideoWrapperAPI with docId as the parent string; the same Long.valueOf
     * parsing of the creator id applies.
     */
    private MediaFilesInfo addVideoFile(UserInfo ownerInfo, Long docId, String fileName, String extn, InputStream is) throws Exception {
        VideoWrapperAPI videoWrapperAPI = CommonAPILookUp.getInstance().getVideoWrapperAPI(ownerInfo.getResourceSpace());
        return videoWrapperAPI.addVideo(ownerInfo, fileName, extn, String.valueOf(docId), Long.valueOf(ownerInfo.getCreatorId()), is, false);
    }

    /**
     * Writes the bytes, reads the stored copy back to measure it, saves WIDTH, HEIGHT and SIZE,
     * then may schedule resizes, and for webp a jpeg conversion. It returns the same ImagesInfo it
     * was given, not a re-read row.
     */
    private ImagesInfo writeImageWithoutClose(UserInfo userInfo, Long docId, ImagesInfo info, InputStream is, boolean needResize) throws Exception {
        Long imageId = (Long) info.get("IMAGE_ID");
        String imgExtn = (String) info.get("IMAGE_EXTENSION");
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        String dbSpaceId = userInfo.getResourceSpace();
        ImageAPI imageAPI = api.getImageAPI(dbSpaceId);
        ImageNTAPI imageNTAPI = api.getImageNTAPI(dbSpaceId);
        try {
            // The byte count returned by writeImage is later recorded as SIZE.
            long size = imageAPI.writeImage(userInfo, docId, imageId, imgExtn, is, false);
            Map<String, Object> imageProp = new LinkedHashMap();
            // Width and height stay 0 when the stored image cannot be read back; SIZE is still
            // recorded in that case.
            Float imageWidth = Float.valueOf(0.0f);
            Float imageHeight = Float.valueOf(0.0f);
            is = imageNTAPI.getImageAsStream(userInfo, docId, imageId);
            if (is != null) {
                Map<String, Float> imgDim = ImageUtil.getImageDimension(is, false);
                imageWidth = imgDim.get("width");
                imageHeight = imgDim.get("height");
                imageProp.put("WIDTH", imageWidth);
                imageProp.put("HEIGHT", imageHeight);
                logger.log(Level.INFO, "The image {0} size is {1} w {2} h {3}", new Object[]{imageId, size, imageWidth, imageHeight});
            }
            imageProp.put("SIZE", size);
            imageAPI.updateImageProperties(userInfo, docId, imageId, (LinkedHashMap) imageProp);

            // Resizing needs both the needResize flag and a configuration value exactly equal to
            // "true"; a missing property turns it off.
            String isResizeEnabled = ConfigurationUtil.getProperty("ImageResizeEnabled");
            if (needResize && isResizeEnabled != null && isResizeEnabled.equals("true")) {
                Set<Integer> factors = new HashSet();
                Float maxDim = ShowImageResizeUtil.maxResizeMap.get(1);

                // Every factor in factorSet is added when either dimension reaches the entry for
                // key 1 in maxResizeMap; with a limit of 1000, a 1200×800 image qualifies on width
                // alone. Smaller images get no factors, so nothing is scheduled.
                if (imageWidth >= maxDim || imageHeight >= maxDim) {
                    factors.addAll(ShowImageResizeUtil.factorSet);
                }
                ImageVO imageVO = new ImageVO();
                imageVO.setDocId(docId);
                imageVO.setImageId(imageId);
                imageVO.setExtn(imgExtn);
                imageVO.setWidth(imageWidth);
                imageVO.setHeight(imageHeight);
                imageVO.setSize(size);
                // The document's referrer is looked up only when a resize will actually be
                // scheduled.
                if (!factors.isEmpty()) {
                    DocumentAPI documentAPI = api.getDocumentAPI(dbSpaceId);
                    DocumentsInfo metaDataInfo = documentAPI.getMetaDataInfo(dbSpaceId, docId, null);
                    int referrer = GeneralUtils.getReferrer(metaDataInfo);

                    imageAPI.scheduleImageResize(userInfo, imageVO, 0, referrer, factors);
                }
            }
            // imgExtn comes from the stored row, so only images stored as webp get the jpeg
            // conversion, and this happens whether or not resizing is enabled.
            if (imgExtn.equals("webp")) {
                String webpConversionFormat = "jpeg";
                ImageVO imageVO = new ImageVO();
                imageVO.setImageId(imageId);
                imageVO.setDocId(docId);
                imageVO.setExtn(imgExtn);
                DocumentAPI documentAPI = ShowCommonAPI.getInstance().getDocumentAPI(dbSpaceId);
                // This branch reads the referrer through getMetaData with the user info, while the
                // resize branch uses getMetaDataInfo; both feed GeneralUtils.getReferrer.
                DocumentsInfo docInfo = documentAPI.getMetaData(userInfo, docId, null);
                int referrer = GeneralUtils.getReferrer(docInfo);
                imageAPI.scheduleImageConversion(userInfo, imageVO, webpConversionFormat, 1, referrer);
            }
            return info;
        }
        catch (Exception e) {
            throw e;
        }
    }

    /**
     * Stores the stream as a custom file with extension "xml", whatever fileName says, and returns
     * the new file id.
     */
    @Override
    public Long addCustomFile(UserInfo ownerInfo, Long docId, String fileName, int type, InputStream is) throws Exception {
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        CustomFilesAPI filesApi = api.getCustomFilesAPI(ownerInfo.getResourceSpace());
        return filesApi.addCustomFile(ownerInfo, docId, 0, type, fileName, "xml", is);
    }

    /**
     * Creates a chart workbook entry by name in the file system chosen by referrer and returns its
     * resource id. Unlike the stream overload, it writes no content and makes no version.
     */
    @Override
    public String addXLSXFile(UserInfo ownerInfo, String rsrcId, int referrer, String fileName) throws Exception {
        FSFactory fs = FSFactory.getInstance();
        FileSystemAPI fsApi = fs.getFileSystem(referrer);
        return fsApi.addChartWorkBook(ownerInfo, rsrcId, fileName, "xlsx");
    }

    /**
     * Replaces the workbook content, then records a major version authored by the owner with the
     * note "xlsximport". The version is made whether or not updateContent reports an update, and
     * the method returns that flag.
     */
    @Override
    public boolean updateXLSXFile(UserInfo ownerInfo, Long docId, String rsrcId, int referrer, InputStream is) throws Exception {
        FSFactory fs = FSFactory.getInstance();
        FileSystemAPI fsApi = fs.getFileSystem(referrer);
        boolean updated = fsApi.updateContent(ownerInfo.getOwnerId(), rsrcId, ownerInfo.getCreatorId(), "xlsx", is, false);
        boolean isMinor = false;
        String notes = "xlsximport";
        List<String> authors = new ArrayList<>();
        authors.add(ownerInfo.getOwnerId());
        fsApi.makeVersion(ownerInfo.getOwnerId(),rsrcId, authors, System.currentTimeMillis(), isMinor, notes);
        return updated;
    }

    /**
     * Passes the type and resource id strings to CustomFilesAPI.createResources and returns its
     * String-to-Long map unchanged.
     */
    @Override
    public Map<String, Long> createChartResources(UserInfo uInfo, Long docId, int type, List<String> rIds)
            throws Exception {
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        CustomFilesAPI filesApi = api.getCustomFilesAPI(uInfo.getResourceSpace());
        return filesApi.createResources(uInfo, docId, type, rIds);
    }

    /**
     * Adds the workbook with its content, then makes a major "xlsximport" version authored by the
     * owner before returning the new resource id.
     */
    @Override
    public String addXLSXFile(UserInfo ownerInfo, Long docId, String rScopeId, int referrer, String fname, InputStream is)
            throws Exception {
        FSFactory fs = FSFactory.getInstance();
        FileSystemAPI fsApi = fs.getFileSystem(referrer);
        String xlsxRsrcId = fsApi.addChartWorkBook(ownerInfo, docId, rScopeId, fname, "xlsx", is);
        boolean isMinor = false;
        String notes = "xlsximport";
        List<String> authors = new ArrayList<>();
        authors.add(ownerInfo.getOwnerId());
        fsApi.makeVersion(ownerInfo.getOwnerId(), xlsxRsrcId, authors, System.currentTimeMillis(), isMinor, notes);
        return xlsxRsrcId;
    }

    /**
     * The file system is chosen by referrer, and the stream comes straight from
     * getChartSheetAsStream.
     */
    @Override
    public InputStream getChartSheet(UserInfo uInfo, Long docId, String rsrcId, int referrer) throws Exception {
        FSFactory fs = FSFactory.getInstance();
        FileSystemAPI fsApi = fs.getFileSystem(referrer);
        return fsApi.getChartSheetAsStream(uInfo, docId, rsrcId);
    }

    /**
     * The store is chosen from the Long values of fileIds; both the id map and the stream map,
     * keyed by string, are then passed whole in one call, with no batching.
     */
    @Override
    public void writeAtomicFiles(UserInfo ownerInfo, String fileTypeStr, String extn, Map<String, Long> fileIds, Map<String, InputStream> iS, Long docId) throws Exception{
        Long[] fileIdArr = fileIds.values().toArray(new Long[0]);
        StoreFactory factory = StoreFactory.getInstance();
        Store store = factory.getCustomFilesStore(ownerInfo, docId, fileIdArr);
        store.writeAtomicFiles(ownerInfo, fileTypeStr, extn, fileIds, iS, docId);
    }

    /**
     * Stores a chart style or color XML stream with the given type and file type, and returns the
     * id that CustomFilesAPI assigns.
     */
    @Override
    public Long addChartStyleAndColor(UserInfo uInfo, Long docId, String type, String fileType, InputStream is) throws Exception {
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        CustomFilesAPI filesApi = api.getCustomFilesAPI(uInfo.getResourceSpace());
        return filesApi.addChartStyleAndColorXMLFile(uInfo, docId, type, fileType, is);
    }

    /**
     * The int type is converted to a string and passed as the file type when the XML stream is
     * looked up.
     */
    @Override
    public InputStream getChartStyleAndColor(UserInfo uInfo, Long docId, Long id, int type) throws Exception {
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        CustomFilesAPI filesApi = api.getCustomFilesAPI(uInfo.getResourceSpace());
        return filesApi.getXMLStreamByFileType(uInfo, docId, id, String.valueOf(type));
    }

    /**
     * Returns the metadata row for the document from the owner's resource space.
     */
    @Override
    public DocumentsInfo getDocumentInfo(UserInfo ownerInfo, Long docId) throws Exception{
        String dbSpaceId = ownerInfo.getResourceSpace();
        DocumentAPI docAPI = ShowCommonAPI.getInstance().getDocumentAPI(dbSpaceId);
        return docAPI.getMetaDataInfo(dbSpaceId, docId, null);
    }
    
    /**
     * Builds a map with "masters", "layouts", "slides" and "doc", plus "docInfo" when one is
     * given. The data comes from a named version when rsrcVersionId is set, and from the latest
     * saved protos otherwise. When docId is null it is read from docInfo, so at least one of the
     * two must be non-null.
     */
    @Override
    public Map getSavedPresentationInfo(UserInfo ownerInfo, Long docId, String rsrcVersionId, DocumentsInfo docInfo)
            throws Exception {
        Map versionMap;
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        if (docId == null) {
            docId = (Long) docInfo.get("DOCUMENT_ID");
        }
        DocumentProtos.Document doc = null;
        Collection<MasterProtos.Master> masterSlides = null;
        Collection<SlideProtos.Slide> layouts = null;
        Collection<SlideProtos.Slide> slides = null;
        if (rsrcVersionId != null) {
            versionMap = new HashMap();
            VersionsAPI versionAPI = api.getVersionsAPI(ownerInfo.getResourceSpace());
            try {
                versionMap = (Map) versionAPI.getVersionInfoMap(ownerInfo, docId, rsrcVersionId);
            } catch (NumberFormatException nfe) {
                logger.log(Level.INFO, "{0} rsrc version id is not index ", new String[] { rsrcVersionId });
                versionMap = (Map) versionAPI.getVersionInfoMap(ownerInfo, docId, rsrcVersionId);
            }

            // A missing version map raises GraphicsSecurityException with code 3866, carrying the
            // version id.
            if (versionMap == null) {
                throw new GraphicsSecurityException(3866,
                        new String[] { rsrcVersionId });
            }
            doc = (DocumentProtos.Document) versionMap.get("doc");
            // The version map must hold LinkedHashMaps under "masters", "layouts" and "slides";
            // their values() views keep insertion order.
            masterSlides = (Collection<MasterProtos.Master>) ((LinkedHashMap)versionMap.get("masters")).values();
            layouts = (Collection<SlideProtos.Slide>)((LinkedHashMap)versionMap.get("layouts")).values();
            slides = (Collection<SlideProtos.Slide>) ((LinkedHashMap)versionMap.get("slides")).values();
        } else {
            DocumentDataAPI documentDataAPI = api.getDocumentDataAPI(ownerInfo.getResourceSpace());
            SlideDataAPI slideDataAPI = api.getSlideDataAPI(ownerInfo.getResourceSpace());
            doc = documentDataAPI.getSavedDocument(ownerInfo, docId, false);
            // When no saved document exists, docInfo must be supplied so MIGRATION_STATUS can be
            // read. Status 0 and status 3 each throw their own exception; any other status carries
            // on with a null doc.
            if (doc == null) {
                int docMigStat = (int) docInfo.get("MIGRATION_STATUS");
                if (docMigStat == 0) {
                    logger.log(Level.INFO, "Document {0} not yet migrated", new String[] { String.valueOf(docId) });
                    throw new GraphicsSecurityException(3851,
                            new String[] { docId.toString() });
                }
                if (docMigStat == 3) {
                    logger.log(Level.INFO, "Document {0} migration failed", new String[] { String.valueOf(docId) });
                    throw new GraphicsSecurityException(3905,
                            new String[] { docId.toString() });
                }
            }
            // Masters, layouts and slides are each loaded as id-keyed maps based on the saved
            // document, and only their values are kept.
            Map<Long, MasterProtos.Master> mastersMap = slideDataAPI.getSavedMasterSlidesMap(ownerInfo, docId, doc);
            masterSlides = mastersMap.values();
            ProtoUtil.getAllLayoutIds(doc);
            Map<Long, SlideProtos.Slide> layoutsMap = slideDataAPI.getAllSavedLayoutsMap(ownerInfo, docId, doc);
            layouts = layoutsMap.values();
            ProtoUtil.getSlideIds(doc);
            Map<Long, SlideProtos.Slide> slidesMap = slideDataAPI.getSavedSlidesMap(ownerInfo, docId, doc);
            slides = slidesMap.values();
        }
        Map presoInfo = new HashMap();
        presoInfo.put("masters", masterSlides);
        presoInfo.put("layouts", layouts);
        presoInfo.put("slides", slides);
        presoInfo.put("doc", doc);
        // The caller's docInfo is changed in place: its integer DOCUMENT_TYPE becomes "THEME" for
        // 3 and "PRESENTATION" otherwise. Any docInfo passed in must therefore still hold the
        // integer form.
        if (docInfo != null) {
            int docType = (int) docInfo.get("DOCUMENT_TYPE");
            String documentType = docType == 3 ? "THEME" : "PRESENTATION";
            docInfo.put("DOCUMENT_TYPE", documentType);
            presoInfo.put("docInfo", docInfo);
        }
        return presoInfo;
    }
    
    /**
     * Returns the stream that ImageNTAPI.getResizeImage gives for this image id with the value 1.
     */
    @Override
    public InputStream getImageStream(UserInfo ownerInfo, Long docId, Long imageId) throws Exception {
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        ImageNTAPI imageNTAPI = api.getImageNTAPI(ownerInfo.getResourceSpace());        
        return imageNTAPI.getResizeImage(ownerInfo, imageId, 1);
    }
    
    /**
     * Returns the stored property map for the image, looked up by document and image id in the
     * owner's space.
     */
    @Override
    public Map<String,Object> getImageInfo(UserInfo ownerInfo, Long docId, Long imageId) throws Exception {
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        ImageAPI imageAPI = api.getImageAPI(ownerInfo.getResourceSpace());
        return imageAPI.getImageInfo(ownerInfo, docId, imageId);
    }
    
    @Override
    public Map<String,Object> getCustomFileInfo(UserInfo ownerInfo, Long docId, Long fileId) throws Exception {
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        CustomFilesAPI filesApi = api.getCustomFilesAPI(ownerInfo.getResourceSpace());
        return filesApi.getCustomFileInfo(ownerInfo, docId, fileId);
    }
    
    /**
     * Lists the document's custom files of the given type as property maps taken straight from
     * CustomFilesAPI.
     */
    @Override
    public List<Map<String, Object>> getCustomFiles(UserInfo ownerInfo, Long docId, int type) throws Exception {
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        CustomFilesAPI filesApi = api.getCustomFilesAPI(ownerInfo.getResourceSpace());
        return filesApi.getCustomFiles(ownerInfo, docId, type);
    }
    
    @Override
    public InputStream getCustomXmlFileStream(UserInfo ownerInfo, Long docId, Long fileId, int type) throws Exception{
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        CustomFilesAPI filesApi = api.getCustomFilesAPI(ownerInfo.getResourceSpace());
        return filesApi.getCustomXmlFileStream(ownerInfo, docId, fileId, type);
    }
    
    /**
     * The media record is looked up by media id within the resource space alone.
     */
    @Override
    public Map<String, Object> getMediaInfo(UserInfo ownerInfo, Long docId, Long mediaId) throws Exception {
        CommonAPILookUp api = CommonAPILookUp.getInstance();
        MediaFilesAPI mediaFilesAPI = api.getMediaFilesAPI(ownerInfo.getResourceSpace());
        return mediaFilesAPI.getMediaFileInfo(ownerInfo.getResourceSpace(), mediaId);
    }

    /**
     * Returns the info records of every media file stored under this document.
     */
    @Override
    public Collection<MediaFilesInfo> getAllMediaInfo(UserInfo ownerInfo, Long docId) throws Exception {
        CommonAPILookUp api = CommonAPILookUp.getInstance();
        MediaFilesAPI mediaFilesAPI = api.getMediaFilesAPI(ownerInfo.getResourceSpace());
        return mediaFilesAPI.getMediaFileInfos(ownerInfo.getResourceSpace(), docId);
    }

    /**
     * Passes fileType before extn, the reverse of this method's parameter order.
     */
    @Override
    public InputStream getMediaFile(UserInfo ownerInfo, Long docId, Long mediaId, String extn, String fileType) throws Exception {
        CommonAPILookUp api = CommonAPILookUp.getInstance();
        MediaFilesAPI mediaFilesAPI = api.getMediaFilesAPI(ownerInfo.getResourceSpace());
        return mediaFilesAPI.getMediaFileStream(ownerInfo, docId, mediaId, fileType, extn, -1);
    }

    /**
     * Sends the table as a custom message to the owner, then as a cross-product message to the
     * four listed services. Any failure is logged at INFO and not rethrown, so a throw from the
     * first send also skips the second.
     */
    @Override
    public void sendImportMessage(String ownerId, Hashtable ht){
        try {
        	WMSUtil.sendCustomMessage(ownerId, ht);

                List list = new ArrayList();
                list.add(new WmsService("ZI"));
                list.add(new WmsService("TL")); //No I18N
                list.add(new WmsService("BS"));
                list.add(WmsService.EXPLORER);
                WMSUtil.sendCrossProductMessage(ownerId, ht, list);
                
		} catch (Exception e) {
			logger.log(Level.INFO,
					"Exception while sending wms message for import : {0} ",
					new Object[] { IOUtil.getExceptionAsString(e) });
		}
    }

    /**
     * Fetches the image through the ShowImageConversionDataAPI of the user's resource space, by
     * document and image id.
     */
    @Override
    public InputStream getWebpConvertedImage(UserInfo userInfo, Long docId, Long imageId) throws Exception {
        ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
        ShowImageConversionDataAPI showImageConversionDataAPI = showCommonAPI.getShowImageConversionDataAPI(userInfo.getResourceSpace());
        return showImageConversionDataAPI.getWebpConvertedImage(userInfo, docId, imageId);
    }
}
