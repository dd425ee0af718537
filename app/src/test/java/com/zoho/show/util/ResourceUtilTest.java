/*
 * Checks ResourceUtil.copyImages on a document with two picture relationships, each keyed by an
 * image id. One image has a row but no stored file; the other is stored with four bytes. Copying
 * from document 1 into document 2 must keep only the readable picture. Its new key must be an
 * image id in document 2 whose stream returns the four bytes.
 */
package com.zoho.show.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.common.RelationshipProtos.Relationship;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos.Document;
import com.zoho.show.TestServer;
import com.zoho.show.server.db.api.ImageAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Pictures copied into another document: one whose file is missing is left out, the others point at their copies. */
class ResourceUtilTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start(home);
	}

	@Test
	void copiedPicturesPointAtTheirCopies() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(1).getUserInfo("1000001");
		ImageAPI images = ShowCommonAPI.getInstance().getImageAPI(owner.getResourceSpace());
		// a picture whose row has no stored file, then a readable one
		Long lost = (Long) images.addImageToDB(owner, 1L, "lost.png", 1, "png", 4L).get("IMAGE_ID");
		// Only kept is given content to store, which is what separates it from lost.
		Long kept = (Long) images.addImage(owner, 1L, "kept.png", "png", new ByteArrayInputStream(new byte[] {1, 2, 3, 4})).get("IMAGE_ID");
		Document.Builder doc = Document.newBuilder()
				.addPictures(Relationship.newBuilder().setKey(String.valueOf(lost)).setId("lost"))
				.addPictures(Relationship.newBuilder().setKey(String.valueOf(kept)).setId("kept"));

		// Source and target share one owner, so only the document changes, from 1 to 2.
		List<Relationship> copied = ResourceUtil.copyImages(owner, 2L, doc, owner, 1L).getPicturesList();

		// The relationship id is carried over to the copy, while the key is replaced by the new
		// image's id, parsed below as a Long.
		assertEquals(List.of("kept"), copied.stream().map(Relationship::getId).toList());
		// Reading through the stream API in document 2 shows the bytes were copied, not just the
		// row.
		assertEquals(4, ShowCommonAPI.getInstance().getImageNTAPI(owner.getResourceSpace()).getImageAsStream(owner, 2L, Long.parseLong(copied.get(0).getKey())).readAllBytes().length);
	}
}
