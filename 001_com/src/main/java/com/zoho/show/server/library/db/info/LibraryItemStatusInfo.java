/*
 * Adds nothing to HashMap; keys and values are untyped, as in the raw map.
 */
package com.zoho.show.server.library.db.info;

import java.util.HashMap;

public class LibraryItemStatusInfo extends HashMap{
}
