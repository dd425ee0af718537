/*
 * Turns a JSON description of slides into slides of an existing saved document. addDocument loads
 * the saved document for docId, runs the inherited clearSlides and getLayoutIds to get a layout
 * UID per layout type, and sets a 960 by 540 slide size. addSlides then builds one slide per entry
 * of the "slides" array, writes each through converter storage and links it into the document.
 * Picture relationships gathered while slides are built are added afterwards, the document is
 * stored, and a property map with creation and modification times is returned.
 */
package com.zoho.show.conversion.json;

import Show.Fields;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.common.RelationshipProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.SlideDataProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.common.util.ProtoParser;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.server.db.api.DocumentDataAPI;
import com.zoho.show.server.db.api.PdfSchedulerAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.storage.StorageConstants;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ImportJson extends ProtoParser{
	private Logger logger = Logger.getLogger(ImportJson.class.getName());

	public Map<String,Object> addDocument(UserInfo ownerInfo,Long docId, InputStream is ) throws Exception{
		// The whole stream is read into memory and parsed as one JSON object; malformed text or a
		// top-level array makes the JSONObject constructor throw.
		JSONTokener token = new JSONTokener(IOStreamUtils.readFile(is));
		JSONObject jsonObj = new JSONObject(token);
		return addDocument(ownerInfo, docId, jsonObj);
	}

	public Map<String, Object> addDocument(UserInfo ownerInfo,Long docId, JSONObject jsonObj) throws Exception{
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		DocumentDataAPI documentDataAPI = api.getDocumentDataAPI(ownerInfo.getResourceSpace());
		DocumentProtos.Document.Builder doc = documentDataAPI.getSavedDocument(ownerInfo,docId,false).toBuilder();
		DocumentProtos.Document.Builder newDoc = clearSlides(ownerInfo, docId, doc);
		// 960 by 540 is a 16:9 size, set on the loaded builder that the slides are added to.
		doc.setSlideSetup(ProtoUtil.getPageSetup(960f, 540f));
		doc.setSlideShow(ConversionProtoUtil.getSlideShow());
		// Layouts are looked up on the builder returned by clearSlides; a layout type missing from
		// this map gives a null UID to getSlideData in addSlides.
		Map<Fields.SlideField.LayoutType, String> layoutUIDMap = this.getLayoutIds(ownerInfo, docId, newDoc);
		// getPicture appends to this list during addSlides, and its entries go into the document's
		// pictures only after every slide is built.
		List<RelationshipProtos.Relationship.Builder> picRels = new ArrayList<RelationshipProtos.Relationship.Builder>();
		if(jsonObj.has("slides")){
			addSlides(ownerInfo, docId, doc, jsonObj.getJSONArray("slides"), layoutUIDMap, picRels);
		}		
		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage rels = factory.getShowConverterStorage(StorageConstants.storageType);
		for( RelationshipProtos.Relationship.Builder picRel:picRels){
			doc.addPictures(picRel);
		}
		// The document is stored only after slides and pictures are added, so the stored copy
		// lists both.
		rels.addDocument(ownerInfo, docId, doc);
		String myDate;
		Date created_date;
		// A "createdDate" that this pattern cannot parse makes parse throw ParseException, which
		// fails the call even though the document was already stored.
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if(jsonObj.has("createdDate")){
            myDate = jsonObj.get("createdDate").toString();
            created_date = formatter.parse(myDate);
        }else {
            created_date = new Date();
        }

		Map<String,Object> docProps = new HashMap<String,Object>();
		// Both times are epoch milliseconds; with no "createdDate" the creation time is the import
		// time.
		docProps.put("CREATED_DATE", created_date.getTime());
		docProps.put("LAST_MODIFIED_TIME", new Date().getTime());
		docProps.put("AUTHOR_NAME", ownerInfo.getResourceSpace());
		docProps.put("document",doc);
		return docProps;
	}

	/**
	 * Shapes are built in a fixed order, title, picture, content, and index counts only the shapes
	 * present, so a slide with a title and content but no picture gets indices 0 and 1. A
	 * relationship of the slide's data id and storage key is added to the document only after the
	 * write succeeds. A write failure is logged and that slide is left out, while later slides
	 * still run.
	 */
	private void addSlides(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder doc, JSONArray slidesArr, Map<Fields.SlideField.LayoutType, String> layoutUIDMap, List<RelationshipProtos.Relationship.Builder> picRels) throws Exception {
		int slidesLen = slidesArr.length();
		TextSlideImporter slideConv = new TextSlideImporter();
		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage rels = factory.getShowConverterStorage(StorageConstants.storageType);
		for(int j =0;j< slidesLen;j++){
			JSONObject slideObj = slidesArr.getJSONObject(j);
			Fields.SlideField.LayoutType layoutType = getLayoutType(slideObj);
			int index = -1;
			String layoutUID = layoutUIDMap.get(layoutType);
			SlideProtos.Slide.Builder slide = SlideProtos.Slide.newBuilder();
			SlideDataProtos.SlideData.Builder data = getSlideData(layoutType, layoutUID);
			slide.setData(data);
			if(slideObj.has("slideTitle")){
				index +=1;
				ShapeObjectProtos.ShapeObject.Builder titleObj = slideConv.getTitle(layoutType, slideObj.get("slideTitle").toString(), index);
				slide.addShapes(titleObj);
			}
			if(slideObj.has("picture")){
				index +=1;
				JSONObject jsonPicObj = slideObj.getJSONObject("picture");
				ShapeObjectProtos.ShapeObject.Builder pictureObj = slideConv.getPicture(ownerInfo, docId, jsonPicObj, picRels, layoutType, index);
				slide.addShapes(pictureObj);
			}
			if(slideObj.has("slideContent")){
				index +=1;
				JSONArray parasArr = slideObj.getJSONArray("slideContent");
				ShapeObjectProtos.ShapeObject.Builder contentObj = slideConv.getContent(layoutType, parasArr, index);
				slide.addShapes(contentObj);
			}
			if(slideObj.has("notes")){
				String notes = slideObj.get("notes").toString();
				// Empty notes are left unset rather than stored as an empty string.
				if(notes != null && notes.length() > 0 ){	
					slide.setNotes(notes);
				}
			}
			String slideUID = slide.getData().getId();
			try {
				Long slideID = rels.writeSlide(ownerInfo, docId, slide);
				RelationshipProtos.Relationship.Builder rel = RelationshipProtos.Relationship.newBuilder();
				rel.setId(slideUID);
				rel.setKey(slideID.toString());
				doc.addSlides(rel);
				if(ownerInfo!=null) {
					PdfSchedulerAPI pdfApi = ShowCommonAPI.getInstance().getPdfSchedulerAPI(ownerInfo.getResourceSpace());
					// 2 * 60 * 1000 gives 120000, passed to the scheduler as its delay.
					int delay = 2 * 60 * 1000;
					// A scheduling failure is only logged, so the slide stays written and linked.
					try {
						pdfApi.createSlidePdfAndImage(ownerInfo,docId,slideID,null,delay,null);
					} catch (Exception ex) {
						logger.log(Level.INFO, "Problem while creating pdf for slideId {0} in docId {1} is {2} ", new Object[]{slideID,docId,IOUtil.getExceptionAsString(ex)});
					}
				}
			} catch (Exception e) {
				logger.log(Level.INFO, "Error while writing the slide :{0} "
						+ "",new Object[]{IOUtil.getExceptionAsString(e)});
			}
		}
	}

	/**
	 * Later checks override earlier ones: "picture" wins over "slideContent", so an object with
	 * both gives PIC_TXT, one with only content gives OBJ, and one with neither gives BLANK.
	 */
	private Fields.SlideField.LayoutType getLayoutType(JSONObject slideObj){
		Fields.SlideField.LayoutType layoutType = Fields.SlideField.LayoutType.BLANK;
		if(slideObj.has("slideContent")){
			layoutType = Fields.SlideField.LayoutType.OBJ;
		}
		if(slideObj.has("picture")){
			layoutType = Fields.SlideField.LayoutType.PIC_TXT;
		}
		return layoutType;
	}
}
