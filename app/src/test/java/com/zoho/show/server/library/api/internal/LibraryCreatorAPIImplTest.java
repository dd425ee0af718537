package com.zoho.show.server.library.api.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.mfw.Starter;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.TestServer;
import com.zoho.show.server.library.api.LibraryUsersAPI;
import com.zoho.show.server.library.enums.LibraryMemberMailingEnum;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.enums.LibraryType;
import com.zoho.show.server.library.factory.LibraryFactory;
import com.zoho.show.server.library.factory.LibraryReadFactory;
import com.zoho.show.server.library.vo.librarymail.LibraryMemberMail;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The signed-in admin of a team creates the team's personal library and adds an editor to it. */
class LibraryCreatorAPIImplTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		TestServer.team(TestServer.home(home));
		Starter.start();
	}

	@Test
	void createsALibraryAndAddsAMember() throws Exception {
		Map created = LibraryFactory.getInstance().getLibraryCreatorAPI().checkAndCreatePersonalLibrary(3);
		assertEquals(Boolean.TRUE, created.get("isSuperAdmin"));

		String sid = String.valueOf(LibraryReadFactory.getInstance().getShowLibraryMappingAPI(UserInfo.publicUserOwnerId).getShowLibraryZSOID("5000"));
		Map library = LibraryFactory.getInstance().getLibraryAPI(sid).getShowLibraryInfo(sid, LibraryType.PERSONAL_LIBRARY.getLibraryTypeInt());
		Long libraryId = (Long) library.get("LIBRARY_ID");
		LibraryUsersAPI users = LibraryFactory.getInstance().getLibraryUsersAPI(sid);
		assertTrue(users.isLibrarySuperAdmin(sid, libraryId, "1000001"));

		LibraryMemberMail mail = new LibraryMemberMail(LibraryMemberMailingEnum.ADD_LIBRARY_MEMBER.getLibraryMemberMailingInt(), 1000002L);
		users.addMemberToLibrary(sid, libraryId, "1000002", LibraryMemberRole.EDITOR.getMemberRole(), mail);
		assertTrue(users.isLibraryEditor(sid, libraryId, "1000002"));
		assertEquals(List.of("1000002"), List.copyOf(users.getAllLibraryEditors(sid, libraryId)));
	}
}
