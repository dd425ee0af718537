/*
 * Implements LibraryItemsAPI with no members of its own.
 */
package com.zoho.show.server.library.api.internal;

import com.zoho.show.server.library.api.LibraryItemsAPI;

public class LibraryItemsAPIImpl implements LibraryItemsAPI {
}
