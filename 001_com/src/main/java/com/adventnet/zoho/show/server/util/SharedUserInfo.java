/*
 * Holds the sharing details for one user: an id, the share target, the share and user types, and a
 * write flag. Each value is set and read through its own setter and getter. toString renders them
 * all as a brace-wrapped list of KEY :'value' pairs. Only the shared user name goes through
 * escape, so line breaks and single quotes in it cannot end its quoted value early.
 */
package com.adventnet.zoho.show.server.util;

import java.text.StringCharacterIterator;

/**
 * This is a wrapper class that contains shared user info.
 *
 */
public class SharedUserInfo {
    private long sharedUserId = 0;
    public long getSharedUserId() {
        return sharedUserId;
    }

    public void setSharedUserId ( long sharedUserId ) {
        this.sharedUserId = sharedUserId;
    }

    private String sharedTo = null;
    public void setSharedTo ( String sharedTo ) {
        this.sharedTo = sharedTo;
    }
    public String getSharedTo ( ) {
        return sharedTo;
    }

    /**
     * Starts as an empty string rather than null because toString hands it to escape, and
     * StringCharacterIterator needs a non-null string; setSharedUser should not be given null if
     * toString will be called.
     */
    private String sharedUser = "";
    public void setSharedUser ( String sharedUser ) {
        this.sharedUser = sharedUser;
    }

    public String getSharedUser ( ) {
        return sharedUser;
    }

    private String shareType = null;
    public void setShareType ( String shareType ) {
        this.shareType = shareType;
    }
    public String getShareType ( ) {
        return shareType;
    }

    private String userType = null;
    public void setUserType ( String userType ) {
        this.userType = userType;
    }

    public String getUserType ( ) {
        return userType;
    }



    private boolean isAllowedToWrite = false;
    public void setAllowedToWrite ( boolean isAllowedToWrite ) {
        this.isAllowedToWrite = isAllowedToWrite;
    }
    public  boolean getAllowedToWrite ( ) {
        return isAllowedToWrite;
    }




    /**
     * Fields other than the shared user name are appended unescaped, and StringBuffer writes a
     * null sharedTo, userType or shareType as the text null inside its quotes.
     */
    @Override
    public String toString(){
        StringBuffer stBuf = new StringBuffer();
        stBuf.append( "{" );
        stBuf.append( "SHARED_USER_ID :'" ).append( getSharedUserId() ).append( "'" );
        stBuf.append( "," );
        stBuf.append( "SHARED_TO :'" ).append( getSharedTo() ).append( "'" );
        stBuf.append( "," );
        stBuf.append( "ALLOW_TO_WRITE :'" ).append( getAllowedToWrite() ).append( "'" );
        stBuf.append( "," );
        stBuf.append( "SHARED_USER :'" )
            .append( escape(getSharedUser())).append( "'" );
        stBuf.append( "," );
        stBuf.append( "USER_TYPE :'" ).append( getUserType() ).append( "'" );
        stBuf.append( "," );
        stBuf.append( "SHARE_TYPE :'" ).append( getShareType() ).append( "'" );
        stBuf.append( "}" );

        return stBuf.toString();
    }

    /**
     * Walks the string from current() through next() until DONE, replacing newline, carriage
     * return and single quote with backslash sequences, so O'Neil becomes O\'Neil. An empty string
     * yields DONE at once and returns an empty result.
     */
    private static String escape(String str) {
        StringBuffer result = new StringBuffer();
        StringCharacterIterator iterator = new StringCharacterIterator(str);
        char character =  iterator.current();
        while (character != StringCharacterIterator.DONE ){
            if (character == '\n') {
                result.append("\\n"); 
            }
            else if (character == '\r') {
                result.append("\\r");
            }
            else if (character == '\'') {
                result.append("\\'");
            }
            else {
                //the char is not a special one
                //add it to the result as is
                result.append(character);
            }
            character = iterator.next();
        }
        return result.toString();
    }
}
