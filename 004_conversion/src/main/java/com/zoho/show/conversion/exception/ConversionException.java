/*
 * Checked exception for conversion failures, carrying only a message.
 */
package com.zoho.show.conversion.exception;

public class ConversionException extends Exception {

    public ConversionException(String exceptionMsg) {
        super(exceptionMsg);
    }    
}
