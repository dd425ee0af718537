/*
 * Declares the broadcast service looked up as the BroadcastAPI bean per database space in
 * ShowDeliverAPI. It keeps the getters and setters shared with BroadCastNewAPI. It adds session
 * actions driven by a BroadCastInfoVO, invitation sending, joining and leaving, co-presenter
 * permission requests, and control hand-over between two user ids. It also covers collaboration
 * and remote-document bookkeeping keyed by collaboration id. Several user methods take a joinID
 * string instead of a numeric broadcast id. Every method except getBroadcastId(Map) declares
 * throws Exception.
 */
package com.adventnet.zoho.show.server.db.api.deliver;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.vo.BroadCastInfoVO;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public interface BroadcastAPI {

  /**
   * The clean-up task id is stored and read as a nullable Long through updateCleanUpTaskId and
   * getCleanUpTaskId.
   */
  public void removeCleanUpTaskIfPresent(UserInfo userInfo, long broadcastId) throws Exception ;

  public void addInvitedUsers(UserInfo userInfo, long broadcastId, Set<String> invitedUserList) throws Exception ;

  public String getInviteMessage(UserInfo userInfo, Long broadcastId) throws Exception ;

  public List<String> getInvitedUsers(UserInfo userInfo, long broadcastId) throws Exception ;

  public void updateInvitationMessage(UserInfo userInfo, long broadcastId,String inviteMessage) throws Exception ;

  /**
   * This takes a presentation id rather than a broadcast id, as do getStarterPresenter,
   * addBroadcast and addIntegrationBroadcast.
   */
  public void updateAllowDownload(UserInfo userInfo, Long presentationId, boolean allowDownload) throws Exception ;

  public String getStarterPresenter(UserInfo userInfo, Long presentationId) throws Exception ;

  /**
   * The collaboration and remote-document methods (shareAsRemoteDocument, isRemoteDoc,
   * saveCollaborationDetails, hasCollaboration, getRemotePresId) take no UserInfo and are keyed by
   * a collaboration id string.
   */
  public long shareAsRemoteDocument(String collabId, Long dbId, String documentServerId) throws Exception ;

  public boolean isRemoteDoc(String collaborationId, Long docId) throws Exception ;

  public void updateCleanUpTaskId(UserInfo userInfo, long broadcastId, Long taskId) throws Exception ;

  public String getInvitationCode(UserInfo userInfo, long broadcastId) throws Exception ;

  public Long getCleanUpTaskId(UserInfo userInfo, long broadcastId) throws Exception ;

  public Map getBroadcastUserInfo(UserInfo userInfo, long broadcastId ) throws Exception ;

  /**
   * getBroadcastUserName, addBroadcastUser, addBroadcastUsers, getBroadcastUserId and
   * deleteBroadcastUser address the broadcast by a joinID string, not by a long broadcast id.
   */
  public String getBroadcastUserName(UserInfo userInfo, String joinID, String zuid)  throws Exception ;

  public long addBroadcastUser(UserInfo userInfo, String joinID, String userName, String email) throws Exception ;

  public List<Map<String, Object>> addBroadcastUsers(UserInfo userInfo, String joinID, JSONArray users) throws Exception ;

  public long getBroadcastUserId(UserInfo userInfo, String joinID, String zuid)  throws Exception ;

  public List<Map<String, Object>> getBroadCastUsers(UserInfo userInfo, long broadcastId) throws Exception ;

  public long addBroadcast(UserInfo userInfo, Long presentationId,int sessionType) throws Exception ;

  public long addIntegrationBroadcast(UserInfo userInfo, Long presentationId,String integrationId) throws Exception ;

  public void updateBroadcastUserStatus(UserInfo userInfo, long broadcastId, int userStatus) throws Exception ;

  public void deleteBroadcastUsers(UserInfo userInfo, long broadcastId) throws Exception ;

  public boolean deleteBroadcastUser(UserInfo userInfo, String joinID, String zuid) throws Exception ;

  public void updateCurrentSlide(UserInfo userInfo, long broadcastId, int currentSlide) throws Exception ;

  public void updateBroadcastStatus(UserInfo userInfo, long broadcastId, int userStatus) throws Exception ;

  public boolean isDownloadAllowed(UserInfo userInfo, long broadcastId) throws Exception ;

  public boolean isValidSession(UserInfo userInfo, long broadcastId) throws Exception ;

  /**
   * Here joinID is a Long, not the String joinID that the user methods above take.
   */
  public Long getDocId(UserInfo userInfo, Long joinID) throws Exception ;

  public int getSessionStatus(UserInfo userInfo, long broadcastId) throws Exception ;

  public void saveCollaborationDetails(String collaborationId,Long docId, Long dbID,int status) throws Exception ;

  public boolean hasCollaboration(String collabId, Long presentationId, int documentType) throws Exception ;

  public String getRemotePresId(String collabId, String email) throws Exception ;

  public String getPresenter(UserInfo userInfo, long broadcastId) throws Exception ;

  public boolean isValidUser(UserInfo userInfo, Long broadcastId, String zuid) throws Exception ;

  /**
   * Takes the emails as one String and the message as a String array, with the other invitation
   * inputs as separate strings, and returns a raw Map.
   */
  public Map sendInvititationToUsers(UserInfo userInfo, int sessionType, String emails, String username, String zuid, String collabId, String[] invitation_message, String from, String portal, String usrnwithnick, String appUrl,String displayURLMobile) throws Exception;

  public String submitBroadCastAction(UserInfo userInfo, Long broadcastId, BroadCastInfoVO broadcastVO) throws Exception ;

  /**
   * broadcastID is passed as a String here, not as a long.
   */
  public Map joinBroadcast(UserInfo userInfo, String broadcastID, String userId, long streamType, boolean needStreamId) throws Exception ;

  public Map getInvitedUsersList(UserInfo userInfo, long broadcastId) throws Exception ;

  public Map saveInvitationMessage(UserInfo userInfo, long broadcastId, String inviteMessage) throws Exception ;

  public void leaveBroadCast(UserInfo userInfo, BroadCastInfoVO broadcastVO) throws Exception ;

  /**
   * startBroadCast is overloaded: this form takes a BroadCastInfoVO and an isClient flag, and the
   * other takes a long broadcastID and only the user's zuid.
   */
  public void startBroadCast(UserInfo userInfo, BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception ;

  public void stopBroadCast(UserInfo userInfo, BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception ;

  /**
   * zoomClicked through hideAllDrawn take no UserInfo, only the BroadCastInfoVO, the acting user's
   * zuid and an isClient flag.
   */
  public void zoomClicked(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception ;

  public void minimizeZoom(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception ;

  public void blackOut(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception ;

  public void unCover(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception ;

  public void slideNavigation(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception ;

  public void highlight(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception ;

  public void removeShape(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception ;

  public void showAllDrawn(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception ;

  public void hideAllDrawn(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception ;

  public void allowDownload(UserInfo userInfo, String broadcastVO, String userZuid, String userName) throws Exception ;

  public void joinCollaboration(UserInfo userInfo, BroadCastInfoVO broadcastVO) throws Exception ;

  public void startBroadCast(UserInfo userInfo, long broadcastID, String userZuid) throws Exception;

  public void removeUser(UserInfo userInfo, long broadcastId, long docId, long userId,String userZuid) throws Exception ;

  /**
   * addCopresenters and allowCopresenterPermission take the broadcast id as a String and the
   * document id as a long, and return a raw Map; addCopresenters takes its target users as a Long
   * array.
   */
  public Map addCopresenters(UserInfo userInfo, String broadcastId, long docId, long sourceUserId, Long[] zuids) throws Exception ;

  public void addCoPresenter(UserInfo userInfo, long broadcastID, long userId) throws Exception ;

  /**
   * Takes a boxed Long broadcast id, while getCoPresenters and deleteCoPresenters take a primitive
   * long.
   */
  public boolean isCoPresenterLimitExceeded(UserInfo userInfo, Long broadcastId)  throws Exception;

  public List<Long> getCoPresenters(UserInfo userInfo, long broadcastId) throws Exception ;

  public void deleteCoPresenters(UserInfo userInfo, long broadcastId) throws Exception ;

  /**
   * Where two user ids are given, the order varies: assignControl, cancelAssignControl,
   * allowControl and denyControl take sourceId then targetId, while allowCopresenterPermission and
   * denyCopresenterPermission take targetId then sourceId, so swapped arguments still compile.
   */
  public void requestCopresenterPermission(UserInfo userInfo, long broadcastId, long userId) throws Exception ;

  public void cancelCopresenterPermission(UserInfo userInfo, long broadcastId, long userId) throws Exception ;

  public Map allowCopresenterPermission(UserInfo userInfo, String broadcastId, long docId, long targetId, long sourceId) throws Exception ;

  public void denyCopresenterPermission(UserInfo userInfo, long broadcastId, long targetId, long sourceId) throws Exception ;

  public void requestControl(UserInfo userInfo, long broadcastId, long userId) throws Exception;

  public void cancelControl(UserInfo userInfo, long broadcastId, long userId) throws Exception;

  public void assignControl(UserInfo userInfo, long broadcastId, long sourceId, long targetId) throws Exception;

  public void cancelAssignControl(UserInfo userInfo, long broadcastId, long sourceId, long targetId) throws Exception;

  public void requestAssignControl(UserInfo userInfo, long broadcastId, long userId) throws Exception;

  public void rejectAssignControl(UserInfo userInfo, long broadcastId, long userId) throws Exception;

  public void allowControl(UserInfo userInfo, long broadcastId, long sourceId, long targetId) throws Exception;

  public void denyControl(UserInfo userInfo, long broadcastId, long sourceId, long targetId) throws Exception;

  public void performRevokeOrReturnControl(UserInfo userInfo, long broadcastId, String action, String userZuid) throws Exception;

  public boolean isHost(UserInfo userInfo, long broadcastId, String zuid) throws Exception;

  public boolean isPresenter(UserInfo userInfo, long broadcastId, String zuid) throws Exception;

  public boolean isCoPresenter(UserInfo userInfo, long broadcastId, String zuid)  throws Exception;

  public Map getUserDetails(UserInfo userInfo, String broadcastId, long docId, String userZuid) throws Exception; // userZuid can be with multiple types of user ids

  /**
   * Passes both the numeric userId and the guestId along with the new name.
   */
  public void guestRename(UserInfo userInfo, long broadcastId, String userZuid, String userName, long userId, String guestId) throws Exception ;

  public void updateBroadcastUserName(UserInfo userInfo, long broadcastId, String userID) throws Exception ;

  /**
   * Keyed only by collaboration id, with no UserInfo or broadcast id; the host time is a nullable
   * Long.
   */
  public void addReaction(String collabId, String reactionType, Long sentHostTime) throws Exception ;

  public boolean isBroadcastConferenceEnabled(UserInfo userInfo) throws Exception;

  public Map getSessionDetails(UserInfo userInfo,String broadcastId,long docId) throws Exception ;

  public long getBroadcastCollabId(UserInfo userInfo, long broadcastId) throws Exception;

  public int getSessionType(UserInfo userInfo, long broadcastId) throws Exception;

  public String getHost(UserInfo userInfo, long broadcastId) throws Exception;

  public int getCurrentSlide(UserInfo userInfo, long broadcastId) throws Exception;

  /**
   * leaveBroadcast here takes ids and a zuid, while leaveBroadCast, with a capital C, is a
   * separate method that takes a BroadCastInfoVO.
   */
  public void leaveBroadcast(UserInfo userInfo, long broadcastId, long docId, long userId, String userZuid) throws Exception;

  public void endBroadcast(UserInfo userInfo, long broadcastId, long docId, String userZuid) throws Exception;

  public void updatePresenter(UserInfo userInfo, Long broadcastId, String remoteId) throws Exception;

  public int getBroadcastUsersCount(UserInfo userInfo, Long broadcastId) throws Exception;

  public Map<String, Object> getBroadcastInfo(UserInfo userInfo, Long broadcastId) throws Exception;

  public List<Map> getBroadcastInfos(String collabId, long presentationId) throws Exception;

  public void handleBroadcastTransaction(UserInfo userInfo, long broadcastId, String uName, String action) throws Exception ;

  /**
   * Keyed by the same collaboration id and presentation id pair that getBroadcastInfos and
   * getBroadcastIdFromCollabId take.
   */
  public void broadcastCleanUp(UserInfo userInfo, String collabId, long presentationId) throws Exception;

  /**
   * This is the only method here without a throws clause, so an implementation cannot raise
   * checked exceptions from it.
   */
  public long getBroadcastId(Map filter);

  public Long getBroadcastIdFromCollabId(String collabId, long presentationId) throws Exception ;

  public void updateLastSavedVersion(UserInfo userInfo, long broadcastId, int broadcastSaveVersion) throws Exception ;

  /**
   * The remaining filter lookups take a raw Map only, as in BroadCastNewAPI.
   */
  public long getSessionTotalTime(Map filter) throws Exception;

  public long getHost(Map filter) throws Exception;

  public long getCollabId(Map filter) throws Exception;

  public String getBroadcastUserName(Map filter) throws Exception;

  public String getUserId(Map filter) throws Exception;

  public long getBroadcastUserId(Map filter) throws Exception;

  public int getBroadcastUserStatus(Map filter) throws Exception;
}
