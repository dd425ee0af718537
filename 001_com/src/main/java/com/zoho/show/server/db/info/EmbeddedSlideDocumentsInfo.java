/*
 * Named HashMap from String keys to Object values; adds nothing further.
 */
package com.zoho.show.server.db.info;

import java.util.HashMap;

public class EmbeddedSlideDocumentsInfo extends HashMap<String,Object> {
    
}
