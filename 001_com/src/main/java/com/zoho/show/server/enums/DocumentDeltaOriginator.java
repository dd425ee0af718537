/*
 * Labels where a document delta came from, each label having a fixed integer code from 0 to 3.
 */
package com.zoho.show.server.enums;

public enum DocumentDeltaOriginator {
    
    UNKNOWN(0),
    USER(1),
    CLIENT(2),
    SERVER(3);
    
    private final int value;
    
    DocumentDeltaOriginator(int value) {
      this.value = value;
    }
    
    public int getValue() {
        return this.value;
    }
    
}
