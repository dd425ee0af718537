/*
 * Gives every implementer default reads on the LibraryItems table without further code. They cover
 * a check that a resource belongs to a library, single-row lookups by resource id or by mapping
 * id, and a paged fetch of one item type. Each method builds a Criteria on LibraryItems columns
 * and passes it to QueryUtil with the database space to search.
 */
package com.zoho.show.server.library.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.library.db.info.LibraryItemsInfo;
import com.zoho.show.server.library.enums.LibraryItemType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public interface LibraryItemsReadAPI {

    /**
     * Interface fields are implicitly public static final, so every implementer shares this one
     * logger.
     */
    Logger LOGGER = Logger.getLogger(LibraryItemsReadAPI.class.getName());

    default boolean validLibraryResource(String dbSpaceId, Long libraryId, String rid) throws Exception {
             /*
        To check if RID is accessed referred library's item
         */
        Criteria criteria = new Criteria(Column.getColumn("LibraryItems", "RESOURCE_ID"), rid, QueryConstants.EQUAL);
        // Both conditions must hold: a resource id that exists only in another library finds no
        // row, so the method returns false.
        criteria = criteria.and(new Criteria(Column.getColumn("LibraryItems", "LIBRARY_ID"), libraryId, QueryConstants.EQUAL));
        Row row = QueryUtil.getRow("LibraryItems", criteria, dbSpaceId);
        return row != null;
    }

    default LibraryItemsInfo getLibraryItem(String dbSpaceId, String resourceId) throws Exception {
        // The cast assumes QueryUtil hands back a LibraryItemsInfo; any other map type throws
        // ClassCastException here.
        return (LibraryItemsInfo) QueryUtil.getRowAsMap("LibraryItems", new Criteria(Column.getColumn("LibraryItems", "RESOURCE_ID"), resourceId, QueryConstants.EQUAL), dbSpaceId);
    }

    /**
     * The two overloads differ only by String versus Long, so a literal null second argument does
     * not compile.
     */
    default LibraryItemsInfo getLibraryItem(String dbSpaceId, Long itemMappingId) throws Exception {
        return (LibraryItemsInfo) QueryUtil.getRowAsMap("LibraryItems", new Criteria(Column.getColumn("LibraryItems", "LIBRARY_ITEM_MAPPING_ID"), itemMappingId, QueryConstants.EQUAL), dbSpaceId);
    }

    default Map<String, LibraryItemsInfo> getAllLibraryItem(UserInfo userInfo, Long libraryId, LibraryItemType type, int from, int limit) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("LibraryItems"));
        selectQuery.addSelectColumn(Column.getColumn("LibraryItems", "*"));
        Criteria cri = new Criteria(Column.getColumn("LibraryItems", "LIBRARY_ID"), libraryId, QueryConstants.EQUAL);
        cri = cri.and(new Criteria(Column.getColumn("LibraryItems", "LIBRARY_ITEM_TYPE"), type.getLibraryItemType(), QueryConstants.EQUAL));
        // from and limit go into Range unchecked. No sort column is set, so the database decides
        // which rows fall into each page.
        Range range = new Range(from, limit);
        selectQuery.setCriteria(cri);
        selectQuery.setRange(range);

        Collection<?> rows = QueryUtil.getRowsAsListOfMaps(selectQuery, "LibraryItems", userInfo.getResourceSpace());
        Map<String, LibraryItemsInfo> itemInfoMap = new HashMap<>();
        for (Object row : rows) {
            LibraryItemsInfo itemInfo = (LibraryItemsInfo) row;
            String rid = (String) itemInfo.get("RESOURCE_ID");
            // Keyed by RESOURCE_ID in a HashMap, so a repeated resource id keeps only the last row
            // and row order is lost. No rows gives an empty map.
            itemInfoMap.put(rid, itemInfo);
        }
        return itemInfoMap;
    }
}
