/*
 * Contract for storing and reading custom files that belong to a document, keyed by a Long
 * document id and a Long file id. The file type is given as one of the int codes declared in the
 * interface. Files go in as InputStreams and come back as streams, maps of metadata, or lists of
 * maps.
 */
package com.zoho.show.server.db.api;

import com.zoho.graphics.common.vo.UserInfo;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface CustomFilesAPI {
  /**
   * Type codes for the type and fileType arguments; no constant here takes the values 3 or 4.
   */
  int TYPE_ITEM = 0;
  int TYPE_ITEMPROPS = 1;
  int TYPE_CHARTSHEET = 2;
  int TYPE_CHARTSTYLE = 5;
  int TYPE_CHARTCOLOR = 6;
  int VIDEO = 7;
  int VIDEO_MPD_FILE = 8;

  /**
   * Takes both a type and a subType and returns a Long id.
   */
  public Long addCustomFile(UserInfo userInfo, Long documentId, int type, int subType, String fileName, String mimeType, InputStream stream) throws Exception;
  
  public Long addChartStyleAndColorXMLFile(UserInfo userInfo, Long documentId, String documentName, String referenceId, InputStream in) throws Exception;

  public Map<String, Object> getCustomFileInfo(UserInfo userInfo, Long documentId, Long fileId) throws Exception;

  public Map getCustomFileMeta(Long documentId, int fileType, int fileSubType, String mimeType, UserInfo userInfo) throws Exception;

  public List<Map<String, Object>> getCustomFiles(UserInfo userInfo, Long documentId, int referenceId) throws Exception;

  /**
   * The int type is passed again when reading, so it has to match one of the codes above.
   */
  public InputStream getCustomXmlFileStream(UserInfo userInfo, Long documentId, Long fileId, int type) throws Exception;

  public InputStream getXMLStreamByFileType(UserInfo userInfo, Long documentId, Long referenceId, String fileType) throws Exception;

  /**
   * Takes a list of rids and returns a map from String keys to Long ids.
   */
  public Map<String, Long> createResources(UserInfo userInfo, Long documentId, int type, List<String> ridList) throws Exception;
  
  /**
   * Declared apart from the type codes; like every interface field it is implicitly public, static
   * and final.
   */
  static final int PARENT_DOCUMENT = 0;
}
