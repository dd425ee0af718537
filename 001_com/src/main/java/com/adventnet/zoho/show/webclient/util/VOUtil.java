/*
 * Turns an object into a JSON string or a string-keyed map by reading, through reflection, the
 * fields declared on its runtime class itself, without inherited fields. Fields that were not
 * accessible are opened for the read and closed again afterwards. The two methods work
 * independently and share only the logger.
 */
package com.adventnet.zoho.show.webclient.util;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class VOUtil
{
    private static Logger logger = Logger.getLogger(VOUtil.class.getName());

    /**
     * Each declared field becomes a JSON key under its field name, with the raw field value. A
     * field whose read fails is logged and skipped, and the loop goes on to the next field.
     */
    public static String voToJson(Object voObj)
    {
        Field[] fields = voObj.getClass().getDeclaredFields();
        JSONObject jb = new JSONObject();
        boolean isAccessModified = false;
        for (Field f : fields) {
            if(!f.isAccessible()) {
                f.setAccessible(true);
                isAccessModified = true;
            }
            try {
                jb.put(f.getName(), f.get(voObj));
            } catch (IllegalAccessException e) {
                logger.log(Level.SEVERE, "Exception while accessing the field value : {0} ", f.getName());
            }
            // The flag is cleared for each field, so only fields this loop opened are closed again
            // and fields that were already accessible keep their setting.
            if (isAccessModified)
            {
                f.setAccessible(false);
                isAccessModified = false;
            }
        }
        return jb.toString();
    }

    /**
     * Collections and Maps are stored by reference, and every other value is stored as
     * String.valueOf(value); for example, an Integer field count holding 5 becomes "count" -> "5".
     * Null values, values that are Loggers, and fields whose read threw an exception are left out
     * of the map.
     */
    public static HashMap<String, Object> toHashMap(Object obj)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();

        Class<?> voClass = obj.getClass();
        Field[] fields = voClass.getDeclaredFields();

        for (Field field : fields)
        {
            Object value = null;
            // Starts as true so that a field that was already accessible is never switched back to
            // inaccessible.
            boolean wasAccessible = true;
            try
            {
                if (!field.isAccessible())
                {
                    wasAccessible = false;
                    field.setAccessible(true);
                }

                value = field.get(obj);
                if (wasAccessible == false)
                {
                    field.setAccessible(false);
                }
            }
            catch (Exception e)
            {
                logger.log(Level.SEVERE,"Exception caught while getting the value for a field ", e);
            }

            if (value != null && !(value instanceof Logger))
            {
                if(value instanceof Collection || value instanceof Map)
                {
                    map.put(field.getName(), value);
                }
                else
                {
                    map.put(field.getName(), String.valueOf(value));
                }

            }
        }
        return map;
    }
}
