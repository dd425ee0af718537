/*
 * Prepares the request for the slidetoimage view to render one library slide document as an image.
 * execute decrypts the space from the "un" parameter, parses the document id from "l_id" and
 * passes both to setDataForImgGeneration. That method loads the saved slide document and its info,
 * wraps the document's master, layout and slide each in a one-item collection, and stores them as
 * request attributes. The "iscsignature" parameter is copied through, and the view name is
 * returned even when loading failed.
 */
package com.zoho.show.conversion.image.action;

import com.adventnet.zoho.show.server.util.GeneralUtils;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideDocumentProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideDocumentAPI;
import com.zoho.show.server.db.info.SlideDocumentsInfo;
import com.zoho.show.webclient.action.Struts2UrlAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class SlideDocumentToImageGeneration extends Struts2UrlAction {

    public static Logger logger = Logger.getLogger(SlideDocumentToImageGeneration.class.getName());
    
    @Override
    public String execute() throws Exception {
        
        HashMap<String, String> paraHash = (HashMap)GeneralUtils.getParameterHash(request);
        
        String encSpace = paraHash.get("un");
        String dbSpace = AuthSettings.getCryptoClass().decryptString(encSpace);
        
        // A missing or non-numeric "l_id" makes parseLong throw NumberFormatException out of
        // execute, before any attribute is set.
        Long slideDocId = Long.parseLong(paraHash.get("l_id"));
        
        setDataForImgGeneration(request, dbSpace, slideDocId);
        request.setAttribute("iscsignature", paraHash.get("iscsignature"));
        logger.log(Level.INFO,"Redirecting to slidetoimage.jsp after isc signature has been added in the request attribute..");
        return "slidetoimage";
    }
    
    /**
     * Any exception while loading is logged and swallowed, so the caller cannot tell failure from
     * success. Attributes set before the failure stay on the request and the later ones are
     * absent.
     */
    private void setDataForImgGeneration(HttpServletRequest request, String dbSpace, Long slideDocId){
        
        Collection<MasterProtos.Master> masterSlides = new ArrayList<>();
        Collection<SlideProtos.Slide> slides = new ArrayList<>();
        Collection<SlideProtos.Slide> layouts = new ArrayList<>();
        SlideDocumentsInfo slideDocInfo = new SlideDocumentsInfo();
        try{
            // User class 7 yields library user info, and its resource space, not dbSpace itself,
            // keys the documents-info lookup below.
            UserInfo userInfo = AuthSettings.getUserClass(7).getLibraryUserInfo(dbSpace);
            SlideDocumentAPI slideDocumentAPI = ShowCommonAPI.getInstance().getSlideDocumentAPI(dbSpace);
            SlideDocumentProtos.SlideDocument slideDocument = slideDocumentAPI.getSavedSlideDocument(userInfo,slideDocId);
            slideDocInfo = slideDocumentAPI.getSlideDocumentsInfo(userInfo.getResourceSpace(), slideDocId);
            
            masterSlides.add(slideDocument.getMaster());
            layouts.add(slideDocument.getLayout());
            slides.add(slideDocument.getSlide());
            
            request.setAttribute("isLibrarySlide", Boolean.TRUE);
            request.setAttribute("slides", slides);
            request.setAttribute("masterSlides", masterSlides);
            request.setAttribute("layouts", layouts);
            request.setAttribute("doc", layouts);
            request.setAttribute("docInfo", slideDocInfo);
            // This second "doc" replaces the layouts collection stored under the same key above,
            // so the view receives the slide document.
            request.setAttribute("doc", slideDocument);
            // zuid is the space re-encrypted with the same crypto class that decoded "un".
            request.setAttribute("zuid", AuthSettings.getCryptoClass().encryptString(dbSpace));
        }
        catch(Exception e){
            logger.log(Level.WARNING, "Exception caught while setting data for image generation: ", e);
        }
        
    }

}
