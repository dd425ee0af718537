/*
 * Defines the integer codes for document events, asynchronous job types, image-processing
 * operations and task states, and builds two lookup maps from them when the class initializes.
 * eventNames maps some codes back to their constant names. populateAsyncEventType registers a
 * listener class name against an async code in GraphicsEvent's shared static field. Each group
 * numbers its codes on its own, so the value 1 means DOCUMENT_CREATED,
 * ASYNC_TYPE_COPY_DOCUMENT_IMAGES, IMAGEPROCESS_IMAGE_CONVERSION or TASK_STARTED, depending on
 * which group the caller reads it in.
 */
package com.adventnet.zoho.show.server.db.events;

import com.zoho.graphics.common.events.GraphicsEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 *  Constants defined for various module in ZohoShow
 */

public class ShowEventConstants {

/**
 *  Constants defined for various DocumentEvents
 */

    public static final int DOCUMENT_CREATED = 1;
    public static final int DOCUMENT_MODIFIED = 2;
    public static final int DOCUMENT_TRASHED = 3;
    public static final int DOCUMENT_DELETED = 4;
    public static final int DOCUMENT_RESTORED = 5;
    public static final int DOCUMENT_SHARED = 6;
    public static final int DOCUMENT_PUBLISHED = 7;
    public static final int DOCUMENT_UNPUBLISH = 8;
    public static final int CHANGE_SHARE_PERMISSION = 9;
    public static final int REMOVE_SHARE_PERMISSION = 10;
    public static final int REMOVE_DOC_SHARE = 11;
    public static final int DOCUMENT_ONBEFOREDELETE = 12;
    public static final int SLIDE_MODIFIED = 13;
    public static final int SLIDE_RESEQUENCED = 14;
    public static final int SLIDE_CREATED = 15;
    public static final int SLIDE_DELETED = 16;
    public static final int DOCUMENT_DUPLICATED = 17;
    public static final int DOCUMENT_COMMENT_UPDATED = 18;
    public static final int DOCUMENT_COMMENT_ADDED = 19;
    public static final int DOCUMENT_COMMENT_DELETED = 20;
    public static final int DOCUMENT_ONBEFORE_UNPUBLISH = 21;
    public static final int DOCUMENT_VERSION_REVERTED = 22;
    /**
     * TAGS_ADDED and TAGS_UPDATED have no entry in eventNames, so eventNames.get(23) and
     * eventNames.get(24) return null.
     */
    public static final int TAGS_ADDED = 23;
    public static final int TAGS_UPDATED = 24;
    public static final int DOCUMENT_UPLOADED = 25;
    public static final int DOCUMENT_MIGRATED = 26;
    public static final int DOCUMENT_ACTIVATED = 27;
    public static final int DOCUMENT_OVERWRITTEN = 28;
    public static final int DOCUMENT_OPENED = 29;
    public static final int WMS_CROSS_PRODUCT_MESSAGE = 30;
    public static final int WMS_CUSTOM_MESSAGE = 31;
    public static final int WMS_MESSAGE = 32;
    public static final int ACS_ADDUSER_FOR_NOTIFICATION = 33;
    public static final int SLIDE_DOCUMENT_CREATED = 34;
    public static final int SAVE_THEME = 35;
    public static final int DOCUMENT_DOWNLOADED = 36;

/**
 * Event constants defined for AsyncHandler
 */

    public static final int ASYNC_TYPE_IMPORT_THEME = 0;
    /**
     * Async codes start at 0 and share values with the document codes above. A map keyed by code
     * alone can hold both groups only where the values don't collide, as with 42 and 43 in
     * eventNames.
     */
    public static final int ASYNC_TYPE_COPY_DOCUMENT_IMAGES = 1;
    public static final int ASYNC_TYPE_BROADCAST_CLEANUP = 2;
    public static final int ASYNC_TYPE_EXPORT = 3;
    public static final int ASYNC_TYPE_USER_ANALYSIS = 4;
    public static final int ASYNC_TYPE_ALLOWED_EMBED_DOMAINS = 5;
    public static final int ASYNC_TYPE_REMOTEAPI_STALE_CLEANUP = 6;
    public static final int ASYNC_TYPE_MIGRATE_DOCUMENT = 9;
    public static final int ASYNC_MOBILE_NOTIFICATION_SAVE_LISTENER = 10;
    public static final int ASYNC_TYPE_COMMENTMAIL_NOTIFICATION = 11;
    public static final int ASYNC_TYPE_UPLOAD_IMAGE_TO_DOCS = 12;
    public static final int ASYNC_TYPE_DOCUMENT_IMPORTED = 13;
    public static final int ASYNC_TYPE_IMPORTQUEUE_DELETE_HANDLER = 14;
    public static final int ASYNC_TYPE_DELETE_USER_DOCS = 15;
    public static final int ASYNC_TYPE_CREATE_INITATED_DOCUMENT = 16;
    public static final int ASYNC_TYPE_NOTIFY_UPDATEDOCUMENT = 17;
    public static final int ASYNC_TYPE_IMPORT_SUCCESS = 18;
    public static final int ASYNC_TYPE_IMPORT_FAILURE = 19;
    public static final int ASYNC_TYPE_SLACK_BOT_HANDLER = 20;
    public static final int ASYNC_TYPE_DELETE_DATA = 21;
    /**
     * The numbers 7, 8 and 22 are not assigned in this group, and PUBLIC_SPAM_AND_FRAUD_CHECK
     * takes 23 in its sequence without the ASYNC_TYPE prefix.
     */
    public static final int PUBLIC_SPAM_AND_FRAUD_CHECK = 23;
    public static final int ASYNC_TYPE_DELETE_DOCUMENT = 24;
    public static final int ASYNC_TYPE_EXPLORE_USER_ANALYSIS = 25;
    public static final int ASYNC_TYPE_GET_IMAGE_DIMENSION = 26;
    public static final int ASYNC_TYPE_PUBLISH_DOCUMENT = 27;
    public static final int ASYNC_TYPE_COPY_MEDIA_FILES = 28;
    public static final int ASYNC_TYPE_PUBLISH_REVIEWED_DATA_CLEANUP = 29;
    public static final int ASYNC_TYPE_REMOTEAPI_DOC_CLEANUP_SCHEDULER_EVENT = 30;
    public static final int ASYNC_TYPE_CONVERSIONQUEUE_DELETE_HANDLER = 31;
    public static final int ASYNC_TYPE_MIGRATE_PARENT_IMAGES = 32;
    public static final int ASYNC_TYPE_COPY_IMAGES = 33;
    public static final int ASYNC_TYPE_UPLOAD_MEDIA_FILES_TO_DOCS = 34;
    public static final int ASYNC_TYPE_CACHE_BROADCAST_IMAGES = 35;
    public static final int ASYNC_TYPE_DELETE_LIBRARY_DATA = 36;
    public static final int ASYNC_TYPE_DELETE_SLACK_DATA = 37;
    public static final int ASYNC_TYPE_PRESENTATION_SIZE_CALCULATE = 38;
    /**
     * Declaration order is not numeric order here: 41 comes before 39 and 40, and 45 comes before
     * 44 below. Check every value in the group before picking a new one.
     */
    public static final int ASYNC_TYPE_USER_DOC_SIZE_CALCULATE = 41;
    public static final int MIGRATE_PARENT_IMAGE = 39;
    public static final int ASYNC_TYPE_ASSET_UNIQUEID_BLOOMFILTER_CALCULATE = 40;
    public static final int ASYNC_TYPE_GET_IMAGES_HASH = 42;
    public static final int ASYNC_TYPE_RUN_TWITTER_USERID_MIGRATION = 43;
    public static final int ASYNC_TYPE_PUBLISH_DOC_MIGRATION = 45;
    public static final int ASYNC_TYPE_USERDATA_MIGRATION = 44;

/**
 * Event constants for Image process handler
 */

    public static final int IMAGEPROCESS_IMAGE_RESIZE = 0;
    /**
     * Image-processing operation codes, numbered 0 and 1 independently of the other groups.
     */
    public static final int IMAGEPROCESS_IMAGE_CONVERSION = 1;

/**
 * Event constants for Task Events
 */

    public static final int TASK_IDLE = 0;
    /**
     * Task states run from 0 to 4 in a numbering separate from the event and job codes.
     */
    public static final int TASK_STARTED = 1;
    public static final int TASK_SUCCESS = 2;
    public static final int TASK_FAILED = 3;
    public static final int TASK_INTERRUPTED = 4;

    /**
     * Starts as an empty mutable HashMap and is replaced during static initialization by an
     * unmodifiable map. The field isn't final, so other code can still assign a different map to
     * it.
     */
    public static Map<Integer, String> eventNames = new HashMap();
    static {
        // Filled as a local first, so the public field is only ever assigned the finished,
        // read-only map.
        Map<Integer, String> _eventNames = new HashMap();
		// new Integer boxes the key explicitly. Keys compare by value through Integer.equals, so
		// eventNames.get(1) still finds this entry.
		_eventNames.put(new Integer(DOCUMENT_CREATED),"DOCUMENT_CREATED");
		_eventNames.put(new Integer(DOCUMENT_MODIFIED),"DOCUMENT_MODIFIED");
		_eventNames.put(new Integer(DOCUMENT_TRASHED),"DOCUMENT_TRASHED");
		_eventNames.put(new Integer(DOCUMENT_DELETED),"DOCUMENT_DELETED");
		_eventNames.put(new Integer(DOCUMENT_RESTORED),"DOCUMENT_RESTORED");
		_eventNames.put(new Integer(DOCUMENT_SHARED),"DOCUMENT_SHARED");
		_eventNames.put(new Integer(DOCUMENT_PUBLISHED),"DOCUMENT_PUBLISHED");
		_eventNames.put(new Integer(DOCUMENT_UNPUBLISH),"DOCUMENT_UNPUBLISH");
		_eventNames.put(new Integer(CHANGE_SHARE_PERMISSION),"CHANGE_SHARE_PERMISSION");
		_eventNames.put(new Integer(REMOVE_SHARE_PERMISSION),"REMOVE_SHARE_PERMISSION");
		_eventNames.put(new Integer(REMOVE_DOC_SHARE),"REMOVE_DOC_SHARE");
		_eventNames.put(new Integer(DOCUMENT_ONBEFOREDELETE),"DOCUMENT_ONBEFOREDELETE");
		_eventNames.put(new Integer(SLIDE_MODIFIED),"SLIDE_MODIFIED");
		_eventNames.put(new Integer(SLIDE_RESEQUENCED),"SLIDE_RESEQUENCED");
		_eventNames.put(new Integer(SLIDE_CREATED),"SLIDE_CREATED");
		_eventNames.put(new Integer(SLIDE_DELETED),"SLIDE_DELETED");
		_eventNames.put(new Integer(DOCUMENT_DUPLICATED),"DOCUMENT_DUPLICATED");
		_eventNames.put(new Integer(DOCUMENT_COMMENT_UPDATED),"DOCUMENT_COMMENT_UPDATED");
		_eventNames.put(new Integer(DOCUMENT_COMMENT_ADDED),"DOCUMENT_COMMENT_ADDED");
		_eventNames.put(new Integer(DOCUMENT_COMMENT_DELETED),"DOCUMENT_COMMENT_DELETED");
		_eventNames.put(new Integer(DOCUMENT_ONBEFORE_UNPUBLISH),"DOCUMENT_ONBEFORE_UNPUBLISH");
		_eventNames.put(new Integer(DOCUMENT_VERSION_REVERTED),"DOCUMENT_VERSION_REVERTED");
        _eventNames.put(new Integer(DOCUMENT_UPLOADED), "DOCUMENT_UPLOADED");
        _eventNames.put(new Integer(DOCUMENT_MIGRATED), "DOCUMENT_MIGRATED");
        _eventNames.put(new Integer(DOCUMENT_ACTIVATED), "DOCUMENT_ACTIVATED");
        _eventNames.put(new Integer(DOCUMENT_OVERWRITTEN), "DOCUMENT_OVERWRITTEN");
        _eventNames.put(new Integer(DOCUMENT_OPENED), "DOCUMENT_OPENED");
        _eventNames.put(new Integer(WMS_CROSS_PRODUCT_MESSAGE), "WMS_CROSS_PRODUCT_MESSAGE");
        _eventNames.put(new Integer(WMS_CUSTOM_MESSAGE), "WMS_CUSTOM_MESSAGE");
        _eventNames.put(new Integer(WMS_MESSAGE), "WMS_MESSAGE");
        _eventNames.put(new Integer(ACS_ADDUSER_FOR_NOTIFICATION), "ACS_ADDUSER_FOR_NOTIFICATION");
        _eventNames.put(new Integer(SLIDE_DOCUMENT_CREATED), "SLIDE_DOCUMENT_CREATED");
        _eventNames.put(new Integer(SAVE_THEME), "SAVE_THEME");
        _eventNames.put(new Integer(DOCUMENT_DOWNLOADED), "DOCUMENT_DOWNLOADED");
        // Two async job codes are keyed here beside the document events. Because 42 and 43 lie
        // above the document range 1–36, no document key is overwritten, and eventNames.get(42)
        // returns "ASYNC_TYPE_GET_IMAGES_HASH".
        _eventNames.put(new Integer(ASYNC_TYPE_GET_IMAGES_HASH), "ASYNC_TYPE_GET_IMAGES_HASH");
        _eventNames.put(new Integer(ASYNC_TYPE_RUN_TWITTER_USERID_MIGRATION), "ASYNC_TYPE_RUN_TWITTER_USERID_MIGRATION");
        // From here on, put or remove on eventNames throws UnsupportedOperationException.
        eventNames = Collections.unmodifiableMap(_eventNames);

        // Runs once, at class initialization, after eventNames is set. Reading a compile-time
        // constant such as DOCUMENT_CREATED doesn't initialize the class, so
        // GraphicsEvent.asyncEventType is filled only once something reads eventNames, calls this
        // method or otherwise triggers initialization.
        populateAsyncEventType();
    }

    /**
     * Public and repeatable: each call builds a new one-entry map and replaces
     * GraphicsEvent.asyncEventType with it, dropping whatever map was there before.
     */
    public static void populateAsyncEventType() {
        Map<String,Integer> _asyncEventType = new HashMap<String,Integer>();
		// The key is a fully qualified class name held as a string, so moving or renaming that
		// listener class means this key no longer equals its name. It maps to
		// ASYNC_MOBILE_NOTIFICATION_SAVE_LISTENER (10).
		_asyncEventType.put("com.adventnet.zoho.show.server.collaboration.listeners.MobileNotificationListener",ASYNC_MOBILE_NOTIFICATION_SAVE_LISTENER);
        // Writes a static field owned by GraphicsEvent, so the map is shared with all code that
        // reads that field.
        GraphicsEvent.asyncEventType =  Collections.unmodifiableMap(_asyncEventType);
    }
}
