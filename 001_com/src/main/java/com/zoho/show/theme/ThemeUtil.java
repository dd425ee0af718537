/*
 * Copies a theme's master slides, layouts and images into a newly created document, and edits the
 * slide and shape protobuf messages involved. addDefaultMasterAndLayoutsToNewDoc merges the
 * configured plain theme's Document into a fresh builder. copyMastersFromThemeToNewDocument and
 * copyLayoutsFromThemeToNewDocument then each reserve new slide rows and rewrite each copied
 * Relationship so its id stays but its key becomes the new SLIDE_ID. Each writes the copied
 * content through a Store in one atomic call, and only then puts the rewritten relationships back
 * on the builder. Lookups by id (getMaster, getLayout, getRelationshipKey, getPictureData) are
 * linear scans that return the first match or null. removeUsrDrawnShpsFlag walks a shape tree
 * recursively, changing the user-drawn flag and collecting placeholder types.
 */
package com.zoho.show.theme;

import Show.Fields;

import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.google.protobuf.Message;
import com.zoho.common.RelationshipProtos.Relationship;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.shapes.ConnectorProtos;
import com.zoho.shapes.NonVisualConnectorPropsProtos;
import com.zoho.shapes.NonVisualGroupShapePropsProtos;
import com.zoho.shapes.NonVisualPicturePropsProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.DocumentProtos.Document;
import com.zoho.show.MasterProtos;
import com.zoho.show.MasterProtos.Master;
import com.zoho.show.SlideDataProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.datahandler.DocumentDataProtos.DocumentData;
import com.zoho.show.server.db.api.ImageAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideAPI;
import com.zoho.theme.ColorSchemeProtos.ColorScheme;
import com.zoho.theme.FontSchemeProtos.FontScheme;
import com.zoho.theme.ThemeInfoProtos.ThemeInfo;
import com.zoho.theme.ThemeProtos.Theme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ThemeUtil {

    /**
     * Shared by the methods here; several SEVERE messages pass a String array whose entries fill
     * the {0}, {1}, {2} placeholders.
     */
    public static Logger logger = Logger.getLogger(ThemeUtil.class.getName());
    /**
     * Method to map masterID with Master objects
     */
    public static Map<Long, MasterProtos.Master> getSavedMasterSlidesMap(DocumentData documentData) {
        // The document's master relationships link each master's slide data id to a numeric key,
        // and a master with no matching relationship is left out of the map. Example: a master
        // whose data id is m1 and a relationship with id m1 and key 101 give the entry 101 -> that
        // master. The LinkedHashMap keeps the order of documentData's master list.
        List<Relationship>      mastersRelationShips = documentData.getDoc().getMastersList();
        Map<Long, Master>       mastersMap           = new LinkedHashMap<Long, Master>();
        List<Master>            masters              = documentData.getMastersList();

        for (Master master :masters) {
            String masterID         = master.getSlide().getData().getId();
            String relationshipKey  = getRelationshipKey(mastersRelationShips, masterID);

            if (relationshipKey != null) {
                // Long.valueOf throws NumberFormatException if the relationship key is not a
                // decimal number.
                mastersMap.put(Long.valueOf(relationshipKey), master);
            }
        }
        return mastersMap;
    }

    /**
     * Method to map layoutID with Slide objects for respective masterID
     */
    public static Map<Long, SlideProtos.Slide> getLayoutsFollowingGivenMaster(DocumentData documentData, Long masterID)throws Exception {
        Document                        document              = documentData.getDoc();
        // Only the relationships of the Layouts group at the index ProtoUtil.getMasterIndex
        // returns for masterID are used to pick entries from the document-wide layout list, so
        // layouts of other masters are left out.
        int                             masterIndex           = ProtoUtil.getMasterIndex(document, masterID);
        DocumentProtos.Document.Layouts layouts               = document.getLayouts(masterIndex);
        List<Relationship>              layoutRelationships   = layouts.getKeysList();
        Map<Long, SlideProtos.Slide>    layoutsMap            = new LinkedHashMap<Long, SlideProtos.Slide>();

        List<SlideProtos.Slide> layoutsList =documentData.getLayoutsList();

        for (SlideProtos.Slide layout : layoutsList) {
            String layoutID         = layout.getData().getId();
            String relationshipKey  = getRelationshipKey(layoutRelationships, layoutID);

            if (relationshipKey != null) {
                layoutsMap.put(Long.valueOf(relationshipKey), layout);
            }
        }

        return layoutsMap;
    }

    /**
     * Get relationship key for given ID from relationShipsList
     */
    private static String getRelationshipKey (List<Relationship> relationships, String id) {
        // First match wins, so with duplicate ids the earlier relationship's key is returned; null
        // means no match, and callers skip that entry.
        for (Relationship relationship : relationships) {
            if (relationship.getId().equals(id)) {
                return relationship.getKey();
            }
        }
        return null;
    }

    /**
     * Method to make copy of theme masters and set it to database with resource space and docID
     */
    public static DocumentProtos.Document.Builder copyMastersFromThemeToNewDocument (UserInfo userInfo, Document.Builder documentBuilder, Long docID, ThemeVO themeObj, DocumentData themeDocumentData) throws Exception {
        // The original relationships are read before the masters are cleared. The loop walks them
        // while the rewritten ones gather in newMasterList, which is put on the builder only after
        // the store write.
        List<Relationship>  masterRelationships  = documentBuilder.getMastersList();
        List<Relationship>  newMasterList        = new ArrayList<Relationship>();
        documentBuilder.clearMasters();
        String              themeID              = themeObj.getThemeId();
        HashMap<Long, Message> mastersMap        = new HashMap<Long, Message>();
        Boolean             added                = false;
        int i                                    = 0;
        SlideAPI slideAPI = ShowCommonAPI.getInstance().getSlideAPI(userInfo.getResourceSpace());
        // One new slide row is reserved per master relationship. Rows are consumed in relationship
        // order through i, so the n-th relationship gets the SLIDE_ID of the n-th row.
        List<Row> masterRows = slideAPI.createSlideResource(userInfo, docID, masterRelationships.size());


        for (Relationship masterRelationship : masterRelationships) {
            String  id                  = masterRelationship.getId();
            try {
                Master.Builder          masterBuilder       = Master.newBuilder();
                // Copies the theme's master with this id into a fresh builder so its theme info
                // can be edited without touching themeDocumentData.
                Master                  masterData          = getMaster(themeDocumentData, id);
                masterBuilder.mergeFrom(masterData);
                ThemeInfo               themeInfo           = masterBuilder.getThemeInfo();
                ThemeInfo               newThemeInfo        = ProtoUtil.setSchemesId(themeInfo);
                ThemeInfo.Builder       thInfoBuilder       = newThemeInfo.toBuilder();
                Theme.Builder           themeBuilder        = thInfoBuilder.getTheme().toBuilder();

                // Every copied master is stamped with the theme id from themeObj. Font and color
                // schemes are replaced only when themeObj carries them; otherwise those in
                // ProtoUtil.setSchemesId's result stay.
                themeBuilder.setThemeId(themeID);

                if (themeObj.getFontScheme() != null) {
                    FontScheme fontScheme       = themeObj.getFontScheme();
                    themeBuilder.setFontScheme(fontScheme);
                }

                if (themeObj.getColorScheme() != null) {
                    ColorScheme colorScheme     = themeObj.getColorScheme();
                    themeBuilder.setColorScheme(colorScheme);
                }

                thInfoBuilder.setTheme(themeBuilder.build());

                newThemeInfo = thInfoBuilder.build();
                masterBuilder.setThemeInfo(newThemeInfo);
                Master master = masterBuilder.build();


                // The relationship keeps the theme's id but points at the reserved row's SLIDE_ID.
                // For example, id m1 with key 101 may become id m1 with key 5002.
                Row masterRow  = masterRows.get(i++);
                Long masterKey = (Long)masterRow.get("SLIDE_ID");

                mastersMap.put(masterKey, master);
                Relationship.Builder masterRel = Relationship.newBuilder();
                masterRel.setKey(Long.toString(masterKey));
                masterRel.setId(id);
                newMasterList.add(masterRel.build());
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception occurred in copyMastersFromThemeToNewDocument. ResourceSpace : {0}, DocId : {1}, Exception : {2}", new String[]{userInfo.getResourceSpace(), String.valueOf(docID), IOUtil.getExceptionAsString(ex)});
                // Rethrowing stops the whole copy at the first failing master, before anything is
                // written to the store.
                throw ex;
            }
        }

        // With no master relationships nothing is written, and the builder is returned with its
        // master list empty.
        if(!mastersMap.isEmpty()) {
            try {
                StoreFactory storeFactory   = StoreFactory.getInstance();
                Store store                 = storeFactory.getMasterSlideStore(userInfo, docID, mastersMap.keySet().toArray(new Long[mastersMap.size()]));
                // All masters go to the store in one atomic write keyed by their new slide ids.
                // The relationships are added only after that call returns, so the document refers
                // only to masters that were written.
                store.writeAtomicContentForNewMsg(userInfo, mastersMap, docID);
                added                       = true;
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception occurred while performing atomic write of masters. ResourceSpace : {0}, DocId : {1}, Exception : {2}", new String[]{userInfo.getResourceSpace(), String.valueOf(docID), IOUtil.getExceptionAsString(e)});
                throw e;
            }

            if(added) {
                documentBuilder.addAllMasters(newMasterList);
            }
        }
        return documentBuilder;
    }


    /**
     * Method use to copy the default layouts to user document
     */
    public static DocumentProtos.Document.Builder copyLayoutsFromThemeToNewDocument (UserInfo userInfo, Document.Builder documentBuilder, Long docID, DocumentData themeDocumentData) throws Exception {
        // Each Layouts entry is one group of layout relationships. Groups are rebuilt one at a
        // time, each with its own slide rows, content map and atomic write.
        List<Document.Layouts> layoutList                    =  documentBuilder.getLayoutsList();
        Boolean                added                         =  false;
        HashMap<Long, SlideProtos.Slide> contentMap          =  new HashMap<Long, SlideProtos.Slide>();
        documentBuilder.clearLayouts();

        for (Document.Layouts layouts : layoutList) {
            // Cleared for each group so that each store write holds only that group's layouts.
            contentMap.clear();
            List<Relationship>                  layoutRelationships     = layouts.getKeysList();
            Document.Layouts.Builder            layoutsBuilder          = Document.Layouts.newBuilder();
            SlideAPI slideAPI = ShowCommonAPI.getInstance().getSlideAPI(userInfo.getResourceSpace());
            List<Row> layoutRows = slideAPI.createSlideResource(userInfo, docID, layoutRelationships.size());
            int i                                                       = 0;
            for (Relationship layoutRelationship : layoutRelationships) {

                try {
                    String      id              = layoutRelationship.getId();
                    SlideProtos.Slide.Builder   layoutBuilder   = SlideProtos.Slide.newBuilder();
                    SlideProtos.Slide           ltData          = getLayout(themeDocumentData, id);

                    layoutBuilder.mergeFrom(ltData);
                    // Copied layouts are marked as already processed for spell check.
                    updateSpellCheckStatus(layoutBuilder);
                    SlideProtos.Slide           layout          = layoutBuilder.build();



                    // Rows are taken in relationship order. A layout whose copy throws is logged
                    // and left out of the group, and the loop goes on with the next one.
                    Row                         layoutRow       = layoutRows.get(i++);
                    Long                        layoutKey       = (Long) layoutRow.get("SLIDE_ID");

                    Relationship.Builder        layoutsRel      = Relationship.newBuilder();
                    contentMap.put(layoutKey, layout);
                    layoutsRel.setKey(Long.toString(layoutKey));
                    layoutsRel.setId(id);
                    layoutsBuilder.addKeys(layoutsRel.build());

                } catch (Exception le) {
                    logger.log(Level.SEVERE, "Exception occurred in copyLayoutsFromThemeToNewDocument", IOUtil.getExceptionAsString(le));
                }

            }

            // A group in which no layout was copied is not added back, so the rebuilt list can
            // hold fewer groups than the original.
            if(!contentMap.isEmpty()) {
                try {
                    StoreFactory storeFactory           = StoreFactory.getInstance();
                    Store        store                  = storeFactory.getSlideStore(userInfo, docID, contentMap.keySet().toArray(new Long[contentMap.size()]));
                    store.writeAtomicContentForNewMsg(userInfo, contentMap, docID);
                    added                               = true;
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception occurred while performing atomic write of layouts, ResourceSpace : {0}, DocId : {1}, Exception : {2}", new String[]{userInfo.getResourceSpace(), String.valueOf(docID), IOUtil.getExceptionAsString(e)});
                    throw e;
                }

                if (added) {
                    // addLayouts appends, so rebuilt groups keep their original relative order.
                    documentBuilder.addLayouts(layoutsBuilder.build());
                }
            }
        }
        return documentBuilder;
    }

    /**
     * Method to add theme related images to user document
     */
    public static DocumentProtos.Document.Builder copyImagesFromThemeToNewDocument(UserInfo userInfo, Document.Builder documentBuilder, Long docID, List<PictureData> pictureDataList) throws Exception {
        // The picture relationships are the ones already on the document builder.
        // ImageAPI.copyThemeImage copies the images and returns a map from each source image id to
        // its new id.
        List<Relationship> pictures         =  documentBuilder.getPicturesList();
        List<Relationship.Builder> pictRelsList = new ArrayList<Relationship.Builder>();

        Relationship picture;
        ImageAPI imageAPI = ShowCommonAPI.getInstance().getImageAPI(userInfo.getResourceSpace());

        Map<Long, Long> srcDestImageIDMap = imageAPI.copyThemeImage(userInfo, docID, pictures, pictureDataList);

        for (int l=0; l<pictures.size(); l++) {
            picture = pictures.get(l);

            String  picKey      = picture.getKey();
            String  picId       = picture.getId();

            // The picture key is parsed as a Long to find its copy. For example, a relationship
            // with key 55 that maps to 90 becomes one with the same id and key 90.
            Long destImageId = srcDestImageIDMap.get(Long.valueOf(picKey));

            Relationship.Builder picturesRel = Relationship.newBuilder();
            picturesRel.setKey(Long.toString(destImageId));
            picturesRel.setId(picId);
            pictRelsList.add(picturesRel);
        }
        // Each rebuilt relationship is set back at the index it came from, so the picture list
        // keeps its order and size.
        int index = 0;
        for (Relationship.Builder picturesRel : pictRelsList) {
            documentBuilder.setPictures(index++, picturesRel);
        }
        return documentBuilder;
    }
/**
 * Helper method to update the spell correction check for a slide
 */
    private static void updateSpellCheckStatus(SlideProtos.Slide.Builder  slide){

        // getData returns an immutable message, so the flag is set on a builder copy that is then
        // written back into the slide builder.
        SlideDataProtos.SlideData.Builder data = slide.getData().toBuilder();
        data.setSpellCheckProcessed(true);
        slide.setData(data);
}

    /**
     * Method to find master in themeDocumentData with matching ID
     */
    public static Master getMaster(DocumentData themeDocumentData, String masterID) {
       List<Master> masters = themeDocumentData.getMastersList();

        for(Master master : masters) {
            // Matches on the master slide's data ID. Returns null when none matches.
            if(master.getSlide().getData().getId().equals(masterID)) {
                return master;
            }
        }
        return null;
    }

    /**
     * Method to find layout in themeDocumentData with matching ID
     */
    public static SlideProtos.Slide getLayout(DocumentData themeDocumentData, String layoutID) {
        // Matches on each layout's data id; the first match is returned, and null when none
        // matches.
        List<SlideProtos.Slide> layouts = themeDocumentData.getLayoutsList();

        for (SlideProtos.Slide layout : layouts) {
            if(layout.getData().getId().equals(layoutID)) {
                return layout;
            }
        }
        return null;
    }

    /**
     * Method to find picture in pictureData list with matching ID
     */
    private static PictureData getPictureData(List<PictureData> pictureData, String pictureID) {
        // A call from this class with a List argument resolves to this private overload; other
        // callers use the Collection version below. Both return the first picture whose id equals
        // pictureID, or null.
        for (PictureData pictureDatum : pictureData) {
            if(pictureDatum.getPictureID().equals(pictureID)) {
                return pictureDatum;
            }
        }
        return null;
    }

    /**
     * Method to find picture in pictureData Collection with matching ID
     */
    public static PictureData getPictureData(Collection<PictureData> pictureDataCollection, String pictureID) {
        for (PictureData pictureData : pictureDataCollection) {
            if(pictureData.getPictureID().equals(pictureID)) {
                return pictureData;
            }
        }
        return null;
    }

    /**
     * Method to add theme data to new document.
     */
    public static DocumentData.Builder addDefaultMasterAndLayoutsToNewDoc(UserInfo                 userInfo,
                                                                          Long                     docID) {

        // Starts from empty builders. If any step below throws, the exception is logged and the
        // data builder is returned as far as it got, possibly without a Doc.
        DocumentData.Builder    newDocDataBuilder  = DocumentData.newBuilder();
        Document.Builder        docBuilder         =  Document.newBuilder();

        try {
            // The theme is the one configured as PlainThemeId. The ThemeVO built from it has no
            // font or color scheme, so the copied masters keep their own.
            String          themeId                = ConfigurationUtil.getProperty("PlainThemeId");
            ThemeVO         themeObj               = new ThemeVO(themeId);
            ThemeData       themeData              = ShowThemesAPIImpl.getInstance().getThemeData(String.valueOf(themeId));
            DocumentData    themeDocumentData      = themeData.getDocumentData();
            Document        themeDoc               = themeDocumentData.getDoc();

            // Merging the whole theme Document first gives the copy steps the theme's master and
            // layout relationships to rewrite.
            docBuilder.mergeFrom(themeDoc);

            docBuilder = copyMastersFromThemeToNewDocument(userInfo, docBuilder, docID, themeObj, themeDocumentData);
            docBuilder = copyLayoutsFromThemeToNewDocument(userInfo, docBuilder, docID, themeDocumentData);


            // The data builder receives the master and layout messages exactly as they are in the
            // theme data, while the Doc carries the rewritten relationships.
            newDocDataBuilder.addAllMasters(themeDocumentData.getMastersList());
            newDocDataBuilder.addAllLayouts(themeDocumentData.getLayoutsList());
            newDocDataBuilder.setDoc(docBuilder);

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception caught while adding default master to doc : " ,e);
        }

        return newDocDataBuilder;
    }

    /**
     * Changes the user-drawn flag on a shape object's non-visual props and returns the same
     * builder. When reset is true the flag is set to false; when reset is false the field is
     * cleared so it is no longer present. Placeholder types of shapes and pictures are appended to
     * phTypes, so the caller must pass a mutable list. Groups recurse into every child, and node
     * types not handled here are returned unchanged. A node without nvProps keeps its flag, though
     * a group's children are still visited.
     */
    public static ShapeObjectProtos.ShapeObject.Builder removeUsrDrawnShpsFlag(ShapeObjectProtos.ShapeObject.Builder shapeObj, List<Fields.ShapeField.PlaceHolderType> phTypes, boolean reset) {
        ShapeProtos.Shape.Builder                               shape           				= null;
        NonVisualShapePropsProtos.NonVisualShapeProps.Builder   nvShapeProps    				= null;
        ConnectorProtos.Connector.Builder                       cxnSp           				= null;
        NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder         nvGrpSpProps    = null;
        NonVisualConnectorPropsProtos.NonVisualConnectorProps.Builder           nvConnProps     = null;
        PictureProtos.Picture.Builder                           pic             				= null;
        NonVisualPicturePropsProtos.NonVisualPictureProps.Builder               nvPicProps      = null;
        NonVisualPropsProtos.NonVisualProps.Builder             nvProps         				= null;
        ShapeObjectProtos.ShapeObject.GroupShape.Builder        grpShape        				= null;
        ShapeObjectProtos.ShapeObject.Builder                   shObj           				= null;

        // api method to identify and remove userdrawn tag on shape object;
        if(shapeObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
            // Protobuf getters return immutable messages, so each level is turned into a builder,
            // edited, and set back into its parent from the inside out.
            shape = shapeObj.getShape().toBuilder();

            if(shape != null) {
                nvShapeProps = shape.getNvOProps().toBuilder();
                if(nvShapeProps.hasNvProps()) {
                    nvProps = nvShapeProps.getNvProps().toBuilder();

                    if (nvProps.hasPlaceHolder()) {
                        phTypes.add(nvProps.getPlaceHolder().getType());
                    }

                    if(reset) {
                        nvProps.setUserDrawn(false);
                    } else {
                        nvProps.clearUserDrawn();
                    }

                    nvShapeProps.setNvProps(nvProps);
                    shape.setNvOProps(nvShapeProps);
                    shapeObj.setShape(shape);
                }
            }
        } else if(shapeObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE) {
            grpShape = shapeObj.getGroupshape().toBuilder();

            if(grpShape != null) {
                nvGrpSpProps = grpShape.getNvOProps().toBuilder();
                if(nvGrpSpProps.hasNvProps()) {
                    nvProps = nvGrpSpProps.getNvProps().toBuilder();

                    if(reset) {
                        nvProps.setUserDrawn(false);
                    } else {
                        nvProps.clearUserDrawn();
                    }

                    nvGrpSpProps.setNvProps(nvProps);
                    grpShape.setNvOProps(nvGrpSpProps);
                    shapeObj.setGroupshape(grpShape);
                }

                // Each child is edited recursively and stored at its own index, and the group
                // builder is set on shapeObj again after every child. Placeholder types found
                // inside groups go into the same phTypes list.
                int shapesInGrpShpCount = grpShape.getShapesCount();

                for (int i = 0; i < shapesInGrpShpCount; i++) {
                    shObj = grpShape.getShapes(i).toBuilder();
                    shObj = removeUsrDrawnShpsFlag(shObj, phTypes, reset);
                    grpShape.setShapes(i, shObj);
                    shapeObj.setGroupshape(grpShape);
                }
            }
        } else if(shapeObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR) {
            // Connectors only have the flag changed; no placeholder type is collected for them,
            // nor for the group node itself.
            cxnSp = shapeObj.getConnector().toBuilder();

            if(cxnSp != null) {
                nvConnProps = cxnSp.getNvOProps().toBuilder();
                if(nvConnProps.hasNvProps()) {
                    nvProps = nvConnProps.getNvProps().toBuilder();

                    if(reset) {
                        nvProps.setUserDrawn(false);
                    } else {
                        nvProps.clearUserDrawn();
                    }

                    nvConnProps.setNvProps(nvProps);
                    cxnSp.setNvOProps(nvConnProps);
                    shapeObj.setConnector(cxnSp);
                }
            }
        } else if(shapeObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.PICTURE) {
            pic = shapeObj.getPicture().toBuilder();

            if(pic != null) {
                nvPicProps = pic.getNvOProps().toBuilder();
                if(nvPicProps.hasNvProps()) {
                    nvProps = nvPicProps.getNvProps().toBuilder();

                    if (nvProps.hasPlaceHolder()) {
                        phTypes.add(nvProps.getPlaceHolder().getType());
                    }

                    if(reset) {
                        nvProps.setUserDrawn(false);
                    } else {
                        nvProps.clearUserDrawn();
                    }

                    nvPicProps.setNvProps(nvProps);
                    pic.setNvOProps(nvPicProps);
                    shapeObj.setPicture(pic);
                }
            }
        }
        return shapeObj;
    }
}
