package com.zoho.show.server.library.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Library item review statuses, each with an integer and a name. The static block builds three
 * lookups from values(): int to enum, int to name, and name to int.
 */
public enum LibraryItemStatus {
    APPROVED(1, "APPROVED"), PENDING(2, "PENDING"), REJECTED(3,"REJECTED");

    private int libraryItemStatusInt;
    private String libraryItemStatusName;
    private static Map<String, Integer> statusIntForStatusName = new HashMap<String, Integer>();
    private static Map<Integer, String> statusNameForStatusInt = new HashMap<Integer, String>();
    /**
     * Maps each status integer to its constant, so stored integers can be turned back into the
     * enum.
     */
    private static Map<Integer, LibraryItemStatus> statusIntVsEnum = new HashMap<Integer, LibraryItemStatus>();

    static {
        for(LibraryItemStatus statusEnum : LibraryItemStatus.values()) {
            statusIntVsEnum.put(statusEnum.libraryItemStatusInt, statusEnum);
            statusNameForStatusInt.put(statusEnum.getLibraryItemStatusInt(), statusEnum.getLibraryItemStatusName());
            statusIntForStatusName.put(statusEnum.getLibraryItemStatusName(), statusEnum.getLibraryItemStatusInt());
        }
    }

    LibraryItemStatus(int libraryItemStatusInt, String libraryItemStatusName) {
        this.libraryItemStatusInt = libraryItemStatusInt;
        this.libraryItemStatusName = libraryItemStatusName;
    }

    public int getLibraryItemStatusInt() {
        return libraryItemStatusInt;
    }

    public String getLibraryItemStatusName() {
        return libraryItemStatusName;
    }

    /**
     * Returns an Integer, which is null when the name is unknown; "PENDING" gives 2, "pending"
     * gives null.
     */
    public static Integer getLibraryItemStatusIntForName(String name) {
        return  statusIntForStatusName.get(name);
    }

    public static String getLibraryItemStatusNameForInt(int status) {
        return statusNameForStatusInt.get(status);
    }

    /**
     * Returns 3 as REJECTED, and null for values outside 1 to 3, such as 0.
     */
    public static LibraryItemStatus getLibraryItemStatusForInt(int libraryItemStatusInt) {
        return statusIntVsEnum.get(libraryItemStatusInt);
    }
}
