/* Stand-in for the container's persistence error: any failure to read or write the database. */
package com.adventnet.persistence;

public class DataAccessException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataAccessException(String message) {
		super(message);
	}

	public DataAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
