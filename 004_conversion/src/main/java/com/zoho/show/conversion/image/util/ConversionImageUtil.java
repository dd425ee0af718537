/*
 * Converts TIFF or metafile images to PNG in two stages. schedulePngConversion stores the source
 * with a conversion row and queues a job keyed by the returned job id. convertToPNG, the later
 * stage, reads that source back by job id, runs convertMetaFilesToPng, writes the PNG under the
 * same image id and records width, height and size. Every store is reached through ShowCommonAPI
 * for the user's resource space, so both stages must use the same space.
 */
package com.zoho.show.conversion.image.util;

import com.adventnet.zoho.show.server.util.ImageUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.ImageAPI;
import com.zoho.show.server.db.api.PNGConversionAPI;
import com.zoho.show.server.db.api.PNGConversionNoTAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.vo.PNGConversionVO;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Turns TIFF, EMF and WMF images into PNG, either at once or through a scheduled PNG conversion
 * job (PNGConversionJobHandler).
 */
public class ConversionImageUtil {

    private static final Logger LOGGER = Logger.getLogger(ConversionImageUtil.class.getName());

    /**
     * Stores the source image with a conversion row and schedules the job that writes the PNG
     * under imageId. The row's author name is the owner's space and its additional info holds the
     * docId, as PNGConversionJobHandler reads them.
     */
    public static void schedulePngConversion(UserInfo ownerInfo, Long docId, Long imageId, String format, InputStream is) throws Exception {
        String dbSpace = ownerInfo.getResourceSpace();
        JSONObject additionalInfo = new JSONObject();
        additionalInfo.put("docId", docId);
        PNGConversionVO conversionVO = new PNGConversionVO(imageId, dbSpace, format, additionalInfo.toString());
        conversionVO.setImageFile(is);
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        // The job id from addToDB keys both the file write and the schedule, so the row must be
        // added first.
        Long jobId = api.getPNGConversionAPI(dbSpace).addToDB(ownerInfo, conversionVO);
        PNGConversionNoTAPI noTAPI = api.getPNGConversionNoTAPI(dbSpace);
        // The source is written before the job is queued, so it is stored before the job exists in
        // the schedule.
        noTAPI.writeImageFile(ownerInfo, jobId, conversionVO);
        noTAPI.addToSchedule(jobId, conversionVO);
        LOGGER.log(Level.INFO, "PNG conversion scheduled :: jobId - {0}, imageId - {1}, format - {2}", new Object[]{jobId, imageId, format});
    }

    /**
     * Converts the stored source of a conversion job and writes the PNG, its size and dimensions
     * to the image.
     */
    public static void convertToPNG(UserInfo userInfo, Long jobId, Long docId, Long imageId, String format) throws Exception {
        String dbSpace = userInfo.getResourceSpace();
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        PNGConversionAPI conversionAPI = api.getPNGConversionAPI(dbSpace);
        InputStream is = conversionAPI.getConversionVO(jobId).getImageFile();
        InputStream pngStream = convertMetaFilesToPng(userInfo, docId, imageId, is);
        // The PNG is held as bytes because it is used twice, once written and once measured.
        byte[] png = IOStreamUtils.getBytes(pngStream);
        ImageAPI imageAPI = api.getImageAPI(dbSpace);
        // writeImage returns the stored length, which is recorded below as SIZE.
        long size = imageAPI.writeImage(userInfo, docId, imageId, ImageUtil.PNG_IMAGE_EXTN, new ByteArrayInputStream(png), false);
        // A LinkedHashMap keeps WIDTH, HEIGHT and SIZE in that order and matches the cast the
        // update call takes.
        Map<String, Object> imageProp = new LinkedHashMap<String, Object>();
        Map<String, Float> imgDim = ImageUtil.getImageDimension(png);
        imageProp.put("WIDTH", imgDim.get(ImageUtil.IMAGE_WIDTH));
        imageProp.put("HEIGHT", imgDim.get(ImageUtil.IMAGE_HEIGHT));
        imageProp.put("SIZE", size);
        imageAPI.updateImageProperties(userInfo, docId, imageId, (LinkedHashMap) imageProp);
    }

    /**
     * The kind is told from the first bytes: a TIFF signature is read as TIFF, anything else as a
     * WMF or EMF metafile. Returns null when the TIFF signature check fails.
     */
    public static InputStream convertMetaFilesToPng(UserInfo ownerInfo, Long docId, Long imageId, InputStream is) throws Exception {
        BufferedInputStream bis = new BufferedInputStream(is);
        // mark lets reset rewind after the peek, so the converter reads from the first byte.
        bis.mark(ImageUtil.TIFF_CHECK_LEN);
        byte[] head = new byte[ImageUtil.TIFF_CHECK_LEN];
        // An empty or short stream reads fewer bytes (or -1), fails the length check and goes to
        // the metafile path.
        int len = bis.read(head);
        bis.reset();
        // Little-endian TIFF starts II 42 0 and big-endian TIFF starts MM 0 42; the check reads
        // four bytes, so TIFF_CHECK_LEN must be at least four.
        boolean isTiff = len == ImageUtil.TIFF_CHECK_LEN && ((head[0] == 'I' && head[1] == 'I' && head[2] == 42 && head[3] == 0)
                || (head[0] == 'M' && head[1] == 'M' && head[2] == 0 && head[3] == 42));
        byte[] png = isTiff ? ImageUtil.convertTiffToPng(bis) : ImageUtil.convertWmfToPng(bis);
        LOGGER.log(Level.INFO, "Image converted to PNG :: docId - {0}, imageId - {1}, tiff - {2}", new Object[]{docId, imageId, isTiff});
        // null comes back only when the chosen converter returns null.
        return (png != null) ? new ByteArrayInputStream(png) : null;
    }
}
