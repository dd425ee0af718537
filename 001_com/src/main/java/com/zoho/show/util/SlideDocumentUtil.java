/*
 * Builds parts of a slide document from a source document's slide, layout and master, and copies a
 * document's embedded slide documents. The picture and media methods gather the dependents of
 * slide, layout and master, copy each file into the destination space, and record each new key as
 * a relationship and a properties entry. The picture method creates the SlideDocument builder; the
 * media method and the add methods take that builder and return it, so calls can be chained. The
 * remaining add methods copy source-document entries whose ids match ids taken from a slide.
 * Embedded slide copying reads ids from the document cache, copies them, then writes the returned
 * ids back into the same document builder.
 */
package com.zoho.show.util;

import com.zoho.clipboard.DependentProtos;
import com.zoho.common.CustomFileProtos;
import com.zoho.common.DataLinkProtos;
import com.zoho.common.DimensionProtos;
import com.zoho.common.EmbeddedFontProtos;
import com.zoho.common.FontFamilyProtos;
import com.zoho.common.MediaPropertiesProtos;
import com.zoho.common.PicPropertiesProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.shapes.FontProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.LibraryElementCacheProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideDocumentProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.server.db.api.EmbeddedSlideDocumentAPI;
import com.zoho.show.server.db.api.ImageNTAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.info.EmbeddedSlideDocumentsInfo;
import com.zoho.show.server.util.DependentsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SlideDocumentUtil {
    
    /**
     * Shared by all static methods; failures in picture and media copying are logged here and not
     * thrown.
     */
    private static Logger logger = Logger.getLogger(SlideDocumentUtil.class.getName());
    
  
    /**
     * Add picprops and picrealations
     * @param srcOwnerInfo source owner info
     * @param destOwnerInfo target owner info
     * @param docId sourece doc id
     * @param slideDocId target slide doc id
     * @param slide source slide
     * @param layout source layout
     * @param master  source master
     * @param srcDoc source doc
     * @param slideDocRID target slide doc rid
     * 
     */
  
    public static SlideDocumentProtos.SlideDocument.Builder addPicPropsAndRelsToSlideDoc(UserInfo srcOwnerInfo, UserInfo destOwnerInfo, Long docId, Long slideDocId, SlideProtos.Slide slide, SlideProtos.Slide layout, MasterProtos.Master master, DocumentProtos.Document srcDoc, String slideDocRID) {
       // Raw map from old picture key to new key. It starts with every copied picture and loses
       // each one whose properties are found in the source document, so what is left afterwards
       // are the pictures that need dimensions from stored image data.
       HashMap oldToNewPicKeyMapping = new HashMap();
       SlideDocumentProtos.SlideDocument.Builder slideDocBuilder = SlideDocumentProtos.SlideDocument.newBuilder();
       try {
           // Protobuf mergeFrom appends repeated fields, so the list holds slide dependents, then
           // layout, then master, without de-duplication; a picture referenced twice is copied
           // once per occurrence, and the map keeps the last new key.
           DependentProtos.Dependent.Builder dependentsBuilder = DependentsUtil.getDependents(slide, srcDoc, DependentProtos.Dependent.DependentType.PICT);
           dependentsBuilder.mergeFrom(DependentsUtil.getDependents(layout, srcDoc, DependentProtos.Dependent.DependentType.PICT).build());
           dependentsBuilder.mergeFrom(DependentsUtil.getDependents(master, srcDoc, DependentProtos.Dependent.DependentType.PICT).build());
           List<DependentProtos.Dependent.DependentDetails> dependentDetailsList = dependentsBuilder.getDetailsList();
           for (DependentProtos.Dependent.DependentDetails depDetails : dependentDetailsList) {
              Long picKey = Long.valueOf(depDetails.getFileId());
              String pictureId = depDetails.getMaster().getShapeId();
              RelationshipProtos.Relationship.Builder pictureRels = RelationshipProtos.Relationship.newBuilder();
              // Copies the stored image rows from the source owner and document to the destination
              // owner and slide document; a result of 0 is treated below as no copy.
              Long newPictureKey = ShowCommonAPI.getInstance().getImageAPI(destOwnerInfo.getResourceSpace()) .copyImageRows(picKey, srcOwnerInfo, destOwnerInfo, docId, slideDocId);
              oldToNewPicKeyMapping.put(picKey, newPictureKey);
              // Only a non-zero key becomes a picture relationship, tying the shape id from the
              // dependent's master to the new key.
              if(newPictureKey!=0){
              pictureRels.setKey(newPictureKey.toString());
              pictureRels.setId(pictureId);
              slideDocBuilder.addPictures(pictureRels.build());
              }
              // Properties are looked up only in the source document (the slide document argument
              // is null) by the old key; when found, only width and height are carried over, under
              // the new key.
              PicPropertiesProtos.PicProperties picProp = DependentsUtil.getPicPropsFromDocOrSlideDoc(srcDoc, null, picKey.toString());
                if (picProp != null) {
                 PicPropertiesProtos.PicProperties.Builder newPicProps= PicPropertiesProtos.PicProperties.newBuilder();
                 newPicProps.setKey(newPictureKey.toString());
                 PicPropertiesProtos.PicProperties.Property.Builder newProps=PicPropertiesProtos.PicProperties.Property.newBuilder();
                 DimensionProtos.Dimension.Builder dim = DimensionProtos.Dimension.newBuilder();
                 dim.setWidth(picProp.getProp().getDim().getWidth());
                 dim.setHeight(picProp.getProp().getDim().getHeight());
                 newProps.setDim(dim);
                 newPicProps.setProp(newProps);
                 slideDocBuilder.addPicProps(newPicProps);
                 // Removing the key here marks the picture as done, so the fallback loop below
                 // does not add a second properties entry for it.
                 oldToNewPicKeyMapping.remove(picKey);
                }
              
           }
            
           //If PicProperties not found in the document, it needs to create using the existing Image Dimension
            if(oldToNewPicKeyMapping.size()>0 ) {
                Iterator iterator = oldToNewPicKeyMapping.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next(); 

                    //old pictureKey
                    ImageNTAPI imageNTAPI = ShowCommonAPI.getInstance().getImageNTAPI(srcOwnerInfo.getResourceSpace());
                    // The stored dimension map is read with the keys "width" and "height"; a null
                    // result skips the picture, which then has a relationship but no properties
                    // entry.
                    Map<String,Float> imageDim = imageNTAPI.getImageDimension(srcOwnerInfo, docId, (long)entry.getKey());
                    if(imageDim != null) {
                        //new PictureKey
                        PicPropertiesProtos.PicProperties.Builder picPropBuilder = PicPropertiesProtos.PicProperties.newBuilder();
                        // The entry value is the new key, so the entry points at the copied image.
                        // For example, old key 101 mapped to new key 205 gives key "205" with the
                        // dimensions stored for image 101.
                        picPropBuilder.setKey(entry.getValue().toString());
                        PicPropertiesProtos.PicProperties.Property.Builder propsBuilder = PicPropertiesProtos.PicProperties.Property.newBuilder();
                        DimensionProtos.Dimension.Builder dimBuilder = DimensionProtos.Dimension.newBuilder();
                        dimBuilder.setWidth(imageDim.get("width"));
                        dimBuilder.setHeight(imageDim.get("height"));

                        propsBuilder.setDim(dimBuilder);

                        picPropBuilder.setProp(propsBuilder);

                        slideDocBuilder.addPicProps(picPropBuilder.build());
                    }
                }
            }

       }
       catch (Exception e) {
           // Any exception ends the work early; the builder is still returned with whatever
           // relationships and properties were added before the failure.
           logger.log(Level.SEVERE, "Exception caught while adding pic props and pic rels to slide doc builder ", e);
       }
       // The builder is created in this method; callers pass it to the other add methods to fill
       // it further.
       return slideDocBuilder;
    }
    /**
     * Add media props and media relations
     * @param srcOwnerInfo source owner info
     * @param destOwnerInfo target owner info
     * @param docId sourece doc id
     * @param slideDocId target slide doc id
     * @param slide source slide
     * @param layout source layout
     * @param master  source master
     * @param srcDoc source doc
     * @param slideDocRID target slide doc rid
     * 
     */
    public static SlideDocumentProtos.SlideDocument.Builder addMediaPropsAndRelsToSlideDoc(UserInfo srcOwnerInfo, UserInfo destOwnerInfo, Long docId, Long slideDocId, SlideProtos.Slide slide, SlideProtos.Slide layout, MasterProtos.Master master, DocumentProtos.Document srcDoc, String slideDocRID, SlideDocumentProtos.SlideDocument.Builder slideDocBuilder) {
      
        try {
            // Same gathering as for pictures, but of MEDIA dependents, appended onto the builder
            // the caller passes in.
            DependentProtos.Dependent.Builder dependentsBuilder = DependentsUtil.getDependents(slide, srcDoc, DependentProtos.Dependent.DependentType.MEDIA);
            dependentsBuilder.mergeFrom(DependentsUtil.getDependents(layout, srcDoc, DependentProtos.Dependent.DependentType.MEDIA).build());
            dependentsBuilder.mergeFrom(DependentsUtil.getDependents(master, srcDoc, DependentProtos.Dependent.DependentType.MEDIA).build());
            List<DependentProtos.Dependent.DependentDetails> dependentDetailsList = dependentsBuilder.getDetailsList();
            for (DependentProtos.Dependent.DependentDetails depDetails : dependentDetailsList) {
                Long mediaKey = Long.valueOf(depDetails.getFileId());
                String mediaId = depDetails.getMaster().getShapeId();
                String mediaDocId =  UUID.randomUUID().toString();
                // The copy runs through the slide document API of the source space, with the
                // destination owner and slide document id given first.
                Long newMediaKey = ShowCommonAPI.getInstance().getSlideDocumentAPI(srcOwnerInfo.getResourceSpace()).copyMedia(destOwnerInfo, srcOwnerInfo, slideDocId, docId, mediaKey);
                RelationshipProtos.Relationship.Builder mediaRels = RelationshipProtos.Relationship.newBuilder();
                // Properties are added only together with a non-zero relationship. They are cloned
                // from the dependent's own media properties with just the key replaced, so every
                // other field keeps its source value.
                if (newMediaKey != 0) {
                    mediaRels.setKey(newMediaKey.toString());
                    mediaRels.setId(mediaId);
                    slideDocBuilder.addMediaFiles(mediaRels.build());
                    MediaPropertiesProtos.MediaProperties.Builder mediaProps = depDetails.getMedia().getMediaProps().toBuilder().clone();
                    mediaProps.setKey(newMediaKey.toString());
                    slideDocBuilder.addMediaProps(mediaProps);
                }
            }
        }
        catch (Exception e) {
            // Spaces, ids and the exception text go in as message parameters; as with pictures,
            // entries added before the failure stay in the returned builder.
            logger.log(Level.SEVERE, "Exception caught while adding media props and media rels to slide doc builder. sourceSpace : {0}, DestSpace : {1}, docId : {2}, slideDocId : {3}, Exception : {4} ", new String[]{srcOwnerInfo.getResourceSpace(),destOwnerInfo.getResourceSpace(), String.valueOf(docId), String.valueOf(slideDocId), IOUtil.getExceptionAsString(e)});
        }
        return slideDocBuilder;
    }


    /**
     * To add custom files to SlideDocBuilder.
     * @param slideDocBuilder
     * @param doc
     * @param slide
     */
    public static SlideDocumentProtos.SlideDocument.Builder addCustomFiles(SlideDocumentProtos.SlideDocument.Builder slideDocBuilder, DocumentProtos.Document doc, SlideProtos.Slide slide) {
        // Custom files are matched to graphic frame shapes by id; when the document has no files,
        // the shape scan is skipped.
        int fileCount = doc.getFilesCount();
        List<CustomFileProtos.CustomFile> filesList = doc.getFilesList();
        if (fileCount > 0) {
            List<ShapeObjectProtos.ShapeObject> shapesList = slide.getShapesList();
            for(ShapeObjectProtos.ShapeObject shape : shapesList){
                    // Only top-level graphic frames of the slide are checked. Each frame's
                    // non-visual id is compared, ignoring case, with every file id, so a file is
                    // added once per matching frame.
                    if (shape.getType().equals(ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME)){
                    String shapeMathuuid = shape.getGraphicframe().getNvOProps().getNvDProps().getId();
                        for(CustomFileProtos.CustomFile file : filesList){
                            String fileId = file.getFile().getId();
                            if(fileId.equalsIgnoreCase(shapeMathuuid)){
                                slideDocBuilder.addFiles(file);
                            }
                        }
                    }
                }
           
        }
        return slideDocBuilder;
    }
    /**
     * To add WebFonts to SlideDocBuilder.
     * @param slideDocBuilder
     * @param webFonts
     */
    public static SlideDocumentProtos.SlideDocument.Builder addWebFonts(SlideDocumentProtos.SlideDocument.Builder slideDocBuilder,  List<String> webFonts ) {
        // Each name becomes a font entry with only the family name set; list order and duplicates
        // are kept.
        for(String font : webFonts ){
            FontProtos.Font.Builder fontBuilder = FontProtos.Font.newBuilder();
            FontFamilyProtos.FontFamily.Builder fontFamily = FontFamilyProtos.FontFamily.newBuilder();
            fontFamily.setName(font);
            fontBuilder.setFontFamily(fontFamily);
            slideDocBuilder.addWebFonts(fontBuilder);
        }
        return slideDocBuilder;
    }
    /**
     * To add embedded fonts to slideDocBuilder. 
     * @param slideDocBuilder
     * @param embeddedFonts
     */
    public static SlideDocumentProtos.SlideDocument.Builder addEmbeddedFonts (SlideDocumentProtos.SlideDocument.Builder slideDocBuilder, List<EmbeddedFontProtos.EmbeddedFont> embeddedFonts){
        // Entries are added unchanged, in list order.
        for(EmbeddedFontProtos.EmbeddedFont emebddedFont : embeddedFonts){
            slideDocBuilder.addEmbeddedFonts(emebddedFont);
        }
        return slideDocBuilder;
    }
    
    /**
     * Copies each source table style definition whose style id is listed, rebuilding it as the
     * slide document's own definition type with the style and used flag.
     */
    public static SlideDocumentProtos.SlideDocument.Builder addTableStyleDefns(SlideDocumentProtos.SlideDocument.Builder slideDocBuilder,DocumentProtos.Document srcDocument, List<String> tableStyleIds){
        List<DocumentProtos.Document.TableStyleDefinition> tableStylesInSlide = getTableStyleList(srcDocument, tableStyleIds);
        for ( DocumentProtos.Document.TableStyleDefinition tableStyle : tableStylesInSlide ) {
            SlideDocumentProtos.SlideDocument.TableStyleDefinition.Builder tableStyleDefinition = SlideDocumentProtos.SlideDocument.TableStyleDefinition.newBuilder();
            tableStyleDefinition.setStyle(tableStyle.getStyle());
            tableStyleDefinition.setUsed(tableStyle.getUsed());
            slideDocBuilder.addTableStyles( tableStyleDefinition );
        }
        return slideDocBuilder;
    }
    
    /**
     * Adds each source data link whose data field id is listed, unchanged.
     */
    public static SlideDocumentProtos.SlideDocument.Builder addDatalinkUsed(SlideDocumentProtos.SlideDocument.Builder slideDocBuilder, DocumentProtos.Document srcDocument, List<String> datalinkIds) {
        List<DataLinkProtos.DataLink> dataLinks = getDataLinks(srcDocument, datalinkIds);
        for ( DataLinkProtos.DataLink datalink : dataLinks ) {
            DataLinkProtos.DataLink.Builder usedDatalink = datalink.toBuilder();
            slideDocBuilder.addDataLink(usedDatalink);
        }
        return slideDocBuilder;
        
    }
    /**
     * The result follows document order, not the order of ids; an id listed twice still yields one
     * entry per matching link, ids with no link are ignored, and an empty id list gives an empty
     * result.
     */
    private static List<DataLinkProtos.DataLink> getDataLinks(DocumentProtos.Document document, List datalinkIds){
        List<DataLinkProtos.DataLink> datalinks = new ArrayList<DataLinkProtos.DataLink>();
        if (document.getDataLinkCount() > 0) {
            List<DataLinkProtos.DataLink> documentDatalinks = document.getDataLinkList();
            for (DataLinkProtos.DataLink datalink : documentDatalinks){
                String datalinkId = datalink.getDataField().getId();
                if (datalinkIds.contains(datalinkId)) {
                    datalinks.add(datalink);
                }
            }
        }
        return datalinks;
    }
    /**
     * Same matching as getDataLinks, keyed on the style definition's id.
     */
    private static List<DocumentProtos.Document.TableStyleDefinition> getTableStyleList(DocumentProtos.Document document, List tableStyleIds){
        List<DocumentProtos.Document.TableStyleDefinition> tableStyleInSlide = new ArrayList<DocumentProtos.Document.TableStyleDefinition>();
        if( document.getTableStylesCount() > 0 ){
            List<DocumentProtos.Document.TableStyleDefinition> tableStylesInDoc = document.getTableStylesList();
            for ( DocumentProtos.Document.TableStyleDefinition tableStyle : tableStylesInDoc )
            {
                String tableStyleId = tableStyle.getStyle().getId();
                if ( tableStyleIds.contains(tableStyleId)){
                tableStyleInSlide.add(tableStyle);
                }
            }
        }
        return tableStyleInSlide;
    }
    
    
    /**
     * Works in place on the map. For example, ENCRYPTED_DESCRIPTION "abc" gives DESCRIPTION "abc",
     * while a null or empty value gives DESCRIPTION "". Either way any existing DESCRIPTION is
     * overwritten and ENCRYPTED_DESCRIPTION is removed.
     */
    public static void removeAndReplaceEncryptColumn(HashMap docInfo){
        String desc = (String) docInfo.get("ENCRYPTED_DESCRIPTION");
        if(desc!=null && !desc.isEmpty()){
           docInfo.put("DESCRIPTION", desc);
        }
        else{
            docInfo.put("DESCRIPTION", "");
        }
        docInfo.remove("ENCRYPTED_DESCRIPTION");
    }
    /*
     * Copy Embedded Slide Documents while copy doc
     */
    public static void copyEmbeddedSlideDocuments(UserInfo srcUserInfo, Long srcDocId, UserInfo destUserInfo,
            Long destDocId, DocumentProtos.Document.Builder docBuilder) throws Exception {
        // Steps run in order: collect ids, copy, rewrite the builder. An exception from the copy
        // reaches the caller before the rewrite, so the builder is then left unchanged.
        logger.log(Level.INFO, "Copying Embedded Slide Document from srcDocId : {0} to destDocId : {1} ",
                new Object[] { srcDocId, destDocId });
        Set<Long> embeddedSlideDocIds = populateEmbeddedSlideDocIds(docBuilder);

        EmbeddedSlideDocumentAPI embeddedSlideDocAPI = ShowCommonAPI.getInstance()
                .getEmbeddedSlideDocumentsAPI(destUserInfo.getResourceSpace());

        // The returned map is keyed by source embedded slide document id; only ids present in it
        // are rewritten.
        Map<Long, EmbeddedSlideDocumentsInfo> copiedEmbeddedSlideDoc = embeddedSlideDocAPI.copyEmbeddedLibrarySlides(
                srcUserInfo, srcDocId, embeddedSlideDocIds, destUserInfo, destDocId);
        updateEmbeddedSlideDocIds(docBuilder, copiedEmbeddedSlideDoc);
    }

    /**
     * The set drops duplicate ids when several cache entries lead to the same slide document.
     * Long.valueOf throws NumberFormatException on a non-numeric db id, and that is not caught
     * here.
     */
    private static Set<Long> populateEmbeddedSlideDocIds(DocumentProtos.Document.Builder docBuilder) {
        Set<Long> embeddedSlideDocIds = new HashSet<Long>();
        if (docBuilder.hasDocumentCache()) {
            DocumentProtos.Document.DocumentCache.Builder docCacheBuilder = docBuilder.getDocumentCacheBuilder();
            List<LibraryElementCacheProtos.LibraryElementCache> elementCacheList = docCacheBuilder.getLibraryElementCachesList();
            for (LibraryElementCacheProtos.LibraryElementCache elementCache : elementCacheList) {
                // Only SLIDE entries with a leader carry an embedded slide document id.
                if (elementCache.getType()==LibraryElementCacheProtos.LibraryElementCache.LeaderComponentType.SLIDE && elementCache.hasLeader()) {
                    LibraryElementCacheProtos.LibraryElementCache.LeaderDetails leaderDetails = elementCache.getLeader();
                    embeddedSlideDocIds.add(Long.valueOf(leaderDetails.getDbId()));
                }
            }
        } else {
            logger.log(Level.INFO, "Embedded Slide Documents not populated as DocumentCache is not present in the document proto");
        }
        return embeddedSlideDocIds;
    }

    private static void updateEmbeddedSlideDocIds(DocumentProtos.Document.Builder docBuilder,
            Map<Long, EmbeddedSlideDocumentsInfo> copiedEmbeddedSlideDoc) {
        if(docBuilder.hasDocumentCache()) {
            // The new list is built in full before the builder's list is cleared and refilled at
            // the end.
            List<LibraryElementCacheProtos.LibraryElementCache> updatedElementCacheList = new ArrayList<>();
            DocumentProtos.Document.DocumentCache.Builder docCacheBuilder = docBuilder.getDocumentCacheBuilder();
            List<LibraryElementCacheProtos.LibraryElementCache> elementCacheList = docCacheBuilder.getLibraryElementCachesList();
            for (LibraryElementCacheProtos.LibraryElementCache elementCache : elementCacheList) {
               if(elementCache.getType()==LibraryElementCacheProtos.LibraryElementCache.LeaderComponentType.SLIDE && elementCache.hasLeader()) {
                   LibraryElementCacheProtos.LibraryElementCache.LeaderDetails.Builder leaderDetails = elementCache.getLeader().toBuilder();
                   Long embeddedDocId = Long.valueOf(leaderDetails.getDbId());
                   if(copiedEmbeddedSlideDoc.containsKey(embeddedDocId)) {
                       EmbeddedSlideDocumentsInfo embeddedSlideDocumentsInfo = copiedEmbeddedSlideDoc.get(embeddedDocId);
                       // For example, an entry with db id "12" and map key 12 takes the info's
                       // EMBEDDED_SLIDE_DOCUMENT_ID, say 57, and stores it as "57".
                       leaderDetails.setDbId(String.valueOf(embeddedSlideDocumentsInfo.get("EMBEDDED_SLIDE_DOCUMENT_ID")));
                       LibraryElementCacheProtos.LibraryElementCache.Builder elementCacheBuilder = elementCache.toBuilder();
                       elementCacheBuilder.setLeader(leaderDetails);
                       updatedElementCacheList.add(elementCacheBuilder.build());
                   }
               } else {
                   // Entries that are not slides, or have no leader, are kept unchanged.
                   updatedElementCacheList.add(elementCache);
               }
            }
            // This replaces the whole cache list: entries other than slides with a leader are kept
            // as they are, slide entries whose id was copied get the new id, and a slide entry
            // whose id names no embedded slide of the source document is dropped.
            docCacheBuilder.clearLibraryElementCaches().addAllLibraryElementCaches(updatedElementCacheList);
        }else {
            // Without a cache, populateEmbeddedSlideDocIds also collected nothing, so there is
            // nothing to rewrite.
            logger.log(Level.INFO, "Embedded Slide Documents not updated as DocumentCache is not present in the document proto");
        }
    }
}
