/*
 * Translates the two broadcast user kinds between their numbers and their name strings, 1 for
 * guests and 2 for signed users, through static maps filled from the constants at class load.
 */
package com.zoho.show.server.enums;

import java.util.HashMap;
import java.util.Map;

public enum BroadcastUserType {

    GUEST_USER(1, "GUEST_USER"), SIGNED_USER(2, "SIGNED_USER");
    private int userType;

    private String userName;

    private static Map<String,Integer> userTypeForUserName=new HashMap<String,Integer>();

    private static Map<Integer,String> userNameForUserType=new HashMap<Integer,String>();

    BroadcastUserType(int userType, String userName){
        this.userType=userType;
        this.userName=userName;
    }

    public int getUserType(){return userType;}

    public String getUserName(){return userName;}

    /**
     * Any number other than 1 or 2 gives null.
     */
    public static String getUserNameForUserType(int userType){
        return userNameForUserType.get(userType);
    }

    /**
     * The match is case-sensitive: "SIGNED_USER" gives 2, while "signed_user" or null gives null.
     */
    public static Integer getUserTypeForUserName(String userName){
        return userTypeForUserName.get(userName);
    }

    static {
        for (BroadcastUserType broadcastUserType : BroadcastUserType.values()) {
            userNameForUserType.put(broadcastUserType.getUserType(), broadcastUserType.getUserName());
            userTypeForUserName.put(broadcastUserType.getUserName(), broadcastUserType.getUserType());
        }
    }
}
