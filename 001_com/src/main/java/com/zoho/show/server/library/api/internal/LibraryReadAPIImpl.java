/*
 * Answers whether a client organisation, given by CLIENT_ZSOID, has an organisation library in a
 * db space, or whether a given user has a personal library there, and returns their LIBRARY_ID. A
 * personal library is found by joining Library to LibraryUsers on LIBRARY_ID and requiring the
 * user to hold the SUPER_ADMIN role. The two presence checks keep their boolean answer in Redis as
 * a string, under a key built from their arguments, with dbApiCacheExpiry as the expiry. The two
 * id lookups always query the database.
 */
package com.zoho.show.server.library.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.util.RedisUtil;
import com.zoho.show.server.library.api.LibraryReadAPI;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.enums.LibraryType;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class LibraryReadAPIImpl implements LibraryReadAPI {

    /**
     * Expiry passed to RedisUtil.writeString for both presence answers, so a cached true or false
     * stays until this expiry ends.
     */
    private static int dbApiCacheExpiry = 43200;
    private static Logger logger = Logger.getLogger(LibraryReadAPIImpl.class.getName());

    @Override
    public Long getOrgLibraryId(String dbSpaceId, String clientZSOID) throws Exception {

        // An organisation library is the Library row whose CLIENT_ZSOID matches and whose
        // LIBRARY_TYPE is ORG_LIBRARY; unlike isOrgLibraryPresent, this id lookup reads the
        // database on every call.
        Criteria criteria1 = new Criteria(Column.getColumn("Library", "CLIENT_ZSOID"), clientZSOID, 0);
        Criteria criteria2 = new Criteria(Column.getColumn("Library", "LIBRARY_TYPE"), LibraryType.ORG_LIBRARY.getLibraryTypeInt(), 0);
        Criteria criteria = criteria1.and(criteria2);

        Long orgLibId = (Long)QueryUtil.getValue("Library", criteria, "LIBRARY_ID", dbSpaceId);
        return orgLibId;
    }

    @Override
    public boolean isOrgLibraryPresent(String dbSpaceId, String clientZSOID) throws Exception {

        // Example: dbSpaceId ds1 and clientZSOID z9 give the key ds1_z9_isOrgLibraryPresent.
        String redisKey = dbSpaceId.concat("_").concat(clientZSOID).concat("_isOrgLibraryPresent");
        String redisVal = RedisUtil.readString(redisKey);

        // A cached false is returned just like a cached true, so a library added later is not seen
        // here until the key expires, since nothing in this class removes the key.
        if(redisVal != null) {
            return Boolean.parseBoolean(redisVal);
        }

        Criteria criteria1 = new Criteria(Column.getColumn("Library", "CLIENT_ZSOID"), clientZSOID, 0);
        Criteria criteria2 = new Criteria(Column.getColumn("Library", "LIBRARY_TYPE"), LibraryType.ORG_LIBRARY.getLibraryTypeInt(), 0);
        Criteria criteria = criteria1.and(criteria2);
        Row row = QueryUtil.getRow("Library", criteria, dbSpaceId);

        // Present means at least one Library row matches, using the same filters as
        // getOrgLibraryId.
        boolean isOrgLibPresent = (row != null);

        redisVal = String.valueOf(isOrgLibPresent);
        RedisUtil.writeString(redisKey, redisVal, dbApiCacheExpiry);
        return isOrgLibPresent;
    }

    @Override
    public boolean isPersonalLibraryPresent(String dbSpaceId, String clientZSOID, String zuid) throws Exception {
        // A null zuid answers false at once, without reading or writing the cache.
        if(zuid == null) {
            return false;
        }
        // The key holds dbSpaceId, clientZSOID and zuid, matching the filters of the query.
        // So each clientZSOID has its own cached answer for the same user in the same db space.
        String redisKey = dbSpaceId.concat("_").concat(String.valueOf(clientZSOID)).concat("_").concat(zuid).concat("_isPersonalLibraryPresent");
        String redisVal = RedisUtil.readString(redisKey);

        if(redisVal != null) {
            return Boolean.parseBoolean(redisVal);
        }

        Criteria criteria1 = new Criteria(Column.getColumn("Library", "CLIENT_ZSOID"), clientZSOID, 0);
        Criteria criteria2 = new Criteria(Column.getColumn("Library", "LIBRARY_TYPE"), LibraryType.PERSONAL_LIBRARY.getLibraryTypeInt(), 0);
        Criteria criteria3 = new Criteria(Column.getColumn("LibraryUsers", "USER_ID"), zuid, 0);
        Criteria criteria4 = new Criteria(Column.getColumn("LibraryUsers", "ROLE"), LibraryMemberRole.SUPER_ADMIN.getMemberRole(), 0);

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Library"));

        List<Column> selectColumns = new ArrayList<>();
        selectColumns.add(Column.getColumn("Library", "*"));
        selectColumns.add(Column.getColumn("LibraryUsers", "*"));
        selectQuery.addSelectColumns(selectColumns);

        Criteria criteria = criteria1.and(criteria2).and(criteria3).and(criteria4);
        selectQuery.setCriteria(criteria);

        Criteria joinCriteria = new Criteria(Column.getColumn("Library", "LIBRARY_ID"),
                Column.getColumn("LibraryUsers", "LIBRARY_ID"),0);

        // The join links each library to its LibraryUsers rows, so the USER_ID and ROLE filters
        // pick libraries where this user is SUPER_ADMIN.
        Join join = new Join("Library", "LibraryUsers", joinCriteria, 2);
        selectQuery.addJoin(join);

        Persistence per = GraphicsPersistence.getInstance().getPersistence(dbSpaceId);
        DataObject dataObject = per.get(selectQuery);

        // Any row in the joined result counts as present, and the answer, true or false, is then
        // cached the same way as the organisation check.
        boolean isPersonalLibPresent = !dataObject.isEmpty();

        redisVal = String.valueOf(isPersonalLibPresent);
        RedisUtil.writeString(redisKey, redisVal, dbApiCacheExpiry);
        return isPersonalLibPresent;
    }

    @Override
    public Long getPersonalLibraryId(String dbSpaceId, String clientZSOID, String zuid) throws Exception {

        // Uses the same join and filters as isPersonalLibraryPresent but reads LIBRARY_ID directly
        // and skips the Redis cache.
        Criteria criteria1 = new Criteria(Column.getColumn("Library", "CLIENT_ZSOID"), clientZSOID, 0);
        Criteria criteria2 = new Criteria(Column.getColumn("Library", "LIBRARY_TYPE"), LibraryType.PERSONAL_LIBRARY.getLibraryTypeInt(), 0);
        Criteria criteria3 = new Criteria(Column.getColumn("LibraryUsers", "USER_ID"), zuid, 0);
        Criteria criteria4 = new Criteria(Column.getColumn("LibraryUsers", "ROLE"), LibraryMemberRole.SUPER_ADMIN.getMemberRole(), 0);

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Library"));

        List<Column> selectColumns = new ArrayList<>();
        selectColumns.add(Column.getColumn("Library", "*"));
        selectColumns.add(Column.getColumn("LibraryUsers", "*"));
        selectQuery.addSelectColumns(selectColumns);

        Criteria criteria = criteria1.and(criteria2).and(criteria3).and(criteria4);
        selectQuery.setCriteria(criteria);

        Criteria joinCriteria = new Criteria(Column.getColumn("Library", "LIBRARY_ID"),
                Column.getColumn("LibraryUsers", "LIBRARY_ID"),0);

        Join join = new Join("Library", "LibraryUsers", joinCriteria, 2);
        selectQuery.addJoin(join);

        Long personalLibId = (Long) QueryUtil.getValue(selectQuery, "Library", "LIBRARY_ID", dbSpaceId);
        return personalLibId;
    }
}
