/*
 * Reads and writes string settings through DHSPUtils on the context that DHFramework keeps,
 * falling back to the meta-data bundle for reads. Observers are passed on to InitManager.
 */
package com.dh.framework.manager;

import android.content.Context;
import android.text.TextUtils;

import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.framework.utils.DHSPUtils;

/**
 * Cache管理层
 */
public final class CacheManager
{
    public interface Observer
    {
        void init(Context context);
        int initType();
    }

    public static void registerObserver(Observer observer)
    {
        InitManager.registerObserver(observer);
    }

    public static void put(String key, String value)
    {
        // Until DHFramework.getConf has supplied a context, the value is dropped.
        if (DHFramework.getInstance().getContext() != null)
        {
            DHSPUtils.getInstance(DHFramework.getInstance().getContext()).setString(key, value);
        }
    }

    /**
     * The saved value, else the meta-data value of the same key, else "".
     */
    public static String getString(String key)
    {
        Context context = DHFramework.getInstance().getContext();
        if (context != null)
        {
            String value = DHSPUtils.getInstance(context).getString(key, "");
            // An empty saved value counts as absent, so the meta-data value of the key is returned
            // instead.
            if (!TextUtils.isEmpty(value))
            {
                return value;
            }
        }
        return DHMetaDataUtils.getString(DHMetaDataUtils.getMetaData(context), key);
    }
}
