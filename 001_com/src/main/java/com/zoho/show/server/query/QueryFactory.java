/*
 * Lazily created singleton that hands out dynamic QueryAPI proxies. Each call builds a new
 * QueryProxy holding the space, table, query and persistence name, and that handler picks the
 * implementation at call time.
 */
package com.zoho.show.server.query;

import com.adventnet.ds.query.SelectQuery;

import java.lang.reflect.Proxy;

public class QueryFactory {

    private static QueryFactory queryFactory = null;

    public static QueryFactory getInstance()
    {
        if (queryFactory == null)
        {
            queryFactory = new QueryFactory();
        }
        return queryFactory;
    }

    public QueryAPI getQueryAPI(String dbSpace, String table, SelectQuery selectQuery, String persistenceName)
    {
        QueryProxy queryProxy = new QueryProxy(dbSpace, table, selectQuery, persistenceName);
        return (QueryAPI) Proxy.newProxyInstance(QueryAPI.class.getClassLoader(), new Class[]{QueryAPI.class}, queryProxy);
    }
}
