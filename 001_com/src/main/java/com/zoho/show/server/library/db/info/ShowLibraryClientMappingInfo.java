/*
 * Plain raw HashMap subtype with no added state or methods.
 */
package com.zoho.show.server.library.db.info;

import java.util.HashMap;

public class ShowLibraryClientMappingInfo extends HashMap{
}
