package com.zoho.show.server.db.api.editor;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.info.SlideDocumentsInfo;

public interface CommentEditorAPI {
	
   /**
    * Neither method declares a checked exception, so implementations must handle or wrap failures
    * internally.
    */
   public void deleteAllCommentsFromDocument(UserInfo userInfo,DocumentsInfo documentInfo,String fidString) ;

   public void deleteAllCommentsFromSlideDocument(UserInfo userInfo,SlideDocumentsInfo slideDocumentsInfo,String documentId);

}
