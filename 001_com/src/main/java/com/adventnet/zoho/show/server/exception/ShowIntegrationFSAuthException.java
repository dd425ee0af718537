/*
 * Unchecked exception holding an integer error code, an optional message and an optional
 * permalink, with -1 or null wherever a constructor leaves a value unset. Only the permalink has a
 * setter, so it is the one value that can be changed after the exception is built.
 */
package com.adventnet.zoho.show.server.exception;

import java.util.logging.Logger;

public class ShowIntegrationFSAuthException extends RuntimeException{

    private static Logger logger = Logger.getLogger(ShowIntegrationFSAuthException.class.getName());

    private int errorCode = -1;
    private String errorMsg = null;
    private String permalink = null;

    public ShowIntegrationFSAuthException(int errorCode){
        this.errorCode = errorCode;
    }
    /**
     * The message stays in errorMsg and is not handed to RuntimeException, so getMessage() returns
     * null; use getErrorMsg() instead.
     */
    public ShowIntegrationFSAuthException(int errorCode, String errorMsg){
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
    public ShowIntegrationFSAuthException(int errorCode, String errorMsg, String redirecrtURI){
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
