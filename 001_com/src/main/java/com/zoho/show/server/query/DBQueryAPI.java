/*
 * Runs a select query on the persistence that GraphicsPersistence returns for the database space,
 * after logging the space and the query. QueryProxy uses it as the fallback and whenever caching
 * is off.
 */
package com.zoho.show.server.query;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.zoho.graphics.common.db.api.GraphicsPersistence;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DBQueryAPI implements QueryAPI {

    private static Logger logger = Logger.getLogger(DBQueryAPI.class.getName());

    @Override
    public DataObject getDataObject(String dbSpace, SelectQuery query, String persistenceName) throws Exception
    {
        logger.log(Level.INFO, "DbSpace : {0} Query : {1}", new String[]{dbSpace, String.valueOf(query)});
        // Only dbSpace selects the persistence here.
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpace);
        DataObject data = persistence.get(query);
        return data;
    }

}
