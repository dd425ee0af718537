/*
 * Runtime exception holding an error code, an optional description and an optional permalink. No
 * constructor hands the description to the superclass, so getMessage() yields null and the text is
 * only available through getErrorMsg().
 */
package com.adventnet.zoho.show.server.exception;

import java.util.logging.Logger;

public class CrmFSAuthException extends RuntimeException {
	private static Logger logger = Logger.getLogger(CrmFSAuthException.class.getName());
	private int errorCode = -1;
	private String errorMsg = null;
    private String permalink = null;
	public CrmFSAuthException(int code) {
		this.errorCode = code;
	}
	public CrmFSAuthException(int code, String desc) {
		this.errorCode = code;
		this.errorMsg = desc;
	}
   /**
    * The redirect argument is stored as the permalink, the only field that setPermalink can change
    * afterwards.
    */
   public CrmFSAuthException(int code, String desc, String redirecrtURI) {
		this.errorCode = code;
		this.errorMsg = desc;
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
    public void setPermalink(String permalink) {
			this.permalink = permalink;
	}
}
