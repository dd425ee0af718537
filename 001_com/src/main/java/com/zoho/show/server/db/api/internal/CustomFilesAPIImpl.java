/*
 * Stores and reads custom files that belong to a parent such as a document. Each file is a
 * CustomFiles row in the owner's resource space plus content held in a Store. Adding a file
 * inserts the row first, reads back the FILE_ID that the insert produced, and only then writes the
 * stream to the Store. The Store key is built from that id, the type as text, the extension and
 * the parent id as text. Reads rebuild that same key, so content is found only when the id, type,
 * extension and parent all match the values used at write time.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.store.StoreUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.CustomFilesAPI;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomFilesAPIImpl implements CustomFilesAPI {
    
    /**
     * Shared by all instances; createResources is the only method here that logs through it, for
     * rows that could not be added.
     */
    static Logger logger = Logger.getLogger(CustomFilesAPIImpl.class.getName());
    
    /*Get list of xml files related to a document*/
    @Override
    public List<Map<String, Object>> getCustomFiles(UserInfo ownerInfo, Long docId, int type) throws Exception {
        
        // Matches on PARENT_ID and FILE_TYPE only, so files of the given type come back whatever
        // their PARENT_TYPE; the query runs in the owner's resource space.
        Criteria cri = new Criteria(new Column("CustomFiles","PARENT_ID"), docId, 0);
        cri = cri.and(new Criteria(new Column("CustomFiles","FILE_TYPE"), type, 0));
        List<Map<String, Object>> files = (List<Map<String, Object>>) QueryUtil.getRowsAsListOfMaps("CustomFiles", cri, ownerInfo.getResourceSpace());
        return files;
    }
    
    /*Get the details of single custom file based on fileId and parentId*/
    @Override
    public Map<String, Object> getCustomFileInfo(UserInfo ownerInfo, Long docId, Long fileId) throws Exception {
        
        // Both the parent and the file id must match, so a file id that belongs to another
        // document does not match under this docId.
        Criteria cri = new Criteria(new Column("CustomFiles","PARENT_ID"), docId, 0);
        cri = cri.and(new Criteria(new Column("CustomFiles","FILE_ID"), fileId, 0));
        Map<String, Object> row = QueryUtil.getRowAsMap("CustomFiles", cri, ownerInfo.getResourceSpace());
        return row;
    }
    
    /*Get the stream of a xml file based on docId which has fileId and type*/
    @Override
    public InputStream getCustomXmlFileStream(UserInfo ownerInfo, Long docId, Long fileId, int type) throws Exception {
        
        StoreFactory factory = StoreFactory.getInstance();
        Store store = factory.getCustomFilesStore(ownerInfo, docId, fileId);
        // The int type is turned into text so the key lines up with what addCustomFile writes with
        // String.valueOf(fileType); for example, type 7 is looked up as "7". The extension is
        // fixed to xml, so only xml entries are found.
        InputStream is = store.read(fileId, String.valueOf(type), "xml", docId.toString());
        return is;
    }
    
    /**
     * Follows the same row-then-store sequence as addCustomFile, but PARENT_TYPE is fixed to 0,
     * the extension to xml, and fileType is stored as given; getXMLStreamByFileType reads the
     * content back with that same string.
     */
    @Override
    public Long addChartStyleAndColorXMLFile(UserInfo ownerInfo, Long docId, String fileName, String fileType, InputStream is) throws Exception {
        
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
        DataObject dataObj = persistence.constructDataObject();
        Row rw = new Row("CustomFiles");
        rw.set("FILE_NAME", fileName);
        rw.set("FILE_TYPE", fileType);
        String extn = "xml";
        rw.set("FILE_EXTN", extn);
        long currTime = System.currentTimeMillis();
        rw.set("UPLOADED_DATE", new Long(currTime));
        Long ukId = StoreUtil.getUniqueKeyId(ownerInfo.getResourceSpace());
        rw.set("UNIQUE_KEY_ID", ukId);
        rw.set("PARENT_TYPE", 0);
        rw.set("PARENT_ID", docId);
        
        dataObj.addRow(rw);
        persistence.add(dataObj);
        
        // FILE_ID is never set by this method, so it is read only after persistence.add has stored
        // the row; the Store key below depends on it.
        Long fileId = (Long) rw.get("FILE_ID");
        
        StoreFactory factory = StoreFactory.getInstance();
        Store store = factory.getCustomFilesStore(ownerInfo, docId, fileId);
        
        // The document id goes in as text; a later read must pass the same docId, fileId and
        // fileType to reach this content.
        store.write(fileId, fileType, extn, is, docId.toString());
        return fileId;
    }
    
    /*Get the stream of a xml file based on docId which has fileId and fileType*/
    @Override
    public InputStream getXMLStreamByFileType(UserInfo ownerInfo, Long docId, Long fileId, String fileType) throws Exception {
        StoreFactory factory = StoreFactory.getInstance();
        Store store = factory.getCustomFilesStore(ownerInfo, docId, fileId);
        InputStream is = store.read(fileId, fileType, "xml", docId.toString());
        return is;
    }
    
    /*Adding new record in CustomFiles table and write to store*/
    @Override
    public Long addCustomFile(UserInfo ownerInfo, Long parentId, int parentType, int fileType, String fileName, String extn, InputStream is) throws Exception {
        
        Persistence pers = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
        
        DataObject data = pers.constructDataObject();
        Row rw = new Row("CustomFiles");
        rw.set("FILE_NAME", fileName);
        // The int file type is stored as its decimal string in both the row and the Store key,
        // e.g. fileType 7 becomes "7", which getCustomXmlFileStream reproduces.
        String type = String.valueOf(fileType);
        rw.set("FILE_TYPE", type);
        rw.set("FILE_EXTN", extn);
        long currTime = System.currentTimeMillis();
        rw.set("UPLOADED_DATE", Long.valueOf(currTime));
        Long ukId = StoreUtil.getUniqueKeyId(ownerInfo.getResourceSpace());
        rw.set("UNIQUE_KEY_ID", ukId);
        rw.set("PARENT_TYPE", parentType);
        rw.set("PARENT_ID", parentId);
        
        data.addRow(rw);
        pers.add(data);
        
        Long fileId = (Long) rw.get("FILE_ID");
        
        StoreFactory factory = StoreFactory.getInstance();
        Store store = factory.getCustomFilesStore(ownerInfo, parentId, fileId);
        
        store.write(fileId, type, extn, is, parentId.toString());
        return fileId;
    }
    
    /**
     * Filters on all four of file type, parent type, parent id and extension, unlike
     * getCustomFiles, which ignores PARENT_TYPE and FILE_EXTN.
     */
    @Override
    public Map getCustomFileMeta(Long parentId, int parentType, int fileType, String extn, UserInfo ownerInfo) throws Exception {

        Criteria cri = new Criteria(new Column("CustomFiles", "FILE_TYPE"), fileType, 0);
        cri = cri.and(new Criteria(new Column("CustomFiles", "PARENT_TYPE"), parentType, 0));
        cri = cri.and(new Criteria(new Column("CustomFiles", "PARENT_ID"), parentId, 0));
        cri = cri.and(new Criteria(new Column("CustomFiles", "FILE_EXTN"), extn, 0));
        Map row = QueryUtil.getRowAsMap("CustomFiles", cri, ownerInfo.getResourceSpace());
        return row;
    }
    
    /**
     * Creates one CustomFiles row per name in a single DataObject and persists them together,
     * returning each name's FILE_ID. All rows share one timestamp, the xml extension and
     * PARENT_TYPE 0, and nothing is written to the Store here.
     */
    @Override
    public Map<String, Long> createResources(UserInfo ownerInfo, Long docId, int fileType, List<String> fileNames) throws Exception {
        int count = fileNames.size();
        // One unique key is reserved per name; names are paired with keys through j in the map's
        // iteration order, not by key value. If the map held more entries than names,
        // fileNames.get would throw IndexOutOfBoundsException.
        Map<Long, Row> uKeys = StoreUtil.addUniqueKeys(ownerInfo, count);
        int j = 0;
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
        DataObject data = persistence.constructDataObject();
        
        long currTime = System.currentTimeMillis();
        for (Map.Entry<Long, Row> entry : uKeys.entrySet()) {
            Long ukId = entry.getKey();
            Row rw = new Row("CustomFiles");
            String fileName = fileNames.get(j++);
            rw.set("FILE_NAME", fileName);
            rw.set("FILE_TYPE", fileType);
            rw.set("FILE_EXTN", "xml");
            rw.set("UPLOADED_DATE", Long.valueOf(currTime));
            rw.set("UNIQUE_KEY_ID", ukId);
            rw.set("PARENT_TYPE", 0);
            rw.set("PARENT_ID", docId);
            
            try {
                data.addRow(rw);
            } catch (DataAccessException e) {
                String msg = e.getMessage();
                // A message naming STATUS_MARKED_ROLLBACK is rethrown so the whole batch fails;
                // any other add error is logged at INFO, that row is skipped, and the loop
                // continues with the rest.
                if(msg.indexOf("STATUS_MARKED_ROLLBACK") > 0) {
                    throw e;
                }
                logger.log(Level.INFO, "Error while adding rw to CustomFiles table in docId {0} is {1}", new String[]{String.valueOf(docId), IOUtil.getExceptionAsString(e)});
            }
        }
        
        // FILE_IDs of the rows are read only after this add, which is why getFileIds runs after
        // it.
        persistence.add(data);
        return getFileIds(data);
    }
    
    /**
     * Maps FILE_NAME to FILE_ID for every CustomFiles row in the object; duplicate names collapse,
     * so names [a, b, a] give two keys, with a mapped to whichever a row is iterated last.
     */
    private Map<String, Long> getFileIds(DataObject data) throws Exception {
        
        Map<String, Long> ids = new HashMap<>();
        Iterator<Row> rowsIter = data.getRows("CustomFiles");
        while(rowsIter.hasNext()) {
            Row rw = rowsIter.next();
            String fName = (String) rw.get("FILE_NAME");
            Long fileId = (Long) rw.get("FILE_ID");
            ids.put(fName, fileId);
        }
        return ids;
    }
}
