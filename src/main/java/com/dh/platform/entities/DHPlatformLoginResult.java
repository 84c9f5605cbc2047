/*
 * Holds the fields of a login response as a mutable record: every string field starts as "" and
 * userinfo as null, isLogin checks them, clear puts all of them back to those starting values, and
 * toString serializes the object to JSON.
 */
package com.dh.platform.entities;

import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHTextUtils;

public class DHPlatformLoginResult {

    public  String accountid = "";
    public String account = "";
    public String guestid = "";
    public  String token = "";
    public  String logintype = "";
    public  String mobileinfo = "";
    public  String sign = "";
    public  String timestamp = "";
    public String memo = "";
    public String accountview = "";
    public String bindChannel = "";

	public  String region = "";
    public String userinfo=null;

    /**
     * A login holds a token and an account id, or a guest id for a guest.
     */
    public boolean isLogin() {
        return (!DHTextUtils.isEmpty(accountid) || !DHTextUtils.isEmpty(guestid)) && !DHTextUtils.isEmpty(token);
    }

    /**
     * Resets to the same values as the field initializers, so after clear isLogin returns false.
     */
    public void clear() {
        accountid = "";
        account = "";
        guestid = "";
        token = "";
        logintype = "";
        mobileinfo = "";
        sign = "";
        timestamp = "";
        memo = "";
        accountview = "";
        bindChannel = "";
        region = "";
        userinfo = null;
    }

    @Override
    public String toString() {
        return DHJsonUtils.toJson(this);
    }
}
