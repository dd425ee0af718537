/*
 * Integer codes naming which parts of a presentation failed to import.
 */
package com.zoho.show.conversion.exception;

public class ConversionErrorCodes {

    public static final int COMMENT_NOT_IMPORTED          = 100;
    public static final int MASTER_NOT_IMPORTED           = 101;
    public static final int BLIP_FILL_NOT_IMPORTED        = 102;
 
}
