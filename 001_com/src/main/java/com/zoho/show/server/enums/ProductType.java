package com.zoho.show.server.enums;

import com.zoho.conf.Configuration;

import java.util.HashMap;
import java.util.Map;

public enum ProductType {

	ZOHODOCS(0, "ZOHODOCS", InternalEndpoints.DOCS), TEAMDRIVE(1, "TEAMDRIVE", InternalEndpoints.TEAMDRIVE), SLACK(2, "SLACK", null);

	private int type;

	private String name;

	private InternalEndpoints endpoint;

	private static Map<String, Integer> typeForProduct = new HashMap<String, Integer>();

	private static Map<Integer, String> productForType = new HashMap<Integer, String>();

	ProductType(int type, String name, InternalEndpoints endpoint) {
		this.type = type;
		this.name = name;
		this.endpoint = endpoint;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/**
	 * The configured internal domain of the product; null for a product without one.
	 */
	public String getDomain() {
		return endpoint == null ? null : Configuration.getString(endpoint.getInternalKey());
	}

	/**
	 * Returns null for any type outside 0 to 2.
	 */
	public static String getProductForType(int type) {
		return productForType.get(type);
	}

	/**
	 * Exact, case-sensitive match; returns null when nothing matches.
	 */
	public static Integer getTypeForProduct(String name) {
		return typeForProduct.get(name);
	}

	static {
		// Builds both maps from the constants; with distinct types 0 to 2, each map has three
		// entries.
		for (ProductType productType : ProductType.values()) {
			productForType.put(productType.type, productType.name);
			typeForProduct.put(productType.name, productType.type);
		}
	}
	
}
