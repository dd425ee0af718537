/* Stand-in for the team-drive client's product info: a product type (0 a user's own space, 1 a
 * team) and its owner (the user or the team's zsoid); here a team is known by its zsoid alone, so
 * the team id is the owner. */
package com.zoho.zfsng.client;

public class ProductInfo {

	private final int productType;

	private String ownerId;

	public ProductInfo(int productType, String ownerId) {
		this.productType = productType;
		this.ownerId = ownerId;
	}

	public int getProductType() {
		return productType;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getTeamId() {
		return ownerId;
	}

	@Override
	public String toString() {
		return "ProductType = " + productType + "    OwnerId = " + ownerId;
	}
}
