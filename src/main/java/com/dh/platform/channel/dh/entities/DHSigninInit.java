package com.dh.platform.channel.dh.entities;

import android.content.Context;
import android.text.TextUtils;

import com.dh.framework.utils.DHJsonUtils;
import com.dh.platform.channel.dh.DHSigninCfg;
import com.dh.platform.constants.PlatformConstants;
import com.dh.platform.entities.DHOverseaPayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * appList is null until something assigns it, so readers must null-check before iterating.
 */
public class DHSigninInit{
    public DHSigninAppCfg[] appList = null;

    /**
     * Saves the login types of the app appId as a comma list ("1,2,6"); other apps are skipped.
     */
    public void saveInitInfo(Context context, int appId) {
        if (appList == null) {
            return;
        }
        for (DHSigninAppCfg app : appList) {
            if (app != null && app.appid == appId && app.oauthValue != null) {
                DHSigninCfg.saveOauthValue(context, TextUtils.join(",", app.oauthValue));
            }
        }
    }

    /**
     * The reply is a pay list; its union entries (typeId 0) become the pay type ids, saved as a
     * comma list. A reply with none leaves the saved types as they were.
     */
    public void savePayTypes (Context context, String raw) {
        DHOverseaPayInfo info = DHJsonUtils.fromJson(raw, DHOverseaPayInfo.class);
        if (info == null || info.payList == null) {
            return;
        }
        List<String> types = new ArrayList<String>();
        for (DHOverseaPayInfo.PayItem item : info.payList) {
            int type = new PlatformConstants.PayType().parseChannel(item.payName);
            if (item.typeId == 0 && type > 0) {
                types.add(String.valueOf(type));
            }
        }
        if (types.size() > 0) {
            DHSigninCfg.savePayType(context, TextUtils.join(",", types));
        }
    }
}
