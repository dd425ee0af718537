/*
 * Implements LibraryItemsReadAPI with no members of its own.
 */
package com.zoho.show.server.library.api.internal;

import com.zoho.show.server.library.api.LibraryItemsReadAPI;

public class LibraryItemsReadAPIImpl implements LibraryItemsReadAPI {
}
