package com.dh.platform.callback;

import com.dh.platform.entities.DHPlatformOrderResult;

/**
 * Result of an order sent to the server: the order the server accepted, or an error.
 */
public interface OrderCallback {
    void onResult(DHPlatformOrderResult result);

    void onFailed(int errorNo, String errorMsg);
}
