/*
 * Edits protobuf comment data for a document: it adds or merges comment groups in an
 * AssociatedComments builder, removes whole lists or single comments after a permission check,
 * turns groups into maps of commenter names, and records which comments each user has read in a
 * DocumentSetting. Lookups by list id and by user id are linear scans that return -1 when nothing
 * matches. Callers use that -1 to choose between replacing the entry at the found index and
 * appending a new one. Deletions rebuild the lists without the target and throw
 * AccessControlException 3402 when the current user is neither the commenter nor the owner.
 */
package com.adventnet.zoho.show.server.util;

import com.adventnet.zoho.show.server.exception.AccessControlException;
import com.zoho.comment.CommentDataProtos;
import com.zoho.comment.CommentDetailProtos;
import com.zoho.comment.CommentDetailProtos.CommentDetail;
import com.zoho.comment.CommentListProtos;
import com.zoho.comment.CommentListProtos.CommentList;
import com.zoho.comment.CommentListProtos.CommentList.CommentHandler;
import com.zoho.common.DocumentSettingProtos.DocumentSetting;
import com.zoho.common.DocumentSettingProtos.DocumentSetting.DocumentAccessedBy;
import com.zoho.common.DocumentSettingProtos.DocumentSetting.DocumentAccessedBy.DocumentAccessDetail;
import com.zoho.common.DocumentSettingProtos.DocumentSetting.DocumentAccessedBy.DocumentAccessDetail.CommentAccessDetail;
import com.zoho.common.TimeProtos;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.AssociatedCommentsProtos.AssociatedComments;
import com.zoho.show.AssociatedCommentsProtos.AssociatedComments.CommentGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class CommentUtils {

	private static Logger logger = Logger.getLogger(CommentUtils.class.getName());
	
	/**
	 *  Function to add a new specified commentlist to the given associate comment list
	 *  If given commentlist is already present in associate comment list, all new comments in comment will be added into that comment list. 
	 */

	public static AssociatedComments.Builder addOrUpdateComments(AssociatedComments.Builder associatCmtObj, AssociatedComments.CommentGroup.Builder cmtGroupObj){

		// The incoming group is restamped first, so a merged or appended group always carries the
		// current time on its first comment's commenter.
		cmtGroupObj = updateCommentListDate(cmtGroupObj);

		// A built snapshot is taken only to search for the list id; all edits go to the builder
		// itself.
		AssociatedComments assCmt =associatCmtObj.build();
		int index = getCommentListIndex(assCmt,cmtGroupObj.getCommentList().getListId());

		if(index != -1){ //given comment list is present in associate comment.

			CommentGroup cmtGroup = associatCmtObj.getCommentGroup(index);
			// Protobuf mergeFrom appends repeated fields and merges nested messages, so the
			// incoming comments are added after the existing ones. For example, stored list L
			// holding [a, b] merged with incoming L holding [c] becomes L with [a, b, c].
			cmtGroupObj = cmtGroup.toBuilder().mergeFrom(cmtGroupObj.build());
			associatCmtObj.setCommentGroup(index,cmtGroupObj);
		}else{
			associatCmtObj.addCommentGroup(cmtGroupObj);
		}

		return associatCmtObj;
	}

	/*
	 * Function to delete a specified comment list.
	 * permission will be checked before the deletion.(only user who created comment list, and document owner has the permission to delete the already added comment list)
	 * If permission is not there, exception will be thrown.
	 * if everything is fine, it will remove the given comment list.
	*/

	public static AssociatedComments.Builder deleteCommentList(AssociatedComments.Builder associatCmtObj,String listId,String ownerId,String curUserId) throws AccessControlException{

		// The result is a fresh builder that holds only the kept comment groups, and any other
		// fields of the input are not copied. If listId matches no group, every group is kept.
		AssociatedComments.Builder newBuilder = AssociatedComments.newBuilder();
		ArrayList<AssociatedComments.CommentGroup> newCmdList = new ArrayList<AssociatedComments.CommentGroup>();
		List<AssociatedComments.CommentGroup> cmdlist = associatCmtObj.getCommentGroupList();
		int len = cmdlist.size();
		for(int i=0;i<len;i++){
			AssociatedComments.CommentGroup cmdGrp = cmdlist.get(i);
			CommentList cmtList = cmdGrp.getCommentList();
			String cmtListId = cmtList.getListId();
			if(cmtListId.equals(listId)){
				// The first comment's commenter is treated as the list's creator for the
				// permission check.
				CommentListProtos.CommentList.CommentHandler commentObj = cmtList.getCommentsList().get(0);
				String userId = commentObj.getComplete().getCommenter().getUserId();
				// Either the list creator or the document owner may delete; a matching group is
				// skipped, so it is left out of the result.
				if(userId.equals(curUserId) || curUserId.equals(ownerId)){
					continue;
				}else{
					throw new AccessControlException(3402,"User does not have permission to delete this comment group list");
				}
			}else{
				newCmdList.add(cmdGrp);
			}

		}

		newBuilder.addAllCommentGroup(newCmdList);

		return newBuilder;

	}

	/*
	 * Function to delete a specified comment.
	 * permission will be checked before the deletion.(only user who created comment, and document owner has the permission to delete the already added comment)
	 * If permission is not there, exception will be thrown.
	 * if everything is fine, it will delete the given comment from list.
	*/

	public static AssociatedComments.Builder deleteComment(AssociatedComments.Builder associateCmt,String listId,String commentId,String ownerId,String curUserId) throws AccessControlException{

		List<AssociatedComments.CommentGroup> cmtGrpList = associateCmt.getCommentGroupList();
		int grpLen = cmtGrpList.size();
		for(int i=0;i<grpLen;i++){
			CommentGroup cmtGrp = cmtGrpList.get(i);
			CommentList cmtList = cmtGrp.getCommentList();
			// Each group whose list id matches is rebuilt: its comments are cleared and then
			// refilled with the survivors from getRemovedList. If commentId matches nothing, the
			// list is rebuilt unchanged.
			if(listId.equals(cmtList.getListId())){
				AssociatedComments.CommentGroup.Builder cmtGropObj = AssociatedComments.CommentGroup.newBuilder();
				cmtGropObj = cmtGropObj.mergeFrom(cmtGrp);
				cmtGropObj.clearCommentList();
				CommentList.Builder cmtListObj = CommentList.newBuilder();
				cmtListObj = cmtListObj.mergeFrom(cmtList);
				cmtListObj.clearComments();

				List<CommentList.CommentHandler> removedList = getRemovedList(cmtList,commentId,ownerId,curUserId);
				cmtListObj.addAllComments(removedList);

				cmtGropObj.setCommentList(cmtListObj);

				// The rebuilt group replaces the old one at the same position, so group order is
				// kept.
				associateCmt.setCommentGroup(i, cmtGropObj);
			}

		}

		return associateCmt;

	}

	/**
	 * The rebuilt comment list keeps only the first comment, stamped with the current
	 * System.currentTimeMillis value as its commenter date. A group with no comments is returned
	 * untouched.
	 */
	public static AssociatedComments.CommentGroup.Builder updateCommentListDate(AssociatedComments.CommentGroup.Builder cmtGrp){
		long time=System.currentTimeMillis();

		CommentList.Builder cmtLst = cmtGrp.getCommentList().toBuilder();

		List<CommentList.CommentHandler> cmtList = cmtLst.getCommentsList();
		if(cmtList.size() == 0){
			return cmtGrp;
		}
		CommentListProtos.CommentList.CommentHandler.Builder comment = cmtLst.getCommentsList().get(0).toBuilder();

		CommentDetailProtos.CommentDetail.Builder completedComment = comment.getComplete().toBuilder();

		// clearComments empties cmtLst in place and returns it, so newCmtLst is the same builder.
		// The first comment was already copied out above, which is why it survives the clear.
		CommentListProtos.CommentList.Builder newCmtLst = cmtLst.clearComments();

		CommentDataProtos.CommentData.Builder cmtData = completedComment.getCommenter().toBuilder();

		TimeProtos.Time.Builder date = TimeProtos.Time.newBuilder();

		date.setSeconds(time);
		cmtData.setDate(date);
		completedComment.setCommenter(cmtData);
		comment.setComplete(completedComment);
		newCmtLst.addComments(comment);

		cmtGrp.setCommentList(newCmtLst);

		return cmtGrp;


	}

	/**
	 * The result maps each list id to getCommentsMap's map of comment id to a {"name":
	 * displayName} map. If two groups share a list id, the later one's map wins.
	 */
	public static Map getCommentListInfo(AssociatedComments associateCmt) throws Exception{

		Map infoMap = new HashMap();
		List cmtGropLst = associateCmt.getCommentGroupList();
		int len = cmtGropLst.size();
		for(int i=0;i<len;i++){

			CommentGroup cmtGroup = (AssociatedComments.CommentGroup) cmtGropLst.get(i);
			CommentList list = cmtGroup.getCommentList();
			String listId = list.getListId();
			Map listInfo = getCommentsMap(list);
			infoMap.put(listId, listInfo);

		}

		return infoMap;
	}

	public static DocumentSetting updateReadStatus(DocumentSetting build, String listId, Set<String> commentIds, String curUserId) {
		
		// The input message is not changed; a modified copy is built and returned.
		DocumentSetting.Builder accessBuilder = build.toBuilder();
		
		DocumentAccessedBy.Builder accessBy = null;
		
		Integer accessIdx = getDocumentAccessedByIndex(accessBuilder,curUserId);
		
		// If the user has no access entry yet, a new entry is started. It is given the user's zuid
		// only when it is appended below.
		accessBy = DocumentAccessedBy.newBuilder();
		
		if(accessIdx != -1){
			accessBy = accessBuilder.getAccess(accessIdx).toBuilder();
		}
		
		accessBy = addAccessDetails(accessBy,listId,commentIds);
		
		if(accessIdx != -1){
			accessBuilder.setAccess(accessIdx, accessBy);
		}else{
			accessBy.setZuid(curUserId);
			accessBuilder.addAccess(accessBy);
		}
		
		return accessBuilder.build();
	}
	
	

	/**
	 * Comment ids already recorded in the access detail are removed from commentIds, which changes
	 * the caller's set. Only the remaining ids are appended, each with listId as its parent and
	 * one shared current time. For example, if c1 is recorded and {c1, c2} is passed, only c2 is
	 * added.
	 */
	private static DocumentAccessedBy.Builder addAccessDetails(DocumentAccessedBy.Builder accessedBy, String listId, Set<String> commentIds) {
		
		DocumentAccessDetail.Builder accessDetail = DocumentAccessDetail.newBuilder();
		
		if(accessedBy.hasDetail()){
			accessDetail = accessedBy.getDetail().toBuilder();
		}
		
		Long time = System.currentTimeMillis();
		
		TimeProtos.Time.Builder date = TimeProtos.Time.newBuilder();
		
		date.setSeconds(time);
		
		for (CommentAccessDetail commentAccessDetail : accessDetail.getCommentList()) {
			
			// Only the id is compared, so a comment id already recorded under a different parent
			// list still counts as read.
			String commentId = commentAccessDetail.getId().toString();
			if(commentIds.contains(commentId)){
				commentIds.remove(commentId);
			}
		}
		
		Iterator iter = commentIds.iterator();
		
		while(iter.hasNext()){
			
			String commentId = (String) iter.next();
			CommentAccessDetail.Builder commentDetail = CommentAccessDetail.newBuilder();
			commentDetail.setId(commentId);
			commentDetail.setParentId(listId);
			commentDetail.setDate(date);
			accessDetail.addComment(commentDetail);
		}
		
		accessedBy.setDetail(accessDetail);
		
		return accessedBy;
	}

	/*
	 * param - Comment list, comment id, owner id, user id
	 * returns - list of comments with the deletable one removed
	 */
	private static List<CommentHandler> getRemovedList(CommentList cmtList, String commentId, String ownerId, String curUserId) throws AccessControlException {
		
		// Comments that do not match commentId are kept in their original order. Each matching
		// comment is dropped when the user is allowed, or makes the whole call fail when not.
		List<CommentHandler> finalCmtList = new ArrayList<CommentList.CommentHandler>();
		
		List<CommentHandler> cmts = cmtList.getCommentsList();
		
		int len = cmts.size();
		
		for(int i=0;i<len;i++){
			
			CommentHandler cmt = cmts.get(i);
			CommentDetail completedCmt = cmt.getComplete();
			String commenterId = completedCmt.getCommenter().getUserId();
			
			if(commentId.equals(completedCmt.getCommentId())){
				// Only the comment's own author or the document owner may delete it.
				if(curUserId.equals(commenterId) || ownerId.equals(curUserId)){
					continue;
				}else{
					throw new AccessControlException(3402,"User does not have permission to delete the comment list");
				}
			}else{
				finalCmtList.add(cmt);
			}
			
		}
		
		return finalCmtList;
		
	}

	private static int getCommentListIndex(AssociatedComments associateCmt, String upListId) {
		int index = -1;
		List<AssociatedComments.CommentGroup> cmtGropLst = associateCmt.getCommentGroupList();
		int len = cmtGropLst.size();
		for(int i=0;i<len;i++){
			CommentGroup cmtGroup = cmtGropLst.get(i);
			String listId = cmtGroup.getCommentList().getListId();
			// index increases in step with i, so the value returned is the position of the first
			// group with that list id.
			index++;
			if(listId.equals(upListId)){
				return index;
			}
		}
		return -1;
	}

	private static Map getCommentsMap(CommentList cmtList) throws Exception{
		
		Map listInfo = new HashMap();
		
		List<CommentHandler> comments = cmtList.getCommentsList();
		
		int len = comments.size();
		
		for(int i = 0;i<len;i++){
			Map commentMap = new HashMap();
			CommentListProtos.CommentList.CommentHandler comment = comments.get(i);
			CommentDetailProtos.CommentDetail completedComment = comment.getComplete();
			String commentId = completedComment.getCommentId();
			try{
				// A commenter id that is not numeric is shown as Anonymous User, as is an id for
				// which the user lookup finds no user. Any other exception from the lookup is
				// rethrown.
				Long userId = Long.valueOf(completedComment.getCommenter().getUserId());
				UserInfo userInfo = AuthSettings.getUserClass().getUserInfo(userId);
				if( userInfo != null ){
					String disName = userInfo.getDisplayName();
					// Single quotes in the display name are escaped by EncodingUtil before the
					// name is stored.
					disName = EncodingUtil.escapeSingleQuote(disName);
					commentMap.put("name", disName);
				}else{
					commentMap.put("name", "Anonymous User");
				}
			}catch(NumberFormatException nfe){
				commentMap.put("name", "Anonymous User");
			}catch(Exception e){
				throw e;
			}
			// If two comments share an id, the later one's entry replaces the earlier.
			listInfo.put(commentId, commentMap);
		}
		
		return listInfo;
	}

	/**
	 * This returns the position of the first access entry whose zuid equals curUserId, or -1 when
	 * there is none. The -1 tells updateReadStatus to append a new entry rather than replace one.
	 */
	public static Integer getDocumentAccessedByIndex(DocumentSetting.Builder docAccess, String curUserId){
		
		List<DocumentSetting.DocumentAccessedBy> accessedList = docAccess.getAccessList();
		
		Iterator iter = accessedList.iterator();
		
		DocumentSetting.DocumentAccessedBy.Builder accessedBy = DocumentSetting.DocumentAccessedBy.newBuilder();
		
		int index =0 ;
		
		while(iter.hasNext()){
			DocumentAccessedBy temp = (DocumentAccessedBy) iter.next();
			if(curUserId.equals(temp.getZuid())){
				accessedBy = temp.toBuilder();
				return index;
			}
			index++;
		}
		return -1;
	}

}
