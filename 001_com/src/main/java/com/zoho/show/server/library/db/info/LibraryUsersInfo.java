/*
 * Untyped HashMap subclass; declares no members of its own, so entries are unchecked.
 */
package com.zoho.show.server.library.db.info;

import java.util.HashMap;

public class LibraryUsersInfo extends HashMap {
}
