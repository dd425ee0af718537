/*
 * Exports a stored presentation to a requested format and records the result. export opens a DFS
 * output stream, then picks a path by format. pptx and ppsx go straight to the PPTX exporter, and
 * pdf, zslides and the theme/template formats each go to their own exporter. odp, sxi, ppt and pps
 * first need a PPTX export, which is reused if one is recorded or else created and recorded, and
 * Aspose Slides converts it through a temp file. Afterwards the store's DFS info is updated unless
 * the Aspose path wrote the file itself, the size is measured if still unknown, and a positive
 * size is recorded as the export version.
 */
package com.zoho.show.conversion.zslides;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.aspose.slides.Presentation;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.common.util.DFSUtil;
import com.zoho.show.conversion.image.pdf.SaveAsPdf;
import com.zoho.show.conversion.pptx.PPTXExport;
import com.zoho.show.server.db.api.ExportAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.vo.ExportInfoVO;
import com.zoho.show.util.ShowCommonUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ShowExporter {

    public static Logger logger = Logger.getLogger(ShowExporter.class.getName());

    /**
     * convId is used only to name the temporary folder for the Aspose conversion. In the finally
     * block the store's DFS client is returned and the open streams are closed on every exit path.
     */
    public void export(UserInfo ownerInfo, DocumentsInfo docInfo, ExportInfoVO exportInfoVO,long convId) throws Exception {
        logger.log(Level.INFO,"Export Document Details {0}", new String[] {exportInfoVO.toString()});
        Long docId = exportInfoVO.getDocId();
        String format  = exportInfoVO.getFormat();
        StoreFactory factory = StoreFactory.getInstance();
        Store store = factory.getDocumentStore(ownerInfo, docId);
        ExportInfoVO pptVO = null;
        String fileType = null;
        boolean isPPTXExportAvailable=false;
        boolean isPublishedVersion = exportInfoVO.isPublishedVersion();
        if(isPublishedVersion){
            fileType = DFSUtil.published_document_type;
        }
        InputStream is = null ,bis = null,pptxInpStream=null;
        JSONObject conversionInfo = exportInfoVO.getConversionInfo();
        // When the key is absent, overwrite defaults to false; the flag only reaches
        // DFSUtil.getOutputStream.
        boolean isForceOverwrite = conversionInfo.has("isForceOverwrite") ? conversionInfo.getBoolean("isForceOverwrite") : false;
        OutputStream outputstream = null;
        // For the four Aspose-converted formats, the output stream targets the pptx slot of the
        // same document, not the requested format. It is opened only when no pptx export is
        // recorded yet; otherwise outputstream stays null and the converted file is written later
        // through DFSUtil.writePresentation.
        if((format.equals("odp") || format.equals("sxi") || format.equals("ppt") || format.equals("pps"))) {
            // pptVO has the same document, resource version and published flag as the request,
            // with format pptx. An existing pptx export is therefore reused only for that exact
            // version.
            pptVO = new ExportInfoVO(docId, exportInfoVO.rsrcVersionId, "pptx", isPublishedVersion);
            ExportAPI exportAPI=ShowCommonAPI.getInstance().getExportAPI(ownerInfo.getResourceSpace());
            isPPTXExportAvailable=exportAPI.isExportedPresentationAvailable(ownerInfo,pptVO);
            if(!isPPTXExportAvailable){
                outputstream = DFSUtil.getOutputStream(ownerInfo, store, pptVO.getDocId(), pptVO.isPublishedVersion(), pptVO.getFormat(), isForceOverwrite);
            }
        } else {
            outputstream = DFSUtil.getOutputStream(ownerInfo, store, exportInfoVO.getDocId(), exportInfoVO.isPublishedVersion(), exportInfoVO.getFormat(), isForceOverwrite);
        }
        // updateFileInfo stays true unless the Aspose branch writes the converted file itself, in
        // which case the store.updateDFSInfos call after the branches is skipped.
        boolean updateFileInfo = true;
        try {
            if((format.equals("pptx") || format.equals("ppsx") )) {
                exportPPTX(ownerInfo, docInfo, exportInfoVO,outputstream);
            } else if (format.equals("odp") || format.equals("sxi") || format.equals("ppt") || format.equals("pps")) {
                if(!isPPTXExportAvailable ){
                    logger.log(Level.INFO,"Exported pptx Presentation is not available to convert into odp. So we are converting to pptx first. DocId : {0} , RsrcVersionId : {1} ",new String[]{String.valueOf(docId),String.valueOf(exportInfoVO.rsrcVersionId)});
                    exportPPTX(ownerInfo, docInfo, exportInfoVO, outputstream);
                    // The store's DFS info is updated for pptx right after the pptx is written and
                    // before it is read back below.
                    store.updateDFSInfos("pptx");
                    long size=0;
                    try {
                        pptxInpStream = new BufferedInputStream(DFSUtil.getFileStream(ownerInfo, Long.valueOf(pptVO.getDocId()), pptVO.isPublishedVersion(), pptVO.getFormat()));
                        // Marking with Integer.MAX_VALUE lets getSize read the whole stream while
                        // buffering it, and reset then rewinds to the start. The same stream then
                        // feeds the Aspose Presentation constructor.
                        pptxInpStream.mark(Integer.MAX_VALUE);
                        size = IOStreamUtils.getSize(pptxInpStream);
                        pptxInpStream.reset();
                    }catch (Exception e){
                        // A failure while reading is only logged. size stays 0 and
                        // updateExportVersion below still records the pptx export with that value.
                        logger.log(Level.SEVERE,"Exception while getting exported file. ExportInfoVO : {0}, Exception : {1}", new String[] {exportInfoVO.toString(),IOUtil.getExceptionAsString(e)});
                    }
                    updateExportVersion(ownerInfo,pptVO,size);
                } else{
                    pptxInpStream =  DFSUtil.getFileStream(ownerInfo, pptVO.getDocId(), pptVO.isPublishedVersion(), pptVO.getFormat());
                    logger.log(Level.INFO,"Exported Presentation  available for pptx. So we are not converting to pptx again. DocId : {0} , RsrcVersionId : {1} ",new String[]{String.valueOf(docId),String.valueOf(exportInfoVO.rsrcVersionId)});

                }
                // The temp folder is keyed by convId and is deleted in the inner finally, whether
                // the conversion succeeds or throws.
                String tempFolder = ConversionUtil.createImportTempFolder(convId, true);
                String filename;
                int saveFormat;
                // Aspose save format codes
                if (format.equals("ppt") || format.equals("pps")) {
                    // The file name is the current millisecond count plus an extension. ppt and
                    // pps keep their own extension, while odp and sxi both fall to the else branch
                    // and save as .odp.
                    filename = tempFolder + File.separator + System.currentTimeMillis() + "." + format;
                    saveFormat = (format.equals("ppt")) ? 0 : 19;
                } else {
                    filename = tempFolder + File.separator + System.currentTimeMillis() +".odp";
                    saveFormat = 6;
                }

                Path path = Paths.get(filename);
                com.aspose.slides.Presentation presentation = null;
                try {
                    // Aspose loads the pptx from the stream and saves it to the temp file, which
                    // is then reopened to measure it and to copy it to DFS.
                    presentation = new Presentation(pptxInpStream);
                    presentation.save(filename, saveFormat);
                    // saves the presentation into a file next we get an inputStream from this file
                    is = Files.newInputStream(path);
                    bis = new BufferedInputStream(is);
                    bis.mark(Integer.MAX_VALUE);
                    // The size is stored on exportInfoVO, so the size check after the branches
                    // does not re-read the file from DFS.
                    exportInfoVO.size = (int) IOStreamUtils.getSize(bis);
                    bis.reset();
                    DFSUtil.writePresentation(ownerInfo, exportInfoVO.getDocId(), exportInfoVO.isPublishedVersion(), exportInfoVO.getFormat(), bis);
                    // writePresentation stores the converted file under the requested format
                    // directly, so the later DFS info update is turned off.
                    updateFileInfo = false;
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while converting pptx to ODP - conversionId - {0}, docId - {1}, format - {2}, dbSpace - {3}, Exception - {4}", new String[]{String.valueOf(convId), docId.toString(), format, ownerInfo.getResourceSpace(), IOUtil.getExceptionAsString(e)});
                    throw e;
                } finally {
                    if(presentation != null){
                        // The Aspose presentation is disposed, and the temp folder removed, even
                        // when the conversion throws; the exception is still rethrown after
                        // logging.
                        presentation.dispose();
                    }
                    ShowCommonUtil.deleteTempFolders(tempFolder);
                }
            } else if(format.equals("pdf")){
                SaveAsPdf pdfConv = new SaveAsPdf();
                pdfConv.getPdfDocument(ownerInfo,docInfo,exportInfoVO,outputstream);
            }  else if(format.equals("zslides")){

                DocDataExporter docExport = new DocDataExporter();
                docExport.exportZSlides(ownerInfo,docInfo,exportInfoVO,outputstream);
            } else if(format.equals("zstemplate") || format.equals("zstheme") || format.equals("zsslidedoc")){
                ZohoShowThemeExporter showThemeExporter = new ZohoShowThemeExporter();
                showThemeExporter.exportZSTheme(ownerInfo, docInfo, exportInfoVO, outputstream);
            }
            try {
                // Only InvocationTargetException is caught here. The format is retried only when
                // the exception's stack text mentions BatchUpdateException; any other such
                // exception is logged at INFO and does not stop the export.
                if (updateFileInfo) {
                    store.updateDFSInfos(exportInfoVO.getFormat());
                }
            } catch (InvocationTargetException e) {
                String exception = IOUtil.getExceptionAsString(e);
                logger.log(Level.INFO, "Exception caught : {0}", new String[]{IOUtil.getExceptionAsString(e)});
                if (exception.contains("BatchUpdateException")) {
                    // retry once after a batch update failure
                    store.updateDFSInfos(format);
                }
            }
            // When the exporter left the size at 0 or below, the written file is read back from
            // DFS to measure it. Only a positive size is recorded as the export version, so an
            // empty result records nothing.
            if(exportInfoVO.size <= 0){
                is = DFSUtil.getFileStream(ownerInfo, exportInfoVO.getDocId(), exportInfoVO.isPublishedVersion(), exportInfoVO.getFormat());
                bis = new BufferedInputStream(is);
                exportInfoVO.setSize(IOStreamUtils.getSize(bis));
            }
            if(exportInfoVO.size > 0) {
                updateExportVersion(ownerInfo, exportInfoVO,exportInfoVO.size);
            }
        } catch (Exception e){
            logger.log(Level.SEVERE," Exception occurred while convert the presentation into respective user format."+
               " ResourceSpace : {0}, DocId : {1}, Format : {2}, Exception : {3}",new String[]{ownerInfo.getResourceSpace(), String.valueOf(docId),format,IOUtil.getExceptionAsString(e)});
            // Setting outputstream to null on failure keeps the finally block from closing it
            // before the exception is rethrown.
            outputstream = null;
            throw e;
        } finally {
            if(outputstream != null) {
                try {
                    outputstream.close();
                } catch (Exception exception) {
                    logger.log(Level.SEVERE,"Exception while closing stream : {0}",IOUtil.getExceptionAsString(exception));
                }
            }
            // The DFS client is returned after the output stream is closed, on both the success
            // and the failure path.
            store.returnDFSClient();
            try {
                if(bis != null)
                    bis.close();
                if(pptxInpStream != null)
                    pptxInpStream.close();
            } catch (Exception e){
                logger.log(Level.INFO,"Exception while closing Buffered/Input-Stream. Exception : {0}",new String[]{IOUtil.getExceptionAsString(e)});
            }
        }
        logger.log(Level.INFO,"Export completed. Details:::: {0} ",new String[]{exportInfoVO.toString()});
    }

    /**
     * Looks up the ExportAPI for the user's resource space and records the export's size. It is
     * used both for the intermediate pptx export and for the final export.
     */
    public void updateExportVersion(UserInfo userInfo, ExportInfoVO exportInfoVO, long size)throws Exception{
        ExportAPI exportAPI=ShowCommonAPI.getInstance().getExportAPI(userInfo.getResourceSpace());
        exportAPI.updateExportVersionDetails(userInfo,exportInfoVO,size);
    }

    /**
     * Removes the export details row through the same per-space ExportAPI; nothing in this class
     * calls it.
     */
    public void deleteExportDetailsRow(UserInfo userInfo, ExportInfoVO exportInfoVo)throws Exception{
        ExportAPI exportAPI=ShowCommonAPI.getInstance().getExportAPI(userInfo.getResourceSpace());
        exportAPI.deleteExportDetailsRow(userInfo.getResourceSpace(),exportInfoVo);
    }

    /**
     * A new PPTXExport is created per call and writes into the stream it is given; the caller
     * closes that stream.
     */
    private void exportPPTX(UserInfo ownerInfo, DocumentsInfo docInfo, ExportInfoVO exportInfoVO,OutputStream outputStream) throws Exception {
            PPTXExport pptxExporter = new PPTXExport();
            pptxExporter.exportPPTX(ownerInfo,docInfo,exportInfoVO,outputStream);
    }
    private void exportPPT(UserInfo ownerInfo, DocumentsInfo docInfo, ExportInfoVO exportInfoVO,OutputStream outputStream) throws Exception {
    }

}
