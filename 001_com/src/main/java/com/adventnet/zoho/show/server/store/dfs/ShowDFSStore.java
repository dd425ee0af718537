/*
 * Answers storage questions for the distributed file store from database tables, each through the
 * persistence that GraphicsPersistence returns for a space. getUserLatestBlockId joins Documents
 * to DocumentsDFSStore and returns the newest matching document's block. addEARException stores
 * one failure row. isEncryptionEnabled reads a per-space flag from AccountSettings. The remaining
 * methods work from their arguments or a passed row, except getClientType, which hands off to
 * ZFSApiUtil.
 */
package com.adventnet.zoho.show.server.store.dfs;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.store.dfs.CommonDFSStore;
import com.zoho.graphics.common.store.dfs.DFSStore;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.fs.zfs.ZFSApiUtil;

import java.util.Arrays;
import java.util.logging.Logger;

public class ShowDFSStore implements CommonDFSStore
{
	/**
	 * The logger is named after DFSStore rather than this class, so its records appear under that
	 * name.
	 */
	private static Logger logger = Logger.getLogger(DFSStore.class.getName());

	@Override
	public String getUserLatestBlockId(String resourceSpace,String creatorId) throws Exception
	{
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(resourceSpace);
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Documents"));
		selectQuery.addSelectColumns(Arrays.asList(Column.getColumn("DocumentsDFSStore", "BLOCK_ID"),Column.getColumn("DocumentsDFSStore", "DOCUMENTS_DFSSTORE_ID")));
		
		if(creatorId != null)
		{
			selectQuery.setCriteria(new Criteria(Column.getColumn("Documents", "ZS_CREATOR"),creatorId,0));
		}
		else
		{
		// Without a creator, the space name itself is matched against AUTHOR_NAME, which is what
		// the one-argument overload relies on.
		selectQuery.setCriteria(new Criteria(Column.getColumn("Documents", "AUTHOR_NAME"),resourceSpace,0));
		}
		// Sorting by DOCUMENT_ID descending and keeping one row picks the highest id as the latest
		// document; without either step the first row would be arbitrary.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Documents", "DOCUMENT_ID"), false));
		selectQuery.setRange(new Range(0,1));
		Criteria joinCri = new Criteria(Column.getColumn("Documents", "DOCUMENT_ID"),Column.getColumn("DocumentsDFSStore", "DOCUMENT_ID"), 0);
		selectQuery.addJoin(new Join("Documents","DocumentsDFSStore",joinCri, 2));
		DataObject data = persistence.get(selectQuery);
		String blockId = null;
		if(data != null && !data.isEmpty())
		{
			Row rw = data.getFirstRow("DocumentsDFSStore");
			if(rw != null)
			{
				blockId = (String)rw.get("BLOCK_ID");
			}
		}
		return blockId;
	}

	public String getUserLatestBlockId(String resourceSpace) throws Exception
	{
		return getUserLatestBlockId(resourceSpace, null);
	}

	/**
	 * DOCUMENT_ID and FILE_ID are set only when non-null, while path, blockId and errCode are
	 * stored as given, null included.
	 */
	public void addEARException(String ownerId, Long docId, Long fileId, String path, String blockId, int encryptState, String errCode) throws Exception
	{
		Row rw = new Row("EARException");
		rw.set("AUTHOR_NAME", ownerId);
		if(docId != null)
		{
			rw.set("DOCUMENT_ID", docId);
		}
		if(fileId != null)
		{
			rw.set("FILE_ID", fileId);
		}
		rw.set("DFS_PATH", path);
		rw.set("BLOCK_ID", blockId);
		rw.set("ENCRYPT_STATE", encryptState);
		rw.set("ERROR_CODE", errCode);
		long time = System.currentTimeMillis();
		rw.set("TIME", time);
		// The row goes to the space of UserInfo.publicUserOwnerId, not to ownerId's space, so
		// every record from this method lands in one shared space.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(UserInfo.publicUserOwnerId);
		DataObject dataObj = persistence.constructDataObject();
		dataObj.addRow(rw);
		persistence.add(dataObj);
	}

	public String getEncryptionKey(UserInfo userInfo, Long docId) throws Exception
	{
		// String.valueOf takes the Object overload for a Long, so docId 42 gives "42" and a null
		// docId gives the text "null".
		return String.valueOf(docId);
	}

	public boolean isImageOrMediaTable(String storeTable) throws Exception
	{
		return (storeTable.equalsIgnoreCase("Images") ||  storeTable.equalsIgnoreCase("MediaFiles"));
	}

	public String getExtn(String tableName, Row rw) throws Exception
	{
		String extn = null;
		// For Images, the extension parsed from IMAGE_NAME wins whenever getFileExtn returns
		// non-null. Only a null falls back to the IMAGE_EXTENSION column, and tables other than
		// the three named return null.
		if(tableName.equalsIgnoreCase("Images"))
		{
			String imageName = (String) rw.get("IMAGE_NAME");
			String imgExtn = (String) rw.get("IMAGE_EXTENSION");
			String extnFromFileName = IOStreamUtils.getFileExtn(imageName);
			extn = ( extnFromFileName == null) ? imgExtn : extnFromFileName;
		}
		else if(tableName.equalsIgnoreCase("ImageResize"))
		{
			extn = (String) rw.get("IMAGE_EXTENSION");
		}
		else if(tableName.equalsIgnoreCase("ImageConversion"))
		{
			extn = (String) rw.get("IMAGE_EXTENSION");
		}
		return extn;
	}


	public boolean isEncryptionEnabled(String resourceSpace) throws Exception
	{
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(resourceSpace);
		// Space "abc" reads the setting row named "abc_isEncrypt".
		String isEncrypt = resourceSpace + "_isEncrypt";
		Criteria cri = new Criteria(new Column("AccountSettings", "NAME"), isEncrypt, 0);
		DataObject dataObj = persistence.get("AccountSettings", cri);
		if(dataObj.isEmpty())
		{
			return false;
		}
		else
		{
			String setting = (String) dataObj.getFirstValue("AccountSettings",  "VALUE");
			// Yields true only for "true" in any case; a null or any other VALUE gives false.
			return Boolean.valueOf(setting);
		}
	}

	public String getClientType(String resourceSpace) throws Exception
	{
		return ZFSApiUtil.getDFSClientType(resourceSpace);
	}
}
