package com.dh.platform.channel.esoul.entities;

import java.io.Serializable;

/**
 * One account signed in on this device, as the local sign-in store keeps it: enough to sign in
 * again without the password (uid and token) and the name shown for it (accountview).
 */
public class DHSigninInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid = "";
    private String uname = "";
    private String token = "";
    private String region = "";
    private String accountview = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAccountview() {
        return accountview;
    }

    public void setAccountview(String accountview) {
        this.accountview = accountview;
    }

    @Override
    public String toString() {
        return "DHSigninInfo{uid=" + uid + ", uname=" + uname + ", accountview=" + accountview + ", region=" + region + "}";
    }
}
