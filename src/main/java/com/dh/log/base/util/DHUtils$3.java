/*
 * Upload callback holding a batch and its log file. On success, DHUtils.localDeletePostLog
 * rewrites the file without that batch's records. On failure nothing is deleted, so the records
 * stay kept.
 */
package com.dh.log.base.util;

import com.dh.framework.callback.DHHttpCallBack;

import java.io.File;

import org.json.JSONArray;

/**
 * 上报成功后删除本地已上报的日志
 *
 */

class DHUtils$3
		extends DHHttpCallBack<String> {

    private final JSONArray array;
    private final File file;

    DHUtils$3(JSONArray array, File file) {
        this.array = array;
        this.file = file;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        DHUtils.localDeletePostLog(array, file);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
    }
}
