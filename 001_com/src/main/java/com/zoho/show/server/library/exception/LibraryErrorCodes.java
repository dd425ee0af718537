/*
 * Holds library error codes as named int constants.
 */
package com.zoho.show.server.library.exception;

public class LibraryErrorCodes {
	
	/**
	 * Codes 1 to 14 run consecutively and every constant has its own value, so a new code needs a
	 * number not already used here.
	 */
	public static final int UNAUTHORISED = 1 ;
	
	public static final int NOT_LIBRARY_ITEM = 2 ;

    public static final int NOT_LIBRARY_ADMIN = 3 ;
    
    public static final int NOT_ORG_MEMBER = 4 ;
    
    public static final int NOT_SUPER_ADMIN = 5 ;
    
    public static final int CANNOT_CHANGE_ITEM_STATUS = 6 ;

    public static final int SLACK_ORG_LIBRARY = 7 ;
    
    public static final int CANNOT_CHANGE_ADMIN = 8 ;
    
    public static final int ADMIN_ROLE_UPDATE = 9 ;
    
    public static final int USER_SUBMISSION_LIBRARY_CREATION = 10 ;
    
    public static final int CANNOT_MODIFY_SUPERADMIN = 11 ;
    
    public static final int SUPERADMIN_ROLE_UPDATE = 12 ;
    
    public static final int LIBRARY_DOES_NOT_EXIST = 13 ;
    
    public static final int UNAUTHORISED_ACCESS_TO_LIBRARY_FONT = 14 ;

    /**
     * Set apart at 10001, outside the consecutive run of 1 to 14.
     */
    public static final int INSUFFICIENT_LIBRARY_ROLE = 10001 ;
}
