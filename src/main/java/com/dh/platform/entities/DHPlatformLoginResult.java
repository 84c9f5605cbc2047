package com.dh.platform.entities;

/**
 * Login fields start as empty strings, so unset values read as "" rather than null; userinfo alone
 * starts null.
 */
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
    /**
     * Unlike the other fields, this one can be null until it is assigned.
     */
    public String userinfo=null;

    public native boolean isLogin();

    public native void clear();

    @Override
    public native String toString();
}
