/* Stand-in for the graphics library's coded error: an error code from the catalogue (ErrorMessages) plus message arguments. */
package com.zoho.graphics.common.exception;

import java.text.MessageFormat;

public class GraphicsSecurityException extends RuntimeException {

	private final int errorCode;
	private final String paramName;
	private final String[] args;

	public GraphicsSecurityException(int errorCode, String... args) {
		this(errorCode, null, null, args);
	}

	public GraphicsSecurityException(int errorCode, Exception cause, String paramName, String... args) {
		super(buildMessage(errorCode, args), cause);
		this.errorCode = errorCode;
		this.paramName = paramName;
		this.args = args;
	}

	private static String buildMessage(int errorCode, String[] args) {
		ErrorObject entry = (ErrorObject) ErrorMessages.errorMsgs.get(errorCode);
		if (entry == null || entry.getErrMsg() == null) {
			return "Error " + errorCode;
		}
		return (args == null || args.length == 0) ? entry.getErrMsg() : MessageFormat.format(entry.getErrMsg(), (Object[]) args);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getParamName() {
		return paramName;
	}

	public String[] getArgs() {
		return args;
	}
}
