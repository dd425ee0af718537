/*
 * Fetches a DataObject for a select query; CacheQueryAPI and DBQueryAPI implement it.
 */
package com.zoho.show.server.query;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;

public interface QueryAPI {

    public DataObject getDataObject(String dbSpace, SelectQuery query, String persistenceName) throws Exception;
}
