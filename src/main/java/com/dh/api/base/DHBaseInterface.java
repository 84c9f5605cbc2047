package com.dh.api.base;

import android.content.Context;

import com.dh.callback.IDHSDKCallback;

/**
 * An interceptor of an SDK call: befor runs before the call (true stops it), after receives the
 * call's result and hands it on to the callback.
 */
public interface DHBaseInterface {

    boolean befor(Context context, Object plugin, String apiType, IDHSDKCallback callback);

    void after(Context context, Object plugin, String apiType, IDHSDKCallback callback,
               int requestCode, int resultCode, String data);
}
