package com.adventnet.zoho.show.migration.publish;

/**
 * Bean "PublishDataMigrationAPI", handed out by MigrationAPILookUp; no caller uses a member of it yet.
 */
public interface PublishDataMigrationAPI {

}
