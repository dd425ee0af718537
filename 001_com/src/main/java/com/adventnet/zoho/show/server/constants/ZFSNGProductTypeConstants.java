/*
 * Defines two int product-type codes, 0 and 1, compared by value.
 */
package com.adventnet.zoho.show.server.constants;

public class ZFSNGProductTypeConstants {
    public static final int ZOHO_DOCS=0;
    public static final int TEAMDRIVE=1;
}
