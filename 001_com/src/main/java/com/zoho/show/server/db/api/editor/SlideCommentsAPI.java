package com.zoho.show.server.db.api.editor;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.AssociatedCommentsProtos;

import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings({"rawtypes","unchecked"})
public interface SlideCommentsAPI {
    
    public void addSlideCommentDeltatoScheduler(UserInfo userInfo, Long presentationId, String slideId, JSONObject processorCommentsDelta) throws Exception;
    
    public void deleteSlideCommentDeltaFromScheduler(UserInfo userInfo, Long presentationId, String slideId, JSONObject deletedCommentsDelta) throws Exception;
    
    public void consolidateMailContent(UserInfo userInfo, Long presentationId, JSONObject deletedCommentsDelta) throws Exception;
    
    public AssociatedCommentsProtos.AssociatedComments getEmbedAssociatedComments(UserInfo userInfo, Long presentationId, Long sourceId) throws Exception ;
    
	public Map getCommentersInfoAsMap(UserInfo userInfo, Long presentationId, Long sourceId) throws Exception ;

	// sourceId is a primitive long here while its siblings take a boxed Long, so passing a null
	// Long unboxes to a NullPointerException at the call site.
	public boolean addEmbedAssociatedComments(UserInfo userInfo, Long presentationId, long sourceId, AssociatedCommentsProtos.AssociatedComments.CommentGroup commentGroup) throws Exception; 

	// Identifies the comment by a Long id together with string comment, group and source ids.
	public boolean deleteComment(UserInfo userInfo, Long presentationId, Long id, String commentId, String groupId, String sourceId) throws Exception; 

	public boolean deleteCommentGroup(UserInfo userInfo, Long presentationId, Long slideId, String groupId, String loggedInUser) throws Exception;

	public AssociatedCommentsProtos.AssociatedComments updateReadStatus(UserInfo userInfo, Long presentationId, Long sourceId, String commentId, Integer status, String groupId) throws Exception ;
}
