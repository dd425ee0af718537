package com.zoho.show.server.db.api.editor;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.graphics.mics.api.MicsAPI;
import com.zoho.show.server.api.DuplicateAPI;
import com.zoho.show.server.db.api.AssetManagerAPI;
import com.zoho.show.server.db.api.ResourceAPI;
import com.zoho.show.server.db.api.SlideDocumentEditorAPI;

@SuppressWarnings("rawtypes")
public class ShowEditorAPI {
	
    private static ShowEditorAPI showEditorAPI = null;
    
    public static ShowEditorAPI getInstance() {
    	
        // The instance is created lazily on the first call, and later calls return the same
        // object.
        if (showEditorAPI == null) {
        	
            showEditorAPI = new ShowEditorAPI();
        }
        return showEditorAPI;
    }
	
	public ClipAPI getClipAPI(String dbspaceId) throws Exception{
		
		return (ClipAPI) BeanUtil.lookup("ClipAPI",dbspaceId);
	}
	
	public SocialStatusAPI getSocialStatusAPI(String dbspaceId) throws Exception{
		
		return (SocialStatusAPI) BeanUtil.lookup("SocialStatusAPI",dbspaceId);
	}
	
	public SheetResourceAPI getSheetAPI(String dbspaceId) throws Exception{
	    
	    // The bean looked up here is named SheetResourceAPI, not a name matching this getter.
	    return (SheetResourceAPI) BeanUtil.lookup("SheetResourceAPI",dbspaceId);
	}
	
	public DocumentAccessAPI getDocumentAccessAPI(String dbspaceId) throws Exception {
	    
	    return (DocumentAccessAPI) BeanUtil.lookup("DocumentAccessAPI",dbspaceId);
	}
	
	public SlideCommentsAPI getSlideCommentsAPI(String dbspaceId) throws Exception {
	    
	    return (SlideCommentsAPI) BeanUtil.lookup("SlideCommentsAPI",dbspaceId);
	}
	
	public DocumentOperationAPI getDocumentOperationAPI(String dbspaceId) throws Exception {
		
		return (DocumentOperationAPI) BeanUtil.lookup("DocumentOperationAPI",dbspaceId);
	}

    public DocumentOperationNTAPI getDocumentOperationNoTAPI(String dbspaceId) throws Exception {

        // The bean name here is DocumentOperationNTAPI, which differs from the getter's own name.
        return (DocumentOperationNTAPI) BeanUtil.lookup("DocumentOperationNTAPI",dbspaceId);
    }
	
	/**
	 * Returns a type from the parent package, resolved through the same per-dbspace lookup.
	 */
	public AssetManagerAPI getAssetManagerAPI(String dbspaceId) throws Exception {

		return (AssetManagerAPI) BeanUtil.lookup("AssetManagerAPI",dbspaceId);
	}

	public ThemeEditorAPI getThemeEditorAPI(String dbspace) throws Exception  {
		return (ThemeEditorAPI) BeanUtil.lookup("ThemeEditorAPI", dbspace);
	}
	
	/**
	 * MicsAPI comes from a separate graphics package but is resolved through the same per-dbspace
	 * lookup.
	 */
	public MicsAPI getMicsAPI(String dbSpaceId) throws Exception {
		
		return (MicsAPI) BeanUtil.lookup("MicsAPI",dbSpaceId); //No I18n
	}

    public SlideDocumentEditorAPI getSlideDocumentEditorAPI(String dbSpace) throws Exception {

        return (SlideDocumentEditorAPI) BeanUtil.lookup("SlideDocumentEditorAPI",dbSpace); //No I18n
    }

	public ResourceAPI getResourceAPI(String dbSpace) throws Exception {

		return (ResourceAPI) BeanUtil.lookup("ResourceAPI",dbSpace);
	}
	public DuplicateAPI getDuplicateAPI(String dbspaceId) throws Exception{

		return (DuplicateAPI) BeanUtil.lookup("DuplicateAPI",dbspaceId);
	}

	public CommentEditorAPI getCommentEditorAPI(String dbspaceId) throws Exception {

	    return (CommentEditorAPI) BeanUtil.lookup("CommentEditorAPI",dbspaceId);
    }

}
