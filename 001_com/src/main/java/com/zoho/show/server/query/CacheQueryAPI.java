/*
 * Runs a select query on the persistence that GraphicsPersistence returns for the given
 * persistence name and database space, after logging both. QueryProxy calls it first and checks
 * its result with DBCacheValidation.
 */
package com.zoho.show.server.query;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.zoho.graphics.common.db.api.GraphicsPersistence;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CacheQueryAPI implements QueryAPI {

    private static Logger logger = Logger.getLogger(CacheQueryAPI.class.getName());

    @Override
    public DataObject getDataObject(String dbSpace, SelectQuery query, String persistenceName) throws Exception {
        logger.log(Level.INFO, "DbSpace : {0} Query : {1}", new String[]{dbSpace, String.valueOf(query)});
        // Unlike DBQueryAPI, the lookup here is keyed by persistenceName as well as by dbSpace.
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(persistenceName, dbSpace);
        DataObject dataObject = persistence.get(query);
        return dataObject;

    }
}
