/*
 * Starts the container through Starter.contextInitialized, the web server's entry point, with a
 * ServletContext that answers every call with null. The tests then check the storage, file
 * systems, user classes, view factory, constants, scheduler jobs and public-user setting that the
 * start-up leaves behind. The shipped home is used directly and the database is in memory.
 * java.io.tmpdir is redirected to a test folder for the run and restored afterwards.
 */
package com.adventnet.zoho.show.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.mfw.Starter;
import com.adventnet.zoho.show.server.db.api.user.ShowUserAPI;
import com.adventnet.zoho.show.server.teams.TeamDriveConstants;
import com.zoho.components.server.view.ViewBuilder;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.scheduler.RepetitionManager;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.OnlineConverterStorage;
import com.zoho.show.server.auth.internal.ShowUserUtils;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.showlibrary.ShowLibraryFSApiImpl;
import com.zoho.show.server.fs.zfs.ZFSApiImpl;
import com.zoho.show.server.storage.StorageConstants;
import com.zoho.show.server.view.PreviewViewFactoryImpl;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The web server's start-up (the container's listener, as web.xml registers it) prepares the server. */
class ServerStartupTest {

	@TempDir
	static Path tmp;

	private static String tmpdir;

	@BeforeAll
	static void start() {
		// Points at the shipped home itself, not a copy, since nothing here writes to its conf
		// files.
		System.setProperty("server.home", new File("home/server").getAbsolutePath());
		System.setProperty("db.inmemory", "true");
		// the start-up clears <java.io.tmpdir>/show
		tmpdir = System.getProperty("java.io.tmpdir");
		// The original value is saved first so stop() can put it back; the start-up's clearing of
		// the show folder then only touches the test folder.
		System.setProperty("java.io.tmpdir", tmp.toString());
		// Every ServletContext method returns null, so the listener sees no init parameters or
		// attributes.
		ServletContext context = (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
				new Class<?>[] { ServletContext.class }, (proxy, method, args) -> null);
		new Starter().contextInitialized(new ServletContextEvent(context));
	}

	@AfterAll
	static void stop() {
		// The container is stopped before tmpdir is restored, so anything it does with temporary
		// files on the way down still uses the test folder.
		Starter.stop();
		System.setProperty("java.io.tmpdir", tmpdir);
	}

	@Test
	void storageFileSystemsAndUserClassesAreLoaded() throws Exception {
		assertInstanceOf(OnlineConverterStorage.class, ConverterStorageFactory.getInstance().getShowConverterStorage(StorageConstants.storageType));
		// File-system ids 1 and 14 map to the ZFS and library implementations once start-up has
		// registered them.
		assertInstanceOf(ZFSApiImpl.class, FSFactory.getInstance().getFileSystem(1));
		assertInstanceOf(ShowLibraryFSApiImpl.class, FSFactory.getInstance().getFileSystem(14));
		assertInstanceOf(ShowUserUtils.class, AuthSettings.getUserClass(1));
		assertInstanceOf(PreviewViewFactoryImpl.class, ViewBuilder.getViewFactory());
	}

	@Test
	void startupListenerRanTheInitMethods() {
		// The pptx content type is among the conversion types only after the start-up has filled
		// that list.
		assertTrue(ConversionConstants.convContentTypes.contains("application/vnd.openxmlformats-officedocument.presentationml.presentation"));
		assertTrue(TeamDriveConstants.permissionMap.size() > 0);
		// The pool name comes from configuration; a periodic CopyDocImageScheduler job in that
		// pool shows the scheduler was set up.
		assertNotNull(RepetitionManager.getInstance(ConfigurationUtil.getProperty("Scheduler_AsyncTask_Thpool")).getPeriodic("CopyDocImageScheduler"));
	}

	@Test
	void publicUserHoldsTheStaticVersion() throws Exception {
		String publicUser = ConfigurationUtil.getProperty("ZPublic_User");
		// The setting is stored as the string "1" under the public user's own space.
		assertEquals("1", ShowUserAPI.getInstance().getSettingsAPI(publicUser).getSetting(publicUser, "SHOW_STATIC_VERSION"));
	}
}
