/*
 * Contract with one method that deletes a resource, given its ids, type, name and expiry time.
 */
package com.zoho.show.server.db.api;

public interface DeleteResourceAPI {
  
  void deleteResource(String resourceId, String resourceType, String resourceName, String documentId, Long resourceExpiryTime) throws Exception;
  
}
