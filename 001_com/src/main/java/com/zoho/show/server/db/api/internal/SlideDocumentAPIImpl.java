/*
 * Reads and writes slide documents for a slide library. Metadata rows are looked up in
 * SlideDocuments, either by the numeric SLIDE_DOCUMENT_ID or by RESOURCE_ID. The slide document
 * itself and its rendered files are kept in a custom files store per owner. Every store access
 * goes through store(), and every file sits under the folder PARENT, so saveSlideDocument and
 * getSavedSlideDocument meet on the same name. copyMedia copies one media file from a source
 * document into a slide document through the media files APIs of the two owners' spaces.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.clipboard.DependentProtos;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.lookup.CommonAPILookUp;
import com.zoho.graphics.common.media.api.MediaFilesAPI;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.vo.MediaFileVO;
import com.zoho.graphics.common.vo.MediaFilesInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideDocumentProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.server.db.api.SlideDocumentAPI;
import com.zoho.show.server.db.info.SlideDocumentsInfo;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bean "SlideDocumentAPI": library slides are rows of SlideDocuments in the library's space; each
 * saved slide document (its master, layout and slide) is a "dat" proto in the file store of the
 * owner under the folder "slidedocuments", named by its id, with its images and PDF beside it as
 * <id>_<type>.<extension>.
 */
public class SlideDocumentAPIImpl implements SlideDocumentAPI {

	/**
	 * Table of the slide document rows. Every query here filters it by SLIDE_DOCUMENT_ID or by
	 * RESOURCE_ID.
	 */
	private static final String TABLE = "SlideDocuments";

	/**
	 * Folder passed on every read and write, so writes and reads of the same id meet. Changing it
	 * would leave files written earlier out of reach of this class.
	 */
	private static final String PARENT = "slidedocuments";

	/**
	 * The store is chosen on each call from the owner and the slide document id; no store is kept
	 * between calls.
	 */
	private static Store store(UserInfo userInfo, Long slideDocId) {
		return StoreFactory.getInstance().getCustomFilesStore(userInfo, null, slideDocId);
	}

	@Override
	public long addSlideDocumentResource(String showIdentifier, String slideDocType, String slideDocName, String extra, String extra1) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public long addSlideDocumentResource(String showIdentifier, String slideDocType, String slideDocName, String extra, String extra1, String extra2) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<Long> getAllSlideDocumentIds(String showIdentifier) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Called as (slide document owner, source owner, slide document id, source document id, media
	 * id) by SlideDocumentUtil.addMediaPropsAndRelsToSlideDoc: the source document's media file is
	 * copied to the slide document; the copy's id, 0 when the source has none stored.
	 */
	@Override
	public Long copyMedia(UserInfo destOwnerInfo, UserInfo srcOwnerInfo, Long slideDocId, Long docId, Long mediaId) throws Exception {
		// The source API, the info row and the stream all come from the source owner's resource
		// space. Only the final add uses the destination owner's space.
		MediaFilesAPI srcMediaAPI = CommonAPILookUp.getInstance().getMediaFilesAPI(srcOwnerInfo.getResourceSpace());
		MediaFilesInfo info = srcMediaAPI.getMediaFileInfo(srcOwnerInfo.getResourceSpace(), mediaId);
		// The extension from the info row is used both to open the source stream and for the copy,
		// so the copy keeps the source's extension.
		String extn = (String) info.get("FILE_EXTN");
		InputStream is = srcMediaAPI.getMediaFileStream(srcOwnerInfo, docId, mediaId, null, extn, 0);
		// A null stream means the source has no stored file. In that case 0 is returned and
		// nothing is added to the destination.
		if (is == null) {
			return 0L;
		}
		// FILE_TYPE and PARENT_TYPE are read as Number and narrowed with intValue, so either an
		// Integer or a Long column value works. SIZE must already be a Long. The slide document id
		// is passed as a string, for example "42" for slide document 42.
		MediaFileVO copy = new MediaFileVO(((Number) info.get("FILE_TYPE")).intValue(), (String) info.get("MEDIA_FILE_NAME"), extn, (Long) info.get("SIZE"), String.valueOf(slideDocId), ((Number) info.get("PARENT_TYPE")).intValue(), is);
		// The destination owner's creator id is converted to a Long for the add, and the opened
		// source stream is handed over inside the VO.
		MediaFilesInfo copied = CommonAPILookUp.getInstance().getMediaFilesAPI(destOwnerInfo.getResourceSpace()).addMediaFile(destOwnerInfo, copy, Long.valueOf(destOwnerInfo.getCreatorId()), true, false);
		// The id returned is the MEDIA_FILE_ID from the info that addMediaFile returns for the
		// copy, not the source's mediaId.
		return (Long) copied.get("MEDIA_FILE_ID");
	}

	@Override
	public HashMap getSlideDocuments(UserInfo userInfo, Long[] slideDocIds) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public HashMap getSlideDocuments(UserInfo userInfo, String[] slideDocIds) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String, SlideDocumentProtos.SlideDocument> getPublishedSlideDocuments(UserInfo userInfo, String[] slideDocIds, HashMap<Long, String> publishedSlideDocVersions) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public HashMap getPublishedSlideDocuments(UserInfo userInfo, Long[] slideDocIds, HashMap<Long, String> publishedSlideDocVersions) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public SlideDocumentProtos.SlideDocument getSavedSlideDocument(UserInfo userInfo, Long slideDocId) throws Exception {
		// Reads the "dat" entry that saveSlideDocument writes, and returns null when the store
		// gives no stream.
		InputStream is = store(userInfo, slideDocId).read(slideDocId, "dat", PARENT);
		if (is == null) {
			return null;
		}
		// The stream is closed in finally whether parsing succeeds or throws.
		try {
			return SlideDocumentProtos.SlideDocument.parseFrom(is);
		} finally {
			is.close();
		}
	}

	@Override
	public SlideDocumentProtos.SlideDocument getPublishedSlideDocument(UserInfo userInfo, Long slideDocId, String version) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public SlideDocumentProtos.SlideDocument getSavedSlideDocument(UserInfo userInfo, String slideDocId) throws Exception {
		// The resource id is resolved against the SlideDocuments rows of the user's own resource
		// space before the numeric read.
		return getSavedSlideDocument(userInfo, getSlideDocId(userInfo.getResourceSpace(), slideDocId));
	}

	@Override
	public SlideDocumentProtos.SlideDocument getPublishedSlideDocument(UserInfo userInfo, String slideDocId, String version) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getSlideDocRID(String showIdentifier, Long idInDb) throws Exception {
		// Reverse of getSlideDocId: maps a numeric id to its resource id, looked up in the space
		// named by showIdentifier.
		return (String) QueryUtil.getValue(TABLE, new Criteria(Column.getColumn(TABLE, "SLIDE_DOCUMENT_ID"), idInDb, 0), "RESOURCE_ID", showIdentifier);
	}

	@Override
	public Long getSlideDocId(String showIdentifier, String slideDocRID) throws Exception {
		// Only the SLIDE_DOCUMENT_ID column is fetched. doesSlideDocumentExist treats a null
		// result as no such slide document.
		return (Long) QueryUtil.getValue(TABLE, new Criteria(Column.getColumn(TABLE, "RESOURCE_ID"), slideDocRID, 0), "SLIDE_DOCUMENT_ID", showIdentifier);
	}

	@Override
	public SlideDocumentsInfo getSlideDocumentsInfo(String showIdentifier, Long idInDb) throws Exception {
		// The whole row is returned as a SlideDocumentsInfo.
		return (SlideDocumentsInfo) QueryUtil.getRowAsMap(TABLE, new Criteria(Column.getColumn(TABLE, "SLIDE_DOCUMENT_ID"), idInDb, 0), showIdentifier);
	}

	@Override
	public SlideDocumentsInfo getSlideDocumentsInfo(String showIdentifier, String slideDocRID) throws Exception {
		// The same whole-row lookup, by RESOURCE_ID instead of the numeric id.
		return (SlideDocumentsInfo) QueryUtil.getRowAsMap(TABLE, new Criteria(Column.getColumn(TABLE, "RESOURCE_ID"), slideDocRID, 0), showIdentifier);
	}

	@Override
	public Collection<SlideDocumentsInfo> getSlideDocumentsInfo(String showIdentifier, String[] criteria, String name, boolean idfromMySQL) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<SlideDocumentsInfo> getSlideDocumentsInfo(String showIdentifier, String[] criteria, String name, boolean idfromMySQL, int start, int count) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<SlideDocumentsInfo> getSlideDocumentsInfo(String showIdentifier, String[] criteria) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<SlideDocumentsInfo> getSlideDocumentsInfo(String showIdentifier, Long[] criteria) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeSlideDocPdfOrImage( UserInfo userInfo, Long slideDocId, InputStream inputStream, String extension) throws Exception {
		writeSlideDocPdfOrImage(userInfo, slideDocId, null, inputStream, extension);
	}

	@Override
	public void writeSlideDocPdfOrImage( UserInfo userInfo, Long slideDocId, String type, InputStream inputStream, String extension ) throws Exception {
		// Every rendered file of the slide document is written here, in the same PARENT folder as
		// the saved proto. The two shorter overloads only work out the type passed in.
		store(userInfo, slideDocId).write(slideDocId, type, extension, inputStream, PARENT);
	}

	@Override
	public void writeSlideDocPdfOrImage( UserInfo userInfo, Long slideDocId, String type, String fileName, InputStream inputStream, String extension ) throws Exception {
		// The type passed on is fileName followed by type, or type alone when fileName is null.
		// For example, fileName "thumb" with type "_2" gives "thumb_2".
		writeSlideDocPdfOrImage(userInfo, slideDocId, fileName == null ? type : fileName + type, inputStream, extension);
	}

	@Override
	public boolean renameSlideDocument(String showIdentifier, String slideDocName, String currentSlideRID) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean deleteSlideDocument(String showIdentifier, String slideDocRID, int flag) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean deleteSlideDocument(String showIdentifier, Long slideDocId, int flag) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateValues(String showIdentifier, Long masterSlideDocId, HashMap values) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public InputStream getSlideDocThumbnail(UserInfo userInfo, Long show_resource_id, String imageName) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * The listed columns (and SLIDE_DOCUMENT_ID) of the slide document, null when there is none.
	 */
	@Override
	public SlideDocumentsInfo getSelectedSlideDocInfo(String showIdentifier, Long slideDocId, List<String> colsToBeFetched) throws Exception {
		// Matches on SLIDE_DOCUMENT_ID. The String overload below differs only in matching
		// RESOURCE_ID.
		return getSelectedColumns(showIdentifier, new Criteria(Column.getColumn(TABLE, "SLIDE_DOCUMENT_ID"), slideDocId, 0), colsToBeFetched);
	}

	/**
	 * As above, by the slide document's resource id.
	 */
	@Override
	public SlideDocumentsInfo getSelectedSlideDocInfo(String showIdentifier, String slideDocId, List<String> colsToBeFetched) throws Exception {
		return getSelectedColumns(showIdentifier, new Criteria(Column.getColumn(TABLE, "RESOURCE_ID"), slideDocId, 0), colsToBeFetched);
	}

	private static SlideDocumentsInfo getSelectedColumns(String showIdentifier, Criteria criteria, List<String> columns) throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable(TABLE));
		// SLIDE_DOCUMENT_ID is always selected first, and the loop skips it in the list so it is
		// not added twice. An empty list selects only that column.
		query.addSelectColumn(Column.getColumn(TABLE, "SLIDE_DOCUMENT_ID"));
		for (String column : columns) {
			if (!column.equals("SLIDE_DOCUMENT_ID")) {
				query.addSelectColumn(Column.getColumn(TABLE, column));
			}
		}
		query.setCriteria(criteria);
		// QueryUtil.getRow runs the query in the space named by showIdentifier, and the row it
		// returns is converted to a SlideDocumentsInfo.
		return (SlideDocumentsInfo) QueryUtil.getRowAsMap(QueryUtil.getRow(query, TABLE, showIdentifier));
	}

	@Override
	public void generateSlideDocPdfAndImg(String showIdentifier, List<HashMap> slideDocInfo) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void generateSlideDocPdfAndImg(UserInfo userInfo, Long slideDocId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean updateFileTypeForSlideDoc(String showIdentifier, String fileName, String fileType) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public HashMap getSlideDocDFSStoreInfo(String showIdentifier, Long show_resource_id, String activeClipId, String scaleRatio) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<Object, Map<String, Object>> getSlideDocumentsInfoMap(String showIdentifier, String[] criteria, String status) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void saveSlideDocument(UserInfo userInfo, Long slideDocId, SlideDocumentProtos.SlideDocument slideDoc) throws Exception {
		// Writes the proto as the "dat" entry under PARENT, the same name that
		// getSavedSlideDocument reads.
		store(userInfo, slideDocId).write(slideDocId, "dat", slideDoc, PARENT);
	}

	@Override
	public HashMap copyImagesFromSlideDocToSlide(UserInfo userInfo, UserInfo destinationUserInfo,Long showId, Long  destinationShowId, DependentProtos.Dependent.Builder slidesInfoBuilder,  SlideProtos.Slide.Builder destinationSlide
			, SlideDocumentProtos.SlideDocument.Builder slideDocumentBuilder, DocumentProtos.Document.Builder destinationDocument) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public HashMap copyMasterFromSlideDocToDoc(UserInfo userInfo, UserInfo destinationUserInfo,Long showId, Long  destinationShowId, SlideDocumentProtos.SlideDocument slideDocument
			, DocumentProtos.Document.Builder destinationDocument, HashMap<Long, MasterProtos.Master> destmasterIdMap, List<MasterProtos.Master> orginalMasterSlide, String directoryPath) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public HashMap copyLayoutFromSlideDocToDoc(UserInfo userInfo, UserInfo destinationUserInfo,Long showId, Long  destinationShowId, SlideDocumentProtos.SlideDocument slideDocument
			, DocumentProtos.Document.Builder destinationDocument, String directoryPath, int sourceDocVersion, HashMap<Long, SlideProtos.Slide> destslideInfoMap, List<SlideProtos.Slide> orginalDeckLayouts, String origCanId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public HashMap copySlideFromSlideDocToDoc(UserInfo userInfo, UserInfo destinationUserInfo, Long showId, Long  destinationShowId, SlideDocumentProtos.SlideDocument slideDocument
			, DocumentProtos.Document.Builder destinationDocument, String directoryPath, HashMap<Long, SlideProtos.Slide> destSlidesInfoMap, List<SlideProtos.Slide> orginalDeckSlides, String origCanId, String previousSlide, String destActiveSlideId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean doesSlideDocumentExist(String showIdentifier, String slideDocRID) throws Exception {
		// True exactly when getSlideDocId finds a SLIDE_DOCUMENT_ID for the resource id in that
		// space.
		return getSlideDocId(showIdentifier, slideDocRID) != null;
	}

	@Override
	public Map<String, SlideDocumentsInfo> getSlideDocumentsInfoWithApprovedVersion(String imageRefBy, Set<String> imgRefVal) throws Exception {
		throw new UnsupportedOperationException();
	}
}
