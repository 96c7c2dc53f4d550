// Stand-in for the retailer's servers: its replies as Map and List values, read and written with org.json.
package com.dalvezo.android.stub;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON text to and from Map (key order kept), List, String, Number, Boolean and null, through
 * org.json (android-all's, on the class path of the host).
 */
final class Json {

    private Json() {
    }

    /** Parses one JSON value; text that isn't JSON throws IllegalArgumentException. */
    static Object parse(String text) {
        try {
            JSONTokener tokener = new JSONTokener(text);
            Object value = tokener.nextValue();
            // JSONTokener.nextValue stops after the first value, so this check makes text such as
            // "1 2" throw IllegalArgumentException instead of reading only the 1.
            if (tokener.nextClean() != 0) {
                throw new IllegalArgumentException("trailing text");
            }
            return plain(value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    static String write(Object value) {
        return String.valueOf(json(value));
    }

    private static Object plain(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext();) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.get(i)));
            }
            return list;
        }
        // org.json gives a JSON null as JSONObject.NULL; here it becomes Java null, and json turns
        // null back into JSONObject.NULL when writing.
        return value == JSONObject.NULL ? null : value;
    }

    private static Object json(Object value) {
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, Object> entry : object(value).entrySet()) {
                try {
                    object.put(entry.getKey(), json(entry.getValue()));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e.getMessage(), e);
                }
            }
            return object;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : array(value)) {
                array.put(json(item));
            }
            return array;
        }
        return value == null ? JSONObject.NULL : value;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> object(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    static List<Object> array(Object value) {
        return value == null ? new ArrayList<Object>() : (List<Object>) value;
    }

    /** Builds an object from alternating keys and values. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static List<Object> list(Object... values) {
        List<Object> list = new ArrayList<>();
        for (Object value : values) {
            list.add(value);
        }
        return list;
    }
}
