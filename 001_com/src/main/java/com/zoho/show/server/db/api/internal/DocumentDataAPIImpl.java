/*
 * Loads a presentation's saved document proto from the document store. The proto is read by
 * document id under the name "document" with extension "dat", within the resource named by the
 * same id, and parsed as a DocumentProtos.Document.
 */
package com.zoho.show.server.db.api.internal;

import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.server.db.api.DocumentDataAPI;

import java.io.InputStream;

/**
 * Bean "DocumentDataAPI": reads the document proto that DocumentAPIImpl.saveDocument writes to the
 * document store (name "document", extension "dat", under the document id).
 */
public class DocumentDataAPIImpl implements DocumentDataAPI {

	/**
	 * Returns null when no document proto is stored for the id.
	 */
	@Override
	public DocumentProtos.Document getSavedDocument(UserInfo userInfo, long documentId, boolean isDocumentInfo) throws Exception {
		Store store = StoreFactory.getInstance().getDocumentStore(userInfo, documentId);
		// The document id serves twice, as the key of the stored file and, as a string, as the
		// resource it lives in.
		InputStream is = store.read(documentId, "document", "dat", String.valueOf(documentId));
		if(is == null) {
			return null;
		}
		// The finally closes the stream even when parseFrom throws on malformed data; that
		// exception still reaches the caller.
		try {
			return DocumentProtos.Document.parseFrom(is);
		} finally {
			is.close();
		}
	}

	@Override
	public DocumentProtos.Document getVersionedDocument(UserInfo userInfo, Long documentId, Long versionId) throws Exception {
		throw new UnsupportedOperationException();
	}

}
