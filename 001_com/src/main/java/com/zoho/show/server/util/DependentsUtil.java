/*
 * Walks protobuf slide, master and theme messages by reflection over their descriptors to find
 * picture or media references. It resolves each reference id to a file key and its properties
 * through the pictures, media and property lists of a Document or SlideDocument. The
 * Dependent.Builder passed down the recursion is the one shared accumulator, and its type, set by
 * the public getDependents entry points before the walk starts, decides whether pictures or media
 * are collected. replaceData uses the same field walk to rewrite a picture or media id in a
 * message and returns the rebuilt message.
 */
package com.zoho.show.server.util;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;
import com.zoho.clipboard.DependentProtos.Dependent;
import com.zoho.clipboard.DependentProtos.Dependent.DependentType;
import com.zoho.common.MediaObjectProtos.MediaObject;
import com.zoho.common.MediaPropertiesProtos.MediaProperties;
import com.zoho.common.PicPropertiesProtos.PicProperties;
import com.zoho.common.RelationshipProtos.Relationship;
import com.zoho.shapes.BackgroundProtos.Background;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame;
import com.zoho.shapes.ParaStyleProtos.ParaStyle.ListStyle.BulletData.PictureBullet;
import com.zoho.shapes.PictureFillProtos.PictureFill;
import com.zoho.shapes.PictureProtos.Picture;
import com.zoho.shapes.PictureValueProtos.PictureValue;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject.GroupShape;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.show.DocumentProtos.Document;
import com.zoho.show.MasterProtos.Master;
import com.zoho.show.SlideDataProtos;
import com.zoho.show.SlideDataProtos.SlideData;
import com.zoho.show.SlideDocumentProtos.SlideDocument;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.theme.ThemeInfoProtos.ThemeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class DependentsUtil {

    private static Logger logger = Logger.getLogger(DependentsUtil.class.getName());

    /**
     * Collects the dependents of one slide against a Document, starting from the root parent id
     * "$", and returns the builder filled by the walk.
     */
    public static Dependent.Builder getDependents(Slide slidevo, Document document, DependentType type) {
        Dependent.Builder depListBuilder = Dependent.newBuilder();
        // If the document is null or not initialized, the builder comes back with no type and no
        // details.
        if ((document != null) && document.isInitialized()) { //avoid empty data
            depListBuilder.setType(type);
            // "$" stays the parent id until a background, shape, group shape or graphic frame on
            // the walk sets a more specific one.
            depListBuilder = checkForDependents(document, slidevo, slidevo.getDescriptorForType(), "$", depListBuilder);
        }
        return depListBuilder;
    }

    /**
     * Same as the Document overload, except that ids resolve against a SlideDocument's lists.
     */
    public static Dependent.Builder getDependents(Slide slidevo, SlideDocument slidedocument, DependentType type) {
        Dependent.Builder depListBuilder = Dependent.newBuilder();
        if ((slidedocument != null) && slidedocument.isInitialized()) { //avoid empty data
            depListBuilder.setType(type);
            depListBuilder = checkForDependents(slidedocument, slidevo, slidevo.getDescriptorForType(), "$", depListBuilder);
        }
        return depListBuilder;
    }

    /**
     * Collects a master's dependents in two passes, first its slide and then its theme info, both
     * into one builder.
     */
    public static Dependent.Builder getDependents(Master master, Document document, DependentType type) {
        Dependent.Builder depListBuilder = Dependent.newBuilder();
        Slide masterBackground = master.getSlide();

        // The builder returned by the slide walk, with its type already set, is the accumulator
        // the theme walk below appends to.
        depListBuilder = getDependents(masterBackground, document, type);
        ThemeInfo themeInfoVO = master.getThemeInfo();
        // themeInfo objects contains multiple images. So we need to check for dependent images in themeInfo
        depListBuilder = checkForDependents(document, themeInfoVO, themeInfoVO.getDescriptorForType(), "$", depListBuilder);
        return depListBuilder;
    }

    /**
     * SlideDocument counterpart of the master overload; the slide pass and the theme pass share
     * one builder in the same way.
     */
    public static Dependent.Builder getDependents(Master master, SlideDocument slideDoc, DependentType type) {
        Dependent.Builder depListBuilder = Dependent.newBuilder();
        Slide masterBackground = master.getSlide();

        depListBuilder = getDependents(masterBackground, slideDoc, type);
        ThemeInfo themeInfoVO = master.getThemeInfo();
        // themeInfo objects contains multiple images. So we need to check for dependent images in themeInfo
        depListBuilder = checkForDependents(slideDoc, themeInfoVO, themeInfoVO.getDescriptorForType(), "$", depListBuilder);
        return depListBuilder;
    }

    /**
     * This recursive method performs searching for dependent elements in the slide/master contents and
     * finds respective keys from doc and populate it to the dependent details + ID's.
     *
     * @param document transferable slide contents data
     * @param slideDocument stores reference related dependent details
     * @param messageObj partial message dynamic reference for slide's field
     * @param desc partial descriptor for retrieve the field details
     * @param parentId dependent's parent id
     * @param depListBuilder holds dependent details for master slides
     * @return built dependent's data
     */

    private static Dependent.Builder checkForDependents(Document document, SlideDocument slideDocument,
                                                 Message messageObj, Descriptor desc, String parentId, Dependent.Builder depListBuilder) {

        // The type is read once per call; PICT enables only the picture branch and MEDIA only the
        // media branch.
        DependentType depType = depListBuilder.getType();
        // slideId is local to this call, so it holds a value only if the vo field was visited
        // earlier in this same field loop; otherwise it stays an empty string.
        String slideId = new String();
        List<FieldDescriptor> fields = desc.getFields();
        // Fields are visited in descriptor order, and any reassignment of parentId below carries
        // over to the fields visited after it in this message.
        for (FieldDescriptor field : fields) {
            // Only message elements of repeated fields are searched; repeated scalars are skipped,
            // and each element receives the parentId current at this point.
            if (field.isRepeated()) {
                int repeatedFieldCount = messageObj.getRepeatedFieldCount(field);
                for (int index = 0; index < repeatedFieldCount; index++) {
                    if (field.getType() == FieldDescriptor.Type.MESSAGE) {
                        Message repeatedMsgObj = (Message) messageObj.getRepeatedField(field, index);
                        // The returned builder is ignored because the recursion adds details to
                        // the same depListBuilder instance.
                        checkForDependents(document, slideDocument, repeatedMsgObj, repeatedMsgObj.getDescriptorForType(), parentId,
                                depListBuilder);
                    }
                }
            }
            else {
                // Singular fields are searched only when set and of message type, so unset
                // submessages are never visited.
                if (messageObj.hasField(field) && field.getType() == FieldDescriptor.Type.MESSAGE) {
                    Message fieldMsg = (Message) messageObj.getField(field);
                    // The cast assumes that any field whose full name contains "Slide.vo" holds a
                    // SlideData.
                    if (field.getFullName().contains("Slide.vo")) {
                        SlideDataProtos.SlideData slideData = (SlideData) fieldMsg;
                        slideId = slideData.getId();
                    }
                    // Every field named bg is cast to Background, so each such field in the walked
                    // messages must have that type.
                    if (field.getName().equalsIgnoreCase("bg")) {
                        Background background = (Background) fieldMsg;
                        // The fill type's enum name is compared case-insensitively with "PICT".
                        // For example, if vo was visited with id "s1" and the background has a
                        // picture fill, a picture found inside it is reported under parent "s1".
                        if (background.hasFill() && background.getFill().getType().toString().equalsIgnoreCase("PICT")) {
                            parentId = slideId;
                        }
                        else {
                            // A background without a picture fill is skipped entirely, so nothing
                            // nested under it is searched.
                            continue;
                        }
                        checkForDependents(document, slideDocument, background, background.getDescriptorForType(), parentId,
                                depListBuilder);
                    }
                    else if (field.getFullName().contains("ShapeObject.shape")) {
                        Shape shape = (Shape) fieldMsg;
                        // A shape's own id becomes the parent for everything found inside it, and
                        // for the fields visited after it in this message.
                        parentId = shape.getNvOProps().getNvDProps().getId();
                        checkForDependents(document, slideDocument, shape, shape.getDescriptorForType(), parentId, depListBuilder);
                    }
                    else if (field.getFullName().contains("ShapeObject.graphicframe")) {
                        GraphicFrame graphicFrame = (GraphicFrame) fieldMsg;
                        // Graphic frames set the parent id from their own id, in the same way as
                        // shapes.
                        parentId = graphicFrame.getNvOProps().getNvDProps().getId();
                        checkForDependents(document, slideDocument, graphicFrame, graphicFrame.getDescriptorForType(), parentId,
                                depListBuilder);
                    }
                    else if (field.getFullName().contains("ShapeObject.groupshape")) {
                        GroupShape groupShape = (GroupShape) fieldMsg;
                        // A group shape's id is the parent only until a nested shape, frame or
                        // group sets its own id deeper in the recursion.
                        parentId = groupShape.getNvOProps().getNvDProps().getId();
                        checkForDependents(document, slideDocument, groupShape, groupShape.getDescriptorForType(), parentId,
                                depListBuilder);
                    }
                    else if (depType.equals(DependentType.PICT) && (field.getName().equalsIgnoreCase("picture") || field.getName().equalsIgnoreCase("PICT"))) {
                        // The helper returns the picture id, and a parent id only for shape
                        // pictures; in every other case the inherited parentId is kept.
                        Map<String, String> map = getPicIdFromFieldMsg(field, fieldMsg);
                        String picId = map.getOrDefault("picId", "");
                        parentId = map.getOrDefault("parentId", parentId);

                        // A null key means the id is listed in neither document's pictures, and
                        // then nothing is recorded.
                        String picKey = getPicKeysFromDocOrSlideDoc(document, slideDocument, picId);
                        if (picKey != null) {
                            // The properties are looked up by the resolved key, not by the picture
                            // id, and may be missing, in which case the detail is added without
                            // pict props.
                            PicProperties picProp = getPicPropsFromDocOrSlideDoc(document,  slideDocument, picKey);
                            Dependent.DependentDetails.MasterDetails.Builder masterDetailBuilder = Dependent.DependentDetails.MasterDetails.newBuilder();
                            masterDetailBuilder.setParentId(parentId);
                            masterDetailBuilder.setShapeId(picId);
                            Dependent.DependentDetails.Builder depDetaileBuilder = Dependent.DependentDetails.newBuilder();
                            depDetaileBuilder.setMaster(masterDetailBuilder);
                            depDetaileBuilder.setFileId(picKey);
                            if (picProp != null) {
                                Dependent.DependentDetails.PictureProps.Builder pictBuilder = Dependent.DependentDetails.PictureProps.newBuilder();
                                pictBuilder.setPicProps(picProp);
                                depDetaileBuilder.setPict(pictBuilder);
                            }
                            depListBuilder.addDetails(depDetaileBuilder);
                        }
                        // The break ends the scan of this message's remaining fields whether or
                        // not a key was found; the callers' loops continue.
                        break;
                    }
                    else if (depType.equals(DependentType.MEDIA) && field.getName().equalsIgnoreCase("mediaObject")) {
                        // The media branch runs only for MEDIA collection; the cast assumes every
                        // field named mediaObject holds a MediaObject.
                        MediaObject mediaObject = (MediaObject) fieldMsg;
                        String mediaId = mediaObject.getMediaId();

                        String mediaKey = getMediaKeysFromDocOrSlideDoc(document, slideDocument, mediaId);
                        // An unresolved media id also ends the scan of this message's remaining
                        // fields.
                        if (mediaKey == null) {
                            break;
                        }
                        // Media properties are looked up by the resolved key; a null result leaves
                        // the media props unset on the detail.
                        MediaProperties mediaProperties = getMediaPropsFromDocOrSlideDoc(document, slideDocument, mediaKey);

                        Dependent.DependentDetails.MasterDetails.Builder masterDetailsBuilder = Dependent.DependentDetails.MasterDetails.newBuilder();
                        masterDetailsBuilder.setParentId(parentId);
                        masterDetailsBuilder.setShapeId(mediaId);
                        Dependent.DependentDetails.Builder depDetaileBuilder = Dependent.DependentDetails.newBuilder();
                        depDetaileBuilder.setMaster(masterDetailsBuilder);
                        depDetaileBuilder.setFileId(mediaKey);

                        if (mediaProperties != null) {
                            Dependent.DependentDetails.MediaProps.Builder mediaBuilder = Dependent.DependentDetails.MediaProps.newBuilder();
                            mediaBuilder.setMediaProps(mediaProperties);
                            depDetaileBuilder.setMedia(mediaBuilder);
                        }
                        // Unlike the picture branch, a resolved media reference does not stop the
                        // loop, so later sibling fields are still scanned.
                        depListBuilder.addDetails(depDetaileBuilder);
                    }
                    else {
                        // Every other message field is searched with the current parentId.
                        checkForDependents(document, slideDocument, fieldMsg, fieldMsg.getDescriptorForType(), parentId,
                                depListBuilder);
                    }
                }
            }
        }
        // The same builder instance the caller passed in is returned, now holding any added
        // details.
        return depListBuilder;
    }

    /**
     * Searches for dependent elements using only the given document.
     *
     * @param doc transferable slide contents data
     * @param messageObj partial message dynamic reference for slide's field
     * @param desc partial descriptor for retrieve the field details
     * @param parentId dependent's parent id
     * @param depListBuilder holds dependent details for master slides
     * @return built dependent's data
     */

    private static Dependent.Builder checkForDependents(Document doc, Message messageObj, Descriptor desc, String parentId,
                                                 Dependent.Builder depListBuilder) {
        // Used by the Document entry points; with no SlideDocument, ids resolve only against the
        // Document's lists.
        return checkForDependents(doc, null, messageObj, desc, parentId, depListBuilder);
    }

    /**
     * Searches for dependent elements using only the given slide document.
     *
     * @param slideDocument transferable slide contents data
     * @param messageObj partial message dynamic reference for slide's field
     * @param desc partial descriptor for retrieve the field details
     * @param parentId dependent's parent id
     * @param depListBuilder holds dependent details for master slides
     * @return built dependent's data
     */

    private static Dependent.Builder checkForDependents(SlideDocument slideDocument, Message messageObj, Descriptor desc, String parentId,
                                                 Dependent.Builder depListBuilder) {
        // Used by the SlideDocument entry points; with no Document, the lookups consult only the
        // slide document.
        return checkForDependents(null, slideDocument, messageObj, desc, parentId, depListBuilder);
    }
    /**
     * Get picture id's from field msg
     *
     * @param fieldDescriptor reference desc
     * @param fieldMsg ref msg
     * @return map with "picId" and, for shape pictures, "parentId"
     */
    private static Map<String, String> getPicIdFromFieldMsg(FieldDescriptor fieldDescriptor, Message fieldMsg) {
        // The cases are tested in order and the first whose field name and runtime message type
        // both match supplies the id.
        String picId = null;
        Map<String, String> map = new HashMap<String, String>();
        if (fieldDescriptor.getName().equalsIgnoreCase("PICT") && fieldMsg instanceof PictureFill) {
            PictureFill pictureFill = (PictureFill) fieldMsg;
            picId = pictureFill.getValue().getId();
        }
        else if (fieldDescriptor.getFullName().contains("ShapeObject.picture") && fieldMsg instanceof Picture) {
            Picture pic = (Picture) fieldMsg;
            String parentId = pic.getNvOProps().getNvDProps().getId();
            picId = pic.getValue().getId();
            map.put("parentId", parentId);
        }
        else if (fieldDescriptor.getFullName().contains("BulletData.picture") && fieldMsg instanceof PictureBullet) {
            PictureBullet pic = (PictureBullet) fieldMsg;
            picId = pic.getValue().getId();
        }
        else if (fieldDescriptor.getName().equalsIgnoreCase("picture") && fieldMsg instanceof PictureValue) {
            PictureValue pictureValue = (PictureValue) fieldMsg;
            picId = pictureValue.getId();
        }
        // picId is always put, with a null value when no case matched; the caller's
        // case-insensitive lookups then find no match and record nothing.
        map.put("picId", picId);
        return map;
    }

    /**
     * Replace dependent picture or media ids with a new id.
     * 
     * @param messageBuilder message to update
     * @param desc descriptor of the message
     * @param oldDependentId id to replace
     * @param newDependentId replacement id
     * @param depListBuilder supplies the dependent type
     * @return the rebuilt message
     */
    public static Message replaceData(Message.Builder messageBuilder, Descriptor desc, String oldDependentId,
                                      String newDependentId, Dependent.Builder depListBuilder) {

        // Rewrites the builder in place, field by field, and returns it built; the dependent type
        // selects whether picture or media ids are replaced.
        DependentType depType = depListBuilder.getType();
        List<FieldDescriptor> fields = desc.getFields();
        for (FieldDescriptor field : fields) {
            if (field.isRepeated()) {
                // Each repeated message element is rebuilt recursively and written back at its own
                // index; scalar elements are left alone.
                int repeatedFieldCount = messageBuilder.getRepeatedFieldCount(field);
                for (int index = 0; index < repeatedFieldCount; index++) {
                    if (field.getType() == FieldDescriptor.Type.MESSAGE) {
                        Message repeatedMsgObj = (Message) messageBuilder.getRepeatedField(field, index);
                        messageBuilder.setRepeatedField(
                                field,
                                index,
                                replaceData(repeatedMsgObj.toBuilder(), repeatedMsgObj.getDescriptorForType(), oldDependentId,
                                        newDependentId, depListBuilder));
                    }
                }
            }
            else {
                // Only set singular message fields are visited.
                if (messageBuilder.hasField(field) && field.getType() == FieldDescriptor.Type.MESSAGE) {
                    Message fieldMsg = (Message) messageBuilder.getField(field);
                    // fieldMsgBuilder is a separate builder, so an id change reaches the parent
                    // only through the setField call that follows it.
                    Message.Builder fieldMsgBuilder = fieldMsg.toBuilder();
                    if (depType.equals(DependentType.PICT) && field.getName().equalsIgnoreCase("picture") || field.getName().equalsIgnoreCase("PICT")) {
                        String picId = new String();
                        // The four picture cases mirror the ones in getPicIdFromFieldMsg, and ids
                        // are compared case-insensitively.
                        if (field.getName().equalsIgnoreCase("PICT") && fieldMsg instanceof PictureFill) {
                            PictureFill.Builder pictureFillBuilder = ((PictureFill.Builder) fieldMsgBuilder);
                            picId = pictureFillBuilder.getValue().getId();
                            if (picId.equalsIgnoreCase(oldDependentId)) {
                                // The nested value builder is edited in place and the rebuilt fill
                                // is then written into the parent field.
                                pictureFillBuilder.getValueBuilder().setId(newDependentId);;
                                messageBuilder.setField(field, pictureFillBuilder.build());                        }
                        }
                        else if (field.getFullName().contains("ShapeObject.picture") && fieldMsg instanceof Picture) {
                            // For a shape picture, the id sits in the picture's value, and only
                            // that id is replaced.
                            Picture.Builder picBuilder = ((Picture.Builder) fieldMsgBuilder);
                            picId = picBuilder.getValue().getId();
                            if (picId.equalsIgnoreCase(oldDependentId)) {
                                picBuilder.getValueBuilder().setId(newDependentId);;
                                messageBuilder.setField(field, picBuilder.build());                        }
                        }
                        else if (field.getFullName().contains("BulletData.picture") && fieldMsg instanceof PictureBullet) {
                            PictureBullet.Builder picBuilder = ((PictureBullet.Builder) fieldMsgBuilder);
                            picId = picBuilder.getValue().getId();
                            if (picId.equalsIgnoreCase(oldDependentId)) {
                                picBuilder.getValueBuilder().setId(newDependentId);;
                                messageBuilder.setField(field, picBuilder.build());                        }
                        }
                        else if (field.getName().equalsIgnoreCase("picture") && fieldMsg instanceof PictureValue) {
                            PictureValue.Builder picBuilder = ((PictureValue.Builder) fieldMsgBuilder);
                            picId = picBuilder.getId();
                            if (picId.equalsIgnoreCase(oldDependentId)) {
                                picBuilder.setId(newDependentId);
                                messageBuilder.setField(field, picBuilder.build());
                            }
                        }
                    }
                    else if (depType.equals(DependentType.MEDIA) && field.getName().equalsIgnoreCase("mediaObject")) {
                        MediaObject.Builder mediaBuilder = (MediaObject.Builder) fieldMsgBuilder;
                        String mediaId = mediaBuilder.getMediaId();

                        if (mediaId.equals(oldDependentId)) {
                            mediaBuilder.setMediaId(newDependentId);
                            messageBuilder.setField(field, mediaBuilder.build());
                        }
                    }
                    else {
                        // Every other set message field is rebuilt recursively and written back,
                        // whether or not anything inside it changed.
                        messageBuilder.setField(
                                field,
                                replaceData(fieldMsgBuilder, fieldMsgBuilder.getDescriptorForType(), oldDependentId, newDependentId,
                                        depListBuilder));
                    }
                }
            }
        }
        // The message returned by build reflects all replacements made at this level and below.
        return messageBuilder.build();
    }
    
    /**
     * Get picture key from document contents or slide content
     * 
     * @return pickey
     */
    private static String getPicKeysFromDocOrSlideDoc(Document document, SlideDocument slideDocument, String picId) {
        List<Relationship> pictures;

        if (document != null) {
            pictures = document.getPicturesList();

            for (int index = 0; index < pictures.size(); index++) {
                Relationship picture = pictures.get(index);

                if (picture.getId().equalsIgnoreCase(picId)) {
                    return picture.getKey();
                }
            }
        }

        if (slideDocument != null) {
            pictures = slideDocument.getPicturesList();

            for (int index = 0; index < pictures.size(); index++) {
                Relationship picture = pictures.get(index);

                if (picture.getId().equalsIgnoreCase(picId)) {
                    return picture.getKey();
                }
            }
        }

        return null;
    }

    /**
     * Get pictureProperties object based on given picKey
     * 
     * @return picProps
     */
    public static PicProperties getPicPropsFromDocOrSlideDoc(Document document,  SlideDocument slideDocument, String picKey) {
        List<PicProperties> picPropsList = null;

        if (document != null) {
            picPropsList = document.getPicPropsList();
            for (PicProperties picProperty : picPropsList) {
                if (picProperty.getKey().equalsIgnoreCase(picKey)) {
                    return picProperty;
                }
            }
        }

        if (slideDocument != null) {
            picPropsList = slideDocument.getPicPropsList();
            for (PicProperties picProperty : picPropsList) {
                if (picProperty.getKey().equalsIgnoreCase(picKey)) {
                    return picProperty;
                }
            }
        }

        return null;
    }

    /**
     * Get media keys from document contents or slide contents
     * 
     * @return media key
     */
    private static String getMediaKeysFromDocOrSlideDoc(Document document, SlideDocument slideDocument, String mediaId) {
        List<Relationship> medias;

        if (document != null) {
            medias = document.getMediaFilesList();

            for (int index = 0; index < medias.size(); index++) {
                Relationship mediaFiles = medias.get(index);
                if (mediaFiles.getId().equalsIgnoreCase(mediaId)) {
                    return mediaFiles.getKey();
                }
            }
        }

        if (slideDocument != null) {
            medias = slideDocument.getMediaFilesList();

            for (int index = 0; index < medias.size(); index++) {
                Relationship mediaFiles = medias.get(index);
                if (mediaFiles.getId().equalsIgnoreCase(mediaId)) {
                    return mediaFiles.getKey();
                }
            }
        }

        return null;
    }

    /**
     * Get media properties object based on given media key
     * 
     * @return MediaProperties 
     */

    private static MediaProperties getMediaPropsFromDocOrSlideDoc(Document document, SlideDocument slideDocument, String mediaKey) {
        List<MediaProperties> mediaPropsList = null;

        if (document != null) {
            mediaPropsList = document.getMediaPropsList();
            for (MediaProperties mediaProps : mediaPropsList) {
                if (mediaProps.getKey().equalsIgnoreCase(mediaKey)) {
                    return mediaProps;
                }
            }
        }

        if (slideDocument != null) {
            mediaPropsList = slideDocument.getMediaPropsList();
            for (MediaProperties mediaProps : mediaPropsList) {
                if (mediaProps.getKey().equalsIgnoreCase(mediaKey)) {
                    return mediaProps;
                }
            }
        }

        return null;
    }
}
