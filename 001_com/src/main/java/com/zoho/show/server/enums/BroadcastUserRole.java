/*
 * Maps broadcast user roles between the numeric role types 1 to 5 and their role name strings,
 * using two static maps that are built at class load from the constants in declaration order.
 */
package com.zoho.show.server.enums;

import java.util.HashMap;
import java.util.Map;

public enum BroadcastUserRole {

    PARTICIPANT(1, "PARTICIPANT"),
    SHARED_PARTICIPANT(2, "SHARED_PARTICIPANT"),
    HOST(3, "HOST"), 
    PRESENTER(4, "PRESENTER"),
    COPRESENTER(5, "COPRESENTER");
    private int roleType;

    private String roleName;

    private static Map<String,Integer> roleTypeForRoleName=new HashMap<String,Integer>();

    private static Map<Integer,String> roleNameForRoleType=new HashMap<Integer,String>();

    BroadcastUserRole(int roleType, String roleName){
        this.roleType=roleType;
        this.roleName=roleName;
    }

    public int getRoleType(){return roleType;}

    public String getRoleName(){return roleName;}

    /**
     * The int argument is boxed for the lookup, so an unknown type such as 0 or 6 gives null.
     */
    public static String getRoleNameForRoleType(int roleType){
        return roleNameForRoleType.get(roleType);
    }

    /**
     * Returns Integer, so a name with no match comes back as null rather than failing; this
     * includes a name in the wrong case, such as "host".
     */
    public static Integer getRoleTypeForRoleName(String roleName){
        return roleTypeForRoleName.get(roleName);
    }

    static {
        for (BroadcastUserRole broadcastUserRole : BroadcastUserRole.values()) {
            roleNameForRoleType.put(broadcastUserRole.getRoleType(), broadcastUserRole.getRoleName());
            roleTypeForRoleName.put(broadcastUserRole.getRoleName(), broadcastUserRole.getRoleType());
        }
    }
}
