/*
 * Named subtype of a raw HashMap; adds no members or behaviour.
 */
package com.zoho.show.server.db.info;

import java.util.HashMap;

public class FeaturedDocumentsInfo extends HashMap {
    
}
