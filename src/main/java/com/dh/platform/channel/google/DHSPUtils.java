/*
 * Stores, in the private preferences file google_order_remark, the remark text of each order under
 * its order id. DHPlatform2google$9 stores an order before the purchase screen opens. The purchase
 * listeners remove entries by payload when a purchase fails or is consumed. getPayInfo rebuilds a
 * DHPlatformOrderResult from the stored remark.
 */
package com.dh.platform.channel.google;

import android.content.Context;
import android.content.SharedPreferences;

import com.dh.platform.entities.DHPlatformOrderResult;

public class DHSPUtils {
    private static final String ConfigName = "google_order_remark";
    private static DHSPUtils instance = null;
    private Context mContext;

    public static DHSPUtils getInstance(Context context) {
        // Created lazily without locking. The first context passed in is kept for the whole
        // process, and later contexts are ignored.
        if (instance == null) {
            instance = new DHSPUtils();
            instance.mContext = context;

        }

        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(ConfigName, Context
                .MODE_PRIVATE);
    }

    public String getString(String dhorderid){
        // A missing key reads as an empty string.
        return getSharedPreferences().getString(dhorderid,"");
    }


    /**
     * 根据后台返回dhorderid ,获取充值成功后需要提交给后台的sdk计费信息
     * @param dhorderid
     * @return DHPlatformOrderResult
     */
    public DHPlatformOrderResult getPayInfo(String dhorderid){
        // A missing id gives an empty remark; if building the result throws, the exception is
        // printed and null is returned.
        String orderremark = getSharedPreferences().getString
                (dhorderid,"");
        try{
            return new DHPlatformOrderResult(dhorderid, orderremark);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public boolean putPayInfo(DHPlatformOrderResult orderRecord){
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(orderRecord.getDhorderid(), orderRecord.getRemark());
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public void remove(String key){
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    public void updataPayInfo(String dhorder,DHPlatformOrderResult
            dhPlatformOrderResult) {
    }

}
