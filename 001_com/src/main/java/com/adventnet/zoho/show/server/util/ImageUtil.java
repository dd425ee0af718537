/*
 * Groups the Show server's image helpers in one static class. It converts WMF and TIFF input to
 * PNG bytes through Aspose Imaging and checks format signatures in leading bytes. It sniffs
 * content types and reads pixel dimensions through ImageIO. It also applies per-pixel colour
 * filters that change the given BufferedImage in place. Query helpers build Images selects joined
 * to ImagesSlideDocMapping or ImagesDocumentMapping, picking the table from the document type
 * ShowDocumentUtil reports, and the remaining methods build error maps, read configuration flags
 * and queue an async upload event. The lookup tables are filled once in the static initializer and
 * are read-only afterwards.
 */
package com.adventnet.zoho.show.server.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.db.events.EventHandlerLookup;
import com.adventnet.zoho.show.server.db.events.ShowEventConstants;
import com.adventnet.zoho.show.server.db.info.ImagesInfo;
import com.aspose.imaging.Image;
import com.aspose.imaging.fileformats.tiff.TiffImage;
import com.zoho.common.PictureTypeProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.exception.ErrorMessages;
import com.zoho.graphics.common.exception.ErrorObject;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.instrument.Stats;
import com.zoho.show.server.enums.ShowDocumentType;
import com.zoho.show.server.util.ShowDocumentUtil;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ImageUtil {
    private static java.util.logging.Logger logger = Logger.getLogger(ImageUtil.class.getName());
    public static final int MAX_IMAGE_SIZE = 1562624;

    public static final String IMAGE_WIDTH = "width";
    public static final String IMAGE_HEIGHT = "height";
    public static final String IMAGE_SIZE = "size";

    public static final String TYPE_LARGE = "LARGE";

    public static final double MAX_WIDTH = 960;
    public static final double MAX_HEIGHT = 720;
    public static final float MAX_DIM = 960;

    public static final int COMPRESS_NONE = 1;
    public static final int COMPRESS_FILE_SIZE = 2;
    public static final int COMPRESS_DIMENSION = 3;
    public static final int COMPRESS_BOTH = 4;

    public static final int WMF_CHECK_LEN = 6;
    public static final int EMF_CHECK_LEN = 4;
    public static final int TIFF_CHECK_LEN = 4;
    
    public static final long IMAGE_EXPIRY = 18000;
    public static final long THUMBIMAGE_EXPIRY = 45;

    public static final int IMAGE_FILE_TYPE = 0;
    private static final float IMAGE_COMPRESSION_QUALITY = 0.90f;

    public static final String THUMB_IMAGE_EXTN = "png";
    public static final String JPG_IMAGE_EXTN = "jpg";
    public static final String JPEG_IMAGE_EXTN = "jpeg";
    public static final String PNG_IMAGE_EXTN = "png";
    public static final String WEBP_IMAGE_EXTN = "webp";
    /**
     * Number of leading bytes isValidWebp inspects (indexes 0 to 11), and also the mark limit and
     * read length getImageContentType uses before calling it.
     */
    public static final int WEBP_IMAGE_READ_LIMIT = 12;
    public static final Long PARENT_IMAGE_NOT_AVAILABLE = 0L;

    public static final String IMAGE = "image";

    /**
     * THUMB1, THUMB2, THUMB4 and LARGE hold the same value, so lookups under any of these four
     * keys in thumbSizes return the same size string.
     */
    public static final String THUMB1 = "300x170";
    public static final String THUMB2 = "300x170";
    public static final String THUMB4 = "300x170";
    public static final String LARGE = "300x170";
    public static final String SMALL = "200x113";
    public static final String FONT_THUMBNAIL_LARGE = "320x180";
    public static final String FONT_THUMBNAIL_SMALL = "106x20";

    /**
     * Each of these public static collections starts out as an empty mutable instance and is
     * replaced in the static block by a Collections.unmodifiable view, so any write after class
     * initialization throws UnsupportedOperationException.
     */
    public static Map<String,String> thumbSizes = new HashMap<String,String>(); 
    public static Map<PictureTypeProtos.PictureType, String> imgFormatMap = new HashMap<PictureTypeProtos.PictureType,String>();
    public static Map<PictureTypeProtos.PictureType, String> picFormatMap = new HashMap<PictureTypeProtos.PictureType,String>();
    public static Map<String, PictureTypeProtos.PictureType> picFormatRevMap = new HashMap<String, PictureTypeProtos.PictureType>();
    public static List<String> showImageFormats = new ArrayList<String>();

    /* Default image timestamp, for Images with no timstamp. */
    public static final long CREATE_IMAGE_TIME_STAMP=0L;

    /**
     * Parallel arrays: entry i of thumbWidthArr and thumbHeightArr repeats the numbers written in
     * entry i of thumbTypesArr, e.g. index 4 is "200x113" with width 200 and height 113.
     */
    public static String[] thumbTypesArr;
    public static Integer[] thumbWidthArr;
    public static Integer[] thumbHeightArr;

    static
    {
        // Each table is filled in a local collection and published only as a read-only wrapper, so
        // the public field never exposes a writable reference.
        Map<String, String> _thumbSizes = new HashMap<String,String>();

        _thumbSizes.put("THUMB1",THUMB1);
        _thumbSizes.put("THUMB2",THUMB2);
        _thumbSizes.put("THUMB4",THUMB4);
        _thumbSizes.put("LARGE",LARGE);
        _thumbSizes.put("SMALL",SMALL);
        _thumbSizes.put("FONT_THUMBNAIL_LARGE",FONT_THUMBNAIL_LARGE);
        _thumbSizes.put("FONT_THUMBNAIL_SMALL",FONT_THUMBNAIL_SMALL);
        thumbSizes = Collections.unmodifiableMap(_thumbSizes);

        // Extensions are stored in lower case, and List.contains is case sensitive, so callers
        // must lower-case an extension before testing it against this list.
        List<String> _showImageFormats = new ArrayList<String>();
        _showImageFormats.add("png");
        _showImageFormats.add("jpg");
        _showImageFormats.add("jpeg");
        _showImageFormats.add("gif");
        _showImageFormats.add("wmf");
        _showImageFormats.add("emf");
        _showImageFormats.add("tiff");
        _showImageFormats.add("tif");
        _showImageFormats.add("webp");
        showImageFormats = Collections.unmodifiableList(_showImageFormats);
        
        // imgFormatMap covers five picture types, while picFormatMap below adds JPG, WMF, SVG and
        // WEBP on top of the same five.
        Map<PictureTypeProtos.PictureType,String> _imgFormatMap = new HashMap<PictureTypeProtos.PictureType,String>();
        _imgFormatMap.put(PictureTypeProtos.PictureType.JPEG,"jpeg");
        _imgFormatMap.put(PictureTypeProtos.PictureType.GIF,"gif");
        _imgFormatMap.put(PictureTypeProtos.PictureType.PNG,"png");
        _imgFormatMap.put(PictureTypeProtos.PictureType.BMP,"bmp");
        _imgFormatMap.put(PictureTypeProtos.PictureType.TIFF,"tiff");
        imgFormatMap = Collections.unmodifiableMap(_imgFormatMap);


        Map<PictureTypeProtos.PictureType, String> _picFormatMap = new HashMap<PictureTypeProtos.PictureType, String>();
        _picFormatMap.put(PictureTypeProtos.PictureType.JPG, "jpg");
        _picFormatMap.put(PictureTypeProtos.PictureType.JPEG,"jpeg");
        _picFormatMap.put(PictureTypeProtos.PictureType.GIF,"gif");
        _picFormatMap.put(PictureTypeProtos.PictureType.PNG,"png");
        _picFormatMap.put(PictureTypeProtos.PictureType.BMP,"bmp");
        _picFormatMap.put(PictureTypeProtos.PictureType.TIFF,"tiff");
        _picFormatMap.put(PictureTypeProtos.PictureType.WMF,"wmf");
        _picFormatMap.put(PictureTypeProtos.PictureType.SVG,"svg");
        _picFormatMap.put(PictureTypeProtos.PictureType.WEBP,WEBP_IMAGE_EXTN);
        picFormatMap = Collections.unmodifiableMap(_picFormatMap);

        // Built by inverting picFormatMap; its nine extension strings are all distinct, so no
        // entry overwrites another, and "jpg" maps back to JPG while "jpeg" maps back to JPEG.
        Map<String, PictureTypeProtos.PictureType> _picFormatRevMap = new HashMap<String, PictureTypeProtos.PictureType>();
        Set<Map.Entry<PictureTypeProtos.PictureType,String>> set = picFormatMap.entrySet();
        Iterator<Map.Entry<PictureTypeProtos.PictureType,String>> iter = set.iterator();
        while(iter.hasNext())
        {
            Map.Entry<PictureTypeProtos.PictureType, String> entry =  (Map.Entry)iter.next();
            _picFormatRevMap.put(entry.getValue(), entry.getKey());
        }
        picFormatRevMap = Collections.unmodifiableMap(_picFormatRevMap);

        // Only the five thumbnail sizes are listed here; the two font thumbnail sizes in
        // thumbSizes have no entry in these arrays.
        thumbTypesArr = new String[]{THUMB1, THUMB2, THUMB4, LARGE, SMALL};
        thumbWidthArr = new Integer[]{300, 300, 300, 300, 200};
        thumbHeightArr = new Integer[]{170, 170, 170, 170, 113};
    }

    /**
     * Rasterizes a metafile stream to PNG bytes through Aspose Imaging, painting on a white-smoke
     * background so transparent areas come out opaque. The caller keeps ownership of the input
     * stream, which is not closed here.
     */
    public static byte[] convertWmfToPng(InputStream is) throws Exception{
        byte toRet[] = null;
        ByteArrayOutputStream os = null;
        com.aspose.imaging.Image image = null;
        try {
            os = new ByteArrayOutputStream();
            image = com.aspose.imaging.Image.load(is);
            com.aspose.imaging.imageoptions.WmfRasterizationOptions rasterizationOptions = new com.aspose.imaging.imageoptions.WmfRasterizationOptions();
            rasterizationOptions.setBackgroundColor(com.aspose.imaging.Color.getWhiteSmoke());
            // The rasterization page takes the source image's own width and height, so the PNG
            // keeps the metafile's reported size.
            rasterizationOptions.setPageWidth(image.getWidth());
            rasterizationOptions.setPageHeight(image.getHeight());

            com.aspose.imaging.imageoptions.PngOptions pngOptions = new com.aspose.imaging.imageoptions.PngOptions();
            pngOptions.setVectorRasterizationOptions(rasterizationOptions);
            image.save(os, pngOptions);
            toRet = os.toByteArray();
        }catch (Exception e) {
            logger.log(Level.SEVERE,"Exception in converting WMF to PNG : {0} ",new String[]{IOUtil.getExceptionAsString(e)});
            Stats.increment("InvalidWMF", 1);
            throw e;
        }finally{
            // image is still null when Image.load itself threw, so the guard avoids a
            // NullPointerException while cleaning up.
            if (image != null) {
                image.close();
            }
            os.close();
        }
        return toRet;
    }

    /**
     * Compares the first EMF_CHECK_LEN bytes with a fixed four-byte pattern and returns true only
     * when all four match. An array shorter than the bytes compared raises
     * ArrayIndexOutOfBoundsException.
     */
    private static boolean isValidEmf(byte barr[]) throws Exception
    {
        byte checkArr[] = {1,0,0,0};
        boolean isValid = false;
        for(int j=0;j<EMF_CHECK_LEN;j++)
        {
            if(barr[j]!= checkArr[j])
            {
                isValid = false;
                break;
            }
            isValid = true;
        }
        return isValid;
    }
    
    /**
     * Converts a TIFF stream to PNG bytes. It returns null, not an exception, when the leading
     * bytes fail isValidTiff, so callers must handle both a null result and a thrown exception.
     */
    public static byte[] convertTiffToPng(InputStream is) throws Exception{
        byte toRet[] = null;
        ByteArrayOutputStream os = null;
        com.aspose.imaging.fileformats.tiff.TiffImage tImage = null;
        try {
            PushbackInputStream pbStream = new PushbackInputStream(is, TIFF_CHECK_LEN);
            // Reads the first TIFF_CHECK_LEN bytes for the signature test before Aspose is given
            // the stream.
            byte barr[] = IOStreamUtils.getBytes(pbStream, TIFF_CHECK_LEN);
            if(!isValidTiff(barr))
            {
                logger.log(Level.INFO, "Invalid TIFF file ");
                Stats.increment("InvalidTIFF", 1);
                // The rejection is logged at INFO level and counted as InvalidTIFF, and no
                // exception is raised.
                return null;
            }
            barr = null;
            // If Aspose recognizes the data as some other format, the cast fails with
            // ClassCastException, which the catch below logs and rethrows.
            tImage = (TiffImage)Image.load(pbStream);
            os = new ByteArrayOutputStream();
            com.aspose.imaging.imageoptions.PngOptions options = new com.aspose.imaging.imageoptions.PngOptions();
            tImage.save(os,options);
            os.flush();
            toRet = os.toByteArray();
            // Closing and clearing tImage here keeps the finally block from closing the same image
            // a second time.
            tImage.close();
            tImage = null;
        }catch (Exception e) {
            logger.log(Level.SEVERE,"Exception in converting TIFF to PNG : {0} ",new String[]{IOUtil.getExceptionAsString(e)});
            throw e;
        }finally{
            try{
                if(tImage != null){
                    tImage.close();
                }
                if(os != null){
                    os.close();
                }
            }catch (Exception e) {
                logger.log(Level.INFO, "Exception: {0} ",new String[]{IOUtil.getExceptionAsString(e)});
                throw e;
            }
        }
        return toRet;
    }

    /**
     * Tries up to four fixed signatures in turn, and each later block runs only when every earlier
     * one failed. The last signature compares only three bytes, so the fourth byte is ignored for
     * it. Comparisons stop at the first mismatch, so an array too short for the bytes actually
     * compared throws ArrayIndexOutOfBoundsException.
     */
    private static boolean isValidTiff(byte barr[]) throws Exception
    {
        boolean isValid = false;
        byte checkArr[] = {73, 73, 42, 0};
        for(int j=0;j<TIFF_CHECK_LEN;j++)
        {
            if(barr[j]!= checkArr[j])
            {
                isValid = false;
                break;
            }
            isValid = true;
        }
        if(!isValid)
        {
            checkArr = new byte[]{77,77,0,42};
            for(int j=0;j<TIFF_CHECK_LEN;j++)
            {
                if(barr[j]!= checkArr[j])
                {
                    isValid = false;
                    break;
                }
                isValid = true;
            }
        }
        if(!isValid)
        {
            checkArr = new byte[]{77,77,0,43};
            for(int j=0;j<TIFF_CHECK_LEN;j++)
            {
                if(barr[j]!= checkArr[j])
                {
                    isValid = false;
                    break;
                }
                isValid = true;
            }
        }
        if(!isValid)
        {
            // Only indexes 0 to 2 are compared for this pattern.
            checkArr = new byte[]{73, 32, 73};
            for(int j=0;j<3;j++)
            {
                if(barr[j]!= checkArr[j])
                {
                    isValid = false;
                    break;
                }
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Convenience overload that always closes the stream after sniffing it.
     */
    public static String getImageContentType(BufferedInputStream bis, String imageName) throws Exception {
        return getImageContentType(bis, imageName, true);
    }


    /**
     * Resolution order: sniff the stream bytes, then fall back to a lookup from the file name,
     * then run a WebP signature check when the result is not an image type. Any exception along
     * the way, including a null type reaching contains, ends in the name-based lookup.
     */
    public static String getImageContentType(BufferedInputStream bis, String imageName, boolean isCloseStream) {
        String contentType = null;
        try {
            contentType = getContentType(bis, isCloseStream);
            if (contentType == null) {
                // URLConnection returns null for byte patterns it does not recognize, so the file
                // name decides the type in that case.
                contentType = IOStreamUtils.getImageContentType(imageName);
            }
            if (!contentType.contains("image/")) {
                logger.log(Level.INFO, "invalid image type : {0}", new String[] {contentType});
                // Rewinds to the position the earlier sniff started from. If getContentType
                // already closed the stream because isCloseStream was true, reset throws and the
                // catch block returns the name-based type.
                bis.reset();
                bis.mark(WEBP_IMAGE_READ_LIMIT);
                byte[] bArr = new byte[WEBP_IMAGE_READ_LIMIT];
                // No reset follows this read, so after this branch the stream sits past the bytes
                // just read.
                bis.read(bArr, 0, WEBP_IMAGE_READ_LIMIT);
                boolean isValidWebP = isValidWebp(bArr);
                if (isValidWebP) {
                    contentType = "image/webp";                    
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in guessing content type for {0}, so reverting to old method", new String[]{imageName});
            contentType = IOStreamUtils.getImageContentType(imageName);
        }
        return contentType;
    }

    /**
     * Sniffs the MIME type from the stream's leading bytes.
     * URLConnection.guessContentTypeFromStream needs mark support, which BufferedInputStream
     * provides, and rewinds after peeking.
     */
    public static String getContentType(BufferedInputStream bis, boolean isCloseStream) throws Exception {
        String contentType;
        try {
            contentType = URLConnection.guessContentTypeFromStream(bis);
            if (contentType != null) {
                // Normalizes the subtype, e.g. "image/jpg" becomes "image/jpeg"; replaceAll treats
                // "jpg" as a regex, which here matches only the literal text.
                if (contentType.contains("jpg")) {
                    contentType = contentType.replaceAll("jpg", "jpeg");
                }
            }

        }catch (Exception e) {
            throw e;
        }finally{
            // The stream is closed only when asked, and this runs whether sniffing succeeded or
            // threw, so a caller that still needs the data must pass false.
            try{
                if(bis != null && isCloseStream) {
                    bis.close();
                }
            }catch (Exception e) {
                logger.log(Level.SEVERE,"Exception while closing stream in getContentType: {0} ",new String[]{IOUtil.getExceptionAsString(e)});
                throw e;
            }
        }
        return contentType;
    }

    /**
     * Sets every pixel's alpha to one value taken from a percentage and keeps its colour channels.
     * The given image is changed in place and the same instance is returned.
     */
    public static BufferedImage setTransparency(BufferedImage img,int alpha )
    {
        for(int i=0;i<img.getWidth();i++)
        {
            for(int j=0;j<img.getHeight();j++)
            {
                int RGB = img.getRGB(i, j);
                int blue = RGB & 0xff;
                int green = (RGB & 0xff00) >> 8;
                int red = (RGB & 0xff0000) >> 16;
                int a = (RGB & 0xff000000) >> 24;

                // alpha is read as a percentage, e.g. 50 gives Math.round(127.5) = 128 and 100
                // gives 255. The value is masked to 8 bits below, so 120 gives 306 & 0xff = 50.
                int new_a = Math.round((255*alpha)/100.0f);
                int newRGB = ((new_a & 0xff) << 24) |
                        ((red & 0xff) << 16) |
                        ((green & 0xff) << 8)  |
                        (blue & 0xff);

                img.setRGB(i, j, newRGB);

            }
        }
        return img;

    }

    /**
     * Replaces each pixel's HSL lightness with one fixed value while keeping its hue, saturation
     * and alpha. The image is changed in place.
     */
    public static BufferedImage setBrightness(BufferedImage img, int brightness)
    {
        for(int i=0;i<img.getWidth();i++)
        {
            for(int j=0;j<img.getHeight();j++)
            {
                int RGB = img.getRGB(i, j);
                int blue = RGB & 0xff;
                int green = (RGB & 0xff00) >> 8;
                int red = (RGB & 0xff0000) >> 16;
                int a = (RGB & 0xff000000) >> 24;

                int rgb[] = new int[]{red,green,blue};
                int [] hsl = ColorUtils.RGBToHSL(rgb);
                // brightness is used as given, so it must be on the same scale ColorUtils uses for
                // index 2 of the HSL array.
                hsl[2] = brightness;
                rgb=ColorUtils.HSLToRGB(hsl);
                red = rgb[0];
                green = rgb[1];
                blue = rgb[2];

                // The alpha extracted above is sign-extended by the signed shift, but masking with
                // 0xff restores the original 8-bit value, so transparency is preserved.
                int newRGB = ((a & 0xff) << 24) |
                        ((red & 0xff) << 16) |
                        ((green & 0xff) << 8)  |
                        (blue & 0xff);

                img.setRGB(i, j, newRGB);

            }
        }

        return img;
    }

    /**
     * Maps each pixel's mean RGB through a contrast lookup table and writes the result as its HSL
     * lightness, keeping hue, saturation and alpha. The image is changed in place.
     */
    public static BufferedImage setContrast(BufferedImage img, float contrast)
    {
        int lut[] = new int[256];



        // The table stretches or squeezes values around the midpoint. With contrast 1 every k maps
        // to itself; with contrast 0.5, k=255 gives (1-0.5)*0.5+0.5 = 0.75, so round(191.25) =
        // 191, and k=0 gives round(63.75) = 64.
        for (int k = 0; k < 256; k++) {
            float t = (float) k / 255.0f;
            t = (t - 0.5f) * contrast+0.5f;
            lut[k] = Math.round(255 * t);
        }

        for(int i=0;i<img.getWidth();i++)
        {
            for(int j=0;j<img.getHeight();j++)
            {
                int RGB = img.getRGB(i, j);
                int blue = RGB & 0xff;
                int green = (RGB & 0xff00) >> 8;
                int red = (RGB & 0xff0000) >> 16;
                int a = (RGB & 0xff000000) >> 24;

                int rgb[]=new int[]{red,green,blue};
                // The integer mean of three 0 to 255 channels is at most 765/3 = 255, so the index
                // always falls inside the 256-entry table.
                int bIndex = (red + green + blue) / 3;
                int brightness  = lut[bIndex];
                //contrast to be applied on hsl colors

                int [] hsl=ColorUtils.RGBToHSL(rgb);
                // The table output replaces lightness outright rather than being blended with it.
                hsl[2]=brightness;
                rgb=ColorUtils.HSLToRGB(hsl);
                red = rgb[0];
                green = rgb[1];
                blue = rgb[2];


                int newRGB = ((a & 0xff) << 24) |
                        ((red & 0xff) << 16) |
                        ((green & 0xff) << 8)  |
                        (blue & 0xff);

                img.setRGB(i, j, newRGB);


            }
        }

        return img;
    }

    /**
     * Thresholds each pixel to pure white or pure black by its unweighted channel mean and keeps
     * alpha. For example (200,100,30) has mean 110, which turns black at level 128.
     */
    public static BufferedImage applyBilevel(BufferedImage img, int level)
    {
        for(int i=0;i<img.getWidth();i++)
        {
            for(int j=0;j<img.getHeight();j++)
            {
                int RGB = img.getRGB(i, j);
                int blue = RGB & 0xff;
                int green = (RGB & 0xff00) >> 8;
                int red = (RGB & 0xff0000) >> 16;
                int a = (RGB & 0xff000000) >> 24;

                int brightness  = (red + green + blue) / 3;

                // The comparison is strict, so a pixel whose mean equals level becomes black.
                if(brightness > level)
                {
                    red = 255;
                    green = 255;
                    blue = 255;
                }
                else
                {
                    red = 0;
                    green = 0;
                    blue = 0;
                }


                int newRGB = ((a & 0xff) << 24) |
                        ((red & 0xff) << 16) |
                        ((green & 0xff) << 8)  |
                        (blue & 0xff);


                img.setRGB(i, j, newRGB);
            }
        }

        return img;
    }

    /**
     * Sets all three channels to their integer mean without weighting, e.g. (10,20,31) becomes
     * 61/3 = 20 in each channel. Alpha is kept and the image is changed in place.
     */
    public static BufferedImage applyGrayScale(BufferedImage img)
    {
        for(int i=0;i<img.getWidth();i++)
        {
            for(int j=0;j<img.getHeight();j++)
            {
                int RGB = img.getRGB(i, j);
                int blue = RGB & 0xff;
                int green = (RGB & 0xff00) >> 8;
                int red = (RGB & 0xff0000) >> 16;
                int a = (RGB & 0xff000000) >> 24;

                int brightness  = (red + green + blue) / 3;

                blue = green = red = brightness;
                int newRGB = ((a & 0xff) << 24) |
                        ((red & 0xff) << 16) |
                        ((green & 0xff) << 8)  |
                        (blue & 0xff);


                img.setRGB(i, j, newRGB);
            }
        }

        return img;
    }

    /**
     * Maps each pixel's brightness onto a straight colour ramp from clr1 (darkest) to clr2
     * (brightest) and keeps alpha. Both arrays need at least three entries, red, green and blue,
     * and the image is changed in place.
     */
    public static BufferedImage applyDuotone(BufferedImage img, int[] clr1, int[] clr2)
    {
        List list = new ArrayList();
        // Precomputes 256 interpolated colours, one for each possible mean brightness, so the
        // pixel loop only does a table lookup.
        for (int k = 0; k < 256; k++) {

            ArrayList list1 = new ArrayList();
            float t = (float) k / 255.0f;

            float val1 = clr1[0]+t*(clr2[0]-clr1[0]);
            float val2 = clr1[1]+t*(clr2[1]-clr1[1]);
            float val3 = clr1[2]+t*(clr2[2]-clr1[2]);


            list1.add(val1);
            list1.add(val2);
            list1.add(val3);

            list.add((List) list1);

        }


        for(int i=0;i<img.getWidth();i++)
        {
            for(int j=0;j<img.getHeight();j++)
            {
                int RGB = img.getRGB(i, j);
                int blue = RGB & 0xff;
                int green = (RGB & 0xff00) >> 8;
                int red = (RGB & 0xff0000) >> 16;
                int a = (RGB & 0xff000000) >> 24;

                // The integer mean lies between 0 and 255, matching the table's indexes.
                int brightness  = (red + green + blue) / 3;

                List ls = (List) list.get(brightness);
                Float f1 = (Float)ls.get(0);
                Float f2 = (Float)ls.get(1);
                Float f3 = (Float)ls.get(2);

                float r = f1.floatValue();
                float g = f2.floatValue();
                float b = f3.floatValue();


                // Casting truncates, e.g. clr1 (0,0,0), clr2 (255,128,0) and brightness 51 give
                // t=0.2 and (51, 25.6, 0), which becomes (51, 25, 0).
                red = (int)r;
                green = (int)g;
                blue = (int)b;


                int newRGB = ((a & 0xff) << 24) |
                        ((red & 0xff) << 16) |
                        ((green & 0xff) << 8)  |
                        (blue & 0xff);


                img.setRGB(i, j, newRGB);
            }
        }


        return img;
    }

    /**
     * Reads width and height from the image header through the first ImageIO reader that accepts
     * the stream, without decoding the pixels. The map is empty when no reader matches or reading
     * fails, because exceptions are logged and not rethrown.
     */
    public static Map<String, Float> getImageDimension(InputStream is, boolean closeStream) throws Exception{
        Map<String,Float> imageDim = new HashMap<String,Float>();
        try {
            ImageInputStream in = ImageIO.createImageInputStream(is);
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (readers.hasNext()) {
                // pick the first available ImageReader
                ImageReader reader = readers.next();
                reader.setInput(in);
                // Only the first image (index 0) is measured, so multi-frame files report their
                // first frame.
                imageDim.put(IMAGE_WIDTH, (float)reader.getWidth(0));
                imageDim.put(IMAGE_HEIGHT, (float)reader.getHeight(0));
            }
        }catch (Exception e) {
            logger.log(Level.SEVERE,"Exception while getting ImageDimension : {0} ",new String[]{IOUtil.getExceptionAsString(e)});
        }finally{
            // The caller's stream is closed only on request, and a failure while closing is logged
            // and swallowed.
            if (closeStream) {
                try{
                    is.close();
                }catch (Exception e) {
                    logger.log(Level.SEVERE,"Exception while closing stream : {0} ",new String[]{IOUtil.getExceptionAsString(e)});
                }
            }
        }
        return imageDim;
    }

    /**
     * Byte-array version: it first tries a full ImageIO decode and, if decoding fails with
     * IIOException, falls back to reading only the header through a reader. The map has both keys
     * or neither, and it is empty when no size could be read.
     */
    public static Map<String, Float> getImageDimension(byte bArr[]) throws Exception{
        Map<String,Float> imageDim = new HashMap<String,Float>();
        Float imgWidth = null;
        Float imgHeight = null;
        try{
            ImageInputStream stream = null;
            ImageReader reader = null;
            BufferedImage img = null;
            try {
                // setUseCache(false) is a process-wide ImageIO setting, so it also stops disk
                // caching for every later ImageIO call in the JVM.
                ImageIO.setUseCache(false);
                img = ImageIO.read(new ByteArrayInputStream(bArr));
                // ImageIO.read returns null when no registered reader recognizes the bytes, which
                // leaves both sizes null and the result empty.
                if(img != null){
                    imgWidth = (float)img.getWidth();
                    imgHeight = (float)img.getHeight();
                }
            } catch (IIOException e) {
                logger.log(Level.INFO, "Exception: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
                stream = ImageIO.createImageInputStream(new ByteArrayInputStream(bArr));
                // When no reader exists, next() throws NoSuchElementException, which the outer
                // catch logs, leaving the map empty.
                reader = ImageIO.getImageReaders(stream).next();
                reader.setInput(stream);
                imgWidth = (float)reader.getWidth(0);
                imgHeight = (float)reader.getHeight(0);

            } finally {
                img = null;
                if (reader != null) {
                    reader.dispose();
                }
                if (stream != null) {
                    stream.close();
                }
            }
        }catch(Exception wmferr) {
            logger.log(Level.INFO, "Exception: {0} ",new Object[]{IOUtil.getExceptionAsString(wmferr)});
        }
        if(imgWidth != null && imgHeight != null) {
            imageDim.put(IMAGE_WIDTH, imgWidth);
            imageDim.put(IMAGE_HEIGHT, imgHeight);
        }
        return imageDim;
    }
    /**
     * Tests the extension against the pipe-separated SupportedImageFormat property. Matching is
     * exact and case sensitive, so "PNG" fails against a list containing "png".
     */
    public static boolean isImageExtn(String extn){
        boolean isImageExtn = Boolean.FALSE;
        String supportedExtnStr = ConfigurationUtil.getProperty("SupportedImageFormat");
        // The pipe is escaped because String.split takes a regular expression.
        List supportedExtnList = Arrays.asList(supportedExtnStr.split("\\|"));
        if (supportedExtnList.contains(extn)) {
            isImageExtn = Boolean.TRUE;
        }
        return isImageExtn;
    }

    /**
     * Checks two fixed four-byte signatures, at indexes 0 to 3 and 8 to 11; bytes 4 to 7 are not
     * examined. The array must hold at least WEBP_IMAGE_READ_LIMIT bytes once the first check
     * passes.
     */
    public static boolean isValidWebp(byte byteArray[]) {
        boolean isValidWebp = false;
        byte checkArray[] = {82, 73, 70, 70};  //  checking for first four bytes 
        for (int i = 0 ; i <= 3 ; i++) {
            if (checkArray[i] != byteArray[i]) {
                isValidWebp = false;
                break;
            }
            isValidWebp = true;
        }
        // The second loop's condition includes isValidWebp, so it runs only when the first four
        // bytes matched.
        checkArray = new byte[] {87, 69, 66, 80};  // checking bytes 8 to 11
        int j = 8;
        for (int i = 0 ; isValidWebp && i <= 3 && j <= 11 ; i++, j++) {
            if (checkArray[i] != byteArray[j]) {
                isValidWebp = false;
                break;
            }
            isValidWebp = true;
        }
        return isValidWebp;
    }

    /**
     * WebP is enabled when the global flag is on or the owner's org id appears in
     * WEBP_ENABLED_ORGS. Any exception, including one from reading userInfo, turns into false.
     */
    public static boolean isWebpEnabled(UserInfo userInfo) { 
        try {
            // The flag defaults to true when the property is unset, so the org list only matters
            // once the flag is set to false.
            boolean isWebpEnabled = Configuration.getBoolean("IS_WEBP_ENABLED", true);
            String webpEnabledOrgs = Configuration.getString("WEBP_ENABLED_ORGS");
            // Membership is a plain substring test on the configured string, and no delimiter is
            // parsed.
            boolean isWebpEnabledOrg = webpEnabledOrgs != null ? webpEnabledOrgs.contains(userInfo.getOwnerOrgId()) : false;
            logger.log(Level.INFO, "isWebpEnabled : {0} isWebpEnabledOrg : {1}", new String[]{String.valueOf(isWebpEnabled), String.valueOf(isWebpEnabledOrg)});
            if (isWebpEnabled || isWebpEnabledOrg) {
                return true;
            } 
            else {
                return false;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while checking isWebpEnabled , Exception : {0}", new String[]{IOUtil.getExceptionAsString(e)});
            return false;
        }
    }

    /**
     * Prefers the extension parsed from IMAGE_NAME and uses the stored IMAGE_EXTENSION column only
     * when the name has no extension, e.g. "pic.png" with a stored "jpg" gives "png".
     */
    public static String getImageExtn(ImagesInfo imageInfo) {
        String imageName = (String)imageInfo.get("IMAGE_NAME");
        String imgExtnFromName = IOStreamUtils.getFileExtn(imageName);
        String imgExtn = (String) imageInfo.get("IMAGE_EXTENSION");
        logger.log(Level.INFO, " imageName : {0} imgExtnFromName : {1} imgExtn : {2}", new String[]{imageName, imgExtnFromName, imgExtn});
        return imgExtnFromName == null ? imgExtn : imgExtnFromName ;
    }

    public static boolean isValidDimension(ImagesInfo imagesInfo) {
        return isValidDimension((Float)imagesInfo.get("WIDTH"), (Float)imagesInfo.get("HEIGHT"));
    }
    /**
     * Only null checks are made, so zero or negative sizes still count as valid.
     */
    public static boolean isValidDimension(Float width,Float height) {
        if(width !=null && height != null) {
            return true;
        }
        return false;
    }
    public static boolean isValidSize(ImagesInfo imagesInfo) {
        return isValidSize((Long)imagesInfo.get("SIZE"));
    }
    /**
     * A size of zero still passes; only a missing value fails.
     */
    public static boolean isValidSize(Long size) {
        if(size != null) return true;
        return false;
    }

    /**
     * Builds a select for a single image by id. When docId is given, it adds the mapping table
     * matching the document's type through a left join and filters on that document as well.
     */
    public static SelectQuery getImageQuery(UserInfo userInfo, Long docId, Long imageId) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("Images"));
        query.addSelectColumn(Column.getColumn("Images", "*"));
        /**
         * Pass the doc Id, if the docId is not null fetch the result using join othwerise return the result
         */
        if(docId != null) {
            // The document type is looked up here to pick the join, and getImageCriteria looks it
            // up again, so the two must agree for the criteria's column to belong to the joined
            // table.
            int docType = ShowDocumentUtil.getShowDocumentType(userInfo, docId);
            if(docType == (ShowDocumentType.SLIDE_DOCUMENT).getResourceType()) {
                query.addSelectColumn(Column.getColumn("ImagesSlideDocMapping", "*"));
                query.addJoin(getImagesDocJoin(docType));
            } else {
                query.addSelectColumn(Column.getColumn("ImagesDocumentMapping", "*"));

                query.addJoin(getImagesDocJoin(docType));
            }
        }
        // When docId is null, the criteria touch only Images, which matches the query having no
        // join.
        query.setCriteria(getImageCriteria(userInfo, docId,imageId));
        return query;
    }

    /**
     * Returns Images join with docId mapping table
     */
    public static Join getImagesDocJoin(int docType) throws Exception {
        Join join = null;
        // criteria comparator 0 is equal, join type 1 is left join
        if(docType== (ShowDocumentType.SLIDE_DOCUMENT).getResourceType()){
            // Slide documents link images through ImagesSlideDocMapping.
            Criteria cri = new Criteria(Column.getColumn("Images", "IMAGE_ID"), Column.getColumn("ImagesSlideDocMapping", "IMAGE_ID"), 0);
            join = new Join("Images", "ImagesSlideDocMapping", cri, 1);
        }else{
            // Every type other than a slide document falls through to ImagesDocumentMapping.
            Criteria cri = new Criteria(Column.getColumn("Images", "IMAGE_ID"), Column.getColumn("ImagesDocumentMapping", "IMAGE_ID"), 0);
            join = new Join("Images", "ImagesDocumentMapping", cri, 1);
        }
        return join;
    }

    /**
     * get criteria matching the image id and, if given, the doc id
     */
    public static Criteria getImageCriteria(UserInfo userInfo, Long docId, Long imageId) throws Exception {
        // Comparator 0 is equality, so this matches the single image id given.
        Criteria cri = new Criteria(Column.getColumn("Images", "IMAGE_ID"), imageId, 0);
        // The document filter is added only with a docId; its column comes from the same mapping
        // table getImagesDocJoin chooses for that type.
        if(docId != null) {
            int docType = ShowDocumentUtil.getShowDocumentType(userInfo, docId);
            if(docType== (ShowDocumentType.SLIDE_DOCUMENT).getResourceType()){
                cri = cri.and(new Criteria(Column.getColumn("ImagesSlideDocMapping", "SLIDE_DOCUMENT_ID"), docId, 0));
            } else {
                cri = cri.and(new Criteria(Column.getColumn("ImagesDocumentMapping", "DOCUMENT_ID"), docId, 0));
            }
        }
        return cri;
    }
    /**
     * Returns Images info as map with doc id add to the image's DOCUMENT_ID or SLIDE_DOCUMENT_ID field
     */
    public static ImagesInfo getImagesInfo(UserInfo userInfo , Row row , Long docId) throws Exception{
        //Convert the row as map
        ImagesInfo info = (ImagesInfo)QueryUtil.getRowAsMap(row);
        // No map can be built from the row, so there is nothing to fill in and null is passed
        // back.
        if(info==null)
            return null;
        //Get the type of doc id
        int docType = ShowDocumentUtil.getShowDocumentType(userInfo, docId);
        //Check if DOCUMENT_ID or SLIDE_DOCUMENT_ID is already present
        Long actualDocId = null;
        // With a left join the mapping columns can be null when no mapping row exists, which is
        // why the field is read before being filled in.
        if(docType == (ShowDocumentType.SLIDE_DOCUMENT).getResourceType()) {
            actualDocId = (Long) info.get("SLIDE_DOCUMENT_ID");
        } else {
            actualDocId = (Long) info.get("DOCUMENT_ID");
        }

        // If actualDocId is null, then add the docId from the arguments
        if (actualDocId == null) {
            // A value already present in the row is never overwritten; only a missing one takes
            // the caller's docId.
            actualDocId = docId;

            if(docType == (ShowDocumentType.SLIDE_DOCUMENT).getResourceType()) {
                info.put("SLIDE_DOCUMENT_ID", actualDocId);
            } else {
                info.put("DOCUMENT_ID", actualDocId);
            }
        }
        return info;
    }

    /**
     * return the select query for fetching the images of a document
     */
    public static SelectQuery getImageQuery(UserInfo userInfo, Long docId, Criteria criteria) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("Images"));
        query.addSelectColumn(Column.getColumn("Images", "*"));
        // Unlike the single-image overload, this version always resolves the document type, so
        // docId is expected to be present here.
        int docType = ShowDocumentUtil.getShowDocumentType(userInfo, docId);
        if(docType == (ShowDocumentType.SLIDE_DOCUMENT).getResourceType()) {
            query.addSelectColumn(Column.getColumn("ImagesSlideDocMapping", "*"));
        } else {
            query.addSelectColumn(Column.getColumn("ImagesDocumentMapping", "*"));
        }
        // Scopes the rows to the user's resource space and the document, and ANDs in any extra
        // caller criteria, e.g. a filter on image type.
        Criteria cri = getImagesCriteria(userInfo, docId);
        if(criteria != null)
            cri = cri.and(criteria);
        query.setCriteria(cri);
        // The join is added after the criteria are set; both name the same mapping table, because
        // both take docType from the same lookup.
        query.addJoin(getImagesDocJoin(docType));
        return query;
    }

    /**
     * Restricts Images to rows whose AUTHOR_NAME equals the user's resource space, and adds the
     * document filter on the mapping table for that document type when a docId is given.
     */
    public static Criteria getImagesCriteria(UserInfo userInfo, Long docId) throws Exception {
        Criteria cri = new Criteria(Column.getColumn("Images", "AUTHOR_NAME"), userInfo.getResourceSpace(), 0);
        if(docId != null) {
            int docType = ShowDocumentUtil.getShowDocumentType(userInfo, docId);
            if(docType== (ShowDocumentType.SLIDE_DOCUMENT).getResourceType()){
                cri = cri.and(new Criteria(Column.getColumn("ImagesSlideDocMapping", "SLIDE_DOCUMENT_ID"), docId, 0));
            } else {
                cri = cri.and(new Criteria(Column.getColumn("ImagesDocumentMapping", "DOCUMENT_ID"), docId, 0));
            }
        }
        return cri;
    }

    /**
     *
     * @param resourceSpace Show User DB Space
     * @param documentId Show Document ID
     * @param inputStream InputStream
     * @param imageName Image File Name
     * @return true if the image content type is allowed else false
     */
    public static boolean validateImageContentType(String resourceSpace, Long documentId, BufferedInputStream inputStream, String imageName) {
        // false keeps the stream open so the caller can still read the upload after validation.
        String contentType = ImageUtil.getImageContentType(inputStream, imageName, false);
        logger.log(Level.INFO, "ContentType of the image. dbSpace : {0} docId : {1} contentType : {2}", new String[]{resourceSpace, String.valueOf(documentId), contentType});
        // The allowed-type decision belongs to ContentTypeUtil; a null content type from the
        // fallback is passed through to it unchanged.
        return ContentTypeUtil.isAllowedImageType(contentType);
    }

    /**
     *
     * @param dbSpace Show User DB Space
     * @param documentId Show Document ID
     * @return respMap
     */
    public static HashMap<String, Object> getErrorResponseForInvalidContentType(String dbSpace, Long documentId) {
        // The map carries a short message, the numeric code, and the user-facing text registered
        // for that code in ErrorMessages.errorMsgs.
        logger.log(Level.SEVERE, "Invalid contentType for image. dbSpace : {0} docId : {1}", new String[]{dbSpace, String.valueOf(documentId)});
        HashMap<String, Object> respMap = new HashMap<String, Object>();
        respMap.put("message", "Invalid ContentType");
        respMap.put("code", 3845);
        // The lookup assumes code 3845 is registered; the same code is used for both the code
        // field and this text.
        respMap.put("errorMsg", ((ErrorObject)ErrorMessages.errorMsgs.get(3845)).getErrMsg());
        return respMap;    
    }

    /**
     *
     * @param dbSpace Show User DB Space
     * @param docId Show Document ID
     * @param imageURL imageURL
     * @return respMap
     */
    public static HashMap<String, Object> getErrorResponseForInvalidStream(String dbSpace, String docId, String imageURL) {
        // Same response shape as the content-type error, under error code 3869.
        logger.log(Level.INFO, "Empty image. dbSpace : {0} docId : {1} ImageURL : {2}", new String[] {dbSpace, docId, imageURL});
        HashMap respMap = new HashMap();
        respMap.put("message", "Invalid ContentLength or imageinfo");
        respMap.put("code", 3869);
        respMap.put("errorMsg", ((ErrorObject)ErrorMessages.errorMsgs.get(3869)).getErrMsg());
        return respMap;
    }

    /**
     * Queues an async upload-to-docs event for the current user's space rather than performing the
     * upload here. The JSON payload carries the destination owner id, the source resource space,
     * the image map and the referrer.
     */
    public static void scheduleUploadedImageToDocs(UserInfo srcOwner, Long docId, Map imageMap, Integer referrer) throws Exception {
        // The destination is whoever is current on this thread, not srcOwner, so the caller must
        // run under the user who will receive the images.
        UserInfo destOwner = AuthSettings.getUserClass().getCurrentUserInfo();
        String zid = String.valueOf(destOwner.getOwnerId());
        Map map = new HashMap();
        map.put("destOwner", zid);
        map.put("images", imageMap);
        map.put("srcOwner", srcOwner.getResourceSpace());
        map.put("referrer", referrer);
        String jsonStr = JSONUtil.toJSONString(map);
        Long delayTime = 400L;
        // The event is dispatched to the handler registered for the destination space, with a
        // delay of 400 units and -1 as its final argument.
        EventHandlerLookup.getEventHandler(destOwner.getResourceSpace()).notifyAsyncListeners(ShowEventConstants.ASYNC_TYPE_UPLOAD_IMAGE_TO_DOCS, destOwner.getResourceSpace(), docId, jsonStr, delayTime, -1);
    }
}
