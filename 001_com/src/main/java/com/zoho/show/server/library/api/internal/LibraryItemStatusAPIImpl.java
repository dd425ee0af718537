/*
 * Stores and reads rows of the LibraryItemStatus table, which tracks a library item request by
 * resource id, target library, requestor, status and times. createLibraryItemStatusObj builds the
 * value map, and submitLibraryResourceWithStatus turns that map into a new row. Later status
 * reads, info reads and status updates find the row by RESOURCE_ID through
 * getLibraryStatusCriteria, while updateValues matches on LIBRARY_ITEM_ID instead. Listing queries
 * go through getSelectedColumns, which always adds the primary key to the caller's columns. Every
 * method takes a db space name and runs its query there.
 */
package com.zoho.show.server.library.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.show.server.library.api.LibraryItemStatusAPI;
import com.zoho.show.server.library.db.info.LibraryItemStatusInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LibraryItemStatusAPIImpl implements LibraryItemStatusAPI {

    Logger logger = Logger.getLogger(LibraryItemStatusAPIImpl.class.getName());

    @Override
    public int getLibraryItemStatus(String dbSpace, String libraryResourceId) throws Exception {
        // When no row has this RESOURCE_ID the status is reported as 0, so a missing row and a
        // stored status of 0 look the same to callers.
        Criteria cri = getLibraryStatusCriteria(libraryResourceId);
        Row row = QueryUtil.getRow("LibraryItemStatus", cri, dbSpace);
        if(row != null) {
            return (Integer) row.get("STATUS");
        }
        return 0;
    }

    @Override
    public LibraryItemStatusInfo getLibraryItemStatusInfo(String dbSpace, String libraryResourceId) throws Exception {
        Criteria cri = getLibraryStatusCriteria(libraryResourceId);
        // Reads the row by RESOURCE_ID and casts QueryUtil's row map straight to
        // LibraryItemStatusInfo.
        return (LibraryItemStatusInfo) QueryUtil.getRowAsMap("LibraryItemStatus", cri, dbSpace);
    }

    @Override
    public boolean updateLibraryItemStatus(String dbSpace, String libraryResourceId, HashMap<String, Object> libraryItemStatusValue) throws Exception {
        Criteria cri = getLibraryStatusCriteria(libraryResourceId);
        // Applies the column-to-value map to every row with this RESOURCE_ID; the method returns
        // true whenever update returns without throwing, so a failure reaches the caller only as
        // an exception.
        QueryUtil.update("LibraryItemStatus", cri, libraryItemStatusValue, dbSpace);
        return true;
    }

    @Override
    public boolean submitLibraryResourceWithStatus(String dbSpace, HashMap<String, Object> libraryItemValues) throws Exception {
        // Starts at -1 and is replaced by the id read back from the stored row.
        Long libraryItemStatusId = -1l;
        try {
            Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpace);
            // Each column is copied from the map built by createLibraryItemStatusObj; a key absent
            // from the map makes HashMap.get return null, so that column is set to null.
            Row row = new Row("LibraryItemStatus");
            row.set("RESOURCE_ID", libraryItemValues.get("RESOURCE_ID"));
            row.set("LIBRARY_ITEM_TYPE", libraryItemValues.get("LIBRARY_ITEM_TYPE"));
            row.set("REQUESTED_TIME", libraryItemValues.get("REQUESTED_TIME"));
            row.set("STATUS", libraryItemValues.get("STATUS"));
            // STATUS_CHANGE_TIME is taken from REQUESTED_TIME, not from the map's own
            // STATUS_CHANGE_TIME, so a new row starts with both times equal.
            row.set("STATUS_CHANGE_TIME", libraryItemValues.get("REQUESTED_TIME"));
            row.set("REQUESTOR", libraryItemValues.get("REQUESTOR"));
            row.set("DESTINATION_LIBRARY_ID", libraryItemValues.get("DESTINATION_LIBRARY_ID"));
            row.set("REQUESTOR", libraryItemValues.get("REQUESTOR"));
            row.set("LIBRARY_ITEM_ID", libraryItemValues.get("LIBRARY_ITEM_ID"));
            // APPROVER is set only when the key exists, matching createLibraryItemStatusObj, which
            // adds it only for a non-null approver.
            if (libraryItemValues.containsKey("APPROVER")) {
                row.set("APPROVER", libraryItemValues.get("APPROVER"));
            }
            DataObject dataObj = persistence.constructDataObject();
            dataObj.addRow(row);
            persistence.add(dataObj);
            // The id is read from the row after persistence.add, so the log shows the value the
            // row holds once stored.
            libraryItemStatusId = (Long) row.get("LIBRARY_ITEM_STATUS_ID");
            logger.log(Level.INFO,"library item status id : {0} of resource id : {1} added ", new String[] {libraryItemStatusId.toString(), (String)libraryItemValues.get("RESOURCE_ID") });
            return true;
        } catch(Exception e){
            logger.log(Level.SEVERE,"Exception caught while adding a library item resource in LibraryItemStatus table : {0}", IOUtil.getExceptionAsString(e));
            throw e;
        }
    }

    /**
     * Shared by the status read, info read and status update so all three select rows the same
     * way, by RESOURCE_ID.
     */
    private Criteria getLibraryStatusCriteria(String libraryResourceId){
        Criteria criteria = new Criteria(new Column("LibraryItemStatus", "RESOURCE_ID"), libraryResourceId, 0);
        return criteria;
    }

    @Override
    public HashMap createLibraryItemStatusObj(String dbSpaceId, Long libraryId, Long currentUserId, Long libraryItemId, String destResourceId, int libraryItemType, int status, String approver) throws Exception {
        // Builds the map that submitLibraryResourceWithStatus stores, with keys equal to the
        // column names it reads. REQUESTED_TIME and STATUS_CHANGE_TIME come from two separate
        // clock reads and can differ by a few milliseconds, but submit ignores the second and
        // copies the first.
        HashMap<String, Object> libraryItemStatusValues = new HashMap<>();
        libraryItemStatusValues.put("LIBRARY_ITEM_TYPE", libraryItemType);
        libraryItemStatusValues.put("REQUESTED_TIME", System.currentTimeMillis());
        libraryItemStatusValues.put("REQUESTOR", currentUserId);
        libraryItemStatusValues.put("LIBRARY_ITEM_ID", libraryItemId);
        libraryItemStatusValues.put("STATUS", status);
        libraryItemStatusValues.put("RESOURCE_ID", destResourceId);
        libraryItemStatusValues.put("DESTINATION_LIBRARY_ID", libraryId);
        if(approver != null) {
            libraryItemStatusValues.put("APPROVER", approver);
        }
        libraryItemStatusValues.put("STATUS_CHANGE_TIME", System.currentTimeMillis());
        return libraryItemStatusValues;
    }

    @Override
    public Collection<LibraryItemStatusInfo> getSelectedLibItems(String dbSpaceId, Long libraryId, Criteria criteria, boolean isAscending, String sortBy, int fromIndex, int limit, List<String> columns) throws Exception {

        // Rows are always limited to the given destination library; a non-null criteria from the
        // caller is ANDed on top, so for example a status filter narrows that library's rows
        // further.
        Criteria criteria1 = new Criteria(Column.getColumn("LibraryItemStatus", "DESTINATION_LIBRARY_ID"), libraryId, 0);
        if (criteria != null) {
            criteria1 = criteria1.and(criteria);
        }
        // Only the listed columns plus LIBRARY_ITEM_STATUS_ID are fetched, so the returned maps
        // hold just those keys.
        SelectQuery query = getSelectedColumns(columns);

        query.setCriteria(criteria1);

        // sortBy is used directly as a LibraryItemStatus column name; when it is null the query
        // gets no sort column.
        if (sortBy != null) {
            query.addSortColumn(new SortColumn(Column.getColumn("LibraryItemStatus", sortBy), isAscending));
        }
        // fromIndex and limit are passed to Range unchanged to page the result.
        Range range = new Range(fromIndex, limit);
        query.setRange(range);

        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpaceId);

        DataObject dataObject = persistence.get(query);

        Iterator<Row> rowIterator = dataObject.getRows("LibraryItemStatus");
        // QueryUtil orders the maps by sortBy and isAscending as it converts the rows.
        return QueryUtil.getRowsAsSortedListOfMaps(rowIterator, sortBy, isAscending,false);
    }

    @Override
    public LibraryItemStatusInfo getSelectedLibraryItemStatusInfo(String dbSpaceId, String rid, List<Column> columnList) throws Exception {

        // Fetches only the columns in columnList for the row with this RESOURCE_ID; getRow then
        // takes the first LibraryItemStatus row of the result.
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("LibraryItemStatus"));
        Criteria criteria = new Criteria(Column.getColumn("LibraryItemStatus", "RESOURCE_ID"), rid, 0);
        selectQuery.setCriteria(criteria);
        selectQuery.addSelectColumns(columnList);

        Persistence per = GraphicsPersistence.getInstance().getPersistence(dbSpaceId);
        DataObject dataObject = per.get(selectQuery);
        Row row = dataObject.getRow("LibraryItemStatus");

        return (LibraryItemStatusInfo) QueryUtil.getRowAsMap(row);
    }

    @Override
    public void deleteLibraryItemStatusInfo(String dbSpaceId, Long libraryId, Long libraryItemId, String resourceId) throws Exception {
        String LIBRARYTEMSTATUS_TABLE = "LibraryItemStatus";
        // resourceId always filters; libraryItemId and libraryId each narrow the match only when
        // non-null, so with both null every status row for the resource is deleted.
        Criteria libItemStatusCriteria = new Criteria(Column.getColumn(LIBRARYTEMSTATUS_TABLE, "RESOURCE_ID"), resourceId, 0);
        if (libraryItemId != null) {
            libItemStatusCriteria = libItemStatusCriteria.and(new Criteria(Column.getColumn(LIBRARYTEMSTATUS_TABLE, "LIBRARY_ITEM_ID"), libraryItemId, 0));
        }
        if(libraryId != null) {
            libItemStatusCriteria = libItemStatusCriteria.and(new Criteria(Column.getColumn(LIBRARYTEMSTATUS_TABLE, "DESTINATION_LIBRARY_ID"), libraryId, 0));
        }

        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpaceId);
        // Checks for a matching row first, so a miss is logged with all four inputs instead of
        // calling delete.
        if(QueryUtil.getRow(LIBRARYTEMSTATUS_TABLE, libItemStatusCriteria, dbSpaceId) != null) {
            persistence.delete(libItemStatusCriteria);
        } else {
            logger.log(Level.INFO, " There is no LibraryItem Status Info, libraryID : {0}, libraryItemId : {1}, resourceId : {2}, dbSpaceId : {3}", new String[]{String.valueOf(libraryId), String.valueOf(libraryItemId), resourceId, dbSpaceId});
        }
    }

    /**
     * Example: columns [STATUS, LIBRARY_ITEM_STATUS_ID] selects LIBRARY_ITEM_STATUS_ID once and
     * then STATUS, because the key is skipped in the loop and is never added twice.
     */
    private SelectQuery getSelectedColumns(List columns) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("LibraryItemStatus"));
        query.addSelectColumn(Column.getColumn("LibraryItemStatus", "LIBRARY_ITEM_STATUS_ID")); // the primary key is always selected
        Iterator colItr = columns.iterator();
        while(colItr.hasNext()) {
            String col = (String)colItr.next();
            if(col.equals("LIBRARY_ITEM_STATUS_ID")) continue;
            query.addSelectColumn(Column.getColumn("LibraryItemStatus", col));
        }
        return query;
    }

    @Override
    public boolean updateValues(String dbSpace, Long itemId, Map<String, Object> values) throws Exception {
        // Unlike the other updates this matches on LIBRARY_ITEM_ID, so every status row of that
        // library item gets the values; it returns true whenever update does not throw.
        Criteria cri = new Criteria(new Column("LibraryItemStatus", "LIBRARY_ITEM_ID"), itemId, 0);
        QueryUtil.update("LibraryItemStatus", cri, values, dbSpace);
        return true;
    }

}
