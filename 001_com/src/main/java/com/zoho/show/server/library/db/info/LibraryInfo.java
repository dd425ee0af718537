/*
 * Raw HashMap subclass adding no members; it behaves exactly like a HashMap.
 */
package com.zoho.show.server.library.db.info;

import java.util.HashMap;

public class LibraryInfo extends HashMap {
}
