/*
 * Gives the parent and child category kinds the integer codes 1 and 2.
 */
package com.zoho.show.asset.theme.enums;

public enum CategoryType {


    PARENT_CATEGORY(1),

    CHILD_CATEGORY(2);

    final int type;

    CategoryType(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return this.type;
    }
}
