/*
 * Boots a paid team server once for the class, then runs two library flows on it. In the first, an
 * editor's theme taken from a deck made by importDeck enters the team's personal library as
 * pending and becomes approved when an admin updates its status. In the second, an admin's theme
 * and font in a new org library are deleted through LibraryUtil, and every row and stored file
 * found beforehand is checked gone. Both flows need the import job to finish before the library
 * calls use the deck's resource.
 */
package com.zoho.show.server.library.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.Starter;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.TestServer;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.library.enums.LibraryClient;
import com.zoho.show.server.library.enums.LibraryItemMailingEnum;
import com.zoho.show.server.library.enums.LibraryItemStatus;
import com.zoho.show.server.library.enums.LibraryMemberMailingEnum;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.enums.LibraryType;
import com.zoho.show.server.library.factory.LibraryFactory;
import com.zoho.show.server.library.factory.LibraryReadFactory;
import com.zoho.show.server.library.vo.librarymail.LibraryItemMail;
import com.zoho.show.server.library.util.LibraryUtil;
import com.zoho.show.server.library.vo.librarymail.LibraryMemberMail;
import com.zoho.show.server.util.ShowDocumentUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An editor adds the theme of an imported deck to the team's library; it waits for approval until an admin approves it. */
class LibraryItemsAPITest {

	@TempDir
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		// The team home is set up first, app.contextPath is set before Starter.start, and paid()
		// runs only once the server is up.
		TestServer.team(TestServer.home(home));
		System.setProperty("app.contextPath", new File("home").getAbsolutePath());
		Starter.start();
		TestServer.paid();
	}

	@Test
	void approvesAnEditorsTheme() throws Exception {
		// Signs in the admin the library calls act for. The personal library created next is then
		// found through team 5000's mapping.
		IAMUtil.signIn();
		LibraryFactory libraries = LibraryFactory.getInstance();
		libraries.getLibraryCreatorAPI().checkAndCreatePersonalLibrary(3);
		// The mapping from team 5000 is read under the public user's owner id, and its id becomes
		// sid, the key for every library API below.
		String sid = String.valueOf(LibraryReadFactory.getInstance().getShowLibraryMappingAPI(UserInfo.publicUserOwnerId).getShowLibraryZSOID("5000"));
		Long libraryId = (Long) libraries.getLibraryAPI(sid).getShowLibraryInfo(sid, LibraryType.PERSONAL_LIBRARY.getLibraryTypeInt()).get("LIBRARY_ID");
		// 1000002 becomes an editor, with an add-member mail, so markAsLibraryTheme below is
		// called with a member's role rather than an admin's.
		libraries.getLibraryUsersAPI(sid).addMemberToLibrary(sid, libraryId, "1000002", LibraryMemberRole.EDITOR.getMemberRole(),
				new LibraryMemberMail(LibraryMemberMailingEnum.ADD_LIBRARY_MEMBER.getLibraryMemberMailingInt(), 1000002L));

		Map<String, Object> row = importDeck();
		// the deck belongs to the owner the import job names (the team)
		UserInfo deckOwner = AuthSettings.getUserClass(4).getUserInfo((String) row.get("AUTHOR_NAME"));
		String srcRid = (String) row.get("RESOURCE_ID");

		// An editor marking a theme gives a PENDING item whose destResourceId is a new resource,
		// distinct from srcRid, which is looked up below under the library owner.
		HashMap added = libraries.getThemeLibraryAPI(sid).markAsLibraryTheme(sid, deckOwner, "Plan", libraryId, srcRid, "1000002", "a theme", LibraryMemberRole.EDITOR.getMemberRole());
		assertEquals(LibraryItemStatus.PENDING.name(), added.get("library_item_status"));

		String rid = (String) added.get("destResourceId");
		UserInfo libraryOwner = AuthSettings.getUserClass(7).getLibraryUserInfo(sid);
		// The document info is read as the library owner, whose user info comes from sid, and goes
		// to the status update both whole and as its docInfo entry.
		HashMap showDocumentInfo = ShowDocumentUtil.getShowDocumentInfoByType(libraryOwner, rid);
		LibraryItemMail mail = new LibraryItemMail(LibraryItemMailingEnum.LIBRARY_ITEM_APPROVED.getMailType(), 1000002L);
		LibraryItemsAPI items = libraries.getLibraryItemAPI(sid);
		// Moves the item from PENDING to APPROVED as admin 1000001 for editor 1000002, passing in
		// the current item row and an approved mail for 1000002.
		items.updateLibraryItemStatus(sid, libraryOwner, libraryId, LibraryItemStatus.PENDING.getLibraryItemStatusInt(), LibraryItemStatus.APPROVED.getLibraryItemStatusInt(),
				"1000001", "1000002", rid, LibraryReadFactory.getInstance().getLibraryItemsReadAPI(sid).getLibraryItem(sid, rid), mail, (HashMap) showDocumentInfo.get("docInfo"), showDocumentInfo);

		assertEquals(LibraryItemStatus.APPROVED.getLibraryItemStatusInt(), LibraryReadFactory.getInstance().getLibraryItemStatusAPI(sid).getLibraryItemStatus(sid, rid));
		// Approval must also record an approved version on the item.
		assertNotNull(LibraryReadFactory.getInstance().getLibraryItemsReadAPI(sid).getLibraryItem(sid, rid).get("APPROVED_VERSION_ID"));
	}

	/** A text deck imported for the team (referrer 4); its ImportQueue row once the job is done. */
	static Map<String, Object> importDeck() throws Exception {
		// The deck is a JSON text of one slide titled Plan with one point, imported as a .txt
		// under referrer 4 for the usual user 1000001.
		byte[] txt = "{\"slides\":[{\"slideTitle\":\"Plan\",\"slideContent\":[\"Point\"]}]}".getBytes(StandardCharsets.UTF_8);
		return TestServer.imported(AuthSettings.getUserClass(7).getUserInfo("1000001"), txt, "plan.txt", 4);
	}

	/** An admin's theme and font in an org library, deleted item by item (LibraryUtil.deleteLibraryItems, LibraryItemsAPI.deleteLibraryItem): their rows and files go. */
	@Test
	void deletesALibraryThemeAndFont() throws Exception {
		// A fixed sid for the org library created here, apart from the team-5000 mapping the other
		// test reads.
		String sid = "2000001";
		LibraryFactory libraries = LibraryFactory.getInstance();
		// Creates an org library for the WorkDrive client under sid 2000001 and returns its id.
		Long libraryId = libraries.getLibraryAPI(sid).createLibrary("client-org", Long.valueOf(sid), LibraryType.ORG_LIBRARY.getLibraryTypeInt(), LibraryClient.WORKDRIVE.getClientType());
		Map<String, Object> row = importDeck();
		UserInfo deckOwner = AuthSettings.getUserClass(4).getUserInfo((String) row.get("AUTHOR_NAME"));
		// The theme is marked with the ADMIN role, unlike the editor's theme in the test above.
		String themeRid = (String) libraries.getThemeLibraryAPI(sid).markAsLibraryTheme(sid, deckOwner, "Plan", libraryId, (String) row.get("RESOURCE_ID"), "1000001", "a theme", LibraryMemberRole.ADMIN.getMemberRole()).get("destResourceId");
		HashMap<String, UploadedFileItem> files = new HashMap<>();
		// The font file is read from the system DejaVu Sans path, so the test needs that font
		// installed there.
		files.put("DejaVuSans.ttf", new UploadedFileItem(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")));
		String fontRid = (String) libraries.getFontLibraryAPI(sid).markAsLibraryFont(sid, libraryId, "1000001", LibraryMemberRole.ADMIN.getMemberRole(), files, "DejaVu Sans", "sans").get("destResourceId");

		// Stored data is read as this sid's library owner under user class 14. Theme documents are
		// looked up in its resource space, while font rows are looked up under sid.
		UserInfo libraryOwner = AuthSettings.getUserClass(14).getLibraryUserInfo(sid);
		String space = libraryOwner.getResourceSpace();
		Long themeDocId = ShowCommonAPI.getInstance().getDocumentAPI(space).getDocumentId(space, themeRid);
		Long fontDocId = ShowCommonAPI.getInstance().getFontDocumentGetAPI(sid).getFontDocumentId(sid, fontRid);
		// FontFiles rows point at their font document through PARENT_ID, stored as a string, and
		// the one file's id locates its own store.
		Long fontFileId = (Long) QueryUtil.getValue("FontFiles", new Criteria(Column.getColumn("FontFiles", "PARENT_ID"), String.valueOf(fontDocId), 0), "FONT_FILE_ID", sid);
		// The stores are taken before deletion, so the same locations are read again afterwards:
		// non-null now, null once the items are gone.
		Store themeStore = StoreFactory.getInstance().getDocumentStore(libraryOwner, themeDocId);
		Store fontStore = StoreFactory.getInstance().getFontDocumentStore(libraryOwner, fontDocId);
		Store fontFileStore = StoreFactory.getInstance().getFontFilesStore(libraryOwner, fontDocId, fontFileId);
		assertNotNull(themeStore.read(themeDocId, "document", "dat", String.valueOf(themeDocId)));
		assertNotNull(fontStore.read(fontDocId, "dat", String.valueOf(fontDocId)));
		assertNotNull(fontFileStore.read(fontFileId, "ttf", String.valueOf(fontDocId)));

		// Two items are deleted, the theme and the font, so DELETED_COUNT is 2.
		assertEquals(2, LibraryUtil.deleteLibraryItems(libraryOwner, sid, libraryId).getInt("DELETED_COUNT"));
		assertEquals(0, QueryUtil.getCount("LibraryItems", new Criteria(Column.getColumn("LibraryItems", "LIBRARY_ID"), libraryId, 0), sid));
		// Each check from here on repeats a lookup made above, now expecting null or zero rows.
		assertNull(ShowCommonAPI.getInstance().getDocumentAPI(space).getMetaDataInfo(space, themeDocId, null));
		assertNull(ShowCommonAPI.getInstance().getFontDocumentGetAPI(sid).getFontDocumentInfo(sid, fontRid));
		assertEquals(0, QueryUtil.getCount("FontFiles", new Criteria(Column.getColumn("FontFiles", "PARENT_ID"), String.valueOf(fontDocId), 0), sid));
		assertNull(themeStore.read(themeDocId, "document", "dat", String.valueOf(themeDocId)));
		assertNull(fontStore.read(fontDocId, "dat", String.valueOf(fontDocId)));
		assertNull(fontFileStore.read(fontFileId, "ttf", String.valueOf(fontDocId)));
	}
}
