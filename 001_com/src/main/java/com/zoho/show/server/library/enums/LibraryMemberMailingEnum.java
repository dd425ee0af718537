/*
 * Mail events for library membership changes and library creation, each with a fixed integer code
 * from 1 to 5.
 */
package com.zoho.show.server.library.enums;

public enum  LibraryMemberMailingEnum{
    ADD_LIBRARY_MEMBER(1), UPDATE_LIBRARY_MEMBER_ROLE(2),REMOVE_LIBRARY_MEMBER(3),ORG_LIBRARY_CREATION(4),PERSONAL_LIBRARY_CREATION(5);
    int libraryMemberMailingInt;

    LibraryMemberMailingEnum(int libMemberMailingInt) {
        libraryMemberMailingInt = libMemberMailingInt;
    }

    public int getLibraryMemberMailingInt() { return libraryMemberMailingInt; }
}
