/*
 * Wraps static calls on WmsApi, WebMessanger and CollaborationApi for collaboration sessions:
 * creating and joining collaborations, adding and removing members, reading who is listed or
 * online, and sending chat, share and custom messages. Most methods log any exception with its
 * stack text through IOUtil and rethrow it unchanged, so callers still see the failure.
 * getWmsUserName, sendCustomMessage and sendCrossProductMessage log the exception and do not
 * rethrow it. The join methods try to join first, create the collaboration only when the join
 * returns false, and then join again. The static noWmsMsgUsers list is shared by all callers and
 * stops custom and cross-product messages to the ids it holds.
 */
package com.zoho.show.server.wms;

import com.adventnet.wms.api.CollaborationApi;
import com.adventnet.wms.api.WebMessanger;
import com.adventnet.wms.api.WmsApi;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WMSUtil {

	private static Logger logger = Logger.getLogger(WMSUtil.class.getName());
	
	public static Map<String, String> noAccountsWmsIds = new HashMap<>();
	/**
	 * sendCustomMessage and sendCrossProductMessage skip ids in this shared static list without an
	 * error; this class only reads the list.
	 */
	public static List<String> noWmsMsgUsers = new ArrayList<String>();
	
	/**
	 * Builds a share module payload from the request parameters c_id, msg and zuid. When zuid is
	 * present, the payload goes to that one user as a custom message; otherwise it goes to
	 * collaboration c_id with collabName as the sender.
	 */
	public static void sendShareCollabMsg(HttpServletRequest httpReq, HttpServletResponse httpRes, String collabName, int actionType, String uid) throws Exception {
		try {
			String collabId = httpReq.getParameter("c_id");
			String msg = httpReq.getParameter("msg");
			String zuid = httpReq.getParameter("zuid");
			Hashtable table = new Hashtable();
			table.put("module", "share");
			// An actionType of 16 marks a fetch and leaves the message out; any other value sends
			// msg as share_message.
			if(actionType == 16) {
				table.put("sub_module", "fetch");
			} else {
				// Hashtable.put throws NullPointerException for a null value, so a request without
				// msg fails here unless actionType is 16; the exception is logged and rethrown
				// below.
				table.put("share_message", msg);
			}
			table.put("uid", uid);
			if (zuid != null) {
				WmsApi.sendCustomMessage(zuid,table);
			} else {
				WmsApi.sendMessage(collabId,collabName,table);	
			}
		} catch (Exception e) {
			logger.log(Level.INFO,"Exception in sendShareCollab: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
			throw e;
		}
	}
	
	/**
	 * Puts the text under data.Message in a chat module payload and sends it to collaboration
	 * colbId as colabName. A non-null dname is passed as an extra argument; a null colbId throws
	 * at toString and is logged and rethrown.
	 */
	public static void collabChat(String colabName, Long colbId, String message, String dname) throws Exception {
		try {
			Hashtable datas = new Hashtable();
			datas.put("Message", message);
			Hashtable table = new Hashtable();
			table.put("module", "chat");
			table.put("data", datas);
			if (dname != null) {
				WmsApi.sendMessage(colbId.toString(), colabName, table, dname);
			} else {
				WmsApi.sendMessage(colbId.toString(), colabName, table);
			}
		} catch (Exception e) {
			logger.log(Level.INFO,"Exception in collabChat: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
			throw e;
		}
	}
	
   public static void quitCollab(String colabName, Long colbId) throws Exception {
		try {
			WmsApi.quitCollaboration(colbId.toString(), colabName);
		} catch (Exception e) {
			logger.log(Level.INFO,"Exception in quitCollab: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
			throw e;
		}
	}
	
	/**
	 * Leaves the collaboration by user id and sessionId, while quitCollab passes colabName
	 * instead.
	 */
	public static void quitCollaboration(Long collabId, String ownerZuid, String currentUserZuid, String sessionId) throws Exception {
		try {
			WmsApi.quitCollaboration(collabId.toString(), currentUserZuid,sessionId);
		} catch (Exception e) {
			logger.log(Level.INFO,"Exception in quitCollaboration: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
			throw e;
		}
	} 
	
	/**
	 * Creates the collaboration with authName in both of the first two arguments. It then turns on
	 * guest access by passing chid, uname and allow=true to WebMessanger.setGuestAccess.
	 */
	public static void createRemoteCollaboration(Long colbId, String colabName, String authName) throws Exception {
		try {
			WmsApi.createCollaboration(authName, authName, colbId.toString());
			Hashtable table = new Hashtable();
			table.put("chid", colbId.toString());
			table.put("uname",authName);
			table.put("allow","true");
			WebMessanger.setGuestAccess(table);
		} catch (Exception e) {
			logger.log(Level.INFO,"Exception in Join Remote Collab: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
			throw e;
		}
	}
	
   public static void joinRemoteCollaboration(Long colbId, String colabName, String authName) throws Exception {
		try {
			boolean id = false;
			UserInfo userInfo = AuthSettings.getUserClass().getCurrentUserInfo();
			// A user is added as a member first only if they are logged in, their name does not
			// start with $, and they are not yet a key in the users table.
			if(userInfo != null && (!isAnnonUser(colabName)) && (!isCollaborationMember(colbId, colabName)) ) {
				WmsApi.addMember(colbId.toString(),authName, colabName);
			}
			id = WmsApi.joinCollaboration(colbId.toString(), colabName);
			// A false join means the collaboration does not accept this user yet, so it is created
			// with guest access and joined again.
			if(!id) {
				createRemoteCollaboration(colbId, colabName, authName);
				WmsApi.joinCollaboration(colbId.toString(), colabName);
			}
			// The logged isJoined value comes from this last join call.
			id = WmsApi.joinCollaboration(colbId.toString(), colabName);
			logger.log(Level.SEVERE, "isJoined : {0}, collabId : {1}, collabName : {2}, authName : {3}", new String[] {String.valueOf(id), String.valueOf(colbId), colabName, authName});
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception in joinRemoteCollab: {0} ", new Object[] {IOUtil.getExceptionAsString(e)});
			throw e;
		}
	}
   
   /**
    * Checks only that wmsUname is a key in the users table, whatever its status value. A missing
    * status table or users table gives false instead of an error.
    */
   public static boolean isCollaborationMember(Long colbId, String wmsUname) throws Exception {
		Hashtable userStatus = WmsApi.getUserStatus(colbId.toString());
		boolean isMember = false;
		if ( userStatus != null ) {
			Hashtable userList = (Hashtable) userStatus.get("users");
			if ( userList != null ) {
				isMember = userList.containsKey(wmsUname);
			}
		}
		return isMember;
	}

	public static boolean isInCollaboration(Long colbId, Long zuid) throws Exception {
		return isInCollaboration(colbId, zuid.toString());
	}
	
	/**
	 * Being listed is not enough here: the status string must equal "1". A status of "0" or a
	 * missing entry gives false.
	 */
	public static boolean isInCollaboration(Long colbId, String zuid) throws Exception {
		Hashtable userStatus = WmsApi.getUserStatus(colbId.toString());
		String status = null;
		boolean isAvail = false;
		if ( userStatus != null ) {
			Hashtable userList = (Hashtable) userStatus.get("users");
			if ( userList != null ) {
				status = (String) userList.get(zuid);
				isAvail =status != null && status.equals("1");
			}
		}
		return isAvail;
	}

	/**
	 * Anonymous names are recognised by a leading $; a null uId throws NullPointerException.
	 */
	public static boolean isAnnonUser(String uId) throws Exception {
		return  uId.startsWith("$");
	}

	/**
	 * Tries to join as userName first. Only if that returns false does it create a guest-enabled
	 * collaboration with authName in both roles, and it returns the result of the second join.
	 */
	public static boolean joinCollaboration(String collaborationId, String authName, String userName) throws Exception {
		boolean isJoined = WmsApi.joinCollaboration(collaborationId, userName);
		if ( !isJoined ) {
			WmsApi.createGuestEnabledCollaboration(authName, authName, collaborationId);
			isJoined = WmsApi.joinCollaboration(collaborationId, userName);
		}
		return isJoined;
	}
	
	/**
	 * The returned table is keyed by the requested name, so the generated user name is read under
	 * uname; an absent key gives null.
	 */
	public static String createAnonUser(String uname) throws Exception {
		Hashtable anonUser = WebMessanger.createAnnonUser(uname);
		return (String) anonUser.get(uname);
	}
	/**
	 * Each session key is cast to String and parsed with Long.valueOf, so a non-numeric key throws
	 * NumberFormatException.
	 */
	public static List<Long> getCollaborators(String collabId) throws Exception {
		List<Long> users = new ArrayList<Long>();
		Hashtable session = CollaborationApi.getSessions(collabId);
		Set<Long> keySet = session.keySet();
		Iterator iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			Long zuid = Long.valueOf(key);
			users.add(zuid);
		}
		return users;
	}

	/**
	 * Joins the session keys with commas. length counts the keys visited so far, so no comma
	 * follows the last one. For example, keys 11, 22 and 33 give "11,22,33", and no sessions give
	 * an empty string.
	 */
	public static String getCollaborators(Long collabId) throws Exception {
		StringBuilder users = new StringBuilder();
		Hashtable session = CollaborationApi.getSessions(String.valueOf(collabId));
		Set<Long> keySet = session.keySet();
		int length = 1;
		for(Iterator iterator = keySet.iterator(); iterator.hasNext();){

				String zuid = iterator.next().toString();
				users.append(zuid);
				if(length != keySet.size()){
					users.append(",");
				}
				length ++;	   
		}
		return users.toString();
	}
	/**
	 * Adds userZuid as a member under ownerZuid. If that returns false, the collaboration is
	 * created first, guest-enabled for remote API users. The session join follows; if it fails,
	 * the collaboration is created again and the join retried once without checking the result.
	 * The return value is always colbId, so it does not show whether joining succeeded.
	 */
	public static Long joinCollaboration(Long colbId, String ownerZuid, String userZuid, boolean isGuestUser, boolean isRemoteApiUser, String sessionId) throws Exception {
		logger.log(Level.INFO, "Join collaboration colbId : {0}, ownerZuid : {1}, userZuid : {2}, sessionId : {3}, isRemoteApiUser : {4}", new String[] {String.valueOf(colbId), ownerZuid, userZuid, sessionId, String.valueOf(isRemoteApiUser)});
		try {
			boolean isMemberAdded = WmsApi.addMember(colbId.toString(),ownerZuid, userZuid);
			if (!isMemberAdded) {
				if (isRemoteApiUser) {
					WmsApi.createGuestEnabledCollaboration(ownerZuid, userZuid, String.valueOf(colbId));
				} else {
					WmsApi.createCollaboration(ownerZuid, userZuid,colbId.toString());
				}
			}
			boolean isJoined = WmsApi.joinCollaboration(colbId.toString(),userZuid,sessionId);
			if (!isJoined) {
				if (isRemoteApiUser) {
					// For remote API users this creation passes userZuid as the first argument,
					// where the one above passed ownerZuid.
					WmsApi.createGuestEnabledCollaboration(userZuid, userZuid, String.valueOf(colbId));
				} else {
					WmsApi.createCollaboration(ownerZuid, userZuid,colbId.toString());
				}
				WmsApi.joinCollaboration(colbId.toString(),userZuid,sessionId);
			}
		} catch (Exception e) {
			logger.log(Level.INFO,"Exception in shareCollabJoin: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
			throw e;
		}
		return colbId;
	}
	
	/**
	 * Same lookup as createAnonUser, but any failure is only logged, so callers get null on error
	 * and must check for it.
	 */
	public static String getWmsUserName(String displayName) {
		String wmsUserName = null;
		try {
			Hashtable annonUser = WebMessanger.createAnnonUser(displayName);
			wmsUserName= (String) annonUser.get(displayName);
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while getting username from WMS: ", new Object[] {IOUtil.getExceptionAsString(ex)});
		}
		return wmsUserName;
	}
	
	/**
	 * Skips ids in noWmsMsgUsers, and exceptions from WmsApi are only logged, so sending fails
	 * without the caller knowing.
	 */
	public static void sendCustomMessage(String zuid, Hashtable table) {
		if(noWmsMsgUsers.contains(zuid)){
			return;
		}
		try{
			WmsApi.sendCustomMessage(zuid,table);
		} catch(Exception ex){
			logger.log(Level.SEVERE, " Exception while sending WMS custom message {0} and zuid : {1}",new Object[]{IOUtil.getExceptionAsString(ex), zuid});
		}
	}
	
	/**
	 * Same skip-and-log handling as sendCustomMessage, logged at INFO, with productList passed
	 * through unchanged.
	 */
	public static void sendCrossProductMessage(String zuid, Hashtable table, List productList){
		if(noWmsMsgUsers.contains(zuid)){
			return;
		}
		try{
			WmsApi.sendCrossProductMessage(zuid,table,productList);
		}catch(Exception e){
			logger.log(Level.INFO," Exception while sending WMS cross product message {0}",new Object[]{IOUtil.getExceptionAsString(e)});
		}
	}
	
	/**
	 * Takes the collaboration id as a string and no session id; failures are logged at SEVERE and
	 * rethrown.
	 */
	public static void quitCollaboration(String collabId, String collabUserId) throws Exception {
		try {
			WmsApi.quitCollaboration(collabId, collabUserId);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in quitCollab: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
			throw e;
		}
	}

   /**
    * Passes colabName as both the second and third argument to WmsApi.deleteMember, then logs the
    * boolean result and returns it.
    */
   public static boolean deleteMember(String colabId, String colabName) throws Exception{
	   boolean isMemeberDeleted = false;
	   try {
		   isMemeberDeleted = WmsApi.deleteMember(colabId, colabName, colabName);
		   logger.log(Level.SEVERE, "isMemeberDeleted : {0} , collabId : {1}, collabName : {2}", new String[]{String.valueOf(isMemeberDeleted), colabId, colabName});
		   return isMemeberDeleted;
	   } catch(Exception ex) {
		   logger.log(Level.SEVERE, "Exception while removing Member from WMS : {0}", new Object[]{IOUtil.getExceptionAsString(ex)});
		   throw ex;
	   }
   }

   public static void setDisplayName(String collabUserId, String name) throws Exception {
	   try {
		   WmsApi.setDisplayName(collabUserId, name);
	   } catch(Exception ex) {
		   logger.log(Level.SEVERE, "Exception while setting Display Name : {0}", new Object[]{IOUtil.getExceptionAsString(ex)});
		   throw ex;
	   }
   }
   
   public static void sendMessage(String collabId, String collabUserId, Hashtable data) throws Exception {
	   try {
		   WmsApi.sendMessage(collabId, collabUserId, data);
	   } catch(Exception ex) {
		   logger.log(Level.SEVERE, "Exception while sending Message : {0}", new Object[]{IOUtil.getExceptionAsString(ex)});
		   throw ex;
	   }
   }
   
   /**
    * Unlike sendCustomMessage, this neither checks noWmsMsgUsers nor hides errors, so callers see
    * every failure.
    */
   public static void sendCustomMsg(String customMsgTo, Hashtable data) throws Exception {
	   try {
		   WmsApi.sendCustomMessage(customMsgTo, data);
	   } catch(Exception ex) {
		   logger.log(Level.SEVERE, "Exception while sending Message : {0}", new Object[]{IOUtil.getExceptionAsString(ex)});
		   throw ex;
	   }
   }
   
   public static void enableGuestAccess(String collabId, String collabUserId) throws Exception {
	   try {
		   WmsApi.enableGuestAccess(collabId, collabUserId);
	   } catch(Exception ex) {
		   logger.log(Level.SEVERE, "Exception while enabling Guest Access : {0}", new Object[]{IOUtil.getExceptionAsString(ex)});
		   throw ex;
	   }
   }
   
   /**
    * Reads the user's entry from the users table and parses it as an int. It returns 0 when the
    * status table, the users table or the entry is missing. For example, "1" gives 1 and an absent
    * user gives 0, while a non-numeric string throws NumberFormatException.
    */
   public static int getUserStatus(String collabId, String zuid) throws Exception {
	   int status = 0;
	   //0 for offline, 1 for online
	   Hashtable<String, Hashtable> userStatus = WmsApi.getUserStatus(collabId);
		if (userStatus != null) {
			Hashtable users = userStatus.get("users");
			logger.log(Level.INFO, "users : {0}", new String[] { String.valueOf(users)});
			if (users != null && users.get(zuid) != null) {
				status = Integer.parseInt((String) users.get(zuid));
			}
		}
		return status;
   }
}
