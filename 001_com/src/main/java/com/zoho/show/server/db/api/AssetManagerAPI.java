/*
 * Contract that maps asset unique ids to resource ids (rid) in both directions. It also adds,
 * updates and lists these mappings.
 */
package com.zoho.show.server.db.api;

import java.util.List;
import java.util.Map;

public interface AssetManagerAPI {

  public String getAssetUniqueIdForRid(String rid) throws Exception;

  public String getRidForUniqueId(String assetUniqueId) throws Exception;

  /**
   * Unlike the other methods here, this one declares no checked exception and reports its outcome
   * as a boolean.
   */
  public boolean updateAssetUniqueId(String rid, String newAssetUniqueId);

  public String addUniqueIdRidMapping(String assetUniqueId, Long documentId, String assetRid, boolean removeReference) throws Exception;

  public Map<Object, Object> getMapOfAssetUniqueId(String[] imageReferences) throws Exception;

  public List<String> getAssetUniqueIdList() throws Exception;

}
