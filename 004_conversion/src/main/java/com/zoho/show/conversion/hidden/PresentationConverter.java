/*
 * Picks an import path from the file extension and returns the imported document model. pptx, ppsx
 * and zslides go to the PPTXPresentation parsers, and txt goes to ImportJson. ppt, pps, odp and
 * sxi are first loaded with Aspose Slides, saved as a pptx file in a temporary folder, then
 * imported from that file through the pptx path. Any other extension returns null.
 */
package com.zoho.show.conversion.hidden;

import com.aspose.slides.Presentation;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.json.ImportJson;
import com.zoho.show.conversion.pptx.PPTXPresentation;
import com.zoho.show.util.ShowCommonUtil;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PresentationConverter {

    public static Logger logger = Logger.getLogger(PresentationConverter.class.getName());    
   
    /**
     * The extension is matched case-insensitively, so "PPTX" and "pptx" both take the pptx path.
     * wmsProps is read only on the pptx and legacy paths.
     */
    public DocumentProtos.Document importPresentation(UserInfo ownerInfo, Long docId,InputStream is,Map<String, Object> wmsProps,String extn) throws Exception {
        
        if(extn.equalsIgnoreCase("pptx") || extn.equalsIgnoreCase("ppsx")) { 
            return importPPTX(ownerInfo, docId, wmsProps,is,null);        
        } else if(extn.equalsIgnoreCase("ppt") || extn.equalsIgnoreCase("pps") || extn.equalsIgnoreCase("odp") || extn.equalsIgnoreCase("sxi")) {
            return importPPTorODP(ownerInfo, docId, is, wmsProps);            
        } else if(extn.equalsIgnoreCase("txt")) { 
            return importText(ownerInfo, docId, is);
        } else if(extn.equalsIgnoreCase("zslides")) {
            return importZslides(ownerInfo, docId, is);
        }
        return null;
        
    }
    
    private DocumentProtos.Document importZslides(UserInfo ownerInfo, Long docId, InputStream is) throws Exception {
          PPTXPresentation preso = new PPTXPresentation();
          return preso.parseZslidesPresentation(ownerInfo, docId, null, is, null);
    }
    
    private DocumentProtos.Document importPPTX(UserInfo ownerInfo, Long docId,Map<String, Object> wmsProps, InputStream is,String fileName) throws Exception {

        PPTXPresentation preso = new PPTXPresentation();
        // wmsProps must hold rsrcId and referrer as Strings, and referrer must parse as an int or
        // Integer.parseInt throws NumberFormatException.
        String rsrcId = (String)wmsProps.get("rsrcId");
        String referrer = (String)wmsProps.get("referrer");
        return preso.parsePresentation(ownerInfo, docId, rsrcId, Integer.parseInt(referrer), is, fileName);
    }
    
    // converts the legacy file to a temporary pptx file and imports that file
    private DocumentProtos.Document importPPTorODP(UserInfo ownerInfo, Long docId,InputStream is,Map<String, Object> wmsProps) throws Exception {
        DocumentProtos.Document doc = null;
        Presentation presentation = new Presentation(is);

        InputStream pptxStream = null;
        
        if (presentation != null) {
            String tempFolder = ConversionUtil.createImportTempFolder(docId, true); 
            // The file name is the current time in milliseconds inside the folder made for this
            // document.
            String fileName = tempFolder + File.separator + System.currentTimeMillis() + ".pptx";
            
            Paths.get(fileName);
            try {
                // The converted file is written to disk and importPPTX gets its file name instead
                // of a stream.
                presentation.save(fileName, 3);
                doc = importPPTX(ownerInfo, docId,wmsProps,pptxStream ,fileName);                
            }
            catch (Exception e) {
                // Any failure in saving or importing is logged with the docId and resource space,
                // then rethrown as GraphicsSecurityException 3106 and the original exception is
                // dropped.
                logger.log(Level.SEVERE,"Exception while converting the ppt/odp file into pptx file :: docId - {0}, dbSpace - {1}, Exception - {2}",new String[]{docId.toString(), ownerInfo.getResourceSpace(),IOUtil.getExceptionAsString(e)});
                throw new GraphicsSecurityException(3106, new String[] {});
            }
            finally {
                // Runs on success and on failure: it releases the Aspose presentation and deletes
                // the temporary folder with the converted file.
                presentation.dispose();
                ShowCommonUtil.deleteTempFolders(tempFolder);
                if (pptxStream != null)
                    pptxStream.close();
            }
        }

        return doc;
    }
    
    private DocumentProtos.Document importText(UserInfo ownerInfo, Long docId, InputStream is) throws Exception {
        
        ImportJson load = new ImportJson();
        Map map = load.addDocument(ownerInfo, docId, is); 
        // addDocument returns a map whose "document" entry is a Document builder; it is built here
        // into the returned model.
        DocumentProtos.Document.Builder document = (DocumentProtos.Document.Builder) map.get("document");

        return document.build();

    }

}
