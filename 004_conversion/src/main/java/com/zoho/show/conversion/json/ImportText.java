/*
 * Builds a new document from plain text. It sets a landscape 960 by 720 (4:3) slide size, clones
 * one master from a shared default and writes it, then writes nine layout templates and keys them
 * under that master, which is why importMaster must run before addSlideLayouts. The text after the
 * first "#" is split on "|" into slides; each is built by TextSlideImporter.importSlide with the
 * TITLE or OBJ layout UID, then written and linked by a relationship. The document itself is
 * stored last, so it lists the master, the layouts and every slide that was written.
 */
package com.zoho.show.conversion.json;

import Show.Fields;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.common.PageSetupProtos;
import com.zoho.common.PageSizeProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideDataProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.conversion.common.util.ConversionBuildUtil;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.server.storage.StorageConstants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ImportText {
	private final Logger LOGGER = Logger.getLogger(ImportText.class.getName());
	
	public void addDocument(UserInfo ownerInfo,Long docId, InputStream is ) throws Exception{
		BufferedReader bufRead = new BufferedReader(new InputStreamReader(is));
		StringBuilder buff = new StringBuilder();
		String text="";
		// readLine drops line terminators, so each line is put back after a "\n" and the first
		// "\n" is left out: the text keeps its line breaks but gains none at its end.
		while((text=bufRead.readLine())!=null){
			buff.append('\n').append(text);
		}
		// An empty stream leaves the buffer empty, so substring(1) is skipped and an empty string
		// is passed on.
		addDocument(ownerInfo, docId, buff.length() > 0 ? buff.substring(1) : "");
	}
	
	public void addDocument(UserInfo ownerInfo,Long docId, String text ) throws Exception{
		DocumentProtos.Document.Builder doc = DocumentProtos.Document.newBuilder();
		doc.setSlideSetup(getPageSetUp());
		doc.setSlideShow(getSlideShow());
		Long masterID =  importMaster(ownerInfo, docId, doc);
		// A layout that fails is logged and left out of the map, so a slide that uses its type
		// gets a null layout UID.
		Map<Fields.SlideField.LayoutType, String> layoutUIDMap = addSlideLayouts(ownerInfo, docId, doc, masterID);
		// Split at the first "#" only, so a later "#" stays in the body. Text with no "#" is all
		// body, and "meta#" has an empty body.
		String[] textArr = text.split(TextConverterConstants.METADATA_SEPARATOR, 2);
		String metaInfo = textArr.length > 1 ? textArr[0] : "";
		String textInfo = textArr[textArr.length - 1];
		addSlides(ownerInfo, docId, doc, textInfo, layoutUIDMap);
		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage rels = factory.getShowConverterStorage(StorageConstants.storageType);
		// Stored only after all slides, so the document holds every relationship added above.
		rels.addDocument(ownerInfo, docId, doc);
	}
	private PageSetupProtos.PageSetup.Builder getPageSetUp(){
		PageSetupProtos.PageSetup.Builder pgSetUp = PageSetupProtos.PageSetup.newBuilder();
		pgSetUp.setOrient(PageSetupProtos.PageSetup.PageOrientation.LANDSCAPE);
		pgSetUp.setScreenType(PageSetupProtos.PageSetup.ScreenType.FOUR_BY_THREE);
		PageSizeProtos.PageSize.Builder pgSize = PageSizeProtos.PageSize.newBuilder();
		pgSize.setWidth(960f);
		pgSize.setHeight(720f);
		pgSetUp.setSize(pgSize);
		return pgSetUp;
	}

	private DocumentProtos.Document.SlideShow.Builder getSlideShow(){
		DocumentProtos.Document.SlideShow.Builder slideShow = DocumentProtos.Document.SlideShow.newBuilder();
		slideShow.setType(DocumentProtos.Document.SlideShow.SlideShowType.ALL);
		return slideShow;
	}

	public Long importMaster(UserInfo ownerInfo,Long docId, DocumentProtos.Document.Builder doc) throws Exception{
		// Builder.clone copies the shared default, so setting the new id below leaves the shared
		// template unchanged.
		MasterProtos.Master.Builder master = ConversionBuildUtil.defaultMasterProto.clone();
		SlideProtos.Slide.Builder masterSlide = master.getSlide().toBuilder();
		SlideDataProtos.SlideData.Builder slideData = masterSlide.getData().toBuilder();
		// A fresh random UUID gives each imported master its own id.
		String masterUID = UUID.randomUUID().toString();
		slideData.setId(masterUID);
		masterSlide.setData(slideData);
		master.setSlide(masterSlide);
		for (ParaStyleProtos.ParaStyle style:ConversionBuildUtil.presStylesList){
			ParaStyleProtos.ParaStyle.Builder paraStyle = style.toBuilder().clone();
			doc.addDefTextStyles(paraStyle);
		}
		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage rels = factory.getShowConverterStorage(StorageConstants.storageType);
		Long masterID = rels.writeSlideMaster(ownerInfo, docId, master);
		RelationshipProtos.Relationship rel = ProtoUtil.createRelationship(masterID.toString(),masterUID);
		doc.addMasters(rel);
		ConversionProtoUtil.getMasterIndex(doc, masterID);
		// One empty Layouts entry per master; addSlideLayout finds it by the master's index and
		// adds each layout key to it.
		DocumentProtos.Document.Layouts.Builder layouts = DocumentProtos.Document.Layouts.newBuilder();
		doc.addLayouts(layouts);
		return masterID;
	}

	/**
	 * Tries nine layout types in turn and returns only those that were written, each mapped to its
	 * layout UID.
	 */
	public Map<Fields.SlideField.LayoutType, String> addSlideLayouts(UserInfo ownerInfo,
			Long docId, DocumentProtos.Document.Builder doc, Long masterID) throws Exception {
		Fields.SlideField.LayoutType[] layoutTypes = { Fields.SlideField.LayoutType.TITLE, Fields.SlideField.LayoutType.OBJ, Fields.SlideField.LayoutType.SEC_HEADER, Fields.SlideField.LayoutType.TWO_OBJ, 
				Fields.SlideField.LayoutType.TWO_OBJ_TWO_TXT, Fields.SlideField.LayoutType.TITLE_ONLY, Fields.SlideField.LayoutType.BLANK, Fields.SlideField.LayoutType.OBJ_TXT, Fields.SlideField.LayoutType.PIC_TXT  };
		String layoutUID;
		Map<Fields.SlideField.LayoutType,String> layoutUIDMap = new HashMap<Fields.SlideField.LayoutType, String>();
		for(Fields.SlideField.LayoutType layType:layoutTypes){
			try{
				layoutUID =  addLayoutSlide(ownerInfo, docId, doc, layType, masterID);
				layoutUIDMap.put(layType, layoutUID);
			} catch( Exception e) {
				LOGGER.log( Level.INFO, "Error while adding layout : {0} : {1} "
						+ "",new Object[]{ layType.toString(), IOUtil.getExceptionAsString(e)} );
			}
		}
		return layoutUIDMap;
	}

	private String addLayoutSlide(UserInfo ownerInfo,
			Long docId, DocumentProtos.Document.Builder doc, Fields.SlideField.LayoutType layType, Long masterID) throws Exception {
		// The template for the type is cloned before its ids are reset, so the shared template is
		// not changed; the UID is read from the same builder that is then stored.
		SlideProtos.Slide.Builder layoutProto = ConversionBuildUtil.layoutTypesMap.get(layType).clone();
		ConversionUtil.resetShapeIdsAndRelIdsForLayout(layoutProto, layType);
		layoutProto = ConversionProtoUtil.setRelIdForLayout(doc, layoutProto, masterID);
		String layoutUID = layoutProto.getData().getId();
		addSlideLayout(ownerInfo, docId, doc, layoutProto, masterID);
		return layoutUID;
	}

	private Long addSlideLayout(UserInfo ownerInfo, Long docId,
			DocumentProtos.Document.Builder doc, SlideProtos.Slide.Builder layoutProto,Long masterID) throws Exception {
		String layoutUID = layoutProto.getData().getId();
		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage rels = factory.getShowConverterStorage(StorageConstants.storageType);
		Long layoutID = rels.writeSlideLayout(ownerInfo, docId, layoutProto);
		RelationshipProtos.Relationship.Builder rel = RelationshipProtos.Relationship.newBuilder();
		rel.setId(layoutUID);
		rel.setKey(layoutID.toString());
		int masterIndex = ConversionProtoUtil.getMasterIndex(doc, masterID);
		// Repeated entries are read back as immutable messages, so the entry is rebuilt with the
		// new key and set back at the same index.
		DocumentProtos.Document.Layouts.Builder layouts = doc.getLayouts(masterIndex).toBuilder();
		layouts.addKeys(rel);
		doc.setLayouts(masterIndex, layouts);
		return layoutID;
	}

	/**
	 * importSlide runs outside the try, so an error while building a slide stops the whole import,
	 * while a write error is only logged and leaves that one slide out.
	 */
	public void addSlides(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder doc, String text,  Map<Fields.SlideField.LayoutType, String> layoutUIDMap ) throws Exception {
		TextSlideImporter slideConv = new TextSlideImporter();
		Fields.SlideField.LayoutType layoutType = Fields.SlideField.LayoutType.OBJ;
		int j =0;
		// split takes a regex, hence the escaped "|"; trailing empty pieces are dropped, so
		// "Intro|Point|" gives two slides, TITLE then OBJ.
		String[] textArr = text.split(TextConverterConstants.SLIDE_SEPARATOR);
		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage rels = factory.getShowConverterStorage(StorageConstants.storageType);
		for(String slideText : textArr ){
			// First slide gets the title layout, the rest the content layout
			layoutType = j==0 ? Fields.SlideField.LayoutType.TITLE : Fields.SlideField.LayoutType.OBJ;
			// j counts every piece, even one whose write fails, so only the first piece ever gets
			// TITLE.
			j++;
			String layoutUID = layoutUIDMap.get(layoutType);
			SlideProtos.Slide.Builder slide = slideConv.importSlide(slideText, layoutType, layoutUID);
			String slideUID = slide.getData().getId();
			try {
				Long slideID = rels.writeSlide(ownerInfo, docId, slide);
				RelationshipProtos.Relationship.Builder rel = RelationshipProtos.Relationship.newBuilder();
				rel.setId(slideUID);
				rel.setKey(slideID.toString());
				doc.addSlides(rel);
			} catch (Exception e) {
				LOGGER.log(Level.INFO, "Error while writing the slide :{0} "
						+ "",new Object[]{IOUtil.getExceptionAsString(e)});
			}
		}
	}
}
