/*
 * Handles each call made on a QueryFactory proxy by forwarding it through reflection. When
 * CacheUtil enables caching for the table, the call goes to a new CacheQueryAPI, and its result is
 * kept only if DBCacheValidation accepts it; otherwise the call falls back to a new DBQueryAPI.
 */
package com.zoho.show.server.query;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.zoho.graphics.common.cache.api.SASCacheAPI;
import com.zoho.graphics.common.lookup.CommonAPILookUp;
import com.zoho.show.cache.util.DBCacheValidation;
import com.zoho.show.server.util.CacheUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QueryProxy implements InvocationHandler {

    private static Logger logger = Logger.getLogger(QueryProxy.class.getName());
    String dbSpace;
    String table;
    SelectQuery query;
    String persistenceName;

    QueryProxy(String dbSpace, String table, SelectQuery query, String persistenceName)
    {
        this.dbSpace = dbSpace;
        this.table = table;
        this.query = query;
        this.persistenceName = persistenceName;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        if(CacheUtil.cacheEnabled(this.table))
        {
            // The call's own arguments go to the target, so the query passed to getDataObject is
            // what runs, while the fields only choose the path, feed the log and key the cache
            // write. Exceptions from the target reach the caller wrapped in
            // InvocationTargetException.
            DataObject cacheDataObject = (DataObject) method.invoke(new CacheQueryAPI(), args);
            if (!DBCacheValidation.isValid(table, cacheDataObject))
            {
                logger.log(Level.INFO, "INVALID_CACHE_DATA. DBSpace : {0}, Query : {1}", new Object[]{this.dbSpace, this.query});
                DataObject dataObject = (DataObject) method.invoke(new DBQueryAPI(), args);
                CommonAPILookUp commonAPILookUp = CommonAPILookUp.getInstance();
                SASCacheAPI sasCacheAPI = commonAPILookUp.getSASCacheAPI(this.dbSpace);
                // Refreshes the cache under this handler's persistenceName and query, through the
                // SASCacheAPI looked up for dbSpace, before the database result is returned.
                sasCacheAPI.put(this.persistenceName, this.query, dataObject);
                return dataObject;
            }
            else
            {
                return cacheDataObject;
            }
        }
        else
        {
            return  method.invoke(new DBQueryAPI(), args);
        }
    }
}
