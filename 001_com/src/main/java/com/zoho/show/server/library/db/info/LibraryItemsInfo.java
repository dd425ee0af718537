/*
 * Raw HashMap with no extra fields or methods; all behaviour is inherited.
 */
package com.zoho.show.server.library.db.info;

import java.util.HashMap;

public class LibraryItemsInfo extends HashMap {
}
