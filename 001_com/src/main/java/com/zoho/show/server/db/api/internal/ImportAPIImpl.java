/*
 * Records presentation import jobs in the ImportQueue table, keeps each job's uploaded source in
 * an import store keyed by the import id, and hands the id to a one-time scheduler job. The usual
 * order is to detect and check the real format from the file's bytes, insert the queue row to get
 * an import id, write the source under that id, then schedule it. Password-protected sources are
 * either checked up front or parked until importPresentation is called again with a password. A
 * blocking helper polls a row's STATUS once per second until it reaches 2 or 3, then cleans up the
 * row and stored source.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.collaboration.Collaboration;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.scheduler.JobsUtil;
import com.adventnet.zoho.show.server.util.ContentTypeUtil;
import com.adventnet.zoho.show.server.util.ConversionConstants;
import com.adventnet.zoho.show.server.util.PresentationConstants;
import com.adventnet.zoho.show.server.util.SchedulerUtil;
import com.aspose.slides.InvalidPasswordException;
import com.aspose.slides.LoadOptions;
import com.aspose.slides.Presentation;
import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.store.StoreUtil;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.integration.common.util.ShowWorkspaceUtil;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ImportAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.fs.util.ShowResourceInfoUtil;
import com.zoho.show.server.vo.ImportInfoVO;
import com.zoho.show.util.ShowCommonUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.json.JSONObject;

public class ImportAPIImpl implements ImportAPI {

	/**
	 * Shared by every instance. It logs scheduling decisions, format checks and every failure
	 * before it is rethrown.
	 */
	public static Logger logger = Logger.getLogger(ImportAPIImpl.class.getName());

	/**
	 * Blocks the calling thread until the job's STATUS becomes 2 or 3, rechecking every 1000 ms.
	 * On 2 it deletes the stored source and returns the DOCUMENT_ID. On 3 it records a failed
	 * conversion on a new resource version and returns null. The queue row is deleted in both
	 * cases. Any exception is logged and rethrown.
	 */
	@Override
	public Long getImportedDocument(UserInfo ownerInfo, Long importId) throws Exception {
		Long docId = null;
		try {
			ImportStatus task = new ImportStatus(ownerInfo, importId);
			Map<String, Object> importInfo = null;
			int status = 1;

			// A single-thread scheduled pool is created for each call. Each poll is scheduled 1000
			// ms ahead and then awaited, so polls never overlap.
			ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1);
			// The loop has no timeout. It ends only when a poll returns 2 or 3, or when a poll
			// throws and get() rethrows the failure wrapped in an ExecutionException.
			while (status != 2 && status != 3) {
				ScheduledFuture<Integer> schtask = pool.schedule(task, 1000L, TimeUnit.MILLISECONDS);
				// The Integer returned by ImportStatus.call is unboxed here, so a row whose STATUS
				// is null fails at this point.
				status = schtask.get();

				// The row is read again only for the final status. That reading also supplies
				// FILE_EXTN, RESOURCE_ID and REFERRER for the cleanup below.
				if (status == 2 || status == 3) {
					importInfo = getImportDocumentInfo(ownerInfo, importId);
					docId = (Long) importInfo.get("DOCUMENT_ID");
				}
			}

			pool.shutdown();
			
			logger.log(Level.INFO, "Import status {0} docId {1}", new String[] {String.valueOf(status), String.valueOf(docId)});

			// importInfo is set here, because the loop only exits normally after the branch above
			// has loaded it.
			String extn = (String) importInfo.get("FILE_EXTN");
			String rsrcId = (String)importInfo.get("RESOURCE_ID");
			int referrer = (Integer)importInfo.get("REFERRER");
			
			FSFactory fs = FSFactory.getInstance();
			// The referrer stored on the row chooses the file-system implementation used to record
			// a failure.
			FileSystemAPI fsApi = fs.getFileSystem(referrer);
			if (status == 2) {
				// The stored source is removed under the extension the row was queued with.
				StoreFactory.getInstance().getImportStore(ownerInfo, importId).delete(importId, extn);
				
			}
			else if (status == 3) {
				// A failed import returns null even when the row carried a DOCUMENT_ID.
				docId = null;
				String notes = "import";
				List<String> authors = new ArrayList();
				authors.add(ownerInfo.getCreatorId());
				Long time = new Long(System.currentTimeMillis());
				boolean isMinor = false;
				// A non-minor version is made with the creator as its only author. The conversion
				// failure is then recorded against that version's id.
				String rsrcVersionId = fsApi.makeVersion(ownerInfo.getOwnerId(), rsrcId, authors, time, isMinor, notes);
				fsApi.updateConversionStatus(ownerInfo.getOwnerId(), rsrcId, rsrcVersionId, extn, 3, "Conversion failed");
			}

			// Only the queue row is deleted here. For status 3 the stored source is not deleted.
			this.delete(ownerInfo, importId);
		} catch (Exception e) {
			logger.log(Level.INFO, "Import Failure Exception : {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
			throw e;
		}

		return docId;
	}

	/**
	 * A Callable that looks up a job's current STATUS. Each call resolves the ImportAPI again for
	 * the owner's resource space, so every poll reads fresh data from the database.
	 */
	private class ImportStatus implements Callable {
		UserInfo ownerInfo = null;
		Long importId = null;

		public ImportStatus(UserInfo ownerInfo, Long importId) {
			this.ownerInfo = ownerInfo;
			this.importId = importId;
			
		}

		@Override
		public Integer call() throws Exception {
			ShowCommonAPI api = ShowCommonAPI.getInstance();
			// The lookup goes through the API registered for the resource space rather than
			// through this instance.
			ImportAPI importAPI = api.getImportAPI(ownerInfo.getResourceSpace());
			Map<String, Object> importInfo = importAPI.getImportDocumentInfo(ownerInfo, importId);
			Integer status = (Integer) importInfo.get("STATUS");
			return status;
		}

	}

	/**
	 * Detects the real format from the raw bytes and checks any password. It then queues the job
	 * with status 6, stores the content and schedules it. For OOXML sources the decrypted package
	 * is stored. For ppt and pps the original bytes are stored and the password is saved on the
	 * row. A protected file without a password fails with 3903, and a wrong password fails with
	 * 3919.
	 */
	@Override
	public Long scheduleRemoteAPIImport(UserInfo userInfo, String rsrcId, byte[] data, String fileName, String password, String description, Map<String, Object> tagsMap, boolean isTheme, String format, int referrer) throws Exception {
		ImportAPI importAPI = ShowCommonAPI.getInstance().getImportAPI(userInfo.getResourceSpace());
		Map<String, Object> values = new HashMap<String, Object>();
		logger.log(Level.INFO, "scheduleImport fileName with content {0}: ", new String[] { fileName });
		// The bytes are read twice, once here and once below. Each read gets a fresh
		// ByteArrayInputStream because findRealExtn is asked to close the stream it is given.
		JSONObject formatInfo = findRealExtn(new ByteArrayInputStream(data), true, referrer);
		String realExtn = validateExtn(formatInfo, referrer);
		// The flag is true only when the key is present, non-null and true. A missing key counts
		// as not protected.
		boolean isPasswordProtected = (formatInfo.has("isPasswordProtected") && ( formatInfo.get("isPasswordProtected") != null) && formatInfo.getBoolean("isPasswordProtected")) ? true : false;
		logger.log(Level.INFO, "The content type extn of the file is {0} and isPasswordProtected :: {1}",new String[] {realExtn, String.valueOf(isPasswordProtected)});
		// The flag is added to the caller's tagsMap before serialisation, so it ends up in the
		// row's ENCRYPTED_TAGS.
		tagsMap.put("isPasswordProtected", isPasswordProtected);
		// This stream is written to the store unless an OOXML password check replaces it with the
		// decrypted data stream.
		InputStream is = new ByteArrayInputStream(data);
		if(isPasswordProtected) {
			if(password == null || password.isEmpty()) {
				throw new GraphicsSecurityException(3903, new String[] {});
			}
			else {
				// A protected file whose extension is neither OOXML nor ppt or pps gets no
				// password check on this path.
				Matcher ooxmlMatcher = ConversionConstants.ooxmlExtnPattern.matcher(realExtn);
				if(ooxmlMatcher.matches()) {
					is = validatePassword(is, password);				
				}
				else if(realExtn.equalsIgnoreCase("ppt") || realExtn.equalsIgnoreCase("pps")){
					// A third fresh stream is used so that the one stored later still starts at
					// byte 0.
					if(!validatePPTWithPassword(new ByteArrayInputStream(data), password)) {
						throw new GraphicsSecurityException(3919, new String[] {});
					}
					// The password can only be written once the row exists, so it is held here and
					// applied by update after addToDB returns an id.
					values.put("ENCRYPTED_PASSWORD", password);
				}
			}
		}
		// The row is inserted with status 6 and the detected extension. The caller's file name and
		// description are not used to decide the format.
		Long importId = addToDB(userInfo, null, rsrcId, description, JSONUtil.toJSONString(tagsMap), 6, fileName, realExtn, isTheme, referrer);
		if(!values.isEmpty()) {
			update(userInfo, importId, values);
		}
		// Writing and scheduling go through the API resolved for the user's resource space, after
		// the row has been inserted here.
		importAPI.write(userInfo, is, importId, realExtn, 0l);
		importAPI.addToSchedule(importId, realExtn);
		return importId;
	}

	/**
	 * Queues a stream as it is, trusting the caller's extension. The row is inserted with status 0
	 * and an empty description, then the stream is written and the job scheduled on the default
	 * conversion pool.
	 */
	@Override
	public Long scheduleImport(UserInfo ownerInfo, String rsrcId, InputStream is, String fileName, String extn, Map<String, Object> tagsMap, int referrer, long size) throws Exception {
		logger.log(Level.INFO, "scheduleImport fileName with content {0}: ", new String[] { fileName });
		String tags = JSONUtil.toJSONString(tagsMap);
		// The insert has to come first, because its IMPORT_ID keys both the stored file and the
		// scheduler job.
		Long importId = addToDB(ownerInfo, null, rsrcId, "", tags, 0, fileName, extn, false, referrer);
		write(ownerInfo, is, importId, extn, size);
		addToSchedule(importId, extn);

		return importId;
	}

	/**
	 * The same as the overload above, but it also links the job to an existing document and
	 * records parentId. parentId reaches IMPORT_INFO only for the referrers listed in
	 * populateImportRow. docId must not be null, because the log call dereferences it.
	 */
	@Override
	public Long scheduleImport(UserInfo ownerInfo, Long docId, String rsrcId, InputStream is, String fileName, String extn, Map<String, Object> tagsMap, int referrer, long size, String parentId) throws Exception {
		logger.log(Level.INFO, "scheduleImport fileName with content {0}, creatorId {1} and docId {2} ", new String[] { fileName, ownerInfo.getCreatorId(), docId.toString() });

		String tags = JSONUtil.toJSONString(tagsMap);
		Long importId = addToDB(ownerInfo, docId, rsrcId, "", tags, 0, fileName, extn, false, referrer, parentId);
		write(ownerInfo, is, importId, extn, size);
		addToSchedule(importId, extn);

		return importId;
	}

	/**
	 * Delegates with notify set to true.
	 */
	@Override
	public Long scheduleImport(UserInfo ownerInfo, Long docId, String rsrcId, String fileName, String format, Map<String, Object> tagsMap, int referrer) throws Exception {
		return scheduleImport(ownerInfo, docId, rsrcId, fileName, format, tagsMap, referrer, true);
	}

	/**
	 * Queues a source that already lives in a file system, so nothing is written to the import
	 * store. It checks the real format of the stored content and picks the pool and delay from
	 * flags in tagsMap.
	 */
	@Override
	public Long scheduleImport(UserInfo ownerInfo, Long docId, String rsrcId, String fileName, String format, Map<String, Object> tagsMap, int referrer, boolean notify) throws Exception {
		logger.log(Level.INFO, "scheduleImport  fileName {0}: ", new String[] { fileName });
		String tags = "";
		boolean isLazyConversion = false;
		boolean isSyncConversion = false;
		boolean isMigration = false;
		// tags stays an empty string when no tagsMap is passed, so the row's ENCRYPTED_TAGS is
		// then empty.
		if (tagsMap != null) {
			tags = JSONUtil.toJSONString(tagsMap);
			// String.valueOf on a missing key yields "null", which parseBoolean reads as false.
			// Absent flags therefore mean false.
			isLazyConversion = Boolean.parseBoolean(String.valueOf(tagsMap.get("isLazyConversion")));
			// The isOverwrite tag is what switches on sync conversion.
			isSyncConversion = Boolean.parseBoolean(String.valueOf(tagsMap.get("isOverwrite")));
			isMigration = Boolean.parseBoolean(String.valueOf(tagsMap.get("isMigration")));
		}
		// Earlier rows for the resource must be deleted before the new row is added. The deletion
		// matches every ImportQueue row with this RESOURCE_ID, so running it later would also
		// remove the new row.
		if(isSyncConversion) {
			deletePreviouslyScheduledJobs(ownerInfo, rsrcId, format);
		}
		Long importId = addToDB(ownerInfo, docId, rsrcId, "", tags, 0, fileName, format, false, referrer, notify);        
		long delayTime = 0L;
		// Both lazy and sync imports wait an extra delay that grows with the owner's recent queue
		// volume.
		if(isLazyConversion || isSyncConversion) {
			delayTime = getDelayTimeForBulkLazyCalls(ownerInfo.getResourceSpace());
		}
		// A map is created because checkRealExtension writes keys into it and reads rsrcVersionId
		// from it.
		if (tagsMap == null) {
			tagsMap = new HashMap<String, Object>();
		}
		// The detected extension replaces the caller's format from here on, so the pool choice
		// follows the real content. For a migration with no readable stream the caller's format is
		// kept.
		format = checkRealExtension(ownerInfo, docId, importId, rsrcId, format, tagsMap, referrer, isMigration);
		// FILE_SIZE has to hold a Long, since an Object cast to long unboxes through Long. Without
		// the key the size is 0, which selects the small migration pool.
		long fileSize = (tagsMap.containsKey("FILE_SIZE")) ? (long)tagsMap.get("FILE_SIZE") : 0L;
		addToSchedule(importId, format, isLazyConversion, isSyncConversion, -1, delayTime, fileSize, isMigration);

		return importId;
	}

	/**
	 * Counts this resource space's queue rows that pass the UPLOADED_TIME test against the point
	 * 24 hours back. It returns the configured delay multiplied by the count divided by 5. With
	 * the default 300000 ms and 12 rows, 12 / 5 = 2 by integer division, giving 600000 ms. Fewer
	 * than 5 rows give no delay.
	 */
	private long getDelayTimeForBulkLazyCalls(String resourceSpace) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("ImportQueue", "AUTHOR_NAME"), resourceSpace, 0);
		long yesterdayTime = System.currentTimeMillis() - (24 * 60 * 60 * 1000L);
		criteria = criteria.and(new Criteria(Column.getColumn("ImportQueue", "UPLOADED_TIME"), yesterdayTime, 5));
		int rows = QueryUtil.getCount("ImportQueue", criteria);
		long delayTime = Configuration.getLong("SyncImportDelayTime", (5 * 60 * 1000));
		// The division runs before the multiplication, so the delay rises in steps of five rows.
		return (delayTime * (rows / 5));
	}

	/**
	 * Removes every scheduled job and queue row tied to the resource before a sync re-import. Jobs
	 * are deleted from the external import pool chosen by the new format, and rows are deleted
	 * from the owner's resource space. An empty match does nothing.
	 */
	private void deletePreviouslyScheduledJobs(UserInfo ownerInfo, String rsrcId, String format) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("ImportQueue", "RESOURCE_ID"), rsrcId, 0);           
		List<Long> importIds = (List<Long>) QueryUtil.getColumnValues("ImportQueue", criteria, "IMPORT_ID", ownerInfo.getResourceSpace());
		if(importIds != null && !importIds.isEmpty()) {
			String poolName = SchedulerUtil.getExternalImportPoolName(format);
			// Scheduler job ids are the import ids, the same value submitOneTimeJob is given in
			// addToSchedule.
			SchedulerUtil.deleteJobs(poolName, importIds);
			Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
			// The same criteria remove the rows themselves once their jobs are gone.
			persistence.delete(criteria);
			logger.log(Level.INFO, "All the scheduled jobs have been deleted succesfully.JobIds : {0}", new String[] {importIds.toString()});
		}
	}

	/**
	 * Delegates format detection to ContentTypeUtil. With closeStream set to false the caller can
	 * keep using the stream afterwards, as importPresentation does after reset.
	 */
	@Override
	public JSONObject findRealExtn(InputStream is, boolean closeStream, int referrer) throws Exception {
		JSONObject formatInfo = ContentTypeUtil.getFormatWithValidation(is, closeStream, referrer);
		return formatInfo;
	}

	/**
	 * 
	 * @param ownerInfo - UserInfo
	 * @param docId - Long
	 * @param importId - Long
	 * @param rsrcId - String
	 * @param format - String
	 * @param tagsMap - Map
	 * @param referrer - int
	 * @param isMigration - boolean
	 * @return real extension - String
	 * @throws Exception - Exception
	 */
	public String checkRealExtension(UserInfo ownerInfo, Long docId, Long importId, String rsrcId, String format, Map<String, Object> tagsMap, int referrer, boolean isMigration) throws Exception {
		// Reads the job's source again and returns the format detected from its bytes. When that
		// differs from the queued format, it saves realExtn into the row's tags. A protected
		// source fails with 3903 after any tag update. For a migration with no source stream it
		// returns the given format unchanged. Failures are logged and rethrown, and the stream is
		// always closed.
		InputStream is = null;
		String realExtn = null;
		JSONObject formatInfo = null;
		// A missing rsrcVersionId is passed on as null to the file-system read.
		String rsrcVersionId = (String)tagsMap.get("rsrcVersionId");
		try {
			// The flag is placed in tagsMap before the read, because getResourceStream passes the
			// map to the file system.
			tagsMap.put("isMigrationScheduler", isMigration);
			is = this.getResourceStream(ownerInfo, docId, importId, rsrcId, rsrcVersionId, format, referrer, tagsMap);
			if(is == null && isMigration) {
				// No source stream for a migration import: skip the real extension check.
				logger.log(Level.INFO, "For migration import we are skipping the real extension validation since it is not needed. {0} , docId : {1} , importId : {2} , rsrcVersionId : {3}", new String[] {rsrcId, String.valueOf(docId), String.valueOf(importId), rsrcVersionId});
				return format;
			}
			// Detection is asked to close the stream. The finally block closes it again.
			formatInfo = this.findRealExtn(is, true, referrer);
			realExtn = this.validateExtn(formatInfo, referrer);
			// For example, with format "ppt" and detected "pptx", realExtn "pptx" is added to the
			// tags. The five-argument importPresentation later prefers that value over FILE_EXTN.
			if(!realExtn.equals(format)) {
				tagsMap.put("realExtn", realExtn);
				Map values = new HashMap<String, Object>();
				// The plain TAGS column is cleared and the whole tag map, now including realExtn
				// and isMigrationScheduler, is rewritten into ENCRYPTED_TAGS.
				values.put("TAGS", "");
				values.put("ENCRYPTED_TAGS", JSONUtil.toJSONString(tagsMap));
				this.update(ownerInfo, importId, values);
			}
			boolean isPasswordProtected = (formatInfo.has("isPasswordProtected") && ( formatInfo.get("isPasswordProtected") != null) && formatInfo.getBoolean("isPasswordProtected")) ? true : false;
			logger.log(Level.INFO, "The content type extn of the file is {0} and isPasswordProtected :: {1}",new String[] {realExtn, String.valueOf(isPasswordProtected)});
			// This path has no password to check, so any protected source is rejected.
			if(isPasswordProtected) {
				throw new GraphicsSecurityException(3903, new String[] {});
			}
		}
		catch(Exception e) {
			// The failure is logged against the resource id and rethrown unchanged.
			logger.log(Level.SEVERE, "Exception occurs while finding real extension. rsrcid : {0} , Exception : {1}", new String[] {rsrcId, IOUtil.getExceptionAsString(e)});
			throw e;
		} finally {
			// The null check covers failures before the stream was opened and a lookup that
			// returned null.
			if(is != null) {
				is.close();
			}
		}
		return realExtn;
	}

	/**
	 * @param formatInfo - JSONObject
	 * @param referrer - int
	 * @return real extension - String
	 * @throws GraphicsSecurityException - GraphicsSecurityException
	 */
	@Override
	public String validateExtn(JSONObject formatInfo, int referrer) throws GraphicsSecurityException {    	
		// A missing or null "extn" key leads to the 3844 failure below.
		String realExtn = (formatInfo.has("extn") && formatInfo.get("extn") != null) ? formatInfo.getString("extn") : null;
		// "txt" is accepted only for referrer 4. For example, extn "txt" with referrer 7 throws
		// 3844, while "txt" with referrer 4 is returned.
		if(realExtn == null || ("txt".equals(realExtn) && referrer != 4) ) {
			logger.log(Level.INFO,"File cannot be imported due to invalid extn ");
			throw new GraphicsSecurityException(3844, new String[]{});
		}
		return realExtn;
	}

	/**
	 * Delegates with notify set to true and no parentId or IMPORT_INFO.
	 */
	@Override
	public Long addToDB(UserInfo ownerInfo, Long docId, String rsrcId, String desc, String tags, int status, String fileName, String format, boolean isTheme, int referrer) throws Exception {
		return addToDB(ownerInfo, docId, rsrcId, desc, tags, status, fileName, format, isTheme,referrer, true);
	}

	/**
	 * Delegates with notify set to true and no starting IMPORT_INFO.
	 */
	@Override
	public Long addToDB(UserInfo ownerInfo, Long docId, String rsrcId, String desc, String tags, int status, String fileName, String format, boolean isTheme, int referrer, String parentId) throws Exception {
		return addToDB(ownerInfo, docId, rsrcId, desc, tags, status, fileName, format, isTheme,referrer, parentId, null);
	}	
	/**
	 * Delegates with notify set to true, keeping the given parentId and IMPORT_INFO.
	 */
	@Override
	public Long addToDB(UserInfo ownerInfo, Long docId, String rsrcId, String desc, String tags, int status, String fileName, String format, boolean isTheme, int referrer, String parentId, JSONObject importInfo) throws Exception {
		return addToDB(ownerInfo, docId, rsrcId, desc, tags, status, fileName, format, isTheme,referrer, true, parentId, importInfo);
	}
	
	/**
	 * Delegates with no parentId or IMPORT_INFO, keeping the given notify flag.
	 */
	@Override
	public Long addToDB(UserInfo ownerInfo, Long docId, String rsrcId, String desc, String tags, int status, String fileName, String format, boolean isTheme, int referrer, boolean notify) throws Exception {
		return addToDB(ownerInfo, docId, rsrcId, desc, tags, status, fileName, format, isTheme, referrer, notify, null,null);
	}

	/**
	 * Inserts the row in queuing table
	 * @param ownerInfo    UserInfo
	 * @param docId        DocId
	 * @param rsrcId       Resource Id
	 * @param desc         Description
	 * @param tags         Tags
	 * @param status       Status of the import file
	 * @param fileName     File Name
	 * @param format       FileType
	 * @param referrer     referrer
	 * @return importId
	 * @throws Exception   ImportQueue table insertion failed exception
	 */
	private Long addToDB(UserInfo ownerInfo, Long docId, String rsrcId, String desc, String tags, int status, String fileName, String format, boolean isTheme, int referrer, boolean notify, String parentId, JSONObject importInfo) throws Exception {
		// The row goes into the owner's resource space, the same space the update and lookup
		// methods query by IMPORT_ID.
		Persistence persist = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
		DataObject dObj = persist.constructDataObject();
		Row importRow = populateImportRow(ownerInfo, docId, rsrcId, desc, tags, status, fileName, format, isTheme, referrer, notify, parentId, importInfo);
		dObj.addRow(importRow);
		// The value returned is whatever IMPORT_ID the data object's ImportQueue row holds after
		// this add.
		persist.add(dObj);
		Row rw = dObj.getRow("ImportQueue");
		return (Long)rw.get("IMPORT_ID");
	}

	/**
	 * Builds a new ImportQueue row. Description and tags go only into the ENCRYPTED_ columns, with
	 * the plain columns set to empty strings. IMPORT_INFO is set only when it ends up non-empty.
	 * UPLOADED_TIME is the current time, which getDelayTimeForBulkLazyCalls compares against.
	 */
	private Row populateImportRow(UserInfo ownerInfo, Long docId, String rsrcId, String desc, String tags, int status, String fileName, String format, boolean isTheme, int referrer, boolean notify, String parentId, JSONObject importInfo) throws Exception {
		// The org id comes from the signed-in user, which may differ from the owner the row is
		// filed under.
		UserInfo currentUserInfo = AuthSettings.getUserClass().getCurrentUserInfo();
		// The caller's JSONObject, such as notify data, is added to in place rather than copied.
		importInfo = importInfo != null ? importInfo : new JSONObject();
		Row importRow = new Row("ImportQueue");
		importRow.set("FILEPATH", fileName);
		importRow.set("AUTHOR_NAME", ownerInfo.getResourceSpace());
		importRow.set("IMPORT_MODE", Integer.valueOf(1));
		importRow.set("SAVE_IMPORTED_THEME", isTheme);
		importRow.set("DESCRIPTION","");
		importRow.set("ENCRYPTED_DESCRIPTION",desc);
		importRow.set("RESOURCE_ID", rsrcId);
		importRow.set("TAGS", "");
		importRow.set("ENCRYPTED_TAGS", tags);
		importRow.set("STATUS", status);
		importRow.set("NOTIFY", notify);
		importRow.set("FILE_EXTN", format);
		importRow.set("REFERRER", referrer);
		
		// For these referrers only, parentId, creator id and resource space are kept in
		// IMPORT_INFO. For other referrers parentId is not stored on the row.
		if (referrer == 12 || referrer == 18 || referrer == 19 || referrer == 20 || referrer == 21 || 
			referrer == 22 || referrer == 23 || referrer == 10 || referrer == 11){
			importInfo.put("parentId", parentId);
			importInfo.put("userId", ownerInfo.getCreatorId());
			importInfo.put("ownerId", ownerInfo.getResourceSpace());
		}
		
		if (currentUserInfo != null && currentUserInfo.getOwnerOrgId() != null) {
			importInfo.put("userOrgId", currentUserInfo.getOwnerOrgId());
		}
		
		// With no parent data, no org id and no caller data, IMPORT_INFO is left unset.
		if (!importInfo.isEmpty()) {
			importRow.set("IMPORT_INFO", importInfo.toString());
		}

		// DOCUMENT_ID is left unset for imports that are not tied to a document yet.
		if(docId != null) {
			importRow.set("DOCUMENT_ID", docId);
		}

		long uploadTime = System.currentTimeMillis();
		importRow.set("UPLOADED_TIME", uploadTime);
		// Each row gets a unique key id from the owner's resource space.
		Long uKeyId = StoreUtil.getUniqueKeyId(ownerInfo.getResourceSpace());
		importRow.set("UNIQUE_KEY_ID", uKeyId);
		return importRow;
	}

	/**
	 * Puts the conversions stream in the store
	 * @param ownerInfo     OwnerInfo
	 * @param is            InputStream
	 * @param importId      Import Id
	 * @param extension     FileType
	 * @throws Exception 
	 */
	@Override
	public void write(UserInfo ownerInfo, InputStream is, Long importId, String extension, long size) throws Exception {
		// The store is looked up by owner and import id. The content is filed under the import id
		// and extension, and read and delete later use that same key. The size argument is not
		// passed on.
		Store store = StoreFactory.getInstance().getImportStore(ownerInfo, importId);
		store.write(importId, extension, is, importId.toString());
	}

	/**
	 * Puts the conversions stream in the store
	 * @param b             Byte array
	 * @param importId      Import Id
	 * @param extension     FileType
	 * @throws Exception 
	 */
	private void write(UserInfo ownerInfo, byte[] b, Long importId, String extension) throws Exception {
		// The same store and key as the stream overload, but for content already held in memory.
		Store store = StoreFactory.getInstance().getImportStore(ownerInfo, importId);
		store.write(importId, extension, b, importId.toString());
		b = null;
	}

	/**
	 * Adds the job to the import scheduler
	 * @param importId         Import Id
	 * @param format           File Type
	 * @param isLazyConversion is lazy conversion
	 * @throws Exception       If the job cannot be submitted
	 */
	private void addToSchedule(Long importId, String format, boolean isLazyConversion, boolean isSyncConversion) throws Exception {
		// Delegates with referrer -1, no extra delay, size 0 and no migration.
		addToSchedule(importId, format, isLazyConversion, isSyncConversion, -1, 0l, 0l, false);
	}

	/**
	 * Picks a pool and delay, then submits one ImportNotify job keyed by the import id. The order
	 * of choice is: sync (external pool plus SYNC_IMPORT_DELAY_TIME), then lazy (external pool),
	 * then integrated referrer (referrer-specific conversion pool), then the default conversion
	 * pool. Migration overrides whichever pool was picked and uses the size-based pool instead.
	 */
	private void addToSchedule(Long importId, String format, boolean isLazyConversion, boolean isSyncConversion, int referrer, long extraDelayTime, long fileSize, boolean isMigration) throws Exception {
		long delayTime = 0L;
		String poolName;
		if(isSyncConversion) {
			poolName = SchedulerUtil.getExternalImportPoolName(format);
			// This key is read with no default value, unlike the other delay settings.
			delayTime = Configuration.getLong("SYNC_IMPORT_DELAY_TIME");
		}
		else if(isLazyConversion) {
			poolName = SchedulerUtil.getExternalImportPoolName(format);
		}
		else if(ShowWorkspaceUtil.isIntegratedResource(referrer)) {
			// This overload of getConversionPoolName is used only when the referrer counts as
			// integrated.
			poolName = SchedulerUtil.getConversionPoolName(format, false, referrer);
		}
		else {
			poolName = SchedulerUtil.getConversionPoolName(format, false);
		}
		// The migration check comes last, so a sync or lazy migration still runs on a migration
		// pool while keeping its delay.
		if(isMigration) {
			poolName = getPoolNameForMigration(fileSize);
		}
		// The bulk-load delay is added on top of the sync delay. For example, sync 60000 ms plus
		// an extra 600000 ms gives 660000 ms.
		delayTime += extraDelayTime;
		logger.log(Level.INFO, "Adding file in Import scheduler for Job Id : {0} , pool name : {1} , delay Time = {2} ", new String[] {importId.toString(), poolName, String.valueOf(delayTime)});
		// The import id doubles as the job id. deletePreviouslyScheduledJobs and delete(UserInfo,
		// String) rely on this when they cancel jobs.
		JobsUtil.submitOneTimeJob(poolName, "com.zoho.show.conversion.upload.ImportNotify", importId.longValue(), delayTime, Integer.valueOf(-1));
	}
	
	/**
	 * Sorts migrations by size, using default limits of 20 MB (20971520 bytes) and 700 MB
	 * (734003200 bytes). Sizes below the small limit go to the small pool and sizes above the
	 * large limit go to the large pool. Anything in between, including exactly 20 MB or 700 MB,
	 * goes to the medium pool. A size of 0 always lands in the small pool.
	 */
	private String getPoolNameForMigration(long fileSize) {
		long smallSize = Configuration.getLong("MIGRATION_SMALL_FILESIZE", (20 * 1024 * 1024));
		long largeSize = Configuration.getLong("MIGRATION_LARGE_FILESIZE", (700 * 1024 * 1024));		
		String poolName;
		if (fileSize < smallSize) {
			poolName = ConfigurationUtil.getProperty("Scheduler_MigrationJobsSmall");
		} 
		else if (fileSize > largeSize) {
			poolName = ConfigurationUtil.getProperty("Scheduler_MigrationJobsLarge");
		}
		else {
			poolName = ConfigurationUtil.getProperty("Scheduler_MigrationJobsMedium");
		}		
		return poolName;
	}

	/**
	 * Delegates with no lazy or sync handling, which gives the default conversion pool with no
	 * delay.
	 */
	@Override
	public void addToSchedule(Long importId, String format) throws Exception {
		addToSchedule(importId, format, false, false);
	}

	/**
	 * Passes the referrer on so integrated referrers get their own conversion pool.
	 */
	@Override
	public void addToSchedule(Long importId, String format, int referrer) throws Exception {
		addToSchedule(importId, format, false, false, referrer, 0l, 0l, false);
	}

	/**
	 * Cancels every scheduled job for the owner's resource space in the pool named by type, then
	 * deletes all of that space's queue rows. A type not listed leaves poolName null and passes it
	 * to deleteJobs as is.
	 */
	@Override
	public void delete(UserInfo ownerInfo, String type) throws Exception {
		String poolName = null;
		if (type.equals("userpptx")) {
			poolName = ConfigurationUtil.getProperty("Scheduler_ImportPptx");
		} else if (type.equals("userppt")) {
			poolName = ConfigurationUtil.getProperty("Scheduler_ImportPpt");
		}
		else if (type.equals("userexternalpptx")) {
			poolName = ConfigurationUtil.getProperty("Scheduler_External_ImportPPTX");
		}
		else if (type.equals("userexternalppt")) {
			poolName = ConfigurationUtil.getProperty("Scheduler_External_ImportPPT");
		}
		else if (type.equals("userzlslidesimport")) {
			poolName = ConfigurationUtil.getProperty("Scheduler_MobileConversions");
		}
		else if (type.equals("userimportodp")) {
			poolName = ConfigurationUtil.getProperty("Scheduler_ImportODP");
		}
		else if (type.equals("userexternalimportodp")) {
			poolName = ConfigurationUtil.getProperty("Scheduler_External_ImportODP");	
		}

		// Rows are matched by AUTHOR_NAME, which populateImportRow fills with the resource space,
		// so jobs for any resource of the owner are matched.
		Criteria cri = new Criteria(Column.getColumn("ImportQueue", "AUTHOR_NAME"), ownerInfo.getResourceSpace(), 0);
		List<Long> jobIds = (List<Long>) QueryUtil.getColumnValues("ImportQueue", cri, "IMPORT_ID", ownerInfo.getResourceSpace());
		// Jobs are cancelled before the rows are deleted, since the job ids are read from those
		// rows.
		SchedulerUtil.deleteJobs(poolName, jobIds);

		Persistence persist = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
		persist.delete(cri);
	}

	/**
	 * Removes only the queue row. The stored source is left alone; delete(UserInfo, Long, boolean)
	 * handles that.
	 */
	@Override
	public void delete(UserInfo ownerInfo, Long importId) throws Exception {
		Criteria cri = new Criteria(new Column("ImportQueue", "IMPORT_ID"), importId, 0);
		Persistence persist = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
		persist.delete(cri);
	}

	/**
	 * Updates the ImportQueue table
	 * @param ownerInfo       UserInfo
	 * @param values          Map holds the column values to update
	 * @throws Exception      Update Failed exception
	 */
	@Override
	public void update(UserInfo ownerInfo, Long importId, Map<String, Object> values) throws Exception {
		// Only the columns in values change, on the single row matched by IMPORT_ID in the owner's
		// space.
		Criteria cri = getImportCriteria(importId);
		QueryUtil.update("ImportQueue", cri, values, ownerInfo.getResourceSpace());
	}

	/**
	 * Returns new Criteria for importId
	 * @param importId           Import id
	 * @return Criteria          Criteria for importId
	 */
	private Criteria getImportCriteria(Long importId) {
		Criteria cri = new Criteria(new Column("ImportQueue", "IMPORT_ID"), importId, 0);	
		return cri;
	}

	/**
	 * Removes the stored source for the import through its store. deleteFromDB is passed straight
	 * to the store.
	 */
	public void delete(UserInfo ownerInfo, Long importId, boolean deleteFromDB) throws Exception {
		StoreFactory factory = StoreFactory.getInstance();
		Store store = factory.getImportStore(ownerInfo, importId);
		store.deleteResource(importId, deleteFromDB);
	}

	/**
	 * Returns -1L when no queue row exists for the resource.
	 */
	@Override
	public Long getImportJobId(UserInfo ownerInfo, String rsrcId) throws Exception {
		Criteria cri = new Criteria(new Column("ImportQueue", "RESOURCE_ID"), rsrcId, 0);	
		Object obj = QueryUtil.getValue("ImportQueue", cri, "IMPORT_ID", ownerInfo.getResourceSpace());
		if(obj == null) {
			return -1L;
		}
		return (Long)obj;
	}

	/**
	 * Returns -1 when no queue row exists for the resource, a value distinct from the real
	 * statuses such as 0 and 6 written by this class.
	 */
	@Override
	public int getStatus(UserInfo ownerInfo, String rsrcId) throws Exception {
		Criteria cri = new Criteria(new Column("ImportQueue", "RESOURCE_ID"), rsrcId, 0);	
		Object obj = QueryUtil.getValue("ImportQueue", cri, "STATUS", ownerInfo.getResourceSpace());
		if(obj == null) {
			return -1;
		}
		int status = (Integer) obj;
		return status;

	}

	/**
	 * Returns the row as a column-name map. getImportedDocument reads STATUS, DOCUMENT_ID,
	 * FILE_EXTN, RESOURCE_ID and REFERRER from it.
	 */
	@Override
	public Map<String, Object> getImportDocumentInfo(UserInfo ownerInfo, Long importId) throws Exception {
		Criteria cri = getImportCriteria(importId);
		return QueryUtil.getRowAsMap("ImportQueue", cri, ownerInfo.getResourceSpace());
	}
	
	@Override
	public ImportInfoVO getImportDocumentInfo(UserInfo ownerInfo, String rsrcId) throws Exception {
		Criteria cri = new Criteria(new Column("ImportQueue", "RESOURCE_ID"), rsrcId, 0);
		// Unlike the import-id lookups, this query passes no resource space.
		Row rw = QueryUtil.getRow("ImportQueue", cri);

		return getImportInfoVO(rw);
	}
	/**
	 * @param    ownerInfo OwnerInfo
	 * @param    docName   Document Name
	 * @param    parentId  Parent Id
	 * @param    referrer  Referrer
	 * @return   rsrcId    Resource Id
	 * @throws   Exception
	 */
	@Override
	public String addResource(UserInfo ownerInfo, String docName, String parentId, int referrer) throws Exception {
		// Creates the file-system resource that a new presentation will be stored under and
		// returns its id.
		String rsrcId = null;
		FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
		// Without a parent, the resource goes into the creator's default library.
		if(parentId == null) {
			parentId = fsApi.getDefaultLibraryId(ownerInfo.getCreatorId());
		}
		if(ShowWorkspaceUtil.isIntegratedResource(referrer)) {
			 rsrcId = fsApi.addResource(ownerInfo.getOwnerId(), ownerInfo.getCreatorId(), docName, parentId, referrer);
		}
		else {
			// Referrers that are not integrated always create the resource with type 2201 instead
			// of their own referrer.
			rsrcId = fsApi.addResource(ownerInfo.getOwnerId(), ownerInfo.getCreatorId(), docName, parentId, 2201);
		}
		return rsrcId;
	}


	/**
	 * Returns importInfoVo by prime key importId
	 */
	@Override
	public ImportInfoVO getImportInfoVO(Long importId) throws Exception {
		// This overload queries without a resource space. The next one scopes the query to the
		// user's space.
		Criteria cri = new Criteria(Column.getColumn("ImportQueue", "IMPORT_ID"),importId,0);
		Row rw = QueryUtil.getRow("ImportQueue", cri);
		return getImportInfoVO(rw);
	}

	@Override
	public ImportInfoVO getImportInfoVO(UserInfo userInfo, Long importId) throws Exception {
		Criteria cri = new Criteria(Column.getColumn("ImportQueue", "IMPORT_ID"),importId,0);
		Row rw = QueryUtil.getRow("ImportQueue", cri, userInfo.getResourceSpace());
		return getImportInfoVO (rw);
	}

	/**
	 * returns ImportInfoVo from the row.
	 * @param rw
	 * @return
	 * @throws Exception
	 */
	@Override
	public ImportInfoVO getImportInfoVO(Row rw) throws Exception {
		// Returns null for a null row. Otherwise each column is copied only when non-null, so
		// absent columns keep the value object's defaults.
		ImportInfoVO importInfoVO=null;
		if(rw!=null) {
			importInfoVO=new ImportInfoVO();
			if(rw.get("RESOURCE_ID")!=null) {
				importInfoVO.setResourceId((String)rw.get("RESOURCE_ID"));
			}

			if(rw.get("IMPORT_ID")!=null) {
				importInfoVO.setImportId((Long)rw.get("IMPORT_ID"));
			}

			if(rw.get("AUTHOR_NAME")!=null) {
				importInfoVO.setAuthorName((String)rw.get("AUTHOR_NAME"));
			}

			if(rw.get("FILEPATH")!=null) {
				importInfoVO.setFilePath((String)rw.get("FILEPATH"));
			}

			if(rw.get("FILE_EXTN")!=null) {
				importInfoVO.setFileExtn((String)rw.get("FILE_EXTN"));
			}

			if(rw.get("REFERRER")!=null) {
				importInfoVO.setReferrer((Integer)rw.get("REFERRER"));
			}

			if(rw.get("STATUS")!=null) {
				importInfoVO.setStatus((Integer)rw.get("STATUS"));
			}
			if(rw.get("DOCUMENT_ID")!=null) {
				importInfoVO.setDocId((Long)rw.get("DOCUMENT_ID"));
			}
			// Description and tags are taken from the ENCRYPTED_ columns, because the plain ones
			// are written as empty strings.
			if(rw.get("ENCRYPTED_DESCRIPTION")!=null) {
				importInfoVO.setDescription((String)rw.get("ENCRYPTED_DESCRIPTION"));
			}
			if(rw.get("ENCRYPTED_TAGS")!=null) {
				importInfoVO.setTags((String)rw.get("ENCRYPTED_TAGS"));
			}
			if(rw.get("IMPORT_INFO")!=null) {
				importInfoVO.setImportInfo(String.valueOf(rw.get("IMPORT_INFO")));
			}
			if(rw.get("RETRIED")!=null) {
				importInfoVO.setRetried((Integer) rw.get("RETRIED"));
			}
			if(rw.get("NOTIFY")!=null) {
				importInfoVO.setNotify( (Boolean) rw.get("NOTIFY"));
			}
		}
		return importInfoVO;
	}

	/**
	 * This method is used to import Presentation
	 * @return Map
	 *   importId,
	 *   rsrcId
	 */
	@Override
	public Map importSdkPresentation(UserInfo userInfo, InputStream is, String fileName, int size, int referrer, String notifyData) throws Exception {
		// Delegates with resource type "2", no parents, no content size, no password and no space
		// reservation.
		return importPresentation(userInfo, is, fileName, size, referrer, notifyData, null, null, String.valueOf(2), null, null, Boolean.FALSE);
	}
	
	/**
	 * This method is used to import Presentation
	 * @return Map
	 *   importId,
	 *   rsrcId
	 */
	@Override
	public Map importPresentation(UserInfo userInfo, InputStream is, String fileName, int size, int referrer, String notifyData, String parentRid, String parentId, String resourceType, Long contentSize, String password, boolean reserveSpace) throws Exception {
		// Creates the resource and document for an uploaded file, detects its real format, queues
		// it with status 6 and stores the stream. It returns importid and rsrcid. An unprotected
		// file is scheduled at once. A protected one is not scheduled: the map gets
		// isPasswordRequired, unless the referrer is in the listed set, in which case it fails
		// with 3903 after the row and file are written.
		ImportAPI importAPI = null;
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		String fileExtension = null;
		String rsrcId = null;
		Long importId = null;
		String realExtn = null;
		boolean isPasswordProtected = false;
		// The extension is taken before any directory part is stripped. For example,
		// "C:\\dir\\deck.pptx" gives "pptx".
		int dotPos = fileName.lastIndexOf(".");
		fileExtension = fileName.substring(dotPos + 1);
		JSONObject notifyDataObj = ShowCommonUtil.getNotifyData(notifyData, 0);

		// Backslash paths are checked first so Windows-style names are trimmed on any platform.
		// The same example becomes "deck.pptx".
		if (fileName.indexOf("\\") != -1) {
			fileName = fileName.substring(fileName.lastIndexOf("\\") + 1, fileName.length());
		}
		else if (fileName.indexOf(File.separatorChar) != -1) {
			fileName = fileName.substring(fileName.lastIndexOf(File.separatorChar) + 1, fileName.length());
		}
		
		// The extension is checked case-insensitively against showFileExtnPattern, and a mismatch
		// is rejected with 3844.
		if(fileExtension != null) {
			Matcher matcher = ConversionConstants.showFileExtnPattern.matcher(fileExtension.toLowerCase());
			if(!matcher.matches()) {
				logger.log(Level.INFO, "{0} extn is not yet supported in Zoho Show", new String[] {fileExtension.toLowerCase()});
				throw new GraphicsSecurityException(3844, new String[] {"Invalid file extension not suppored by Show"});
			}
		}
		else {
			fileExtension = "none";
		}

		// The extension is removed to form the document name. "deck.pptx" becomes "deck".
		fileName = fileName.substring(0, fileName.lastIndexOf("."+fileExtension));

		// The resource type defaults to 2 and a non-null resourceType string overrides it.
		int rsrcType = 2;

		if (resourceType != null) {
			rsrcType = Integer.valueOf(resourceType);
		}

		importAPI = api.getImportAPI(userInfo.getResourceSpace());
		// Parent choice runs in order: an explicit parentId that is not "-1", then a parentRid
		// that is not "undefined" mapped to a folder, then the default library.
		if (parentId != null && !parentId.equals("-1")) {
			rsrcId = importAPI.addResource(userInfo, fileName, parentId, referrer);
		}
		else if (parentRid != null && !parentRid.equals("undefined")) {
			// parentRid is turned into a folder id of the owner before the resource is added.
			FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
			String folderId = fsApi.getMyFolderId(userInfo.getOwnerId(), parentRid);
			rsrcId = importAPI.addResource(userInfo, fileName, folderId, referrer);
		}
		else {
			rsrcId = importAPI.addResource(userInfo, fileName, null, referrer);
		}

		// For referrers outside this list, later steps act as the library user of the new
		// resource, and the ImportAPI is resolved again for that user's space.
		if(referrer != 12 && referrer != 15 && referrer != 18
				&& referrer != 19
				&& referrer != 20
				&& referrer != 21
				&& referrer != 22
				&& referrer != 23) {
			ShowResourceInfo showResourceInfo = ShowResourceInfoUtil.getResourceInfo(rsrcId);	

			userInfo = AuthSettings.getUserClass(1).getLibraryUserInfo(showResourceInfo);
			importAPI = api.getImportAPI(userInfo.getResourceSpace());
		}
		// The data space is reserved only when asked and only if it does not exist yet. This
		// happens before the document and queue row are written.
		if (reserveSpace) {
			String space = userInfo.getResourceSpace();

			Collaboration c = GraphicsPersistence.getInstance().getCollaborationBean();
			if (c.dataSpaceExists(space) == false) {
				logger.log(Level.INFO, "Space not exists, reserving space for {0}", new String[] { space });
				c.reserveDataSpace(space);
			}
		}

		// These tags are stored on the document. The same map later gains isPasswordProtected and
		// is stored on the queue row.
		Map tagsMap = new HashMap();
		tagsMap.put("fullFileSize", contentSize);
		tagsMap.put("isOverwrite", Boolean.FALSE);

		boolean createDefaultSlides = false;
		String plainThemeId = PresentationConstants.plainThemeDocId;
		String description = "";
		DocumentAPI docAPI = api.getDocumentAPI(userInfo.getResourceSpace());

		// The document is created with the plain theme and no default slides before the source's
		// format is known, so a later failure leaves the document in place.
		DocumentsInfo docInfo = docAPI.create(userInfo, rsrcId, fileName, plainThemeId, description, JSONUtil.toJSONString(tagsMap), parentId, createDefaultSlides, referrer, rsrcType, 0);
		Long docId = (Long) docInfo.get("DOCUMENT_ID");

		// Only zshow and txt uploads get default slides from the plain theme.
		if(fileExtension.equals("zshow") || fileExtension.equals("txt")) {
			docAPI.createDefaultDocument(Long.valueOf(plainThemeId), userInfo, docId);    		
		}

		BufferedInputStream bis = null;
		JSONObject formatInfo = null;
		try {
			// The stream is buffered so detection can read ahead and the same bytes can then be
			// written to the store.
			bis = new BufferedInputStream(is);
			// The mark limit of Integer.MAX_VALUE lets reset return to the start however far
			// detection reads.
			bis.mark(Integer.MAX_VALUE);
			// closeStream is false so the buffered stream stays open for the write below.
			formatInfo = this.findRealExtn(bis, false, referrer);
			// After reset, the write starts again from the first byte.
			bis.reset();
			is = bis;
			realExtn = validateExtn(formatInfo, referrer);
			isPasswordProtected = (formatInfo.has("isPasswordProtected") && ( formatInfo.get("isPasswordProtected") != null) && formatInfo.getBoolean("isPasswordProtected")) ? true : false;
			logger.log(Level.INFO, "The content type extn of the file is {0} and isPasswordProtected :: {1}",new String[] {realExtn, String.valueOf(isPasswordProtected)});
			tagsMap.put("isPasswordProtected", isPasswordProtected);
			String tags = JSONUtil.toJSONString(tagsMap);
			// The notify data becomes the start of IMPORT_INFO, and parentId is added for the
			// listed referrers.
			importId = importAPI.addToDB(userInfo, docId, rsrcId, "", tags, 6, fileName, realExtn, false,referrer, parentId, notifyDataObj);
			logger.log(Level.INFO, "OwnerId : {0}, ImportId : {1}, DocId : {2}, FileExtn : {3}, Size : {4}", new String[]{userInfo.getResourceSpace(), String.valueOf(importId) , String.valueOf(docId), fileExtension, String.valueOf(size)});
			// The stream is stored even for protected files, so a later password call can read it
			// back by import id.
			importAPI.write(userInfo, is, importId, realExtn, size);
			Map respMap = new HashMap();
			if(isPasswordProtected) {
				logger.log(Level.INFO, "Password required for the protected document. importId : {0} ,rsrcid : {1}", new String[] {importId.toString(), rsrcId});
				// These referrers have no way to send a password later, so a protected upload
				// fails here instead.
				if(referrer == 12
						|| referrer == 15
						|| referrer == 18
						|| referrer == 19
						|| referrer == 20
						|| referrer == 21
						|| referrer == 22
						|| referrer == 23)
				{
					throw new GraphicsSecurityException(3903, new String[] {});
				}
				// The caller is expected to follow up with the four- or five-argument
				// importPresentation, which validates the password and schedules the job.
				respMap.put("isPasswordRequired", isPasswordProtected);
			}
			else {
				// The referrer is passed on so integrated referrers get their own conversion pool.
				importAPI.addToSchedule(importId, realExtn, referrer);
			}
			respMap.put("importid", importId);
			respMap.put("rsrcid", rsrcId);

			return respMap;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception : {0}", new String[] {IOUtil.getExceptionAsString(e)});
			throw e;
		} finally {
			if(bis != null) {
				bis.close();
			}
		}
	}

	/**
	 * This method fetches the import source from the store and imports into the show
	 * @see com.zoho.show.server.db.api.ImportAPI#importPresentation(com.zoho.graphics.common.vo.UserInfo, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void importPresentation(UserInfo userInfo, String importId, String rsrcId, String password) throws Exception {
		// Delegates with no tagsMap, so the tags are read from the queue row.
		importPresentation(userInfo, importId, rsrcId, password, null);
	}
	
	/**
	 * Validates the password of a protected import source and schedules its import.
	 * @see com.zoho.show.server.db.api.ImportAPI#importPresentation(com.zoho.graphics.common.vo.UserInfo, java.lang.String, java.lang.String, java.lang.String, java.util.Map)
	 */
	@Override
	public void importPresentation(UserInfo userInfo, String importId, String rsrcId, String password, Map tagsMap) throws Exception {
		// Second step for a protected import. It reads the stored source, checks the password,
		// stores the decrypted OOXML content or the ppt password, sets STATUS to 6 and schedules
		// the job. Sources that are neither OOXML nor ppt or pps are scheduled with no check and
		// no status change.
		ImportAPI importAPI = null;
		InputStream is = null;
		String tags = null;
		Long docId = null;
		String rsrcVersionId = null;
		String extn = null;
		int referrer = -1;

		try {
			importAPI = ShowCommonAPI.getInstance().getImportAPI(userInfo.getResourceSpace());
			ImportInfoVO importInfoVO = importAPI.getImportInfoVO(userInfo,Long.valueOf(importId));
			extn = importInfoVO.getFileExtn();
			referrer = importInfoVO.getReferrer();
			docId = importInfoVO.getDocId();
			tags = importInfoVO.getTags();
			// A caller-supplied map takes the place of the row's stored tags entirely.
			tagsMap = (tagsMap != null) ? tagsMap : JSONUtil.toMap(tags);
			// realExtn saved by checkRealExtension takes priority over the queued FILE_EXTN when
			// choosing the check and the pool.
			String realExtn = (tagsMap.get("realExtn") != null) ? (String)tagsMap.get("realExtn") : extn;
			rsrcVersionId = (String)tagsMap.get("rsrcVersionId");
			is = getResourceStream(userInfo, docId, Long.parseLong(importId), rsrcId, rsrcVersionId,extn, referrer, tagsMap);
			Matcher ooxmlMatcher = ConversionConstants.ooxmlExtnPattern.matcher(realExtn);
			// For OOXML, the decrypted package replaces the encrypted source in the store, so
			// later steps never need the password.
			if(ooxmlMatcher.matches()) {
				is = validatePassword(is, password);				
				// The write uses the queued extension, not realExtn, so it overwrites the same
				// store entry that was read.
				importAPI.write(userInfo, is, Long.parseLong(importId), extn, 0l);
				Map<String, Object> values = new HashMap<String, Object>();
				// Status 6 matches the value the upload path writes for jobs it queues.
				values.put("STATUS", 6);
				importAPI.update(userInfo, Long.valueOf(importId), values);    				    			
			}
			else if(realExtn.equalsIgnoreCase("ppt") || realExtn.equalsIgnoreCase("pps")){
				// ppt and pps sources stay encrypted in the store. The password is saved on the
				// row instead.
				if(!validatePPTWithPassword(is, password)) {
					logger.log(Level.INFO, "Incorrect password for the protected file. docid : {0}", new String[] {docId.toString()});
					throw new GraphicsSecurityException(3919, new String[] {});
				}
				else {
					Map<String, Object> values = new HashMap<String, Object>();
					values.put("ENCRYPTED_PASSWORD", password);
					values.put("STATUS", 6);
					importAPI.update(userInfo, Long.valueOf(importId), values);
				}
			}
			// Scheduling uses realExtn, so the pool matches the detected format.
			importAPI.addToSchedule(Long.valueOf(Long.parseLong(importId)), realExtn);
		}catch(Exception e) {
			logger.log(Level.SEVERE, "Exception : {0}", new String[] {IOUtil.getExceptionAsString(e)});
			throw e;
		}   	
		return;
	}

	/**
	 * This method returns the input stream of the import source
	 * @param ownerInfo
	 * @param docId
	 * @param importId
	 * @param rsrcId
	 * @param rsrcVersionId
	 * @param extn
	 * @param referrer
	 * @param tagsMap
	 * @return InputStream
	 * @throws Exception
	 */
	@Override
	public InputStream getResourceStream(UserInfo ownerInfo, Long docId, Long importId, String rsrcId, String rsrcVersionId, String extn, int referrer, Map tagsMap) throws Exception {
		// tagsMap must not be null, because it is logged and read before anything else.
		logger.log(Level.INFO, "GetResourceStream method called for ResourceSpace : {0}, DocId : {1}, ImportId : {2}, ResourceVersionId : {3}, Extn : {4}, Referrer : {5}, TagsMap : {6}", new String[] {ownerInfo.getResourceSpace(), String.valueOf(docId), String.valueOf(importId), rsrcVersionId, extn, String.valueOf(referrer), tagsMap.toString()});
		InputStream is = null;
		// Referrers whose import source is kept in the import store
		List<Integer> SHOW_REFERRERS = Arrays.asList(new Integer[] {7, 4, 12, 11, 10, 13, 18, 19, 20, 21, 22, 23});

		// A writtenExtn tag takes the place of the given extension for the read.
		if(tagsMap.containsKey("writtenExtn")) {
			extn = (String)tagsMap.get("writtenExtn");
		}
		
		// Referrers in this list read the uploaded copy from the import store. All others read
		// from their file system using the resource and version ids.
		if(SHOW_REFERRERS.contains(referrer)) {
			is = this.read(ownerInfo, importId, extn);
		}
		else {
			// The import id is passed to the file system through tagsMap only for this call and is
			// removed afterwards, so it does not reach the tags that callers save.
			tagsMap.put("importId", importId);
			FSFactory fs = FSFactory.getInstance();
			FileSystemAPI fsApi = fs.getFileSystem(referrer);
			is = fsApi.getResourceContent(ownerInfo.getOwnerId(), rsrcId, rsrcVersionId, extn, tagsMap);
			tagsMap.remove("importId");
		}
		logger.log(Level.INFO, "After read the Import file Stream. ResourceSpace : {0}, DocId : {1}, ImportId : {2}, Extn : {3}, TagsMap : {4}", new String[] {ownerInfo.getResourceSpace(), String.valueOf(docId), String.valueOf(importId), extn, tagsMap.toString()});
		return is;
	}

	@Override
	public InputStream read(UserInfo ownerInfo, Long importId, String format) throws Exception {
		StoreFactory factory = StoreFactory.getInstance();
		Store store = factory.getImportStore(ownerInfo, importId);
		// Reads back the entry written by write under the same import id and format.
		return  store.read(importId, format, importId.toString());
	}

	@Override
	public InputStream validatePassword(InputStream is, String password) throws Exception {

		try {
			// OOXML files protected by a password are stored inside an OLE2 container, which POI
			// opens here to read the encryption info.
			POIFSFileSystem pfs = new POIFSFileSystem(is);
			EncryptionInfo info = new EncryptionInfo(pfs);
			Decryptor d = Decryptor.getInstance(info);
			// A wrong password fails with 3919, the same code the ppt path uses.
			boolean isCorrect = d.verifyPassword(password);
			if(!isCorrect) {
				logger.log(Level.SEVERE,"Password is Incorrect");
				throw new GraphicsSecurityException(3919, new String[] {});
			}

			// The returned stream yields the decrypted package, which callers store in place of
			// the original.
			return d.getDataStream(pfs);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"Exception while validating file with Password");
			throw e;
		}

	}
	
	/**
	 * Returns true only when the presentation opens with the password and is either encrypted or
	 * has checkWriteProtection accept that same password. An InvalidPasswordException gives false, and other exceptions
	 * are rethrown. The presentation is always disposed.
	 */
	private boolean validatePPTWithPassword(InputStream is, String password) throws Exception{
		boolean isPasswordProtected = false;
		LoadOptions loadOptions = new LoadOptions();
		loadOptions.setPassword(password);
		Presentation presentation = null;
		try {
			// The password is supplied through LoadOptions, so a wrong one surfaces as
			// InvalidPasswordException while loading.
			presentation = new Presentation(is, loadOptions);
			// The || short-circuits, so checkWriteProtection runs only when the file is not
			// reported as encrypted.
			isPasswordProtected = presentation.getProtectionManager().isEncrypted() || presentation.getProtectionManager().checkWriteProtection(password);
		}
		catch (InvalidPasswordException e) {
			isPasswordProtected = false;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception while validating password . Exception : {0}", new String[] {IOUtil.getExceptionAsString(e)});
			throw e;
		}
		finally {
			if(presentation != null) {
				presentation.dispose();
			}
		}
		return isPasswordProtected;
	}
}
