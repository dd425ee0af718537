/*
 * Holds capability key strings, each a camel-case name starting with can except isAdmin. The
 * values are case-sensitive keys, so their exact spelling matters more than the constant names.
 */
package com.adventnet.zoho.show.server.constants;

public class  ZFSNGCapabilitiesConstants {
    public static final String CAN_MOVE="canMove";
    public static final String CAN_READ="canRead";
    public static final String CAN_READ_COMMENT="canReadComment";
    public static final String CAN_EDIT="canEdit";
    /**
     * The constant name is singular but the value is plural, canCreateFiles; CAN_UPLOAD_FILE below
     * has the same mismatch.
     */
    public static final String CAN_CREATE_FILE="canCreateFiles";
    public static final String CAN_UPLOAD_FILE="canUploadFiles";
    public static final String CAN_SHARE="canShare";
    public static final String CAN_DELETE="canDelete";
    public static final String CAN_TRASH="canTrash";
    /**
     * CAN_TRASH and CAN_TRASH_FILES are separate keys, as are CAN_SHARE and CAN_SHARE_FILES, and
     * CAN_PUBLISH and CAN_PUBLISH_FILES.
     */
    public static final String CAN_TRASH_FILES="canTrashFiles";
    public static final String CAN_RESTORE="canRestore";
    public static final String CAN_COPY="canCopy";
    public static final String CAN_FAVOURITE="canFavourite";
    public static final String CAN_ADD_MEMBERS="canAddMembers";
    public static final String CAN_CANCEL_CHECKOUT="canCancelCheckout";
    public static final String CAN_CHECKIN="canCheckin";
    public static final String CAN_CHECKOUT="canCheckout";
    public static final String CAN_CREATE_COMMENT="canCreateComment";
    public static final String CAN_DELETE_COMMENT="canDeleteComment";
    public static final String CAN_DISCARD_CHECKOUT="canDiscardCheckout";
    public static final String CAN_DOWNLOAD="canDownload";
    public static final String CAN_EDIT_COMMENT="canEditComment";
    /**
     * The value keeps attach in lower case, canEmailattach, not camel case.
     */
    public static final String CAN_EMAILATTACH="canEmailattach";
    public static final String CAN_JOIN="canJoin";
    public static final String CAN_LEAVE="canLeave";
    public static final String CAN_MANAGE="canManage";
    public static final String CAN_ORG_PUBLISH="canOrgPublish";
    public static final String CAN_PUBLISH="canPublish";
    public static final String CAN_PUBLISH_FILES="canPublishFiles";
    public static final String CAN_READ_FILL="canReadFill";
    public static final String CAN_REMOVE_SHARE="canRemoveShare";
    public static final String CAN_RENAME="canRename";
    /**
     * The to in canReplytoComment is lower case, so canReplyToComment would not match.
     */
    public static final String CAN_REPLY_TO_COMMENT="canReplytoComment";
    /**
     * The only key in this class not prefixed with can.
     */
    public static final String IS_ADMIN="isAdmin";
    public static final String CAN_SHARE_FILES="canShareFiles";
    public static final String CAN_ZIP="canZip";
}
