/*
 * Pairs each product type with a referrer code and builds two static maps for lookup in both
 * directions. DOCS and WD share referrer 7, so the reverse map keeps only the last pair put.
 * Because values() runs in declaration order, getProductTypeForReferrer(7) returns 1 (WD).
 */
package com.zoho.show.server.vo;

import java.util.HashMap;

public enum ProductTypeReferrerMap {
DOCS(0,7),
    WD(1,7),
    SLACK(2,12)
    ;
    private int productType;
    private int referrer;
    private static HashMap<Integer,Integer> productTypeReferrerMap = new HashMap<>();
    private static HashMap<Integer,Integer> referrerProductTypeMap = new HashMap<>();

    static {
        ProductTypeReferrerMap[] pTypeReferrerList = ProductTypeReferrerMap.values();
        for (ProductTypeReferrerMap ptypeRef : pTypeReferrerList) {
            productTypeReferrerMap.put(ptypeRef.getProductType(),ptypeRef.getReferrer());
            referrerProductTypeMap.put(ptypeRef.getReferrer(),ptypeRef.getProductType());
        }
    }

    private ProductTypeReferrerMap(int pType,int referrer) {
        this.productType = pType;
        this.referrer = referrer;
    }

    public int getProductType() {
        return productType;
    }

    public int getReferrer() {
        return referrer;
    }

    /**
     * Both getters return the shared static maps themselves, not copies. A change made through
     * them alters every later lookup.
     */
    public HashMap<Integer,Integer> getReferrerProductTypeMap() {
        return referrerProductTypeMap;
    }

    public HashMap<Integer,Integer> getProductTypeReferrerMap() {
        return productTypeReferrerMap;
    }

    public static int getProductTypeForReferrer(int referrer) {
        // A referrer with no entry, such as 5, makes get return null, and unboxing that to int
        // throws NullPointerException.
        return referrerProductTypeMap.get(referrer);
    }

    public static int getReferrerForProductType(int productType) {
        return productTypeReferrerMap.get(productType);
    }

}
