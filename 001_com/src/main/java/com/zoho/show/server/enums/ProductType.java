/*
 * Converts product types between the numeric codes 0 to 2 and their name strings, with both maps
 * filled from the constants in a static block when the class loads.
 */
package com.zoho.show.server.enums;

import java.util.HashMap;
import java.util.Map;

public enum ProductType {

	ZOHODOCS(0, "ZOHODOCS"), TEAMDRIVE(1, "TEAMDRIVE"), SLACK(2, "SLACK");

	private int type;

	private String name;

	private static Map<String, Integer> typeForProduct = new HashMap<String, Integer>();

	private static Map<Integer, String> productForType = new HashMap<Integer, String>();

	ProductType(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public static String getProductForType(int type) {
		return productForType.get(type);
	}

	/**
	 * Returns null for an unknown name: "SLACK" gives 2, but "Slack" gives null.
	 */
	public static Integer getTypeForProduct(String name) {
		return typeForProduct.get(name);
	}

	static {
		for (ProductType productType : ProductType.values()) {
			productForType.put(productType.type, productType.name);
			typeForProduct.put(productType.name, productType.type);
		}
	}
	
}
