/* Stand-in for the graphics library's error catalogue entry: a code and its message. */
package com.zoho.graphics.common.exception;

import org.json.JSONObject;

public class ErrorObject {

	private final int errCode;
	private final String errMsg;

	public ErrorObject(int errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	/** The entry as a JSON object text: {"errorCode":..., "errorMsg":...}. */
	public String getErrorObjectStr() {
		JSONObject obj = new JSONObject();
		obj.put("errorCode", errCode);
		obj.put("errorMsg", errMsg);
		return obj.toString();
	}
}
