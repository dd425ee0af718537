/*
 * Unchecked exception carrying a numeric error code, plus an optional message and an optional
 * link.
 */
package com.zoho.show.server.library.exception;

public class LibraryAuthException extends RuntimeException {
	
	private int errorCode = -1;
	private String errorMsg = null;
	private String permalink = null;
	public LibraryAuthException(int code) {
		errorCode = code;
	}
	public LibraryAuthException(int code, String desc) {
		errorCode = code;
		errorMsg = desc;    
	}
	
	/**
	 * The third argument is stored as the permalink; the shorter constructors leave message or
	 * permalink null, and setPermalink can fill it in later.
	 */
	public LibraryAuthException(int code,String desc,String redirecrtURI) {
		errorCode = code;
		errorMsg  = desc;    
		permalink = redirecrtURI;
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
