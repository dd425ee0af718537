/*
 * Adds helpers to ZipParser for working with a document protobuf builder during conversion.
 * clearSlides empties the builder's slide relationships and deletes each listed slide's "dat" file
 * from its slide store. getLayoutIds maps each layout type in the saved presentation to that
 * layout's slide data id. getSlideData makes a new SLIDE entry with a random id that points at a
 * layout id taken from such a map.
 */
package com.zoho.show.conversion.common.util;

import Show.Fields;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.common.RelationshipProtos;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.SlideDataProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.server.storage.StorageConstants;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ProtoParser extends ZipParser{
	
    /**
     * Storage deletions happen one slide at a time. If one fails, the remaining files stay in
     * place, yet the builder has already lost all its slide relationships.
     */
    public DocumentProtos.Document.Builder clearSlides(UserInfo ownerInfo,
			Long documentId, DocumentProtos.Document.Builder docBuilder) throws Exception {
		
		// The relationships are fetched before clearSlides is called, so the keys of the files to
		// delete come from the slides present on entry.
		List<RelationshipProtos.Relationship> slides = docBuilder.getSlidesList();
		// Protobuf builder methods return the same builder, so builder and docBuilder are one
		// object and are returned with the slide list emptied.
		DocumentProtos.Document.Builder builder = docBuilder.clearSlides();
		
		int len = slides.size();
		for(int i = 0;i < len ; i++)
		{
			RelationshipProtos.Relationship rel = slides.get(i);
			// Each relationship key must be a numeric slide space id. A non-numeric key throws
			// NumberFormatException and stops the loop partway.
			Long slideSpaceId = Long.parseLong(rel.getKey());
			StoreFactory factory = StoreFactory.getInstance();
			Store store = factory.getSlideStore(ownerInfo, documentId, slideSpaceId);
			store.delete(slideSpaceId, "dat");
		}
		
		return builder;
	}
    
	/**
	 * If several layouts share a type, the one iterated last wins in the map.
	 */
	public Map<Fields.SlideField.LayoutType,String> getLayoutIds(UserInfo ownerInfo, Long documentId, DocumentProtos.Document.Builder builder) throws Exception
	{
		Map<Fields.SlideField.LayoutType,String> layoutUIDMap = new HashMap<Fields.SlideField.LayoutType,String>();
		// Works on a clone, so the caller's builder is left as it was. buildPartial does not throw
		// on required fields that are unset.
		DocumentProtos.Document doc = builder.clone().buildPartial();
		
		List<RelationshipProtos.Relationship> masterList = doc.getMastersList();
		// Only the first master is read, and an empty master list throws
		// IndexOutOfBoundsException.
		RelationshipProtos.Relationship rel = masterList.get(0);
		String mKey = rel.getKey();
		// Fails early if the master key is not numeric
		Long mKeyLong = Long.parseLong(mKey);
		
		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
		String rsrcVersionId = null;
		DocumentsInfo docInfo = null;
		// Null version id and document info are passed. Only the "layouts" entry of the returned
		// map is used, and a missing entry makes the iterator call throw.
		Map info = store.getSavedPresentationInfo(ownerInfo, documentId, rsrcVersionId, docInfo);
		Collection<SlideProtos.Slide> layouts = (Collection<SlideProtos.Slide>) info.get("layouts");
		Iterator iter = layouts.iterator();
		while (iter.hasNext()) {
			SlideProtos.Slide layout = (SlideProtos.Slide)iter.next();
			String relId = layout.getData().getId();			
			Fields.SlideField.LayoutType type = layout.getData().getLayout().getType();
			layoutUIDMap.put(type, relId);
		}
		
		return layoutUIDMap;
	}
	
	/**
	 * Only layoutUID reaches the result, as relId. The id is a fresh random UUID. The builder is
	 * returned unbuilt so callers can still set more fields.
	 */
	public SlideDataProtos.SlideData.Builder getSlideData(Fields.SlideField.LayoutType layoutType, String layoutUID)
	{
		SlideDataProtos.SlideData.Builder slideData = SlideDataProtos.SlideData.newBuilder();
		String uniqueID = UUID.randomUUID().toString();
		slideData.setId(uniqueID);
		slideData.setType(SlideTypeProtos.SlideType.SLIDE);
		slideData.setRelId(layoutUID);
		return slideData;
	}
	
	
}
