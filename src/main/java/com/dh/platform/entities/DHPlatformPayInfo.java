/*
 * Holds one pay request as the game describes it, read only through getters. Each String field
 * starts empty and region starts at 0, so a field that is never filled reads as an empty string
 * and not as null. Only sdk_memo can be changed once the object exists.
 */
package com.dh.platform.entities;

/**
 * A payment as the game asks for it; the field names are the keys of the game's pay JSON.
 */
public class DHPlatformPayInfo {
    private String uid = "";
    private String uname = "";
    private String roleId = "";
    private String areaId = "";
    private String proId = "";
    private String proName = "";
    private String proNum = "";
    private String price = "";
    private String rate = "";
    private String currency = "";
    private String memo = "";
    private String remark = "";
    /**
     * The only non-String field, so a region that is never given reads as 0.
     */
    private int region;
    private String sdk_memo = "";

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getProId() {
        return proId;
    }

    public String getProName() {
        return proName;
    }

    public String getProNum() {
        return proNum;
    }

    public String getPrice() {
        return price;
    }

    public String getRate() {
        return rate;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMemo() {
        return memo;
    }

    public String getRemark() {
        return remark;
    }

    public int getRegion() {
        return region;
    }

    public String getSdk_memo() {
        return sdk_memo;
    }

    /**
     * This is the only setter, so the SDK's own memo can be attached to a request whose other
     * values stay as the game gave them.
     */
    public void setSdk_memo(String sdk_memo) {
        this.sdk_memo = sdk_memo;
    }
}
