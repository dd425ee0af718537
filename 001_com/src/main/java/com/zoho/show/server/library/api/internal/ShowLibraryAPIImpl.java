/*
 * Reads and writes rows of the ShowLibrary_ClientMapping table, which links a client ZSOID and a
 * client type to a show library ZSOID, and runs every query under UserInfo.publicUserOwnerId.
 * createLibrarySpaceForClientZSOID gets a library ZSOID from GraphicsIAMUtil.addServiceOrg and
 * reserves a data space for it. createShowClientLibraryMapping can then record the link for that
 * ZSOID. The lookup, update and delete methods find rows by library ZSOID, client ZSOID or mapping
 * id, and share no state beyond the static logger.
 */
package com.zoho.show.server.library.api.internal;

import com.adventnet.collaboration.Collaboration;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.auth.internal.GraphicsIAMUtil;
import com.zoho.show.server.library.api.ShowLibraryAPI;
import com.zoho.show.server.library.db.info.ShowLibraryClientMappingInfo;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ShowLibraryAPIImpl implements ShowLibraryAPI {

    private static Logger logger = Logger.getLogger(ShowLibraryAPIImpl.class.getName());

    /**
     * Looks up an existing mapping by library ZSOID and client type before adding a row, so a
     * repeat call with the same pair returns the stored id. clientZSOID is not part of that
     * lookup, so a call with a different client but the same pair also gets the first id back.
     */
    @Override
    public Long createShowClientLibraryMapping(String clientZSOID, Long showLibraryZSOID, int libraryClientType) throws Exception {
        Long showLibraryMappingId = null;
        try {
            Criteria criteria = new Criteria(Column.getColumn("ShowLibrary_ClientMapping", "SHOWLIBRARY_ZSOID"), showLibraryZSOID,
                    0).and(new Criteria(Column.getColumn("ShowLibrary_ClientMapping", "CLIENT_TYPE"), libraryClientType, 0));
            showLibraryMappingId = (Long)QueryUtil.getValue("ShowLibrary_ClientMapping",criteria,"SHOWLIBRARY_CLIENT_MAPPING_ID",UserInfo.publicUserOwnerId);
            if(showLibraryMappingId == null) {

                Persistence persistence = GraphicsPersistence.getInstance().getPersistence(UserInfo.publicUserOwnerId);
                Row row = new Row("ShowLibrary_ClientMapping");
                row.set("CLIENT_TYPE", libraryClientType);
                row.set("SHOWLIBRARY_ZSOID", showLibraryZSOID);
                row.set("CLIENT_ZSOID", clientZSOID);
                row.set("CREATED_DATE", System.currentTimeMillis());
                DataObject dataObj = persistence.constructDataObject();
                dataObj.addRow(row);
                persistence.add(dataObj);
                // The id is read from the row only after persistence.add, because the row built
                // above never sets SHOWLIBRARY_CLIENT_MAPPING_ID itself.
                showLibraryMappingId = (Long)row.get("SHOWLIBRARY_CLIENT_MAPPING_ID");
            }
        } catch(Exception e) {
            // Logs the stack trace as text and rethrows, so callers still receive the original
            // exception.
            logger.log(Level.SEVERE, "Exception caught while creating a library: :: {0}", IOUtil.getExceptionAsString(e));
            throw e;
        }
        return showLibraryMappingId;
    }

    @Override
    public ShowLibraryClientMappingInfo getShowLibraryClientMappingInfo(Long showLibraryZSOID) throws Exception {

        // Returns one mapping found by library ZSOID, cast from the map that QueryUtil.getRowAsMap
        // builds.
        return (ShowLibraryClientMappingInfo)QueryUtil.getRowAsMap("ShowLibrary_ClientMapping",
                new Criteria(Column.getColumn("ShowLibrary_ClientMapping", "SHOWLIBRARY_ZSOID"), showLibraryZSOID, 0),
                UserInfo.publicUserOwnerId);
    }

    @Override
    public String getClientZSOID(Long showLibraryZSOID) throws Exception {

        Criteria cri = new Criteria(Column.getColumn("ShowLibrary_ClientMapping", "SHOWLIBRARY_ZSOID"), showLibraryZSOID, 0);
        return (String)QueryUtil.getValue("ShowLibrary_ClientMapping", cri, "CLIENT_ZSOID", UserInfo.publicUserOwnerId);
    }

    @Override
    public Long getShowLibraryZSOID(String clientZSOID) throws Exception{

        Criteria cri = new Criteria(Column.getColumn("ShowLibrary_ClientMapping", "CLIENT_ZSOID"), clientZSOID, 0);
        Object value = QueryUtil.getValue("ShowLibrary_ClientMapping", cri, "SHOWLIBRARY_ZSOID", UserInfo.publicUserOwnerId);
        return value != null ? (Long) value : null;
    }

    @Override
    public Collection<ShowLibraryClientMappingInfo> getShowLibraryClientMappingInfo(String[] showLibraryZSOIDS) throws Exception {
        // Each id string is trimmed and then parsed, so {" 12", "34 "} becomes [12, 34]. A blank
        // or non-numeric entry throws NumberFormatException, and a null array throws
        // NullPointerException, before any query runs.
        long[] showLibraryZSOIDArr = Arrays.stream(showLibraryZSOIDS).
                mapToLong(s -> Long.parseLong(s.trim())).toArray();
        // A single criterion matches SHOWLIBRARY_ZSOID against the whole parsed array, so all
        // requested mappings come back from one query.
        Criteria cri = new Criteria(new Column("ShowLibrary_ClientMapping", "SHOWLIBRARY_ZSOID"), showLibraryZSOIDArr, 8);
        return QueryUtil.getRowsAsListOfMaps("ShowLibrary_ClientMapping", cri, UserInfo.publicUserOwnerId);
    }

    @Override
    public boolean isLibrarySpaceCreatedForClientZSOID(String clientZSOID) throws Exception {

        // True when at least one mapping row exists for the client ZSOID, whatever its client
        // type.
        Row row = QueryUtil.getRow("ShowLibrary_ClientMapping",
                new Criteria(Column.getColumn("ShowLibrary_ClientMapping", "CLIENT_ZSOID"), clientZSOID, 0),
                UserInfo.publicUserOwnerId);
        return row != null;
    }

    @Override
    public List<Long> getAllLibrariesCreated() throws Exception{

        // No criteria are passed, so the column values are read without a filter. The raw List
        // cast leaves the element type unchecked.
        return (List) QueryUtil.getColumnValues("ShowLibrary_ClientMapping", null, "SHOWLIBRARY_ZSOID", UserInfo.publicUserOwnerId);
    }

    @Override
    public Long createLibrarySpaceForClientZSOID(String libraryClientZSOID, Long clientOrgAdminUserId) throws Exception {

        // The new org id is turned into a String because the data-space calls take a String, and
        // it is parsed back to Long for the return value.
        String showLibraryZSOID = String.valueOf(GraphicsIAMUtil.addServiceOrg(libraryClientZSOID, clientOrgAdminUserId));
        Collaboration c = GraphicsPersistence.getInstance().getCollaborationBean();
        // The existence check stops repeat calls for the same ZSOID from reserving the space a
        // second time.
        if(!c.dataSpaceExists(showLibraryZSOID)) {
            c.reserveDataSpace(showLibraryZSOID);
        }
        logger.log(Level.INFO, "@@@@@@@@@ space created for showLibraryZSOID {0} @@@@@@", new String[]{showLibraryZSOID});
        return Long.valueOf(showLibraryZSOID);
    }

    @Override
    public Collection<ShowLibraryClientMappingInfo> getAllLibraryClients(List<Column> columns, Criteria criteria) throws Exception {
        // The caller chooses the selected columns and the filter. The query runs through
        // Persistence directly, and the returned rows are converted to maps.
        SelectQuery query = new SelectQueryImpl(Table.getTable("ShowLibrary_ClientMapping"));
        query.addSelectColumns(columns);
        query.setCriteria(criteria);
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(UserInfo.publicUserOwnerId);
        DataObject dataObject = persistence.get(query);
        Iterator rows = dataObject.getRows("ShowLibrary_ClientMapping");
        return QueryUtil.getRowsAsListOfMaps(rows);
    }

    @Override
    public void updateLibraryClientDetails(String showLibraryZSOID, HashMap values) throws Exception {
        // Applies the column-to-value entries in values to every mapping whose SHOWLIBRARY_ZSOID
        // matches the given string.
        Criteria criteria = new Criteria(Column.getColumn("ShowLibrary_ClientMapping", "SHOWLIBRARY_ZSOID"), showLibraryZSOID, 0);
        QueryUtil.update("ShowLibrary_ClientMapping",criteria,values,UserInfo.publicUserOwnerId);
    }

    @Override
    public void updateLibraryClientDetails(long libraryMappingId, HashMap values) throws Exception{
        // Overload that targets rows by mapping id instead of by library ZSOID.
        Criteria criteria = new Criteria(Column.getColumn("ShowLibrary_ClientMapping", "SHOWLIBRARY_CLIENT_MAPPING_ID"), libraryMappingId, 0);
        QueryUtil.update("ShowLibrary_ClientMapping",criteria,values,UserInfo.publicUserOwnerId);
    }

    @Override
    public void deleteLibrary(String showLibraryZSOID) throws Exception{
        Criteria criteria = new Criteria(Column.getColumn("ShowLibrary_ClientMapping", "SHOWLIBRARY_ZSOID"), showLibraryZSOID, 0);
        // Only the single row that QueryUtil.getRow returns is deleted, so at most one mapping is
        // removed per call.
        Row row   = QueryUtil.getRow("ShowLibrary_ClientMapping", criteria,UserInfo.publicUserOwnerId);
        QueryUtil.delete(UserInfo.publicUserOwnerId, row);
    }
}
