/*
 * Maps each document type's resource type to its root field and back, through two static maps
 * filled at class load.
 */
package com.zoho.show.server.enums;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * This enumeration is used to store ShowDocumentTypes for Showdocument root field
 *
 */

public enum ShowDocumentType {

	SLIDE(1,1),
	PRESENTATION(2,3),
	THEME(3,3),
	TEMPLATE(4,3),
	SLIDE_TEMPLATE(5,3),
	SLIDE_DOCUMENT(6,7),
	FONT_DOCUMENT(7,8),
	BROADCAST_COMMENT(9,9),
 	BROADCAST(10,10);

	
	private int resourceType;

	private int rootField;

	private static Map<Integer, Integer> rsrcTypeRootFieldMapping = new HashMap<Integer, Integer>();

	/**
	 * Four constants share root field 3, and each later put overwrites the earlier one, so 3 ends
	 * up mapped to resource type 5 from SLIDE_TEMPLATE, the last of them in declaration order.
	 */
	private static Map<Integer, Integer> rootFieldRsrcTypeMapping = new HashMap<Integer, Integer>();

	public int getResourceType() {
		return resourceType;
	}

	public int getRootField() {
		return rootField;
	}

	private ShowDocumentType(int resource_type, int root_field) {
		this.resourceType = resource_type;
		this.rootField = root_field;
	}

	/**
	 * Both lookups return int, so an unknown key unboxes null and throws NullPointerException;
	 * examples are resource type 8 here and root field 2 below.
	 */
	public static int getRootFieldForResource(int docType) {
		return rsrcTypeRootFieldMapping.get(docType);
	}

	public static int getResourceTypeForRootField(int rootField) {
		return rootFieldRsrcTypeMapping.get(rootField);
	}

	static {
		ShowDocumentType[] showDocumentTypes = values();
		for (ShowDocumentType showDoc : showDocumentTypes) {
			rsrcTypeRootFieldMapping.put(showDoc.getResourceType(), showDoc.getRootField());
			rootFieldRsrcTypeMapping.put(showDoc.getRootField(), showDoc.getResourceType());
		}
	}

}
