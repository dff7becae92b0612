package com.aldelia.plugin;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AldeLia framework's JSON value, the config that reaches the plug-in; parsing is
 * handed on to org.json. A missing key gives the single value EmptyJSON.
 */
public class JSON {
    public static final JSON EmptyJSON = new JSON(null);

    private final Object mValue;

    private JSON(Object value) {
        mValue = value;
    }

    public static JSON parse(String text) throws JSONException {
        return new JSON(new JSONTokener(text).nextValue());
    }

    public JSON get(String key) {
        Object child = mValue instanceof JSONObject ? ((JSONObject) mValue).opt(key) : null;
        return child == null ? EmptyJSON : new JSON(child);
    }

    public String getStringValue() {
        return mValue == null ? "" : mValue.toString();
    }

    public boolean getBooleanValue() {
        return Boolean.parseBoolean(getStringValue());
    }

    public Map<String, JSON> getObjectElements() {
        Map<String, JSON> elements = new LinkedHashMap<String, JSON>();
        if (mValue instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) mValue).keys(); keys.hasNext(); ) {
                String key = keys.next();
                elements.put(key, get(key));
            }
        }
        return elements;
    }
}
