/*
 * Holds one fetched row as a HashMap keyed by String; fetchRows returns these and restoreDocument
 * consumes them.
 */
package com.zoho.show.migration.util;

import java.util.HashMap;

public class RowInfo extends HashMap<String, Object> {

}
