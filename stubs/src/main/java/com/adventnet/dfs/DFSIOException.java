/* Stand-in for the distributed file store's I/O error, with its numeric code (101: the file already exists). */
package com.adventnet.dfs;

import java.io.IOException;

public class DFSIOException extends IOException {
	private static final long serialVersionUID = 1L;
	private final int errorCode;

	public DFSIOException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
