/*
 * Turns a zipped draft into a stored presentation. The draft's JSON entry lists slides, each
 * holding text strings and pictures. importShowDraft loads the saved document and its layouts,
 * clears their slide and picture relationships and parses the JSON into a ShowDraft.
 * parseShowDraft then, for each slide draft, picks a layout type (given or inferred), builds a
 * slide from that layout's placeholders, fills in text and pictures, writes the slide and queues a
 * PDF job. The document builder, the layout-id map and the layouts list are shared across slides
 * and grow as sample layouts are written, so later slides reuse them. Placeholders are found by
 * position, so removeSlideProtoText must rebuild the shape list before text and pictures are
 * placed.
 */
package com.zoho.show.conversion.zslides;

import Show.Fields;
import Show.Fields.ShapeField.PlaceHolderType;
import Show.Fields.SlideField.LayoutType;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.util.ImageUtil;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.common.DimensionProtos;
import com.zoho.common.PictureTypeProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.JSONFormatUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.security.api.wrapper.ZipFileWrapper;
import com.zoho.security.validator.zip.ZSecZipEntry;
import com.zoho.shapes.AutoFitProtos;
import com.zoho.shapes.ConnectorProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.OffsetProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PlaceHolderProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBoxPropsProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideDataProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.build.ShowDraftProtos;
import com.zoho.show.conversion.common.util.ConversionBuildUtil;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.common.util.ProtoParser;
import com.zoho.show.conversion.json.TextShapeImporter;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.server.db.api.PdfSchedulerAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideDataAPI;
import com.zoho.show.server.storage.StorageConstants;
import com.zoho.show.util.ShowCommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * getZipContent, getLayoutIds and getSlideData are called unqualified and come from ProtoParser.
 */
public class ShowDraftPresentation extends ProtoParser {

    private static Logger logger = Logger.getLogger(ShowDraftPresentation.class.getName());
    /**
     * Character count above which a single text counts as body content rather than a title;
     * getLayoutType and addTextContent both compare against it, so layout choice and placeholder
     * choice agree.
     */
    private static int obj_title_limit = 35;
    private static int sec_title_limit = 28;
    /**
     * Two-text threshold in getLayoutType: if both strings are shorter the slide becomes a section
     * header, if both are longer it becomes two content boxes.
     */
    private static int sec_header_limit = 70;

    public ShowDraftPresentation () {

    }

    public void importShowDraft(UserInfo ownerInfo, Long docId, String rsrcId, DocumentsInfo docInfo, int referrer, InputStream is) throws Exception {

        Map<String, Long> mediaNameIdMap = new HashMap();
        // Working folder for getZipContent; the finally block deletes it whatever the outcome.
        String path = ConversionUtil.createImportTempFolder(docId, true);
        ZipFileWrapper input = null;
        InputStream draftStream = null;

        try {

            // The archive stays open until the finally block because addPictures reads image
            // entries from it while slides are built.
            input = getZipContent(ownerInfo, docId, is, mediaNameIdMap, null, path);
            String showDraftName = getShowDraftEntryName(input);

            ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
            ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);

            Map info = store.getSavedPresentationInfo(ownerInfo, docId, null, docInfo);

            // The casts assume the info map holds the document under "doc" and its layout slides
            // under "layouts".
            DocumentProtos.Document docProto = (DocumentProtos.Document)info.get("doc");
            Collection<SlideProtos.Slide> layouts = (Collection<SlideProtos.Slide>)info.get("layouts");
            DocumentProtos.Document.Builder doc = docProto.toBuilder();
            // Old slide and picture relationships are dropped, so the saved document ends up with
            // only the slides and images built from this draft; layouts and masters are kept.
            doc.clearSlides();
            doc.clearPictures();

            // Maps each layout type already in the document to its layout id; parseShowDraft adds
            // entries to it as it writes sample layouts.
            Map<Fields.SlideField.LayoutType, String> layoutUIDMap = getLayoutIds(ownerInfo, docId, doc);
            List<String> files = new ArrayList();
            draftStream = input.getInputStream(input.getEntry(showDraftName));
            InputStreamReader isr = new InputStreamReader(draftStream, "UTF-8");
            ShowDraftProtos.ShowDraft.Builder draftObj = ShowDraftProtos.ShowDraft.newBuilder();
            JSONFormatUtil.merge(isr, draftObj);
            // buildPartial skips the required-field check, so a draft that lacks required fields
            // is still accepted.
            ShowDraftProtos.ShowDraft draft = draftObj.buildPartial();
            parseShowDraft(ownerInfo, docId, doc, draft, layoutUIDMap, layouts, input);
            // Runs only after every slide draft has been processed, storing the document with all
            // slide, picture and layout relationships added along the way.
            store.addDocument(ownerInfo, docId, doc);

        } catch (Exception exp) {

            // Failures are logged and rethrown. In that case addDocument has not run and the
            // caller sees the error.
            logger.log(Level.SEVERE, "Exception occured while converting the draft presentation. DocID = {0} ResourceSpace = {1} , Exp = {2}", new String[]{String.valueOf(docId), ownerInfo.getResourceSpace(), IOUtil.getExceptionAsString(exp)});
            throw exp;

        } finally {

            if (draftStream != null) {
                draftStream.close();
            }

            // A close failure on the archive is logged rather than thrown, so deleting the temp
            // folder still runs.
            if (input != null) {

                try {
                    input.close();
                } catch (IOException exp) {
                    logger.log(Level.SEVERE, "Exception occured while close the zoho security zipfile wrapper. Exception = {0} ", IOUtil.getExceptionAsString(exp));
                }

            }

            ShowCommonUtil.deleteTempFolders(path);

        }

    }

    /**
     * Returns the first entry name ending in "JSON", matched case-sensitively. If no name matches,
     * the name of the last entry enumerated is returned. It returns null when the archive has no
     * entries.
     */
    private String getShowDraftEntryName(ZipFileWrapper input) throws Exception {

        String entryName = null;
        Enumeration<ZSecZipEntry> entries = input.entries();

        while (entries.hasMoreElements()) {

            ZSecZipEntry entry = entries.nextElement();
            entryName = entry.getName();

            if (entryName.endsWith("JSON")) {
                return entryName;
            }

        }

        return entryName;

    }

    /**
     * Builds and writes one slide per slide draft, in draft order, and appends the slide, picture
     * and any new layout relationships to doc. Layouts written here are also added to layoutUIDMap
     * and to a local copy of layouts. That lets later drafts of the same type, and the picture
     * cropping in addPictures, find them.
     */
    private void parseShowDraft(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder doc, ShowDraftProtos.ShowDraft draft, Map<Fields.SlideField.LayoutType, String> layoutUIDMap, Collection<SlideProtos.Slide> layouts, ZipFileWrapper input) throws Exception {

        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
        // Snapshot taken before the loop; the master lookup receives it, so layout relationships
        // added during the loop are not part of it.
        DocumentProtos.Document docProto = doc.clone().build();
        List<ShowDraftProtos.ShowDraft.SlideDraft> slides = draft.getSlideDraftsList();
        int slidesLen = slides.size();

        for (int j = 0; j < slidesLen; j++) {

            ShowDraftProtos.ShowDraft.SlideDraft slideDraft = slides.get(j);
            List<ShowDraftProtos.ShowDraft.SlideDraft.TextDraft> textDrafts = slideDraft.getTextDraftsList();
            List<ShowDraftProtos.ShowDraft.SlideDraft.PictureDraft> picDrafts = slideDraft.getPictureDraftsList();
            LayoutType layoutType = null;

            // An explicit type in the draft wins; otherwise the type is inferred from how many
            // texts and pictures the draft holds and how long the texts are.
            if (slideDraft.hasType()) {

                layoutType = slideDraft.getType();

            } else {

                layoutType = getLayoutType(textDrafts, picDrafts);

            }

            // A type with neither a layout in the document nor a sample layout falls back to OBJ,
            // as the draft combinations getLayoutType does not handle do.
            if (!layoutUIDMap.containsKey(layoutType) && !ConversionBuildUtil.layoutTypesMap.containsKey(layoutType)) {
                layoutType = LayoutType.OBJ;
            }

            // If no layout of this type exists yet, a sample layout is written and registered
            // below.
            String layoutUID = layoutUIDMap.get(layoutType);
            SlideProtos.Slide.Builder slide = null;

            // Reuse branch: the document's own layout slide with this id becomes the template for
            // the new slide.
            if (layoutUID != null) {

                Iterator iterator = layouts.iterator();

                while (iterator.hasNext()) {

                    SlideProtos.Slide layout = (SlideProtos.Slide)iterator.next();

                    if (layout.getData().getId().equals(layoutUID)) {
                        slide = layout.toBuilder();
                        break;
                    }

                }

            } else {

                // No layout of this type exists yet. A sample layout is linked to the first master
                // and written to storage. It is then recorded in the document, the layouts list
                // and the id map.
                SlideProtos.Slide.Builder sample = ConversionBuildUtil.layoutTypesMap.get(layoutType);

                if (sample != null) {

                    // The new layout's relationship, with the layout UID as id and the stored id
                    // as key, is appended to the document's first layouts entry.
                    DocumentProtos.Document.Layouts.Builder masterLayouts = doc.getLayouts(0).toBuilder();
                    Long masterId = Long.valueOf(doc.getMasters(0).getKey());
                    sample = ConversionProtoUtil.setRelIdForLayout(doc, sample, masterId);
                    layoutUID = sample.getData().getId();
                    Long layoutId = store.writeSlideLayout(ownerInfo, docId, sample.clone());
                    RelationshipProtos.Relationship.Builder layRel = RelationshipProtos.Relationship.newBuilder();
                    layRel.setId(layoutUID);
                    layRel.setKey(layoutId.toString());
                    masterLayouts.addKeys(layRel);
                    doc.setLayouts(0, masterLayouts);
                    // Copied into a new list before adding, so the caller's collection is left
                    // unchanged; addPictures looks the layout up in this list.
                    layouts = new ArrayList(layouts);
                    layouts.add(sample.clone().build());
                    // Once registered, later slides of the same type take the reuse branch instead
                    // of writing another sample layout.
                    layoutUIDMap.put(layoutType, layoutUID);
                    slide = sample.clone();
                }

            }

            // Must come before text and pictures are placed, since the placeholder lookups count
            // positions in the rebuilt shape list.
            slide = removeSlideProtoText(slide);
            SlideDataProtos.SlideData.Builder data = getSlideData(layoutType, layoutUID);
            slide.setData(data);
            // Name of the layout type, with the Show-specific map as a fallback. addTextContent
            // and addPictures compare it against names such as "obj", "objTx", "twoObj" and
            // "objOnly".
            String layout = PPTXConstants.getLayoutTypeStr(layoutType);

            if (layout == null) {
                layout = PPTXConstants.showLayoutTypeStrMap.get(layoutType);
            }

            addTextContent(slide, textDrafts, layout);
            SlideDataAPI slideDataAPI = ShowCommonAPI.getInstance().getSlideDataAPI(ownerInfo.getResourceSpace());
            // Masters are loaded again for every slide draft; the document's first master is
            // passed on for placeholder sizes.
            Map<Long, MasterProtos.Master> mastersMap = slideDataAPI.getSavedMasterSlidesMap(ownerInfo, docId, docProto);
            MasterProtos.Master master = mastersMap.get(Long.valueOf(doc.getMasters(0).getKey()));
            List<RelationshipProtos.Relationship.Builder> picRels = addPictures(ownerInfo, docId, slide, picDrafts, layouts, input, layout, master);
            Iterator picRelIterator = picRels.iterator();

            // Picture relationships are added to the document before the slide write is attempted.
            while (picRelIterator.hasNext()) {

                RelationshipProtos.Relationship.Builder picRel = (RelationshipProtos.Relationship.Builder)picRelIterator.next();
                doc.addPictures(picRel);

            }

            String slideUID = slide.getData().getId();

            // A failed write is logged at INFO and the loop goes on with the next draft. That
            // slide then gets no slide relationship and no PDF job.
            try {

                Long slideId = store.writeSlide(ownerInfo, docId, slide);
                RelationshipProtos.Relationship.Builder rel = RelationshipProtos.Relationship.newBuilder();
                rel.setId(slideUID);
                rel.setKey(slideId.toString());
                doc.addSlides(rel);
                this.schedulePdf(ownerInfo, docId, slideId);

            } catch (Exception e) {
                logger.log(Level.INFO, "Error while writing the slide :{0} ", new Object[]{IOUtil.getExceptionAsString(e)});
            }

        }

    }

    /**
     * Queues a PDF and image for one written slide with a delay of 120000 and no resource version
     * id. Failures are logged and swallowed, so a failed job never stops the import.
     */
    private void schedulePdf(UserInfo ownerInfo, Long docId, Long slideId) {

        int delay = 120000;
        String rsrcVersionId = null;

        try {

            PdfSchedulerAPI pdfApi = ShowCommonAPI.getInstance().getPdfSchedulerAPI(ownerInfo.getResourceSpace());
            pdfApi.createSlidePdfAndImage(ownerInfo, docId, slideId, rsrcVersionId, delay, null);

        } catch (Exception ex) {

            logger.log(Level.INFO, "Problem while creating pdf for slideId {0} in docId {1} is {2} ", new Object[]{slideId, docId, IOUtil.getExceptionAsString(ex)});

        }

    }

    /**
     * Infers a layout from the text and picture counts. Examples: no text and two pictures give
     * TWO_OBJ. One 40-character text and no picture gives OBJ, since 40 > 35. One 20-character
     * text and no picture gives TITLE_ONLY.
     */
    private LayoutType getLayoutType(List<ShowDraftProtos.ShowDraft.SlideDraft.TextDraft> textDrafts, List<ShowDraftProtos.ShowDraft.SlideDraft.PictureDraft> picDrafts) {

        int textCount = textDrafts.size();
        int picCount = picDrafts.size();

        if (textCount == 0) {

            if (picCount == 0) {
                return LayoutType.BLANK;
            }

            if (picCount == 1) {
                return LayoutType.OBJ;
            }

            if (picCount == 2) {
                return LayoutType.TWO_OBJ;
            }

            if (picCount == 3) {
                return LayoutType.TITLE_THREE_PICT_TXT;
            }

        } else if (textCount == 1) {

            // Only the first string of the draft is measured; the draft must hold at least one
            // string or get(0) throws.
            int length = textDrafts.get(0).getTextsList().get(0).length();

            if (picCount == 0) {

                if (length > obj_title_limit) {
                    return LayoutType.OBJ;
                }

                return LayoutType.TITLE_ONLY;

            }

            if (picCount == 1) {

                if (length > obj_title_limit) {
                    return LayoutType.OBJ_TXT;
                }

                return LayoutType.OBJ;
            }

            if (picCount == 2) {
                return LayoutType.TWO_OBJ;
            }

            if (picCount == 3) {
                return LayoutType.TITLE_THREE_PICT_TXT;
            }

        } else if (textCount == 2) {

            // Example: lengths 30 and 50 give max 50 < 70, so SEC_HEADER. Lengths 80 and 100 give
            // min 80 > 70, so TWO_OBJ. Lengths 30 and 100 match neither test and fall to OBJ, as
            // does a max of exactly 70.
            if (picCount == 0) {

                int firstDraftlength = textDrafts.get(0).getTextsList().get(0).length();
                int secDraftlength = textDrafts.get(1).getTextsList().get(0).length();
                int minLength = Math.min(firstDraftlength, secDraftlength);
                int maxLength = Math.max(firstDraftlength, secDraftlength);
                if (maxLength < sec_header_limit) {
                    return LayoutType.SEC_HEADER;
                }

                if (minLength > sec_header_limit) {
                    return LayoutType.TWO_OBJ;
                }

                return LayoutType.OBJ;

            }

            if (picCount == 1) {
                return LayoutType.OBJ_TXT;
            }

        }

        // Combinations not matched above end here, such as three or more texts, four or more
        // pictures, or two texts with two or more pictures.
        return LayoutType.OBJ;

    }

    /**
     * For each picture draft, stores the image bytes from the archive and turns the next fitting
     * placeholder into a picture. The picture is cropped to the placeholder's size. The method
     * returns one relationship per picture placed, keyed by the stored image id. A failure on one
     * picture is logged, that picture is skipped, and the rest are still processed.
     */
    private List<RelationshipProtos.Relationship.Builder> addPictures(UserInfo ownerInfo, Long docId, SlideProtos.Slide.Builder slide, List<ShowDraftProtos.ShowDraft.SlideDraft.PictureDraft> picDrafts, Collection<SlideProtos.Slide> layouts, ZipFileWrapper input, String layout, MasterProtos.Master master) throws Exception {

        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
        List<RelationshipProtos.Relationship.Builder> picRels = new ArrayList();
        int picLen = picDrafts.size();
        int index = -1;

        for (int k = 0; k < picLen; k++) {

            ShowDraftProtos.ShowDraft.SlideDraft.PictureDraft picDraft = picDrafts.get(k);
            String imageName = null;
            String id = null;
            String format = null;
            InputStream is = null;

            try {

                if (picDraft.hasId()) {
                    id = picDraft.getId();

                }

                if (picDraft.hasName()) {
                    imageName = picDraft.getName();

                }

                // The image format comes from the picture type in props, as a lower-case
                // extension; without props or a type the format stays null.
                if (picDraft.hasProps()) {

                    ShowDraftProtos.ShowDraft.SlideDraft.PictureDraft.PictureDraftProperties props = picDraft.getProps();
                    PictureTypeProtos.PictureType picType = PictureTypeProtos.PictureType.UNKNOWN_PICT;

                    if (props.hasType()) {

                        picType = props.getType();
                        String extn = ImageUtil.imgFormatMap.get(picType);
                        format = extn.toLowerCase();

                    }

                }

                // Images are read from the archive as "images/<id>.<format>", using the draft's
                // picture id.
                String imgPath = "images/" + id + "." + format;
                is = input.getInputStream(input.getEntry(imgPath));
                format = format.toLowerCase();
                Long imageId = store.addMultiMedia(ownerInfo, docId, format, is);
                store.getImageInfo(ownerInfo, docId, imageId);
                int shapeIndex = -1;
                PlaceHolderType phType = PlaceHolderType.CONTENT;
                // index advances only after the image is stored, so it counts pictures that got
                // this far and selects the n-th matching placeholder.
                ++index;

                // An "objOnly" layout takes content placeholders; any other layout asks for
                // picture placeholders, and content placeholders also match there.
                if (layout.equals("objOnly")) {

                    phType = PlaceHolderType.CONTENT;
                    shapeIndex = getShapeIndexWithType(slide, phType, index);

                } else {

                    phType = PlaceHolderType.PICT;
                    shapeIndex = getShapeIndexWithType(slide, phType, index);

                }

                // A shapeIndex of -1, meaning no matching placeholder is left, makes getShapes
                // throw; the catch logs it and this picture is skipped.
                ShapeObjectProtos.ShapeObject.Builder shObj = slide.getShapes(shapeIndex).toBuilder();
                // The same picture id goes into the converted shape and, below, into the
                // relationship id.
                ShapeObjectProtos.ShapeObject.Builder picObj = ConversionProtoUtil.convertShapeToPicture(shObj.build(), id);
                PlaceHolderProtos.PlaceHolder placeHolder = ProtoUtil.getPlaceHolder(picObj.build());

                if (placeHolder != null && (placeHolder.getType() == PlaceHolderType.PICT || placeHolder.getType() == PlaceHolderType.CONTENT)) {

                    PictureProtos.Picture.Builder pictureBuilder = picObj.getPicture().toBuilder();
                    // The loop does not stop at a match, so the last layout whose id equals the
                    // slide data's relId is used.
                    Iterator iter = layouts.iterator();
                    SlideProtos.Slide.Builder layoutBuilder = null;

                    while (iter.hasNext()) {

                        SlideProtos.Slide layoutSlide = (SlideProtos.Slide)iter.next();

                        if ((layoutSlide.getData().getId()).equals(slide.getData().getRelId())) {
                            layoutBuilder = layoutSlide.toBuilder();
                        }

                    }

                    ShapeObjectProtos.ShapeObject lShapeObj = ProtoUtil.findShapeObject(placeHolder.getRelId(), layoutBuilder.getShapesList());
                    DimensionProtos.Dimension dim = ProtoUtil.getPlaceHolderDim(lShapeObj, master);
                    // The crop comes from the draft's width and height against the layout
                    // placeholder's width and height. The master is passed so the placeholder
                    // dimension can be found.
                    OffsetProtos.Offset.Builder cropBuilder = ProtoUtil.getCropBuilder(picDraft.getProps().getWidth(), picDraft.getProps().getHeight(), dim.getWidth(), dim.getHeight());
                    pictureBuilder.setCrop(cropBuilder);
                    picObj.setPicture(pictureBuilder);

                }

                // Whether or not it was cropped, the picture shape replaces the placeholder at the
                // same position.
                slide.setShapes(shapeIndex, picObj);
                RelationshipProtos.Relationship.Builder picRel = RelationshipProtos.Relationship.newBuilder();
                picRel.setKey(imageId.toString());
                picRel.setId(id);
                picRels.add(picRel);

            } catch (Exception exp) {
                logger.log(Level.SEVERE, "Exception in adding image : {0} ", new Object[]{IOUtil.getExceptionAsString(exp)});
            } finally {

                // The image stream is closed for every picture, including ones that failed.
                if (is != null) {
                    is.close();
                }

            }

        }

        return picRels;

    }

    /**
     * Only drafts with one or two texts are filled in; other counts leave the emptied placeholders
     * as removeSlideProtoText left them.
     */
    private void addTextContent(SlideProtos.Slide.Builder slide, List<ShowDraftProtos.ShowDraft.SlideDraft.TextDraft> textDrafts, String layout) {

        int textLen = textDrafts.size();

        if (textLen == 1) {

            int index = 0;
            ShowDraftProtos.ShowDraft.SlideDraft.TextDraft textDraft = textDrafts.get(0);
            List<String> textList = textDraft.getTextsList();

            try {

                // Example: with layout "obj" and a 40-character text, 40 > 35 selects a content
                // placeholder. With "objTx" a text body is used, and otherwise a title. The lookup
                // also accepts content placeholders, so index 0 means the first match of either
                // kind.
                PlaceHolderType phType = PlaceHolderType.TITLE;

                if (layout.equals("objTx")) {

                    phType = PlaceHolderType.TXTBODY;

                } else if (layout.equals("obj") && textList.get(0).length() > obj_title_limit) {

                    phType = PlaceHolderType.CONTENT;

                }

                // A failure here, such as no matching placeholder, is logged and the text is left
                // out.
                ShapeObjectProtos.ShapeObject.Builder shObj = getContent(slide, index, textList, phType);

            } catch (Exception exp) {
                logger.log(Level.INFO, "Exception while getting Shape for One Text Format::::");
                return;
            }

        } else if (textLen == 2) {

            int index = 0;

            // This branch has no catch, so an exception propagates out of parseShowDraft and
            // aborts the import.
            for (int k = 0; k < textLen; ++k) {

                PlaceHolderType phType = PlaceHolderType.TXTBODY;
                ShowDraftProtos.ShowDraft.SlideDraft.TextDraft textDraft = textDrafts.get(k);
                List<String> textList = textDraft.getTextsList();

                // With "twoObj" the k-th content placeholder gets the k-th text; in other layouts
                // index stays 0 and each text takes the first placeholder of its type.
                if (layout.equals("twoObj")) {

                    phType = PlaceHolderType.CONTENT;
                    index = k;

                } else {

                    if (k == 0) {

                        // The shorter text becomes the title. On a tie the first text gets the
                        // title through <=, and the second does not, because its test is a strict
                        // <.
                        if (textList.get(0).length() <= textDrafts.get(1).getTextsList().get(0).length()) {
                            phType = PlaceHolderType.TITLE;

                        }

                    } else if (textList.get(0).length() < textDrafts.get(0).getTextsList().get(0).length()) {
                        phType = PlaceHolderType.TITLE;
                    }

                }

                ShapeObjectProtos.ShapeObject.Builder shapeObject = getContent(slide, index, textList, phType);
            }

        }

    }

    /**
     * Puts the first string of textList into the index-th placeholder matching phType and writes
     * the shape back into the slide. For titles it also sets a font shrink based on length. The
     * returned builder is already stored in the slide.
     */
    private ShapeObjectProtos.ShapeObject.Builder getContent(SlideProtos.Slide.Builder slide, int index, List<String> textList, PlaceHolderType phType) {

        int shapeIndex = getShapeIndexWithType(slide, phType, index);
        ShapeObjectProtos.ShapeObject.Builder shObj = slide.getShapes(shapeIndex).toBuilder();
        TextShapeImporter shapeImporter = new TextShapeImporter();
        ShapeProtos.Shape.Builder shape = shObj.getShape().toBuilder();
        TextBodyProtos.TextBody.Builder textbody = shape.getTextBody().toBuilder();
        ParagraphProtos.Paragraph.Builder para = ParagraphProtos.Paragraph.newBuilder();
        PortionProtos.Portion.Builder portion = PortionProtos.Portion.newBuilder();
        // Only textList.get(0) is used; the placeholder's existing paragraphs are replaced by this
        // single paragraph.
        portion.setT(textList.get(0));
        para.addPortions(portion);
        textbody.clearParas();
        textbody.addParas(para);

        // Title text gets normal autofit scaled by length. Example: 50 characters give line
        // spacing 0.8 and font 0.925, and 100 characters give 0.8 and 0.625. Titles of 36
        // characters or fewer get autofit with no scale set.
        if (phType == PlaceHolderType.TITLE) {

            int length = textbody.getParas(0).getPortions(0).getT().length();
            // A fresh TextBoxProps replaces any box properties the placeholder had.
            TextBoxPropsProtos.TextBoxProps.Builder textboxprops = TextBoxPropsProtos.TextBoxProps.newBuilder();
            AutoFitProtos.AutoFit.Builder autofit = AutoFitProtos.AutoFit.newBuilder();
            autofit.setType(AutoFitProtos.AutoFit.AutoFitType.NORMAL);
            AutoFitProtos.AutoFit.NormalAutoFit.Builder normal = AutoFitProtos.AutoFit.NormalAutoFit.newBuilder();

            if (length > 36) {
                normal.setLineSpaceScale(0.8F);
            }

            if (length > 36 && length <= 76) {
                normal.setFontScale(0.925F);

            } else if (length > 76 && length <= 81) {
                normal.setFontScale(0.85F);

            } else if (length > 81 && length <= 88) {
                normal.setFontScale(0.775F);

            } else if (length > 88 && length <= 96) {
                normal.setFontScale(0.7F);

            } else if (length > 96 && length <= 165) {
                normal.setFontScale(0.625F);

            } else if (length > 165 && length <= 187) {
                normal.setFontScale(0.55F);

            } else if (length > 187 && length <= 285) {
                normal.setFontScale(0.475F);

            } else if (length > 285 && length <= 430) {
                normal.setFontScale(0.4F);

            } else if (length > 430 && length <= 642) {
                normal.setFontScale(0.325F);

            } else if (length > 642) {
                normal.setFontScale(0.25F);

            }

            autofit.setNormal(normal);
            textboxprops.setAutoFit(autofit);
            textbody.setProps(textboxprops);

        }

        shape.setTextBody(textbody);
        shObj.setShape(shape);
        slide.setShapes(shapeIndex, shObj);
        return shObj;

    }

    /**
     * Returns the slide position of the index-th (0-based) shape or picture whose placeholder type
     * is phType or CONTENT, or -1 if there are fewer. Example: placeholders [TITLE, CONTENT, PICT]
     * looked up with PICT and index 0 give 1, because CONTENT also counts; index 1 gives 2.
     */
    private int getShapeIndexWithType(SlideProtos.Slide.Builder slide, PlaceHolderType phType, int index) {

        int count = -1;
        List<ShapeObjectProtos.ShapeObject> shapeObjList = slide.getShapesList();
        int size = shapeObjList.size();

        for (int j = 0; j < size; ++j) {

            ShapeObjectProtos.ShapeObject shapeObj = shapeObjList.get(j);

            if (shapeObj.getType() == ShapeNodeType.SHAPE || shapeObj.getType() == ShapeNodeType.PICTURE) {

                PlaceHolderProtos.PlaceHolder ph = ProtoUtil.getPlaceHolder(shapeObj);

                if (ph != null && (ph.getType() == phType || ph.getType() == PlaceHolderType.CONTENT)) {

                    ++count;

                    if (count == index) {
                        return j;
                    }

                }

            }

        }

        return -1;

    }

    /**
     * Builds a copy of the slide that keeps only visible placeholder shapes. Each text placeholder
     * is relinked to its source shape and given a new random id. Its text is replaced by one empty
     * paragraph. Date, footer and slide-number text placeholders are dropped.
     */
    private SlideProtos.Slide.Builder removeSlideProtoText(SlideProtos.Slide.Builder slide) {

        SlideProtos.Slide.Builder cloneSlide = slide.clone();
        cloneSlide.clearShapes();
        List<ShapeObjectProtos.ShapeObject> shapeObjList = slide.getShapesList();
        int size = shapeObjList.size();

        for (int j = 0; j < size; ++j) {

            ShapeObjectProtos.ShapeObject.Builder shapeObj = shapeObjList.get(j).toBuilder();

            if (shapeObj.getType() == ShapeNodeType.SHAPE) {

                ShapeProtos.Shape.Builder shape = shapeObj.getShape().toBuilder();

                if (shape != null) {

                    NonVisualShapePropsProtos.NonVisualShapeProps nvShapeProps = shape.getNvOProps();

                    if (nvShapeProps.hasNvProps()) {

                        NonVisualPropsProtos.NonVisualProps nvProps = nvShapeProps.getNvProps();

                        if (nvProps.hasPlaceHolder()) {

                            PlaceHolderProtos.PlaceHolder ph = nvProps.getPlaceHolder();
                            // The new shape's relId is the id of the shape it was copied from,
                            // which ties it to the layout placeholder.
                            String relId = ConversionProtoUtil.getShapeObjectId(shapeObjList.get(j));
                            shapeObj = ConversionProtoUtil.updateRelId(shapeObj, relId);
                            shape = ConversionProtoUtil.setShapeId(shapeObj.getShape(), UUID.randomUUID().toString());

                            if (ph != null && shape.hasTextBody()) {

                                // continue skips the add below, so these placeholders do not
                                // appear on the built slide at all.
                                if (ph.getType() == PlaceHolderType.DATETIME || ph.getType() == PlaceHolderType.FOOTER || ph.getType() == PlaceHolderType.SLIDENUM) {
                                    continue;
                                }

                                // An empty portion in one paragraph keeps a text body the filling
                                // code can replace, with no layout sample text left in it.
                                TextBodyProtos.TextBody.Builder txBody = shape.getTextBody().toBuilder();
                                txBody.clearParas();
                                ParagraphProtos.Paragraph.Builder para = ParagraphProtos.Paragraph.newBuilder();
                                PortionProtos.Portion.Builder portion = PortionProtos.Portion.newBuilder();
                                para.addPortions(portion);
                                txBody.addParas(para);
                                shape.setTextBody(txBody);
                                shapeObj.setShape(shape);
                            }

                        }

                    }

                }

            }

            // Shapes without a placeholder, and hidden ones, are left out of the copy.
            PlaceHolderProtos.PlaceHolder ph = ProtoUtil.getPlaceHolder(shapeObj.build());
            boolean isHidden = this.checkHiddenShape(shapeObj);

            if (ph != null && !isHidden) {
                cloneSlide.addShapes(shapeObj);
            }

        }

        return cloneSlide;

    }

    /**
     * Reads the hidden flag of the shape's non-visual drawing properties for shapes, pictures,
     * connectors and groups; any other node type, or a flag that is not set, counts as visible.
     */
    private boolean checkHiddenShape(ShapeObjectProtos.ShapeObject.Builder shapeObject) {

        ShapeNodeType nodeType = shapeObject.getType();
        boolean isHidden = false;

        switch (nodeType) {

            case SHAPE:
                ShapeProtos.Shape s = shapeObject.getShape();
                NonVisualShapePropsProtos.NonVisualShapeProps nvOProps = s.getNvOProps();

                if (nvOProps.hasNvDProps() && nvOProps.getNvDProps().hasHidden() && nvOProps.getNvDProps().getHidden()) {
                    isHidden = true;
                }
                break;

            case PICTURE:
                PictureProtos.Picture p = shapeObject.getPicture();

                if (p.getNvOProps().hasNvDProps() && p.getNvOProps().getNvDProps().hasHidden() && p.getNvOProps().getNvDProps().getHidden()) {
                    isHidden = true;
                }
                break;

            case CONNECTOR:
                ConnectorProtos.Connector c = shapeObject.getConnector();

                if (c.getNvOProps().hasNvDProps() && c.getNvOProps().getNvDProps().hasHidden() && (c.getNvOProps().getNvDProps().getHidden())) {
                    isHidden = true;
                }
                break;

            case GROUPSHAPE:
                ShapeObjectProtos.ShapeObject.GroupShape gs = shapeObject.getGroupshape();

                if (gs.getNvOProps().hasNvDProps() && gs.getNvOProps().getNvDProps().hasHidden() && gs.getNvOProps().getNvDProps().getHidden()) {
                    isHidden = true;
                }
                break;

        }

        return isHidden;

    }

}
