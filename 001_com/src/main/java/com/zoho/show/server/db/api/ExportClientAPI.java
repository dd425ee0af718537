/*
 * Declares an empty interface, so implementing it adds no methods or constants.
 */
package com.zoho.show.server.db.api;

public interface ExportClientAPI {
	
}
