/*
 * Extracts one top-level field of a JSON object as a string.
 */
package com.ixnetia.initmanager.Utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GsonUtils {

    /**
     * 取json中一个键的字符串值，没有时返回null
     */
    public static String getValue(String json, String key) {
        // Malformed JSON, a non-object root, or a value that is itself an object all throw here
        // and end in null; a number such as 5 comes back as "5".
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement value = object.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
