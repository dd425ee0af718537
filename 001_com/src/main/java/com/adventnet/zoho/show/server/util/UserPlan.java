/*
 * Holds one user's plan value, which defaults to FREE. The value is turned into its name through a
 * static reverse table, built at class load from the name-to-value table.
 */
package com.adventnet.zoho.show.server.util;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UserPlan implements Cloneable {

    public static final int FREE = 1;
    public static final int PAID_STD = 2;
    /**
     * The three values are distinct, so the reverse table keeps all three names.
     */
    public static final int PAID_PREMIUM = 4;

    public static Map<Integer, String> planTableItoS = new Hashtable();
    public static Map<String, Integer> planTable = new Hashtable();
    /**
     * Builds the plan name to value table and its reverse lookup table.
     */
    static
    {
        Map<String, Integer> _planTable = new Hashtable();
        _planTable.put("FREE", new Integer(FREE));
        _planTable.put("PAID_STD", new Integer(PAID_STD));
        _planTable.put("PAID_PREMIUM", new Integer(PAID_PREMIUM));
        planTable =  Collections.unmodifiableMap(_planTable);
        Map<Integer, String> _planTableItoS = new Hashtable<Integer, String>();
        interchangeKeyValue(planTable , _planTableItoS);
        planTableItoS =  Collections.unmodifiableMap(_planTableItoS);
    }
    private int plan = FREE;

    /**
     * Each value of h1 becomes a key of h2 mapped to its name. If two names shared a value, only
     * one of them would remain.
     */
    private static void interchangeKeyValue(Map<String, Integer> h1, Map<Integer, String> h2) {
        Set keySet = h1.keySet();
        Iterator keys = keySet.iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Integer value = (Integer) h1.get(key);
            h2.put(value, key);
        }
    }

    public UserPlan() {
    }

    public UserPlan(int plan) {
        this.plan = plan;
    }

    /**
     * Any int is accepted, and it is not checked against planTable.
     */
    public void setPlan(int plan) {
        this.plan = plan;
    }

    public int getPlan() {
        return plan;
    }
    public String getPlanAsString()
    {
        // A value that has no name, such as 3, returns null.
        return planTableItoS.get(new Integer(plan));
    }
}
