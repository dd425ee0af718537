/*
 * Works out which presentation format an uploaded stream holds, returning an extension such as
 * pptx, ppt, odp, thmx, zshow, zip or txt. It checks the leading header bytes, the archive entries
 * and, last, whether the text parses as JSON. Callers wrap the stream in a BufferedInputStream,
 * mark it with an unlimited read limit and reset it between probes, so later probes can re-read
 * from the start. The archive probe copies the stream to a temporary file. A header match may send
 * the stream to Aspose for presentation info. All lookup tables are static and filled by
 * initContentTypes, which must run before any detection call.
 */
package com.adventnet.zoho.show.server.util;

import com.aspose.slides.IPresentationInfo;
import com.aspose.slides.InvalidPasswordException;
import com.aspose.slides.PptUnsupportedFormatException;
import com.aspose.slides.PresentationFactory;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONFormatUtil;
import com.zoho.graphics.common.util.XMLUtils;
import com.zoho.security.api.wrapper.ZipFileWrapper;
import com.zoho.security.validator.zip.ZSecZipEntry;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.conversion.pptx.util.ShowNameSpaceContext;
import com.zoho.show.util.ShowCommonUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;

public class ContentTypeUtil {

    public static Logger logger = Logger.getLogger(ContentTypeUtil.class.getName());
    /**
     * Number of leading bytes read from a stream and compared against the eight-byte signatures;
     * arrays passed to isOOXMLByteArray and isPasswordProtectedPPTXFile need at least this many
     * entries or the indexing throws.
     */
    public static final int PPTX_PASSWORD_CHECK_LEN = 8;
    /**
     * Only this many leading bytes are compared by isPasswordProtectedLibreOfcFile.
     */
    public static final int LIBRE_OFC_PASSWORD_CHECK_LEN = 4;
    
    // ZIP local file header signature
    private static final byte[] OOXML_BYTES = {80, 75, 3, 4, 20, 0, 6, 0};
    // OLE2 compound file signature
    private static final byte[] PASSWORD_OOXML_BYTES = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1,
        (byte) 0xB1, 0x1A, (byte) 0xE1};

    /**
     * Holds the same four values that start OOXML_BYTES, so any content beginning that way passes
     * isPasswordProtectedLibreOfcFile.
     */
    private static final byte[] LIBRE_OFC_PASSWORD_ODP_BYTES = {80, 75, 3, 4};
    /**
     * If this entry is present, getZipFileContentType uses the XPath content-type lookup; if it is
     * absent, it scans the entries for document data instead.
     */
    private static final String OOXML_CTTYPE_FILE = "[Content_Types].xml";
    /**
     * Checked first among the archive entries; its presence alone yields zshow.
     */
    private static final String SHOWDRAFT_FILE = "slides/showDraft.JSON";
    /**
     * Its text must equal the OpenDocument presentation MIME type exactly for odp to be chosen;
     * otherwise extn stays null and the later branches are not tried.
     */
    private static final String ODP_FILE = "mimetype";
    /**
     * Presence yields thmx, checked only after the draft and mimetype entries are absent.
     */
    private static final String OOXML_THEME_PATH = "theme/theme/themeManager.xml";
    /**
     * Selects the ContentType attribute of the Override element whose PartName is
     * /ppt/presentation.xml; a result not found in ooxmlCTTypesMap gives a null extension.
     */
    private static final String CTTYPE_XPATH = "/Types/Override[@PartName='/ppt/presentation.xml']/@ContentType";
    private static final String ZSLIDE_FILE = "documentdata.dat";

    /**
     * Maps the main-part content type to an extension; it is empty until initContentTypes replaces
     * it with an unmodifiable map.
     */
    private static Map<String, String> ooxmlCTTypesMap = new HashMap();
    private static Set<String> partNames = new HashSet();
    /**
     * Public lookup from media file extension to MIME type, for example mov to video/quicktime; it
     * is replaced by an unmodifiable map in initContentTypes.
     */
    public static Map<String, String> mediaContentTypeMap = new HashMap();

    /**
     * Unlike the other tables this set is never replaced, only added to, so it stays mutable and a
     * second initContentTypes call leaves its contents unchanged.
     */
    private static Set<String> allowedImageType = new HashSet();

    /**
     * Maps an Aspose load-format code to an extension; codes outside 1 to 9 give null, and callers
     * then store that null as the extension.
     */
    public static Map<Integer, String> asposeLoadFormat = new HashMap();

    /**
     * Fills every static table and publishes the accepted upload content types on
     * ConversionConstants. Until it runs, every lookup here returns null and isAllowedImageType
     * returns false. Running it again rebuilds the maps and swaps in new references.
     */
    public static void initContentTypes() {
        List<String> convContentTypes = new ArrayList();
        convContentTypes.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
        convContentTypes.add("application/vnd.ms-powerpoint");
        convContentTypes.add("application/vnd.oasis.opendocument.presentation");
        convContentTypes.add("application/powerpoint");
        convContentTypes.add("application/vnd.openxmlformats-officedocument.presentationml.slideshow");
        convContentTypes.add("application/vnd.openxmlformats-officedocument.presentationml.template");
        convContentTypes.add("application/vnd.ms-powerpoint.presentation.macroEnabled.12");
        convContentTypes.add("application/vnd.ms-powerpoint.slideshow.macroEnabled.12");
        convContentTypes.add("application/vnd.ms-powerpoint.template.macroEnabled.12");
        ConversionConstants.convContentTypes = Collections.unmodifiableList(convContentTypes);
        // Filled as a plain HashMap and then wrapped, so callers cannot change the published map.
        Map _ooxmlCTTypesMap = new HashMap();
        _ooxmlCTTypesMap.put("application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml", "ppsx");
        _ooxmlCTTypesMap.put("application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml", "pptx");
        _ooxmlCTTypesMap.put("application/vnd.openxmlformats-officedocument.presentationml.template.main+xml", "potx");
        _ooxmlCTTypesMap.put("application/vnd.ms-powerpoint.presentation.macroEnabled.main+xml", "pptm");
        _ooxmlCTTypesMap.put("application/vnd.ms-powerpoint.slideshow.macroEnabled.main+xml", "ppsm");
        _ooxmlCTTypesMap.put("application/vnd.ms-powerpoint.template.macroEnabled.main+xml", "potm");
        ooxmlCTTypesMap = Collections.unmodifiableMap(_ooxmlCTTypesMap);

        // Collects the four entry names that getZipFileContentType probes by name.
        Set _partNames = new HashSet();
        _partNames.add(OOXML_CTTYPE_FILE);
        _partNames.add(SHOWDRAFT_FILE);
        _partNames.add(ODP_FILE);
        _partNames.add(OOXML_THEME_PATH);
        partNames = Collections.unmodifiableSet(_partNames);

        Map<String, String> _mediaContentTypeMap = new HashMap();
        _mediaContentTypeMap.put("mp3", "audio/mpeg");
        _mediaContentTypeMap.put("wav", "audio/wav");
        _mediaContentTypeMap.put("m4a", "audio/mp4");
        _mediaContentTypeMap.put("weba", "audio/webm");
        _mediaContentTypeMap.put("oga", "audio/ogg");
        _mediaContentTypeMap.put("ogg", "audio/ogg");
        _mediaContentTypeMap.put("opus", "audio/ogg");
        _mediaContentTypeMap.put("wmv", "video/x-ms-wmv");
        _mediaContentTypeMap.put("flv", "video/x-flv");
        _mediaContentTypeMap.put("mpeg", "video/mpeg");
        _mediaContentTypeMap.put("mpg", "video/mpeg");
        _mediaContentTypeMap.put("3gp", "video/3gpp");
        _mediaContentTypeMap.put("3gpp", "video/3gpp");
        _mediaContentTypeMap.put("mp4", "video/mp4");
        _mediaContentTypeMap.put("m4v", "video/x-m4v");
        _mediaContentTypeMap.put("ogv", "video/ogg");
        _mediaContentTypeMap.put("webm", "video/webm");
        _mediaContentTypeMap.put("avi", "video/x-msvideo");
        _mediaContentTypeMap.put("mkv", "video/x-matroska");
        _mediaContentTypeMap.put("3g2", "video/3gpp2");
        _mediaContentTypeMap.put("vob", "video/x-ms-vob");
        _mediaContentTypeMap.put("mov", "video/quicktime");
        mediaContentTypeMap = Collections.unmodifiableMap(_mediaContentTypeMap);

        // Aspose load format codes mapped to extensions
        Map<Integer, String> _asposeLoadFormat = new HashMap<>();
        // Example: a getLoadFormat result of 3 maps to pptx, while 0 or 10 map to null.
        _asposeLoadFormat.put(1, "ppt");

        _asposeLoadFormat.put(2, "pps");
        _asposeLoadFormat.put(3, "pptx");
        _asposeLoadFormat.put(4, "ppsx");
        _asposeLoadFormat.put(5, "odp");

        _asposeLoadFormat.put(6, "potx");
        _asposeLoadFormat.put(7, "pptm");
        _asposeLoadFormat.put(8, "ppsm");
        _asposeLoadFormat.put(9, "potm");
        asposeLoadFormat = Collections.unmodifiableMap(_asposeLoadFormat);

        allowedImageType.add("image/gif");
        allowedImageType.add("image/jpg");
        allowedImageType.add("image/jpeg");
        allowedImageType.add("image/bmp");
        allowedImageType.add("image/x-bmp");
        allowedImageType.add("image/x-ms-bmp");
        allowedImageType.add("image/png");
        allowedImageType.add("image/webp");
    }

    /**
     * Returns an extension for the stream, or null when no probe matches. The archive probe runs
     * first. Marking with an unlimited limit lets reset rewind after the whole stream has been
     * copied out, at the cost of buffering all of it in memory. Only a null result runs the
     * header-byte and JSON path. Any failure becomes GraphicsSecurityException. The stream is
     * closed only when closeStream is true, and closing the wrapper also closes the stream passed
     * in.
     */
    public static String getExtFromUploadedFile(InputStream is, boolean closeStream) throws GraphicsSecurityException{
        String extn = null;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(is);
            bis.mark(Integer.MAX_VALUE);
            extn = ContentTypeUtil.getZipFileContentType(bis);
            bis.reset();
            if (extn == null) {
                JSONObject formatInfo = getBinaryFileContentType(bis);
                // Guards against a missing key, which is how a null extension appears, since
                // org.json drops a key that is put with a null value.
                extn = formatInfo.has("extn") && formatInfo.get("extn") != null ? formatInfo.getString("extn") : null;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting the extn :: {0}", new String[]{IOUtil.getExceptionAsString(e)});
            throw new GraphicsSecurityException(3844,new String[]{e.getMessage()});
        } finally {
            if (bis != null && closeStream) {
                try {
                    bis.close();
                } catch (IOException e) {
                    logger.log(Level.SEVERE, "Getting exception while closing the stream :: {0}", new String[]{IOUtil.getExceptionAsString(e)});
                }
            }
        }
        return extn;
    }
 
    /**
     * Reads the first eight bytes, then chooses by signature. A PASSWORD_OOXML_BYTES match sends
     * the stream to Aspose for the encryption flag and load format; anything else is tested as
     * JSON text. Returns extn and isPasswordProtected. Unlike getFormatUsingBytesValidation, an
     * unexpected Aspose failure here is rethrown.
     */
    private static JSONObject getBinaryFileContentType(InputStream is) throws GraphicsSecurityException {
        JSONObject formatInfo = new JSONObject();
        String extn;
        boolean isPasswordProtected;
        byte[] fileBytes = getFileContentByteArray(is);
        extn = getExtnFromFileSigature(fileBytes);
        isPasswordProtected = false;
        if (extn != null) {
            switch (extn) {
                case "pptx":IPresentationInfo info = null;
                try{
                   // Relies on getFileContentByteArray having reset the stream, so Aspose reads
                   // from the first byte.
                   info = PresentationFactory.getInstance().getPresentationInfo(is);
                   isPasswordProtected = info.isEncrypted();
                   int loadFormat = info.getLoadFormat();
                   // Example: a load format of 1 gives ppt; an unmapped code leaves extn null
                   // while isPasswordProtected keeps the encrypted flag.
                   extn = ContentTypeUtil.asposeLoadFormat.get(loadFormat);
                }
                catch(PptUnsupportedFormatException ex){
                    extn = "pptx";
                    isPasswordProtected = true; 
                }
                catch(InvalidPasswordException pptE){
                    extn = "ppt";
                    isPasswordProtected = true;
                 }
                catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception with loading the ppt : {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
                    throw new GraphicsSecurityException(3844,new String[]{"Invalid presentation file"});
                }
                break;
                case "odp":extn = "odp";
                break;
            }
        } else {
            // No signature match, so the remaining stream is tried as a JSON draft, giving txt or
            // null.
            logger.log(Level.INFO, "Getting extension using file signature as null");
            extn = isDraftPresentation(is);
            formatInfo.put("extn", extn);
            formatInfo.put("isPasswordProtected", isPasswordProtected);
            return formatInfo;
        }
        formatInfo.put("extn", extn);
        formatInfo.put("isPasswordProtected", isPasswordProtected);
        return formatInfo;
    }
    
    /**
     * Reads the rest of the stream as a string and returns txt only when it parses as a JSON
     * object; parse and read failures both give null. The stream is consumed and not reset, so
     * this must be the last probe on it.
     */
    private static String isDraftPresentation(InputStream is) {
        try {
            String str = IOStreamUtils.getContentAsString(is, false);
            try {
                JSONObject obj = new JSONObject(str);
                return "txt";
            } catch (JSONException jsonEx) {
                logger.log(Level.SEVERE, "Not a valid first draft format");
                return null;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "The first draft file could not be read");
            return null;
        }
    }
    
    /**
     * Recognises only the PASSWORD_OOXML_BYTES signature; every other header gives null.
     */
    private static String getExtnFromFileSigature(byte[] fileBytes){
        if (isPasswordProtectedPPTXFile(fileBytes)) {
            return "pptx";
        }
        return null;
    }

    /**
     * Copies the stream to a timestamped temporary zip and opens it through the wrapper with
     * ConversionConstants.zipRule. It then checks entries in a fixed order: the draft JSON gives
     * zshow, a matching mimetype gives odp, the theme manager gives thmx, a missing content-types
     * entry starts a document-data scan, and otherwise the content-types XML is read. Any
     * exception, including a stream that is not a zip, is logged and yields null.
     */
    private static String getZipFileContentType(BufferedInputStream bis) {
        ZipFileWrapper zipFile = null;
        String extn = null;
        String path = System.getProperty("java.io.tmpdir") + File.separator + "show/import/" + String.valueOf(System.currentTimeMillis());
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File file = new File(path);
            if (file.exists() == false) {
                file.mkdirs();
            }
            String fullPath = path + File.separator + String.valueOf(System.currentTimeMillis()) + ".zip";
            fos = new FileOutputStream(fullPath);
            bos = new BufferedOutputStream(fos);
            // Consumes the stream to its end; the caller's mark and reset restore it afterwards.
            IOStreamUtils.write(bis, bos, false);
            zipFile = new ZipFileWrapper(new File(fullPath),ConversionConstants.zipRule);
            if (zipFile.getEntry(SHOWDRAFT_FILE) != null) {
                logger.log(Level.INFO, "Show draft extension Entry found proceeding with the zshow  extension");
                extn = "zshow";
            } else if (zipFile.getEntry(ODP_FILE) != null) {
                logger.log(Level.INFO, "ODP Mimetype entry found odp extension proceeding");
                InputStream zis = zipFile.getInputStream(zipFile.getEntry(ODP_FILE));
                // Line splitting drops a final line terminator, so mimetype text ending in a
                // newline still matches, but any extra line or leading space makes the equality
                // check fail.
                String result = new BufferedReader(new InputStreamReader(zis))
                        .lines().collect(Collectors.joining("\n"));
                
                if (result.equals("application/vnd.oasis.opendocument.presentation")) {
                    extn = "odp";
                }
            } else if (zipFile.getEntry(ContentTypeUtil.OOXML_THEME_PATH) != null) {
                logger.log(Level.INFO, "Theme Extension entry found");
                extn = "thmx";
            } else if (zipFile.getEntry(ContentTypeUtil.OOXML_CTTYPE_FILE) == null) {
                Enumeration<ZSecZipEntry> zipEntries = zipFile.entries();
                while (zipEntries.hasMoreElements()) {
                    ZSecZipEntry zipArchiveEntry = zipEntries.nextElement();
                    String name = zipArchiveEntry.getName();
                    // Entries ending in font.dat are excluded. The first other .dat entry that
                    // parses as a DocumentData protobuf ends the scan with zip, and a parse
                    // failure just moves on to the next entry.
                    if (name.endsWith(".dat") && !name.endsWith("font.dat")) {
                        try {
                            DocumentDataProtos.DocumentData.Builder docData = DocumentDataProtos.DocumentData.newBuilder();
                            InputStream zis = zipFile.getInputStream(zipArchiveEntry);
                            docData.mergeFrom(zis);
                            extn = "zip";
                            break;
                        } catch (Exception e) {
                            logger.log(Level.SEVERE, "The given {0} file is not a documentdata.dat file.", new String[]{name});
                        }
                    } else if (name.endsWith(".json")) {
                        try {
                            DocumentDataProtos.DocumentData.Builder docData = DocumentDataProtos.DocumentData.newBuilder();
                            InputStream zis = zipFile.getInputStream(zipArchiveEntry);
                            String result = IOStreamUtils.getContentAsString(zis, false);
                            JSONFormatUtil.merge(result, docData);
                            extn = "zip";
                            break;
                        } catch (Exception e) {
                            logger.log(Level.SEVERE, "The given {0} file is not a documentdata.json file.", new String[]{name});
                        }
                    }
                }

            } else {
                logger.log(Level.INFO, "OOXML contentype entry found");
                InputStream zis = zipFile.getInputStream(zipFile.getEntry(ContentTypeUtil.OOXML_CTTYPE_FILE));
                Node ctRoot = XMLUtils.getRootNode(zis, false, true);
                XPath xpath = XPathFactory.newInstance().newXPath();
                xpath.setNamespaceContext(new ShowNameSpaceContext());
                XPathExpression ctExpr = xpath.compile(ContentTypeUtil.CTTYPE_XPATH);
                String contentType = (String) ctExpr.evaluate(ctRoot, XPathConstants.STRING);
                // Example: the presentation main+xml content type gives pptx, while an absent
                // Override or an unknown type gives null.
                extn = ContentTypeUtil.ooxmlCTTypesMap.get(contentType);
            }
            logger.log(Level.INFO, "ContentType from ZipInputStream :{0}", extn);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured while unzipping the zip using apache zipfile. Exception {0} ", IOUtil.getExceptionAsString(e));
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e1) {
                    logger.log(Level.SEVERE, "Exception occured while close the zoho security zipfile wrapper. Exception = {0} ", IOUtil.getExceptionAsString(e1));
                }
            }

            // Called with the per-call folder created above, so the copied zip goes with it.
            ShowCommonUtil.deleteTempFolders(path);
            try {
                fos.close();
            } catch (Exception e1) {
                logger.log(Level.SEVERE, "Exception occured while closing the stream. Exception = {0}", new String[]{IOUtil.getExceptionAsString(e1)});
            }
            try {
                bos.close();
            } catch (Exception e1) {
                logger.log(Level.SEVERE, "Exception occured while closing the stream. Exception = {0}", new String[]{IOUtil.getExceptionAsString(e1)});
            }
        }
        return extn;
    }

    /**
     * Reads up to eight bytes into a fresh array and resets only when all eight arrived; a shorter
     * stream stays advanced and its unread slots remain 0. Read errors are logged, not thrown, so
     * callers always get an eight-byte array.
     */
    private static byte[] getFileContentByteArray(InputStream bis) {
        bis.mark(0);
        byte[] fileBytes = new byte[PPTX_PASSWORD_CHECK_LEN];
        int read = 0;
        try {
            read = bis.read(fileBytes, 0, PPTX_PASSWORD_CHECK_LEN);
            if (read == PPTX_PASSWORD_CHECK_LEN) {
                bis.reset();
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Exception in reading password protected binary file {0}", new String[]{IOUtil.getExceptionAsString(e)});
        }
        return fileBytes;
    }
    
    /**
     * True when content has at least four bytes and they equal LIBRE_OFC_PASSWORD_ODP_BYTES.
     * Example: a three-byte array returns false without any comparison, and any array starting 80,
     * 75, 3, 4 returns true whatever follows.
     */
    public static boolean isPasswordProtectedLibreOfcFile(byte[] content) {
        if (content.length == LIBRE_OFC_PASSWORD_CHECK_LEN || content.length > LIBRE_OFC_PASSWORD_CHECK_LEN) {
            byte[] headerBytes = new byte[LIBRE_OFC_PASSWORD_CHECK_LEN];
            for (int j = 0; j < LIBRE_OFC_PASSWORD_CHECK_LEN; j++) {
                headerBytes[j] = content[j];
            }
            for (int j = 0; j < LIBRE_OFC_PASSWORD_CHECK_LEN; j++) {
                if (headerBytes[j] != LIBRE_OFC_PASSWORD_ODP_BYTES[j]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Checks the header first: it reads eight bytes, then marks and asks
     * getFormatUsingBytesValidation. If that finds nothing, the archive probe runs, and the JSON
     * draft probe runs only when referrer is 4. On that fallback path isPasswordProtected is
     * always false, and extn is absent when nothing matched. Failures are rethrown as
     * GraphicsSecurityException, and closeStream decides whether the stream is closed.
     */
    public static JSONObject getFormatWithValidation(InputStream is, boolean closeStream,int referrer) throws GraphicsSecurityException{
        logger.log(Level.INFO, "Going to find the real extension for the uploaded file stream using the bytes to reduce memory usaage");
        JSONObject formatInfo = null;
        BufferedInputStream bis = null;
        try{
           bis = new BufferedInputStream(is);
           byte[] validateArray = getFileContentByteArray(bis);
           // Marked after the header read, which relies on that read having reset the stream; the
           // unlimited limit lets reset work after the archive probe copies everything.
           bis.mark(Integer.MAX_VALUE);
           formatInfo = ContentTypeUtil.getFormatUsingBytesValidation(bis, validateArray);
           bis.reset();
           if(formatInfo == null){
               bis.mark(Integer.MAX_VALUE);
               String extn = ContentTypeUtil.getZipFileContentType(bis);
               bis.reset();
               if (extn == null && referrer == 4) {
                   extn = isDraftPresentation(bis);
               }
               formatInfo = new JSONObject();
               formatInfo.put("extn", extn);
               formatInfo.put("isPasswordProtected", false);
           }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting the extn :: {0}", new String[]{IOUtil.getExceptionAsString(e)});
            throw new GraphicsSecurityException(3844,new String[]{e.getMessage()});
        } 
        finally {
            if (bis != null && closeStream) {
                try {
                    bis.close();
                } catch (IOException e) {
                    logger.log(Level.SEVERE, "Getting exception while closing the stream :: {0}", new String[]{IOUtil.getExceptionAsString(e)});
                }
            }
        }
        logger.log(Level.INFO, "FormatInfo from InputStream : {0}",formatInfo.toString());
        return formatInfo;
    }
    
    /**
     * Formats each byte as two upper-case hex digits plus a space, and masking with 0xff keeps
     * negative bytes from sign extension. Example: {80, 75} gives "50 4B ".
     */
    private static String getByteStringToDebug(byte[] validateArray){
        StringBuilder sb = new StringBuilder();
        for(byte b : validateArray){
            sb.append(String.format("%02X ", b & 0xff));
        }
        return sb.toString();
    }
 
    /**
     * When the eight header bytes match OOXML_BYTES, reports pptx as unprotected without reading
     * the stream. A PASSWORD_OOXML_BYTES match asks Aspose and maps its exceptions as
     * getBinaryFileContentType does, except that other errors are only logged. Returns null when
     * no extension was found, which makes the caller fall back to the archive probe.
     */
    private static JSONObject getFormatUsingBytesValidation(InputStream is,byte[] validateArray){
        JSONObject formatInfo = null;
        boolean isPasswordProtected = false;
        String extn = null;
        if (ContentTypeUtil.isOOXMLByteArray(validateArray)) {
            extn = "pptx";
        }
        else if (ContentTypeUtil.isPasswordProtectedPPTXFile(validateArray)) {
            IPresentationInfo info = null;
            try {
                info = PresentationFactory.getInstance().getPresentationInfo(is);
                isPasswordProtected = info.isEncrypted();
                int loadFormat = info.getLoadFormat();
                extn = ContentTypeUtil.asposeLoadFormat.get(loadFormat);
            }
            catch (PptUnsupportedFormatException ex) {
                extn = "pptx";
                isPasswordProtected = true;
            }
            catch (InvalidPasswordException pptE) {
                extn = "ppt";
                isPasswordProtected = true;
            } 
            catch (Exception e) {
                logger.log(Level.SEVERE, "Exception with loading the ppt : {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
            }
        }
        if (extn != null) {
            formatInfo = new JSONObject();
            formatInfo.put("extn", extn);
            formatInfo.put("isPasswordProtected", isPasswordProtected);
        } else {
            String byteString = getByteStringToDebug(validateArray);
            logger.log(Level.INFO, "Bytes validation check finished unable to find the extension using byte array .printing the byte array to debug in Hexadecimal : {0}", new String[]{byteString});
        }
        return formatInfo;
    }

    /**
     * Compares the first eight entries with OOXML_BYTES; validateArray must be at least that long.
     */
    private static boolean isOOXMLByteArray(byte[] validateArray) {
        for (int j = 0; j < OOXML_BYTES.length; j++) {
            if (validateArray[j] != OOXML_BYTES[j]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the first eight bytes with PASSWORD_OOXML_BYTES; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean isPasswordProtectedPPTXFile(byte[] validateArray) {
        for (int j = 0; j < PASSWORD_OOXML_BYTES.length; j++) {
            if (validateArray[j] != PASSWORD_OOXML_BYTES[j]) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Asks Aspose for the load format. When the code maps through asposeLoadFormat, returns extn
     * with Aspose's password flag; an unmapped code or any parse failure gives null. Logs the
     * start time, end time, elapsed milliseconds and load format, which stays -1 when Aspose
     * failed before reporting one.
     */
    private static JSONObject getFileContentTypeFromAspose(InputStream is){
        JSONObject info = null;
        IPresentationInfo presInfo = null;
        long stime = System.currentTimeMillis();
        int loadFormat = -1;
        try{
           logger.log(Level.INFO, "Going to find the presentation file content type in aspose. Current time = {0}",new String[]{String.valueOf(stime)});
           presInfo = PresentationFactory.getInstance().getPresentationInfo(is);
           loadFormat = presInfo.getLoadFormat();
           String extn = ContentTypeUtil.asposeLoadFormat.get(loadFormat);
           if(extn != null){
               info = new JSONObject();
               info.put("extn", extn);
               info.put("isPasswordProtected", presInfo.isPasswordProtected());
           }   
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Unable to parse the stream using aspose presentation object Might be zslides or some other.");
        }
        long endtime = System.currentTimeMillis();
        logger.log(Level.INFO,"File content type found using aspose slides jar has been. End time = {0} , Difference = {1} ,LoadFormat = {2}",new String[]{String.valueOf(endtime),String.valueOf((endtime - stime)),String.valueOf(loadFormat)});
        return info;
    }
    
    /**
     * Exact, case-sensitive match against the set filled in initContentTypes; returns false before
     * that runs and for null.
     */
    public static boolean isAllowedImageType(String contentType){
        return allowedImageType.contains(contentType);
    }

}
