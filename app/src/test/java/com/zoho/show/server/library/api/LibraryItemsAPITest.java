package com.zoho.show.server.library.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.adventnet.mfw.Starter;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.TestServer;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.ImportAPI;
import com.zoho.show.server.library.enums.LibraryItemMailingEnum;
import com.zoho.show.server.library.enums.LibraryItemStatus;
import com.zoho.show.server.library.enums.LibraryMemberMailingEnum;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.enums.LibraryType;
import com.zoho.show.server.library.factory.LibraryFactory;
import com.zoho.show.server.library.factory.LibraryReadFactory;
import com.zoho.show.server.library.vo.librarymail.LibraryItemMail;
import com.zoho.show.server.library.vo.librarymail.LibraryMemberMail;
import com.zoho.show.server.util.ShowDocumentUtil;

import java.io.ByteArrayInputStream;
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
		TestServer.team(TestServer.home(home));
		System.setProperty("app.contextPath", new File("home").getAbsolutePath());
		Starter.start();
	}

	@Test
	void approvesAnEditorsTheme() throws Exception {
		LibraryFactory libraries = LibraryFactory.getInstance();
		libraries.getLibraryCreatorAPI().checkAndCreatePersonalLibrary(3);
		String sid = String.valueOf(LibraryReadFactory.getInstance().getShowLibraryMappingAPI(UserInfo.publicUserOwnerId).getShowLibraryZSOID("5000"));
		Long libraryId = (Long) libraries.getLibraryAPI(sid).getShowLibraryInfo(sid, LibraryType.PERSONAL_LIBRARY.getLibraryTypeInt()).get("LIBRARY_ID");
		libraries.getLibraryUsersAPI(sid).addMemberToLibrary(sid, libraryId, "1000002", LibraryMemberRole.EDITOR.getMemberRole(),
				new LibraryMemberMail(LibraryMemberMailingEnum.ADD_LIBRARY_MEMBER.getLibraryMemberMailingInt(), 1000002L));

		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		ImportAPI importAPI = ShowCommonAPI.getInstance().getImportAPI(owner.getResourceSpace());
		byte[] txt = "{\"slides\":[{\"slideTitle\":\"Plan\",\"slideContent\":[\"Point\"]}]}".getBytes(StandardCharsets.UTF_8);
		Long importId = (Long) importAPI.importPresentation(owner, new ByteArrayInputStream(txt), "plan.txt", txt.length, 4, null, null, null, null, (long) txt.length, null, false).get("importid");
		Map<String, Object> row = importAPI.getImportDocumentInfo(owner, importId);
		for (int i = 0; i < 120 && (Integer) row.get("STATUS") != 2 && (Integer) row.get("STATUS") != 3; i++) {
			Thread.sleep(500);
			row = importAPI.getImportDocumentInfo(owner, importId);
		}
		// the deck belongs to the owner the import job names (the team)
		UserInfo deckOwner = AuthSettings.getUserClass(4).getUserInfo((String) row.get("AUTHOR_NAME"));
		String srcRid = (String) row.get("RESOURCE_ID");

		HashMap added = libraries.getThemeLibraryAPI(sid).markAsLibraryTheme(sid, deckOwner, "Plan", libraryId, srcRid, "1000002", "a theme", LibraryMemberRole.EDITOR.getMemberRole());
		assertEquals(LibraryItemStatus.PENDING.name(), added.get("library_item_status"));

		String rid = (String) added.get("destResourceId");
		UserInfo libraryOwner = AuthSettings.getUserClass(7).getLibraryUserInfo(sid);
		HashMap showDocumentInfo = ShowDocumentUtil.getShowDocumentInfoByType(libraryOwner, rid);
		LibraryItemMail mail = new LibraryItemMail(LibraryItemMailingEnum.LIBRARY_ITEM_APPROVED.getMailType(), 1000002L);
		LibraryItemsAPI items = libraries.getLibraryItemAPI(sid);
		items.updateLibraryItemStatus(sid, libraryOwner, libraryId, LibraryItemStatus.PENDING.getLibraryItemStatusInt(), LibraryItemStatus.APPROVED.getLibraryItemStatusInt(),
				"1000001", "1000002", rid, LibraryReadFactory.getInstance().getLibraryItemsReadAPI(sid).getLibraryItem(sid, rid), mail, (HashMap) showDocumentInfo.get("docInfo"), showDocumentInfo);

		assertEquals(LibraryItemStatus.APPROVED.getLibraryItemStatusInt(), LibraryReadFactory.getInstance().getLibraryItemStatusAPI(sid).getLibraryItemStatus(sid, rid));
		assertNotNull(LibraryReadFactory.getInstance().getLibraryItemsReadAPI(sid).getLibraryItem(sid, rid).get("APPROVED_VERSION_ID"));
	}
}
