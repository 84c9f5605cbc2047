package com.dh.log;

import android.content.Context;

import java.util.List;

/**
 * base info.
 * 基本信息类
 */
public class DHLogBaseInfo extends  DHBaseInfo {

    /**
     * Instantiates a new Base info.
     * 初始化上下文
     *
     * @param context the context
     */
    public DHLogBaseInfo(Context context) {
        super(context);
    }

    @Override
    public native List<String> getTags();

    @Override
    public native String valueFromTag(String tag);
}
