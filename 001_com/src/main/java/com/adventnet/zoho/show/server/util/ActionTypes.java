/*
 * Defines the server's numeric action codes and sorts them into feature groups, such as documents,
 * sharing, publishing, export, remote broadcast, versions, images, deltas, comments, teams, Slack
 * and several library groups. Static initializers turn each group into an unmodifiable map from
 * the action's name to its code, and some groups also get a name-to-name map and a code-to-name
 * map. The same number recurs from group to group, so a code identifies an action only together
 * with its group. actionTypesTable and actionTypesAsStringTable index twelve group keys, and
 * actionTypesTableItoS indexes ten; getActionTypeAsInt and getActionTypeAsString resolve names and
 * codes through them. All state is static and is fixed once class initialization ends, and the
 * blocks depend on running in textual order.
 */
package com.adventnet.zoho.show.server.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static, so the class serves as a holder of constants and lookup maps, and
 * nothing in it reads or writes per-instance state.
 */
public class ActionTypes {

    //For Document Related Information

    public static final int EDIT_DOCUMENT = 1;
    public static final int VIEW_DOCUMENT = 2;
    public static final int GET_SHEET_STATUS = 3;
    /**
     * 1 << 16 evaluates to 65536. Every single bit from 1<<8 (256) to 1<<30 is already taken by
     * one of the doc constants here, so a new doc code cannot claim a fresh single bit in that
     * range without repeating a value.
     */
    public static final int UPDATE_DOCUMENT =1 <<16 ;
    /**
     * Shifted codes are declared out of bit order: COPY is 1<<18 = 262144, COPY_PUBLISH below is
     * 1<<17 = 131072 and COPY_BROADCAST is 1<<15 = 32768. When looking for an unused value,
     * compare the shift amounts, not the order of declaration.
     */
    public static final int COPY =1 <<18 ;
    public static final int COPY_PUBLISH =1 <<17 ;
    public static final int COPY_BROADCAST =1 <<15 ;
    public static final int TRASH=1<< 20;
    public static final int DELETE=1<< 21;
    public static final int RESTORE=1<< 22;
    public static final int R_EDIT_DOCUMENT = 8;
    public static final int DOCUMENT_INFO = 4;
    public static final int IPHONE_SHOW =16;
    public static final int WIN_MOBILE_SHOW=32;
    public static final int EMAILSHARED_DOCUMENT = 128;
    /**
     * 1<<8 is 256, the lowest shifted doc code. The lower single bits 1, 2, 4, 8, 16, 32 and 128
     * appear as plain literals on nearby constants.
     */
    public static final int REMOTE_GET_URLS=1<< 8;
    public static final int REMOTE_POST_URLS=1<< 19;
    public static final int SAVE =1<<23;
    public static final int INIT_CHANGE_THEME = 1<<24;
    public static final int GET_PRESENTATION_INFO = 1<< 9;
    public static final int GET_EDITOR_DOCUMENT_INFO = 1<< 10;
    public static final int GET_THEME_DATA = 1<< 11;
	public static final int GET_THEMES = 2148;
	public static final int MOBILE_VIEW = 1<<12;
	public static final int IMAGE_SLIDESHOW = 1<<13;
    public static final int MOBILE_EDIT = 1<<14;
	public static final int SHOWMOTE_COLLABORATION = 1<<25;
    public static final int CHANGE_OWNER=1<< 29;
	public static final int APPLY_THEME=1<< 26;
	/**
	 * 1<<30 = 1073741824 is the largest single-bit value a positive int can hold. Shifting once
	 * more, to 1<<31, would wrap to -2147483648.
	 */
	public static final int LOCK = 1<< 30;
	public static final int UNLOCK= 1<<27;
    public static final int SLIDESHOW_STARTED = 1 << 28;
	public static final int EDITOR_COLLABORATION = 147483648;

    /**
     * The sequential codes 5, 6, 7 and 9 to 12 take the gaps around the single-bit literals 4 and
     * 8. Within docActionTypes each name therefore keeps its own value, which docActionTypesItoS
     * relies on to hold one entry per name.
     */
    public static final int SAVE_THEME = 5;
    public static final int GET_USER_THEME = 6;
    public static final int READ_DOCACCESS_DETAILS = 7;   
	public static final int UPDATE_DOCACCESS_DETAILS = 9;
	public static final int JOIN = 10;
	public static final int QUIT = 11;
	public static final int MARK_AS_COMPLETE = 12;

    /**
     * Template codes 19 to 25, together with 26, 61, 66 and 67, are registered in
     * showTemplateActionTypes further down, not in docActionTypes. Changing them does not affect
     * the doc lookups.
     */
    public static final int CREATE_TEMPLATE = 19;
    public static final int CREATE_PRESENTATION_USING_TEMPLATE = 20;
    public static final int MARK_AS_TEMPLATE = 21;
    public static final int RENAME_TEMPLATE = 22;
    public static final int DELETE_TEMPLATE = 23;
    public static final int GET_SHOW_TEMPLATES = 24;
	public static final int GET_TEMPLATES = 26;
    public static final int GET_CUSTOM_TEMPLATES = 61;
    public static final int SEARCH_TEMPLATES = 25;
    public static final int GET_GALLERY_TEMPLATE = 26;
	
    /**
     * Registered only in fontActionTypes, which has no getter and no entry in the combining
     * tables.
     */
    public static final int GET_FONT_LIST = 55;
	public static final int UPDATE_FONT_LIST = 56;

    /**
     * Codes 57 to 60, together with GET_GALLERY_SLIDES (61) just below, make up
     * slideTemplateActionTypes, which getSlideTemplateActionTypes returns.
     */
    public static final int CREATE_DOC_USING_SLIDE_TEMPLATES = 57;
	public static final int GET_SLIDE_TEMPLATE_IDS = 58;
	public static final int INSERT_SLIDE_TEMPLATES = 59;
	public static final int WRITE_SLIDE_TEMPLATE_PICS = 60;

	public static final int GET_GALLERY_SLIDES = 61;
	/**
	 * SAVE_TO_ACCOUNT, VIEW_REPORT_PRESENTATION, the two report codes and the two doc-level
	 * settings codes (62 to 65, 69 and 70) are put into docActionTypes. The template-mapping codes
	 * 66 and 67 go to showTemplateActionTypes instead.
	 */
	public static final int SAVE_TO_ACCOUNT = 62;
	public static final int VIEW_REPORT_PRESENTATION = 63;
    public static final int REPORT_SPAM = 64;
    public static final int REPORT_COPYRIGHT_VIOLATION = 65;
    public static final int GET_PRES_TEMPLATES_ID_MAPPING = 66;
    public static final int GET_SLIDE_TEMPLATES_ID_MAPPING = 67;
	/**
	 * Declared among the doc constants but put only into imageActionTypes, so it resolves under
	 * the image group key "2048" and not under "1".
	 */
	public static final int GET_IMAGES_HASH = 68;
	public static final int UPDATE_DOC_LEVEL_USER_SETTINGS = 69;
	public static final int GET_DOC_LEVEL_USER_SETTINGS = 70;

    /**
     * Starts as null and is replaced during class initialization. Field initializers and static
     * blocks run in textual order, so this null assignment happens before the block below fills
     * the field. If the declaration were moved after that block, its initializer would set the
     * field back to null.
     */
    public static Map<String,Integer> docActionTypes = null; 
    /**
     * Maps each doc action name to itself. It is built from docActionTypes after that map is
     * complete, so both have the same key set.
     */
    public static Map<String,String> docActionTypesAsString = null;
    /**
     * Reverse of docActionTypes, from code to name. An int argument to get is auto-boxed to
     * Integer, so a lookup of 65536 returns "UPDATE_DOCUMENT".
     */
    public static Map<Integer,String> docActionTypesItoS = null;


     static {
        // Each key string is spelled exactly like its constant's name; getActionTypeAsInt and the
        // derived maps hand these strings back to callers. The new Integer(...) objects are
        // distinct instances, but HashMap compares keys and values with equals, so lookups see
        // only the numeric value.
        Map<String, Integer> _docActionTypes = new HashMap<String, Integer>();
       _docActionTypes.put("EDIT_DOCUMENT",new Integer(EDIT_DOCUMENT));
       _docActionTypes.put("MOBILE_EDIT",new Integer(MOBILE_EDIT));
       _docActionTypes.put("VIEW_DOCUMENT",new Integer(VIEW_DOCUMENT));
       _docActionTypes.put("UPDATE_DOCUMENT",new Integer(UPDATE_DOCUMENT));
       _docActionTypes.put("COPY",new Integer(COPY));
       _docActionTypes.put("COPY_PUBLISH",new Integer(COPY_PUBLISH));
	   _docActionTypes.put("COPY_BROADCAST",new Integer(COPY_BROADCAST));
       _docActionTypes.put("TRASH",new Integer(TRASH));
       _docActionTypes.put("DELETE",new Integer(DELETE));
       _docActionTypes.put("RESTORE",new Integer(RESTORE));
       _docActionTypes.put("R_EDIT_DOCUMENT",new Integer(R_EDIT_DOCUMENT));
       _docActionTypes.put("DOCUMENT_INFO",new Integer(DOCUMENT_INFO));
       _docActionTypes.put("IPHONE_SHOW",new Integer(IPHONE_SHOW));
       _docActionTypes.put("WIN_MOBILE_SHOW",new Integer(WIN_MOBILE_SHOW));
       _docActionTypes.put("GET_SHEET_STATUS",new Integer(GET_SHEET_STATUS));
       _docActionTypes.put("EMAILSHARED_DOCUMENT",new Integer(EMAILSHARED_DOCUMENT));
       _docActionTypes.put("REMOTE_GET_URLS",new Integer(REMOTE_GET_URLS));
       _docActionTypes.put("REMOTE_POST_URLS",new Integer(REMOTE_POST_URLS));
       _docActionTypes.put("SAVE",new Integer(SAVE));
       _docActionTypes.put("INIT_CHANGE_THEME",new Integer(INIT_CHANGE_THEME));
       _docActionTypes.put("GET_PRESENTATION_INFO",new Integer(GET_PRESENTATION_INFO));
       _docActionTypes.put("GET_EDITOR_DOCUMENT_INFO",new Integer(GET_EDITOR_DOCUMENT_INFO));
       _docActionTypes.put("GET_THEME_DATA",new Integer(GET_THEME_DATA));
       _docActionTypes.put("MOBILE_VIEW",new Integer(MOBILE_VIEW));
       _docActionTypes.put("IMAGE_SLIDESHOW",new Integer(IMAGE_SLIDESHOW));
       _docActionTypes.put("SHOWMOTE_COLLABORATION",new Integer(SHOWMOTE_COLLABORATION));
       _docActionTypes.put("APPLY_THEME",new Integer(APPLY_THEME));
       _docActionTypes.put("LOCK",new Integer(LOCK));
       _docActionTypes.put("UNLOCK",new Integer(UNLOCK));
       _docActionTypes.put("SLIDESHOW_STARTED",new Integer(SLIDESHOW_STARTED));
       _docActionTypes.put("EDITOR_COLLABORATION",new Integer(EDITOR_COLLABORATION));
       _docActionTypes.put("SAVE_THEME",new Integer(SAVE_THEME));   	
	   _docActionTypes.put("GET_USER_THEME",new Integer(GET_USER_THEME));   	
	   _docActionTypes.put("READ_DOCACCESS_DETAILS",new Integer(READ_DOCACCESS_DETAILS));   	
       _docActionTypes.put("UPDATE_DOCACCESS_DETAILS",new Integer(UPDATE_DOCACCESS_DETAILS));
	   _docActionTypes.put("JOIN",new Integer(JOIN));	
	   _docActionTypes.put("QUIT",new Integer(QUIT));	
	   _docActionTypes.put("MARK_AS_COMPLETE", new Integer(MARK_AS_COMPLETE));
	   _docActionTypes.put("SAVE_TO_ACCOUNT", new Integer(SAVE_TO_ACCOUNT));
	   _docActionTypes.put("GET_THEMES", new Integer(GET_THEMES));
	   _docActionTypes.put("VIEW_REPORT_PRESENTATION", new Integer(VIEW_REPORT_PRESENTATION));
       _docActionTypes.put("REPORT_SPAM", new Integer(REPORT_SPAM));
       _docActionTypes.put("REPORT_COPYRIGHT_VIOLATION", new Integer(REPORT_COPYRIGHT_VIOLATION));
	   _docActionTypes.put("UPDATE_DOC_LEVEL_USER_SETTINGS", new Integer(UPDATE_DOC_LEVEL_USER_SETTINGS));
	   _docActionTypes.put("GET_DOC_LEVEL_USER_SETTINGS", new Integer(GET_DOC_LEVEL_USER_SETTINGS));
       // unmodifiableMap returns a read-only view: put or remove through docActionTypes throws
       // UnsupportedOperationException. The local HashMap is not kept in any other field, so the
       // contents cannot change after this point.
       docActionTypes = Collections.unmodifiableMap(_docActionTypes);

       Map<String,String> _docActionTypesAsString = new HashMap<String,String>();
       // Runs after every put above so that the name-to-name map sees the full key set. Called any
       // earlier, it would copy only the names already present.
       convertActionTypesAsString(docActionTypes,_docActionTypesAsString);
       docActionTypesAsString = Collections.unmodifiableMap(_docActionTypesAsString);

       Map<Integer,String> _docActionTypesItoS = new HashMap<Integer,String>();
       // Because no two doc names registered above share a value, the reverse map has exactly as
       // many entries as docActionTypes.
       interchangeKeyValue(docActionTypes, _docActionTypesItoS);
       docActionTypesItoS = Collections.unmodifiableMap(_docActionTypesItoS);

    }

    /**
     * The comment group has a name map and a name-to-name map but no reverse map. Its group key
     * "32768" therefore appears in actionTypesTable and actionTypesAsStringTable but not in
     * actionTypesTableItoS.
     */
    public static Map<String,Integer> commentActionTypes = null; 
    public static Map<String,String> commentActionTypesAsString = null;
     
    /**
     * The ten comment codes are the single bits 1 (1<<0) through 512 (1<<9), with none skipped and
     * none repeated.
     */
    public static final int GET_COMMENTS_LIST = 1 ;
    public static final int GET_COMMENTS_POS = 2 ;
    public static final int ADD_COMMENT = 4;
    public static final int EDIT_COMMENT  = 8;
    public static final int DELETE_COMMENT  = 16;
    public static final int DELETE_COMMENT_GROUP  = 32;
    public static final int IS_COMMENT_ALLOWED  = 64;
    public static final int GET_COMMENTERS_INFO = 128;
    public static final int UPDATE_ACCESSSTATS = 256;
    public static final int GET_DOCUMENTACCESS = 512;

    
    static{

       // This block does not read any earlier map. However, the table block further down reads
       // commentActionTypes, so that block must stay below this one.
       Map<String,Integer> _commentActionTypes = new HashMap<String,Integer>();
        
       _commentActionTypes.put("GET_COMMENTS_LIST",new Integer(GET_COMMENTS_LIST));
       _commentActionTypes.put("GET_COMMENTS_POS",new Integer(GET_COMMENTS_POS));
       _commentActionTypes.put("ADD_COMMENT",new Integer(ADD_COMMENT));
       _commentActionTypes.put("EDIT_COMMENT",new Integer(EDIT_COMMENT));
       _commentActionTypes.put("DELETE_COMMENT",new Integer(DELETE_COMMENT));
       _commentActionTypes.put("DELETE_COMMENT_GROUP",new Integer(DELETE_COMMENT_GROUP));
       _commentActionTypes.put("IS_COMMENT_ALLOWED",new Integer(IS_COMMENT_ALLOWED));
       _commentActionTypes.put("GET_COMMENTERS_INFO",new Integer(GET_COMMENTERS_INFO));
       _commentActionTypes.put("UPDATE_ACCESSSTATS",new Integer(UPDATE_ACCESSSTATS));
       _commentActionTypes.put("GET_DOCUMENTACCESS",new Integer(GET_DOCUMENTACCESS));
      
       commentActionTypes = Collections.unmodifiableMap(_commentActionTypes);

       Map<String,String> _commentActionTypesAsString = new HashMap<String,String>();
       convertActionTypesAsString(commentActionTypes,_commentActionTypesAsString);
       // Same pattern as the doc maps: build a local map, then publish only the read-only view.
       commentActionTypesAsString = Collections.unmodifiableMap(_commentActionTypesAsString);
          
    }


    /**
     * Like the comment group, this group has no reverse map, so key "65536" resolves only through
     * actionTypesTable and actionTypesAsStringTable.
     */
    public static Map<String,Integer> presCommentActionTypes = null;
    public static Map<String,String> presCommentActionTypesAsString = null;
     
    /**
     * The values are 1 and 3 to 7; 2 is not used in this group.
     */
    public static final int GET_USER_NAME = 1 ;
	public static final int CHANGE_USER_COMMENTMAIL_NOTIFICATION = 3;
	public static final int GET_USER_COMMENTMAIL_NOTIFICATION = 4;
	public static final int GET_DOC_COMMENTMAIL_NOTIFICATION = 5;
	public static final int CHANGE_DOC_COMMENTMAIL_NOTIFICATION = 6;
	public static final int GET_SLIDECOMMENT_USERINFO = 7;
    
    static{

       // All six constants are put under their own names, so the map holds six distinct codes.
       Map<String,Integer> _presCommentActionTypes = new HashMap<String,Integer>();
        
       _presCommentActionTypes.put("GET_USER_NAME",new Integer(GET_USER_NAME));
	   _presCommentActionTypes.put("CHANGE_USER_COMMENTMAIL_NOTIFICATION", new Integer(CHANGE_USER_COMMENTMAIL_NOTIFICATION));
	   _presCommentActionTypes.put("GET_USER_COMMENTMAIL_NOTIFICATION", new Integer(GET_USER_COMMENTMAIL_NOTIFICATION));
	   _presCommentActionTypes.put("CHANGE_DOC_COMMENTMAIL_NOTIFICATION",new Integer(CHANGE_DOC_COMMENTMAIL_NOTIFICATION));
	   _presCommentActionTypes.put("GET_DOC_COMMENTMAIL_NOTIFICATION",new Integer(GET_DOC_COMMENTMAIL_NOTIFICATION));
       _presCommentActionTypes.put("GET_SLIDECOMMENT_USERINFO",new Integer(GET_SLIDECOMMENT_USERINFO));   
       presCommentActionTypes = Collections.unmodifiableMap(_presCommentActionTypes);

       Map<String,String> _presCommentActionTypesAsString = new HashMap<String,String>();
       convertActionTypesAsString(presCommentActionTypes,_presCommentActionTypesAsString);
       presCommentActionTypesAsString = Collections.unmodifiableMap(_presCommentActionTypesAsString);
          
    }


    /**
     * A narrower group that reuses three comment constants. It is not placed in any combining
     * table, so only code that reads explainerActionTypes or explainerActionTypesAsString directly
     * sees it.
     */
    public static Map<String,Integer> explainerActionTypes = null; 
    public static Map<String,String> explainerActionTypesAsString = null;
    
    static{

       Map<String,Integer> _explainerActionTypes = new HashMap<String,Integer>();
        
       // Because the constants are shared with the comment group, renumbering GET_COMMENTS_LIST,
       // GET_COMMENTS_POS or ADD_COMMENT changes this map as well.
       _explainerActionTypes.put("GET_COMMENTS_LIST",new Integer(GET_COMMENTS_LIST));
       _explainerActionTypes.put("GET_COMMENTS_POS",new Integer(GET_COMMENTS_POS));
       _explainerActionTypes.put("ADD_COMMENT",new Integer(ADD_COMMENT));

       explainerActionTypes = Collections.unmodifiableMap(_explainerActionTypes);

       Map<String,String> _explainerActionTypesAsString = new HashMap<String,String>();
       convertActionTypesAsString(explainerActionTypes,_explainerActionTypesAsString);
       explainerActionTypesAsString = Collections.unmodifiableMap(_explainerActionTypesAsString);
          
    }

    //for share
    public static final int SHARE=1<<16;
    /**
     * Share codes reuse the doc group's numbers: SHARE above is 1<<16 = 65536, the same value as
     * UPDATE_DOCUMENT. The number is therefore resolved only together with the group key "2" in
     * the combining tables.
     */
    public static final int REMOVE_SHARED_USER=1<<17;
    public static final int CHANGE_PERSMISSION=1<<18;
    public static final int NOTIFY_SHARED_USERS=1<<19;
    /**
     * Besides the single bits 1<<16 to 1<<27, the share group uses the small values 1, 2, 4, 8,
     * 16, 32, 64, 65, 94 and 95. None of the twenty-two share values repeats.
     */
    public static final int LIST_SHARED_USERS=1;
    public static final int REMOVE_SHARE=1<<21;
    public static final int NOTIFY_CHANGES=1<<23;
    public static final int UPDATE_NOTIFY=1<<22;
	public static final int SHARE_COLLABORATION=1<<20;
	public static final int SEND_SHARE_MESSAGE=1<<24;
    public static final int SHARED_USERS_LIST=2;
    public static final int IS_DOCUMENT_SHARED=4;
    public static final int GET_SHARE_INFO=8;
	public static final int FETCH_SHARE_MESSAGE = 16;
    public static final int CANCEL_SHARING=1<<25;
 	public static final int SHAPE_SELECTED = 1<<26;
	public static final int SHAPE_UNSELECTED = 1<<27;
	public static final int GET_SHARED_USERS = 32;
	public static final int GET_ALL_SHARED_USERS = 64;
    /**
     * 65 is GET_ALL_SHARED_USERS (64) plus one, so it is not a single bit: it has both bit 6 and
     * bit 0 set.
     */
    public static final int GET_SHARED_USERS_FOR_BROADCAST = 65;
	public static final int SLIDE_SELECTED = 94;
	public static final int SLIDE_UNSELECTED = 95;
    
    /**
     * The share group has all three forms: name to code, name to name, and code to name.
     */
    public static Map<String,Integer> shareActionTypes = null; 
    public static Map<String,String> shareActionTypesAsString = null;
    public static Map<Integer,String> shareActionTypesItoS = null;
     
     static{

         // Entries are not put in declaration order. HashMap does not keep insertion order, so
         // only the name-value pairs matter.
         Map<String,Integer> _shareActionTypes = new HashMap<String,Integer>();

         _shareActionTypes.put("SHARE",new Integer(SHARE));
         _shareActionTypes.put("REMOVE_SHARED_USER",new Integer(REMOVE_SHARED_USER));
         _shareActionTypes.put("CHANGE_PERSMISSION",new Integer(CHANGE_PERSMISSION));
         _shareActionTypes.put("NOTIFY_SHARED_USERS",new Integer(NOTIFY_SHARED_USERS));
         _shareActionTypes.put("LIST_SHARED_USERS",new Integer(LIST_SHARED_USERS));
         _shareActionTypes.put("REMOVE_SHARE",new Integer(REMOVE_SHARE));
         _shareActionTypes.put("NOTIFY_CHANGES",new Integer(NOTIFY_CHANGES));
         _shareActionTypes.put("UPDATE_NOTIFY",new Integer(UPDATE_NOTIFY));
         _shareActionTypes.put("SHARE_COLLABORATION",new Integer(SHARE_COLLABORATION));
         _shareActionTypes.put("SEND_SHARE_MESSAGE",new Integer(SEND_SHARE_MESSAGE));
         _shareActionTypes.put("SHARED_USERS_LIST",new Integer(SHARED_USERS_LIST));
         _shareActionTypes.put("IS_DOCUMENT_SHARED",new Integer(IS_DOCUMENT_SHARED));
         _shareActionTypes.put("CANCEL_SHARING",new Integer(CANCEL_SHARING));
         _shareActionTypes.put("GET_SHARE_INFO",new Integer(GET_SHARE_INFO));
		 _shareActionTypes.put("FETCH_SHARE_MESSAGE", new Integer(FETCH_SHARE_MESSAGE));
		 _shareActionTypes.put("SHAPE_SELECTED", new Integer(SHAPE_SELECTED));
		 _shareActionTypes.put("SHAPE_UNSELECTED", new Integer(SHAPE_UNSELECTED));
		 _shareActionTypes.put("SLIDE_SELECTED",new Integer(SLIDE_SELECTED));
		 _shareActionTypes.put("SLIDE_UNSELECTED", new Integer(SLIDE_UNSELECTED));
         _shareActionTypes.put("GET_SHARED_USERS", new Integer(GET_SHARED_USERS));
         _shareActionTypes.put("GET_ALL_SHARED_USERS", new Integer(GET_ALL_SHARED_USERS));
         _shareActionTypes.put("GET_SHARED_USERS_FOR_BROADCAST", new Integer(GET_SHARED_USERS_FOR_BROADCAST));

         shareActionTypes = Collections.unmodifiableMap(_shareActionTypes);

         Map<String,String> _shareActionTypesAsString = new HashMap<String,String>();
         convertActionTypesAsString(shareActionTypes,_shareActionTypesAsString);
         shareActionTypesAsString = Collections.unmodifiableMap(_shareActionTypesAsString);

         Map<Integer,String> _shareActionTypesItoS = new HashMap<Integer,String>();
         interchangeKeyValue(shareActionTypes, _shareActionTypesItoS);
         // Every share value is distinct, so this reverse map keeps all twenty-two names.
         shareActionTypesItoS = Collections.unmodifiableMap(_shareActionTypesItoS);
		 
     }


    //for Publish

    public static final int PUBLISH_WITHIN_ORG=1<<16;
	/**
	 * Publish codes again start at 1<<16 = 65536 and take one bit per action up to 1<<23, then
	 * continue with ADD_RATING at 1<<24 through UPDATE_SHOW_EXPLAINER at 1<<30 = 1073741824.
	 */
	public static final int PUBLISH_TO_EXTERNAL_WORLD=1<<17;
	public static final int REMOVE_PUBLIC_WITHIN_ORG=1<<18;
	public static final int REMOVE_PUBLIC_TO_EXTERANL_WORLD=1<<19;
	public static final int SEND_PUBLIC_URL=1<<20;
	public static final int RE_PUBLISH=1<<21;
    public static final int AUTOMATICALLY_RE_PUBLISH = 1<<22;
	public static final int UPDATE_PUBLIC=1<<23;
    /**
     * The other publish codes are the single bits 1 to 512 and the plain values 3, 18 to 25 and
     * 61. All thirty-five publish entries have distinct values.
     */
    public static final int VIEW_PUBLIC_PRESENTATION=1;
    public static final int VIEW_ADVANCED_OPTIONS=2;
    public static final int VIEW_ORG_PUBLIC_PRESENTATION=4;
    public static final int VIEW_ORG_PUBLIC_ADVANCED_OPTIONS=8;
    public static final int GET_VERSION_NUMBER=16;
    public static final int UPDATE_VIEW_COUNT=1<<28;
	public static final int ALLOW_COMMENT=3;
	public static final int GET_PUBLIC_URL = 32;
	public static final int ADD_RATING = 1<<24;
	public static final int MARK_AS_SPAM=1<<25;
    public static final int UPDATE_LICENSE = 1<<26;
	public static final int UPDATE_PUBLIC_DOC_INFO = 1<<27;
	public static final int GET_PUBLIC_DOC_INFO=64;
 	public static final int GET_RELATED_PRESENTATIONS=128;
	public static final int GET_RELATED_ORG_PRESENTATIONS=256;
	public static final int UPDATE_ALLOW_DOWNLOAD=1<<29;
	public static final int UPDATE_SHOW_EXPLAINER=1<<30;
	public static final int UPDATE_ALLOW_SM_SHARE=61;
	public static final int PUBLISH_VIEWTYPE=25;
	public static final int UPDATE_SHOW_USERPIC=512;
	public static final int BACKGROUND_COLOR=18;
	public static final int PASSWORD_PROTECTION=19;
	public static final int VALIDATE_PASSWORD=20;
	public static final int UPDATE_SHOW_LOGO=21;
	public static final int UPDATE_ALLOW_TRANSLATE=22;
	public static final int EMBED_BACKGROUND_COLOR=23;
	public static final int UPDATE_LOOP_SHOW=24;

    /**
     * Published under group key "4" in all three combining tables.
     */
    public static Map<String,Integer> publishActionTypes = null; 
    public static Map<String,String> publishActionTypesAsString = null;
    public static Map<Integer,String> publishActionTypesItoS = null;

      
    static{

        // Every constant declared in the publish section is put here, so publishActionTypes has
        // thirty-five entries.
        Map<String,Integer> _publishActionTypes = new HashMap<String,Integer>();
        _publishActionTypes.put("PUBLISH_WITHIN_ORG",new Integer(PUBLISH_WITHIN_ORG));
        _publishActionTypes.put("PUBLISH_TO_EXTERNAL_WORLD",new Integer(PUBLISH_TO_EXTERNAL_WORLD));
        _publishActionTypes.put("REMOVE_PUBLIC_WITHIN_ORG",new Integer(REMOVE_PUBLIC_WITHIN_ORG));
        _publishActionTypes.put("REMOVE_PUBLIC_TO_EXTERANL_WORLD",new Integer(REMOVE_PUBLIC_TO_EXTERANL_WORLD));
        _publishActionTypes.put("SEND_PUBLIC_URL",new Integer(SEND_PUBLIC_URL));
        _publishActionTypes.put("RE_PUBLISH",new Integer(RE_PUBLISH));
        _publishActionTypes.put("AUTOMATICALLY_RE_PUBLISH",new Integer(AUTOMATICALLY_RE_PUBLISH));
        _publishActionTypes.put("UPDATE_PUBLIC",new Integer(UPDATE_PUBLIC));
        _publishActionTypes.put("VIEW_PUBLIC_PRESENTATION",new Integer(VIEW_PUBLIC_PRESENTATION));
        _publishActionTypes.put("VIEW_ADVANCED_OPTIONS",new Integer(VIEW_ADVANCED_OPTIONS));
        _publishActionTypes.put("VIEW_ORG_PUBLIC_PRESENTATION",new Integer(VIEW_ORG_PUBLIC_PRESENTATION));
        _publishActionTypes.put("VIEW_ORG_PUBLIC_ADVANCED_OPTIONS",new Integer(VIEW_ORG_PUBLIC_ADVANCED_OPTIONS));
        _publishActionTypes.put("GET_VERSION_NUMBER",new Integer(GET_VERSION_NUMBER));
        _publishActionTypes.put("UPDATE_VIEW_COUNT",new Integer(UPDATE_VIEW_COUNT));
        _publishActionTypes.put("ALLOW_COMMENT",new Integer(ALLOW_COMMENT));
        _publishActionTypes.put("GET_PUBLIC_URL",new Integer(GET_PUBLIC_URL));
        _publishActionTypes.put("ADD_RATING",new Integer(ADD_RATING));
        _publishActionTypes.put("MARK_AS_SPAM",new Integer(MARK_AS_SPAM));
        _publishActionTypes.put("UPDATE_LICENSE",new Integer(UPDATE_LICENSE));
        _publishActionTypes.put("UPDATE_PUBLIC_DOC_INFO",new Integer(UPDATE_PUBLIC_DOC_INFO));
        _publishActionTypes.put("GET_PUBLIC_DOC_INFO",new Integer(GET_PUBLIC_DOC_INFO));
        _publishActionTypes.put("GET_RELATED_PRESENTATIONS",new Integer(GET_RELATED_PRESENTATIONS));
        _publishActionTypes.put("GET_RELATED_ORG_PRESENTATIONS",new Integer(GET_RELATED_ORG_PRESENTATIONS));
        _publishActionTypes.put("UPDATE_ALLOW_DOWNLOAD",new Integer(UPDATE_ALLOW_DOWNLOAD));
        _publishActionTypes.put("UPDATE_SHOW_EXPLAINER",new Integer(UPDATE_SHOW_EXPLAINER));
        _publishActionTypes.put("UPDATE_ALLOW_SM_SHARE",new Integer(UPDATE_ALLOW_SM_SHARE));
        _publishActionTypes.put("PUBLISH_VIEWTYPE",new Integer(PUBLISH_VIEWTYPE));
        _publishActionTypes.put("UPDATE_SHOW_USERPIC",new Integer(UPDATE_SHOW_USERPIC));
        _publishActionTypes.put("BACKGROUND_COLOR",new Integer(BACKGROUND_COLOR));
        _publishActionTypes.put("PASSWORD_PROTECTION",new Integer(PASSWORD_PROTECTION));
        _publishActionTypes.put("VALIDATE_PASSWORD",new Integer(VALIDATE_PASSWORD));
        _publishActionTypes.put("UPDATE_SHOW_LOGO",new Integer(UPDATE_SHOW_LOGO));
        _publishActionTypes.put("UPDATE_ALLOW_TRANSLATE",new Integer(UPDATE_ALLOW_TRANSLATE));
        _publishActionTypes.put("EMBED_BACKGROUND_COLOR",new Integer(EMBED_BACKGROUND_COLOR));
        _publishActionTypes.put("UPDATE_LOOP_SHOW",new Integer(UPDATE_LOOP_SHOW));
               
        publishActionTypes = Collections.unmodifiableMap(_publishActionTypes);

        Map<String,String> _publishActionTypesAsString = new HashMap<String,String>();
        convertActionTypesAsString(publishActionTypes,_publishActionTypesAsString);
        publishActionTypesAsString = Collections.unmodifiableMap(_publishActionTypesAsString);

        Map<Integer,String> _publishActionTypesItoS = new HashMap<Integer,String>();
        interchangeKeyValue(publishActionTypes, _publishActionTypesItoS);
        // The publish values are distinct, so the reverse map keeps all thirty-five names.
        publishActionTypesItoS = Collections.unmodifiableMap(_publishActionTypesItoS);
     }
    
    //EXPORTTO
    
    public static final int EXPORT_TO_PPT=2;
	/**
	 * The nine export codes are the single bits 1 (EXPORT_TO_HTML) through 256 (EXPORT_BROADCAST),
	 * one for each bit from 0 to 8 with none skipped.
	 */
	public static final int EXPORT_TO_PPS=4;
	public static final int EXPORT_TO_ODP=8;
	public static final int EXPORT_TO_PDF=16;
	public static final int EXPORT_TO_HTML=1;
	public static final int EXPORT_TO_PPTX=32;
	public static final int EXPORT_TO_PPSX=64;
	/**
	 * (1 << 7) is 128 and (1 << 8) below is 256; the parentheses do not change either value.
	 */
	public static final int EXPORT_PUBLISH=( 1 << 7 );
	public static final int EXPORT_BROADCAST= ( 1 << 8 );

    /**
     * Published under group key "8"; for example, getActionTypeAsString(8, 32) returns
     * "EXPORT_TO_PPTX".
     */
    public static Map<String,Integer> exportActionTypes = null; 
    public static Map<String,String> exportActionTypesAsString = null;
    public static Map<Integer,String> exportActionTypesItoS = null;
     
    static{

        // All nine export constants are registered, so each bit from 0 to 8 maps back to exactly
        // one name.
        Map<String,Integer> _exportActionTypes = new HashMap<String,Integer>();
        _exportActionTypes.put("EXPORT_TO_PPT",new Integer(EXPORT_TO_PPT));
        _exportActionTypes.put("EXPORT_TO_PPS",new Integer(EXPORT_TO_PPS));
        _exportActionTypes.put("EXPORT_TO_ODP",new Integer(EXPORT_TO_ODP));
        _exportActionTypes.put("EXPORT_TO_PDF",new Integer(EXPORT_TO_PDF));
        _exportActionTypes.put("EXPORT_TO_HTML",new Integer(EXPORT_TO_HTML));
        _exportActionTypes.put("EXPORT_TO_PPTX",new Integer(EXPORT_TO_PPTX));
        _exportActionTypes.put("EXPORT_TO_PPSX",new Integer(EXPORT_TO_PPSX));
        _exportActionTypes.put("EXPORT_PUBLISH",new Integer(EXPORT_PUBLISH));
		_exportActionTypes.put("EXPORT_BROADCAST",new Integer(EXPORT_BROADCAST));

        exportActionTypes = Collections.unmodifiableMap(_exportActionTypes);

        Map<String,String> _exportActionTypesAsString = new HashMap<String,String>();
        convertActionTypesAsString(exportActionTypes,_exportActionTypesAsString);
        exportActionTypesAsString = Collections.unmodifiableMap(_exportActionTypesAsString);

        Map<Integer,String> _exportActionTypesItoS = new HashMap<Integer,String>();
        interchangeKeyValue(exportActionTypes, _exportActionTypesItoS);
        exportActionTypesItoS = Collections.unmodifiableMap(_exportActionTypesItoS);

    }

	// REMOTE
    public static final int MAKE_REMOTE = 1<<16;
	/**
	 * Remote codes place seven actions on the bits 1<<16 to 1<<22 (65536 to 4194304) and the rest
	 * on small integers from 1 to 48.
	 */
	public static final int INVITE_REMOTE_PARTICIPANTS = 1<<17;
	public static final int REMOVE_REMOTE = 1<<18;
	public static final int CONTROL = 1<<19;
	public static final int REVOKE_CONTROL = 1<<20;
	public static final int REMOTE_BROADCAST = 1<<21;
	public static final int START_REMOTE=1<<22;
	public static final int REMOTE_CLIENT_URL=1;
	public static final int LIST_REMOTE_PARTICIPANTS=1<<1;
	public static final int REMOTE_CLIENT_VIEW=1<<2;
	/**
	 * Shift binds tighter than bitwise OR, so 1<<1|1 is (1<<1)|1 = 3, and UPDATE_SAVE_DOWNLOAD
	 * below is (1<<2)|1 = 5. With 1, 2 and 4 these fill the values 1 to 5, and INIT_BROADCAST
	 * continues at 6.
	 */
	public static final int REMOTE_SAVE_DETAILS=1<<1|1;
	public static final int UPDATE_SAVE_DOWNLOAD=1<<2|1;
	/**
	 * From 6 onward, remote codes count up by one through BROADCAST_TRANSACTION at 48.
	 */
	public static final int INIT_BROADCAST = 6;
	public static final int BLACKOUT_BROADCAST = 7;
	public static final int STOP_BROADCAST = 8;
    public static final int REMOTE_CHAT = 9;
    public static final int REMOTE_RENAME = 10;
	public static final int REMOTE_USER_LEAVE_BROADCAST = 11;
    public static final int START_BROADCAST = 12;
    public static final int BLACKOUT = 13;
    public static final int UNCOVER = 14;
    public static final int ZOOM_CLICKED = 15;
	public static final int MINIMIZE_ZOOM = 16;
	public static final int SLIDE_NAVIGATION = 17;
	public static final int HIGHLIGHT = 18;
	public static final int REMOVE_SHAPE = 19;
	public static final int SHOW_ALL_DRAWN = 20;
	public static final int HIDE_ALL_DRAWN = 21;
	public static final int JOIN_COLLABORATION = 22;
	public static final int REMOVE_USER = 23;	
	public static final int REQUEST_CONTROL = 24;
	public static final int CANCEL_CONTROL = 25;
	public static final int ALLOW_CONTROL = 26;
	public static final int DENY_CONTROL = 27;
	public static final int RETURN_CONTROL = 28;
	public static final int ADD_COPRESENTERS = 29;
	public static final int REQUEST_COPRESENTER_PERMISSION = 30;
	public static final int CANCEL_COPRESENTER_PERMISSION = 31;
	public static final int ALLOW_COPRESENTER_PERMISSION = 32;
	public static final int DENY_COPRESENTER_PERMISSION = 33;
	public static final int GET_USER_DETAILS = 34;
	public static final int GET_SESSION_DETAILS = 35;
	public static final int GUEST_RENAME = 36;
	public static final int LEAVE_BROADCAST = 37;
	public static final int END_BROADCAST = 38;
	public static final int ADD_REACTION = 39;
	public static final int GET_BROADCAST_COMMENT = 40;
	public static final int BROADCAST_FEEDBACK=41;
	public static final int STOP_BROADCASTISC= 42;
	public static final int ADD_MEMBER_TO_BROADCASTISC= 43;
	public static final int ASSIGN_CONTROL= 44;
	public static final int REQUEST_ASSIGN_CONTROL = 45;
	public static final int REJECT_ASSIGN_CONTROL = 46;
	public static final int CANCEL_ASSIGN_CONTROL = 47;
	public static final int BROADCAST_TRANSACTION = 48; 
    /**
     * Published under group key "32" in all three combining tables.
     */
    public static Map<String,Integer> remoteActionTypes = null; 
    public static Map<String,String> remoteActionTypesAsString = null;
    public static Map<Integer,String> remoteActionTypesItoS = null;
     
    static{

        // Entries are put in a different order from the declarations, which a HashMap ignores. A
        // new remote constant becomes resolvable by name only once a put for it is added here.
        Map<String,Integer> _remoteActionTypes = new HashMap<String,Integer>();
        _remoteActionTypes.put("MAKE_REMOTE",new Integer(MAKE_REMOTE));
        _remoteActionTypes.put("INVITE_REMOTE_PARTICIPANTS",new Integer(INVITE_REMOTE_PARTICIPANTS));
        _remoteActionTypes.put("REMOVE_REMOTE",new Integer(REMOVE_REMOTE));
        _remoteActionTypes.put("CONTROL",new Integer(CONTROL));
        _remoteActionTypes.put("REVOKE_CONTROL",new Integer(REVOKE_CONTROL));
        _remoteActionTypes.put("REMOTE_BROADCAST",new Integer(REMOTE_BROADCAST));
        _remoteActionTypes.put("START_REMOTE",new Integer(START_REMOTE));
        _remoteActionTypes.put("REMOTE_CLIENT_VIEW",new Integer(REMOTE_CLIENT_VIEW));
        _remoteActionTypes.put("LIST_REMOTE_PARTICIPANTS",new Integer(LIST_REMOTE_PARTICIPANTS));
        _remoteActionTypes.put("REMOTE_CLIENT_URL",new Integer(REMOTE_CLIENT_URL));
        _remoteActionTypes.put("REMOTE_SAVE_DETAILS",new Integer(REMOTE_SAVE_DETAILS));
        _remoteActionTypes.put("UPDATE_SAVE_DOWNLOAD",new Integer(UPDATE_SAVE_DOWNLOAD));
        _remoteActionTypes.put("INIT_BROADCAST",new Integer(INIT_BROADCAST));
        _remoteActionTypes.put("BLACKOUT_BROADCAST",new Integer(BLACKOUT_BROADCAST));
        _remoteActionTypes.put("STOP_BROADCAST", new Integer(STOP_BROADCAST));
        _remoteActionTypes.put("REMOTE_CHAT", new Integer(REMOTE_CHAT));
        _remoteActionTypes.put("REMOTE_RENAME",new Integer(REMOTE_RENAME));
		_remoteActionTypes.put("REMOTE_USER_LEAVE_BROADCAST",new Integer(REMOTE_USER_LEAVE_BROADCAST));
		_remoteActionTypes.put("START_BROADCAST", new Integer(START_BROADCAST));
        _remoteActionTypes.put("BLACKOUT", new Integer(BLACKOUT));
        _remoteActionTypes.put("UNCOVER", new Integer(UNCOVER));
		_remoteActionTypes.put("ZOOM_CLICKED", new Integer(ZOOM_CLICKED));
		_remoteActionTypes.put("MINIMIZE_ZOOM", new Integer(MINIMIZE_ZOOM));
		_remoteActionTypes.put("SLIDE_NAVIGATION", new Integer(SLIDE_NAVIGATION));
		_remoteActionTypes.put("HIGHLIGHT", new Integer(HIGHLIGHT));
		_remoteActionTypes.put("REMOVE_SHAPE", new Integer(REMOVE_SHAPE));
		_remoteActionTypes.put("SHOW_ALL_DRAWN", new Integer(SHOW_ALL_DRAWN));
		_remoteActionTypes.put("HIDE_ALL_DRAWN", new Integer(HIDE_ALL_DRAWN));
		_remoteActionTypes.put("JOIN_COLLABORATION", new Integer(JOIN_COLLABORATION));
		_remoteActionTypes.put("REMOVE_USER", new Integer(REMOVE_USER));
		_remoteActionTypes.put("REQUEST_CONTROL", new Integer(REQUEST_CONTROL));
		_remoteActionTypes.put("CANCEL_CONTROL", new Integer(CANCEL_CONTROL));
		_remoteActionTypes.put("ALLOW_CONTROL", new Integer(ALLOW_CONTROL));
		_remoteActionTypes.put("DENY_CONTROL", new Integer(DENY_CONTROL));
		_remoteActionTypes.put("RETURN_CONTROL", new Integer(RETURN_CONTROL));
		_remoteActionTypes.put("ADD_COPRESENTERS", new Integer(ADD_COPRESENTERS));
		_remoteActionTypes.put("REQUEST_COPRESENTER_PERMISSION", new Integer(REQUEST_COPRESENTER_PERMISSION));
        _remoteActionTypes.put("CANCEL_COPRESENTER_PERMISSION", new Integer(CANCEL_COPRESENTER_PERMISSION));
        _remoteActionTypes.put("DENY_COPRESENTER_PERMISSION", new Integer (DENY_COPRESENTER_PERMISSION));
        _remoteActionTypes.put("ALLOW_COPRESENTER_PERMISSION", new Integer (ALLOW_COPRESENTER_PERMISSION));
        _remoteActionTypes.put("GET_USER_DETAILS", new Integer (GET_USER_DETAILS));
		_remoteActionTypes.put("GET_SESSION_DETAILS",new Integer (GET_SESSION_DETAILS));
		_remoteActionTypes.put("GUEST_RENAME",new Integer(GUEST_RENAME));
		_remoteActionTypes.put("LEAVE_BROADCAST",new Integer(LEAVE_BROADCAST));
		_remoteActionTypes.put("END_BROADCAST",new Integer(END_BROADCAST));
		_remoteActionTypes.put("ADD_REACTION",new Integer(ADD_REACTION));
		_remoteActionTypes.put("GET_BROADCAST_COMMENT",new Integer(GET_BROADCAST_COMMENT));
		_remoteActionTypes.put("BROADCAST_FEEDBACK",new Integer(BROADCAST_FEEDBACK));
		_remoteActionTypes.put("STOP_BROADCASTISC",new Integer(STOP_BROADCASTISC));
		_remoteActionTypes.put("ASSIGN_CONTROL",new Integer(ASSIGN_CONTROL));
		_remoteActionTypes.put("REQUEST_ASSIGN_CONTROL", new Integer(REQUEST_ASSIGN_CONTROL));
		_remoteActionTypes.put("REJECT_ASSIGN_CONTROL", new Integer(REJECT_ASSIGN_CONTROL));
		_remoteActionTypes.put("CANCEL_ASSIGN_CONTROL", new Integer(CANCEL_ASSIGN_CONTROL));
		_remoteActionTypes.put("BROADCAST_TRANSACTION", new Integer(BROADCAST_TRANSACTION));
        remoteActionTypes = Collections.unmodifiableMap(_remoteActionTypes);

        Map<String,String> _remoteActionTypesAsString = new HashMap<String,String>();
        convertActionTypesAsString(remoteActionTypes,_remoteActionTypesAsString);
        remoteActionTypesAsString = Collections.unmodifiableMap(_remoteActionTypesAsString);

        Map<Integer,String> _remoteActionTypesItoS = new HashMap<Integer,String>();
        interchangeKeyValue(remoteActionTypes, _remoteActionTypesItoS);
        // No two registered remote values are equal, so every remote name survives in the reverse
        // map.
        remoteActionTypesItoS = Collections.unmodifiableMap(_remoteActionTypesItoS);

    }

    //Version

    public static final int MAKE_VERSION = 1<<16;
    /**
     * Version codes use the bits 1<<16 to 1<<19 (65536 to 524288) for four actions and the plain
     * values 1 to 4 for the other four.
     */
    public static final int REVERT_VERSION = 1<<17;
    public static final int DELETE_VERSION = 1<<18;
	public static final int UPDATE_VERSION_CONTENT = 1<<19;    
    public static final int VIEW_VERSION = 1;
    public static final int LIST_VERSIONS =2;
	public static final int RESOURCE_VERSION_ID_UPDATE=3;
	public static final int UPDATE_VERSION_DESCRIPTION=4;

    public static Map<String,Integer> versionActionTypes = null; 
    public static Map<String,String> versionActionTypesAsString = null;
    public static Map<Integer,String> versionActionTypesItoS = null;
     
    static{

        // All eight version constants are registered under group key "256".
        Map<String,Integer> _versionActionTypes = new HashMap<String,Integer>();
         
        _versionActionTypes.put("MAKE_VERSION",new Integer(MAKE_VERSION));
        _versionActionTypes.put("REVERT_VERSION",new Integer(REVERT_VERSION));
        _versionActionTypes.put("DELETE_VERSION",new Integer(DELETE_VERSION));
        _versionActionTypes.put("VIEW_VERSION",new Integer(VIEW_VERSION));
        _versionActionTypes.put("LIST_VERSIONS",new Integer(LIST_VERSIONS));
        _versionActionTypes.put("UPDATE_VERSION_CONTENT", new Integer(UPDATE_VERSION_CONTENT));
		_versionActionTypes.put("RESOURCE_VERSION_ID_UPDATE", new Integer(RESOURCE_VERSION_ID_UPDATE));
		_versionActionTypes.put("UPDATE_VERSION_DESCRIPTION", new Integer(UPDATE_VERSION_DESCRIPTION));
        
        versionActionTypes = Collections.unmodifiableMap(_versionActionTypes);

        Map<String,String> _versionActionTypesAsString = new HashMap<String,String>();
        convertActionTypesAsString(versionActionTypes,_versionActionTypesAsString);
        versionActionTypesAsString = Collections.unmodifiableMap(_versionActionTypesAsString);

        Map<Integer,String> _versionActionTypesItoS = new HashMap<Integer,String>();
        interchangeKeyValue(versionActionTypes, _versionActionTypesItoS);
        versionActionTypesItoS = Collections.unmodifiableMap(_versionActionTypesItoS);

    }


      //image
    public static final int IMAGE_VIEW = 1;
    /**
     * Image codes mix the single bits 1 to 1<<18, leaving out 1<<9 and 1<<16, with the other
     * values 5, 63, 65, 68 and (1<<18)+1 to (1<<18)+4.
     */
    public static final int SLIDE_IMAGE_VIEW = 2;
    public static final int IMPORTED_IMAGE = 4;
    public static final int ADD_IMAGE_TO_DOC = 1<<17;

    public static final int VIEW_IMAGE = 8;
    public static final int RENDER_THUMBNAIL_IMAGE = 16;
    public static final int RENDER_DOCUMENT_THUMBNAIL = 32;
	public static final int CHECK_IMAGE_STATUS = 64;
	public static final int GET_IMAGES_DIMENSION = 1<<7;
    public static final int SLIDE_IMAGE_VIEW_INTERNAL = 1<<8;
	public static final int DOC_THUMBNAIL = 1<<10;
	public static final int VIEW_PH_IMAGE = 1<<11;

	public static final int ADD_URL_IMAGE_TO_DOC=1<<12;
	public static final int PRE_CREATE_IMAGE=1<<13;
	public static final int UPDATE_IMAGE_TO_DOC=1<<14;

	public static final int COPY_IMAGE_FROM_DOCS=1<<15;

	public static final int CREATE_IMAGES=1<<18;
	public static final int UPLOAD_IMAGE_FROM_URL=5;
	public static final int PREVIEW_THUMBNAIL=63;
	public static final int SLIDE_PREVIEW_THUMBNAIL=65;

    /**
     * 262145 is (1<<18)+1, one more than CREATE_IMAGES (262144). The next three constants continue
     * the series at +2, +3 and +4.
     */
    public static final int SLIDE_DOCUMENT_IMG=262145;
	/**
	 * (1<<18)+2 = 262146 has bit 18 and bit 1 set, so it shares bits with CREATE_IMAGES (1<<18)
	 * and SLIDE_IMAGE_VIEW (2). Only a test of the exact value separates these codes.
	 */
	public static final int THEME_IMAGE=(1<<18)+2;
	public static final int FONT_DOCUMENT_IMAGE=(1<<18)+3;
	public static final int TRASHED_DOC_THUMBNAIL=(1<<18)+4;

    /**
     * Published under group key "2048" in all three combining tables.
     */
    public static Map<String,Integer> imageActionTypes = null;
    public static Map<String,String> imageActionTypesAsString = null;
    public static Map<Integer,String> imageActionTypesItoS = null;
    
    static{

        // Holds twenty-five names, including GET_IMAGES_HASH, which is declared with the doc
        // constants. All twenty-five values differ.
        Map<String,Integer> _imageActionTypes = new HashMap<String,Integer>();
     
        _imageActionTypes.put("IMAGE_VIEW",new Integer(IMAGE_VIEW));
        _imageActionTypes.put("SLIDE_IMAGE_VIEW",new Integer(SLIDE_IMAGE_VIEW));
        _imageActionTypes.put("IMPORTED_IMAGE",new Integer(IMPORTED_IMAGE));
        _imageActionTypes.put("ADD_IMAGE_TO_DOC",new Integer(ADD_IMAGE_TO_DOC));
        _imageActionTypes.put("VIEW_IMAGE",new Integer(VIEW_IMAGE));
        _imageActionTypes.put("RENDER_THUMBNAIL_IMAGE",new Integer(RENDER_THUMBNAIL_IMAGE));
        _imageActionTypes.put("RENDER_DOCUMENT_THUMBNAIL",new Integer(RENDER_DOCUMENT_THUMBNAIL));
		_imageActionTypes.put("CHECK_IMAGE_STATUS",new Integer(CHECK_IMAGE_STATUS));
		_imageActionTypes.put("GET_IMAGES_DIMENSION",new Integer(GET_IMAGES_DIMENSION));
        _imageActionTypes.put("SLIDE_IMAGE_VIEW_INTERNAL",new Integer(SLIDE_IMAGE_VIEW_INTERNAL));
		_imageActionTypes.put("DOC_THUMBNAIL",new Integer(DOC_THUMBNAIL));
		_imageActionTypes.put("VIEW_PH_IMAGE",new Integer(VIEW_PH_IMAGE));
		_imageActionTypes.put("ADD_URL_IMAGE_TO_DOC",new Integer(ADD_URL_IMAGE_TO_DOC));
		_imageActionTypes.put("PRE_CREATE_IMAGE",new Integer(PRE_CREATE_IMAGE));
		_imageActionTypes.put("UPDATE_IMAGE_TO_DOC",new Integer(UPDATE_IMAGE_TO_DOC));
		_imageActionTypes.put("COPY_IMAGE_FROM_DOCS",new Integer(COPY_IMAGE_FROM_DOCS));
		_imageActionTypes.put("CREATE_IMAGES",new Integer(CREATE_IMAGES));
		_imageActionTypes.put("SLIDE_DOCUMENT_IMG",new Integer(SLIDE_DOCUMENT_IMG));
		_imageActionTypes.put("UPLOAD_IMAGE_FROM_URL",new Integer(UPLOAD_IMAGE_FROM_URL));
		_imageActionTypes.put("PREVIEW_THUMBNAIL",new Integer(PREVIEW_THUMBNAIL));
		_imageActionTypes.put("SLIDE_PREVIEW_THUMBNAIL",new Integer(SLIDE_PREVIEW_THUMBNAIL));
   		_imageActionTypes.put("THEME_IMAGE",new Integer(THEME_IMAGE));
   		_imageActionTypes.put("FONT_DOCUMENT_IMAGE",new Integer(FONT_DOCUMENT_IMAGE));
		_imageActionTypes.put("TRASHED_DOC_THUMBNAIL", new Integer(TRASHED_DOC_THUMBNAIL));
		_imageActionTypes.put("GET_IMAGES_HASH", new Integer(GET_IMAGES_HASH));

        imageActionTypes = Collections.unmodifiableMap(_imageActionTypes);

        Map<String,String> _imageActionTypesAsString = new HashMap<String,String>();
        convertActionTypesAsString(imageActionTypes,_imageActionTypesAsString);
        imageActionTypesAsString = Collections.unmodifiableMap(_imageActionTypesAsString);

        Map<Integer,String> _imageActionTypesItoS = new HashMap<Integer,String>();
        interchangeKeyValue(imageActionTypes, _imageActionTypesItoS);
        imageActionTypesItoS = Collections.unmodifiableMap(_imageActionTypesItoS);

    }

    // Delta

    public static final int FETCH =1;
    /**
     * Delta codes: FETCH is 1, APPLY is 1<<16 = 65536 and ERROR_LOG is 1<<17 = 131072, while
     * PERFORMANCE_LOG is a decimal literal.
     */
    public static final int APPLY =1<<16;
	public static final int ERROR_LOG =1<<17;
	public static final int PERFORMANCE_LOG = 135208; 
    /**
     * Published under group key "4096"; getActionTypeAsInt(4096, "APPLY") returns 65536.
     */
    public static Map<String,Integer> deltaActionTypes = null;
    public static Map<String,String> deltaActionTypesAsString = null;
    public static Map<Integer,String> deltaActionTypesItoS = null;
    
    static{

        // Four entries with distinct values, so the reverse map also has four.
        Map<String,Integer> _deltaActionTypes = new HashMap<String,Integer>();

        _deltaActionTypes.put("FETCH",new Integer(FETCH));
        _deltaActionTypes.put("APPLY",new Integer(APPLY));
		_deltaActionTypes.put("ERROR_LOG",new Integer(ERROR_LOG));
		_deltaActionTypes.put("PERFORMANCE_LOG",new Integer(PERFORMANCE_LOG));

        deltaActionTypes = Collections.unmodifiableMap(_deltaActionTypes);

        Map<String,String> _deltaActionTypesAsString = new HashMap<String,String>();
        convertActionTypesAsString(deltaActionTypes,_deltaActionTypesAsString);
        deltaActionTypesAsString = Collections.unmodifiableMap(_deltaActionTypesAsString);

        Map<Integer,String> _deltaActionTypesItoS = new HashMap<Integer,String>();
        interchangeKeyValue(deltaActionTypes, _deltaActionTypesItoS);
        deltaActionTypesItoS = Collections.unmodifiableMap(_deltaActionTypesItoS);

    }

    // For Customer Engagement
    public static final int UPDATE_SURVEY_STATUS = 1;
	/**
	 * Customer-engagement codes are the sequential values 1 to 4.
	 */
	public static final int GET_SURVEY_STATUS = 2;
	public static final int UPDATE_TWEET_STATUS=3;
    public static final int GET_TWEET_STATUS=4;

    public static Map<String,Integer> customerEngagementActionTypes = null;
    public static Map<String,String> customerEngagementActionTypesAsString = null;
    /**
     * The reverse map for this group. The ItoS table registers it under key "131072", so renaming
     * this field also means changing that reference.
     */
    public static Map<Integer,String> customerEngagementActionTypesTypesItoS = null;
    
    static{

        // The four names are put in declaration order, although the map does not keep that order.
        Map<String,Integer> _customerEngagementActionTypes = new HashMap<String,Integer>();

        _customerEngagementActionTypes.put("UPDATE_SURVEY_STATUS",new Integer(UPDATE_SURVEY_STATUS));
        _customerEngagementActionTypes.put("GET_SURVEY_STATUS",new Integer(GET_SURVEY_STATUS));
		_customerEngagementActionTypes.put("UPDATE_TWEET_STATUS",new Integer(UPDATE_TWEET_STATUS));
		_customerEngagementActionTypes.put("GET_TWEET_STATUS",new Integer(GET_TWEET_STATUS));

        customerEngagementActionTypes = Collections.unmodifiableMap(_customerEngagementActionTypes);

        Map<String,String> _customerEngagementActionTypesAsString = new HashMap<String,String>();
        convertActionTypesAsString(customerEngagementActionTypes,_customerEngagementActionTypesAsString);
        customerEngagementActionTypesAsString = Collections.unmodifiableMap(_customerEngagementActionTypesAsString);

        Map<Integer,String> _customerEngagementActionTypesTypesItoS = new HashMap<Integer,String>();
        interchangeKeyValue(customerEngagementActionTypes, _customerEngagementActionTypesTypesItoS);
        customerEngagementActionTypesTypesItoS = Collections.unmodifiableMap(_customerEngagementActionTypesTypesItoS);
    }

   
     /**
      * Keys are decimal strings of group codes rather than Integers, so callers look up with a
      * String such as "2048". Values are raw Maps, so entries read through this table lose their
      * generic types.
      */
     public static Map<String,Map> actionTypesTable = null;
     /**
      * Same keys as actionTypesTable except "32768" and "65536", whose groups have no reverse map.
      */
     public static Map<String,Map> actionTypesTableItoS = null;
     /**
      * Has the same twelve keys as actionTypesTable, each pointing to that group's name-to-name
      * map.
      */
     public static Map<String,Map> actionTypesAsStringTable = null;
    
     static{
        
        // This block must stay below every group block it references. A group map read before its
        // own static block has run would still be null and would be stored as a null value. The
        // keys are powers of two: 1, 2, 4, 8, 32, 256, 2048, 4096, 16384, 32768, 65536 and 131072.
        Map<String,Map> _actionTypesTable = new HashMap<String,Map>();
        _actionTypesTable.put("1",docActionTypes);
        _actionTypesTable.put("2",shareActionTypes);
        _actionTypesTable.put("4",publishActionTypes);
        _actionTypesTable.put("8",exportActionTypes);
        _actionTypesTable.put("32",remoteActionTypes);
        _actionTypesTable.put("256",versionActionTypes);
        _actionTypesTable.put("2048",imageActionTypes);
        _actionTypesTable.put("4096",deltaActionTypes);
        // "16384" points to the same docActionTypes map as "1", so both group codes resolve doc
        // names identically. The ItoS and AsString tables repeat this pairing.
        _actionTypesTable.put("16384",docActionTypes);
        _actionTypesTable.put("32768",commentActionTypes);
        _actionTypesTable.put("65536",presCommentActionTypes);
        _actionTypesTable.put("131072",customerEngagementActionTypes);
        actionTypesTable = Collections.unmodifiableMap(_actionTypesTable);

       
        // Ten keys only. A lookup for "32768" or "65536" returns null here.
        Map<String,Map> _actionTypesTableItoS = new HashMap<String,Map>();
        _actionTypesTableItoS.put("1",docActionTypesItoS);
        _actionTypesTableItoS.put("2",shareActionTypesItoS);
        _actionTypesTableItoS.put("4",publishActionTypesItoS);
        _actionTypesTableItoS.put("8",exportActionTypesItoS);
        _actionTypesTableItoS.put("32",remoteActionTypesItoS);
        _actionTypesTableItoS.put("256",versionActionTypesItoS);
        _actionTypesTableItoS.put("2048",imageActionTypesItoS);
        _actionTypesTableItoS.put("4096",deltaActionTypesItoS);
        _actionTypesTableItoS.put("16384",docActionTypesItoS);
        _actionTypesTableItoS.put("131072",customerEngagementActionTypesTypesItoS);
        actionTypesTableItoS = Collections.unmodifiableMap(_actionTypesTableItoS);

        // Built last. It covers the same twelve group keys as actionTypesTable and points to the
        // name-to-name maps.
        Map<String,Map> _actionTypesAsStringTable = new HashMap<String,Map>();
        _actionTypesAsStringTable.put("1",docActionTypesAsString);
        _actionTypesAsStringTable.put("2",shareActionTypesAsString);
        _actionTypesAsStringTable.put("4",publishActionTypesAsString);
        _actionTypesAsStringTable.put("8",exportActionTypesAsString);
        _actionTypesAsStringTable.put("32",remoteActionTypesAsString);
        _actionTypesAsStringTable.put("256",versionActionTypesAsString);
        _actionTypesAsStringTable.put("2048",imageActionTypesAsString);
        _actionTypesAsStringTable.put("4096",deltaActionTypesAsString);
        _actionTypesAsStringTable.put("16384",docActionTypesAsString);
        _actionTypesAsStringTable.put("32768",commentActionTypesAsString);
        _actionTypesAsStringTable.put("65536",presCommentActionTypesAsString);
        _actionTypesAsStringTable.put("131072",customerEngagementActionTypesAsString);
        actionTypesAsStringTable = Collections.unmodifiableMap(_actionTypesAsStringTable);

     }

     /**
      * Returns the shared table itself, not a copy. Both the table and every group map inside it
      * are unmodifiable views, so callers can read but not change either level.
      */
     public static Map<String,Map> getActionTypes() {

        return actionTypesTable;
     }

     /**
      * Returns the shared name-to-name table. Like getActionTypes, it gives read-only access at
      * both levels.
      */
     public static Map<String,Map> getActionTypesAsStrings() {
        
        return actionTypesAsStringTable;
     }

	 //Featured
	
	public static final int GET_EXTERNAL_PUBLISHED_DOCS = 1;
	/**
	 * Featured codes are the single bits 1, 2 and 4. featuredActionTypes has no getter and no
	 * table entry, so it is read only through its public field.
	 */
	public static final int ADD_TO_FEATURE = 2;
	public static final int REMOVE_FROM_FEATURE = 4;

	public static Map<String,Integer> featuredActionTypes = null;

	static {
		 // Three entries with distinct values; no name-to-name or reverse map is built for this
		 // group.
		 Map<String,Integer> _featuredActionTypes = new HashMap<String,Integer>();
         _featuredActionTypes.put("GET_EXTERNAL_PUBLISHED_DOCS",new Integer(GET_EXTERNAL_PUBLISHED_DOCS));
         _featuredActionTypes.put("ADD_TO_FEATURE",new Integer(ADD_TO_FEATURE));
		 _featuredActionTypes.put("REMOVE_FROM_FEATURE",new Integer(REMOVE_FROM_FEATURE));
		 featuredActionTypes = Collections.unmodifiableMap(_featuredActionTypes);
	}
	
	//ShowTemplate
	
	public static Map<String,Integer> showTemplateActionTypes = null;
	
	static {
		// Built from the template constants declared with the doc codes at the top of the class.
		// Only the name-to-code map is kept.
		Map<String,Integer> _showTemplateActionTypes = new HashMap<String,Integer>();
		 _showTemplateActionTypes.put("CREATE_TEMPLATE",new Integer(CREATE_TEMPLATE));
		 _showTemplateActionTypes.put("CREATE_PRESENTATION_USING_TEMPLATE",new Integer(CREATE_PRESENTATION_USING_TEMPLATE));
		 _showTemplateActionTypes.put("MARK_AS_TEMPLATE",new Integer(MARK_AS_TEMPLATE));
		 _showTemplateActionTypes.put("RENAME_TEMPLATE",new Integer(RENAME_TEMPLATE));
		 _showTemplateActionTypes.put("DELETE_TEMPLATE",new Integer(DELETE_TEMPLATE));
		 _showTemplateActionTypes.put("GET_SHOW_TEMPLATES",new Integer(GET_SHOW_TEMPLATES));
		 _showTemplateActionTypes.put("SEARCH_TEMPLATES",new Integer(SEARCH_TEMPLATES));
		 _showTemplateActionTypes.put("GET_CUSTOM_TEMPLATES",new Integer(GET_CUSTOM_TEMPLATES));
		 _showTemplateActionTypes.put("GET_GALLERY_TEMPLATE",new Integer(GET_GALLERY_TEMPLATE));
		 _showTemplateActionTypes.put("GET_PRES_TEMPLATES_ID_MAPPING",new Integer(GET_PRES_TEMPLATES_ID_MAPPING));
		 _showTemplateActionTypes.put("GET_SLIDE_TEMPLATES_ID_MAPPING",new Integer(GET_SLIDE_TEMPLATES_ID_MAPPING));

		 showTemplateActionTypes = Collections.unmodifiableMap(_showTemplateActionTypes);
	}

    /**
     * The raw Map return type hides the String-to-Integer typing, so callers must cast what they
     * read.
     */
    public static Map getShowTemplateActionTypes() {
        
		return showTemplateActionTypes;
	}

	/**
	 * Puts every key of actionTypes into actionTypesAsString as both key and value, so "SAVE" maps
	 * to "SAVE". It writes into the caller's map and leaves entries under other keys alone; an
	 * empty source adds nothing. Because it is public, code outside this class can call it with
	 * its own target map.
	 */
	public static void convertActionTypesAsString(Map<String,Integer> actionTypes,Map<String,String> actionTypesAsString) {        

		// The source may be an unmodifiable view; iterating its key set only reads it, so no
		// UnsupportedOperationException occurs.
		Set<String> keySet = actionTypes.keySet();
		Iterator<String> keys = keySet.iterator();
             
        while(keys.hasNext()) {
			String key = keys.next();
            actionTypesAsString.put(key,key);
        }           	
    	
     
	}	

    /**
     * Writes every key-value pair of h1 into h2 with the two swapped. If two keys of h1 shared a
     * value, both puts would hit the same h2 key and the one iterated last would win; HashMap does
     * not fix that order. Every map this class passes in has distinct values, so each name
     * survives.
     */
    private static void interchangeKeyValue(Map<String,Integer> h1, Map<Integer,String> h2) {
   
       Set<String> keySet = h1.keySet();
       Iterator<String> keys = keySet.iterator();

       while(keys.hasNext()) {
         String key = keys.next();
         // Looks each value up by key rather than iterating the entries. The cost is one extra
         // hash lookup per key, and the resulting pairs are the same.
         Integer value = h1.get(key);
         h2.put(value,key);
       }
    }
    
    /**
     * Turns the group code into its decimal string (8 becomes "8"), fetches that group's reverse
     * map and looks up actionType boxed as an Integer. For example, getActionTypeAsString(8, 16)
     * returns "EXPORT_TO_PDF". An unknown code in a known group returns null. A group key absent
     * from actionTypesTableItoS, such as 32768, leaves actionTypeItoS null, and the next call
     * throws NullPointerException.
     */
    public static String getActionTypeAsString(int action,int actionType) {

        Map<Integer,String> actionTypeItoS = actionTypesTableItoS.get(action+"");
        return actionTypeItoS.get(actionType);
    }

     /**
      * Follows the same path through actionTypesTable, using the name as the key:
      * getActionTypeAsInt(1, "SAVE") returns 8388608 (1<<23). The Integer result is unboxed on
      * return, so an unknown name or an unknown group code ends in NullPointerException rather
      * than a sentinel value.
      */
     public static int getActionTypeAsInt(int action,String actionType) {

        Map<String,Integer> actionTypes = actionTypesTable.get(action+"");
        return actionTypes.get(actionType);
    }

    /**
     * Slide codes are 1 to 4 and are kept in slideActionTypes, which is read through its public
     * field; the getter just below returns a different map.
     */
    public static final int CREATE_SLIDE = 1;
    public static final int SLIDE_DATA = 2;
    public static final int DELETE_SLIDE = 3;
    public static final int UPDATE_EMBED_URL = 4;

    public static Map<String,Integer> slideActionTypes = null;
    
    /**
     * Returns slideTemplateActionTypes, which is declared and filled further down. A method body
     * may refer to a field declared later, and any call from outside the class runs only after
     * class initialization has filled the field.
     */
    public static Map getSlideTemplateActionTypes() {
        
        return slideTemplateActionTypes;
    }
    
     static{
        // Four entries, with no name-to-name or reverse map and no table key.
        Map<String,Integer> _slideActionTypes = new HashMap<String,Integer>();
        _slideActionTypes.put("CREATE_SLIDE", new Integer(CREATE_SLIDE));
        _slideActionTypes.put("SLIDE_DATA", new Integer(SLIDE_DATA));
        _slideActionTypes.put("DELETE_SLIDE", new Integer(DELETE_SLIDE));
        _slideActionTypes.put("UPDATE_EMBED_URL", new Integer(UPDATE_EMBED_URL));
        slideActionTypes = Collections.unmodifiableMap(_slideActionTypes);
     }

    /**
     * Presentation codes 1 and 2 are kept in presentationActionTypes, which has no getter and no
     * table entry.
     */
    public static final int UPDATE_GALLERY_THEME = 1;
    public static final int UPDATE_DATALINKS = 2;

    public static Map<String,Integer> presentationActionTypes = null;

    static{
        Map<String,Integer> _presentationActionTypes = new HashMap<String,Integer>();
        _presentationActionTypes.put("UPDATE_GALLERY_THEME",new Integer(UPDATE_GALLERY_THEME));
        _presentationActionTypes.put("UPDATE_DATALINKS",new Integer(UPDATE_DATALINKS));
        presentationActionTypes = Collections.unmodifiableMap(_presentationActionTypes);
    }
    
     //Team Actions
     public static final int CREATE_TEAM = 1;
     /**
      * Team codes run from 1 to 56. slackActionTypes below registers many of these constants by
      * reference, so renumbering a team code also changes the Slack map.
      */
     public static final int ADD_MEMBER = 2;
     /**
      * After CREATE_TEAM the codes count up by one to DELETE_TEAM at 50. CAN_SHARE (56) is
      * declared before 51 to 55, and each value from 1 to 56 is used exactly once.
      */
     public static final int INVITE_MEMBER = 3;
     public static final int SUSPEND_MEMBER = 4;
     public static final int CHANGE_ROLE_MEMBER = 5;
     public static final int CREATE_FOLDER = 6;
     public static final int DELETE_FOLDER = 7;
     public static final int SHARE_FOLDER = 8;
     public static final int CREATE_FILE = 9;
     public static final int RENAME_FILE = 10;
     public static final int SHARE_FILE = 11;
     public static final int GET_TEAM = 12;
     public static final int TEAM_MEMBERS = 13;
     public static final int TRASH_FOLDER = 14;
     public static final int DELETE_FROM_TRASH = 15;
     public static final int TRASH_FILE = 16;
     public static final int REINVITE_MEMBER = 17;
     public static final int DELETE_MEMBER = 18;
     public static final int RENAME_TEAM = 19;
     public static final int GET_FOLDERS = 20;
     public static final int GET_FILES = 21;
     public static final int SEARCH_FILE = 22;
     public static final int REVOKE_INVITE = 23;
     public static final int BREAD_CRUMBS = 24;
     public static final int IS_TEAMDRIVE_USER = 25;
     public static final int RESTORE_FILE = 26;
     public static final int RESTORE_FOLDER = 27;
     public static final int DELETE_FILE = 28;
     public static final int SEARCH_MEMBER = 29;
     public static final int SHARE_FILE_EXTERNALLY = 30;
     public static final int SHARE_FOLDER_EXTERNALLY = 31;
     public static final int REMOVE_FILE_SHARE = 32;
     public static final int REMOVE_FOLDER_SHARE = 33;
     public static final int GET_SHARED_FILE_USERS = 34;
     public static final int MOVE_FILE = 35;
     public static final int COPY_FILE = 36;
     public static final int COPY_FOLDER = 37;
     public static final int MOVE_FOLDER = 38;
     public static final int FILE_LINKS = 39;
     public static final int LINK_INFO = 40;
     public static final int FAVORITE_FILE = 41;
     public static final int EMPTY_TRASH = 42;
     public static final int MEMBER_INFO = 43;
	 public static final int UPDATE_LINK_INFO = 44;
	 public static final int DELETE_LINK = 45;
	 public static final int TEAM_SETTINGS = 46;
     public static final int UPDATE_SHARE_INFO = 47;
     public static final int UPDATE_TEAM_SETTINGS = 48;
     public static final int JOIN_MEMBER = 49;
     public static final int DELETE_TEAM = 50;
     /**
      * Declared out of numeric order: its value 56 comes after REMOVE_SUBSCRIPTION's 55, not after
      * DELETE_TEAM's 50.
      */
     public static final int CAN_SHARE = 56;
     public static final int GET_COLLABORATORS = 51;
     public static final int GET_RESOURCE_SPACE = 52;
     public static final int GET_TEAMS = 53;
     public static final int ADD_SUBSCRIPTION = 54;
     public static final int REMOVE_SUBSCRIPTION = 55;
     
     public static Map<String,Integer> teamActionTypes = null;

     static{

         // Puts all fifty-six team constants, grouped by subject rather than by value, so every
         // code from 1 to 56 resolves to exactly one name.
         Map<String,Integer> _teamActionTypes = new HashMap<String,Integer>();
         _teamActionTypes.put("CREATE_TEAM", new Integer(CREATE_TEAM));
         _teamActionTypes.put("DELETE_TEAM", new Integer(DELETE_TEAM));
         _teamActionTypes.put("ADD_MEMBER", new Integer(ADD_MEMBER));
         _teamActionTypes.put("INVITE_MEMBER", new Integer(INVITE_MEMBER));
         _teamActionTypes.put("JOIN_MEMBER", new Integer(JOIN_MEMBER));
         _teamActionTypes.put("REINVITE_MEMBER", new Integer(REINVITE_MEMBER));
         _teamActionTypes.put("REVOKE_INVITE", new Integer(REVOKE_INVITE));
         _teamActionTypes.put("SUSPEND_MEMBER", new Integer(SUSPEND_MEMBER));
         _teamActionTypes.put("DELETE_MEMBER", new Integer(DELETE_MEMBER));
         _teamActionTypes.put("CHANGE_ROLE_MEMBER", new Integer(CHANGE_ROLE_MEMBER));
         _teamActionTypes.put("CREATE_FOLDER", new Integer(CREATE_FOLDER));
         _teamActionTypes.put("SHARE_FOLDER", new Integer(SHARE_FOLDER));
         _teamActionTypes.put("CREATE_FILE", new Integer(CREATE_FILE));
         _teamActionTypes.put("RENAME_FILE", new Integer(RENAME_FILE));
         _teamActionTypes.put("MOVE_FILE", new Integer(MOVE_FILE));
         _teamActionTypes.put("MOVE_FOLDER", new Integer(MOVE_FOLDER));
         _teamActionTypes.put("COPY_FILE", new Integer(COPY_FILE));
         _teamActionTypes.put("COPY_FOLDER", new Integer(COPY_FOLDER));
         _teamActionTypes.put("SHARE_FILE", new Integer(SHARE_FILE));
         _teamActionTypes.put("SHARE_FILE_EXTERNALLY", new Integer(SHARE_FILE_EXTERNALLY));
         _teamActionTypes.put("SHARE_FOLDER_EXTERNALLY", new Integer(SHARE_FOLDER_EXTERNALLY));
         _teamActionTypes.put("GET_TEAM", new Integer(GET_TEAM));
         _teamActionTypes.put("RENAME_TEAM", new Integer(RENAME_TEAM));
         _teamActionTypes.put("TEAM_MEMBERS", new Integer(TEAM_MEMBERS));
         _teamActionTypes.put("TRASH_FOLDER", new Integer(TRASH_FOLDER));
         _teamActionTypes.put("DELETE_FOLDER", new Integer(DELETE_FOLDER));
         _teamActionTypes.put("DELETE_FROM_TRASH", new Integer(DELETE_FROM_TRASH));
         _teamActionTypes.put("DELETE_FILE", new Integer(DELETE_FILE));
         _teamActionTypes.put("TRASH_FILE", new Integer(TRASH_FILE));
         _teamActionTypes.put("GET_FOLDERS", new Integer(GET_FOLDERS));
         _teamActionTypes.put("GET_FILES", new Integer(GET_FILES));
         _teamActionTypes.put("SEARCH_FILE", new Integer(SEARCH_FILE));
         _teamActionTypes.put("SEARCH_MEMBER", new Integer(SEARCH_MEMBER));
         _teamActionTypes.put("BREAD_CRUMBS", new Integer(BREAD_CRUMBS));
         _teamActionTypes.put("IS_TEAMDRIVE_USER", new Integer(IS_TEAMDRIVE_USER));
         _teamActionTypes.put("RESTORE_FILE", new Integer(RESTORE_FILE));
         _teamActionTypes.put("RESTORE_FOLDER", new Integer(RESTORE_FOLDER));
         _teamActionTypes.put("REMOVE_FILE_SHARE", new Integer(REMOVE_FILE_SHARE));
         _teamActionTypes.put("REMOVE_FOLDER_SHARE", new Integer(REMOVE_FOLDER_SHARE));
         _teamActionTypes.put("GET_SHARED_FILE_USERS", new Integer(GET_SHARED_FILE_USERS));
         _teamActionTypes.put("FILE_LINKS", new Integer(FILE_LINKS));
         _teamActionTypes.put("LINK_INFO", new Integer(LINK_INFO));
         _teamActionTypes.put("FAVORITE_FILE", new Integer(FAVORITE_FILE));
         _teamActionTypes.put("EMPTY_TRASH", new Integer(EMPTY_TRASH));
         _teamActionTypes.put("MEMBER_INFO", new Integer(MEMBER_INFO));
		 _teamActionTypes.put("UPDATE_LINK_INFO", new Integer(UPDATE_LINK_INFO));
		 _teamActionTypes.put("DELETE_LINK", new Integer(DELETE_LINK));
		 _teamActionTypes.put("TEAM_SETTINGS", new Integer(TEAM_SETTINGS));
         _teamActionTypes.put("UPDATE_SHARE_INFO", new Integer(UPDATE_SHARE_INFO));
		 _teamActionTypes.put("UPDATE_TEAM_SETTINGS", new Integer(UPDATE_TEAM_SETTINGS));
         _teamActionTypes.put("CAN_SHARE",new Integer(CAN_SHARE));
         _teamActionTypes.put("GET_COLLABORATORS",new Integer(GET_COLLABORATORS));
         _teamActionTypes.put("GET_RESOURCE_SPACE",new Integer(GET_RESOURCE_SPACE));
         _teamActionTypes.put("GET_TEAMS",new Integer(GET_TEAMS));
         _teamActionTypes.put("ADD_SUBSCRIPTION",new Integer(ADD_SUBSCRIPTION));
         _teamActionTypes.put("REMOVE_SUBSCRIPTION",new Integer(REMOVE_SUBSCRIPTION));
         teamActionTypes = Collections.unmodifiableMap(_teamActionTypes);

     }
     
     
     //Slack Actions

     public static final int ADD_SLACK_MEMBER = 1;
     /**
      * Slack-only codes use values that the team constants borrowed into slackActionTypes do not.
      * For example, GET_TEAM_FOLDERS (3) and GET_TEAM_FOLDER_MEMBERS (4) sit alongside the
      * borrowed GET_TEAM (12) and TEAM_MEMBERS (13).
      */
     public static final int ADD_SLACK_MEMBERS = 2;
     public static final int GET_TEAM_FOLDERS = 3;
     public static final int GET_TEAM_FOLDER_MEMBERS = 4;
     public static final int CHANGE_ROLE = 7;
     public static final int OPEN_FILE = 8;
     public static final int FILE_SHARE = 16;
     public static final int IS_SLACK_USER = 25;
     public static final int NOTIFY_COLLABORATORS = 11;
     public static final int ALL = 26;
     public static final int TO_INVITE = 14;
     public static final int REQUEST_ACCESS = 15;
     public static final int SYNC_MEMBER = 18;
     public static final int SYNC_CHANNELS = 19;
     public static final int JOIN_SLACK_MEMBER = 20;
     public static final int SLACK_TRASH_FILE = 23;
     public static final int SWITCH_TEAM = 24;
     
     /**
      * Read through its public field. It has no getter and no table key.
      */
     public static Map<String,Integer> slackActionTypes = null;

     static{

         // Mixes Slack constants with team constants such as REINVITE_MEMBER (17), SEARCH_MEMBER
         // (29) and GET_TEAMS (53). All thirty-one values differ, so no two names in this map
         // share a code.
         Map<String,Integer> _slackActionTypes = new HashMap<String,Integer>();
         _slackActionTypes.put("ADD_SLACK_MEMBER", new Integer(ADD_SLACK_MEMBER));
         _slackActionTypes.put("ADD_SLACK_MEMBERS", new Integer(ADD_SLACK_MEMBERS));
         _slackActionTypes.put("TEAM_MEMBERS", new Integer(TEAM_MEMBERS));
         _slackActionTypes.put("REINVITE_MEMBER", new Integer(REINVITE_MEMBER));
         _slackActionTypes.put("GET_TEAM_FOLDERS", new Integer(GET_TEAM_FOLDERS));
         _slackActionTypes.put("GET_TEAM_FOLDER_MEMBERS", new Integer(GET_TEAM_FOLDER_MEMBERS));
         _slackActionTypes.put("JOIN_SLACK_MEMBER", new Integer(JOIN_SLACK_MEMBER));
         _slackActionTypes.put("SEARCH_MEMBER", new Integer(SEARCH_MEMBER));
         _slackActionTypes.put("CHANGE_ROLE", new Integer(CHANGE_ROLE));
         _slackActionTypes.put("OPEN_FILE", new Integer(OPEN_FILE));
         _slackActionTypes.put("FILE_SHARE", new Integer(FILE_SHARE));
         _slackActionTypes.put("IS_SLACK_USER", new Integer(IS_SLACK_USER));
         _slackActionTypes.put("NOTIFY_COLLABORATORS", new Integer(NOTIFY_COLLABORATORS));
         _slackActionTypes.put("ALL", new Integer(ALL));
         _slackActionTypes.put("TO_INVITE", new Integer(TO_INVITE));
         _slackActionTypes.put("REQUEST_ACCESS", new Integer(REQUEST_ACCESS));
         _slackActionTypes.put("SYNC_MEMBER", new Integer(SYNC_MEMBER));
         _slackActionTypes.put("SYNC_CHANNELS", new Integer(SYNC_CHANNELS));
         _slackActionTypes.put("GET_TEAM", new Integer(GET_TEAM));
         _slackActionTypes.put("GET_TEAMS", new Integer(GET_TEAMS));
         _slackActionTypes.put("CREATE_FILE", new Integer(CREATE_FILE));
         _slackActionTypes.put("RENAME_FILE", new Integer(RENAME_FILE));
         _slackActionTypes.put("GET_FILES", new Integer(GET_FILES));
         _slackActionTypes.put("GET_SHARED_FILE_USERS", new Integer(GET_SHARED_FILE_USERS));
         _slackActionTypes.put("REMOVE_FILE_SHARE", new Integer(REMOVE_FILE_SHARE));
         _slackActionTypes.put("DELETE_FILE", new Integer(DELETE_FILE));
         _slackActionTypes.put("SLACK_TRASH_FILE", new Integer(SLACK_TRASH_FILE));
         _slackActionTypes.put("GET_COLLABORATORS",new Integer(GET_COLLABORATORS));
         _slackActionTypes.put("CHANGE_ROLE_MEMBER", new Integer(CHANGE_ROLE_MEMBER));
         _slackActionTypes.put("SEARCH_FILE", new Integer(SEARCH_FILE));
         _slackActionTypes.put("SWITCH_TEAM", new Integer(SWITCH_TEAM));
         slackActionTypes = Collections.unmodifiableMap(_slackActionTypes);
     }
     
     //Font Actions
     
     public static Map<String,Integer> fontActionTypes = null;
     
     static{

         // Holds GET_FONT_LIST (55) and UPDATE_FONT_LIST (56) from the constants at the top of the
         // class. It has no getter and no table entry.
         Map<String,Integer> _fontActionTypes = new HashMap<String,Integer>();
         _fontActionTypes.put("GET_FONT_LIST", new Integer(GET_FONT_LIST));
         _fontActionTypes.put("UPDATE_FONT_LIST", new Integer(UPDATE_FONT_LIST));
         fontActionTypes = Collections.unmodifiableMap(_fontActionTypes);
     }
    
     //slideTemplate actions
        
        public static Map<String,Integer> slideTemplateActionTypes = null;
    
         static{

            // Combines codes 57 to 60 with GET_GALLERY_SLIDES (61). This block runs long after
            // getSlideTemplateActionTypes is declared, which is allowed because only static
            // initialization order matters here, not method placement.
            Map<String,Integer> _slideTemplateActionTypes = new HashMap<String,Integer>();

            _slideTemplateActionTypes.put("CREATE_DOC_USING_SLIDE_TEMPLATES", new Integer(CREATE_DOC_USING_SLIDE_TEMPLATES));
            _slideTemplateActionTypes.put("GET_SLIDE_TEMPLATE_IDS", new Integer(GET_SLIDE_TEMPLATE_IDS));
            _slideTemplateActionTypes.put("INSERT_SLIDE_TEMPLATES", new Integer(INSERT_SLIDE_TEMPLATES));
            _slideTemplateActionTypes.put("WRITE_SLIDE_TEMPLATE_PICS", new Integer(WRITE_SLIDE_TEMPLATE_PICS));
            _slideTemplateActionTypes.put("GET_GALLERY_SLIDES", new Integer(GET_GALLERY_SLIDES));

            slideTemplateActionTypes = Collections.unmodifiableMap(_slideTemplateActionTypes);

          }
     
     
    //Connection Actions

    public static final int ADD_CONNECTION = 1;
    /**
     * Connection codes run from 1 to 10 in declaration order. The map below registers all ten in a
     * different order, which a HashMap ignores.
     */
    public static final int DELETE_CONNECTION = 2;
    public static final int GET_OWNER_CONNECTIONS = 3;
    public static final int GET_AUTH_URL = 4;
    public static final int EDIT_CONNECTION = 5;
	public static final int SET_APIKEY = 6;
	public static final int GET_CONNECTION_DETAILS = 7;
	public static final int INVOKE_CONNECTION = 8;
	public static final int REVOKE_CONNECTION = 9;
    public static final int INVOKE_CONNECTION_INTERNAL = 10;
    
    public static Map<String,Integer> connectionActionTypes = null;
     
     static {
         
        // Ten entries with distinct values, read through the public connectionActionTypes field.
        Map<String,Integer> _connectionActionTypes = new HashMap<String,Integer>();
        
        _connectionActionTypes.put("ADD_CONNECTION", new Integer(ADD_CONNECTION));
        _connectionActionTypes.put("DELETE_CONNECTION", new Integer(DELETE_CONNECTION));
        _connectionActionTypes.put("GET_OWNER_CONNECTIONS", new Integer(GET_OWNER_CONNECTIONS));
        _connectionActionTypes.put("EDIT_CONNECTION", new Integer(EDIT_CONNECTION));
        _connectionActionTypes.put("SET_APIKEY", new Integer(SET_APIKEY));
        _connectionActionTypes.put("GET_CONNECTION_DETAILS", new Integer(GET_CONNECTION_DETAILS));
		_connectionActionTypes.put("INVOKE_CONNECTION", new Integer(INVOKE_CONNECTION));
		_connectionActionTypes.put("REVOKE_CONNECTION", new Integer(REVOKE_CONNECTION));
		_connectionActionTypes.put("GET_AUTH_URL", new Integer(GET_AUTH_URL));
        _connectionActionTypes.put("INVOKE_CONNECTION_INTERNAL", new Integer(INVOKE_CONNECTION_INTERNAL));
        
        connectionActionTypes = Collections.unmodifiableMap(_connectionActionTypes);
 
     }
    
    
    //Product Actions
    
    public static final int GET_ALL_USER_PRODUCTS = 1;
    /**
     * Product codes are 1 to 3. The productTypes map below has no getter and no table entry.
     */
    public static final int GET_DEFAULT_USER_PRODUCT = 2;
    public static final int UPDATE_USER_PRODUCT = 3;
    
    public static Map<String,Integer> productTypes = null;

     static {

         // Three entries with distinct values.
         Map<String,Integer> _productTypes = new HashMap<String,Integer>();

         _productTypes.put("GET_ALL_USER_PRODUCTS", new Integer(GET_ALL_USER_PRODUCTS));
         _productTypes.put("GET_DEFAULT_USER_PRODUCT", new Integer(GET_DEFAULT_USER_PRODUCT));
         _productTypes.put("UPDATE_USER_PRODUCT", new Integer(UPDATE_USER_PRODUCT));

         productTypes = Collections.unmodifiableMap(_productTypes);
         
     }
     
    // Library specific action
    
    public static final int CREATE_LIBRARY = 70;
	/**
	 * Library codes run from 70 to 83, one per action. The slide, section, template, theme,
	 * data-migration and font library groups below reuse numbers between 77 and 94 in their own
	 * maps, so a value names an action only within one map.
	 */
	public static final int GET_LIBRARY = 71;
    public static final int GET_ALL_LIBRARIES = 72;
    public static final int GET_LIBRARY_MEMBER = 73;
    public static final int GET_ALL_LIBRARY_MEMBERS = 74;
    public static final int ADD_LIBRARY_MEMBER = 75;
    public static final int UPDATE_LIBRARY_MEMBER_ROLE = 76;
    public static final int UPDATE_LIBRARY_ITEM_STATUS = 77;
    public static final int REMOVE_LIBRARY_MEMBER = 78;
    public static final int GET_CLIENT_USER_LIST = 79;
    public static final int SEARCH_LIBRARY_ELEMENT = 80;
    public static final int GET_LIBRARY_ITEMS = 81;
    public static final int PENDING_LIBRARY_ITEMS_COUNT = 82;
    public static final int GET_EMBEDDED_SLIDE_INFO = 83;
    
    /**
     * Private, unlike most group maps here, so other classes reach it only through
     * getLibraryActionTypes.
     */
    private static Map<String,Integer> libraryActionTypes = null;
    
    static {
        // Registers all fourteen library constants; their values 70 to 83 are all distinct.
        Map<String,Integer> _libraryActionTypes = new HashMap<String,Integer>();
        _libraryActionTypes.put("CREATE_LIBRARY", new Integer(CREATE_LIBRARY));
		_libraryActionTypes.put("GET_LIBRARY", new Integer(GET_LIBRARY));
		_libraryActionTypes.put("GET_ALL_LIBRARIES", new Integer(GET_ALL_LIBRARIES));
        _libraryActionTypes.put("GET_LIBRARY_MEMBER", new Integer(GET_LIBRARY_MEMBER));
        _libraryActionTypes.put("GET_ALL_LIBRARY_MEMBERS", new Integer(GET_ALL_LIBRARY_MEMBERS));
        _libraryActionTypes.put("ADD_LIBRARY_MEMBER", new Integer(ADD_LIBRARY_MEMBER));
        _libraryActionTypes.put("UPDATE_LIBRARY_MEMBER_ROLE", new Integer(UPDATE_LIBRARY_MEMBER_ROLE));
        _libraryActionTypes.put("UPDATE_LIBRARY_ITEM_STATUS", new Integer(UPDATE_LIBRARY_ITEM_STATUS));
        _libraryActionTypes.put("REMOVE_LIBRARY_MEMBER", new Integer(REMOVE_LIBRARY_MEMBER));
        _libraryActionTypes.put("GET_CLIENT_USER_LIST", new Integer(GET_CLIENT_USER_LIST));
        _libraryActionTypes.put("SEARCH_LIBRARY_ELEMENT", new Integer(SEARCH_LIBRARY_ELEMENT));
        _libraryActionTypes.put("GET_LIBRARY_ITEMS", new Integer(GET_LIBRARY_ITEMS));
        _libraryActionTypes.put("PENDING_LIBRARY_ITEMS_COUNT", new Integer(PENDING_LIBRARY_ITEMS_COUNT));
        _libraryActionTypes.put("GET_EMBEDDED_SLIDE_INFO", new Integer(GET_EMBEDDED_SLIDE_INFO));
        libraryActionTypes = Collections.unmodifiableMap(_libraryActionTypes);
	}
    
    /**
     * Returns the read-only view with a raw Map type, so callers must cast its entries.
     */
    public static Map getLibraryActionTypes() {
        return libraryActionTypes;
    }
    
    // Slide specific action
    public static final int MARK_AS_LIBRARY_SLIDE = 77;
    /**
     * Slide-library codes are 77, 78, 79 and 81 to 87, skipping 80. They repeat values from the
     * library group but are looked up only in slideLibraryActionTypes.
     */
    public static final int COPY_LIBRARY_SLIDE = 78;
    public static final int UPDATE_LIBRARY_SLIDE = 79;
    public static final int GET_LIBRARY_SLIDES = 81;
    public static final int GET_LIBRARY_SLIDE = 82;
    public static final int RENAME_LIBRARY_SLIDE = 83;
    public static final int DELETE_LIBRARY_SLIDE = 84;
    public static final int CREATE_NEW_USING_LIBRARY_SLIDES = 85;    
    public static final int GET_LIBRARY_SLIDE_DRAFTS = 86;
    public static final int INSERT_LIBRARY_SLIDE = 87;
    
    /**
     * Private as well; getSlideLibraryActionTypes is the only way in from outside.
     */
    private static Map<String,Integer> slideLibraryActionTypes = null;
    
    static {
        // Ten entries with distinct values, put in an order that does not match the declarations.
        Map<String,Integer> _slideLibraryActionTypes = new HashMap<String,Integer>();
        _slideLibraryActionTypes.put("MARK_AS_LIBRARY_SLIDE", new Integer(MARK_AS_LIBRARY_SLIDE));
		_slideLibraryActionTypes.put("COPY_LIBRARY_SLIDE", new Integer(COPY_LIBRARY_SLIDE));
		_slideLibraryActionTypes.put("UPDATE_LIBRARY_SLIDE", new Integer(UPDATE_LIBRARY_SLIDE));
		_slideLibraryActionTypes.put("GET_LIBRARY_SLIDES", new Integer(GET_LIBRARY_SLIDES));
        _slideLibraryActionTypes.put("GET_LIBRARY_SLIDE_DRAFTS", new Integer(GET_LIBRARY_SLIDE_DRAFTS));
		_slideLibraryActionTypes.put("GET_LIBRARY_SLIDE", new Integer(GET_LIBRARY_SLIDE));
        _slideLibraryActionTypes.put("RENAME_LIBRARY_SLIDE", new Integer(RENAME_LIBRARY_SLIDE));
        _slideLibraryActionTypes.put("DELETE_LIBRARY_SLIDE", new Integer(DELETE_LIBRARY_SLIDE));
        _slideLibraryActionTypes.put("CREATE_NEW_USING_LIBRARY_SLIDES", new Integer(CREATE_NEW_USING_LIBRARY_SLIDES));
        _slideLibraryActionTypes.put("INSERT_LIBRARY_SLIDE", new Integer(INSERT_LIBRARY_SLIDE));
		slideLibraryActionTypes = Collections.unmodifiableMap(_slideLibraryActionTypes);
        
    }
    
    public static Map getSlideLibraryActionTypes() {
        return slideLibraryActionTypes;
    }
    
    // Section specific action
    public static final int ADD_SECTION = 82;
    /**
     * Section codes are 82 to 84, shared in value with other library groups but kept in their own
     * map.
     */
    public static final int RENAME_SECTION = 83;
    public static final int MOVE_LIBRARY_ELEMENT_BETWEEN_SECTIONS = 84;
    
    public static Map<String,Integer> sectionActionTypes = null;
    
    static {
        // Three entries, read through the public sectionActionTypes field.
        Map<String,Integer> _sectionActionTypes = new HashMap<String,Integer>();
        _sectionActionTypes.put("ADD_SECTION", new Integer(ADD_SECTION));
		_sectionActionTypes.put("RENAME_SECTION", new Integer(RENAME_SECTION));
		_sectionActionTypes.put("MOVE_LIBRARY_ELEMENT_BETWEEN_SECTIONS", new Integer(MOVE_LIBRARY_ELEMENT_BETWEEN_SECTIONS));
		sectionActionTypes = Collections.unmodifiableMap(_sectionActionTypes);
    }

     /**
      * Show-asset codes are 1 to 15 with no gaps, and all of them are put into
      * showAssetActionTypes below, which has no getter.
      */
     public static final int RENAME_SHOWASSET = 1;
     public static final int LIST_SHOWASSET = 2;
     public static final int DELETE_SHOWASSET = 3;
     public static final int DELETEFROMDB_SHOWASSET = 4;
     public static final int LIST_ASSET_SLIDE_IMAGES = 5;
     public static final int MAP_ASSET_CATEGORY = 6;
     public static final int UPDATE_ASSET_CATEGORY = 7;
	 public static final int UPDATE_LIVE_ASSET = 8;
     public static final int DELETE_ASSET_CATEGORY_MAPPING = 9;
     public static final int UPDATE_ASSET_UNIQUE_ID = 10;
     public static final int CONVERT_TO_SLIDE_DOCUMENT = 11;
     public static final int ADD_ASSET_TAG = 12;
     public static final int DELETE_ASSET_TAG = 13;
	 public static final int DELETE_ASSET_TAG_MAPPING = 14;
     public static final int ADD_ASSET_TAG_MAPPING = 15;
     
     public static Map<String,Integer> showAssetActionTypes = null;

     static{
     
          // Fifteen entries with distinct values. CONVERT_TO_SLIDE_DOCUMENT (11) is put before
          // UPDATE_ASSET_UNIQUE_ID (10), which does not affect lookups.
          Map<String,Integer> _showAssetActionTypes = new HashMap<String,Integer>();
          _showAssetActionTypes.put("RENAME_SHOWASSET", new Integer(RENAME_SHOWASSET));
          _showAssetActionTypes.put("LIST_SHOWASSET", new Integer(LIST_SHOWASSET));
          _showAssetActionTypes.put("DELETE_SHOWASSET", new Integer(DELETE_SHOWASSET));
          _showAssetActionTypes.put("DELETEFROMDB_SHOWASSET", new Integer(DELETEFROMDB_SHOWASSET));
          _showAssetActionTypes.put("LIST_ASSET_SLIDE_IMAGES", new Integer(LIST_ASSET_SLIDE_IMAGES));
          _showAssetActionTypes.put("MAP_ASSET_CATEGORY", new Integer(MAP_ASSET_CATEGORY));
          _showAssetActionTypes.put("UPDATE_ASSET_CATEGORY", new Integer(UPDATE_ASSET_CATEGORY));
		  _showAssetActionTypes.put("UPDATE_LIVE_ASSET", new Integer(UPDATE_LIVE_ASSET));
          _showAssetActionTypes.put("DELETE_ASSET_CATEGORY_MAPPING", new Integer(DELETE_ASSET_CATEGORY_MAPPING));
          _showAssetActionTypes.put("CONVERT_TO_SLIDE_DOCUMENT", new Integer(CONVERT_TO_SLIDE_DOCUMENT));
          _showAssetActionTypes.put("UPDATE_ASSET_UNIQUE_ID", new Integer(UPDATE_ASSET_UNIQUE_ID));
          _showAssetActionTypes.put("ADD_ASSET_TAG", new Integer(ADD_ASSET_TAG));
          _showAssetActionTypes.put("DELETE_ASSET_TAG", new Integer(DELETE_ASSET_TAG));
		  _showAssetActionTypes.put("DELETE_ASSET_TAG_MAPPING", new Integer(DELETE_ASSET_TAG_MAPPING));
          _showAssetActionTypes.put("ADD_ASSET_TAG_MAPPING", new Integer(ADD_ASSET_TAG_MAPPING));
          showAssetActionTypes = Collections.unmodifiableMap(_showAssetActionTypes);
     }

    /**
     * Template-library codes are 83 to 87 and 89 to 91, skipping 88.
     */
    public static final int MARK_AS_LIBRARY_TEMPLATE = 83;
    public static final int CREATE_PRESENTATION_USING_LIBRARY_TEMPLATE = 84;    
    public static final int GET_LIBRARY_TEMPLATES = 85;
    public static final int RENAME_LIBRARY_TEMPLATE = 86;
    public static final int DELETE_LIBRARY_TEMPLATE = 87;
    public static final int GET_TEMPLATE_DATA = 89;
    public static final int GET_TEMPLATE_SLIDEIDS = 90;
    public static final int GET_LIBRARY_TEMPLATE_DRAFTS = 91;
    
    public static Map<String,Integer> templateLibraryActionTypes = null;
    
    static {
        // All eight constants are registered, with distinct values.
        Map<String,Integer> _templateLibraryActionTypes = new HashMap<String,Integer>();
        _templateLibraryActionTypes.put("MARK_AS_LIBRARY_TEMPLATE", new Integer(MARK_AS_LIBRARY_TEMPLATE));
		_templateLibraryActionTypes.put("CREATE_PRESENTATION_USING_LIBRARY_TEMPLATE", new Integer(CREATE_PRESENTATION_USING_LIBRARY_TEMPLATE));
		_templateLibraryActionTypes.put("GET_LIBRARY_TEMPLATES", new Integer(GET_LIBRARY_TEMPLATES));
        _templateLibraryActionTypes.put("GET_LIBRARY_TEMPLATE_DRAFTS", new Integer(GET_LIBRARY_TEMPLATE_DRAFTS));
		_templateLibraryActionTypes.put("RENAME_LIBRARY_TEMPLATE", new Integer(RENAME_LIBRARY_TEMPLATE));
		_templateLibraryActionTypes.put("DELETE_LIBRARY_TEMPLATE", new Integer(DELETE_LIBRARY_TEMPLATE));
        _templateLibraryActionTypes.put("GET_TEMPLATE_DATA", new Integer(GET_TEMPLATE_DATA));
        _templateLibraryActionTypes.put("GET_TEMPLATE_SLIDEIDS", new Integer(GET_TEMPLATE_SLIDEIDS));
		templateLibraryActionTypes = Collections.unmodifiableMap(_templateLibraryActionTypes);
        
    }
    
    public static Map getTemplateLibraryActionTypes() {
        return templateLibraryActionTypes;
    }

    /**
     * Theme-library codes are 82 to 87, 89 and 90, skipping 88.
     */
    public static final int CREATE_LIBRARY_THEME = 82;
    public static final int MARK_AS_LIBRARY_THEME = 83;
    public static final int CREATE_PRESENTATION_USING_LIBRARY_THEME = 84;    
    public static final int GET_LIBRARY_THEMES = 85;
    public static final int RENAME_LIBRARY_THEME = 86;
    public static final int DELETE_LIBRARY_THEME = 87;
    public static final int GET_LIBRARY_THEME_DATA = 89;
    public static final int CHANGE_THEME_USING_LIBRARY_THEME = 90;
    
    public static Map<String,Integer> themeLibraryActionTypes = null;
    
    static {
        // Eight entries with distinct values, returned by getThemeLibraryActionTypes.
        Map<String,Integer> _themeLibraryActionTypes = new HashMap<String,Integer>();
        _themeLibraryActionTypes.put("CREATE_LIBRARY_THEME", new Integer(CREATE_LIBRARY_THEME));
		_themeLibraryActionTypes.put("MARK_AS_LIBRARY_THEME", new Integer(MARK_AS_LIBRARY_THEME));
		_themeLibraryActionTypes.put("CREATE_PRESENTATION_USING_LIBRARY_THEME", new Integer(CREATE_PRESENTATION_USING_LIBRARY_THEME));
		_themeLibraryActionTypes.put("GET_LIBRARY_THEMES", new Integer(GET_LIBRARY_THEMES));
		_themeLibraryActionTypes.put("RENAME_LIBRARY_THEME", new Integer(RENAME_LIBRARY_THEME));
		_themeLibraryActionTypes.put("DELETE_LIBRARY_THEME", new Integer(DELETE_LIBRARY_THEME));
        _themeLibraryActionTypes.put("GET_LIBRARY_THEME_DATA", new Integer(GET_LIBRARY_THEME_DATA));
        _themeLibraryActionTypes.put("CHANGE_THEME_USING_LIBRARY_THEME", new Integer(CHANGE_THEME_USING_LIBRARY_THEME));
		themeLibraryActionTypes = Collections.unmodifiableMap(_themeLibraryActionTypes);
        
    }
    
    public static Map getThemeLibraryActionTypes() {
        return themeLibraryActionTypes;
    }
    
    // Library data migration action types
    public static final int LIBRARY_ITEM_VESION_UPDATE = 81;
    /**
     * Library data-migration codes run from 81 to 86, one per action.
     */
    public static final int SLIDE_DOCUMENT_FILETYPE_DB_MIGRATION = 82;
    public static final int SLIDE_DOCUMENT_FILETYPE_DFS_MIGRATION = 83;
    public static final int LIBRARY_CLIENT_MIGRATION = 84;
    public static final int DELETE_LIBRARY = 85;
    public static final int REPLACE_LIBRARY_SUPERADMIN = 86;
    
    public static Map<String,Integer> libraryDataMigActionTypes = null;
    
    static {
        // The diamond infers HashMap<String,Integer> from the declared type; the map holds six
        // entries.
        Map<String,Integer> _libraryDataMigActionTypes = new HashMap<>();
        _libraryDataMigActionTypes.put("LIBRARY_ITEM_VESION_UPDATE", new Integer(LIBRARY_ITEM_VESION_UPDATE));
        _libraryDataMigActionTypes.put("SLIDE_DOCUMENT_FILETYPE_DB_MIGRATION", new Integer(SLIDE_DOCUMENT_FILETYPE_DB_MIGRATION));
        _libraryDataMigActionTypes.put("SLIDE_DOCUMENT_FILETYPE_DFS_MIGRATION", new Integer(SLIDE_DOCUMENT_FILETYPE_DFS_MIGRATION));
        _libraryDataMigActionTypes.put("LIBRARY_CLIENT_MIGRATION", new Integer(LIBRARY_CLIENT_MIGRATION));
        _libraryDataMigActionTypes.put("DELETE_LIBRARY", new Integer(DELETE_LIBRARY));
        _libraryDataMigActionTypes.put("REPLACE_LIBRARY_SUPERADMIN", new Integer(REPLACE_LIBRARY_SUPERADMIN));
        libraryDataMigActionTypes = Collections.unmodifiableMap(_libraryDataMigActionTypes);
    }
    
    public static Map getLibraryDataMigActionTypes() {
        return libraryDataMigActionTypes;
    }
    
    /**
     * Font-library values are 82 to 86 and 89 to 94, skipping 87, 88 and 92.
     * IS_FONT_LIBRARY_ENABLED (85) is declared after the 89 and 90 codes.
     */
    public static final int ENABLE_FONT_LIBRARY = 82;
    public static final int MARK_AS_LIBRARY_FONT = 83;
    public static final int GET_LIBRARY_FONTS = 84;
    public static final int DELETE_LIBRARY_FONT = 86;
    public static final int GET_LIBRARY_FONT_DOCUMENT = 89;
    public static final int GET_LIBRARY_FONT_FILE = 90;
    public static final int IS_FONT_LIBRARY_ENABLED = 85;
    public static final int LOAD_EMBEDDED_FONT_FILE = 91;
    public static final int GET_EMBEDDED_FONTS = 93;
    public static final int IS_VALID_EMBEDDED_FONT = 94;
    
    public static Map<String,Integer> fontLibraryActionTypes = null;
    
    static {
        // Ten entries with distinct values, returned by getFontLibraryActionTypes.
        Map<String,Integer> _fontLibraryActionTypes = new HashMap<>();
        _fontLibraryActionTypes.put("ENABLE_FONT_LIBRARY", new Integer(ENABLE_FONT_LIBRARY));
        _fontLibraryActionTypes.put("MARK_AS_LIBRARY_FONT", new Integer(MARK_AS_LIBRARY_FONT));
        _fontLibraryActionTypes.put("GET_LIBRARY_FONTS", new Integer(GET_LIBRARY_FONTS));
        _fontLibraryActionTypes.put("DELETE_LIBRARY_FONT", new Integer(DELETE_LIBRARY_FONT));
        _fontLibraryActionTypes.put("GET_LIBRARY_FONT_DOCUMENT", new Integer(GET_LIBRARY_FONT_DOCUMENT));
        _fontLibraryActionTypes.put("GET_LIBRARY_FONT_FILE", new Integer(GET_LIBRARY_FONT_FILE));
        _fontLibraryActionTypes.put("IS_FONT_LIBRARY_ENABLED", new Integer(IS_FONT_LIBRARY_ENABLED));
        _fontLibraryActionTypes.put("LOAD_EMBEDDED_FONT_FILE", new Integer(LOAD_EMBEDDED_FONT_FILE));
        _fontLibraryActionTypes.put("GET_EMBEDDED_FONTS", new Integer(GET_EMBEDDED_FONTS));
        _fontLibraryActionTypes.put("IS_VALID_EMBEDDED_FONT", new Integer(IS_VALID_EMBEDDED_FONT));
		fontLibraryActionTypes = Collections.unmodifiableMap(_fontLibraryActionTypes);
    }
    
    public static Map getFontLibraryActionTypes() {
        return fontLibraryActionTypes;
    }
    
    //Audit Service
    public static final int AUDIT_DOWNLOADED_DOCUMENT = 1;
    
    
    /**
     * The audit group holds a single action, AUDIT_DOWNLOADED_DOCUMENT with code 1.
     */
    public static Map<String,Integer> auditActionTypes = null;
    
    static {
        // The raw new HashMap() is accepted where a Map<String,Integer> is declared. The single
        // put still stores a String key with an Integer value.
        Map<String,Integer> _auditActionTypes = new HashMap();
        _auditActionTypes.put("AUDIT_DOWNLOADED_DOCUMENT", new Integer(AUDIT_DOWNLOADED_DOCUMENT));
        auditActionTypes = Collections.unmodifiableMap(_auditActionTypes);
    }
    
    /**
     * Declared before its constants, which is allowed because the static block that fills it comes
     * after both.
     */
    public static Map<String, Integer> announcementActionTypes = null;
    
    public static final int GET_ALL_ANNOUNCEMENTS = 1;
    public static final int UPDATE_USER_VISITED = 2;

    static {
    
        // Two entries, codes 1 and 2.
        Map<String, Integer> _announcementActionTypes = new HashMap<>();
        _announcementActionTypes.put("GET_ALL_ANNOUNCEMENTS", new Integer(GET_ALL_ANNOUNCEMENTS));
        _announcementActionTypes.put("UPDATE_USER_VISITED", new Integer(UPDATE_USER_VISITED));
        announcementActionTypes = Collections.unmodifiableMap(_announcementActionTypes);
    }
    
    /**
     * Read through its public field; it holds the codes 1 to 3.
     */
    public static Map<String, Integer> twemojisActionType = null;
    
    public static final int FETCH_TWEMOJI_INFO = 1;
    public static final int FETCH_TWEMOJI_DATA = 2;
	public static final int GET_VERSIONS = 3;
    
    static {
        // Three entries with distinct values.
        Map<String,Integer> _twemojisActionType = new HashMap<>();
        _twemojisActionType.put("FETCH_TWEMOJI_INFO", new Integer(FETCH_TWEMOJI_INFO));
		_twemojisActionType.put("FETCH_TWEMOJI_DATA", new Integer(FETCH_TWEMOJI_DATA));
		_twemojisActionType.put("GET_VERSIONS", new Integer(GET_VERSIONS));
		twemojisActionType = Collections.unmodifiableMap(_twemojisActionType);
    }
    
    /**
     * Notification codes start at 0. Because every registered code is zero or more, the -1 that
     * getNotificationActionType returns for an unknown name cannot match a real code.
     */
    public static final int GET_NOTIFICATION = 0;
    public static final int MARK_ALL_AS_READ = 1;
    
    /**
     * Starts as an empty modifiable HashMap, which the static block below replaces with an
     * unmodifiable map. Nothing reads the empty one in between.
     */
    public static Map<String, Integer> notificationActionType = new HashMap<>();
    
    static {
        Map<String,Integer> _notificationActionType = new HashMap<>();
        // put auto-boxes the int constants to Integer. For lookups this behaves the same as the
        // new Integer(...) calls used elsewhere.
        _notificationActionType.put("GET_NOTIFICATION", GET_NOTIFICATION);
        _notificationActionType.put("MARK_ALL_AS_READ", MARK_ALL_AS_READ);
        notificationActionType = Collections.unmodifiableMap(_notificationActionType);
    }
    
    /**
     * Twitter-migration codes are 0 to 6, with none skipped. Since none is negative, the -1
     * fallback of getTwitterMigrationAction stays distinct.
     */
    public static final int ADD_USER = 0;
    public static final int DELETE_USER = 1;
    public static final int UPDATE_STATUS = 2;
    public static final int GET_USER = 3;
    public static final int GET_ALL_USER = 4;
    public static final int RUN_MIGRATION = 5;
    public static final int ADD_ALL_USER = 6;
    

    public static Map<String,Integer> twitterMigrationAction = null;
    
    static {

        // Seven entries with distinct values.
        Map<String,Integer> _twitterMigrationAction = new HashMap<>();
        _twitterMigrationAction.put("ADD_USER", ADD_USER);
        _twitterMigrationAction.put("DELETE_USER", DELETE_USER);
        _twitterMigrationAction.put("UPDATE_STATUS", UPDATE_STATUS);
        _twitterMigrationAction.put("GET_USER", GET_USER);
        _twitterMigrationAction.put("GET_ALL_USER", GET_ALL_USER);
        _twitterMigrationAction.put("RUN_MIGRATION", RUN_MIGRATION);
        _twitterMigrationAction.put("ADD_ALL_USER", ADD_ALL_USER);
		twitterMigrationAction = Collections.unmodifiableMap(_twitterMigrationAction);
    }
    
    /**
     * These domain actions are String constants whose values match their names without the ACTION_
     * prefix; for example, ACTION_ADD_DOMAIN is "ADD_DOMAIN". No map in this class lists them.
     */
    public static final String ACTION_ADD_DOMAIN="ADD_DOMAIN";
    public static final String ACTION_DELETE_DOMAINS="DELETE_DOMAINS";
    public static final String ACTION_GET_APPROVED_DOMAINS="GET_APPROVED_DOMAINS";
    public static final String ACTION_APPROVE_DOMAINS="APPROVE_DOMAINS";
    public static final String ACTION_REJECT_DOMAINS="REJECT_DOMAINS";
    public static final String ACTION_GET_DOMAIN_INFO="GET_DOMAIN_INFO";
    public static final String ACTION_GET_PENDING_DOMAINS="GET_PENDING_DOMAINS";
    public static final String ACTION_GET_REJECTED_DOMAINS="GET_REJECTED_DOMAINS";
    
    /**
     * The only show-migration code is 0, so -1 from getShowMigrationActionType cannot be mistaken
     * for it.
     */
    public static final int SCHEDULE_LIBRARY_SLIDE_TEMPLATE_IMAGE_THUMB_GENERATION = 0;
    
    public static Map<String,Integer> showMigrationAction = null;
    
    static {
        Map<String, Integer> _showMigrationAction = new HashMap<>();
        _showMigrationAction.put("SCHEDULE_LIBRARY_SLIDE_TEMPLATE_IMAGE_THUMB_GENERATION", SCHEDULE_LIBRARY_SLIDE_TEMPLATE_IMAGE_THUMB_GENERATION);
        showMigrationAction = Collections.unmodifiableMap(_showMigrationAction);
    }

    // Lookups below return -1 for unknown action names
    public static int getNotificationActionType(String actionType) {
        // getOrDefault returns the boxed -1 when the name is absent. The backing HashMap accepts a
        // null key in lookups, so a null name also gives -1 instead of throwing. For example,
        // "MARK_ALL_AS_READ" gives 1 and any unregistered name gives -1.
        return notificationActionType.getOrDefault(actionType, -1).intValue();
    }

    public static int getTwitterMigrationAction(String actionType) {
        // Resolves through twitterMigrationAction in the same way: "RUN_MIGRATION" gives 5.
        return twitterMigrationAction.getOrDefault(actionType, -1).intValue();
    }

    public static int getShowMigrationActionType(String actionType) {
        // The only registered name is SCHEDULE_LIBRARY_SLIDE_TEMPLATE_IMAGE_THUMB_GENERATION,
        // which gives 0; every other name gives -1.
        return showMigrationAction.getOrDefault(actionType, -1).intValue();
    }

}
