/*
 * Dispatches events in two ways. Synchronously, it builds one Event and hands it to each listener
 * registered for its type. Asynchronously, it first inserts an AsyncTasks row through addAsyncRow,
 * then submits a scheduler job that carries the new row's TASK_ID, so the job can later read the
 * payload back by id through getAsyncTaskInfo. The AsyncTasks overloads funnel into a few full
 * versions that differ in pool, repetition name, handler class and timeout. Image processing
 * follows the same insert-then-submit order, using its own task row and pool. Jobs can also be
 * deleted from a pool, and AsyncTasks rows can be removed by id.
 */
package com.adventnet.zoho.show.server.db.events;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.scheduler.JobsUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.events.Event;
import com.zoho.graphics.common.events.EventListener;
import com.zoho.graphics.common.events.GraphicsEventHandler;
import com.zoho.graphics.common.events.GraphicsEventListener;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.instrument.Stats;
import com.zoho.scheduler.JobScheduler;
import com.zoho.show.server.db.api.ImageProcessSchedulerAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;

import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EventHandler implements GraphicsEventHandler
{	
	public static Logger logger = Logger.getLogger(EventHandler.class.getName());

	public void notifyListeners(int eventType, UserInfo userInfo) throws Exception
	{
		// The null argument resolves to the Map overload, because Map is more specific than
		// Object, so both obj and data end up null.
		this.notifyListeners(eventType, userInfo, null);
	}

	public void notifyListeners(int eventType, UserInfo userInfo, Map<String, Object> data) throws Exception
	{
		this.notifyListeners(eventType, userInfo, null, data);
	}

	public void notifyListeners(int eventType, UserInfo userInfo, Object obj) throws Exception
	{
		this.notifyListeners(eventType, userInfo, obj, null);
	}

	/**
	 * Looks up listeners for eventType in the shared listener table. When none are registered, it
	 * logs a warning with the event's name and returns without creating an Event. Otherwise one
	 * Event is passed to each listener in order, and an exception from a listener propagates, so
	 * the remaining listeners are not called.
	 */
	public void notifyListeners(int eventType, UserInfo userInfo, Object obj, Map<String, Object> data) throws Exception
	{
		Vector<EventListener>  listeners = (Vector<EventListener>) GraphicsEventListener.listenerList.get(eventType);
		if(listeners == null) {
			String eventName = ShowEventConstants.eventNames.get(eventType);
			logger.log(Level.WARNING, "No listeners are registered for this event {0}",new Object[]{eventName});
			return;
		}
		Event event = Event.createEvent(eventType, userInfo, obj, data);
		for(EventListener listener : listeners) {
			listener.handleEvent(event);
		}
	}

	/**
	 * Common Listener to add entry in AsyncTasks Table to Support Repetitive Listener Invocation
	 * @param eventType
	 * @param ownerSpace
	 * @param docId
	 * @param data
	 * @param delayTime
	 * @throws Exception
	 */
	public void notifyAsyncRepetitiveListener(int eventType, String ownerSpace, Long docId, String data, Long delayTime) throws Exception{
		// Passes a null repetitionName, so the full overload applies the default repetition name
		// and the AsyncListener class.
		this.notifyAsyncRepetitiveListener(eventType, ownerSpace, docId, data, delayTime, null);
	}

	/**
	 * Overloaded method
	 * @param eventType
	 * @param ownerSpace
	 * @param docId
	 * @param data
	 * @throws Exception
	 */
	public void notifyAsyncRepetitiveListener(int eventType, String ownerSpace, Long docId, String data) throws Exception{
		// Both delay and repetitionName go down as null; a null delay becomes 0 only when a pool
		// is configured.
		this.notifyAsyncRepetitiveListener(eventType, ownerSpace, docId, data, null, null);
	}

	/**
	 * Overloaded method
	 * @param eventType
	 * @param ownerSpace
	 * @param docId
	 * @param data
	 * @param delay
	 * @param repetitionName
	 * @throws Exception
	 */
	public void notifyAsyncRepetitiveListener(int eventType, String ownerSpace, Long docId, String data, Long delay, String repetitionName) throws Exception{
		// Fixes the handler class to the default AsyncListener for the shorter overloads.
		notifyAsyncRepetitiveListener(eventType, ownerSpace, docId, data, delay, repetitionName, "com.adventnet.zoho.show.server.db.listeners.AsyncListener");
	}

	/**
	 * Overloaded method to support custom handlers
	 * @param eventType
	 * @param ownerSpace
	 * @param docId
	 * @param data
	 * @param delay
	 * @param repetitionName
	 * @param className
	 * @throws Exception
	 */
	public void notifyAsyncRepetitiveListener(int eventType, String ownerSpace, Long docId, String data, Long delay, String repetitionName, String className) throws Exception{
		// The row is written before the pool name is checked. When Scheduler_AsyncTask_Thpool is
		// unset, the AsyncTasks row remains but no job is submitted, and only a SEVERE log marks
		// it.
		Long addedTime = System.currentTimeMillis();
		Long taskId = addAsyncRow(eventType, ownerSpace, docId, data, addedTime);
		logger.log(Level.INFO, "AsynListener job added space : {0} docId : {1} and jobId : {2} eventType : {3} ", new Object[]{ownerSpace, String.valueOf(docId),String.valueOf(taskId),String.valueOf(eventType)});
		String asyncTaskPoolName = ConfigurationUtil.getProperty("Scheduler_AsyncTask_Thpool");
		// A null repetitionName falls back to CopyDocImageScheduler.
		if(repetitionName == null) {
			repetitionName = "CopyDocImageScheduler"; //NO I18N
		}
		if(asyncTaskPoolName != null) {
			// A null delay is replaced by 0 before submission. For example, the four-argument
			// overload reaches here with delay null and submits 0.
			delay = delay == null?0:delay;
			JobsUtil.submitRepetitiveJob(asyncTaskPoolName, className, repetitionName, taskId, delay);
		} else {
			logger.log(Level.SEVERE, "Asynchronous thread pool name seems null");
		}
	}

	/**
	 * Common Listener to add entry in AsyncTasks Table and initiate AsyncListener.java via JobsUtil
	 * @param eventType
	 * @param ownerSpace
	 * @param docId
	 * @param data
	 * @param delayTime
	 * @throws Exception
	 */
	public void notifyAsyncListeners(int eventType, String ownerSpace, Long docId, String data, Long delayTime) throws Exception{
		// Passes a null transaction timeout to the full overload.
		this.notifyAsyncListeners(eventType, ownerSpace, docId, data, delayTime, null);
	}

	public void notifyAsyncListeners(int eventType, String ownerSpace, Long docId, String data, Long delayTime, Integer txTimeOut) throws Exception{
		// Unlike the repetitive path, the pool name is not checked for null and delayTime is
		// passed as given, so handling of those nulls is left to JobsUtil.submitOneTimeJob.
		Long addedTime = System.currentTimeMillis();
		Long taskId = addAsyncRow(eventType, ownerSpace, docId, data, addedTime);
		logger.log(Level.INFO, "AsynListener job added space : {0} docId : {1} and jobId : {2} eventType : {3} ", new Object[]{ownerSpace, String.valueOf(docId),String.valueOf(taskId),String.valueOf(eventType)});
		String asyncTaskPoolName = ConfigurationUtil.getProperty("Scheduler_AsyncTask_Thpool");
		JobsUtil.submitOneTimeJob(asyncTaskPoolName, "com.adventnet.zoho.show.server.db.listeners.AsyncListener", taskId, delayTime, txTimeOut);
	}

	//This method is useful when asynchronous tasks that needs to go to different thread pool than the default asynchronous thread pool
	public void notifyAsyncListeners(String asyncTaskPoolName, int eventType, String ownerSpace, Long docId, String data, Long delayTime) throws Exception{
		// Passes a null repetition name.
		this.notifyAsyncListeners(asyncTaskPoolName, eventType, ownerSpace, docId, data, delayTime, null);
	}

	public void notifyAsyncListeners(String asyncTaskPoolName, int eventType, String ownerSpace, Long docId, String data, Long delayTime, String repetitionName) throws Exception{
		// Any failure, from the insert or from the submission, is caught and logged here, so
		// callers of this overload and its shorter form never see an exception. If the insert
		// succeeds but the submit fails, the row stays without a job.
		try {
			Long addedTime = System.currentTimeMillis();
			Long taskId = addAsyncRow(eventType, ownerSpace, docId, data, addedTime);
			logger.log(Level.INFO, "AsynListener job added space : {0} docId : {1} and jobId : {2} eventType : {3} ", new Object[]{ownerSpace, String.valueOf(docId),String.valueOf(taskId),String.valueOf(eventType)});
			// The caller-supplied pool replaces Scheduler_AsyncTask_Thpool, and the transaction
			// timeout argument is null.
			JobsUtil.submitOneTimeJob(asyncTaskPoolName, "com.adventnet.zoho.show.server.db.listeners.AsyncListener", taskId, delayTime, null, repetitionName);	
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while adding async task : {0}", new Object[]{IOUtil.getExceptionAsString(e)});
		}
	}

	/**
	 * Inserts one AsyncTasks row into ownerSpace's persistence, also storing ownerSpace as
	 * AUTHOR_NAME. TASK_ID is never set here, so the value returned is read back from the
	 * DataObject's row after persistence.add.
	 */
	private static Long addAsyncRow(int eventType, String ownerSpace, Long docId, String data, Long addedTime) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerSpace);
		DataObject obj = persistence.constructDataObject();
		Row rw = new Row("AsyncTasks");
		// DOCUMENT_ID is left unset when docId is null, as for delete jobs and addAsyncJob.
		if(docId !=null ) {
			rw.set("DOCUMENT_ID", docId);
		}
		rw.set("AUTHOR_NAME", ownerSpace);
		rw.set("ACTION", eventType);
		rw.set("ASYNC_INFO", data);
		rw.set("ADDED_TIME", addedTime);
		// ZUID is filled only when data parses as a map with a string CREATOR; for example,
		// {"CREATOR":"123"} gives ZUID 123. Non-JSON data, a non-string CREATOR or a non-numeric
		// value is logged at INFO, and the row is still added without ZUID.
		try {
			Map map = JSONUtil.toMap(data);
			if(map.containsKey("CREATOR")) {
				rw.set("ZUID", Long.parseLong((String) map.get("CREATOR")));
			}
		} catch(Exception e) {
			logger.log(Level.INFO, "Unable to parse data to Map. Skipping ZUID entry in AsyncTasks for Action - {0}, dbSpace - {1}, Exception - {2}", new Object[]{ String.valueOf(eventType), ownerSpace, IOUtil.getExceptionAsString(e)});
		}
		obj.addRow(rw);
		persistence.add(obj);
		Row row = obj.getRow("AsyncTasks");
		return (Long) row.get("TASK_ID");
	}

	/**
	 * Persists an image-process task through the resource space's ImageProcessSchedulerAPI, then
	 * submits an ImageProcessListener job for it after a fixed 4000 ms delay. The -1 goes in the
	 * final Integer slot, the one notifyAsyncListeners uses for txTimeOut.
	 */
	public void notifyImageProcessListener(UserInfo userInfo, int eventType, Long parentImgId, Long docId, String payload) throws Exception {
		logger.log(Level.FINE, "NotifyImageProcessListener. OwnerId : {0}, ResourceSpace : {1}, DocId : {2}, ImageId : {3}, eventType : {4}", new Object[]{userInfo.getOwnerId(), userInfo.getResourceSpace(), String.valueOf(docId), String.valueOf(parentImgId), String.valueOf(eventType)});
		ImageProcessSchedulerAPI imageProcessSchedulerAPI = ShowCommonAPI.getInstance().getImageProcessSchedulerAPI(userInfo.getResourceSpace());
		Long taskId = imageProcessSchedulerAPI.addImageProcessTaskRow(userInfo, docId, parentImgId, payload, eventType);
		long delayTime = 4000L;
		String imagePoolName = ConfigurationUtil.getProperty("Scheduler_ImageResize_ThPool");
		// Without Scheduler_ImageResize_ThPool the task row stays unscheduled, with only a SEVERE
		// log. The INFO log and the Image-Resize-Scheduled counter below still run in both cases.
		if(imagePoolName != null) {
			JobsUtil.submitOneTimeJob(imagePoolName, "com.adventnet.zoho.show.server.db.listeners.ImageProcessListener", taskId, delayTime, Integer.valueOf(-1));
		} else {
			logger.log(Level.SEVERE, "ImagePoolName is Null. OwnerId: {0}, DocId : {1}, ImageId : {2}, JobId : {3}", new Object[]{userInfo.getOwnerId(), String.valueOf(docId), String.valueOf(parentImgId), String.valueOf(taskId)});
		}
		logger.log(Level.INFO, "ImageProcess scheduled for OwnerId: {0}, ResourceSpace : {1}, DocId : {2}, ImageId : {3}, eventType : {4}, JobId : {5}", new Object[]{userInfo.getOwnerId(), userInfo.getResourceSpace(), String.valueOf(docId), String.valueOf(parentImgId), String.valueOf(eventType), String.valueOf(taskId)});
		Stats.increment("Image-Resize-Scheduled", 1L);
	}
	
	public void addAsyncDeleteJob (String ownerSpace, String data, Long delayTime) throws Exception {
		// Action code 15 is both the ACTION stored on the row and the eventType logged, and no
		// document id is stored.
		Long taskId = addAsyncRow(15, ownerSpace, null, data, System.currentTimeMillis());
		logger.log(Level.INFO, "AsyncListener job added space : {0} and jobId : {1} eventType : {2} ", new Object[]{ownerSpace, String.valueOf(taskId), String.valueOf(15)});
		// Delete jobs use the Scheduler_Delete_Jobs pool and the four-argument submit, with no
		// timeout or repetition name.
		String asyncTaskPoolName = ConfigurationUtil.getProperty("Scheduler_Delete_Jobs");
		JobsUtil.submitOneTimeJob(asyncTaskPoolName, "com.adventnet.zoho.show.server.db.listeners.AsyncListener", taskId, delayTime);
	}
	
	/**
	 * Returns true once the scheduler for threadPoolName deletes jobId. Any exception, including
	 * one from getInstance, is logged and yields false instead of propagating. The AsyncTasks row
	 * is left as is; removeAsyncJob deletes rows.
	 */
	public boolean deleteJob (String threadPoolName, long jobId) throws Exception {
		try {
			JobScheduler scheduler = JobScheduler.getInstance(threadPoolName);
			scheduler.delete(jobId);
			return true;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while deleting job : {0} is : {1}", new Object[]{String.valueOf(jobId), IOUtil.getExceptionAsString(e)});
		}
		return false;
	}
	
	public Long addAsyncJob(String resourceSpace, String zuid, int action, Map<String, Object> asyncInfoMap) throws Exception {
		// Only records the task: the map is serialized to JSON as ASYNC_INFO and the new TASK_ID
		// is returned, with no job submitted here. ZUID comes from a CREATOR key in the map, if
		// present.
		return addAsyncRow(action, resourceSpace, null, JSONUtil.toJSONString(asyncInfoMap), System.currentTimeMillis());
	}
	
	public void removeAsyncJob(String resourceSpace, Long jobId) throws Exception {
		// Deletes the row matching TASK_ID in resourceSpace's persistence. No scheduled job is
		// cancelled here, since that is deleteJob's work.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(resourceSpace);
		Criteria criteria = new Criteria(Column.getColumn("AsyncTasks", "TASK_ID"), jobId, 0);
		persistence.delete(criteria);
		logger.log(Level.INFO, "Removing job ID = {0}", String.valueOf(jobId));
	}
	
	/**
	 * Reads the AsyncTasks row for jobId through QueryUtil, with no space argument, and parses
	 * ASYNC_INFO back into a map. The row's ACTION is then put under the ACTION key, overwriting
	 * any ACTION already in the JSON. This is the read side of addAsyncRow.
	 */
	public Map getAsyncTaskInfo(long jobId) throws Exception {
		Criteria cri = new Criteria(new Column("AsyncTasks", "TASK_ID"), jobId, 0);
		Row row = QueryUtil.getRow("AsyncTasks", cri);
		String jsonStr = (String) row.get("ASYNC_INFO");
		Map asyncInfo = JSONUtil.toMap(jsonStr);
		asyncInfo.put("ACTION", row.get("ACTION"));
		logger.log(Level.INFO, "Async Info for jobId: {0} is: {1}", new Object[]{String.valueOf(jobId), asyncInfo.toString()});
		return asyncInfo;
	}
}
