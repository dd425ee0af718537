/*
 * Holds a product type and owner ID pair. ZFSApiUtil builds one by copying these two values from
 * the ZFS client's own product record.
 */
package com.zoho.show.server.fs.zfs;

public class ProductInfo {

    public static final String STRING_PRODUCT_TYPE = "product_type";
    public static final String STRING_OWNER_ID = "owner_id";

    private String ownerId = null;
    /**
     * -1 marks an unset type when the no-argument constructor is used. There is no setter, so the
     * type is fixed once constructed.
     */
    private int productType = -1;

    public ProductInfo() {

    }

    public ProductInfo (int productType) {
        this.productType = productType;
    }

    public ProductInfo (int producType,String ownerId) {
        this.ownerId = ownerId;
        this.productType = producType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getProductType() {
        return productType;
    }

    @Override
    public String toString() {
        StringBuffer stBuf = new StringBuffer();
        stBuf.append("ProductType = ");
        stBuf.append(productType);
        stBuf.append("    OwnerId = ");
        stBuf.append(ownerId);
        return stBuf.toString();
    }

}
