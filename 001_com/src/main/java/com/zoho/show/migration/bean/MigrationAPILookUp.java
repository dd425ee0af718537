/*
 * Returns migration API implementations by looking up a named bean in the given database space
 * through BeanUtil and casting it to the matching interface. One shared instance is created on the
 * first getInstance call, and the lookups keep no state of their own.
 */
package com.zoho.show.migration.bean;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.show.migration.publish.PublishDataMigrationAPI;

public class MigrationAPILookUp {

	private static MigrationAPILookUp migrationAPILookUp = null;
	public static MigrationAPILookUp getInstance() {
		if (migrationAPILookUp == null) {
			migrationAPILookUp = new MigrationAPILookUp();
		}
		return migrationAPILookUp;
	}
	
	/**
	 * If the bean under this name has another type, the cast throws ClassCastException.
	 */
	public ResourceMigrationAPI getResourceMigrationAPI(String dbSpace) throws Exception {
		return (ResourceMigrationAPI) BeanUtil.lookup("ResourceMigrationAPI", dbSpace);
	}

	public UserDataMigrationAPI getUserDataMigrationAPI(String dbSpace) throws Exception {
		return (UserDataMigrationAPI) BeanUtil.lookup("UserDataMigrationAPI", dbSpace);
	}
	
	public PublishDataMigrationAPI getPublishDataMigrationAPI(String dbSpace) throws Exception {
		return (PublishDataMigrationAPI) BeanUtil.lookup("PublishDataMigrationAPI", dbSpace);
	}
	
}
