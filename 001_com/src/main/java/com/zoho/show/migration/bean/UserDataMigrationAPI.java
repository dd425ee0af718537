/*
 * Declares the user data migration contract: adding users' data, listing old zuids for a zsoid by
 * status, mapping old zuids to new ones, and starting the run. The status constants are Strings,
 * matching the String migrationStatus parameter, while the id-type constants are Integers.
 */
package com.zoho.show.migration.bean;

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public interface UserDataMigrationAPI {

    /**
     * Status values "0" to "3" use the same numbering as the int status codes in
     * RestoreExceptionLogAPI, but they are strings here.
     */
    public static final String USERDATA_MIGRATION_NOTSTARTED = "0";
    public static final String USERDATA_MIGRATION_STARTED = "1";
    public static final String USERDATA_MIGRATION_SUCCESS = "2";
    public static final String USERDATA_MIGRATION_FAILED = "3";
    
    /**
     * These are boxed Integer objects rather than int constants, with values 0 to 2.
     */
    public static final Integer USERDATA_MIGRATION_ZUID_TYPE = 0;
    public static final Integer USERDATA_MIGRATION_ZSOID_TYPE = 1;
    public static final Integer USERDATA_MIGRATION_ZOID_TYPE = 2;

    public void addAllUsersData(String newzuid2, JSONObject allUsersData, int limit) throws Exception;

    /**
     * Get List of OldZuids
     */
    public List<String> getListOfOldZuids(String zsoid, int limit, String migrationStatus) throws Exception;

    /**
     * Update the Migration status to User Data Migration Table
     */
    public void updateMigrationStatus(String oldzuid, String newzuid2, String zsoid)throws Exception;

    /**
     * Get NewZuid from User Data Migration Table
     */
    public String getNewZuid(String oldzuid, String zsoid) throws Exception;

    /**
     * Starts the user data migration
     */
    public boolean runMigration()throws Exception;

    /**
     * Returns a wildcard Collection, so callers must cast its elements to use them.
     */
    public Collection<?> getZsoidMapping(int limit) throws Exception;

}
