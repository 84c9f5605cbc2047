package com.dh.log;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * base info.
 * 基本信息类
 */
public abstract class DHBaseInfo {
    public Context context;

    /**
     * Instantiates a new Base info.
     * 初始化上下文
     * @param context the context
     */
    public DHBaseInfo(Context context) {
        // Holds the context strongly for the life of this object.
        this.context = context;
    }
    /**
     * Subclasses supply the tag names and a string value for each tag.
     */
    public abstract List<String> getTags();
    public abstract String valueFromTag(String tag);
    public void pairValue(JSONObject jsonObject) {
        for (String tag : getTags()) {
            try {
                jsonObject.put(tag, valueFromTag(tag));
            } catch (org.json.JSONException e) {
                // a null tag is refused; the others go in
            }
        }
    }
}
