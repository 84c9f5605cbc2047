package com.dh.platform.channel.dh.entities;

/**
 * One app of the app config's appList: its id and the login types (oauthValue) it offers.
 */
public class DHSigninAppCfg {
    public String appName = "";
    public int appid = -1;
    public String gameIcon = "";
    public String[] shares;
    public String[] oauthValue;
}
