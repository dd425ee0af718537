/*
 * Checks, against a server built under one shared temporary home, that library creation depends on
 * the team's plan and that library membership changes are enforced and mailed. Each test signs in
 * first, and the paid tests switch the plan before calling the creator API. The library id for
 * team "5000" is read back through the mapping API, and the library row then gives the id that the
 * users API needs. Mails land as files in the home's outbox. Every test reads and writes that same
 * home, so what one test sends can be seen by the others.
 */
package com.zoho.show.server.library.api.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.iam.IAMUtil;
import com.adventnet.mfw.Starter;
import com.adventnet.zoho.show.server.teams.TeamDriveUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.TestServer;
import com.zoho.show.server.library.api.LibraryUsersAPI;
import com.zoho.show.server.library.enums.LibraryClient;
import com.zoho.show.server.library.enums.LibraryMemberMailingEnum;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.enums.LibraryType;
import com.zoho.show.server.library.factory.LibraryFactory;
import com.zoho.show.server.library.exception.LibraryAuthException;
import com.zoho.show.server.library.factory.LibraryReadFactory;
import com.zoho.show.server.library.vo.librarymail.LibraryMemberMail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The signed-in admin of an unpaid team (the team drive's free plan, on the local stand-in server)
 * gets no org library. Once the team's plan is paid and active, he creates the team's personal
 * library and adds an editor to it; he creates the team's org library (its org from the team
 * drive's REST API), where a member of the team's org is added and removed, each with a mail.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LibraryCreatorAPIImplTest {

	/**
	 * Static, so every test in the class shares one home and so sees the mails and rows that
	 * earlier tests left there.
	 */
	@TempDir
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		TestServer.team(TestServer.home(home));
		// the mails' texts: <app.contextPath>/../ROOT
		System.setProperty("app.contextPath", new File("home").getAbsolutePath());
		// The property is set before the server is started.
		Starter.start();
	}

	/**
	 * Order 1 runs this test before the unordered ones, while the outbox is still empty; the other
	 * two tests send mails.
	 */
	@Test
	@Order(1)
	void refusesTheOrgLibraryOfAnUnpaidTeam() throws Exception {
		IAMUtil.signIn();
		int workdrive = LibraryClient.WORKDRIVE.getClientType();
		// An unpaid team gets an empty map back, not an error.
		assertEquals(Map.of(), LibraryFactory.getInstance().getLibraryCreatorAPI().checkAndCreateOrgLibrary(workdrive));
		// Team "5000" has no library id mapped to it yet.
		assertNull(LibraryReadFactory.getInstance().getShowLibraryMappingAPI(UserInfo.publicUserOwnerId).getShowLibraryZSOID("5000"));
		assertFalse(LibraryFactory.getInstance().getLibraryClientAPI(workdrive).isValidClientZSOID("5000"));
		// No mail was written, because the outbox folder was never created.
		assertFalse(home.resolve("server/mail/outbox").toFile().exists());
	}

	@Test
	void createsALibraryAndAddsAMember() throws Exception {
		IAMUtil.signIn();
		TestServer.paid();
		// Exactly one license comes back, and it is paid.
		assertEquals(List.of("5000 TEAM true"), TeamDriveUtil.getWDLicenseInfoForCurrentUser().stream().map(l -> l.getTeamUID() + " " + l.getSubscriptionType() + " " + l.isPaidLicense()).toList());
		Map created = LibraryFactory.getInstance().getLibraryCreatorAPI().checkAndCreatePersonalLibrary(3);
		// The creator of the library is reported as its super admin.
		assertEquals(Boolean.TRUE, created.get("isSuperAdmin"));

		String sid = String.valueOf(LibraryReadFactory.getInstance().getShowLibraryMappingAPI(UserInfo.publicUserOwnerId).getShowLibraryZSOID("5000"));
		Map library = LibraryFactory.getInstance().getLibraryAPI(sid).getShowLibraryInfo(sid, LibraryType.PERSONAL_LIBRARY.getLibraryTypeInt());
		Long libraryId = (Long) library.get("LIBRARY_ID");
		LibraryUsersAPI users = LibraryFactory.getInstance().getLibraryUsersAPI(sid);
		assertTrue(users.isLibrarySuperAdmin(sid, libraryId, "1000001"));
		// the owner is a member of his library
		assertTrue(users.isLibraryMember(sid, libraryId, "1000001"));

		LibraryMemberMail mail = new LibraryMemberMail(LibraryMemberMailingEnum.ADD_LIBRARY_MEMBER.getLibraryMemberMailingInt(), 1000002L);
		users.addMemberToLibrary(sid, libraryId, "1000002", LibraryMemberRole.EDITOR.getMemberRole(), mail);
		assertTrue(users.isLibraryEditor(sid, libraryId, "1000002"));
		// The owner is a super admin, not an editor, so the only editor listed is 1000002;
		// List.copyOf turns the returned collection into a list so that it can be compared.
		assertEquals(List.of("1000002"), List.copyOf(users.getAllLibraryEditors(sid, libraryId)));
	}

	@Test
	void createsAnOrgLibraryWhoseOrgMemberIsAddedAndRemoved() throws Exception {
		IAMUtil.signIn();
		TestServer.paid();
		int workdrive = LibraryClient.WORKDRIVE.getClientType();
		Map created = LibraryFactory.getInstance().getLibraryCreatorAPI().checkAndCreateOrgLibrary(workdrive);
		// The status sits in a nested result map, not at the top level.
		assertEquals("SUCCESS", ((Map) created.get("LIBRARY_CREATION_RESULT")).get("STATUS"));

		String sid = String.valueOf(LibraryReadFactory.getInstance().getShowLibraryMappingAPI(UserInfo.publicUserOwnerId).getShowLibraryZSOID("5000"));
		Long libraryId = (Long) LibraryFactory.getInstance().getLibraryAPI(sid).getShowLibraryInfo(sid, LibraryType.ORG_LIBRARY.getLibraryTypeInt()).get("LIBRARY_ID");
		LibraryUsersAPI users = LibraryFactory.getInstance().getLibraryUsersAPI(sid);
		assertTrue(users.isLibrarySuperAdmin(sid, libraryId, "1000001"));

		int editor = LibraryMemberRole.EDITOR.getMemberRole();
		// This overload also takes the client type and the team's ids, which the membership check
		// runs against; 1000002 passes that check.
		users.addMemberToLibrary(sid, libraryId, "1000002", editor, mail(LibraryMemberMailingEnum.ADD_LIBRARY_MEMBER, libraryId), workdrive, "5000", "5000");
		assertTrue(users.isLibraryEditor(sid, libraryId, "1000002"));
		// 1000003 is no member of the team's org
		assertThrows(LibraryAuthException.class, () -> users.addMemberToLibrary(sid, libraryId, "1000003", editor, mail(LibraryMemberMailingEnum.ADD_LIBRARY_MEMBER, libraryId), workdrive, "5000", "5000"));
		// Removal reports true once the member is gone.
		assertTrue(users.removeMemberFromLibrary(sid, libraryId, "1000002", mail(LibraryMemberMailingEnum.REMOVE_LIBRARY_MEMBER, libraryId), workdrive, "5000", "5000"));
		assertFalse(users.isLibraryEditor(sid, libraryId, "1000002"));

		// the added and the removed member's mails link to the library on this machine
		List<String> mails = new ArrayList<>();
		// Each file in the outbox is one mail.
		for (File eml : home.resolve("server/mail/outbox").toFile().listFiles()) {
			// The header is split from the body at the first blank line; the limit of 2 keeps any
			// later blank lines inside the body.
			String[] mail = Files.readString(eml.toPath(), StandardCharsets.UTF_8).split("\r\n\r\n", 2);
			// The body is read as MIME base64, so a body in any other encoding would fail to
			// decode here.
			String body = new String(Base64.getMimeDecoder().decode(mail[1]), StandardCharsets.UTF_8);
			// The personal library test also mails editor@localhost, but its link carries another
			// type and id, so the ls_id filter leaves it out. For example, a library id of 7 needs
			// "ls_id=" followed by the org type's number, then "_7".
			if (mail[0].contains("To: editor@localhost") && body.contains("https://localhost:8080/home?ls_id=" + LibraryType.ORG_LIBRARY.getLibraryTypeInt() + "_" + libraryId)) {
				mails.add(mail[0]);
			}
		}
		// The add and the remove make two; the refused add of 1000003 makes none. On failure the
		// message shows the matching headers.
		assertEquals(2, mails.size(), String.valueOf(mails));
	}

	/**
	 * Builds a mail to 1000002 as an org library editor, filling in the library's id, name, type
	 * and role.
	 */
	private static LibraryMemberMail mail(LibraryMemberMailingEnum kind, Long libraryId) {
		LibraryMemberMail mail = new LibraryMemberMail(kind.getLibraryMemberMailingInt(), 1000002L);
		mail.setLibraryId(libraryId);
		mail.setLibraryName("Design");
		mail.setLibraryType(LibraryType.ORG_LIBRARY.getLibraryTypeInt());
		mail.setCurrentRole(LibraryMemberRole.EDITOR.getMemberRole());
		return mail;
	}
}
