/*
 * Unchecked exception with an integer error code, an optional message, an optional permalink and a
 * team id, each -1 or null until set. No constructor takes the team id: it and a replacement
 * permalink can be attached only afterwards, through setTeamId and setPermalink.
 */
package com.adventnet.zoho.show.server.exception;

import java.util.logging.Logger;

public class SlackFSAuthException extends RuntimeException {
    private static Logger logger = Logger.getLogger(SlackFSAuthException.class.getName());
    private int errorCode = -1;
    private String errorMsg = null;
    private String permalink = null;
    private String teamId = null;
    public SlackFSAuthException(int errorCode){this.errorCode = errorCode;}
    /**
     * errorMsg is not passed to RuntimeException, so getMessage() stays null; read the text with
     * getErrorMsg().
     */
    public SlackFSAuthException(int errorCode, String errorMsg){ this.errorCode = errorCode; this.errorMsg = errorMsg; }
    public SlackFSAuthException(int errorCode, String errorMsg, String redirecrtURI){
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.permalink = redirecrtURI;
    }
    public int getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public String getPermalink() { return permalink; }
    public String getTeamId() { return teamId; }
    public void setPermalink (String permalink) {
        this.permalink = permalink;
    }
    public void setTeamId(String teamId){this.teamId = teamId;}
}
