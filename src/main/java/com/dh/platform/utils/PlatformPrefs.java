package com.dh.platform.utils;

import android.content.Context;

import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.framework.utils.DHUnionUtils;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.constants.PlatformConstants;
import com.dh.platform.entities.DHPlatformLoginResult;

public class PlatformPrefs {

    public static void setChannelId(Context context, int channelId) {
        // The key is spelled "channelID"; readers must use that exact case.
        DHSPUtils.getInstance(context).setInt("channelID", channelId);
    }

    public static void setLoginType(Context context, int loginType) {
        DHSPUtils.getInstance(context).setInt("loginType", loginType);
    }

    public static int getLoginType(Context context) {
        // -2 means no login type has ever been stored.
        return DHSPUtils.getInstance(context).getInt("loginType", PlatformConstants.LoginType.NULL);
    }

    public static boolean isLoggedIn(Context context) {
        return DHPlatform.getInstance().getSDKCfg().isLogin();
    }

    /**
     * Makes the login JSON the session's login result; "" clears it. False when the JSON does not
     * parse.
     */
    public static boolean saveLoginResult(Context context, String loginJson) {
        DHPlatformLoginResult result = DHTextUtils.isEmpty(loginJson) ? new DHPlatformLoginResult()
                : DHJsonUtils.fromJson(loginJson, DHPlatformLoginResult.class);
        if (result == null) {
            return false;
        }
        DHPlatform.getInstance().getSDKCfg().setLoginResult(result);
        return true;
    }

    /**
     * The union of a channel: the singleton of com.dh.platform.channel.NAME.DHPlatform2NAME, or null
     * when no such class exists.
     */
    public static IDHPlatformUnion getUnion(String channel) {
        return (IDHPlatformUnion) DHUnionUtils.getPlatformUnionImpl(channel);
    }

    public static IDHPlatformUnion getUnionByChannel(String channel) {
        return getUnion(channel);
    }

    /**
     * The channel id as text, as orders and pay links carry it.
     */
    public static String getChannel(Context context) {
        return getChannelId(context) + "";
    }

    /**
     * The channel id saved under "channelID", else the dh_channelId of the settings.
     */
    public static int getChannelId(Context context) {
        return DHSPUtils.getInstance(context).getInt("channelID",
                DHFramework.getInstance().getConf(context).DATA.getInt("dh_channelId"));
    }

    /**
     * The name of the channel union the settings choose (meta-data platform_name).
     */
    public static String getPlatformName(Context context) {
        return DHFramework.getInstance().getConf(context).DATA.getString(PlatformConstants.PLATFORM_NAME_KEY);
    }
}
