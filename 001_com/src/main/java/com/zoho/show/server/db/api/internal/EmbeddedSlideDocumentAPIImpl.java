/*
 * Tracks library slides embedded in a presentation through EmbeddedSlideDocuments rows in the
 * document owner's space. One lookup finds the row of a given library slide in a document. Copying
 * reads the selected rows of the source document from the source owner's space and adds a copy of
 * each under the new document in the target user's space. It returns the copies keyed by the ids
 * of the rows they came from, so callers can map old references to new ones.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.EmbeddedSlideDocumentAPI;
import com.zoho.show.server.db.info.EmbeddedSlideDocumentsInfo;
import com.zoho.show.server.vo.EmbeddedSlideDocumentVO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Bean "EmbeddedSlideDocumentAPI": a library slide embedded in a document is an
 * EmbeddedSlideDocuments row of the document owner's space (SHOW_DOCUMENT_ID,
 * SLIDE_DOCUMENT_RESOURCE_ID, LIBRARY_ID, LIBRARY_SID, ADDED_TIME); userId is the space.
 */
public class EmbeddedSlideDocumentAPIImpl implements EmbeddedSlideDocumentAPI {

	/**
	 * Every criterion, row and query in this class uses this table name.
	 */
	private static final String TABLE = "EmbeddedSlideDocuments";

	@Override
	public EmbeddedSlideDocumentsInfo addEmbeddedSlideDocument(String userId, EmbeddedSlideDocumentVO slideDocumentVO) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * The document's row embedding the library slide of that resource id, null when there is none.
	 */
	@Override
	public EmbeddedSlideDocumentsInfo getEmbeddedSlideDocument(String userId, Long documentId, String librarySlideId) throws Exception {
		// Matches on document and library slide resource id only.
		Criteria cri = new Criteria(Column.getColumn(TABLE, "SHOW_DOCUMENT_ID"), documentId, 0);
		cri = cri.and(new Criteria(Column.getColumn(TABLE, "SLIDE_DOCUMENT_RESOURCE_ID"), librarySlideId, 0));
		return (EmbeddedSlideDocumentsInfo) QueryUtil.getRowAsMap(TABLE, cri, userId);
	}

	@Override
	public Map getEmbeddedSlideDocument(String userId, Long embeddedSlideId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<EmbeddedSlideDocumentsInfo> getEmbeddedSlideDocuments(String userId, Long documentId, Set<Long> uniqueSlideIds) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<EmbeddedSlideDocumentsInfo> getAllEmbeddedSlideDocuments(String userId, Long documentId) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Copies the rows of oldSlideIds embedded in the source document (space of userInfo) to the new
	 * document (space of sharedUser); the copies keyed by the ids they were copied from.
	 */
	@Override
	public Map<Long, EmbeddedSlideDocumentsInfo> copyEmbeddedLibrarySlides(UserInfo userInfo, Long documentId, Set<Long> oldSlideIds, UserInfo sharedUser, Long newDocumentId) throws Exception {
		Map<Long, EmbeddedSlideDocumentsInfo> copies = new HashMap<Long, EmbeddedSlideDocumentsInfo>();
		// An empty id set returns an empty map without running any query.
		if (oldSlideIds.isEmpty()) {
			return copies;
		}
		// The ids are matched against EMBEDDED_SLIDE_DOCUMENT_ID, so oldSlideIds are ids of
		// embedding rows, not of slides.
		Criteria cri = new Criteria(Column.getColumn(TABLE, "EMBEDDED_SLIDE_DOCUMENT_ID"), oldSlideIds.toArray(new Long[oldSlideIds.size()]), 8);
		// Restricting to the source document means ids that belong to other documents are not
		// copied.
		cri = cri.and(new Criteria(Column.getColumn(TABLE, "SHOW_DOCUMENT_ID"), documentId, 0));
		// Rows are written through the target user's space, while the query below reads from the
		// source user's space, so the copy can cross spaces.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(sharedUser.getResourceSpace());
		Iterator rows = QueryUtil.getDataObject(TABLE, cri, userInfo.getResourceSpace()).getRows(TABLE);
		while (rows.hasNext()) {
			Row source = (Row) rows.next();
			// EMBEDDED_SLIDE_DOCUMENT_ID is not set on the copy, so it gets its own id when added.
			// ADDED_TIME is carried over rather than reset.
			Row copy = new Row(TABLE);
			copy.set("SHOW_DOCUMENT_ID", newDocumentId);
			copy.set("SLIDE_DOCUMENT_RESOURCE_ID", source.get("SLIDE_DOCUMENT_RESOURCE_ID"));
			copy.set("LIBRARY_ID", source.get("LIBRARY_ID"));
			copy.set("LIBRARY_SID", source.get("LIBRARY_SID"));
			copy.set("ADDED_TIME", source.get("ADDED_TIME"));
			DataObject data = persistence.constructDataObject();
			data.addRow(copy);
			// Each copy is added separately. If an add throws, the copies made before it stay
			// stored and the exception reaches the caller.
			persistence.add(data);
			// Keyed by the source row's id. For example, with oldSlideIds {5, 9}, where only 5
			// belongs to documentId, the map holds key 5 alone.
			copies.put((Long) source.get("EMBEDDED_SLIDE_DOCUMENT_ID"), (EmbeddedSlideDocumentsInfo) QueryUtil.getRowAsMap(copy));
		}
		return copies;
	}
}
