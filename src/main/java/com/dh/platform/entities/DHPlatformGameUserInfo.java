package com.dh.platform.entities;

/**
 * The game's role data, as the game sends it in setGameUserInfo's JSON.
 */
public class DHPlatformGameUserInfo {
    public String areaId = "";
    public String areaName = "";
    public String roleId = "";
    public String roleName = "";
    public String roleLevel = "";
    public String roleVipLevel = "";
    public String userGuild = "";
    public String roleBalance = "";
    public String roleCTime = "";
}
