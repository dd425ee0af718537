/*
 * Pairs each category visibility state with an integer code, HIDDEN 0 and LIVE 1, and a name
 * string.
 */
package com.zoho.show.asset.theme.enums;

public enum CategoryStatus {


    HIDDEN(0,"HIDDEN"),

    LIVE(1,"LIVE");

    final int status;
    final String statusName;

    CategoryStatus(int status,String statusName)
    {
        this.status = status;
        this.statusName = statusName;
    }

    public int getStatus()
    {
        return this.status;
    }

    public String getStatusName()
    {
        return this.statusName;
    }
}
