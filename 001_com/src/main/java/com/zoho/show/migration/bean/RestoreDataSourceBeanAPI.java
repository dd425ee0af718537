/*
 * Declares restore operations that run SQL supplied by the caller on a Connection the caller
 * passes in. Rows come back as RowInfo maps, one RowInfo feeds each document restore, and getCount
 * is the only method here that declares no checked exception.
 */
package com.zoho.show.migration.bean;

import com.zoho.show.migration.util.RowInfo;

import java.sql.Connection;
import java.util.List;

public interface RestoreDataSourceBeanAPI {
		
	public void restoreDocument(Connection conn, String restorationQuery, RowInfo rowInfo) throws Exception ;

	public List<RowInfo> fetchRows(Connection conn,String fetchQuery, Object[] input) throws Exception ;

	public int getCount(Connection connection, String listQuery, String countParam, Object countParamValue) ;

}
