/*
 * Maps asset publication states to integer codes, with PUBLISHED as 0 and UNPUBLISHED as 1.
 */
package com.zoho.show.asset.theme.enums;

public enum AssetStatus {

    PUBLISHED(0),
    UNPUBLISHED(1);

    final int status;

    AssetStatus(int status){
        this.status = status;
    }

    public int getStatus(){
        return this.status;
    }

    /**
     * Scans the constants for a matching code. An unknown code such as 2 returns null.
     */
    public static AssetStatus getAssetStatus(int status) {

        for (AssetStatus e : AssetStatus.values()) {
            if (e.status == status)
                return e;
        }
        return null;
    }
}
