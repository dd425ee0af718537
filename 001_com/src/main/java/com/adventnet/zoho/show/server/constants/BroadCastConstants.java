/*
 * Gathers the names and numbers used by presentation broadcast sessions: message names for
 * collaborative presenting, participant roles, session and user states, broadcast kinds, expiry
 * values and the keys of settings that switch broadcast features on per organisation. Several
 * groups reuse the same small numbers, so a stored number has meaning only together with the key
 * it belongs to.
 */
package com.adventnet.zoho.show.server.constants;

public class BroadCastConstants {
	
	/**
	 * Message names for presenter and remote-control events. The values mix case styles, e.g.
	 * "Highlight", "Clientcursor" and "startBroadCast", and Java string comparison against them is
	 * case-sensitive.
	 */
	public static final String COLLAB_OP_REMOTE       	        			= "remote";
	public static final String COLLAB_CUSTOM_SLIDE   	        			= "customSlide";
	public static final String COLLAB_START_REMOTE 		        			= "startremote";
	public static final String COLLAB_NEXT                      			= "next";
	public static final String COLLAB_PREVIOUS                  			= "previous";
	public static final String COLLAB_FIRST                     			= "first";
	public static final String COLLAB_LAST                      			= "last";
	public static final String COLLAB_STOP_REMOTE                			= "stopremote";
	public static final String COLLAB_QUIT_REMOTE                			= "quitremote";
	public static final String COLLAB_SEND_CHAT_MESSAGES       				= "sendChatMessages";
	public static final String COLLAB_SEND_PREVIOUS_SLIDES     				= "sendPreviewSlides";
	public static final String COLLAB_LINK_CLICKED              			= "link_clicked";
	public static final String COLLAB_SEND_NOTIFICATION                     = "sendNotification";
	public static final String COLLAB_HIGHLIGHT                       		= "Highlight";
	public static final String COLLAB_SEND_CUSTOM_SHAPE_DATA  		 	 	= "sendCustomShapeData";		
	public static final String COLLAB_Y_T_ACTION 							= "YTAction";		
	public static final String COLLAB_ZS_MEDIA_EVENT						= "ZSMediaEvent";
	public static final String	COLLAB_END_POINTER							= "end_pointer" ;		
	public static final String	COLLAB_ZOOM_CLICKED							= "zoom_clicked";
	public static final String	COLLAB_MINIMIZE_ZOOM						= "minimizezoom";
	public static final String	COLLAB_UNCOVER 								= "uncover";
	public static final String	COLLAB_BLACKOUT								= "blackout";
	public static final String COLLAB_STOP_BROADCAST						= "stopbroadcast";
	public static final String COLLAB_SHAPE_ANIMATION						= "shape_animation";
	public static final String COLLAB_PEN_COLOR								= "pencolor";
	public static final String COLLAB_REMOVE_SHAPE							= "removeshape";
	public static final String COLLAB_CLIENT_CURSOR							= "Clientcursor";
	public static final String COLLAB_CURSOR_SETTING						= "cursorSetting";
	public static final String COLLAB_PLAY_SMART_SHAPE_ANIMATIONS			= "playSmartShapeAnimations";
	public static final String COLLAB_WS_TOGGLED							= "WSToggled";
	public static final String COLLAB_HIDE_ALL_DRAWN						= "hideAllDrawn";
	public static final String COLLAB_SHOW_ALL_DRAWN						= "showAllDrawn";
	public static final String COLLAB_CHAT									= "chat";
	public static final String COLLAB_JOIN_COLLABORATION					= "joinCollab";
	public static final String COLLAB_CREATE_COLLABORATION					= "createCollab";
	public static final String COLLAB_TWITTER_FEEDS							= "twitterfeeds";
	/**
	 * Shares the value "kill" with ACTION_KILL, so the two cannot be told apart by value alone.
	 */
	public static final String COLLAB_KILL 									= "kill";
	public static final String COLLAB_SLIDE_NAVIGATION						= "slideNavigation";
	public static final String COLLAB_START_BROADCAST						= "startBroadCast";
	
	public static final String ACTION_KILL = "kill";
	public static final String ACTION_ZANIMATION = "zanimation";
	
	public static final String ACTION_DIPLAYNAME_CHANGE                 = "changeDisplayName";
	public static final String ACTION_NOTIFY_TO_CLOSE                 = "notifytoclose";
	public static final String INVITE_MEMBERS_FOR_CALL						= "INVITE_MEMBERS_FOR_CALL";
	
	/**
	 * A two-state user flag, 0 for inactive and 1 for active. The same 0 and 1 appear again in the
	 * session-state and broadcast-kind groups below.
	 */
	public static final int USER_INACTIVE 													= 0;
	public static final int USER_ACTIVE																= 1;
	/**
	 * Role names for broadcast users, from guest up to host and presenters, held as upper-case
	 * strings.
	 */
	public static final String BROADCAST_GUEST_USER											= "GUEST_USER";
	public static final String BROADCAST_SIGNED_USER											= "SIGNED_USER";
	public static final String BROADCAST_PARTICIPANT											= "PARTICIPANT";
	public static final String BROADCAST_SHARED_PARTICIPANT									= "SHARED_PARTICIPANT";
	public static final String BROADCAST_HOST													= "HOST";
	public static final String BROADCAST_PRESENTER											= "PRESENTER";
	public static final String BROADCAST_COPRESENTER											= "COPRESENTER";
	/**
	 * Evaluates to 10800 (60 × 60 × 3); BROADCAST_CACHE_EXPIRY further down uses the same product.
	 */
	public static final int BROADCAST_COOKIE_EXPIRY											= 60*60*3;
	/**
	 * This is the key name only; the limit's value is not defined in this class.
	 */
	public static final String BROADCAST_COPRESENTERS_LIMIT									= "BROADCAST_COPRESENTERS_LIMIT";
	
	/**
	 * Session state codes: 0 for not started, 1 for started and 2 for ended.
	 */
	public static final int SESSION_NOT_STARTED												= 0;
	public static final int SESSION_STARTED													= 1;
	public static final int SESSION_ENDED													= 2;
	
	/**
	 * Key names for a session's status and its invitation code, not the values themselves.
	 */
	public static final String SESSION_STATUS												= "SESSION_STATUS";
	public static final String INVITATION_CODE												= "INVITATION_CODE";
	
	public static final int BROADCAST_CACHE_EXPIRY										= 60*60*3;
	
	/**
	 * Kinds of broadcast, numbered 0 to 3. Codes 0 and 1 equal USER_INACTIVE and USER_ACTIVE, so a
	 * stored value needs its key to be read correctly.
	 */
	public static final int EXTERNAL_BROADCAST											= 0;
	public static final int WORKDRIVE_INTERNAL_BROADCAST	                            = 1;
	public static final int DOCS_INTERNAL_BROADCAST	                                    = 2;
		public static final int INTEGRATION_BROADCAST											= 3;
	
	/**
	 * Keys for permission and capability settings. Two of the names and their values are spelled
	 * BROACAST, and any key that must match them has to use the same spelling.
	 */
	public static final String CAN_EXTERNAL_BROADCAST											= "CAN_EXTERNAL_BROADCAST";
	public static final String CAN_INTERNAL_BROADCAST											= "CAN_INTERNAL_BROADCAST";
	public static final String BROACAST_CAPABILITY                                              = "BROACAST_CAPABILITY";
	public static final String BROACAST_SESSION_TYPE_ENABLED									= "BROACAST_SESSION_TYPE_ENABLED";
	/**
	 * Unlike its neighbours, its value is a camel-case string that differs from the constant name.
	 */
	public static final String ZFS_AUTH_NEEDED												= "isZFSAuthorizationNeedForBroadcast";
	
	/**
	 * Each feature below has a pair of keys, an IS_..._ENABLED switch and a list of organisations:
	 * one pair for the new table, one for proto and one for proto authorization.
	 */
	public static final String IS_BROADCAST_NEW_TABLE_ENABLED									= "IS_BROADCAST_NEW_TABLE_ENABLED";
	public static final String BROADCAST_NEW_TABLE_ENABLED_ORGS									= "BROADCAST_NEW_TABLE_ENABLED_ORGS";
	
	public static final String IS_BROADCAST_PROTO_ENABLED										= "IS_BROADCAST_PROTO_ENABLED";
	public static final String BROADCAST_PROTO_ENABLED_ORGS										= "BROADCAST_PROTO_ENABLED_ORGS";
	
	public static final String IS_BROADCAST_PROTO_AUTHORIZATION_ENABLED							= "IS_BROADCAST_PROTO_AUTHORIZATION_ENABLED";
	public static final String BROADCAST_PROTO_AUTHORIZATION_ENABLED_ORGS						= "BROADCAST_PROTO_AUTHORIZATION_ENABLED_ORGS";
};
