/*
 * Declares storing, reading and deleting migration keys for a resource. The store call takes the
 * resource type as an int, while lookup and delete take it as a String.
 */
package com.zoho.show.migration.bean;

public interface ResourceMigrationAPI {

    public void storeMigrationKeys(String appResourceId, String groupResourceId, String rsrctimestamp, int resourceType) throws Exception;

    public String getMigratedKey (String resourceId, String resourceType) throws Exception;

    public void deleteMigrationKeys(String resourceId, String resourceType);

}
