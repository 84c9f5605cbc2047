/*
 * Turns objects into JSON with one shared Gson and parses JSON text either into a given class or
 * into a JSONObject, returning null for null input.
 */
package com.dh.framework.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON over Gson; reading bad JSON gives null.
 */
public final class DHJsonUtils {
    private static final Gson GSON = new Gson();

    private DHJsonUtils() {
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /**
     * Follows the same null-on-failure rule, but returns an org.json object whose fields are read
     * by key.
     */
    public static JSONObject fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
