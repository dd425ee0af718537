/*
 * Adds a slide-document row beside a presentation row in a library user's space, and two
 * presentation rows in an ordinary user's space. It checks that ShowDocumentUtil types each id
 * correctly for its user and that the ids do not collide. A picture row is then copied into the
 * slide document and given PNG bytes. The picture is fetched through PreviewImageAction with the
 * slide document id in p_id, and the served body and content type must match what was written. All
 * rows are added directly through persistence.
 */
package com.zoho.show.webclient.action;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.TestServer;
import com.zoho.show.server.db.api.ImageAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.enums.ShowDocumentType;
import com.zoho.show.server.util.ShowDocumentUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A picture of a library slide document, asked with the slide document's id, is served by the action; the slide document, in a space that holds a presentation, is typed as one, and its id is no presentation's of another space. */
class PreviewImageActionTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start(home);
	}

	@Test
	void servesAPictureOfASlideDocument() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(14).getLibraryUserInfo("2000001");
		String space = owner.getResourceSpace();
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(space);
		// a presentation in the same space, whose id the slide document must not share
		Row doc = new Row("Documents");
		doc.set("RESOURCE_ID", "doc-rid");
		doc.set("DOCUMENT_TYPE", ShowDocumentType.PRESENTATION.getResourceType());
		Row slideDoc = new Row("SlideDocuments");
		slideDoc.set("RESOURCE_ID", "slide-rid");
		slideDoc.set("SLIDE_DOCUMENT_NAME", "Slide");
		slideDoc.set("AUTHOR_NAME", space);
		// Both rows go into one data object and one add. The add fills in the generated ids on the
		// rows, which is why slideDocId is read afterwards.
		DataObject data = persistence.constructDataObject();
		data.addRow(doc);
		data.addRow(slideDoc);
		persistence.add(data);
		Long slideDocId = (Long) slideDoc.get("SLIDE_DOCUMENT_ID");
		// two presentations in a second space, the user's, typed first: ids are unique across spaces
		UserInfo user = AuthSettings.getUserClass(1).getUserInfo("1000001");
		Persistence userPersistence = GraphicsPersistence.getInstance().getPersistence(user.getResourceSpace());
		DataObject userData = userPersistence.constructDataObject();
		for (String rid : new String[] {"user-rid1", "user-rid2"}) {
			Row userDoc = new Row("Documents");
			userDoc.set("RESOURCE_ID", rid);
			userDoc.set("DOCUMENT_TYPE", ShowDocumentType.PRESENTATION.getResourceType());
			userData.addRow(userDoc);
		}
		userPersistence.add(userData);
		for (Iterator<Row> rows = userData.getRows("Documents"); rows.hasNext();) {
			Long userDocId = (Long) rows.next().get("DOCUMENT_ID");
			// Each of the user's presentation ids must differ from the slide document id and be
			// typed as a presentation for that user.
			assertNotEquals(slideDocId, userDocId);
			assertEquals(ShowDocumentType.PRESENTATION.getResourceType(), ShowDocumentUtil.getShowDocumentType(user, userDocId));
		}
		// The same lookup for the library owner yields the slide-document type, even though a
		// presentation row shares its space.
		assertEquals(ShowDocumentType.SLIDE_DOCUMENT.getResourceType(), ShowDocumentUtil.getShowDocumentType(owner, slideDocId));

		// a picture copied into the slide document, as a library slide takes the pictures of its deck
		ImageAPI imageAPI = ShowCommonAPI.getInstance().getImageAPI(space);
		Long imageId = (Long) imageAPI.addImageToDB(owner, null, "pic.png", 1, "png", System.currentTimeMillis()).get("IMAGE_ID");
		// The source row belongs to no document. The copy is the row under slideDocId that the
		// request names.
		Long slideImageId = (Long) imageAPI.copyImageWithSameUniqueIdAndBlockId(owner, imageId, owner, slideDocId).get("IMAGE_ID");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		// Bytes are written only for the copy, so the served body can only come from the slide
		// document's picture.
		imageAPI.writeImage(owner, slideDocId, slideImageId, new ByteArrayInputStream(png.toByteArray()));

		// what the preview filter leaves on the request: the owner and the document id
		Map<String, String> params = Map.of("a_t", "IMAGE_VIEW", "id", String.valueOf(slideImageId));
		// a_t selects the image view and id names the copied image. p_id carries the slide
		// document's id, not a presentation's.
		Map<String, Object> attributes = new HashMap<>(Map.of("OWNER", owner, "p_id", slideDocId));
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		Map<String, String> headers = new HashMap<>();
		PreviewImageAction action = new PreviewImageAction();
		action.withServletRequest(TestServer.request("/show/previewimage.do", params, attributes));
		action.withServletResponse(TestServer.response(body, headers));
		action.execute();

		// Byte equality with the written PNG shows the stored file was served unchanged.
		assertArrayEquals(png.toByteArray(), body.toByteArray());
		assertEquals("image/png", headers.get("Content-Type"));
	}
}
