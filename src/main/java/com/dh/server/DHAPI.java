package com.dh.server;

import android.app.Activity;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.server.utils.APIHelper;

/**
 * Static entry to the account server's calls, handing each on to APIHelper.
 */
public class DHAPI {

    public static void quickSignin(Activity activity, DHHttpCallBack<String> callback) {
        APIHelper.getInstance().quickSignin(activity, callback);
    }

    // links the guest account to the SSO account of the channel; co and memo describe that account
    public static void guestLinkSso(Activity activity, int channelId, String accountid, String token, String memo, String co, DHHttpCallBack<String> callback) {
        APIHelper.getInstance().guestLinkSso(activity, channelId, co, accountid, memo, token, callback);
    }

    // the account is named by its id; the region is not asked for
    public static void queryLinkedInfo(Activity activity, String accountid, String token, String region, DHHttpCallBack<String> callback) {
        APIHelper.getInstance().queryLinkedInfo(activity, accountid, token, accountid, callback);
    }
}
