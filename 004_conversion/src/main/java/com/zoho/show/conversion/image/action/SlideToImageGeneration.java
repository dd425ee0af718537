/*
 * Prepares request attributes for the slidetoimage view from a presentation document, using either
 * its saved state or a named version. execute reads the encrypted space, the document id and the
 * optional slide and version ids, then calls setData. setData resolves the owner, reads the
 * document metadata, and fetches the slides, one layout and the matching master. getCreatorId
 * supplies the creator that the file system records for the document's resource, and setData
 * stores it on the owner info. For themes, which hold layouts rather than slides, a slide is built
 * from the first layout so the view has a slide to draw.
 */
package com.zoho.show.conversion.image.action;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.util.GeneralUtils;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.common.RelationshipProtos;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.DocumentDataAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideDataAPI;
import com.zoho.show.server.db.api.VersionsAPI;
import com.zoho.show.server.enums.ShowDocumentType;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.webclient.action.Struts2UrlAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class SlideToImageGeneration extends Struts2UrlAction {
    public static Logger logger = Logger.getLogger(SlideToImageGeneration.class.getName());

    // For slide image generation
    @Override
    public String execute() throws Exception {
        HashMap<String, String> paraHash = (HashMap) GeneralUtils.getParameterHash(request);
        String encSpace = paraHash.get("un");
        String dbSpace = AuthSettings.getCryptoClass().decryptString(encSpace);

        // "p_id" is required, and a null or non-numeric value throws NumberFormatException.
        Long docId = Long.parseLong(paraHash.get("p_id"));
        
        // -1 marks "no slide given". The saved-document path below treats any negative id as a
        // request for every slide, or for every layout of a theme.
        Long slideId = -1L;
        String slideIdStr = paraHash.get("s_id");
        if(slideIdStr != null) {
            slideId =  Long.parseLong(slideIdStr);
        }
        String verId = paraHash.get("v_id");
        logger.log(Level.INFO, "SlideToImageGeneration Action class has been entered. Dbspace : {0} , Doc id : {1} SlideId : {2} versionid : {3}", new String[]{dbSpace, String.valueOf(docId), slideIdStr, verId});
        setData(request, dbSpace, docId, slideId, verId);
        // The signature is passed to the view as received.
        request.setAttribute("iscsignature", paraHash.get("iscsignature"));
        return "slidetoimage";
    }
    
    private void setData(HttpServletRequest request, String dbSpace, Long docId, Long slideId, String rsrcVersionId) throws Exception {    
        DocumentsInfo docInfo = null;
        DocumentAPI docAPI = null;
        DocumentDataAPI documentDataAPI = null;
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        boolean isTheme = false;
        
        // The owner lookup tries the user record for the space first and falls back to the
        // document's owner. Whichever branch runs creates documentDataAPI, which the
        // saved-document path needs.
        UserInfo ownerInfo = AuthSettings.getUserClass(1).getUserInfo(dbSpace);

        if (ownerInfo == null) {
            docAPI = api.getDocumentAPI(dbSpace);
            documentDataAPI = api.getDocumentDataAPI(dbSpace);
            ownerInfo = docAPI.getDocumentOwnerInfo(dbSpace, docId);
            
        }
        
        if (ownerInfo != null) {
            
            docAPI = api.getDocumentAPI(dbSpace);
            documentDataAPI = api.getDocumentDataAPI(dbSpace);
            docInfo = docAPI.getMetaDataInfo(dbSpace, docId, null);
            // The metadata gives the resource id and referrer used to find the creator, and the
            // document type that marks a theme.
            String rsrcId = (String) docInfo.get("RESOURCE_ID");
            int referrer = (int) docInfo.get("REFERRER");
            int docType = (int) docInfo.get("DOCUMENT_TYPE");
            if(docType == ShowDocumentType.THEME.getResourceType()) {
                isTheme = true;
            }
            String creatorId = getCreatorId(ownerInfo, rsrcId, referrer);
            ownerInfo.setCreatorId(creatorId);
            // This zuid holds the encrypted creator id, but the zuid set at the end of setData
            // replaces it with the encrypted space.
            request.setAttribute("zuid", AuthSettings.getCryptoClass().encryptString(ownerInfo.getCreatorId()));
            // The remote-API flag is set only when the space is exactly the remote API owner id
            // and is otherwise left unset.
            if(dbSpace.equals(UserInfo.remoteAPIUserOwnerId)) {
                request.setAttribute("isRemoteAPI", true);
            }
        }
        else {
            logger.log(Level.INFO, "The owner zuid is not proper {0} for docId {1}", new String[]{dbSpace,docId.toString()});
        }

        

        SlideDataAPI slideDataAPI  = api.getSlideDataAPI(ownerInfo.getResourceSpace());
        VersionsAPI versionAPI = api.getVersionsAPI(ownerInfo.getResourceSpace());
        

        DocumentProtos.Document document = null;
        Collection<MasterProtos.Master> masterSlides = null;
        Collection<SlideProtos.Slide> slides = null;
        Collection<SlideProtos.Slide> layouts = null;
        DocumentProtos.Document.Builder docBuilder = DocumentProtos.Document.newBuilder();
        // A version id switches the source to the stored version: slides, masters and the document
        // come from its info map instead of the saved data.
        if(rsrcVersionId != null) {
            
            
            
            Map map = versionAPI.getVersionInfoMap(ownerInfo, docId, rsrcVersionId);
            if(map == null){
                logger.log(Level.SEVERE,"Exception occured during thumb image slidetoimage api call. there is no such version present for this resource version id = {0} , Resource Space = {1} , DocId = {2} Slide ID = {3}", new String[]{rsrcVersionId, dbSpace, String.valueOf(docId), String.valueOf(slideId)});
                // A missing version ends the request with a GraphicsSecurityException instead of
                // falling back to the current saved state.
                throw new GraphicsSecurityException(3866, new String[0]);
            }
            Map<Long, SlideProtos.Slide> slidesMap = (Map) map.get("slides");
            Map<Long, MasterProtos.Master> mastersMap = (Map) map.get("masters");
            document = (DocumentProtos.Document) map.get("doc");
            docBuilder = document.toBuilder();
            
            // Only the requested slide is taken from the version's slides, and its layout is then
            // resolved against the version's document.
            SlideProtos.Slide slide = slidesMap.get(slideId);
            slides = new ArrayList<SlideProtos.Slide>();
            slides.add(slide);
       
            SlideProtos.Slide layout = slideDataAPI.getLayoutForSlide(ownerInfo, docId, document, slide);
            layouts = new ArrayList<SlideProtos.Slide>();
            layouts.add(layout);
       
            // With several masters, the one linked to the slide's layout is chosen. With one, the
            // map's values view, holding that single master, is used directly.
            if (mastersMap.size() > 1) {

                Long masterId = slideDataAPI.getMasterForLayout(ownerInfo, docId, document, layout);
                MasterProtos.Master master = mastersMap.get(masterId);
                    masterSlides = new ArrayList<MasterProtos.Master>();
                    masterSlides.add(master);
            }  else{
                //Only one master will be present, all slides refer to this single master
                masterSlides = mastersMap.values(); 
            }
        }else{
            document = documentDataAPI.getSavedDocument(ownerInfo, docId, false);
            docBuilder.mergeFrom(document);

            // Example: s_id=42 gives slideIds {42}. With no s_id the id is -1, so slideIds becomes
            // all slide ids, or all layout ids for a theme.
            Long[] slideIds = {slideId};
            if (slideId < 0) {
                if(isTheme) {
                    slideIds = ProtoUtil.getAllLayoutIds(document);
                }
                else  {
                    slideIds = ProtoUtil.getSlideIds(document);
                }
            
            }
        
       
        
            // A theme only uses its first layout id, so with a negative slideId the theme's first
            // layout is rendered.
            if(isTheme){                
                Long layoutId = slideIds[0];
                SlideProtos.Slide layout = slideDataAPI.getSavedSlide(ownerInfo, docId, layoutId);
                layouts = new ArrayList<SlideProtos.Slide>();
                layouts.add(layout);
                Long masterId = slideDataAPI.getMasterForLayout(ownerInfo, docId, document, layout);
                MasterProtos.Master master = slideDataAPI.getSavedMaster(ownerInfo, docId, masterId);
                // masterSlides stays null when no saved master is found for the layout.
                if (master != null) {
                    masterSlides = new ArrayList<MasterProtos.Master>();
                    masterSlides.add(master);
                }                
                
                SlideProtos.Slide.Builder slideBu = SlideProtos.Slide.newBuilder();           
                
                // The built slide copies the layout and gets a fresh random id, a relId pointing
                // back at the layout, and type SLIDE, so it renders as a slide using that layout.
                slideBu.mergeFrom(layout);
                slideBu.getDataBuilder().setId(UUID.randomUUID().toString());
                slideBu.getDataBuilder().setRelId(layout.getData().getId());
                slideBu.getDataBuilder().setType(SlideTypeProtos.SlideType.SLIDE);
                
                slides = new ArrayList<SlideProtos.Slide>();
                slides.add(slideBu.build());             
                
                // The relationship adds the new slide's id to the document's slide list, so the
                // built document refers to a slide that exists only for this request.
                RelationshipProtos.Relationship.Builder slideRel = RelationshipProtos.Relationship.newBuilder();
                slideRel.setId(slideBu.getData().getId());
                slideRel.setKey(slideBu.getData().getId());
                
                docBuilder.addSlides(slideRel);           
                        
            }else{
                // Every requested slide is fetched, but the layout and master come only from the
                // first value of the map, so slides with other layouts still share this pair.
                Map<Long, SlideProtos.Slide> slidesMap = slideDataAPI.getSavedSlidesMap(ownerInfo, docId, slideIds);
                slides = slidesMap.values();

                
                
                SlideProtos.Slide slide =  slides.iterator().next();
                SlideProtos.Slide layout = slideDataAPI.getLayoutForSlide(ownerInfo, docId, document, slide);
                layouts = new ArrayList<SlideProtos.Slide>();
                layouts.add(layout);
                Long masterId = slideDataAPI.getMasterForLayout(ownerInfo, docId, document, layout);
                MasterProtos.Master master = slideDataAPI.getSavedMaster(ownerInfo, docId, masterId);
                if (master != null) {
                    masterSlides = new ArrayList<MasterProtos.Master>();
                    masterSlides.add(master);                
                }            
            }
        }       
    
        
       
            // The view gets isLibrarySlide false and the document built from docBuilder, which for
            // themes includes the added slide relationship.
            request.setAttribute("isLibrarySlide", Boolean.FALSE);
            request.setAttribute("slides", slides);
            request.setAttribute("masterSlides", masterSlides);
            request.setAttribute("layouts", layouts);
            request.setAttribute("docInfo", docInfo);
            request.setAttribute("doc", docBuilder.build());
            // This zuid encrypts dbSpace itself and overwrites the creator-based value set
            // earlier.
            request.setAttribute("zuid", AuthSettings.getCryptoClass().encryptString(dbSpace));
    }
    
    /**
     * Remote API owners map to the fixed remote owner id with no file-system lookup. Otherwise the
     * referrer selects the file system, and the creator recorded in the resource info for rsrcId
     * is returned.
     */
    private String getCreatorId(UserInfo ownerInfo, String rsrcId, int referrer) throws Exception {
        if(ownerInfo.isRemoteApi()) {
            return UserInfo.remoteAPIUserOwnerId;
        }
        
            
            
            FSFactory fs = FSFactory.getInstance();
            FileSystemAPI fsApi = fs.getFileSystem(referrer);
            ShowResourceInfo rsrcInfo = fsApi.getResourceInfo(rsrcId);
            if (rsrcInfo == null) {
                logger.log(Level.INFO, "The rsrcinfo is null for rsrcId {0} referrer {1}", new String[]{rsrcId,String.valueOf(referrer)});
            }
            return rsrcInfo.getCreator();
    }
}
