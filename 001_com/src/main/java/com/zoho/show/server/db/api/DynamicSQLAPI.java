/*
 * Contract for building database tables at run time: create a table, add columns and an index,
 * then insert rows from a JSON array or an input stream. Each call names the table and the user
 * and returns a raw Map. The String constants name the column attributes, data types and
 * operations these calls use.
 */
package com.zoho.show.server.db.api;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONArray;

public interface DynamicSQLAPI {
  
  /**
   * Column attribute key names. IS_UNIQE is spelled as it stands, so any key must match that
   * spelling exactly.
   */
  public static final String COLUMN_NAME = "COLUMN_NAME";
  public static final String COLUMN_DATA_TYPE = "COLUMN_DATA_TYPE";
  public static final String IS_UNIQE = "IS_UNIQE";
  public static final String COLUMN_LENGTH = "COLUMN_LENGTH";
  
  /**
   * Data type names, each equal to its constant's name.
   */
  public static final String BIGINT = "BIGINT"; 
  public static final String CHAR   = "CHAR";
  public static final String INTEGER = "INTEGER";
  public static final String FLOAT = "FLOAT";
  public static final String BOOLEAN = "BOOLEAN";
  
  /**
   * Four operation names, one for each method name declared below.
   */
  public static final String CREATE_TABLE = "CREATE_TABLE";
  public static final String ADD_COLUMNS = "ADD_COLUMNS";
  public static final String ADD_INDEX = "ADD_INDEX";
  public static final String INSERT_ROWS = "INSERT_ROWS";
  
  /**
   * Row cap of 50,000; the interface only declares it and does not enforce it.
   */
  public static final int MAX_ROW = 50000;
  
  public Map addColumn(String tableName, String userId, JSONArray columnDetails) throws Exception;
  
  public Map createTable(String tableName, String userId, JSONArray columnDetails) throws Exception;
  
  /**
   * Argument order differs: userId comes first here and in both insertRows overloads, but after
   * tableName in addColumn and createTable.
   */
  public Map addIndex(String userId, String tableName, String columnName) throws Exception;
  
  public Map insertRows(String userId,String tableName, JSONArray columnValues) throws Exception;
  
  public Map insertRows(String userId, String tableName, InputStream inputStream) throws Exception;

}
