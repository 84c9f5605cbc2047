package com.dh.callback;

import java.util.HashMap;

/**
 * Answers of a channel union's own calls (plugin exec, update check): a keyed result, or the raw
 * server reply.
 */
public interface IDHUnionSDKCallback {

    /** Request code of an update check answer. */
    int DH_CHECKUPDATE_CALLBACK = 100;

    /** Key under which a server reply is handed on. */
    String PARAM_DH_PAYNOTIFICATION_DATA = "dh_paynotification_data";

    void onSDKResult(int requestCode, int resultCode, HashMap<String, String> params);

    void onSuccess(String result);

    void onFailure(Throwable t, int errorNo, String strMsg);
}
