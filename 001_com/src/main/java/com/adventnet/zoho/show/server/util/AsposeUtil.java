/*
 * Applies one license file to the Aspose.Slides and Aspose.Imaging libraries, opening the file
 * separately for each.
 */
package com.adventnet.zoho.show.server.util;

import com.aspose.slides.License;
import com.zoho.components.server.util.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AsposeUtil {
	
    public static Logger logger = Logger.getLogger(AsposeUtil.class.getName());

	/**
	 * Each license is applied in its own try block. A failure to open or apply the imaging license
	 * is only logged at INFO, and the slides license is still attempted afterwards. No exception
	 * reaches the caller, so a bad path leaves both libraries unlicensed with only two log
	 * entries.
	 */
	public static void loadAsposeLicense(String licenseFile){

        License slidesLic = new License();	
        com.aspose.imaging.License imageLic = new com.aspose.imaging.License();

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(new File(licenseFile));
            imageLic.setLicense(fis);
        } catch(Exception ex) {
            logger.log(Level.INFO, "Exception while setting aspose image license: {0} ", new String[]{IOUtil.getExceptionAsString(ex)});
        } finally {
            try {
                if(fis != null) {
                fis.close();
                }
            } catch (Exception ex) {
                logger.log(Level.INFO, "Exception while closing the stream of aspose image license file: {0} ", new String[]{IOUtil.getExceptionAsString(ex)});
            }
        }

        fis = null;

        try {
            // A fresh stream is opened because the first stream was consumed by the imaging
            // license and closed in its finally block.
            fis = new FileInputStream(new File(licenseFile));
            slidesLic.setLicense(fis);
        } catch(Exception ex) {
            logger.log(Level.INFO, "Exception while setting aspose slide license: {0} ", new String[]{IOUtil.getExceptionAsString(ex)});
        } finally {
            try {
                if(fis != null) {
                fis.close();
                }
            } catch (Exception ex) {
                logger.log(Level.INFO, "Exception while closing the stream of aspose slides license file: {0} ", new String[]{IOUtil.getExceptionAsString(ex)});
            }
        }
	}
}
