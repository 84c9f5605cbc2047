package com.dh.platform.callback;

import com.dh.platform.entities.DHTransData;

/**
 * Result of an order request: the order as created (with the server's dhorder), or an error.
 */
public interface TransDataCallback {
    void onResult(DHTransData data);

    void onFailed(int errorNo, String errorMsg);
}
