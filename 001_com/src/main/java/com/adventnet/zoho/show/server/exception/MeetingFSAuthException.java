/*
 * Unchecked exception that carries an integer error code, an optional message and an optional
 * permalink; any value the chosen constructor does not set keeps its default of -1 or null. Only
 * the permalink can be changed after construction.
 */
package com.adventnet.zoho.show.server.exception;

import java.util.logging.Logger;

public class MeetingFSAuthException extends RuntimeException {

    private static Logger logger = Logger.getLogger(MeetingFSAuthException.class.getName());

    private int errorCode = -1;
    private String errorMsg = null;
    private String permalink = null;

    public MeetingFSAuthException(int errorCode){
        this.errorCode = errorCode;
    }
    /**
     * errorMsg is kept in its own field and not passed to RuntimeException, so getMessage()
     * returns null; callers read the text through getErrorMsg().
     */
    public MeetingFSAuthException (int errorCode, String errorMsg){
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
    /**
     * The third argument, redirecrtURI, is stored as the permalink.
     */
    public MeetingFSAuthException (int errorCode, String errorMsg, String redirecrtURI){
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.permalink = redirecrtURI;
    }
    public int getErrorCode() {
        return errorCode;
    }
    public String getErrorMsg() {
        return errorMsg;
    }
    public String getPermalink() {
        return permalink;
    }
    public void setPermalink (String permalink) {
        this.permalink = permalink;
    }
}
