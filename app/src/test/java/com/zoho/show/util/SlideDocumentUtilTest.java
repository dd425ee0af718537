/*
 * Checks that copying embedded slide documents from document 1 to document 2 leaves a cache entry
 * alone when it names no slide to copy. The document builder is passed in and changed in place,
 * and its cache is then compared with the entry that was put in.
 */
package com.zoho.show.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos.Document;
import com.zoho.show.LibraryElementCacheProtos.LibraryElementCache;
import com.zoho.show.TestServer;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A copied document keeps the library element cache entries that name no embedded slide (no leader). */
class SlideDocumentUtilTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start(home);
	}

	@Test
	void copyKeepsTheEntriesThatAreNoEmbeddedSlide() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(1).getUserInfo("1000001");
		// Only the type is set and no leader, so this entry points at no embedded slide.
		LibraryElementCache element = LibraryElementCache.newBuilder().setType(LibraryElementCache.LeaderComponentType.SLIDE).build();
		Document.Builder doc = Document.newBuilder();
		doc.getDocumentCacheBuilder().addLibraryElementCaches(element);

		// The same owner is on both sides, so only the document ids differ.
		SlideDocumentUtil.copyEmbeddedSlideDocuments(owner, 1L, owner, 2L, doc);

		// The entry stays, equal to the one added and in the same list position.
		assertEquals(List.of(element), doc.getDocumentCache().getLibraryElementCachesList());
	}
}
