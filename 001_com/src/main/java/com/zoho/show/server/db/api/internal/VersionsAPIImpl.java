/*
 * Creates labelled snapshots of a presentation and reads them back. createLabel adds a
 * VersionTable row, takes the generated VERSION_ID, and writes the saved document and every slide,
 * layout and master proto into their stores under the name "v" + id. getVersionInfoMap reverses
 * this: it finds the row by RESOURCE_VERSION_ID, reads the document copy, derives the slide,
 * layout and master ids from it with ProtoUtil, and reads their copies back. Because the id lists
 * come from the stored document itself, reading needs no other record of which parts were saved.
 * The store name is the only link between a row and its copies.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.zoho.collaboration.CollaborationProtos;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.VersionsInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideDocumentProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideDataAPI;
import com.zoho.show.server.db.api.VersionsAPI;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Bean "VersionsAPI": a version is a VersionTable row of the owner's space plus a copy of the saved
 * document, its slides, layouts and masters, stored beside the live protos under the name
 * "v" + VERSION_ID.
 */
public class VersionsAPIImpl implements VersionsAPI {

	@Override
	public Map createVersion( UserInfo userContext, Long showId, CollaborationProtos.DocumentDeltas deltas ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map createVersion( UserInfo userContext, Long showId, CollaborationProtos.DocumentDeltas deltas, String slideId ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public VersionsInfo createLabel( UserInfo userContext, Long showId, String label, String description ) throws Exception {
		// Passes a null time, so the five-argument form stamps the current time.
		return createLabel(userContext, showId, label, description, (Long) null);
	}

	/**
	 * A major version of the saved document. label goes to DESCRIPTION, description (the file
	 * system's version id, when there is one) to RESOURCE_VERSION_ID, else a new numeric id
	 * (SlideToPdfCreator reads it as a number);
	 * ignoredVersion is the version time, now when null.
	 */
	@Override
	public VersionsInfo createLabel( UserInfo userContext, Long showId, String label, String description, Long ignoredVersion ) throws Exception {
		// The owner's resource space selects both the persistence for the row and the data APIs
		// that load the saved parts.
		String space = userContext.getResourceSpace();
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(space);
		DataObject data = persistence.constructDataObject();
		Row row = new Row("VersionTable");
		row.set("DOCUMENT_ID", showId);
		row.set("VERSION_TYPE", VERSION_TYPE_MAJOR);
		// Example: null stores System.currentTimeMillis(), while a caller-supplied 5000 is stored
		// as 5000 unchanged.
		row.set("VERSION_TIME", ignoredVersion == null ? System.currentTimeMillis() : ignoredVersion);
		row.set("MODIFIED_BY", userContext.getCreatorId());
		row.set("DESCRIPTION", label);
		// The mask clears the sign bit, so the generated id is never negative. Bits
		// 0xFFFFFFFFFFFFFFFF become Long.MAX_VALUE, and a value that is already positive passes
		// through unchanged.
		row.set("RESOURCE_VERSION_ID", description == null ? String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE) : description);
		data.addRow(row);
		persistence.add(data);
		// VERSION_ID is read back from the same DataObject after add. It both builds the copy name
		// and is the key the document copy is stored under.
		Long versionId = (Long) data.getRow("VersionTable").get("VERSION_ID");
		// Example: VERSION_ID 57 gives "v57", the same name getVersionInfoMap rebuilds for its
		// reads.
		String name = "v" + versionId;
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		DocumentProtos.Document doc = api.getDocumentDataAPI(space).getSavedDocument(userContext, showId, false);
		// With no saved document, the row stays but no copies are written, and getVersionInfoMap
		// returns null when the document copy reads as null.
		if (doc != null) {
			// The document copy is keyed by the version id and tagged with the show id as a
			// string, the same tag readCopies and writeCopies use.
			StoreFactory.getInstance().getDocumentStore(userContext, showId).write(versionId, name, "dat", doc, showId.toString());
			SlideDataAPI slideDataAPI = api.getSlideDataAPI(space);
			// Ids are taken from the saved document in the same way getVersionInfoMap later
			// derives them from the copy, so the reads look for exactly what was written here.
			Long[] slideIds = ProtoUtil.getSlideIds(doc);
			// Slides, layouts and masters each get a store opened for their own id set. Layouts
			// use the slide store and the slide loader, just as slides do.
			writeCopies(StoreFactory.getInstance().getSlideStore(userContext, showId, slideIds), slideDataAPI.getSavedSlidesMap(userContext, showId, slideIds), name, showId);
			Long[] layoutIds = ProtoUtil.getAllLayoutIds(doc);
			writeCopies(StoreFactory.getInstance().getSlideStore(userContext, showId, layoutIds), slideDataAPI.getSavedSlidesMap(userContext, showId, layoutIds), name, showId);
			Long[] masterIds = ProtoUtil.getMasterSlideIds(doc);
			// Masters need the master store and master loader because they are
			// MasterProtos.Master, not Slide.
			writeCopies(StoreFactory.getInstance().getMasterSlideStore(userContext, showId, masterIds), slideDataAPI.getSavedMasterSlidesMap(userContext, showId, masterIds), name, showId);
		}
		// The row is re-read rather than built from the values set above, so the returned info
		// holds what the table actually stored.
		return getMetaDataInfo(userContext, showId, versionId);
	}

	@Override
	public VersionsInfo createLabel( UserInfo userContext, Long showId, String label, String description, boolean isMigratedVersion, Long userId ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public VersionsInfo getLatestMajorVersionInfo( UserInfo userContext, Long showId ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Long getLatestMajorVersionId( String showId, Long type ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public long getLatestMajorVersionSize( String show_resource_id, Long resId ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public VersionsInfo getMetaDataInfo( UserInfo userContext, Long showId, Long versionId ) throws Exception {
		// The query is scoped to showId as well as the version id, both passed through
		// getVersionCriteria.
		return getVersionsInfo(getVersionCriteria(showId, "VERSION_ID", versionId), userContext.getResourceSpace());
	}

	@Override
	public VersionsInfo getResourceVersionRow( UserInfo userContext, Long showId, String versionOrSlideDocResId ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Integer getLatestVersionType( UserInfo userContext, Long showId ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void delete( UserInfo userContext, Long showId, Long versionId ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteAllVersions( UserInfo userContext, Long showId ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteOldVersions( UserInfo userContext, Long showId ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void copyVersions( UserInfo sourceContext, Long sourceId, String sourceRef, UserInfo destinationContext, Long destId, String destRef, int resouceType ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<CollaborationProtos.DocumentDelta> getMinorVersionDeltas( UserInfo userContext, Long showId, Long fromVersion, Long toVersion ) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * extra is the db space, status the VERSION_ID.
	 */
	@Override
	public VersionsInfo getVersionInfoUsingShowId(String extra, Long showId, Long status) throws Exception {
		// The same lookup as getMetaDataInfo, except that the space is passed in directly instead
		// of taken from a UserInfo.
		return getVersionsInfo(getVersionCriteria(showId, "VERSION_ID", status), extra);
	}

	@Override
	public void changeOwner( UserInfo sourceContext, Long sourceId, String sourceRef, UserInfo destinationContext, Long destId, String destRef, Map<Long, Long> slideIdsInfo, int resouceType ) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * The version whose RESOURCE_VERSION_ID is method, as "doc", "slides", "layouts" and "masters"
	 * (LinkedHashMaps by id, in document order); null when there is no such version.
	 */
	@Override
	public Map getVersionInfoMap( UserInfo userContext, Long showId, String method ) throws Exception {
		// A null row means this show has no version carrying that RESOURCE_VERSION_ID value, and
		// the method returns null at once.
		Row row = QueryUtil.getRow("VersionTable", getVersionCriteria(showId, "RESOURCE_VERSION_ID", method), userContext.getResourceSpace());
		if (row == null) {
			return null;
		}
		Long versionId = (Long) row.get("VERSION_ID");
		String name = "v" + versionId;
		// The name must match what createLabel wrote: "v" plus the same VERSION_ID, with the show
		// id as the tag.
		InputStream is = StoreFactory.getInstance().getDocumentStore(userContext, showId).read(versionId, name, "dat", showId.toString());
		if (is == null) {
			return null;
		}
		DocumentProtos.Document doc;
		// The stream is closed in finally, so a parse failure does not leave it open; the
		// exception still propagates.
		try {
			doc = DocumentProtos.Document.parseFrom(is);
		} finally {
			is.close();
		}
		// A raw map with mixed values: "doc" holds a Document and the other three keys hold maps,
		// so callers cast by key.
		Map versionMap = new HashMap();
		versionMap.put("doc", doc);
		// Ids come from the stored copy, not the live document, so slides added or removed after
		// the version was taken are not read.
		Long[] slideIds = ProtoUtil.getSlideIds(doc);
		Long[] layoutIds = ProtoUtil.getAllLayoutIds(doc);
		Long[] masterIds = ProtoUtil.getMasterSlideIds(doc);
		StoreFactory stores = StoreFactory.getInstance();
		// Each read skips ids whose copy is absent, so a returned map can be smaller than its id
		// list.
		Map<Long, SlideProtos.Slide> slides = readCopies(stores.getSlideStore(userContext, showId, slideIds), slideIds, name, showId, SlideProtos.Slide.parser());
		Map<Long, SlideProtos.Slide> layouts = readCopies(stores.getSlideStore(userContext, showId, layoutIds), layoutIds, name, showId, SlideProtos.Slide.parser());
		Map<Long, MasterProtos.Master> masters = readCopies(stores.getMasterSlideStore(userContext, showId, masterIds), masterIds, name, showId, MasterProtos.Master.parser());
		versionMap.put("slides", slides);
		versionMap.put("layouts", layouts);
		versionMap.put("masters", masters);
		return versionMap;
	}

	@Override
	public Map<String, Message> getMessageMap( UserInfo userContext, Long showId, String method ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void splitMasterLayoutAndSlidesFromMap( Map<String, Message> messages, DocumentProtos.Document document, HashMap modifiedSlides ) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void copyVersionForNonNative( UserInfo sourceContext, Long sourceId, String sourceRef, UserInfo destinationContext, Long destId, String destRef, Map<Long, Long> slideIdsInfo, String syncMode ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateTopVersionsContent( UserInfo userContext, String ignoredVersions, Long showId, int maxVersions) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map getVersionList( UserInfo userContext, String showId, int maxVersions ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<CollaborationProtos.DocumentDelta> getVersionDeltas(UserInfo userContext, Long showId, int startVersion, int endVersion) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateDocType(String showId, Long versionId, HashMap values) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public SlideDocumentProtos.SlideDocument unzipSlideDocument(UserInfo userContext, Long slidedocId, String directoryPath) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public VersionsInfo getLatestVersionInfo(UserInfo currentContext, Long resouceId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void replaceVersionIdInDb(String showId, String newVersionId,String oldVersionId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void replaceVersionIdInAdditionalInfo(UserInfo userContext, DocumentsInfo documentsInfo, String newVersionId,String oldVersionId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public VersionsInfo getVersionInfo( UserInfo userContext, Long showId, Long status ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map getVersionInfo( String showId, Long mode, int versionType ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public VersionsInfo updateMigratedVersion(UserInfo userContext, String showId, String directory, InputStream inputStream) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addVersionDescription(UserInfo userContext, Long documentId, String versionLabel, String versionDescription, String ignoredVersions, HashMap values) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<VersionsInfo> getAllMajorVersionInfoList(UserInfo userContext, Long showId, int mode, int type) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String,Message> getMessageMap( UserInfo userContext, Long showId, Long cloneId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String, Message> getDocVersionData(UserInfo userContext, Long showId, Long versionId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String, Message> getSlideDocVersionData(UserInfo userContext, Long slidedocId, Long versionId) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Builds the DOCUMENT_ID condition and the column condition with the same comparison code and
	 * joins them with and. All three version lookups in this class go through here.
	 */
	private static Criteria getVersionCriteria(Long showId, String column, Object value) {
		Criteria cri = new Criteria(Column.getColumn("VersionTable", "DOCUMENT_ID"), showId, 0);
		return cri.and(new Criteria(Column.getColumn("VersionTable", column), value, 0));
	}

	private static VersionsInfo getVersionsInfo(Criteria cri, String space) throws Exception {
		// Returns null when no row matches, and getMetaDataInfo and getVersionInfoUsingShowId pass
		// that null straight to their callers.
		Row row = QueryUtil.getRow("VersionTable", cri, space);
		if (row == null) {
			return null;
		}
		VersionsInfo info = new VersionsInfo();
		// Copies every column of the row into the info map, with keys as QueryUtil.getRowAsMap
		// returns them.
		info.putAll((Map) QueryUtil.getRowAsMap(row));
		return info;
	}

	/** The copies of a version named name, by id; ids with no copy are left out. */
	private static <T extends Message> Map<Long, T> readCopies(Store store, Long[] ids, String name, Long showId, Parser<T> parser) throws Exception {
		// A LinkedHashMap, so iteration follows the order of the ids array.
		Map<Long, T> messages = new LinkedHashMap<Long, T>();
		for (Long id : ids) {
			// Reads with the same id, name, "dat" and show-id tag that writeCopies used when
			// writing.
			InputStream is = store.read(id, name, "dat", showId.toString());
			if (is != null) {
				try {
					messages.put(id, parser.parseFrom(is));
				} finally {
					// The stream is closed even when parsing throws; the exception then ends the
					// whole read.
					is.close();
				}
			}
		}
		return messages;
	}

	private static void writeCopies(Store store, Map<Long, ? extends Message> messages, String name, Long showId) throws Exception {
		// Writes one copy per entry the loader returned. Ids missing from the map get no copy, and
		// readCopies later skips them.
		for (Map.Entry<Long, ? extends Message> entry : messages.entrySet()) {
			store.write(entry.getKey(), name, "dat", entry.getValue(), showId.toString());
		}
	}

}
