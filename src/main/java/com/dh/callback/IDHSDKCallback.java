package com.dh.callback;

/**
 * The SDK's answer to a request: requestCode names the request, resultCode 0 is success, data is
 * the result text (often JSON).
 */
public interface IDHSDKCallback {

    void onDHSDKResult(int requestCode, int resultCode, String data);
}
