package com.zoho.show.server.db.api.editor;

import com.adventnet.mfw.bean.BeanUtil;

@SuppressWarnings("rawtypes")
public class CollaborationAPILookUp {
	
    private static CollaborationAPILookUp collaborationAPILookUp = null;
    
    public static CollaborationAPILookUp getInstance() {
    	
        // The instance is created lazily on the first call and reused by every later call.
        if (collaborationAPILookUp == null) {
        	
            collaborationAPILookUp = new CollaborationAPILookUp();
        }
        return collaborationAPILookUp;
    }
	
	public CollabVersionsAPI getCollabVersionsAPI(String dbspaceId) throws Exception{
		
		return (CollabVersionsAPI) BeanUtil.lookup("CollabVersionsAPI",dbspaceId);
	}
	
	public ShowCollaborationAPI getCollaborationAPI(String dbspaceId) throws Exception{
		
		return (ShowCollaborationAPI) BeanUtil.lookup("ShowCollaborationAPI",dbspaceId);
		
	}

}
