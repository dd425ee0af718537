/*
 * Declares version-history operations for a show or slide document. Versions are created from
 * CollaborationProtos.DocumentDeltas, labelled, looked up as VersionsInfo records, read back as
 * delta lists and copied, deleted or reassigned. Version content loads as maps of protobuf
 * Messages. Show ids arrive as Long in most methods and as String in some, so callers must match
 * each signature. Every method except splitMasterLayoutAndSlidesFromMap declares throws Exception.
 */
package com.zoho.show.server.db.api;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.google.protobuf.Message;
import com.zoho.collaboration.CollaborationProtos;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.VersionsInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.SlideDocumentProtos;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface VersionsAPI {
	
	/**
	 * These are plain int constants 0 and 1. int parameters such as versionType accept any int, so
	 * only convention ties them to these values.
	 */
	public static final int VERSION_TYPE_MAJOR = 0;
	public static final int VERSION_TYPE_MINOR = 1;
	
	
	
	public Map createVersion( UserInfo userContext, Long showId, CollaborationProtos.DocumentDeltas deltas ) throws Exception;
	/**
	 * Adds a String slideId to the three-argument form.
	 */
	public Map createVersion( UserInfo userContext, Long showId, CollaborationProtos.DocumentDeltas deltas, String slideId ) throws Exception;
	/**
	 * There are three createLabel overloads: the base form, one with a Long ignoredVersion and one
	 * with a boolean isMigratedVersion plus a Long userId. They differ in arity, so they never
	 * clash.
	 */
	public VersionsInfo createLabel( UserInfo userContext, Long showId, String label, String description ) throws Exception;
	public VersionsInfo createLabel( UserInfo userContext, Long showId, String label, String description, Long ignoredVersion ) throws Exception;
	public VersionsInfo createLabel( UserInfo userContext, Long showId, String label, String description, boolean isMigratedVersion, Long userId ) throws Exception;
	public VersionsInfo getLatestMajorVersionInfo( UserInfo userContext, Long showId ) throws Exception;
	public Long getLatestMajorVersionId( String showId, Long type ) throws Exception;
	public long getLatestMajorVersionSize( String show_resource_id, Long resId ) throws Exception;
	public VersionsInfo getMetaDataInfo( UserInfo userContext, Long showId, Long versionId ) throws Exception; 
	public VersionsInfo getResourceVersionRow( UserInfo userContext, Long showId, String versionOrSlideDocResId ) throws Exception; 
	public Integer getLatestVersionType( UserInfo userContext, Long showId ) throws Exception;
	public void delete( UserInfo userContext, Long showId, Long versionId ) throws Exception;
	public void deleteAllVersions( UserInfo userContext, Long showId ) throws Exception;
	public void deleteOldVersions( UserInfo userContext, Long showId ) throws Exception;
	public void copyVersions( UserInfo sourceContext, Long sourceId, String sourceRef, UserInfo destinationContext, Long destId, String destRef, int resouceType ) throws Exception;
	/**
	 * Version bounds are Long here but int in getVersionDeltas below, so the two methods are not
	 * interchangeable at the call site.
	 */
	public List<CollaborationProtos.DocumentDelta> getMinorVersionDeltas( UserInfo userContext, Long showId, Long fromVersion, Long toVersion ) throws Exception;
	public VersionsInfo getVersionInfoUsingShowId(String extra, Long showId, Long status) throws Exception;
	public void changeOwner( UserInfo sourceContext, Long sourceId, String sourceRef, UserInfo destinationContext, Long destId, String destRef, Map<Long, Long> slideIdsInfo, int resouceType ) throws Exception;
	public Map getVersionInfoMap( UserInfo userContext, Long showId, String method ) throws Exception;
	public Map<String, Message> getMessageMap( UserInfo userContext, Long showId, String method ) throws Exception;
	/**
	 * Returns void and declares no checked exception. A built Document protobuf cannot be changed,
	 * so among its parameters only the two maps can receive output.
	 */
	public void splitMasterLayoutAndSlidesFromMap( Map<String, Message> messages, DocumentProtos.Document document, HashMap modifiedSlides );
	public void copyVersionForNonNative( UserInfo sourceContext, Long sourceId, String sourceRef, UserInfo destinationContext, Long destId, String destRef, Map<Long, Long> slideIdsInfo, String syncMode ) throws Exception;
	
	/**
	 * ignoredVersions is a String and maxVersions a primitive int, as in getVersionList.
	 */
	public void updateTopVersionsContent( UserInfo userContext, String ignoredVersions, Long showId, int maxVersions) throws Exception;
	public Map getVersionList( UserInfo userContext, String showId, int maxVersions ) throws Exception;
	public List<CollaborationProtos.DocumentDelta> getVersionDeltas(UserInfo userContext, Long showId, int startVersion, int endVersion) throws Exception;
	public void updateDocType(String showId, Long versionId, HashMap values) throws Exception ;

	/**
	 * Returns a SlideDocument protobuf for a Long slide document id, given a String directoryPath.
	 */
	public SlideDocumentProtos.SlideDocument unzipSlideDocument(UserInfo userContext, Long slidedocId, String directoryPath)	throws Exception ;
	public VersionsInfo getLatestVersionInfo(UserInfo currentContext, Long resouceId) throws Exception;
	public void replaceVersionIdInDb(String showId, String newVersionId,String oldVersionId) throws Exception;
	
	public void replaceVersionIdInAdditionalInfo(UserInfo userContext, DocumentsInfo documentsInfo, String newVersionId,String oldVersionId) throws Exception;	
	public VersionsInfo getVersionInfo( UserInfo userContext, Long showId, Long status ) throws Exception;
	/**
	 * The getVersionInfo overloads differ in both parameters and result: (UserInfo, Long, Long)
	 * returns VersionsInfo, while (String, Long, int) returns a raw Map.
	 */
	public Map getVersionInfo( String showId, Long mode, int versionType ) throws Exception;
	public VersionsInfo updateMigratedVersion(UserInfo userContext, String showId, String directory, InputStream inputStream) throws Exception;
	public boolean addVersionDescription(UserInfo userContext, Long documentId, String versionLabel, String versionDescription, String ignoredVersions, HashMap values) throws Exception;
	public List<VersionsInfo> getAllMajorVersionInfoList(UserInfo userContext, Long showId, int mode, int type) throws Exception;
	
	/**
	 * Overloaded against getMessageMap(UserInfo, Long, String method), so a null third argument
	 * matches both and won't compile without a cast.
	 */
	public Map<String,Message> getMessageMap( UserInfo userContext, Long showId, Long cloneId) throws Exception;
	public Map<String, Message> getDocVersionData(UserInfo userContext, Long showId, Long versionId) throws Exception;
	public Map<String, Message> getSlideDocVersionData(UserInfo userContext, Long slidedocId, Long versionId) throws Exception;
}
