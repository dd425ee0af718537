/*
 * Carries an access-control error code, an optional cause, an optional parameter name and message
 * arguments into GraphicsSecurityException. The shorter constructors chain down, passing null for
 * whatever they omit.
 */
package com.adventnet.zoho.show.server.exception;

import com.zoho.graphics.common.exception.GraphicsSecurityException;

/**
 * A specific class denoting ACS Exceptions on specific actions performed
 *
 */

public class AccessControlException extends GraphicsSecurityException {
	public AccessControlException (int errCode, String... args){
		this(errCode, null, args);
	}

	public AccessControlException (int errCode, Exception ex, String paramName, String... args)
	{
		super(errCode, ex, paramName, args);
	}

	public AccessControlException (int errCode, Exception ex, String... args){
		this(errCode, ex, null, args);
	}
}
