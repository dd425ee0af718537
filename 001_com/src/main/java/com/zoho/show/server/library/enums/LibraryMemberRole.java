/*
 * Library member roles, from SUPER_ADMIN (1) to VIEWER (4). The static block builds maps in both
 * directions from values().
 */
package com.zoho.show.server.library.enums;

import java.util.HashMap;
import java.util.Map;

public enum LibraryMemberRole {
    SUPER_ADMIN(1, "SUPER_ADMIN"), ADMIN(2, "ADMIN"), EDITOR(3, "EDITOR"), VIEWER(4, "VIEWER");

    private int memberRole;
    private String memberRoleName;
    private static Map<String, Integer> memberRoleForName = new HashMap<String, Integer>();
    private static Map<Integer, String> memberRoleNameForRoleType = new HashMap<Integer, String>();

    static {
        for (LibraryMemberRole ac : LibraryMemberRole.values()) {
            memberRoleNameForRoleType.put(ac.getMemberRole(), ac.getMemberRoleName());
            memberRoleForName.put(ac.getMemberRoleName(), ac.getMemberRole());
        }
    }

    LibraryMemberRole(int memberRole, String memberRoleName) {
        this.memberRole = memberRole;
        this.memberRoleName = memberRoleName;
    }

    public int getMemberRole() {
        return memberRole;
    }

    public String getMemberRoleName() {
        return memberRoleName;
    }

    /**
     * Returns the role name for an integer: 1 gives "SUPER_ADMIN", and 5 gives null.
     */
    public static String memberRoleNameForRoleType(int clientType) {
        return memberRoleNameForRoleType.get(clientType);
    }

    /**
     * Returns an Integer that is null for unknown names; "EDITOR" gives 3, and matching is
     * case-sensitive.
     */
    public static Integer memberRoleForName(String clientName) {
        return memberRoleForName.get(clientName);
    }
}
