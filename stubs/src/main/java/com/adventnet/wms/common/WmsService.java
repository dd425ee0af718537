/* Stand-in for the messaging service's product identifier used for cross-product messages. */
package com.adventnet.wms.common;

public class WmsService {

	public static final WmsService EXPLORER = new WmsService("EX");
	public static final WmsService SHOW = new WmsService("SH");

	private final String name;

	public WmsService(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof WmsService && ((WmsService) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
