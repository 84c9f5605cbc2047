package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphResponse: the raw answer of a Graph request.
 */
public class GraphResponse {
    private final String raw;

    GraphResponse(String raw) {
        this.raw = raw;
    }

    public String getRawResponse() {
        return raw;
    }

    public JSONObject getJSONObject() {
        try {
            return new JSONObject(raw);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "{Response: " + raw + "}";
    }
}
