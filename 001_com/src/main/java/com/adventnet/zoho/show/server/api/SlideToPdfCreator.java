/*
 * Renders each slide of a document to PNG images and a PDF by running an external script against a
 * local HTTP render URL, then stores the files it produced. generateSlidePdfs makes one unique
 * temp folder and picks a proxy URL once. For each slide it builds a URL with getImgGenerationURL,
 * runs the chosen script, and on exit status 0 passes the output base path to writeSlidePngFile,
 * which stores and deletes each file it finds. The temp folder is removed in a finally block
 * whether generation succeeds or throws.
 */
package com.adventnet.zoho.show.server.api;

import com.adventnet.runtime.ProcessExecutor;
import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.sas.container.AppResources;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideAPI;
import com.zoho.show.server.db.api.SlideDocumentAPI;
import com.zoho.show.server.enums.ThumbnailType;
import com.zoho.show.util.ShowCommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SlideToPdfCreator {

    public static Logger logger = Logger.getLogger(SlideToPdfCreator.class.getName());

    /**
     * Base directory three levels above the app context path; the bin scripts chosen in
     * generateSlidePdfs are resolved against it.
     */
    static final String SERVERDIR =AppResources.getProperty("app.contextPath")+ "/../../..";
    
    // Rounds a pixel value (plus a margin) up to the next quarter inch, returned in pixels.
    private Float getCeilingValue(Float val){
	    float f = 0.25f;
	    float factor = 1/f;
	    // Example: val = 100 gives (110 / 96) * 4 = 4.58, whose ceiling is 5, so the result is 5 /
	    // 4 * 96 = 120 pixels.
	    float ceilVal = (float) Math.ceil(factor * ((val + 10.0) / 96));    //ceiling of 0.25 inch
	    float conVal = (ceilVal / factor) * 96;    //converting inch to pixel
	    return conVal;
	}

    /**
     * Generates pdf files for all the slides of  the document.
     *
     * @param ownerInfo - User which generates the file
     * @param docId - Document Id
     * @param slideIds - Slide Ids of all slides that are inside the document
     * @param rsrcVersionId - Resource Version Id for this generation
     * @param prefix - Prefix used when storing the generated files
     * @param type - Image type of the generation
     * @param width - width of the image that is to be generated
     * @param height - height of the image that is to be generated
     * @throws Exception
     */
    /*
     * This method process all the slides of document along with other parameters 
     * as arguments and creates images(png) and pdfs for each slide and stores them.
     */
    public void generateSlidePdfs(UserInfo ownerInfo, Long docId, Long[] slideIds, String rsrcVersionId, String prefix, Integer type, float width, float height) throws Exception {
        SlideToPdfCreator.logger.log(Level.INFO, "Initiating slide PDF creation for docId = {0}, slideIds = {1}, rsrcVersionId = {2}, prefix = {3}, imageType = {4}", new String[]{String.valueOf(docId), String.valueOf(slideIds), rsrcVersionId, prefix,String.valueOf(type)});
        // Documents in the ShowAsset resource space return before any temp folder is made, so
        // nothing is generated or stored.
        if(ownerInfo.getResourceSpace().equals("ShowAsset")){
        	SlideToPdfCreator.logger.log(Level.INFO, "Slide PDF creation skipped for show asset templates. ResoureSpace : {0}, DocId : {1}, ResourceVersionId : {2}", new String[]{ownerInfo.getResourceSpace(), String.valueOf(docId), rsrcVersionId});
        	return;
        }
        String randomString = ShowCommonUtil.generateSecureRandomString(6);
        // The random suffix and the current millis keep concurrent runs for the same docId out of
        // each other's folder; each slide's output base path is this folder plus the slide id.
        String fullPath = System.getProperty("java.io.tmpdir") + File.separator + "show" +File.separator+ "headlesschrome" + File.separator + docId + randomString + System.currentTimeMillis();
        new File(fullPath).mkdirs();
    	boolean isLinux = true;
    	String osName = System.getProperty("os.name");
        logger.log(Level.INFO,"@@@@@@@@@@ OS Name is @@@@@@@@@ {0}",new String[]{osName});
    	// Any OS name without "Linux" takes the non-Linux branch below, which does nothing on Mac
    	// OS X and runs convertSlideToImage otherwise.
    	if (!osName.contains("Linux")) {
    		isLinux = false;
    	}
    	String httpPort = System.getProperty("sas.http.port");
        String proxyUrl= null;
	try{
            // Fetched once and embedded in every slide URL built in the loop.
            String securitySignature = AuthSettings.getSecurityWrapper().getServiceSignature();
            boolean isHeadlessChromeEnabled = Configuration.getBoolean("Is_HeadLess_Chrome_Enabled", "false");
            boolean isKillProcessEnabled = Configuration.getBoolean("IS_KILL_PROCESS_ENABLED","false");
            String orgSpace = Configuration.getString("Headless_Enabled_Org_Space", "NO SPACE");
            // Comma-separated resource spaces that are always sent to the kill-process script,
            // whatever the headless flag says.
            List<String> orgList = new ArrayList<>(Arrays.asList(orgSpace.split(",")));

            // The chosen proxy URL is passed as the last script argument for every slide.
            if( Configuration.getBoolean("isExternalProxyEnabled") ){
                 proxyUrl = getExternalProxyUrl();
              }
            else{
               proxyUrl = getProxyUrl();
            }

	    for (Long slideId : slideIds) {//all slides

		logger.log(Level.INFO, "Generating pdf for docId = {0}, slideId = {1}, width = {2}, height = {3} , fullpath = {4}", new String[]{String.valueOf(docId), String.valueOf(slideId), String.valueOf(width), String.valueOf(height),fullPath});
		// Parsed per slide, so a non-numeric rsrcVersionId throws on the first slide; the outer
		// catch logs it and rethrows, and no slide is generated.
		Long resVId = (rsrcVersionId != null) ?  Long.parseLong(rsrcVersionId) : null;		
		
		StringBuilder buff = getImgGenerationURL(ownerInfo, docId, slideId, resVId, type, securitySignature);
		
		String url =  buff.toString();
		
		String fileName = fullPath + "/" + slideId ;
		List<String> argsList = new ArrayList<>();	
			// The kill-process script runs when its flag is on or the space is listed; only
			// otherwise does the headless flag choose between the two other scripts.
			if((!isKillProcessEnabled) && (!orgList.contains(ownerInfo.getResourceSpace()))){
			
				if(isHeadlessChromeEnabled){
					logger.log(Level.INFO, "Headless chrome enabled for this space .Resource Space : {0} , DocId : {1} , SlideId : {2}",new String[]{ownerInfo.getResourceSpace(),String.valueOf(docId), String.valueOf(slideId)});
					argsList.add(SERVERDIR + File.separator + "bin/generate_thumbnail_headlesschrome.sh");	
				}
				else{
					argsList.add(SERVERDIR + File.separator + "bin/generate_thumbnail.sh");
				}
			}
			else{
				logger.log(Level.INFO, "Kill process enabled with headless chrome enabled for this space .Resource Space : {0} , DocId : {1} , SlideId : {2}",new String[]{ownerInfo.getResourceSpace(),String.valueOf(docId), String.valueOf(slideId)});
				argsList.add(SERVERDIR + File.separator + "bin/generate_thumbnail_killprocess.sh");	
			}
		// Argument order the scripts receive: script path, render URL, output base path, width,
		// height, proxy URL.
		argsList.add(url);
		argsList.add(fileName);
		String widthStr = String.valueOf(width);
		String heightStr = String.valueOf(height);
        argsList.add(widthStr);
		argsList.add(heightStr);
        argsList.add(proxyUrl);
		String[] args = argsList.toArray(new String[argsList.size()]);
		// Clearing the list does not touch the array already copied from it.
		argsList.clear();
		int status = -1;
			long sTime = 0, eTime = 0;
			if(!isLinux){
				if(osName.equals("Mac OS X")){
					logger.log(Level.INFO, "Generating pdf file...");
				}else{
					args[0] = "phantomjs.exe";
					status = convertSlideToImage(url, fileName, width, height);
					
				}
			}else{			  	 
					try{
                
						sTime = System.currentTimeMillis();				
						// If exec throws, the exception is logged, status stays -1, and the loop
						// goes on to the next slide instead of aborting.
						status = ProcessExecutor.exec( args, 45);

						eTime = System.currentTimeMillis();
					}catch (Exception e) {
						//log exception details
						logger.log(Level.SEVERE, "Error generating pdf page for document {0} slideId {1} type {2} w {3} h {4} is {5} ", new String[]{docId.toString(),slideId.toString(),String.valueOf(type), "" + width, "" + height, IOUtil.getExceptionAsString(e)});
					}
			 }
			//Time taken Log
			logger.log(Level.INFO, "Slide Thumb Image and pdf has been created:DocID={0}:SlideID={1}:Status={2}:Timetaken={3}:IsHeadlessEnabled={4}:FilePath={5}", new String[]{String.valueOf(docId),String.valueOf(slideId),String.valueOf(status),String.valueOf((eTime - sTime)/1000),String.valueOf(isHeadlessChromeEnabled),fileName});
			// Only exit status 0 leads to storing. On non-Linux hosts sTime and eTime stay 0, so
			// the logged time is 0.
			if (status == 0) {
				writeSlidePngFile(ownerInfo, docId, slideId, prefix,type, fileName);
			}
			else{
				logger.log(Level.SEVERE, "Error generating pdf page {0} for document {1} with rsrcVersionId {2}", new String[]{String.valueOf(slideId),String.valueOf(docId), rsrcVersionId});
			}
    	}
	}catch(Exception exp){
        logger.log(Level.INFO,"Exception occured while generating the pdf. Resource space = {0} , DocId = {1} , Exception = {2} ",new String[]{ownerInfo.getResourceSpace(),String.valueOf(docId),IOUtil.getExceptionAsString(exp)});
		throw exp;
	}finally{
		// Runs on success and on failure, removing any generated files that writeSlidePngFile did
		// not already delete.
		ShowCommonUtil.deleteTempFolders(fullPath);
	}
    }

    private String getExternalProxyUrl() throws Exception{
         String port = Configuration.getString("zcp.external.proxy.port", "3128");
         String host = Configuration.getString("zcp.external.proxy.primary.server", "external-proxy");
         String userName = Configuration.getString("zcp.external.proxy.username"); 
         String password = Configuration.getString("zcp.external.proxy.password");
         
         String decryptPassword = com.adventnet.sas.provisioning.Configuration.checkAndDecrypt(password);
         StringBuilder sb =  new StringBuilder();
         sb.append("http://");
         sb.append(userName);
         sb.append(":");
         sb.append(decryptPassword);
         sb.append("@");
         sb.append(host);
         sb.append(":");
         sb.append(port);

         return sb.toString();
     }

    /**
     * Same URL shape as getExternalProxyUrl, but with no defaults for the settings, and the
     * password goes through decrypt.
     */
    private String getProxyUrl() throws Exception{
        String port = Configuration.getString("com.zoho.sas.proxy.port");
        String host = Configuration.getString("com.zoho.sas.proxy.server.primary");
        String userName = Configuration.getString("com.zoho.sas.proxy.username");
        String password = Configuration.getString("com.zoho.sas.proxy.password");

        String decryptPassword = com.adventnet.sas.provisioning.Configuration.decrypt(password);
        StringBuilder sb =  new StringBuilder();
        sb.append("http://");
        sb.append(userName);
        sb.append(":");
        sb.append(decryptPassword);
        sb.append("@");
        sb.append(host);
        sb.append(":");
        sb.append(port);

        return sb.toString();

    }



    
    /**
     * A null imgtype becomes -1 and takes the slidetoimage branch. That branch sends p_id, s_id
     * and, when present, v_id. SLIDE_DOCUMENT takes slideDoctoimage with only l_id. The resource
     * space is sent encrypted in un. If encryption throws, the error is logged and the buffer is
     * returned as built up to that point.
     */
    private StringBuilder getImgGenerationURL(UserInfo userInfo, Long docId, Long slideId, Long rsrcVersionId, Integer imgtype, String securitySignature) {
		
    	int type = -1;
		if (imgtype != null) {
			type = imgtype;
		}
		StringBuilder buff = new StringBuilder("http://localhost:");
		String httpPort = System.getProperty("sas.http.port");
		
		try {
			if (type == ThumbnailType.SLIDE_DOCUMENT.getImageType()) 
	    	{
				buff.append(httpPort);
				buff.append("/show/slideDoctoimage.do?iscsignature="+securitySignature+"&un=");
				buff.append(AuthSettings.getCryptoClass().encryptString(userInfo.getResourceSpace()));
				buff.append("&l_id=");
				buff.append(slideId);	    		
	    	}
	    	else 
	    	{
				buff.append(httpPort);
				buff.append("/show/slidetoimage.do?iscsignature="+securitySignature+"&un=");
				buff.append(AuthSettings.getCryptoClass().encryptString(userInfo.getResourceSpace()));
				buff.append("&p_id=");
				buff.append(docId);
				buff.append("&s_id=");
				buff.append(slideId);
				if(rsrcVersionId != null)
				{
					buff.append("&v_id=");
					buff.append(rsrcVersionId);
				}
	    	}    
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error generating url for document {0} with rsrcVersionId {1}", new String[]{String.valueOf(docId),String.valueOf(rsrcVersionId)});
		}
		return buff;
	}
    
	/**
	 * Index 0 is the full-size image with no suffix. The other entries serve both as file name
	 * suffixes and as the size label passed to the store calls.
	 */
	private String[] typeArr = {"", "300x170", "200x113"};
	private void writeSlidePngFile(UserInfo ownerInfo, Long docId, Long slideId, String prefix, Integer type, String slidePngFile) throws Exception {	
		
		ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
		SlideAPI slideApi = showCommonAPI.getSlideAPI(ownerInfo.getResourceSpace());
		SlideDocumentAPI slideDocumentAPI = showCommonAPI.getSlideDocumentAPI(ownerInfo.getResourceSpace());
		
		// Stores the full size image and each thumbnail size
		int len = typeArr.length;
		for(int j=0; j<len; j++)
		{
			String fileName = "";
			// Example: with base path ".../42" the files looked for are 42.png, 42_300x170.png and
			// 42_200x113.png.
			if(j==0)
			{
				fileName = slidePngFile + ".png";
			}
			else
			{
				fileName = slidePngFile + "_" + typeArr[j] + ".png";
			}
	
			File f = new File(fileName);
	    	// A missing file is only logged, so the script may produce any subset of the three
	    	// images.
	    	if(!f.exists())
	    	{
				logger.log(Level.INFO, "{0} doesnot exists ", new String[]{fileName});
	    	}
	    	else
	    	{
				InputStream is = null;
				try {
					
					is = new FileInputStream(fileName);
					// SLIDE_DOCUMENT output goes to the slide document store; every other type,
					// including null, goes to the slide store with docId.
					if (type != null && type.equals(ThumbnailType.SLIDE_DOCUMENT.getImageType())) 
					{
						// Reassigning the parameter means a null prefix stays "" for later images
						// of this slide, though the SLIDE_DOCUMENT PDF call below takes no prefix.
						prefix = (prefix == null) ? "" : prefix;
						slideDocumentAPI.writeSlideDocPdfOrImage(ownerInfo, slideId, prefix, typeArr[j], is, "png");
						logger.log(Level.INFO, "Library Slide Written SuccessFully for Slide Id : {0}, DocId : {1}, prefix = {2}", new String[]{String.valueOf(slideId), String.valueOf(docId), prefix});
					}
					else
					{
						slideApi.writeSlideImage(ownerInfo, docId, slideId, prefix, typeArr[j], is);
					}
					
				}
				finally
				{
					// A close failure is logged and swallowed, while an exception from the write
					// call still propagates once the stream is closed.
					if(is != null)
					{
						try
						{
							is.close();
							is = null;
						}catch (Exception ex) {
							//log exception details
							logger.log(Level.INFO, "Exception in writing slide png for slideID = {0} : {1} ", new String[]{String.valueOf(slideId), IOUtil.getExceptionAsString(ex)});
						}
					}
				}
				// Reached only after a successful write; a failed write leaves the file for the
				// caller's temp folder cleanup.
				new File(fileName).delete();
	    	}
		}
		// The PDF shares the image base path, for example ".../42.pdf", and is handled after all
		// images.
		String slidePdfFile = slidePngFile + ".pdf";
		File f = new File(slidePdfFile);
    	if(!f.exists())
    	{
			logger.log(Level.INFO, "{0} doesnot exists ", new String[]{slidePdfFile});
    	}
    	else
    	{
			InputStream is = null;
			try {
				is = new FileInputStream(slidePdfFile);
				if (type != null && type.equals(ThumbnailType.SLIDE_DOCUMENT.getImageType())) 
				{
					slideDocumentAPI.writeSlideDocPdfOrImage(ownerInfo, slideId, is, "pdf");
				}
				else
				{
					slideApi.writePdf(ownerInfo, docId, slideId, prefix, is);
				}
			}
			finally
			{
				if(is != null)
				{
					try
					{
						is.close();
						is = null;
					}catch (Exception ex) {
						//log exception details
						logger.log(Level.INFO, "Exception in writing slide pdf for : {0} is {1} ", new String[]{String.valueOf(slideId), IOUtil.getExceptionAsString(ex)});
					}
				}
			}
			new File(slidePdfFile).delete();
    	}
	}

	
	
    /**
     * Runs ./thumb.bat from the process working directory, passing width and height twice, and
     * waits with no timeout for its exit code.
     */
    private int convertSlideToImage(String url, String fileName, float width, float height) throws Exception {

    	ArrayList<String> args = new ArrayList<String>();
    	args.add("./thumb.bat");
    	args.add(url);
    	args.add(fileName);
        args.add("" + width);
        args.add("" + height);
        args.add("" + width);
        args.add("" + height);

        ProcessBuilder probuilder = new ProcessBuilder(args);
        Process proc = probuilder.start();
        int ret = proc.waitFor();

        // A non-zero exit pauses one second before the code is returned to the caller, which then
        // skips storing for that slide.
        if (ret != 0) {
            Thread.sleep(1000);//sleep for 1000ms
        }
        return ret;
    }
}
