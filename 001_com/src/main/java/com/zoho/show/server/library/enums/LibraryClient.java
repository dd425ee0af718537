/*
 * Lists the library clients, each with a numeric type and an uppercase name. Two static maps are
 * filled once from values() so either value can be looked up from the other.
 */
package com.zoho.show.server.library.enums;

import java.util.HashMap;
import java.util.Map;

public enum LibraryClient {
    ZOHOONE(1,"ZOHOONE"),SLACK(2,"SLACK"),WORKDRIVE(3,"WORKDRIVE"),REMOTELY(4,"REMOTELY");

    private int clientType;
    private String clientName;
    private static Map<String,Integer> clientTypeForClientName = new HashMap<String, Integer>();
    private static Map<Integer,String> clientNameForClientType = new HashMap<Integer, String>();

    static {
        for (LibraryClient ac : LibraryClient.values()) {
            clientNameForClientType.put(ac.getClientType(), ac.getClientName());
            clientTypeForClientName.put(ac.getClientName(), ac.getClientType());
        }
    }
    LibraryClient(int clientType,String clientName){
        this.clientType=clientType;
        this.clientName=clientName;
    }
    public int getClientType(){
        return clientType;
    }
    public String getClientName(){
        return clientName;
    }

    /**
     * Returns null for an unknown type: 2 gives "SLACK", 9 gives null.
     */
    public static String getClientNameForClientType(int clientType) {
        return clientNameForClientType.get(clientType);
    }
    /**
     * Returns null for an unknown name. Matching is case-sensitive, so "SLACK" gives 2 but "slack"
     * gives null.
     */
    public static Integer getClientTypeForClientName(String clientName) {
        return clientTypeForClientName.get(clientName);
    }
}
