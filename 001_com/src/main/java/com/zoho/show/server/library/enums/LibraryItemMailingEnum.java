/*
 * Mail types for library item decisions, each with a fixed integer code: approved 1, rejected 2.
 */
package com.zoho.show.server.library.enums;

public enum LibraryItemMailingEnum {
    LIBRARY_ITEM_APPROVED(1), LIBRARY_ITEM_REJECTED(2);

    int libraryItemMailingInt;

    LibraryItemMailingEnum(int libItemMailInt) {
        libraryItemMailingInt = libItemMailInt;
    }


    public int getMailType() {
        return libraryItemMailingInt;
    }
}
