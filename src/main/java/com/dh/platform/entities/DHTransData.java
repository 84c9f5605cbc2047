/*
 * Carries one order from creation until the server confirms it, and is stored and resent as a
 * single unit. The private fields are reached through getters and setters, while dhorder,
 * isSDKOrder, currency, region, remark and retryCount are read and written directly. toString
 * turns the whole object into JSON, so every field, public or private, goes into that text.
 * getOrderInfo takes out only the order id and remark, for code that needs just those two.
 */
package com.dh.platform.entities;

import com.dh.framework.utils.DHJsonUtils;

/**
 * An order kept until the server has confirmed it; stored in TransDatabase and order files, sent
 * by SdkConfig.verifyTransOrder.
 */
public class DHTransData {
    /**
     * Starts at 0 and is set only through setId; nothing here gives it a value of its own.
     */
    private int id;
    private String gameid = "";
    private String areaid = "";
    private String userid = "";
    private String username = "";
    private String roleid = "";
    private String proid = "";
    private String proname = "";
    private String pronum = "";
    private String price = "";
    private String channel = "";
    private String memo = "";
    private String sdkmemo = "";
    private String payurl = "";
    /**
     * Public, like the fields below it, so callers assign it directly instead of going through a
     * setter; it starts empty until an order id is known.
     */
    public String dhorder = "";
    /**
     * Defaults to false, so an order counts as an SDK order only when a caller sets it.
     */
    public boolean isSDKOrder;
    public String currency = "";
    public int region;
    public String remark = "";
    /**
     * Resends left; the lost-order service counts it down from 20.
     */
    public int retryCount = 20;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public String getPronum() {
        return pronum;
    }

    public void setPronum(String pronum) {
        this.pronum = pronum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getSdkmemo() {
        return sdkmemo;
    }

    public void setSdkmemo(String sdkmemo) {
        this.sdkmemo = sdkmemo;
    }

    public String getPayurl() {
        return payurl;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }

    /**
     * The order id and remark, as the google channel keeps them until the purchase is consumed.
     */
    public DHPlatformOrderResult getOrderInfo() {
        // Builds a new result object on each call from the current dhorder and remark, so a later
        // change to either field is not reflected in results already handed out.
        return new DHPlatformOrderResult(dhorder, remark);
    }

    @Override
    public String toString() {
        // Serialises the entire object through DHJsonUtils, so the string holds all fields,
        // including retryCount and id, not a short summary.
        return DHJsonUtils.toJson(this);
    }
}
