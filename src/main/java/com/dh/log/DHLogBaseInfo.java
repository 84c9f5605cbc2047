/*
 * Supplies the app and device fields of a log record. getTags names the BaseTable keys, and
 * valueFromTag reads each key's current value; the inherited pairValue writes them into a JSON
 * object.
 */
package com.dh.log;

import android.content.Context;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.log.base.info.DHBaseTable.BaseTable;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * base info.
 * 基本信息类
 */
public class DHLogBaseInfo extends  DHBaseInfo {

    /**
     * Instantiates a new Base info.
     * 初始化上下文
     *
     * @param context the context
     */
    public DHLogBaseInfo(Context context) {
        super(context);
    }

    @Override
    public List<String> getTags() {
        // pairValue puts the keys in this order. A tag added here also needs a case below, or it
        // gets the empty default.
        return Arrays.asList(BaseTable.pkg_name, BaseTable.app_ver, BaseTable.sdk_ver, BaseTable.dev_os,
                BaseTable.dev_osver, BaseTable.dev_brand, BaseTable.dev_model, BaseTable.dev_uuid,
                BaseTable.dev_language, BaseTable.network_type, BaseTable.timestamp);
    }

    @Override
    public String valueFromTag(String tag) {
        // A switch on a String throws NullPointerException for a null tag.
        switch (tag) {
            case BaseTable.pkg_name:
                return context.getPackageName();
            case BaseTable.app_ver:
                try {
                    // Any failure of the lookup gives an empty version rather than an exception.
                    return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    return "";
                }
            case BaseTable.sdk_ver:
                return DHFramework.SDK_VERSION;
            case BaseTable.dev_os:
                return "android";
            case BaseTable.dev_osver:
                return Build.VERSION.RELEASE;
            case BaseTable.dev_brand:
                return Build.BRAND;
            case BaseTable.dev_model:
                return Build.MODEL;
            case BaseTable.dev_uuid:
                return DHDeviceUtils.getDeviceMD5(context);
            case BaseTable.dev_language:
                return Locale.getDefault().toString();
            case BaseTable.network_type:
                // getActiveNetworkInfo is null when no connection is active, and "none" is
                // reported then; otherwise the connection's type name is used.
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                return network == null ? "none" : network.getTypeName();
            case BaseTable.timestamp:
                // Read again each time the tag is asked for, so each record carries the time it
                // was built, in milliseconds since the epoch.
                return String.valueOf(System.currentTimeMillis());
            default:
                return "";
        }
    }
}
