/*
 * Imports a presentation from an exported zip. The zip is unpacked to a temporary folder and its
 * document-data entry, a protobuf .dat or a JSON file, is parsed. Chart workbooks, chart style and
 * color XML, images, and audio and video entries are stored first, which builds a map from each
 * file's old key (the entry-name prefix) to its new id. Embedded fonts are then relinked through
 * the owner's font library space. With those ids known, pictures, media, masters, layouts and
 * slides are rewritten under fresh storage keys, relations whose target is missing are dropped,
 * and the finished document is saved. The migrateAllVersions tag makes each old/new key pair be
 * recorded per file type, and the isMigration tag makes comment user ids be translated to new
 * ones.
 */
package com.zoho.show.conversion.zslides;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.util.ConversionConstants;
import com.adventnet.zoho.show.server.util.ImageUtil;
import com.zoho.comment.CommentDataProtos;
import com.zoho.comment.CommentDetailProtos;
import com.zoho.comment.CommentListProtos;
import com.zoho.common.CustomFileProtos;
import com.zoho.common.EmbeddedFontProtos;
import com.zoho.common.MediaPropertiesProtos;
import com.zoho.common.PicPropertiesProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONFormatUtil;
import com.zoho.graphics.common.util.RedisUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.security.api.wrapper.ZipFileWrapper;
import com.zoho.security.validator.zip.ZSecZipEntry;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.TextFieldProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.common.util.ZipParser;
import com.zoho.show.conversion.exception.ConversionException;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.exportdata.EmbeddedFontDocumentDataProtos;
import com.zoho.show.migration.bean.MigrationAPILookUp;
import com.zoho.show.migration.bean.ResourceMigrationAPI;
import com.zoho.show.migration.bean.UserDataMigrationAPI;
import com.zoho.show.server.db.api.EmbeddedFontDocumentsAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.info.EmbeddedFontDocumentsInfo;
import com.zoho.show.server.library.db.info.LibraryItemsInfo;
import com.zoho.show.server.library.factory.LibraryReadFactory;
import com.zoho.show.server.library.util.CommonLibraryUtil;
import com.zoho.show.server.storage.StorageConstants;
import com.zoho.show.server.vo.EmbeddedFontsVO;
import com.zoho.show.util.ShowCommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Holds no state but the logger; each importDocData call carries its own key map, zip wrapper and
 * temp folder through the private helpers, so nothing carries over between calls.
 */
public class DocumentDataImport {
	private static final Logger LOGGER = Logger.getLogger(DocumentDataImport.class
	        .getName());
	
    /**
     * Runs the whole import for docId. The zip wrapper is closed and the temp folder deleted in
     * finally on every way out, and any exception reaches the caller unchanged.
     */
    public void importDocData(UserInfo ownerInfo, Long docId, DocumentsInfo docInfo, InputStream is, Map tagsMap) throws Exception {
        // available() only reports bytes readable without blocking, so the logged size can be
        // lower than the zip's real length.
        LOGGER.log(Level.INFO, "The zip input stream size available is {0}", new String[]{String.valueOf(is.available())});
        String path = ConversionUtil.createImportTempFolder(docId, true);
        ZipFileWrapper input = null;
        // A missing tag reads as false, because String.valueOf(null) gives "null", which
        // parseBoolean rejects.
        boolean migrateAllVersions = Boolean.parseBoolean(String.valueOf(tagsMap.get("migrateAllVersions")));
        boolean isMigration = Boolean.parseBoolean(String.valueOf(tagsMap.get("isMigration")));
        try {
            Map<String, Long> fileNameIdMap = new HashMap<String, Long>();
            ZipParser extractor = new ZipParser();
            // The parser unpacks the stream under path and returns the wrapper whose entries every
            // helper below reads; fileNameIdMap is passed in empty and not read again here.
            input = extractor.getZipContent(ownerInfo, docId, is, fileNameIdMap, null, path);
            String docEntryName = getDocDataEntryName(input);
            LOGGER.log(Level.INFO, "THE DOC ENTRY NAME IS {0} ", new String[]{docEntryName});
            String rid = (String) docInfo.get("RESOURCE_ID");
            // A zip with no .dat or json entry other than font.dat cannot be imported and fails
            // the call; the finally block still cleans up.
            if (docEntryName == null) {
                throw new ConversionException("Invalid DocumentData zip file");
            }
            String rsrcId = (String) docInfo.get("RESOURCE_ID");
            Map<String, String> relKeyMap = new HashMap<String, String>();
            // The two branches differ only in how DocumentData is parsed: binary protobuf here,
            // JSON text below. getDocDataEntryName only returns names ending in ".dat" or "json",
            // so exactly one branch runs.
            if (docEntryName.endsWith("dat")) { 
                InputStream docDataStream = input.getInputStream(input.getEntry(docEntryName));
                DocumentDataProtos.DocumentData.Builder docData = DocumentDataProtos.DocumentData.newBuilder();
                docData = docData.mergeFrom(docDataStream);
                // The document is taken into its own builder; the helpers edit this copy while
                // docData keeps supplying the master, layout and slide bodies.
                DocumentProtos.Document.Builder document = docData.getDoc().toBuilder();
                // Must run before populateDocument, because it fills relKeyMap with the old-to-new
                // ids that the picture and media remapping reads; it also rebuilds the document's
                // custom file list.
                populateDocumentPictures(ownerInfo, docInfo, document, input, relKeyMap);
                // Font failures are logged inside this call and do not stop the import.
                addEmbedFonts(ownerInfo, document, docId, input, rid, migrateAllVersions);
                //---re-map to the new imageid
                populateDocument(ownerInfo, docId, document, docData, relKeyMap, migrateAllVersions, isMigration);
                LOGGER.log(Level.INFO, "The import docdata is success dat file - rsrcId is {0}", rsrcId);
            } else if (docEntryName.endsWith("json")) {
                InputStream docDataStream = input.getInputStream(input.getEntry(docEntryName));
				String result = IOStreamUtils.getContentAsString(docDataStream, true);
                DocumentDataProtos.DocumentData.Builder docData = DocumentDataProtos.DocumentData.newBuilder();
				// Fills docData from the JSON text, where the branch above uses mergeFrom on the
				// binary stream.
				JSONFormatUtil.merge(result, docData);
                DocumentProtos.Document.Builder document = docData.getDoc().toBuilder();
                populateDocumentPictures(ownerInfo, docInfo, document, input, relKeyMap);
                addEmbedFonts(ownerInfo, document, docId, input, rid, migrateAllVersions);
                populateDocument(ownerInfo, docId, document, docData, relKeyMap, migrateAllVersions, isMigration);
                LOGGER.log(Level.INFO, "The import docdata is success json file - rsrcId is {0}", rsrcId);
            }
        } catch (Exception exp) {
            throw exp;
        } finally {
            if (input != null) {
                try {
                    // A failed close is only logged, so it cannot replace the import's own outcome
                    // or skip the folder cleanup below.
                    input.close();
                } catch (IOException e) {
                    LOGGER.log(Level.SEVERE, "Exception occured while close the zoho security zipfile wrapper. Exception = {0} ", IOUtil.getExceptionAsString(e));
                }
            }
            // Runs even when parsing or storage threw, so the extracted files are removed on every
            // path out of the method.
            ShowCommonUtil.deleteTempFolders(path);
        }
    }
    
    /**
     * Rewrites each relation list of the document against newly stored content, then saves it.
     * Every list is replaced by clear-and-addAll, so relations that could not be mapped are absent
     * from the saved document. fileKeyMap serves pictures and media alike, since both use the
     * entry-name prefix as the old key.
     */
    private void populateDocument(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder document, DocumentDataProtos.DocumentData.Builder docData, Map<String, String> fileKeyMap, boolean migrateAllVersions, boolean isMigration) throws Exception {
        List<RelationshipProtos.Relationship> picRels = populatePictureRels(ownerInfo, docId, document.getPicturesList(), fileKeyMap, migrateAllVersions);
        document.clearPictures();
        document.addAllPictures(picRels);
        
        List<PicPropertiesProtos.PicProperties> picPropsRels = populatePicturePropsRels(document.getPicPropsList(), fileKeyMap);
        document.clearPicProps();
        document.addAllPicProps(picPropsRels);

        // Media keys are recorded under the owner's resource space, the same space the other
        // migration keys use.
        List<RelationshipProtos.Relationship> mediaRels = populateMediaRels(document.getMediaFilesList(), fileKeyMap, migrateAllVersions, ownerInfo.getResourceSpace());
        document.clearMediaFiles();
        document.addAllMediaFiles(mediaRels);

        List<MediaPropertiesProtos.MediaProperties> mediaProps = populateMediaPropsRels(document.getMediaPropsList(), fileKeyMap);
        document.clearMediaProps();
        document.addAllMediaProps(mediaProps);

        // Masters, then layouts, then slides are each written through their own store call, with
        // docData supplying the bodies and document supplying the relations.
        List<RelationshipProtos.Relationship> masterRels = addMasters(ownerInfo, docId, document.getMastersList(), docData.getMastersList(), migrateAllVersions);
        document.clearMasters();
        document.addAllMasters(masterRels);
        
        List<DocumentProtos.Document.Layouts> layoutRels = addSlideLayouts(ownerInfo, docId, document.getLayoutsList(), docData.getLayoutsList(), migrateAllVersions);
        document.clearLayouts();
        document.addAllLayouts(layoutRels);
        
        // User ids are rewritten on docData's slide builders before addSlides reads
        // docData.getSlidesList(), so the stored slides carry the new ids; running this after
        // addSlides would save the old ones.
        if(isMigration) {
            modifyCommentUserIds(docData, ownerInfo.getResourceSpace());
        }
        
        List<RelationshipProtos.Relationship> slideRels = addSlides(ownerInfo, docId, document.getSlidesList(), docData.getSlidesList(), migrateAllVersions);
        document.clearSlides();
        document.addAllSlides(slideRels);
        
        //Storage Factory
        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
        // The document saved here holds only the rewritten keys; slide, layout and master bodies
        // were already written separately by the add helpers.
        store.addDocument(ownerInfo, docId, document);
    }

    /**
     * Walks every slide comment and replaces the commenter's user id, plus every user mention
     * inside SHAPE comment text, with the id from getNewKey. The edits go through builders, so
     * they land in documentData itself. Any exception, including a user id missing from the
     * mapping, stops the walk at that point and is only logged: earlier comments stay changed and
     * later ones keep their old ids.
     */
    private void modifyCommentUserIds(DocumentDataProtos.DocumentData.Builder documentData,  String resourceSpace ) {
        try {
            List<SlideProtos.Slide.Builder> slides = documentData.getSlidesBuilderList();
            for(SlideProtos.Slide.Builder slide : slides) {
                List<CommentListProtos.CommentList.Builder>  commentLists = slide.getCommentListBuilderList();
                for(CommentListProtos.CommentList.Builder   commentList : commentLists) {
                    List<CommentListProtos.CommentList.CommentHandler.Builder> commentHandlerList = commentList.getCommentsBuilderList();
                    for(CommentListProtos.CommentList.CommentHandler.Builder commentHandler : commentHandlerList) {
                        // A COMPLETE comment keeps its detail in the complete field; a comment in
                        // any other state is read from editing.
                        CommentDetailProtos.CommentDetail.Builder commentDetail = commentHandler.getState().equals(CommentListProtos.CommentList.CommentHandler.CommentState.COMPLETE)
                                ? commentHandler.getCompleteBuilder() : commentHandler.getEditingBuilder();
                        // Comments without an id keep their user ids unchanged.
                        if(commentDetail.getCommentId() == null || commentDetail.getCommentId().isEmpty()) continue;
                        //modify commenter ids
                        CommentDataProtos.CommentData.Builder commenter = commentDetail.getCommenterBuilder();
                        String oldCommenterZuid = commenter.getUserId();
                        String newCommenterZuid = getNewKey(resourceSpace, oldCommenterZuid);
                        commenter.setUserId(newCommenterZuid);
                        //modify commented user ids
                        List<ShapeObjectProtos.ShapeObject.Builder> shapeObjList = commentDetail.getDataBuilderList();
                        for(ShapeObjectProtos.ShapeObject.Builder shapeObject : shapeObjList) {
                            // Only SHAPE nodes are searched, so mentions inside other node types
                            // keep their old id.
                            if(shapeObject.getType().equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)) {
                                List<ParagraphProtos.Paragraph.Builder> paras = shapeObject.getShapeBuilder().getTextBodyBuilder().getParasBuilderList();
                                for(ParagraphProtos.Paragraph.Builder para : paras) {
                                    List<PortionProtos.Portion.Builder> portionsBuilderList = para.getPortionsBuilderList();
                                    for(PortionProtos.Portion.Builder portion : portionsBuilderList) {
                                        // A mention is a portion of type FIELD whose field has
                                        // type USER; its zuid is swapped, while plain text
                                        // portions and other field types are passed over.
                                        if(portion.hasType() && portion.getType().equals(PortionProtos.Portion.PortionType.FIELD)) {
                                            TextFieldProtos.TextField.Builder textField = portion.getFieldBuilder();
                                            if(textField.hasType() && textField.getType().equals(TextFieldProtos.TextField.FieldType.USER)) {
                                                String oldUserZuid = textField.getUserBuilder().getZuid();
                                                String newUserZuid = getNewKey(resourceSpace, oldUserZuid);
                                                textField.getUserBuilder().setZuid(newUserZuid);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while modifying comment user ids. Exception = {0}", IOUtil.getExceptionAsString(e));
        }
    }

    /**
     * Returns the new user id for oldZuid. A JSON mapping cached in Redis under the space name
     * plus "_zuidmapping" is used when present; for space "s1" the key read is "s1_zuidmapping".
     * Otherwise the user-data migration API is asked, with the public user owner id as the caller.
     * Redis is read again on every call, once per id replaced.
     */
    private String getNewKey(String dbSpace, String oldZuid) throws Exception {
        String zuidRedisKey = dbSpace + "_zuidmapping";
        String zuidMapping = RedisUtil.readString(zuidRedisKey);
        if (zuidMapping == null || zuidMapping.isEmpty()) {

            UserDataMigrationAPI userDataMigrationAPI = MigrationAPILookUp.getInstance().getUserDataMigrationAPI(UserInfo.publicUserOwnerId);
            return userDataMigrationAPI.getNewZuid(UserInfo.publicUserOwnerId, oldZuid);
        } else {
            JSONObject zuidMappingObj = new JSONObject(zuidMapping);
            // getString throws JSONException when oldZuid is absent from the mapping, and that
            // exception ends modifyCommentUserIds' walk.
            return zuidMappingObj.getString(oldZuid);
        }
    }

    /**
     * Replaces the document's embedded fonts with copies that point at fonts registered for this
     * doc in the owner's font library space. With no font file in the zip, the font list is kept
     * as is. With one present but nothing linkable (no library space, or no matching font), the
     * list is cleared. Exceptions in the try block are logged and swallowed, so fonts do not fail
     * the import.
     */
    private void addEmbedFonts(UserInfo ownerInfo, DocumentProtos.Document.Builder document, Long docId, ZipFileWrapper input, String rid, boolean migrateAllVersions) throws Exception {
        InputStream is = null;
        try {
                is = input.getInputStream(input.getEntry("font/font.dat"));
                // The older part name is tried only when the current one gave no stream and the
                // old entry exists.
                if (is == null && input.getEntry("Embedded Fonts/font.dat") != null) {
                    LOGGER.log(Level.INFO, "Old embedded fonts partname has been found.Resource space : {0} , docId : {1} , rid : {2}", new String[]{ownerInfo.getResourceSpace(), docId.toString(), rid});
                    is = input.getInputStream(input.getEntry("Embedded Fonts/font.dat"));
                }
                List<EmbeddedFontProtos.EmbeddedFont> newEmbedFontsList = null;
                Map<String,String> embedRels = null;
                if (is != null) {
                    String librarySID = getLibrarySpace(ownerInfo, rid, docId);
                    if(librarySID != null) {
                        // The font data is parsed only after a library space is found, so a doc
                        // whose owner has none never reads it.
                        EmbeddedFontDocumentDataProtos.EmbeddedFontDocumentData embeddedFontDocumentData = EmbeddedFontDocumentDataProtos.EmbeddedFontDocumentData.parseFrom(is);
                        embedRels = addEmbedFontRels(ownerInfo, embeddedFontDocumentData, librarySID, docId);
                        if(embedRels != null) {
                            newEmbedFontsList = populateEmbedPropsRels(ownerInfo, document, embedRels, migrateAllVersions);
                        }
                    }
                    // Clearing happens whenever a font file was present, even with nothing to add
                    // back, so fonts that could not be relinked are removed rather than kept with
                    // stale ids.
                    document.clearEmbeddedFonts();
                    if(newEmbedFontsList != null) {
                        document.addAllEmbeddedFonts(newEmbedFontsList);
                    } else {
                        LOGGER.log(Level.INFO, "Imported User not belongs to the respective font LibrarySpace. UserLibrarySpaceId : {0} , docId : {1}", new String[]{librarySID, docId.toString()});
                    }
                }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occured while adding embed fonts. DocID : {0}", new String[]{docId.toString()});
        } finally {
            if (is != null) {
                is.close();
            }
        }
        return;
    }

    /**
     * For each font record whose resource lives in librarySID and has a library item with a
     * LIBRARY_ID, registers the font for docId and maps the record's old embedded-font id to the
     * new EMBEDDED_FONT_DOCUMENT_ID. Records from other spaces, or without a library id, are
     * skipped. The map is created only on the first match, so the result is null rather than empty
     * when nothing matched, and addEmbedFonts treats that as having no fonts.
     */
    private Map<String, String> addEmbedFontRels(UserInfo ownerInfo, EmbeddedFontDocumentDataProtos.EmbeddedFontDocumentData embeddedFontDocumentData, String librarySID, Long docId) throws Exception {
        Map embedRels = null;
        List<EmbeddedFontDocumentDataProtos.EmbeddedFontDocumentData.FontDocumentData> fontDocumentDataList = embeddedFontDocumentData.getFontDocumentDataList();
        for(EmbeddedFontDocumentDataProtos.EmbeddedFontDocumentData.FontDocumentData fontDocumentData : fontDocumentDataList) {
            String fontRid = fontDocumentData.getEmbeddedFontResourceId();
            String fontLibrarySpaceId = CommonLibraryUtil.getSpaceIdFromLibraryResource(fontRid);
            // A font whose space id comes back null fails this equals test and is skipped.
            if(librarySID.equals(fontLibrarySpaceId)) {
                LibraryItemsInfo libraryItemsInfo = LibraryReadFactory.getInstance().getLibraryItemsReadAPI(librarySID).getLibraryItem(librarySID, fontRid);
                Long libraryId = (libraryItemsInfo != null) ? (Long) libraryItemsInfo.get("LIBRARY_ID") : null;
                if (libraryId == null) {
                    LOGGER.log(Level.INFO, "There is no library ID available for the user. docId : {0} ,librarySID : {1}", new String[]{docId.toString(), librarySID});
                    continue;
                }
            EmbeddedFontsVO embeddedFontsVO = new EmbeddedFontsVO(docId, 2, fontRid, libraryId, librarySID);
            EmbeddedFontDocumentsAPI embeddedFontDocumentsAPI = ShowCommonAPI.getInstance().getEmbeddedFontDocumentsAPI(ownerInfo.getResourceSpace());
            EmbeddedFontDocumentsInfo embedFont = embeddedFontDocumentsAPI.addEmbeddedFont(ownerInfo.getResourceSpace(), embeddedFontsVO);
            String fontkey = String.valueOf((Object) embedFont.get("EMBEDDED_FONT_DOCUMENT_ID"));
            if(embedRels == null) {
                embedRels = new HashMap();
            }
            // A repeated old font id keeps the key of the last record registered, though each
            // record is still registered.
            embedRels.put(fontDocumentData.getEmbeddedFontId(), fontkey); //embedRels key as oldFontId and value as fontkey
            }
        }
        return embedRels;
    }
    
    /**
     * Resolves the font library space for the document in two steps: the client org id is looked
     * up from rid and the creator id, then mapped to the show library space id, which is returned
     * as a string. A null at either step returns null, which makes addEmbedFonts skip font
     * linking.
     */
    private String getLibrarySpace(UserInfo ownerInfo, String rid, Long docId) throws Exception {
        Map libraryClientInfo = CommonLibraryUtil.getLibraryClientOrgIdFromRid(rid, ownerInfo.getCreatorId());
        String clientZSOID = (String) libraryClientInfo.get("clientZSOID");
        if (clientZSOID == null) {
            LOGGER.log(Level.INFO, "There is no clientZSOID available for the user. docId : {0} ", new String[]{docId.toString()});
            return null;
        }
        LibraryReadFactory libraryReadFactory = LibraryReadFactory.getInstance();
        // The mapping is read as the public user owner, not as the importing user.
        Long librarySID = libraryReadFactory.getShowLibraryMappingAPI(UserInfo.publicUserOwnerId).getShowLibraryZSOID(clientZSOID);
        if (librarySID == null) {
            LOGGER.log(Level.INFO, "There is no library SID available for the clientZSOID. docId : {0} , clientZSOID : {1} ", new String[]{docId.toString(), clientZSOID});
            return null;
        }

        return String.valueOf(librarySID);
    }

    /**
     * Each embedded font with an entry in embedRels has its linked id replaced by that entry, and
     * every old/new pair is recorded for migration under file type 5. Fonts without one are dropped.
     */
    private List<EmbeddedFontProtos.EmbeddedFont> populateEmbedPropsRels(UserInfo ownerInfo, DocumentProtos.Document.Builder document, Map<String,String> embedRels, boolean migrateAllVersions) throws Exception {
        List<EmbeddedFontProtos.EmbeddedFont> newEmbedFontsList = new ArrayList<EmbeddedFontProtos.EmbeddedFont>();
        // These builders belong to the document, so setLinked also edits its entries in place;
        // addEmbedFonts then clears that list and adds the returned copies, so only the kept fonts
        // survive.
        List<EmbeddedFontProtos.EmbeddedFont.Builder> oldEmbedFontsList = document.getEmbeddedFontsBuilderList();
        for(EmbeddedFontProtos.EmbeddedFont.Builder embedFont : oldEmbedFontsList) {
            EmbeddedFontProtos.EmbeddedFont.LinkedEmbed.Builder linkedEmbed = embedFont.getLinked().toBuilder();
            String oldFontkey = linkedEmbed.getEmbeddedFontId();
            String newFontKey = embedRels.get(oldFontkey);
            if (newFontKey == null) {
                LOGGER.log(Level.WARNING, "The new font key is not available for oldFontkey {0}", new String[]{oldFontkey});
                continue;
            }
            linkedEmbed.setEmbeddedFontId(newFontKey);
            embedFont.setLinked(linkedEmbed.build());
            newEmbedFontsList.add(embedFont.build());
            storeMigrationKeys(ownerInfo.getResourceSpace(), oldFontkey, newFontKey, 5, migrateAllVersions);
        }
        
        return newEmbedFontsList;
    }

    /**
     * Returns the picture properties whose key has a new picture id in picKeyMap, with the key
     * replaced; entries without one are dropped and logged. For the map {"a1" to "901"}, a
     * property keyed "a1" comes back keyed "901", and one keyed "b2" is left out. No migration
     * keys are recorded for properties, only for the pictures.
     */
    private List<PicPropertiesProtos.PicProperties> populatePicturePropsRels(List<PicPropertiesProtos.PicProperties> picPropsList, Map<String, String> picKeyMap) throws Exception {
        List<PicPropertiesProtos.PicProperties> newPicProps = new ArrayList<PicPropertiesProtos.PicProperties>();
        for (PicPropertiesProtos.PicProperties picPropRel : picPropsList) {
            PicPropertiesProtos.PicProperties.Builder picProp = picPropRel.toBuilder();
			String picOldKey = picProp.getKey();
            String picId = picKeyMap.get(picOldKey);
            if (picId != null) {
                picProp.setKey(picId);
                newPicProps.add(picProp.build());
            } else {
                LOGGER.log(Level.WARNING, "The new picId is not available for picOdKey {0}", new String[]{picOldKey});
            }
        }
        return newPicProps;
    }

    /**
     * Applies the same remap to media properties, from the same shared key map; unmapped entries
     * are dropped and nothing is recorded for migration.
     */
    private List<MediaPropertiesProtos.MediaProperties> populateMediaPropsRels(List<MediaPropertiesProtos.MediaProperties> mediaPropsList, Map<String, String> mediaKeyMap) {
        List<MediaPropertiesProtos.MediaProperties> newMediaProps = new ArrayList<MediaPropertiesProtos.MediaProperties>();
        for (MediaPropertiesProtos.MediaProperties mediaPropRel : mediaPropsList) {
            MediaPropertiesProtos.MediaProperties.Builder mediaProp = mediaPropRel.toBuilder();
			String mediaOldKey = mediaProp.getKey();
            String mediaId = mediaKeyMap.get(mediaOldKey);
            if (mediaId != null) {
                mediaProp.setKey(mediaId);
                newMediaProps.add(mediaProp.build());
            } else {
                LOGGER.log(Level.WARNING, "The new mediaId is not available for mediaOldKey {0}", new String[]{mediaOldKey});
            }
        }
        return newMediaProps;
    }

    /**
     * Remaps media relations to the ids stored for audio and video entries, dropping unmapped
     * ones. Each kept pair is recorded under migration file type 4 when migrateAllVersions is set.
     */
    private List<RelationshipProtos.Relationship> populateMediaRels(List<RelationshipProtos.Relationship> mediaFilesList, Map<String, String> mediaKeyMap, boolean migrateAllVersions, String resourceSpace) throws Exception {
        List<RelationshipProtos.Relationship> newMediaRels = new ArrayList<RelationshipProtos.Relationship>();
        for (RelationshipProtos.Relationship rel : mediaFilesList) {
            RelationshipProtos.Relationship.Builder mediaRel = rel.toBuilder();
			String mediaOldKey = mediaRel.getKey();
            String mediaId = mediaKeyMap.get(mediaOldKey);
            if (mediaId != null) {
                mediaRel.setKey(mediaId);
                newMediaRels.add(mediaRel.build());
                storeMigrationKeys(resourceSpace, mediaOldKey, mediaId, 4, migrateAllVersions);
            } else {
                LOGGER.log(Level.WARNING, "The new mediaId is not available for mediaOldKey {0}", new String[]{mediaOldKey});
            }
        }
        return newMediaRels;
    }
	
	/**
	 * Stores every usable zip entry and rebuilds the document's custom file list. Chart workbooks
	 * and chart style and color XML become custom files keyed by chart id. Images and audio or
	 * video are stored as multimedia, and their old-key-to-new-id pairs go into relKeyMap. The
	 * document id, resource id and referrer come from docInfo. A failure on one entry is logged
	 * and the loop moves on, leaving that file missing, so relations to it are dropped later.
	 */
	private void populateDocumentPictures(UserInfo ownerInfo, DocumentsInfo docInfo, DocumentProtos.Document.Builder doc, ZipFileWrapper input, Map<String, String> relKeyMap) throws Exception {
        Long docId = (Long) docInfo.get("DOCUMENT_ID");
        String rsrcId = (String) docInfo.get("RESOURCE_ID");
        int referrer = (Integer) docInfo.get("REFERRER");
        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
		Enumeration<ZSecZipEntry> entries = input.entries();
        // Cleared first, so the file list holds only what this zip provides.
        doc.clearFiles();
        while (entries.hasMoreElements()) {
            ZSecZipEntry entry = entries.nextElement();
            String entryName = entry.getName();
            if (entryName == null || entryName.equals("")) {
                continue;
            }
            InputStream is = null;
            try {
                is = input.getInputStream(entry);
                // For "images/ab12_photo.png", entryName becomes "ab12_photo.png" and fileName
                // "photo.png"; a name with no "_" keeps the whole name as fileName.
                entryName = entryName.substring(entryName.lastIndexOf("/") + 1);
                String fileName = entryName.substring(entryName.lastIndexOf("_") + 1);
                LOGGER.log(Level.INFO, "The entry is {0} file name is {1} ", new String[]{entryName, fileName});
                String fileExtn = IOStreamUtils.getFileExtn(fileName).toLowerCase();
                if (fileExtn == null) {
                    continue;
                }
                fileExtn = fileExtn.toLowerCase();
                // The checks run in this order; an entry whose extension matches none of them is
                // opened and then skipped.
                if (fileExtn.equals("xlsx")) {
                    // The chart id is everything before the last "_", so "chart7_data.xlsx" gives
                    // "chart7". A name with no "_" makes substring(0, -1) throw, which the catch
                    // below logs.
                    String chartId = entryName.substring(0, entryName.lastIndexOf("_"));
                    String xlsxRid = store.addXLSXFile(ownerInfo, docId, rsrcId, referrer, fileName, is);
                    CustomFileProtos.CustomFile.Builder custFile = ConversionUtil.getCustomFileBuilder(chartId, xlsxRid, CustomFileProtos.CustomFile.FileType.SHEET);
                    doc.addFiles(custFile);
                } else if (fileName.equals("style.xml")) {
                    // Style and color files take the same path and differ only in the type string
                    // passed to the store.
                    String fileType = String.valueOf(5);
                    Long fileId = store.addChartStyleAndColor(ownerInfo, docId, fileName, fileType, is);
                    String chartId = entryName.substring(0, entryName.lastIndexOf("_"));
                    CustomFileProtos.CustomFile.Builder custFile = ConversionUtil.getCustomFileBuilder(chartId, fileId.toString(), CustomFileProtos.CustomFile.FileType.XML);
                    doc.addFiles(custFile);
                } else if (fileName.equals("color.xml")) {
                    String fileType = String.valueOf(6);
                    Long fileId = store.addChartStyleAndColor(ownerInfo, docId, fileName, fileType, is);
                    String chartId = entryName.substring(0, entryName.lastIndexOf("_"));
                    CustomFileProtos.CustomFile.Builder custFile = ConversionUtil.getCustomFileBuilder(chartId, fileId.toString(), CustomFileProtos.CustomFile.FileType.XML);
                    doc.addFiles(custFile);
                } else if (ImageUtil.showImageFormats.contains(fileExtn)) {
                    // Unlike chart ids, this old key ends at the first "_", so "k9_a_b.png" gives
                    // "k9". A picture relation or property survives the remap only if its key
                    // equals such a prefix.
                    String imgeOldKey = entryName.substring(0, entryName.indexOf("_"));
                    Long imageIdVal = store.addMultiMedia(ownerInfo, docId, fileExtn, is);
					String imageId = imageIdVal.toString();
					// A repeated prefix overwrites the earlier id, so relations point at the last
					// such entry stored.
					relKeyMap.put(imgeOldKey, imageId);
                } else if (ConversionConstants.showVideoExtnPattern.matcher(fileExtn).matches() || ConversionConstants.showAudioExtnPattern.matcher(fileExtn).matches()) {
                    // Audio and video share relKeyMap with images and are keyed the same way.
                    String mediaOldKey = entryName.substring(0, entryName.indexOf("_"));
                    Long mediaIdVal = store.addMultiMedia(ownerInfo, docId, fileExtn, is);
					String mediaId = mediaIdVal.toString();
					relKeyMap.put(mediaOldKey, mediaId);
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error while parsing entry {0} is {1} ", new String[]{entryName, IOUtil.getExceptionAsString(e)});
            }finally {
                if (is != null) {
                    is.close();
                }
            }
        }
	}
    
    /**
     * Returns the first entry, in the wrapper's enumeration order, ending in ".dat" or "json", or
     * null when there is none. When several entries qualify, only the first is imported.
     */
    private String getDocDataEntryName(ZipFileWrapper input) throws Exception {
        String entryName = null;
        Enumeration<ZSecZipEntry> entries = input.entries();
        while (entries.hasMoreElements()) {
            ZSecZipEntry entry = entries.nextElement();
            entryName = entry.getName();
            if ((entryName.endsWith(".dat") && !entryName.endsWith("font.dat")) || entryName.endsWith("json")) {//font.dat holds the embedded fonts, not the document data
                return entryName;
            }
        }
        return null;
    }
	
	/**
	 * Remaps picture relations to the ids stored for image entries, keeping the other fields of
	 * each relation; relations with no new id are dropped and logged. Each kept pair is recorded
	 * under migration file type 3 when migrateAllVersions is set.
	 */
	private List<RelationshipProtos.Relationship> populatePictureRels(UserInfo ownerInfo, Long docId, List<RelationshipProtos.Relationship> picRels, Map<String,String> imageKeyMap, boolean migrateAllVersions) throws Exception {
		List<RelationshipProtos.Relationship> newPicRels = new ArrayList<RelationshipProtos.Relationship>();
		for(RelationshipProtos.Relationship rel : picRels) {
			RelationshipProtos.Relationship.Builder picRel = rel.toBuilder();
			String imageOldKey = picRel.getKey();
			String imageId = imageKeyMap.get(imageOldKey);
			if(imageId != null) {
				picRel.setKey(imageId);
                newPicRels.add(picRel.build());
                storeMigrationKeys(ownerInfo.getResourceSpace(), imageOldKey, imageId, 3, migrateAllVersions);
			} else {
				LOGGER.log(Level.WARNING, "The image is not available for imageId {0} in doc {1}", new String[]{imageOldKey,docId.toString()});
			}
		}
		return newPicRels;
	}
	
	/**
	 * Writes the slide body for each slide relation, in relation order, and replaces the
	 * relation's key with the stored slide key. A relation whose id matches no slide's data id is
	 * dropped, and slides that no relation names are never written. Kept pairs go to migration
	 * file type 2.
	 */
	private List<RelationshipProtos.Relationship> addSlides(UserInfo ownerInfo, Long docId, List<RelationshipProtos.Relationship> slideRels, List<SlideProtos.Slide> slides, boolean migrateAllVersions) throws Exception {
		List<RelationshipProtos.Relationship> newRels = new ArrayList<RelationshipProtos.Relationship>();
		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
        Map<String, SlideProtos.Slide.Builder> slidesMap = populateSlides(slides);
        for(Iterator iter = slideRels.iterator(); iter.hasNext();) {
            RelationshipProtos.Relationship.Builder slideRel = ((RelationshipProtos.Relationship)iter.next()).toBuilder();
            String slideId = slideRel.getId();
            SlideProtos.Slide.Builder slideBuilder = slidesMap.get(slideId);
            if(slideBuilder == null) {
                LOGGER.log(Level.WARNING, "Slide proto not available for slide {0} in doc {1}", new String[]{slideId, docId.toString()});
                continue;
            }
            String oldSlideKey = slideRel.getKey();
            // The slide is written before its key is set, so a storage failure throws out of the
            // import and no partial relation list is returned.
            Long slideKey = store.writeSlide(ownerInfo, docId, slideBuilder);
            slideRel.setKey(String.valueOf(slideKey));
            newRels.add(slideRel.build());
            storeMigrationKeys(ownerInfo.getResourceSpace(), oldSlideKey, slideKey.toString(), 2, migrateAllVersions);
        }
		return newRels;
	}
	
	/**
	 * Works like addSlides for layouts, except that relations sit in groups. Each group's keys are
	 * rewritten one by one, and the group is kept even if all its keys were dropped, leaving it
	 * with an empty key list. Pairs use migration file type 1.
	 */
	private List<DocumentProtos.Document.Layouts> addSlideLayouts(UserInfo ownerInfo, Long docId, List<DocumentProtos.Document.Layouts> layoutRels, List<SlideProtos.Slide> layouts, boolean migrateAllVersions) throws Exception {
		List<DocumentProtos.Document.Layouts> newLayoutRels = new ArrayList<DocumentProtos.Document.Layouts>();
		Map<String, SlideProtos.Slide.Builder> layoutsMap = populateSlides(layouts);
		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);	
        for(Iterator layoutIter = layoutRels.iterator(); layoutIter.hasNext();) {
            DocumentProtos.Document.Layouts.Builder layoutBuilder = ((DocumentProtos.Document.Layouts)layoutIter.next()).toBuilder();
            List<RelationshipProtos.Relationship> newRels = new ArrayList<RelationshipProtos.Relationship>();
            List<RelationshipProtos.Relationship> rels = layoutBuilder.getKeysList();
            for(Iterator relsIter = rels.iterator(); relsIter.hasNext();) {
                RelationshipProtos.Relationship.Builder rel = ((RelationshipProtos.Relationship)relsIter.next()).toBuilder();
                String layoutId = rel.getId();
                SlideProtos.Slide.Builder layout = layoutsMap.get(layoutId);
                if(layout == null) {
                    LOGGER.log(Level.WARNING, "Layout proto not available for layout {0} in doc {1}", new String[]{layoutId, docId.toString()});
                    continue;
                }
                String oldLayoutKey = rel.getKey();
                Long layoutKey = store.writeSlideLayout(ownerInfo, docId, layout);
                rel.setKey(String.valueOf(layoutKey));
                newRels.add(rel.build());
                storeMigrationKeys(ownerInfo.getResourceSpace(), oldLayoutKey, layoutKey.toString(), 1, migrateAllVersions);
            }
            // Only the keys are swapped, so the group keeps all its other fields.
            layoutBuilder.clearKeys();
            layoutBuilder.addAllKeys(newRels);
            newLayoutRels.add(layoutBuilder.build());
        }
		return newLayoutRels;
	}
	
	/**
	 * Writes each master named by a relation, matched through the id of the master's own slide
	 * data, and swaps in the stored key; unmatched relations are dropped. Pairs use migration file
	 * type 0.
	 */
	private List<RelationshipProtos.Relationship> addMasters(UserInfo ownerInfo, Long docId, List<RelationshipProtos.Relationship> masterRels, List<MasterProtos.Master> masters, boolean migrateAllVersions) throws Exception {
		List<RelationshipProtos.Relationship> newRels = new ArrayList<RelationshipProtos.Relationship>();
		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
        Map<String, MasterProtos.Master.Builder> mastersMap = populateSlideMaster(masters);
        for(Iterator iter = masterRels.iterator(); iter.hasNext();) {
            RelationshipProtos.Relationship.Builder rels = ((RelationshipProtos.Relationship)iter.next()).toBuilder();
            String masterId = rels.getId();
            MasterProtos.Master.Builder master = mastersMap.get(masterId);
            if(master == null) {
                LOGGER.log(Level.WARNING, "Master proto not available for {0} in doc {1}", new String[]{masterId, docId.toString()});
                continue;
            }
            String oldMasterKey = rels.getKey();
            Long masterKey = store.writeSlideMaster(ownerInfo, docId, master);
            rels.setKey(String.valueOf(masterKey));
            newRels.add(rels.build());
            storeMigrationKeys(ownerInfo.getResourceSpace(), oldMasterKey, masterKey.toString(), 0, migrateAllVersions);
        }
		return newRels;
	}	

	// Maps each slide's id to a builder of that slide
	private Map<String, SlideProtos.Slide.Builder> populateSlides(List<SlideProtos.Slide> slides) {
		Map<String, SlideProtos.Slide.Builder> slidesMap = new HashMap<String, SlideProtos.Slide.Builder>();
        for(Iterator iter = slides.iterator(); iter.hasNext();) {
            SlideProtos.Slide slide = (SlideProtos.Slide) iter.next();
            String slideId = slide.getData().getId();
            // A repeated id keeps the last slide that carries it.
            slidesMap.put(slideId, slide.toBuilder());
        }
		return slidesMap;
	}
	
	// Maps each master's slide id to a builder of that master
	private Map<String, MasterProtos.Master.Builder> populateSlideMaster(List<MasterProtos.Master> masters) {
		Map<String, MasterProtos.Master.Builder> mastersMap = new HashMap<String, MasterProtos.Master.Builder>();
        for(Iterator iter = masters.iterator(); iter.hasNext();) {
            MasterProtos.Master master = (MasterProtos.Master) iter.next();
            String masterId = master.getSlide().getData().getId();
            // A repeated id keeps the last master that carries it.
            mastersMap.put(masterId, master.toBuilder());
        }
		return mastersMap;
	}
	
	/**
	 * Records oldKey to newKey with a file type code only when migrateAllVersions is set, and does
	 * nothing otherwise. The codes used in this class are 0 for masters, 1 for layouts, 2 for
	 * slides, 3 for pictures, 4 for media and 5 for embedded fonts.
	 */
	private void storeMigrationKeys(String dbSpace, String oldKey, String newKey, int fileType, boolean migrateAllVersions) throws Exception {
        if (migrateAllVersions) {
            ResourceMigrationAPI resourceMigrationAPI = MigrationAPILookUp.getInstance().getResourceMigrationAPI(dbSpace);
            resourceMigrationAPI.storeMigrationKeys(dbSpace, oldKey, newKey, fileType);
        }
    }
	
}
