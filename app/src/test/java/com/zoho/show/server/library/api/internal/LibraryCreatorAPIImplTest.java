package com.zoho.show.server.library.api.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.mfw.Starter;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.library.api.LibraryUsersAPI;
import com.zoho.show.server.library.enums.LibraryMemberMailingEnum;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.enums.LibraryType;
import com.zoho.show.server.library.factory.LibraryFactory;
import com.zoho.show.server.library.factory.LibraryReadFactory;
import com.zoho.show.server.library.vo.librarymail.LibraryMemberMail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The signed-in admin of a team creates the team's personal library and adds an editor to it. */
class LibraryCreatorAPIImplTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		Path server = home.resolve("server");
		FileUtils.copyDirectory(new File("home/server"), server.toFile());
		append(server.resolve("conf/zfs.properties"), "team.5000.name=Design", "team.5000.admins=1000001", "team.5000.members=1000002");
		append(server.resolve("conf/account.properties"), "user.1000002.loginname=editor", "user.1000002.email=editor@localhost", "user.1000002.displayname=Editor", "user.1000002.zoid=-1", "user.1000002.status=1");
		append(server.resolve("conf/configuration.properties"), "EnablePersonalLibrary=true");
		System.setProperty("server.home", server.toString());
		System.setProperty("db.inmemory", "true");
		System.setProperty("app.contextPath", home.toString());
		Starter.start();
	}

	private static void append(Path file, String... lines) throws Exception {
		Files.write(file, List.of(lines), StandardCharsets.UTF_8, StandardOpenOption.APPEND);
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
