/*
 * Streams a stored presentation image to the browser and supports conditional GET. execute takes
 * the action type either from the a_t parameter name or from a request attribute, and only type 1
 * serves an image. For that type it loads the image metadata and sets Last-Modified from the
 * upload time. It answers 304 when If-Modified-Since matches that time to the second. Otherwise it
 * reads the whole image into memory, detects its content type from the bytes, sets cache headers
 * and writes the bytes. CORS headers are added only for requests carrying an Origin header.
 */
package com.zoho.show.webclient.action;

import com.adventnet.zoho.show.server.db.info.ImagesInfo;
import com.adventnet.zoho.show.server.util.ActionTypes;
import com.adventnet.zoho.show.server.util.ShowImageResizeUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.store.ImagesStore;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.NetworkUtils;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.ImageAPI;
import com.zoho.show.server.db.api.ImageNTAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.util.InternalEndpointsUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PreviewImageAction extends Struts2UrlAction
{
    public static Logger logger = Logger.getLogger(PreviewImageAction.class.getName());
    /**
     * Writes the requested image to the response.
     * 
     */
    @Override
    public String execute() throws Exception
    {
        int actionType = -1;
        String a_t=request.getParameter("a_t");//actiontype
        // A named a_t parameter is mapped through ActionTypes.imageActionTypes; without it, an
        // earlier step must have stored an Integer under the a_t attribute.
        if(a_t==null){
            actionType = (Integer)request.getAttribute("a_t");
        }
        else{
            actionType = ActionTypes.imageActionTypes.get(a_t);
        }
        UserInfo ownerInfo = (UserInfo)request.getAttribute("OWNER");
        String authName=null;
        if(ownerInfo != null)
        {
            authName = ownerInfo.getResourceSpace();
        }
        // Going through toString accepts either a Long or a numeric String attribute; if the
        // attribute is absent, docId stays null.
        Object p_id = request.getAttribute("p_id");
        Long docId = null;
        if(p_id != null)
        {
            docId = Long.parseLong(p_id.toString());
        }
        logger.log(Level.INFO, "PreviewImageAction actionType {0}, authName {1} ", new String[]
        { actionType+"", authName });
        
        // Every other action type returns without writing anything to the response.
        if(actionType == 1)
        {
            ShowCommonAPI api = ShowCommonAPI.getInstance();
            String imageIdStr=request.getParameter("id");
            // The id parameter is required; a missing or non-numeric value makes parseLong throw.
            Long imageId = Long.parseLong(imageIdStr);
            String rsrcId=request.getParameter("rid");
            boolean resize = false;
            String resizeStr = request.getParameter("resize");
            if(resizeStr != null && resizeStr.equals("true"))
            {
                resize = true;
            }
            Integer factor = null;
            String factorStr=request.getParameter("factor");
            if(factorStr != null && !factorStr.equals(""))
            {
                factor = ShowImageResizeUtil.resizeFactor.get(factorStr);
            }
            String requestUrl=NetworkUtils.getRequestUri(request);
            setAccesControlOriginHeaders(request, response);
            String imgExtn = "jpg";
            // ownerInfo must be present for this branch; only the logging above tolerates a null
            // owner.
            ImageNTAPI imageNTAPI = api.getImageNTAPI(ownerInfo.getResourceSpace());
            ImageAPI imageAPI = api.getImageAPI(ownerInfo.getResourceSpace());
            ImagesInfo imageInfo=imageAPI.getImageInfo(ownerInfo, docId, imageId);
            String imageName = (String) imageInfo.get("IMAGE_NAME");
            imgExtn = IOStreamUtils.getFileExtn(imageName);
            logger.log(Level.INFO, "Image View  imageId{0}, docId {1} , authName {2} ", new String[]
            { imageId + "", String.valueOf(docId), authName });
            // The pattern has no zone field. Because DateFormat.parse reads from the start and
            // ignores trailing text, the " GMT" a browser echoes back is dropped, so the header
            // round-trips through this same pattern.
            SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
            long lastModified = (Long) imageInfo.get("UPLOADED_DATE");
            Date lastModifedDate = new Date(lastModified);
            response.setHeader("Last-Modified", df.format(lastModifedDate)+" GMT");
            String lastModifiedSince =  request.getHeader("If-Modified-Since");
            if(lastModifiedSince != null){
                long lastModifiedSinceTime  = df.parse(lastModifiedSince).getTime();
                // HTTP dates carry whole seconds, so milliseconds are dropped before comparing:
                // 1700000000123 becomes 1700000000000, which equals the parsed header.
                lastModified = lastModified-lastModified % 1000;
                // Only an exact match gives 304; a header date that is older or newer sends the
                // full image again.
                if(lastModified == lastModifiedSinceTime){
                    logger.log(Level.INFO, "Image Content Not modified. 304 response for the Image {0} ",  new String[] { imageId + ""}  );
                    // Cache headers are sent again with the 304 so the browser renews its cached
                    // copy.
                    setCacheHeaders(response);
                    response.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
                    return null;
                }
            }
            InputStream inputStream = null;
            inputStream = imageNTAPI.getImageAsStream(ownerInfo, docId, imageId);
            byte[] imageBytes = null;
            try
            {
                // The image is fully buffered so its type can be detected and all headers set
                // before the first byte is written, because writing commits the response.
                imageBytes = IOStreamUtils.getBytes(inputStream);
                String contentType = getContentTypeFromContent(ownerInfo, imageBytes, imageId, docId);
                response.setContentType(contentType);
                setCacheHeaders(response);
            }
            catch (Exception e)
            {
                throw e;
            }
            OutputStream outputStream= response.getOutputStream();
            try
            {
                // Write failures are logged, not thrown, since the status and headers have already
                // been sent.
                IOStreamUtils.write(imageBytes, outputStream);
            }
            catch (Exception e)
            {
                logger.log(Level.INFO, "Exception in ImageDFSStore: {0} ", new Object[]
                    { IOUtil.getExceptionAsString(e) });
            }
            imageBytes = null;
        }
        return null;
    }
   
    private void setCacheHeaders(HttpServletResponse response) throws Exception{
        // 5*60*60*1000 = 18,000,000 ms, which is five hours and matches max-age=18000 seconds
        // below.
        long expires= System.currentTimeMillis()+5*60 * 60 * 1000;
        response.setDateHeader("Expires", expires);
        response.setHeader("Cache-Control","private , max-age=18000 , no-transform");
        response.setHeader("Pragma","private");
    }
    
    private void setAccesControlOriginHeaders(HttpServletRequest request,  HttpServletResponse response) throws Exception{
        String origin=request.getHeader("origin");
        if(origin != null){
            // The allowed origin is always the docs domain on the request's own scheme, not the
            // caller's Origin value, and credentials are allowed with it.
            String allowedOrigin=InternalEndpointsUtil.getDocsDomain("");
            allowedOrigin=request.getScheme()+"://"+allowedOrigin;
            response.setHeader("Access-Control-Allow-Origin", allowedOrigin);
            response.setHeader("Access-Control-Allow-Credentials","true");
        }
    }
    
    /**
     * guessContentTypeFromStream needs mark/reset support, hence the BufferedInputStream. When the
     * bytes are not recognised it returns null, so contains throws and the catch falls back to the
     * image name's extension. A sniffed type containing jpg is rewritten to use jpeg.
     */
    private String getContentTypeFromContent(UserInfo ownerInfo, byte [] imageBytes, Long imageId, Long docId) throws Exception{
        String contentType = null;
        BufferedInputStream bis = null;
        ByteArrayInputStream bais = null;
        try
        {
            bais = new ByteArrayInputStream(imageBytes);
            bis = new BufferedInputStream(bais);
            contentType = URLConnection.guessContentTypeFromStream(bis);
            if(contentType.contains("jpg")){
                contentType = contentType.replaceAll("jpg", "jpeg");
            }
        }
        catch(Exception e)
        {
            // The fallback costs a second metadata lookup through getImageName.
            logger.log(Level.INFO, "Error in guessing content type for {0}, so reverting to old method", new String[]{String.valueOf(imageId)});
            String imageName = getImageName(ownerInfo, imageId, docId);
            String imgExtn = IOStreamUtils.getFileExtn(imageName);
            // An extension of jpg becomes image/jpeg; an extension of png gives image/png.
            if(imgExtn.equalsIgnoreCase("jpg")){
                imgExtn = "jpeg";
            }
            contentType = "image/"+imgExtn;
        }
        finally
        {
            try
            {
                if(bais != null)
                {
                    bais.close();
                }
            }
            catch(Exception e)
            {
                logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
                // Close failures are rethrown, and an exception thrown in finally replaces the
                // content type that would have been returned.
                throw e;
            }
            try
            {
                if(bis != null)
                {
                    bis.close();
                }
            }
            catch(Exception e)
            {
                logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
                throw e;
            }
        }
        return contentType;
    }
    
    private String getImageName(UserInfo ownerInfo, Long imageId, Long docId) throws Exception{
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        ImageAPI imageAPI = api.getImageAPI(ownerInfo.getResourceSpace());
        ImagesInfo imageInfo=imageAPI.getImageInfo(ownerInfo, docId, imageId);
        return (String) imageInfo.get("IMAGE_NAME");
    }
    
    /**
     * Follows the same buffer, detect, set headers, then write order as execute, but reads through
     * the image store StoreFactory picks for this owner, document and image, in the requested
     * extension.
     */
    private void renderImage(UserInfo ownerInfo, Long docId, Long imageId, HttpServletResponse response,String extn) throws Exception
    {
        StoreFactory factory = StoreFactory.getInstance();
        ImagesStore store = (ImagesStore) factory.getImageStore(ownerInfo,docId,imageId);
        byte[] imageBytes = null;
        try
        {
            InputStream imageStream = store.readImage(ownerInfo, imageId, extn, String.valueOf(docId));
            imageBytes = IOStreamUtils.getBytes(imageStream);
            String contentType = getContentTypeFromContent(ownerInfo, imageBytes, imageId, docId);
            response.setContentType(contentType);
            setCacheHeaders(response);
        }
        catch (Exception e)
        {
            throw e;
        }
        OutputStream outputStream= response.getOutputStream();
        try
        {
            IOStreamUtils.write(imageBytes, outputStream);
        }
        catch (Exception e)
        {
            logger.log(Level.INFO, "Exception in ImageDFSStore: {0} ", new Object[]
                { IOUtil.getExceptionAsString(e) });
        }
        imageBytes = null;
        
    }
}
