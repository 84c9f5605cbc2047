package com.dh.platform.listener;

import com.dh.platform.callback.LoginCallback;

/**
 * Listener of a server login check; the same shape as LoginCallback.
 */
public interface LoginResultListener extends LoginCallback {
}
